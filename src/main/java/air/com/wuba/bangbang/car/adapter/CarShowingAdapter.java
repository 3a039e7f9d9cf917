package air.com.wuba.bangbang.car.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.car.model.vo.CarDataVO;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** Cars on show: title, price and views. */
public class CarShowingAdapter extends BaseAdapter {

	private final Context mContext;
	private ArrayList<CarDataVO> mList;

	public CarShowingAdapter(Context context, ArrayList<CarDataVO> list) {
		mContext = context;
		mList = list == null ? new ArrayList<CarDataVO>() : list;
	}

	public void setList(ArrayList<CarDataVO> list) {
		mList = list;
		notifyDataSetChanged();
	}

	public void appendList(ArrayList<CarDataVO> list) {
		mList.addAll(list);
		notifyDataSetChanged();
	}

	public void clearData() {
		mList.clear();
		notifyDataSetChanged();
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.car_showing_item, parent, false);
		}
		CarDataVO vo = mList.get(position);
		((TextView) convertView.findViewById(R.id.car_showing_item_title)).setText(vo.getmTitle());
		((TextView) convertView.findViewById(R.id.car_showing_item_price)).setText(vo.getmPrice());
		((TextView) convertView.findViewById(R.id.car_showing_item_visit)).setText(String.valueOf(vo.getmVisitCount()));
		return convertView;
	}
}
