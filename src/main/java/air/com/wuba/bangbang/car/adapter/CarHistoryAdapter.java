/*
 * Adapter for the timeline of a collected car's change history, with one row per ChangedObject
 * showing its state, time and price. Rows reuse a Holder kept in the view tag. Connector lines
 * above and below each row are hidden by the entry's own first/last flags.
 */
package air.com.wuba.bangbang.car.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.car.model.vo.CarCollectDetailVo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.IMView;

import java.util.ArrayList;

/**
 * 车况对比页面的历史信息适配器
 */
public class CarHistoryAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<CarCollectDetailVo.ChangedObject> mDataArray = new ArrayList<CarCollectDetailVo.ChangedObject>();

	public CarHistoryAdapter(Context context, ArrayList<CarCollectDetailVo.ChangedObject> array) {
		mContext = context;
		mDataArray = array;
	}

	@Override
	public int getCount() {
		return mDataArray.size();
	}

	@Override
	public Object getItem(int i) {
		return mDataArray.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		Holder holder;
		if(view == null){
			// The row layout is fixed here, unlike the collect adapter, which takes its layout
			// from the caller.
			view = LayoutInflater.from(mContext).inflate(R.layout.car_collect_publish_history_list_item, null);
			holder = new Holder();
			holder.mUpLine = (IMView)view.findViewById(R.id.car_collect_history_up_line);
			holder.mState = (IMTextView)view.findViewById(R.id.car_collect_history_label);
			holder.mDownLine = (IMView)view.findViewById(R.id.car_collect_history_down_line);
			holder.mDate = (IMTextView)view.findViewById(R.id.car_collect_history_date);
			holder.mPrice = (IMTextView)view.findViewById(R.id.car_collect_history_price);
		}else{
			holder = (Holder) view.getTag();
		}

		CarCollectDetailVo.ChangedObject obj = mDataArray.get(i);
		// The lines are driven by flags in the data, not by position. With three entries flagged
		// first, middle and last, the first row hides its upper line, the last hides its lower
		// line, and the middle row shows both.
		if(obj.getIsFirst()){
			// INVISIBLE instead of GONE keeps the line's space, so the label stays aligned with
			// the other rows.
			holder.mUpLine.setVisibility(View.INVISIBLE);
		}else{
			holder.mUpLine.setVisibility(View.VISIBLE);
		}

		if(obj.getIsLast()){
			holder.mDownLine.setVisibility(View.INVISIBLE);
		}else{
			holder.mDownLine.setVisibility(View.VISIBLE);
		}

		holder.mState.setText(obj.getState());
		holder.mDate.setText(obj.getTime());
		holder.mPrice.setText(obj.getPrice());

		view.setTag(holder);
		return view;
	}

	public void setListData(ArrayList<CarCollectDetailVo.ChangedObject> dataArr){
		// The list is replaced by reference, and the list view is redrawn from it.
		this.mDataArray = dataArr;
		notifyDataSetChanged();
	}

	private static class Holder {
		private IMView mUpLine;
		private IMTextView mState;
		private IMView mDownLine;
		private IMTextView mDate;
		private IMTextView mPrice;
	}
}
