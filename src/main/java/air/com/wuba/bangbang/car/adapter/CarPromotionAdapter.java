/*
 * Shows a list of car promotion entries, each a CarDataVO bound into a recycled row through a
 * Holder. A row shows the price, title, formatted update time, base info and visit count. It then
 * shows either three promotion icons or a promotion status text, depending on whether the
 * delegate's status is empty. Data is replaced or appended through setListData and appendListData,
 * and both call notifyDataSetChanged.
 */
package air.com.wuba.bangbang.car.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.business.model.vo.BusinessProductDelegateVo;
import air.com.wuba.bangbang.car.model.vo.CarDataVO;
import air.com.wuba.bangbang.common.utils.DateUtil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;

import java.util.ArrayList;

public class CarPromotionAdapter extends BaseAdapter {
	/**
	 * Starts empty so getCount and getView work before any data is set.
	 */
	private ArrayList<CarDataVO> arr = new ArrayList<CarDataVO>();

	private Context mContext;

	public CarPromotionAdapter(Context ctx) {
		mContext = ctx;
	}

	@Override
	public int getCount() {
		return arr.size();
	}

	@Override
	public Object getItem(int position) {
		return arr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			// Inflating with the parent but with attachToRoot false lets the row take layout
			// params from the list without being added to it.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.car_management_promotion_item, parent, false);
			holder = new Holder();
			holder.mPrice = (TextView) convertView
					.findViewById(R.id.car_promotion_post_price);

			holder.mTitle = (TextView) convertView
					.findViewById(R.id.car_promotion_post_title);

			holder.mTime = (TextView) convertView
					.findViewById(R.id.house_promotion_time_txt);

			holder.mInfo = (TextView) convertView
					.findViewById(R.id.car_promotion_post_info);

			holder.mVisitCount = (TextView) convertView
					.findViewById(R.id.car_promotion_post_visit);

			holder.mIconContainerLayout = (IMLinearLayout) convertView.findViewById(R.id.infomation_promotion_icon_layout);
			
			holder.mIconDing = (IMImageView) convertView
					.findViewById(R.id.car_promotion_item_ding);
			holder.mIconJing = (IMImageView) convertView.findViewById(R.id.car_promotion_item_jing);
			holder.mIconZhi = (IMImageView) convertView.findViewById(R.id.car_promotion_item_zhi);
			
			holder.mPromotionStatus = (TextView) convertView.findViewById(R.id.car_promotion_state_txt);
			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		CarDataVO postInfo = arr.get(position);
		// Concatenating with an empty string turns the price into text, so the CharSequence form
		// of setText is used.
		holder.mPrice.setText(postInfo.getmPrice() + "");
		holder.mTitle.setText(postInfo.getmTitle());

		// 更新时间
		Long unFomateTime = postInfo.getmUpdateTime();
		String fomateTime = DateUtil.formatConversationDate(unFomateTime);
		holder.mTime.setText(fomateTime);

		holder.mInfo.setText(postInfo.getBaseInfo());
		holder.mVisitCount.setText(mContext.getString(R.string.car_management_visit_count) + postInfo.getmVisitCount());
		
		BusinessProductDelegateVo busVo = postInfo
				.getBusinessProductDelegateVo();
		// An empty status means icons: the container is shown, the status text is hidden, and each
		// icon follows its own flag (ding follows top, jing follows cpc, zhi follows advt). Any
		// other status hides all icons and shows the text instead. Both branches set both views,
		// so a recycled row never mixes the two.
		if (busVo.getPromotionStatus().equals("")) {
			holder.mIconContainerLayout.setVisibility(View.VISIBLE);
			holder.mPromotionStatus.setVisibility(View.GONE);
			
			holder.mIconDing
					.setVisibility(busVo.isTop() ? View.VISIBLE : View.GONE);
			holder.mIconJing
					.setVisibility(busVo.isCpc() ? View.VISIBLE : View.GONE);
			holder.mIconZhi
					.setVisibility(busVo.isAdvt() ? View.VISIBLE : View.GONE);
			
		}else {
			holder.mIconContainerLayout.setVisibility(View.GONE);
			holder.mPromotionStatus.setVisibility(View.VISIBLE);
			holder.mPromotionStatus.setText(busVo.getPromotionStatus());
		}
		convertView.setTag(holder);
		return convertView;
	}

	public void setListData(ArrayList<CarDataVO> dataArr) {
		// Stores the caller's list by reference, so appendListData later adds to that same list.
		arr = dataArr;
		notifyDataSetChanged();
	}

	public void appendListData(ArrayList<CarDataVO> appendArr) {
		arr.addAll(appendArr);
		notifyDataSetChanged();
	}

	private static class Holder {
		private TextView mPrice;
		private TextView mTitle;
		private TextView mTime;
		private TextView mInfo;
		private TextView mVisitCount;
		private IMLinearLayout mIconContainerLayout;
		private IMImageView mIconDing;
		private IMImageView mIconJing;
		private IMImageView mIconZhi;
		private TextView mPromotionStatus;
	}
}
