/*
 * Feeds JobCompanyItemDataVo entries to OptionsView rows, each showing the item's text, id and
 * selected state. The type given to the constructor is compared with a string resource id to
 * choose which OptionsView constructor builds new rows. Recycled rows keep the form they were
 * built with. setmArrayList swaps the list without calling notifyDataSetChanged, so a refresh must
 * follow.
 */
package air.com.wuba.bangbang.job.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.job.model.vo.JobCompanyItemDataVo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortefen.bangbang.uicomponents.other.OptionsView;

import java.util.ArrayList;

public class JobCompanyHyAdapter extends BaseAdapter {

	private Context mContext;
	private int mType;
	
	public ArrayList<JobCompanyItemDataVo> getmArrayList() {
		return mArrayList;
	}

	public void setmArrayList(ArrayList<JobCompanyItemDataVo> mArrayList) {
		this.mArrayList = mArrayList;
	}

	private ArrayList<JobCompanyItemDataVo> mArrayList;
	
	public JobCompanyHyAdapter(Context context,
			ArrayList<JobCompanyItemDataVo> arrayList,int type){
		mContext = context;
		mArrayList = arrayList;
		mType = type;
	}

	@Override
	public int getCount() {
		// The list is not null-checked here, so the constructor must receive a non-null list.
		return mArrayList.size();
	}

	@Override
	public Object getItem(int pos) {
		return mArrayList.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int pos, View converView, ViewGroup parent) {
		 if(converView == null){
		 // mType holds a resource id. Passing R.string.setting_job_company_sshy builds the
		 // (context, true) variant, and any other value builds the (context, false, false)
		 // variant.
		 if(mType == R.string.setting_job_company_sshy){
		 converView = new OptionsView(mContext,true);
		 }else{
		 converView = new OptionsView(mContext,false,false);
		 }
		 }
		 ((OptionsView)converView).setTextSizeStyle(R.dimen.normal_text);
		 // Text size, name, id and checked state are applied on every bind, so a recycled row
		 // always reflects the current item.
		 JobCompanyItemDataVo vo = mArrayList.get(pos);
		 ((OptionsView)converView).setOptionName(vo.getData());
		 ((OptionsView)converView).setOptionId(vo.getId());
		 ((OptionsView)converView).setIsChecked(vo.getSelected());
		return converView;
	}

}
