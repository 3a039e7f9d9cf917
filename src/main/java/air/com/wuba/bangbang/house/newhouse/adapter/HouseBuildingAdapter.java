/*
 * Adapter that shows a list of NewHouseVo entries as two kinds of row, chosen by each entry's
 * mType. Type 1 rows show the broker attached to the entry: name, company and store, money and a
 * formatted time. Type 2 rows show a building with an image loaded through ImageLoader, price,
 * commission, show money and a report button. Every report button shares the listener given to the
 * constructor, and each row stores its NewHouseVo in the button's tag for that listener. Rows are
 * recycled through a Holder kept in the view tag, and setData swaps the list and redraws.
 */
package air.com.wuba.bangbang.house.newhouse.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.utils.ImageLoaderUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.house.newhouse.fragment.HouseBuildingFragment;
import air.com.wuba.bangbang.house.newhouse.model.NewHouseBrokerVo;
import air.com.wuba.bangbang.house.newhouse.model.NewHouseVo;
import air.com.wuba.bangbang.life.utils.TimeUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;

public class HouseBuildingAdapter extends BaseAdapter {

	private Context mContext;
	private List<NewHouseVo> mData;
	private LayoutInflater mInflater;

	/**
	 * Set as the click listener of every type 2 report button; it receives the button, whose tag
	 * holds the NewHouseVo of the row currently shown.
	 */
	private HouseBuildingFragment.IListButtonListener mListener;

