/*
 * Shows filtered resume results, one job_resume_filter_item row per item. Each row holds the name,
 * the district with its update date, a sex/age/education/experience line, the current job and an
 * invite marker. The adapter reads the list it was given directly on each call, and setmArrayList
 * swaps that list without calling notifyDataSetChanged. The single click listener passed in is
 * attached to every row's download button. Each button carries its row position as a tag, so the
 * listener can tell which row was clicked.
 */
package air.com.wuba.bangbang.job.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.utils.StringUtils;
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

public class JobResumeFilterAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<JobResumeListItemVo> mArrayList;
    private View.OnClickListener mOnClickListener;
    private String cityName = "北京";

    public ArrayList<JobResumeListItemVo> getmArrayList() {
        return mArrayList;
    }

    public void setmArrayList(ArrayList<JobResumeListItemVo> mArrayList) {
        this.mArrayList = mArrayList;
    }

    public JobResumeFilterAdapter(Context context, ArrayList<JobResumeListItemVo> arrayList,
 View.OnClickListener onClickListener) {
        this.mContext = context;
        this.mArrayList = arrayList;
        this.mOnClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        // The list must not be null; its size is read directly.
        return mArrayList.size();
    }

    @Override
    public Object getItem(int pos) {
        return mArrayList.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The position is used as the id, so ids change when the list changes.
        return pos;
    }

    @SuppressLint({ "ViewHolder", "InflateParams" })
    @Override
    public View getView(final int pos, View converView, ViewGroup parent) {
        Holder holder = null;
        if (converView == null) {
            converView = LayoutInflater.from(mContext).inflate(R.layout.job_resume_filter_item, parent, false);
            holder = new Holder();
            holder.resumeFilterName = (IMTextView) converView.findViewById(R.id.resume_filteritemname);
            holder.resumeFilterCity = (IMTextView) converView.findViewById(R.id.resume_filteritemrcity);
            holder.resuemFilterplace = (IMTextView) converView.findViewById(R.id.resume_filteritemplace);
            holder.resumeFilterJob = (IMTextView) converView.findViewById(R.id.resume_filteritemjob);
            holder.resumeDownload = (IMImageView) converView.findViewById(R.id.resume_download);
            holder.resume_iv_invite = (IMImageView) converView.findViewById(R.id.resume_iv_invite);
            // The listener is attached only when a row is inflated; recycled rows keep it.
            holder.resumeDownload.setOnClickListener(mOnClickListener);
            converView.setTag(holder);
        } else {
            holder = (Holder) converView.getTag();
        }
        JobResumeListItemVo cur = mArrayList.get(pos);
        // This is reset on every bind because a recycled button still carries its earlier
        // position. For example, a view first used for row 0 and reused for row 12 must report 12.
        holder.resumeDownload.setTag(pos);
        // Read resumes get the gray 16 style and unread ones the normal 16 style; both branches
        // are needed so a recycled row does not keep the other style.
        if (cur.isRead) {
            holder.resumeFilterName.setTextAppearance(mContext, R.style.im_gray_size_16_text);
        } else {
            holder.resumeFilterName.setTextAppearance(mContext, R.style.im_normal_size_16_text);
        }
        holder.resumeFilterName.setText(cur.name);
        // District A with update date D is shown as "A(D)".
        holder.resumeFilterCity.setText(cur.district + "(" + cur.updateDate + ")");
        holder.resuemFilterplace.setText(cur.sex + "/" + cur.age + mContext.getResources().getString(R.string.age) + "/"
                + cur.educational + "/" + cur.experience);
        // A non-blank phone number shows the call icon; otherwise the download icon is shown.
        if (StringUtils.isNotBlank(cur.phone) && StringUtils.isNotEmpty(cur.phone)) {
            holder.resumeDownload.setImageResource(R.drawable.shenghuo_call_normal);
        } else {
            holder.resumeDownload.setImageResource(R.drawable.job_down_load_bg);
        }
        // A blank or empty current job falls back to "未填写 " after the new-apply prefix.
        if (StringUtils.isNotEmpty(cur.currentJob) && StringUtils.isNotBlank(cur.currentJob)) {
            holder.resumeFilterJob.setText(mContext.getResources().getString(R.string.job_resume_newapply) + cur.currentJob);
        } else {
            holder.resumeFilterJob
                    .setText(mContext.getResources().getString(R.string.job_resume_newapply) + "未填写 ");
        }
        // The invite marker is shown only for items flagged isBangPushed, and is hidden otherwise
        // so recycled rows reset.
        if (cur.isBangPushed) {
            holder.resume_iv_invite.setVisibility(View.VISIBLE);
        } else {
            holder.resume_iv_invite.setVisibility(View.GONE);
        }
        return converView;
    }

    private static class Holder {
        public IMTextView resumeFilterName;
        public IMTextView resumeFilterCity;
        public IMTextView resuemFilterplace;
        public IMTextView resumeFilterJob;
        public IMImageView resumeDownload;
        public IMImageView resume_iv_invite;
    }

}
