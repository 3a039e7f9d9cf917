/*
 * Lists resumes with three row kinds chosen per item: closed, read and unread. getItemViewType
 * maps each item's flags to one of three type codes. getView relies on the list recycling only
 * views of the same type, so a recycled view's tag can be cast to the holder that type created.
 * Read and unread rows share one layout and holder, with read rows drawn in gray text. Closed rows
 * use their own layout and show only the name and a fixed notice. Two helpers choose the label
 * text placed before the item's source and before its job.
 */
package air.com.wuba.bangbang.job.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.utils.DateUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.job.model.vo.JobResumeListItemVo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMTextView;

import java.util.ArrayList;
import java.util.Calendar;

public class JobResumeListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<JobResumeListItemVo> mArrayList;
    private View.OnClickListener mOnClickListener;
    /**
     * These type codes must stay within 0 to getViewTypeCount() minus 1, because ListView uses
     * them as indexes when recycling views.
     */
    private final static int NOREAD_RESUME = 1;
    private final static int READ_RESUME = 0;
    private final static int RESUME_CLOSE = 2;

    public ArrayList<JobResumeListItemVo> getmArrayList() {
        return mArrayList;
    }
    public void setmArrayList(ArrayList<JobResumeListItemVo> mArrayList) {
        this.mArrayList = mArrayList;
    }
    public JobResumeListAdapter(Context context, ArrayList<JobResumeListItemVo> arrayList, View.OnClickListener onClickListener) {
        mContext = context;
        mArrayList = arrayList;
        mOnClickListener = onClickListener;

    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public JobResumeListItemVo getItem(int position) {
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    /**
     * isClose takes precedence over isRead: a closed item is type 2 whether read or not; otherwise
     * read gives 0 and unread gives 1.
     */
    @Override
    public int getItemViewType(int position) {
        JobResumeListItemVo vo = getItem(position);
        int type = 0;
        if (vo.isClose) {
            type = RESUME_CLOSE;
        } else if (vo.isRead) {
            type = READ_RESUME;
        } else {
            type = NOREAD_RESUME;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of type codes above.
        return 3;
    }

    @SuppressLint({ "ViewHolder", "InflateParams" })
    @Override
    public View getView(int pos, View converView, ViewGroup parent) {
        // The type is computed first because it decides both which layout to inflate and which
        // holder the tag is cast to.
        int type = getItemViewType(pos);
        ViewNoResumeHolder holderNoR = null;
        ViewResumeCloseHolder holderCloseR = null;
        JobResumeListItemVo cur = mArrayList.get(pos);
        if (converView == null) {
            if (type == NOREAD_RESUME) {
                // Inflating with a null parent means the parent's layout params are not applied;
                // the matching lint warning is suppressed above.
                converView = LayoutInflater.from(mContext).inflate(R.layout.job_download_resume_list_noread_item, null);
                holderNoR = new ViewNoResumeHolder();
                holderNoR.name = (IMTextView) converView.findViewById(R.id.noread_resume_name);
                holderNoR.date = (IMTextView) converView.findViewById(R.id.noread_resume_date);
                holderNoR.place = (IMTextView) converView.findViewById(R.id.noread_resume_place);
                holderNoR.job = (IMTextView) converView.findViewById(R.id.noread_resume_job);
                holderNoR.call = (IMImageView) converView.findViewById(R.id.noread_resume_call);
                holderNoR.preTxtView = (IMTextView) converView.findViewById(R.id.job_resume_pre_txt);
                holderNoR.call.setOnClickListener(mOnClickListener);
                holderNoR.call.setTag(cur);
                converView.setTag(holderNoR);
            } else if (type == READ_RESUME) {
                converView = LayoutInflater.from(mContext).inflate(R.layout.job_download_resume_list_noread_item, null);
                holderNoR = new ViewNoResumeHolder();
                holderNoR.name = (IMTextView) converView.findViewById(R.id.noread_resume_name);
                holderNoR.date = (IMTextView) converView.findViewById(R.id.noread_resume_date);
                holderNoR.place = (IMTextView) converView.findViewById(R.id.noread_resume_place);
                holderNoR.job = (IMTextView) converView.findViewById(R.id.noread_resume_job);
                holderNoR.call = (IMImageView) converView.findViewById(R.id.noread_resume_call);
                holderNoR.preTxtView = (IMTextView) converView.findViewById(R.id.job_resume_pre_txt);
                holderNoR.call.setOnClickListener(mOnClickListener);
                holderNoR.call.setTag(cur);
                converView.setTag(holderNoR);
                // The gray colors are set only at inflation. A read row's view is recycled only
                // for read items, so the colors never need resetting.
                holderNoR.place.setTextColor(mContext.getResources().getColor(R.color.gray_text));
                holderNoR.job.setTextColor(mContext.getResources().getColor(R.color.gray_text));
                holderNoR.name.setTextColor(mContext.getResources().getColor(R.color.gray_text));
            } else if (type == RESUME_CLOSE) {
                converView = LayoutInflater.from(mContext).inflate(R.layout.job_download_resume_list_close_item, null);
                holderCloseR = new ViewResumeCloseHolder();
                holderCloseR.name = (IMTextView) converView.findViewById(R.id.close_resume_name);
                holderCloseR.info = (IMTextView) converView.findViewById(R.id.close_resume_info);
                converView.setTag(holderCloseR);
            }
        } else {
            // Read and unread rows both use ViewNoResumeHolder, so only the closed type needs a
            // different cast.
            if (type != RESUME_CLOSE) {
                holderNoR = (ViewNoResumeHolder) converView.getTag();
            } else {
                holderCloseR = (ViewResumeCloseHolder) converView.getTag();
            }
        }
        // The source label: gift first, then download, then group, otherwise send; it is also
        // logged.
        String preString = getPreText(cur);
        Logger.d("jobresumelistadapter", preString);
        String tempStr = "";
        String preJobString = getJobPreString(cur);
        if (type != RESUME_CLOSE) {
            // a recycled row must point its call button at the current item
            holderNoR.call.setTag(cur);
            holderNoR.name.setText(cur.name);
            holderNoR.preTxtView.setText(preString);
            Calendar.getInstance();
            cur.updateDate.split("-");
            // The shown date comes from sortDate, formatted by DateUtil.formatConversationDate,
            // not from updateDate.
            holderNoR.date.setText(DateUtil.formatConversationDate(cur.sortDate));
            // The district and its slash are added only when present. For example, district D
            // gives "D/sex/ageX/edu", and no district gives "sex/ageX/edu".
            if (!StringUtils.isNullOrEmpty(cur.district)) {
                tempStr += cur.district + "/";
            }
            holderNoR.place.setText((tempStr + cur.sex + "/" + cur.age + mContext.getResources().getString(R.string.age) + "/" + cur.educational));
            holderNoR.job.setText(preJobString + cur.applyJob);
        } else {
            holderCloseR.name.setText(cur.name);
            holderCloseR.info.setText(mContext.getResources().getString(R.string.job_resume_close));
        }
        return converView;
    }

    /**
     * Items that are neither downloaded nor from a group get the apply prefix; any downloaded or
     * group item gets the job-type prefix.
     */
    private String getJobPreString(JobResumeListItemVo vo) {
        String preString;
        if (!vo.isDownload&&!vo.isGroup) {
            preString = mContext.getResources().getString(R.string.job_resume_apply);
        }else{
            preString = mContext.getResources().getString(R.string.job_download_resume_jobtype);
        }
        return preString;
    }

    /**
     * The order of checks matters: an item that is both given and downloaded gets the gift label,
     * because isGive is checked first.
     */
    private String getPreText(JobResumeListItemVo vo) {
        String preString;
        if (vo.isGive) {
            preString = mContext.getResources().getString(R.string.job_resume_gift);
        } else if (vo.isDownload) {
            preString = "下载简历";
        } else if (vo.isGroup) {
            preString = mContext.getResources().getString(R.string.job_resume_operate);
        } else {
            preString = mContext.getResources().getString(R.string.job_resume_send);
        }
        return preString;
    }

    /**
     * Holder shared by read and unread rows.
     */
    private static final class ViewNoResumeHolder {
        public IMTextView name;
        public IMTextView date;
        public IMTextView job;
        public IMTextView place;
        public IMImageView call;
        public IMTextView preTxtView;
    }

    /**
     * Holder for closed rows, which show only the name and a fixed notice.
     */
    private static final class ViewResumeCloseHolder {
        public IMTextView name;
        public IMTextView info;
    }
}
