package air.com.wuba.bangbang.house.newhouse.adapter;

import air.com.wuba.bangbang.house.newhouse.model.NewConsulationVo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The news of a new-house building: its text over its time.
 */
public class NewHouseConconsulaitonAdapter extends BaseAdapter {

	private List<NewConsulationVo> mData;
	private LayoutInflater mInflater;

	public NewHouseConconsulaitonAdapter(Context context, List<NewConsulationVo> data) {
		mInflater = LayoutInflater.from(context);
		mData = data;
	}

	/**
	 * Swaps the list without notifying; callers call notifyDataSetChanged afterwards, or the list
	 * keeps showing the old rows.
	 */
	public void setData(List<NewConsulationVo> data) {
		mData = data;
	}

	@Override
	public int getCount() {
		// The list must not be null, or this throws when the list asks for its size.
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it follows the row's place in the list, not the news item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row already holds text1 and text2, so only their text is set again below.
			convertView = mInflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		NewConsulationVo vo = mData.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(vo.getTitle());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(vo.getTime());
		return convertView;
	}
}
