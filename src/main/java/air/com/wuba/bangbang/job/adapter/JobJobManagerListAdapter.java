/*
 * Binds job-posting records to rows of a job management list, turning each record's job class, job
 * state and info state into a status label and a set of enabled or disabled action buttons.
 * getView reuses rows through a ViewHolder, shortens the update date and builds a summary line. It
 * routes every clickable part of the row to one listener supplied from outside, and tags each part
 * with the row position so that listener can tell which record was tapped. Neither setData nor
 * appendData redraws the list, so the caller refreshes it afterwards.
 */
package air.com.wuba.bangbang.job.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.business.model.vo.BusinessProductDelegateVo;
import air.com.wuba.bangbang.common.utils.DateUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.job.model.vo.JobJobManagerListVo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;

import java.util.ArrayList;

/**
 * 职位管理列表adapter
 * 
 */
public class JobJobManagerListAdapter extends BaseAdapter {
    
    /**
     * 正常
     */
    public static final int STATUS_NOMAL = 0;
    
    /**
     * 已关闭
     */
    public static final int STATUS_CLOSE = 1;
    
    /**
     * 审核中
     */
    public static final int STATUS_CHECKING = 2;
    
    /**
     * 未通过，可修改
     */
    public static final int STATUS_NOT_PASS = 3;
    
    /**
     * 未通过审核
     */
    public static final int STATUS_NOT_PASS_DELETE = 4;
    
    /**
     * 精品岗位
     */
    public static final int STATUS_JINGPIN = 5;
    
    /**
     * Rows shown by the adapter; it starts empty, setData replaces it and appendData grows it.
     */
    private ArrayList<JobJobManagerListVo> mArr;
    
    private Context mContext;
    
    private LayoutInflater mLayoutInflater;
    
    /**
     * One listener shared by the clickable views of every row; it stays null until
     * setOptionClickListener is called, and until then rows get a null listener.
     */
    private View.OnClickListener mOptionClickListener;
    
    @Override
    public int getCount() {
        return mArr.size();
    }
    
    @Override
    public Object getItem(int position) {
        return mArr.get(position);
    }
    