	public HouseBuildingAdapter(Context mContext, List<NewHouseVo> mData, HouseBuildingFragment.IListButtonListener listener) {
		this.mContext = mContext;
		this.mData = mData;
		this.mListener = listener;
		this.mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Keeps the given list reference rather than a copy and asks the list to redraw every row.
	 */
	public void setData(List<NewHouseVo> data) {
		this.mData = data;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * ListView only passes back a convertView made for the same type, so a recycled view's Holder
	 * always matches the type branch below.
	 */
	@Override
	public int getItemViewType(int position) {
		NewHouseVo vo = mData.get(position);
		return vo.getmType();
	}

	/**
	 * Every value returned by getItemViewType must be below this count; the bind code handles
	 * types 1 and 2.
	 */
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		View v = null;
		NewHouseVo vo = mData.get(position);
		int type = vo.getmType();

		// Only the branch for this row's type fills the Holder, so fields of the other type stay
		// null; this is why binding below checks each field before use.
		if (convertView == null) {
			holder = new Holder();

			if (type == 1) {
				// Inflated with no parent, so the root's layout params from the XML are not
				// applied.
				v = mInflater.inflate(R.layout.house_new_house_top_item, null);
				holder.mType = 1;
				holder.mTopName = (TextView) v.findViewById(R.id.house_new_house_building_top_name);
				holder.mTopCompany = (TextView) v.findViewById(R.id.house_new_house_building_top_company);
				holder.mTopTime = (TextView) v.findViewById(R.id.house_new_house_building_top_time);
				holder.mTopCommission = (TextView) v.findViewById(R.id.house_new_house_building_top_price);
				holder.mTopCommissionUnit = (TextView) v.findViewById(R.id.house_new_house_building_top_price_unit);
				v.setBackgroundResource(R.drawable.house_new_house_no_background);
				v.setTag(holder);
			} else if (type == 2) {

				holder.mType = 2;

				v = mInflater.inflate(R.layout.house_new_house_building_list_item, null);
				holder.mBuildImage = (ImageView) v.findViewById(R.id.house_building_item_image);
				holder.mBuildname = (TextView) v.findViewById(R.id.house_building_item_name);
				holder.mArea = (TextView) v.findViewById(R.id.house_building_item_area);
				holder.mPrice = (TextView) v.findViewById(R.id.house_building_item_price);
				holder.mReport = (Button) v.findViewById(R.id.house_building_item_report);
				holder.mReport.setBackgroundResource(R.drawable.house_grap_button_background);
				holder.mReport.setTextColor(mContext.getResources().getColorStateList(R.color.house_grap_house_now_text_color));
				// Registered once per inflated row; which item was clicked comes from the tag set
				// during binding.
				holder.mReport.setOnClickListener(mListener);

				holder.mCommission = (TextView) v.findViewById(R.id.house_building_item_max_commission);
				holder.mCommissionUnit = (TextView) v.findViewById(R.id.house_building_item_max_commission_unit);
				holder.mShowmoney = (TextView) v.findViewById(R.id.house_building_item_max_show);
				holder.mShowmoneyUnit = (TextView) v.findViewById(R.id.house_building_item_max_show_unit);

				v.setTag(holder);
			}
		} else {
			v = convertView;
			holder = (Holder) v.getTag();
		}

		if (type == 1) {

			// If the broker is null, nothing is rebound, and a recycled row keeps the text of
			// whatever row it showed before.
			NewHouseBrokerVo vo1 = vo.getmBroker();

			if (null != vo1) {
				if (holder.mTopName != null)
					holder.mTopName.setText(vo1.getName());

				if (holder.mTopCompany != null)
					holder.mTopCompany.setText(vo1.getCompany() + "-" + vo1.getStore());

				// Appending "" turns whatever getMoney returns into a String before it is passed
				// to setText.
				if (holder.mTopCommission != null)
					holder.mTopCommission.setText(vo1.getMoney() + "");

				if (holder.mTopCommissionUnit != null)
					holder.mTopCommissionUnit.setText(vo1.getMoneyunit());

				if (holder.mTopTime != null) {
					// The broker time is treated as epoch milliseconds, because it goes through
					// new Date(long).
					long time = vo1.getTime();
					Date d = new Date(time);
					String tString = TimeUtils.compareTodayAndFormatString(d);
					holder.mTopTime.setText(tString);
				}

			}

		} else if (type == 2) {

			if (null != holder.mBuildImage) {
				Logger.d("HouseBuildingAdapter", vo.getPicurl());
				ImageLoader.getInstance().displayImage(vo.getPicurl(), holder.mBuildImage, ImageLoaderUtils.getNewHouseListOptions(), null);
			}

			if (null != holder.mBuildname) {
				holder.mBuildname.setText(vo.getBuildname());
			}

			if (null != holder.mArea) {
				holder.mArea.setText(vo.getArea());
			}

			if (null != holder.mPrice) {
				// Price and unit are joined without a separator, for example "120" and "w" give
				// "120w".
				holder.mPrice.setText(vo.getPrice() + vo.getPriceunit());
			}

			if (null != holder.mCommission) {
				holder.mCommission.setText(vo.getCommission());
			}

			if (null != holder.mCommissionUnit) {
				holder.mCommissionUnit.setText(vo.getCommissionunit());
			}

			if (null != holder.mShowmoney) {
				holder.mShowmoney.setText(vo.getShowmoney());
			}

			if (null != holder.mShowmoneyUnit) {
				holder.mShowmoneyUnit.setText(vo.getShowmoneyunit());
			}

			if (null != holder.mReport) {
				// Rebound on every bind so the shared listener gets this row's item and not the
				// item the view was first created for.
				holder.mReport.setTag(vo);
			}
		}

		return v;

	}

	/**
	 * Cache of one row's child views, kept in the row's tag so recycled rows skip findViewById.
	 */
	public static class Holder {

		public int mType; // 1 top view, 2 list view

		public ImageView mBuildImage;

		public TextView mTopName;
		public TextView mTopCompany;
		public TextView mTopCommission;
		public TextView mTopCommissionUnit;
		public TextView mTopTime;

		public TextView mBuildname;
		public TextView mArea;
		public TextView mPrice;
		public Button mReport;

		public TextView mCommission;
		public TextView mCommissionUnit;
		public TextView mShowmoney;
		public TextView mShowmoneyUnit;
	}
}
