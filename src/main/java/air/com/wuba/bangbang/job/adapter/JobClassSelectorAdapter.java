/*
 * Provides each row's label in a double-list selector by casting the base class's mData entry to
 * JobClassVo and returning its job-type content.
 */
package air.com.wuba.bangbang.job.adapter;

import air.com.wuba.bangbang.job.model.vo.JobClassVo;

import android.content.Context;

import com.dortefen.bangbang.uicomponents.actionsheets.doublelist.DoubleSelectorAdapter;

public class JobClassSelectorAdapter extends DoubleSelectorAdapter{

	@Override
	public String displayContent(int position) {
        return ((JobClassVo)mData.get(position)).getJobTypeContent();
	}

	 public JobClassSelectorAdapter(Context context){
		   super(context);
	   }
}