    /**
     * Uses the record's own id rather than its position, so an id follows its record when rows
     * shift.
     */
    @Override
    public long getItemId(int position) {
        return mArr.get(position).getId();
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated without a parent and its child views are looked up once and cached
        // in the holder; a recycled row reuses the holder from its tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.job_job_manager_list_item, null);
            
            holder = new ViewHolder();
            
            holder.mLayout = (IMLinearLayout)convertView.findViewById(R.id.job_job_mananger_item);
            holder.mTitle = (IMTextView)convertView.findViewById(R.id.job_job_mananger_item_title_txt);
            holder.mYanIcon = (IMImageView)convertView.findViewById(R.id.job_job_mananger_item_yan_icon);
            holder.mStatus = (IMTextView)convertView.findViewById(R.id.job_job_mananger_item_state_txt);
            holder.contentTxtView = (IMTextView)convertView.findViewById(R.id.job_job_mananger_item_content_txt);
            holder.mResume = (IMTextView)convertView.findViewById(R.id.job_job_mananger_item_total_num_txt);
            holder.mBrowse = (IMTextView)convertView.findViewById(R.id.job_job_mananger_item_browse_txt);
            holder.mResumeLayout = (IMRelativeLayout)convertView.findViewById(R.id.job_job_mananger_item_resume_layout);
            holder.mUnread = (IMTextView)convertView.findViewById(R.id.job_job_mananger_item_unread_txt);
            holder.mResumeButt = (IMTextView)convertView.findViewById(R.id.job_job_mananger_item_resume_butt);
            holder.mModifiButt = (IMTextView)convertView.findViewById(R.id.job_job_mananger_item_modifi_butt);
            holder.mRefreshButt = (IMTextView)convertView.findViewById(R.id.job_job_mananger_item_refresh_butt);
            holder.mExpandButt = (IMTextView)convertView.findViewById(R.id.job_job_mananger_item_expand_butt);
            holder.mJing = (IMImageView)convertView.findViewById(R.id.infomation_promotion_item_jing);
            holder.mDing = (IMImageView)convertView.findViewById(R.id.infomation_promotion_item_ding);
            holder.mZhi = (IMImageView)convertView.findViewById(R.id.infomation_promotion_item_zhi);
            convertView.setTag(holder);
            
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        
        JobJobManagerListVo vo = mArr.get(position);
        holder.mTitle.setText(vo.getTitle());
        
        // Only job state 1 gets a black title; every other state shows it in gray.
        if (vo.getJobState() == 1) { // 状态为1时名称正常显示，其它状态名称显灰
            holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.black));
        } else {
            holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.gray_text));
        }
        
        // Each badge is set to visible or gone on every bind, so a recycled row never keeps a
        // previous record's badges.
        BusinessProductDelegateVo bvo = vo.getBusinessProductDelegateVo();
        holder.mJing.setVisibility(bvo.isCpc() ? View.VISIBLE : View.GONE);
        holder.mDing.setVisibility(bvo.isTop() ? View.VISIBLE : View.GONE);
        holder.mZhi.setVisibility(bvo.isAdvt() ? View.VISIBLE : View.GONE);
        String updateTime = vo.getUpdateTime();
        // Update time arrives either as "今天" or as a yyyy-MM-dd date; today is rendered from the
        // device clock as MM-dd so both cases end in the same short form.
        if (updateTime.equals("今天")) {
            updateTime = DateUtil.getFormatDate(System.currentTimeMillis(), "MM-dd");
        } else {
            try {
                // 时间格式是yyyy-MM-dd，例如2012-12-07
                // 不是当前年时保留年份
                // 当年份和当前年是一样时则把年去掉
                String yyyy;
                // Example: in the year 2012, "2012-12-07" splits into three parts whose first one
                // matches, so it becomes "12-07"; "2011-12-07" keeps its year, and text without
                // three dash-separated parts stays unchanged.
                String temp[] = updateTime.split("-");
                yyyy = DateUtil.getFormatDate(System.currentTimeMillis(), "yyyy");
                if (temp != null && temp.length == 3) {
                    if (yyyy.equals(temp[0])) {// 同一年
                        updateTime = temp[1] + "-" + temp[2];
                    }
                }
            } catch (Exception e) {
                // If trimming fails, the original update time is shown.
                updateTime = vo.getUpdateTime();
            }
        }
        // The date is the default status text; the branches below overwrite it for closed,
        // rejected and pending jobs.
        holder.mStatus.setText(updateTime);
        holder.mStatus.setTextColor(mContext.getResources().getColor(R.color.gray_text));
        
        // Job class 11 overrides every state: it shows the icon, gets its own button set and keeps
        // the date as status text.
        if (vo.getJobClass() == 11) {// 精品岗位专用UI
            holder.mYanIcon.setVisibility(View.VISIBLE);
            setButts(holder, STATUS_JINGPIN);
        } else {
            holder.mYanIcon.setVisibility(View.GONE);
            // Job state 0 is split by info state: 4 is rejected and leaves only the resume button
            // enabled, 5 is rejected but editable, and any other value counts as closed.
            if (vo.getJobState() == 0) {
                if (vo.getInfoState() == 4) {
                    holder.mStatus.setText("未通过审核");
                    holder.mStatus.setTextColor(mContext.getResources().getColor(R.color.job_yellow_color));
                    setButts(holder, STATUS_NOT_PASS_DELETE);
                } else if (vo.getInfoState() == 5) {
                    holder.mStatus.setText("未通过请修改");
                    setButts(holder, STATUS_NOT_PASS);
                    holder.mStatus.setTextColor(mContext.getResources().getColor(R.color.job_yellow_color));
                } else {
                    holder.mStatus.setText("已关闭");
                    setButts(holder, STATUS_CLOSE);
                    holder.mStatus.setTextColor(mContext.getResources().getColor(R.color.gray_text));
                }
            } else if (vo.getJobState() == 3) {
                // Job state 3 is pending review, and its status text replaces the date.
                holder.mStatus.setText("审核中");
                setButts(holder, STATUS_CHECKING);
                holder.mStatus.setTextColor(mContext.getResources().getColor(R.color.gray_text));
            } else {
                // Any other state counts as normal: all four buttons are enabled and the status
                // still shows the date.
                setButts(holder, STATUS_NOMAL);
                holder.mStatus.setTextColor(mContext.getResources().getColor(R.color.gray_text));
            }
            
        }
        // Builds the summary as area/type/years/salary, with a slash only between parts that are
        // present; e.g. area "北京", type 1, years "1-3年" and salary "3000" give "北京/", then the
        // full-time text, then "/1-3年/3000元".
        String contentTxt = "";
        if (!StringUtils.isNullOrEmpty(vo.getJobArea())) {
            contentTxt += vo.getJobArea();
            contentTxt += "/";
        }
        // Type 1 is full-time, and any other value is shown as part-time.
        contentTxt += vo.getJobType() == 1
            ? mContext.getString(R.string.job_jobmanagement_fulltime)
            : mContext.getString(R.string.job_jobmanagement_parttime);
        // This slash follows the type once whenever years or salary comes after it.
        if (!StringUtils.isNullOrEmpty(vo.getJobYear()) || !StringUtils.isNullOrEmpty(vo.getSal())) {
            contentTxt += "/";
        }
        if (!StringUtils.isNullOrEmpty(vo.getJobYear())) {
            contentTxt += vo.getJobYear();
            if (!StringUtils.isNullOrEmpty(vo.getSal())) {
                contentTxt += "/";
            }
        }
        if (!StringUtils.isNullOrEmpty(vo.getSal())) {
            // Salary text that already contains "元" or "面议" is used as is; otherwise the currency
            // unit is appended.
            if (vo.getSal().indexOf("元") >= 0 || vo.getSal().indexOf("面议") >= 0) {
                contentTxt += vo.getSal();
            } else {
                contentTxt += vo.getSal() + "元";
            }
        }
        
        holder.contentTxtView.setText(contentTxt);
        Logger.d("jobjobmanagerlistadapter", contentTxt + "----" + vo.getJobYear() + "-----" + vo.getSal());
        
        // With no resume count the field is hidden rather than left blank.
        if (vo.getJobResume() != null) {
            holder.mResume.setText(vo.getJobResume().toString());
            holder.mResume.setVisibility(View.VISIBLE);
        } else {
            holder.mResume.setVisibility(View.GONE);
        }
        holder.mBrowse.setText(mContext.getResources().getString(R.string.job_jobmanagement_browse)
            + vo.getLookNum());
        // The unread badge appears only for a positive count; zero or less hides it.
        if (vo.getUnreadNum() > 0) {
            holder.mUnread.setVisibility(View.VISIBLE);
            holder.mUnread.setText(String.valueOf(vo.getUnreadNum()));
        } else {
            holder.mUnread.setVisibility(View.GONE);
        }
        
        // The six clickable views share one listener, and the position tags set below are how it
        // finds the tapped record; the tags are set again on every bind because a recycled row may
        // now stand for another position.
        holder.mLayout.setOnClickListener(mOptionClickListener);
        holder.mResumeLayout.setOnClickListener(mOptionClickListener);
        holder.mResumeButt.setOnClickListener(mOptionClickListener);
        holder.mModifiButt.setOnClickListener(mOptionClickListener);
        holder.mRefreshButt.setOnClickListener(mOptionClickListener);
        holder.mExpandButt.setOnClickListener(mOptionClickListener);
        holder.mLayout.setTag(Integer.valueOf(position));
        holder.mResumeLayout.setTag(Integer.valueOf(position));
        holder.mResumeButt.setTag(Integer.valueOf(position));
        holder.mModifiButt.setTag(Integer.valueOf(position));
        holder.mRefreshButt.setTag(Integer.valueOf(position));
        holder.mExpandButt.setTag(Integer.valueOf(position));
        convertView.setTag(holder);
        
        return convertView;
    }
    
    /**
     * Starts with an empty list so getCount works before any data is set.
     */
    public JobJobManagerListAdapter(Context ctx) {
        mContext = ctx;
        mLayoutInflater = LayoutInflater.from(ctx);
        mArr = new ArrayList<JobJobManagerListVo>();
    }
    
    /**
     * Keeps the caller's list by reference, so later changes to it, including appendData, alter
     * that same list.
     */
    public void setData(ArrayList<JobJobManagerListVo> al) {
        this.mArr = al;
    }
    
    public ArrayList<JobJobManagerListVo> getData() {
        return mArr;
    }
    
    /**
     * Adds in place to whichever list is current, including one passed to setData.
     */
    public void appendData(ArrayList<JobJobManagerListVo> al) {
        mArr.addAll(al);
    }
    
    /**
     * 设置当前可显示option View 其它的都设置为false
     * 
     * @param position
     */
    public void setCurrentSelectedItem(Integer position) {
        // Marks the option view as shown for one record and clears it on all the others; position
        // is unboxed for the comparison, so it must not be null, and a position outside the list
        // clears every flag.
        for (int i = 0; i < mArr.size(); i++) {
            mArr.get(i).isShowOptionView = (i == position);
        }
    }
    
    public void setOptionClickListener(View.OnClickListener l) {
        mOptionClickListener = l;
    }
    
    /**
     * True disables the button and gives it light gray text, false enables it with dark gray text,
     * so each call sets both its state and its color.
     */
    private void setDisableButt(IMTextView view, boolean boo) {
        view.setEnabled(!boo);
        view.setTextColor(boo ? mContext.getResources().getColor(R.color.light_gray_text) : mContext.getResources()
            .getColor(R.color.dark_gray_text));
    }
    
    /**
     * Maps a status to the enabled state of the four action buttons. Resume is enabled for every
     * known status, modify only for the normal and rejected-but-editable cases, and refresh and
     * expand only for the normal and class-11 cases. An unknown status disables all four.
     */
    private void setButts(ViewHolder holder, int status) {
        switch (status) {
            case STATUS_NOMAL: {
                setDisableButt(holder.mResumeButt, false);
                setDisableButt(holder.mModifiButt, false);
                setDisableButt(holder.mRefreshButt, false);
                setDisableButt(holder.mExpandButt, false);
            }
                break;
            case STATUS_CLOSE: {
                setDisableButt(holder.mResumeButt, false);
                setDisableButt(holder.mModifiButt, true);
                setDisableButt(holder.mRefreshButt, true);
                setDisableButt(holder.mExpandButt, true);
            }
                break;
            case STATUS_CHECKING: {
                setDisableButt(holder.mResumeButt, false);
                setDisableButt(holder.mModifiButt, true);
                setDisableButt(holder.mRefreshButt, true);
                setDisableButt(holder.mExpandButt, true);
            }
                break;
            case STATUS_NOT_PASS_DELETE: {
                setDisableButt(holder.mResumeButt, false);
                setDisableButt(holder.mModifiButt, true);
                setDisableButt(holder.mRefreshButt, true);
                setDisableButt(holder.mExpandButt, true);
            }
                break;
            case STATUS_NOT_PASS: {
                setDisableButt(holder.mResumeButt, false);
                setDisableButt(holder.mModifiButt, false);
                setDisableButt(holder.mRefreshButt, true);
                setDisableButt(holder.mExpandButt, true);
            }
                break;
            
            case STATUS_JINGPIN: {
                setDisableButt(holder.mResumeButt, false);
                setDisableButt(holder.mModifiButt, true);
                setDisableButt(holder.mRefreshButt, false);
                setDisableButt(holder.mExpandButt, false);
            }
            
                break;
            default: {
                setDisableButt(holder.mResumeButt, true);
                setDisableButt(holder.mModifiButt, true);
                setDisableButt(holder.mRefreshButt, true);
                setDisableButt(holder.mExpandButt, true);
            }
                break;
        }
    }
    
    /**
     * Caches a row's child views so findViewById runs only when the row is first inflated.
     */
    private class ViewHolder {
        public IMLinearLayout mLayout;
        
        public IMTextView mTitle;
        
        public IMImageView mYanIcon;
        
        public IMTextView mStatus;
        
        public IMTextView contentTxtView;
        
        public IMTextView mResume;
        
        public IMTextView mBrowse;
        
        public IMTextView mUnread;
        
        public IMRelativeLayout mResumeLayout;
        
        public IMTextView mResumeButt;
        
        public IMTextView mModifiButt;
        
        public IMTextView mRefreshButt;
        
        public IMTextView mExpandButt;
        
        public IMImageView mJing;
        
        public IMImageView mDing;
        
        public IMImageView mZhi;
    }
}
