package air.com.wuba.bangbang.common.view.adapter;

import air.com.wuba.bangbang.main.common.module.customermanagement.adapter.StringWheelAdapter;

import android.content.Context;

import java.util.List;

/**
 * A wheel of labels, under the name the first generation uses: the same as StringWheelAdapter.
 */
public class IMWheelViewAdapter extends StringWheelAdapter {

	/**
	 * The labels go to StringWheelAdapter unchanged.
	 */
	public IMWheelViewAdapter(Context context, List<String> labels) {
		super(context, labels);
	}
}
