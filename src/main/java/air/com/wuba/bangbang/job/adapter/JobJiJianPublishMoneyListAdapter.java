/*
 * Adapts a list of salary options into recycled OptionsView rows for a picker: each row shows the
 * salary text, carries the salary id and reflects the record's selected flag, so a change in
 * selection shows only after the caller updates the flags and refreshes the list.
 */
package air.com.wuba.bangbang.job.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.job.model.vo.JobSalaryVo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortefen.bangbang.uicomponents.other.OptionsView;

import java.util.ArrayList;

/**
 * 信息发布-月薪listadapt
 * 
 */
public class JobJiJianPublishMoneyListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<JobSalaryVo> mArrayList;

	public JobJiJianPublishMoneyListAdapter(Context context,
			ArrayList<JobSalaryVo> arrayList) {
		this.mContext = context;
		this.mArrayList = arrayList;
	}

	public ArrayList<JobSalaryVo> getmArrayList() {
		return mArrayList;
	}

	/**
	 * Replaces the backing list by reference; the view redraws only after notifyDataSetChanged.
	 */
	public void setmArrayList(ArrayList<JobSalaryVo> mArrayList) {
		this.mArrayList = mArrayList;
	}

	public int getCount() {
		return mArrayList.size();
	}

	public Object getItem(int position) {
		return mArrayList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View converView, ViewGroup parent) {
		if (converView == null) {
			converView = new OptionsView(mContext, false, false);
		}
		((OptionsView) converView).setTextSizeStyle(R.dimen.normal_text);
		JobSalaryVo cur = mArrayList.get(pos);
		String optionName = "";
		// Negotiable salary "面议" is shown as is, and any other value gets a per-month suffix, e.g.
		// "3000-5000" becomes "3000-5000/月".
		if (cur.getSalaryStr().equals("面议")) {
			optionName = cur.getSalaryStr();
		} else {
			optionName = cur.getSalaryStr() + "/月";
		}
		((OptionsView) converView).setOptionName(optionName);
		((OptionsView) converView).setOptionId(cur.getSalaryId());
		((OptionsView) converView).setIsChecked(cur.isSelected());
		return converView;
	}

}
