/*
 * Renders a settings list from SettingEntity items. Each row shows a left title, a right value, a
 * left icon, an optional extra left icon and a right arrow. Entries whose left title is "占位" are
 * drawn with a separate layout from addPlaceView instead of a normal row. getView inflates a new
 * row whenever the recycled view may be such a placeholder, because placeholders carry no Holder
 * tag. setmArrayList replaces the list without a refresh, so callers notify the list themselves.
 */
package air.com.wuba.bangbang.common.view.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.common.SettingEntity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;

import java.util.ArrayList;

public class SettingAdapter extends BaseAdapter {
	/**
	 * 集合类
	 */
	private ArrayList<SettingEntity> mArrayList;

	public ArrayList<SettingEntity> getmArrayList() {
		return mArrayList;
	}

	public void setmArrayList(ArrayList<SettingEntity> mArrayList) {
		this.mArrayList = mArrayList;
	}

	/**
	 * 上下文
	 */
	private Context mContext;

	/**
	 * 构造方法
	 */
	public SettingAdapter(Context context, ArrayList<SettingEntity> arrayList) {
		this.mContext = context;
		this.mArrayList = arrayList;
	}

	@Override
	public int getCount() {
		return mArrayList.size();
	}

	@Override
	public Object getItem(int pos) {
		return mArrayList.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		View view;
		SettingEntity cur = mArrayList.get(pos);
		// A null entry throws here with a named message before any binding starts.
		if (cur == null) {
			throw new NullPointerException("no item entity");
		}
		// The left title must be non-null, since equals is called on it.
		if (!cur.getLeftTitle().equals("占位")) {
			Holder holder;
			// A recycled RelativeLayout, the type addPlaceView returns, is replaced by a fresh
			// inflation so a placeholder is never cast to Holder through getTag.
			if (null == convertView
					|| convertView instanceof RelativeLayout) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.common_setting_list_item, null);
				holder = new Holder();
				holder.leftTitle = (IMTextView) convertView
						.findViewById(R.id.common_list_left_title);
				holder.rightTitle = (IMTextView) convertView
						.findViewById(R.id.common_list_right_title);
				holder.mIcon = (IMImageView) convertView
						.findViewById(R.id.setting_left_icon);
				holder.mRightIcon = (IMImageView) convertView
						.findViewById(R.id.setting_right_arrow);
				holder.mLeftDrawable = (IMImageView) convertView
						.findViewById(R.id.setting_left_drawable);
				holder.mContianer = (IMRelativeLayout) convertView
						.findViewById(R.id.container);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			view = convertView;
			// The warning flag gives the right value a red border. Resource 0 clears the
			// background, which matters when a recycled row last showed a warning.
			if (cur.warning) {
				holder.rightTitle
						.setBackgroundResource(R.drawable.red_edittext_border_background);
			} else {
				holder.rightTitle.setBackgroundResource(0);
			}
			holder.leftTitle.setText(cur.getLeftTitle());
			holder.rightTitle.setText(cur.getRightTitle());
			// The row titled "我的身份" gets its own value color. Every other row is reset to the
			// normal text color so recycled rows do not keep that color.
			if (cur.getLeftTitle().equals("我的身份")) {
				holder.rightTitle.setTextColor(mContext.getResources().getColor(
						R.color.comm_set_identify));
			} else {
				holder.rightTitle.setTextColor(mContext.getResources().getColor(
						R.color.normal_text));
			}
			holder.mIcon.setImageDrawable(cur.getIconSrc());
			holder.mRightIcon.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.setting_right_arrow));
			// mLeftDrawable holds a drawable resource id. A value of 0 or below means no extra
			// icon, and the view is hidden.
			if (cur.mLeftDrawable > 0) {
				holder.mLeftDrawable.setVisibility(View.VISIBLE);
				holder.mLeftDrawable.setImageDrawable(mContext.getResources()
						.getDrawable(cur.mLeftDrawable));				
			} else {
				holder.mLeftDrawable.setVisibility(View.GONE);
			}
		} else {
			// Placeholders are inflated fresh on every call and never reuse convertView.
			view = addPlaceView();
		}
		return view;
	}

	/**
	 * 占位符
	 */
	private View addPlaceView() {
		// Inflated with no parent. The layout's root must be a RelativeLayout or this cast fails.
		RelativeLayout mPlace = (RelativeLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.group_title, null);
		return mPlace;
	}

	private class Holder {
		/**
		 * 整体
		 */
		private IMRelativeLayout mContianer;
		/**
		 * 列表左边的标题content标题
		 */
		private IMTextView leftTitle;
		/**
		 * 列表右边的content标题
		 */
		private IMTextView rightTitle;
		/**
		 * 左边的图标
		 */
		private IMImageView mIcon;
		/**
		 * 左边的提示图标
		 */
		private IMImageView mLeftDrawable;
		/**
		 * 右边的图标
		 */
		private IMImageView mRightIcon;
	}
}
