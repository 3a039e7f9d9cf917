/*
 * Adapter that lists commission records, one HouseMyCommissionVo per row, showing user name,
 * progress type, commission, commission type and progress time. Row views are inflated once and
 * reused through a ViewHolder kept in the view tag. setData replaces the list and triggers a
 * redraw.
 */
package air.com.wuba.bangbang.house.newhouse.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.house.model.vo.HouseMyCommissionVo;
import air.com.wuba.bangbang.life.utils.TimeUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

public class HouseMyCommissionAdapter extends BaseAdapter{
	private List<HouseMyCommissionVo> mData;
	private Context context;
	private LayoutInflater layoutInflater;
	
	public HouseMyCommissionAdapter(Context context, List<HouseMyCommissionVo> vo){
		this.context = context;
		this.mData = vo;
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
	 * Keeps the caller's list reference and redraws. A null list makes getCount throw.
	 */
	public void setData(List<HouseMyCommissionVo> vo) {
		this.mData = vo;
		this.notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		ViewHolder holder = null;
		// The inflater is recreated from the stored context on every call; it is needed only when
		// no convertView is given.
		layoutInflater = LayoutInflater.from(this.context);
		if(convertView == null){
			holder = new ViewHolder();
			v =  layoutInflater.inflate(R.layout.house_my_commission_item, null);
			holder.userName = (TextView) v.findViewById(R.id.commission_record_item_user_name);
			holder.progType = (TextView) v.findViewById(R.id.commission_record_item_user_state);
			holder.commission = (TextView) v.findViewById(R.id.commission_record_item_user_money);
			holder.commissionType = (TextView) v.findViewById(R.id.commission_record_item_money_state);
			holder.progTime = (TextView) v.findViewById(R.id.commission_record_item_user_time);
			v.setTag(holder);
		}
		else{
			// A recycled row already carries its ViewHolder, so only the texts below are rebound.
			holder = (ViewHolder) convertView.getTag();
			v = convertView;
		}
		holder.userName.setText(mData.get(position).getUserName());
		holder.commissionType.setText(mData.get(position).getCommissionType());
		holder.commission.setText(mData.get(position).getCommission());
		holder.progType.setText(mData.get(position).getProgType());
		// getProgTime must be a numeric string of epoch milliseconds; Long.valueOf throws
		// NumberFormatException on null or non-numeric text, for example "1500000000000" parses
		// and "" throws.
		holder.progTime.setText(TimeUtils.compareTodayAndFormatString(new Date(Long.valueOf(mData.get(position).getProgTime()))));
		return v;
	}
	public static class ViewHolder{
		public TextView userName;
		public TextView commissionType;
		public TextView commission;
		public TextView progType;
		public TextView progTime;
	}
	
	
}
