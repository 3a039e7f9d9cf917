/*
 * Lists sign-in records, each row showing the sign time as month-day hour:minute and the village
 * name followed by the sign-in label. setList replaces the list and appendList adds to it in
 * place, so the list must be non-null.
 */
package air.com.wuba.bangbang.house.adapter;

import air.com.wuba.bangbang.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnotec.bean.sign.SignInfo;

import java.text.SimpleDateFormat;
import java.util.List;

public class HouseSignHistoryAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<SignInfo> mInfos;

	public HouseSignHistoryAdapter(Context context, List<SignInfo> list) {
		mContext = context;
		mInfos = list;
	}
	
	public void setList(List<SignInfo> list) {
		mInfos = list;
	}
	
	public void appendList(List<SignInfo> list) {
		mInfos.addAll(list);
	}

	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({"InflateParams", "SimpleDateFormat"})
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.house_sign_in_history_item, null);
			holder = new Holder();
			holder.mTime = (TextView) convertView.findViewById(R.id.house_sign_in_history_time);
			holder.mDistrict = (TextView) convertView.findViewById(R.id.house_sign_in_history_district);
		} else {
			holder = (Holder)convertView.getTag();
		}
		SignInfo info = mInfos.get(position);
		// A new formatter is made per bind and uses the device's default time zone.
		SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm");
		// The sign time is read as seconds and multiplied by 1000L to get epoch milliseconds; the
		// long literal makes the product a long.
		holder.mTime.setText(df.format(info.getmSignTime() * 1000L));
		holder.mDistrict.setText(info.getmVillageName() + " " + mContext.getResources().getString(R.string.house_sign_in));
		// The tag is set on every bind, which also stores the holder for newly inflated rows.
		convertView.setTag(holder);
		return convertView;
	}
	
	private static class Holder {
		private TextView mTime;
		private TextView mDistrict;
	}

}
