/*
 * Binds promotion guide entries to rows showing a title, a formatted timestamp, body text and an
 * image loaded from a URL. setData swaps in the whole list without notifying the view, so the
 * caller has to call notifyDataSetChanged afterwards.
 */
package air.com.wuba.bangbang.life.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.utils.ImageLoaderUtils;
import air.com.wuba.bangbang.life.model.vo.PromotionGuideListVo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 工作台--》推广指南--》推广指南列表-->adapter
 *
 */
public class PromotionGuidanceListAdapter extends BaseAdapter {

	/** 存放推广指南列表的内容 */
	private ArrayList<PromotionGuideListVo> mArrayList = new ArrayList<PromotionGuideListVo>();
	/** 上下文，方便调用 */
	public Context mContext;

	/**
	 * 构造函数
	 * 
	 * @param mContext
	 */
	public PromotionGuidanceListAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return mArrayList.size();
	}

	@Override
	public PromotionGuideListVo getItem(int position) {
		return mArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// Only a fresh row is inflated and given a holder. A recycled row reuses the holder stored
		// in its tag.
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.common_promotion_guidance_item, null);
			holder = new ViewHolder();
			holder.titleView = (IMTextView) convertView
					.findViewById(R.id.common_tv_promotion_guidance_title);
			holder.timeView = (IMTextView) convertView
					.findViewById(R.id.common_tv_promotion_guidance_timestamp);
			holder.icon = (IMImageView) convertView
					.findViewById(R.id.common_iv_promotion_guide_type);
			holder.img = (IMImageView) convertView
					.findViewById(R.id.common_iv_promotion_guidance_img);
			holder.mText = (IMTextView) convertView
					.findViewById(R.id.common_tv_promotion_guidance_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every row is rebound from scratch, so recycled rows never keep stale text.
		PromotionGuideListVo tmpVO = mArrayList.get(position);
		holder.titleView.setText(tmpVO.getTitle());
		// A new formatter is made for each row. format receives a Number, which it reads as epoch
		// milliseconds and prints in the device's default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		holder.timeView.setText(formatter.format(Long.valueOf(tmpVO.getTimestamp())));
		holder.mText.setText(tmpVO.getTextContent());
		// 加载图片
		ImageLoader.getInstance().displayImage(tmpVO.getImageUrl(), holder.img,
				ImageLoaderUtils.getDefaultOptions());

		return convertView;
	}

	/**
	 * 设置mArrayList方法
	 * 
	 * @param mArrayList
	 */
	public void setData(ArrayList mArrayList) {
		// The raw list is stored by reference with no copy and no type check. A list holding other
		// element types fails later in getView, on the cast to PromotionGuideListVo.
		this.mArrayList = mArrayList;
	}

	private static final class ViewHolder {
		/** 图片 */
		public IMImageView icon;
		/** 标题 */
		public IMTextView titleView;
		/** 时间戳 */
		public IMTextView timeView;

		/** 文本内容 */
		public IMTextView mText;
		/** 图片 */
		public IMImageView img;
		public View convertView;
	}
}
