/*
 * Provides each row's label in a double-list selector by casting the base class's mData entry to
 * JobDistrictVo and returning its district name.
 */
package air.com.wuba.bangbang.job.adapter;

import air.com.wuba.bangbang.job.model.vo.JobDistrictVo;

import android.content.Context;

import com.dortefen.bangbang.uicomponents.actionsheets.doublelist.DoubleSelectorAdapter;

public class JobDistrictSelectorAdapter<T> extends DoubleSelectorAdapter {

	@Override
	public String displayContent(int position) {
        return ((JobDistrictVo)mData.get(position)).getDistrictName();
	}



	public JobDistrictSelectorAdapter(Context context) {
		super(context);
	}



}
