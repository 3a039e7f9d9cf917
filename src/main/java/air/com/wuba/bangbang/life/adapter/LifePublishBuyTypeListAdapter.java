package air.com.wuba.bangbang.life.adapter;

import air.com.wuba.bangbang.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

/** The categories the user has bought, each with its city: "cateName (cityName)". */
public class LifePublishBuyTypeListAdapter extends LifePublishSubTypeListAdapter {

	private final ArrayList<Map<String, String>> mList;

	public LifePublishBuyTypeListAdapter(Context context, ArrayList<Map<String, String>> list) {
		super(context, list);
		mList = list;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent inflates or recycles the row and sets subTitle; the title is then replaced
		// here.
		convertView = super.getView(position, convertView, parent);
		Map<String, String> type = mList.get(position);
		((TextView) convertView.findViewById(R.id.life_publish_type_item_title)).setText(type.get("cateName") + " (" + type.get("cityName") + ")");
		return convertView;
	}
}
