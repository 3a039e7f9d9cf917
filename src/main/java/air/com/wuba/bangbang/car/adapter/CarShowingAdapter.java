package air.com.wuba.bangbang.car.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.car.model.vo.CarDataVO;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

/** Cars on show: title, price and views, and a check box where a car can be picked for a push. */
public class CarShowingAdapter extends BaseAdapter {

	private final Context mContext;
	private ArrayList<CarDataVO> mList;
	private View.OnClickListener mCheckListener;

	public CarShowingAdapter(Context context, ArrayList<CarDataVO> list) {
		mContext = context;
		// A null list becomes an empty one, so getCount works from the start.
		mList = list == null ? new ArrayList<CarDataVO>() : list;
	}

	public void setList(ArrayList<CarDataVO> list) {
		// The list is held as given; appendList and clearData change the caller's list too.
		mList = list;
		notifyDataSetChanged();
	}

	public void appendList(ArrayList<CarDataVO> list) {
		mList.addAll(list);
		notifyDataSetChanged();
	}

	/** Told of each tick; the ticked car is the view's tag. */
	public void setOnCheckListener(View.OnClickListener listener) {
		mCheckListener = listener;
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
		// Rows are reused, so visibility, check state, tag and listener are set on every bind.
		final CheckBox check = (CheckBox) convertView.findViewById(R.id.car_showing_item_check);
		check.setVisibility(vo.getShowCheckBox() ? View.VISIBLE : View.GONE);
		check.setChecked(vo.getIsChecked());
		check.setTag(vo);
		check.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((CarDataVO) v.getTag()).setIsChecked(check.isChecked());
				if (mCheckListener != null) {
					mCheckListener.onClick(v);
				}
			}
		});
		return convertView;
	}
}
