/*
 * Binds one of two item lists to rows showing a bracketed category name, a title, a date and an
 * optional badge image. Each constructor sets one list and nulls the other. getCount, getItem and
 * getView all check mArrayList first and fall back to mPostArrayList, so whichever list is
 * non-null decides what the rows show. mBusinessType picks the badge: 1, 2 and 3 map to three
 * drawables, and for post items the badge shows only when the matching flag on the item's delegate
 * is set.
 */
package air.com.wuba.bangbang.life.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.business.model.vo.BusinessProductDelegateVo;
import air.com.wuba.bangbang.common.model.vo.BusinessInfoVo;
import air.com.wuba.bangbang.common.utils.DateUtil;
import air.com.wuba.bangbang.life.model.vo.LifeInfoManagerListItemVo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMTextView;

import java.util.ArrayList;

public class LifeBusinessListAdapter extends BaseAdapter {

	/**
	 * Business-info mode. mBusinessType chooses which badge drawable each row is given.
	 */
	public LifeBusinessListAdapter(Context mContext,
			ArrayList<BusinessInfoVo> mArrayList, int mBusinessType) {
		super();
		this.mContext = mContext;
		this.mArrayList = mArrayList;
		this.mBusinessType = mBusinessType;
		mPostArrayList = null;
	}
	
	/**
	 * Post mode. mBusinessType stays 0 unless setmBusinessType is called, and at 0 no badge branch
	 * in getView matches, so every badge is hidden.
	 */
	public LifeBusinessListAdapter(Context mContext,
			ArrayList<LifeInfoManagerListItemVo>  mPostArrayList) {
		super();
		this.mContext = mContext;
		this.mPostArrayList = mPostArrayList;
		this.mArrayList = null;
	}

	private Context mContext;
	
	private ArrayList<LifeInfoManagerListItemVo> mPostArrayList;
	private ArrayList<BusinessInfoVo> mArrayList;
	private int mBusinessType;

	public ArrayList<LifeInfoManagerListItemVo> getmPostArrayList() {
		return mPostArrayList;
	}

	public void setmPostArrayList(
			ArrayList<LifeInfoManagerListItemVo> mPostArrayList) {
		this.mPostArrayList = mPostArrayList;
	}

	public ArrayList<BusinessInfoVo> getmArrayList() {
		return mArrayList;
	}

	/**
	 * A non-null list set here takes precedence over mPostArrayList in every method, even if a
	 * post list is also set.
	 */
	public void setmArrayList(ArrayList<BusinessInfoVo> mArrayList) {
		this.mArrayList = mArrayList;
	}

	public int getmBusinessType() {
		return mBusinessType;
	}

	public void setmBusinessType(int mBusinessType) {
		this.mBusinessType = mBusinessType;
	}

	@Override
	public int getCount() {
		// At least one of the two lists must be non-null. The business list is counted whenever it
		// is set.
		return mArrayList!=null?mArrayList.size():mPostArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return mArrayList!=null?mArrayList.get(position):mPostArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the row's child views in the row's tag so a recycled row skips findViewById.
	 */
	private static class Holder {

		public IMTextView title;

		public IMImageView image;
		public IMTextView date;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.house_business_list_item, null);

			holder = new Holder();

			holder.title = (IMTextView) convertView
					.findViewById(R.id.house_business_list_item_title);
			holder.image = (IMImageView) convertView
					.findViewById(R.id.house_business_list_item_image);
			holder.date = (IMTextView) convertView
					.findViewById(R.id.house_business_list_item_date);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();

		}
		// Business-info rows get a badge drawable chosen by type, but the image is then hidden for
		// every such row.
		if(mArrayList!=null){
			BusinessInfoVo vo = (BusinessInfoVo) getItem(position);
			holder.date.setText(DateUtil.formatDateYesterday(vo.getTime()));
			if (mBusinessType == 1) {
				holder.image
						.setBackgroundResource(R.drawable.house_jing);
			} else if (mBusinessType == 3) {
				
				holder.image
						.setBackgroundResource(R.drawable.house_zhi);
			} else if (mBusinessType == 2) {
				holder.image
						.setBackgroundResource(R.drawable.house_ding);
			}
			holder.image.setVisibility(View.GONE);
			
			// For example, cateName "Rent" and title "Flat" show as "[Rent]Flat".
			holder.title.setText("[" + vo.getCateName() + "]"
				+ vo.getTitle());
		}else if(mPostArrayList!=null){
			LifeInfoManagerListItemVo vo = (LifeInfoManagerListItemVo) getItem(position);
			BusinessProductDelegateVo delegateVo=vo.getBusinessProductDelegateVo();
			
			// The date is formatted by DateUtil.formatDateYesterday.
			holder.date.setText(DateUtil.formatDateYesterday(vo.time));
			holder.title.setText("[" + vo.cateName + "]"
				+ vo.title);
			// Example: with type 2, an item whose delegate reports isTop shows the ding badge, and
			// one that does not gets the badge hidden. Because of the short-circuit, the delegate
			// is read only when the type is 1, 2 or 3.
			if (mBusinessType == 1  && delegateVo.isCpc()) {
				holder.image
				.setBackgroundResource(R.drawable.house_jing);
				holder.image.setVisibility(View.VISIBLE);
			} else if (mBusinessType == 3  && delegateVo.isAdvt()) {
				holder.image
						.setBackgroundResource(R.drawable.house_zhi);
				holder.image.setVisibility(View.VISIBLE);
			} else if (mBusinessType == 2  && delegateVo.isTop()) {
				holder.image
						.setBackgroundResource(R.drawable.house_ding);
				holder.image.setVisibility(View.VISIBLE);
			} else {
				// Hiding is explicit because a recycled row may still show a badge from an earlier
				// item.
				holder.image.setVisibility(View.GONE);
			}

			
		}

		return convertView;
	}
}
