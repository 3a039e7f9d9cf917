/*
 * Fills each salary row with an OptionsView, creating one only when no recycled view is given, and
 * sets its text size, label, id and checked state on every call. The label is the item's salary
 * string with "/月" appended, unless the string equals "面议".
 */
package air.com.wuba.bangbang.job.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.job.model.vo.JobSalaryVo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dortefen.bangbang.uicomponents.other.OptionsView;

public class JobMiniRelSalaryAdapter extends JobBaseAdapter<JobSalaryVo> {

    public JobMiniRelSalaryAdapter(Context mContext) {
        super(mContext);
    }

    public JobMiniRelSalaryAdapter(Context mContext,
            CustomItemClickListener onclickListener) {
        super(mContext, onclickListener);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The two false flags apply only to newly created views; a recycled view is kept and
            // just reconfigured below.
            convertView = new OptionsView(mContext, false,false);
        }
        ((OptionsView) convertView).setTextSizeStyle(R.dimen.normal_text);
        JobSalaryVo cur = mDataArray.get(position);
        String optionName = null;
        // Example: "3000-5000" is shown as "3000-5000/月", while "面议" is shown unchanged.
        if (cur.getSalaryStr().equals("面议")) {
            optionName = cur.getSalaryStr();
        } else {
            optionName = cur.getSalaryStr() + "/月";
        }

        ((OptionsView) convertView).setOptionName(optionName);
        ((OptionsView) convertView).setOptionId(cur.getSalaryId());
        ((OptionsView) convertView).setIsChecked(cur.isSelected());
        return convertView;
    }

}
