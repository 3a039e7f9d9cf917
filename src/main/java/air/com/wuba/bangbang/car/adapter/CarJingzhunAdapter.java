/*
 * Adapter that builds one label view per DispLocalVO for the adaptive layout and shows each item's
 * display name. New views get a ViewHolder stored in their tag, and recycled views read it back
 * from there.
 */
package air.com.wuba.bangbang.car.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.car.model.vo.DispLocalVO;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.adaptivelayout.adapter.AdaptiveLayoutAdapter;

import java.util.ArrayList;

/**
 * 车帮帮车属性编辑页,精准检索adapter
 */
public class CarJingzhunAdapter extends AdaptiveLayoutAdapter<DispLocalVO> {
	private ViewHolder mViewHolder;

	public CarJingzhunAdapter(Context context, ArrayList<DispLocalVO> list) {
		super(context, list);
	}

	@Override
	public View newView(Context context, View convertView,
			DispLocalVO object, int pos) {
		
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.car_city_lable, null);

			mViewHolder.mTextView = (TextView) convertView
					.findViewById(R.id.car_city_deletable_lable);
			convertView.setTag(mViewHolder);
		}		
		// The holder is always read from the tag, whether the view was just created or recycled,
		// so both paths bind the same way.
		mViewHolder = (ViewHolder) convertView.getTag();
		mViewHolder.mTextView.setText(object.getDispLocalName());
		
		return convertView;
	}

	private static class ViewHolder {
		TextView mTextView;
	}
}
