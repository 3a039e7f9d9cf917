/*
 * Lists villages found by a sign-in search, each with a button showing whether that village is
 * already signed. The button carries its HouseSignSearchVo in its tag, so one shared click
 * listener can tell which village was tapped.
 */
package air.com.wuba.bangbang.house.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.house.model.vo.HouseSignSearchVo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

public class HouseSignSearchListAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<HouseSignSearchVo> mDatas;
	private View.OnClickListener mListener;
	
	public HouseSignSearchListAdapter(Context context, List<HouseSignSearchVo> datas, View.OnClickListener listener) {
		mContext = context;
		mDatas = datas;
		mListener = listener;
	}
	
	public void setData(List<HouseSignSearchVo> datas) {
		mDatas = datas;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.house_sign_in_search_item, null);
			holder = new Holder();
			holder.mVillageName = (TextView) convertView.findViewById(R.id.house_sign_in_search_item_tv);
			holder.mSignButton = (Button) convertView.findViewById(R.id.house_sign_in_search_item_bt);
			// The listener is attached only when a row is first built; recycled rows keep it, and
			// only the tag changes per bind.
			holder.mSignButton.setOnClickListener(mListener);
		} else {
			holder = (Holder)convertView.getTag();
		}
		HouseSignSearchVo vo = mDatas.get(position);
		holder.mVillageName.setText(vo.getmVillageName());
		holder.mSignButton.setTag(vo);
		// Signed villages get a disabled button with the completed label, others an enabled button
		// with the sign-now label. Both branches set text and enabled state, so a recycled button
		// never keeps the old state.
		if (vo.ismIsSigned()) {
			holder.mSignButton.setText(mContext.getResources().getString(R.string.house_sign_in_item_sign_complete));
			holder.mSignButton.setEnabled(false);
		} else {
			holder.mSignButton.setText(mContext.getResources().getString(R.string.house_sign_in_item_sign_now));
			holder.mSignButton.setEnabled(true);
		}
		// Storing the tag on every bind also covers new rows, whose holder is not stored before
		// this line.
		convertView.setTag(holder);
		return convertView;
	}
	
	private static class Holder {
		private TextView mVillageName;
		private Button mSignButton;
	}

}
