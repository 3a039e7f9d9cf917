package air.com.wuba.bangbang.life.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.life.model.vo.LifePublishTypeVo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** The big classes a life service can be published in, one title a row. */
public class LifePublishTypeListAdapter extends BaseAdapter {

	private final Context mContext;
	/**
	 * Kept by reference with no notify; whoever changes the list calls notifyDataSetChanged.
	 */
	private final ArrayList<LifePublishTypeVo> mList;

	public LifePublishTypeListAdapter(Context context, ArrayList<LifePublishTypeVo> list) {
		mContext = context;
		mList = list;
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
			// The same row layout as the sub class list, so both lists look alike.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.life_publish_type_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.life_publish_type_item_title)).setText(mList.get(position).bigTitle);
		return convertView;
	}
}
