package air.com.wuba.bangbang.job.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.utils.DateUtil;
import air.com.wuba.bangbang.common.utils.FootprintImgRandomUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.job.model.vo.JobCheckPhoneVO;
import air.com.wuba.bangbang.job.model.vo.JobMessageResumeVO;
import air.com.wuba.bangbang.job.model.vo.JobMessageVO;
import air.com.wuba.bangbang.job.model.vo.JobNewsInfoVO;
import air.com.wuba.bangbang.job.model.vo.JobResumeListItemVo;
import air.com.wuba.bangbang.job.model.vo.JobRobTalentVO;
import air.com.wuba.bangbang.job.model.vo.JobTalentItemVO;
import air.com.wuba.bangbang.job.model.vo.JobWorkbenchItemVO;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.swipe.SwipeFilterAdapter;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class JobWorkbenchAdapter extends SwipeFilterAdapter {
    /**
     * These values double as view types and must stay within 0..3, because getViewTypeCount
     * reports 4.
     */
    private static final int TWO_ROW = 0;
    private static final int THREE_ROW = 1;
    private static final int TWO_ROW_CAN_DEL = 2;
    private static final int THREE_ROW_CAN_DEL = 3;
    private final Context mContext;
    private ArrayList<JobMessageVO> mRawDataset;
    private View.OnClickListener buttonClickListener;

    public interface IItemButtonClick {
        public void onClick(int index);
    }

    public JobWorkbenchAdapter(Context context, View.OnClickListener buttonClickListener) {
        mContext = context;
        this.buttonClickListener = buttonClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        JobMessageVO vo = getItem(position);
        if (vo instanceof JobMessageResumeVO) {
            JobMessageResumeVO tempData = (JobMessageResumeVO) vo;
            if (!tempData.getData().isClose) {
                return THREE_ROW_CAN_DEL;
            } else {
                return TWO_ROW_CAN_DEL;
            }
        } else if (vo instanceof JobRobTalentVO || vo instanceof JobTalentItemVO) {
            return THREE_ROW;
        } else if (vo instanceof JobWorkbenchItemVO && (vo.getType() == 4
                || vo.getType() == 8)) {
            String info = ((JobWorkbenchItemVO) vo).getData().getInfo();
            if (StringUtils.isNullOrEmpty(info)) {
                return TWO_ROW_CAN_DEL;
            } else {
                return THREE_ROW_CAN_DEL;
            }
        } else {
            return TWO_ROW;
        }
    }

    @Override
    public int getCount() {
        if (mRawDataset != null) {
            return mRawDataset.size();
        } else {
            return 0;
        }
    }

    @Override
    public JobMessageVO getItem(int position) {
        return mRawDataset.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when items are removed or appended.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // This must equal the number of distinct view type constants.
        return 4;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        IHolder holder = null;
        int viewType = getItemViewType(position);
        if (null == convertView) {
            if (viewType == TWO_ROW || viewType == TWO_ROW_CAN_DEL) {
                TwoRowHolder twoRowHolder = new TwoRowHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.job_workbench_item_two_row, null);
                twoRowHolder.unreadNumberView = (IMTextView) convertView.findViewById(R.id.job_workbench_two_row_unread_txt);
                twoRowHolder.unreadIcon = (IMTextView) convertView.findViewById(R.id.job_workbench_two_row_unread_icon);
                twoRowHolder.rowOneView = (IMTextView) convertView.findViewById(R.id.job_workbench_two_row_one_txt);
                twoRowHolder.rowTwoView = (IMTextView) convertView.findViewById(R.id.job_workbench_two_row_two_txt);
                twoRowHolder.timeView = (IMTextView) convertView.findViewById(R.id.job_workbench_two_row_time_txt);
                twoRowHolder.imageView = (IMTextView) convertView.findViewById(R.id.job_workbench_two_row_icon);
                twoRowHolder.infoView = (IMTextView) convertView.findViewById(R.id.job_workbench_two_row_info_txt);
                convertView.setTag(twoRowHolder);
                holder = twoRowHolder;
            } else if (viewType == THREE_ROW || viewType == THREE_ROW_CAN_DEL) {
                ThreeRowHolder threeRowHolder = new ThreeRowHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.job_worbench_item_three_row, null);
                threeRowHolder.imageView = (IMTextView) convertView.findViewById(R.id.job_workbench_three_row_icon);
                threeRowHolder.unreadIcon = (IMTextView) convertView.findViewById(R.id.job_workbench_three_row_unread_icon);
                threeRowHolder.unreadNumberView = (IMTextView) convertView.findViewById(R.id.job_workbench_three_row_unread_txt);
                threeRowHolder.rowOneView = (IMTextView) convertView.findViewById(R.id.job_workbench_three_row_one_txt);
                threeRowHolder.rowTwoView = (IMTextView) convertView.findViewById(R.id.job_workbench_three_row_two_txt);
                threeRowHolder.rowThreeView = (IMTextView) convertView.findViewById(R.id.job_workbench_three_row_three_txt);
                threeRowHolder.timeView = (IMTextView) convertView.findViewById(R.id.job_workbench_three_row_time_txt);
                threeRowHolder.infoView = (IMTextView) convertView.findViewById(R.id.job_workbench_three_row_info_txt);
                threeRowHolder.phoneButton = (IMImageView) convertView.findViewById(R.id.job_workbench_three_row_phone_icon);
                threeRowHolder.phoneButton.setOnClickListener(buttonClickListener);
                convertView.setTag(threeRowHolder);
                holder = threeRowHolder;
            }
        } else {
            if (viewType == TWO_ROW || viewType == TWO_ROW_CAN_DEL) {
                TwoRowHolder twoRowHolder = (TwoRowHolder) convertView.getTag();
                // setCloseResumeVO makes the time invisible, so a recycled two-row view shows the
                // time again before it is rebound.
                twoRowHolder.timeView.setVisibility(View.VISIBLE);
                holder = twoRowHolder;
            } else if (viewType == THREE_ROW || viewType == THREE_ROW_CAN_DEL) {
                ThreeRowHolder threeRowHolder = (ThreeRowHolder) convertView.getTag();
                holder = threeRowHolder;
            }
        }
        JobMessageVO data = mRawDataset.get(position);
        setContentByVO(holder, data, viewType);
        return convertView;
    }

    private void setContentByVO(IHolder holder, JobMessageVO result, int viewType) {

        // This runs first for every row and sets or hides the info line, so the binders below only
        // fill the remaining fields.
        setFromType(holder, result);
        // Type 0 is checked before any instanceof test, so a type-0 item always gets the assistant
        // layout, whatever its class. This relies on getItemViewType giving it a two-row view
        // type.
        if (result.getType() == 0) {
            setAssistantVO((TwoRowHolder) holder, result);
        } else if (result instanceof JobTalentItemVO) {
            setJobTalentItemVO((ThreeRowHolder) holder, (JobTalentItemVO) result);
        } else if (result instanceof JobWorkbenchItemVO) {
            // Type 8 takes this branch and gets the two-row layout. Type 4 picks two or three rows
            // by whether info is empty, which matches getItemViewType.
            if (result.getType() != 4) {
                setWorkbenchVO((TwoRowHolder) holder, (JobWorkbenchItemVO) result);
            } else {
                String info = ((JobWorkbenchItemVO) result).getData().getInfo();
                if (StringUtils.isNullOrEmpty(info)) {
                    setChatVO(holder, result);
                } else {
                    setChatVOThreeRow(holder, result);
                }
            }
        } else if (result instanceof JobRobTalentVO) {
            setJobRobTalentVO((ThreeRowHolder) holder, (JobRobTalentVO) result);
        } else if (result instanceof JobMessageResumeVO) {
            // Resume items are split by the view type already worked out from isClose, not by
            // checking the data again.
            if (viewType == TWO_ROW_CAN_DEL) {
                setCloseResumeVO((TwoRowHolder) holder, (JobMessageResumeVO) result);
            } else if (viewType == THREE_ROW_CAN_DEL) {
                setResumeVO((ThreeRowHolder) holder, (JobMessageResumeVO) result);
            }
        } else if (result instanceof JobCheckPhoneVO) {
            setJobcheckPhoneVO((TwoRowHolder) holder, (JobCheckPhoneVO) result);
        }
    }

    // 非简历条目强转失败时进入catch，隐藏来源信息
    private void setFromType(IHolder holder, Object data) {
        try {
            String infoStr = "";
            JobMessageResumeVO entity = (JobMessageResumeVO) data;
            switch (entity.getData().type) {
            case 1:
                infoStr = mContext.getString(R.string.job_download_resume);
                break;
            case 2:
                infoStr = "投递简历";
                break;
            case 3:
                infoStr = mContext.getString(R.string.job_workbench_zengsong);
                break;
            case 4:
                infoStr = mContext.getString(R.string.job_check_phone);
                break;
            default:
                break;
            }

            if (!StringUtils.isNullOrEmpty(infoStr)) {
                ((BaseHolder) holder).infoView.setText(infoStr);
                ((BaseHolder) holder).infoView.setVisibility(View.VISIBLE);
            } else {
                ((BaseHolder) holder).infoView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            ((BaseHolder) holder).infoView.setVisibility(View.GONE);
            Logger.d("job", "error");
        }
    }

    private void setAssistantVO(TwoRowHolder holder, JobMessageVO data) {
        setTwoRowHolderData(holder, data, R.drawable.job_bangbang);
        if (data.numForCount > 0) {
            holder.unreadNumberView.setText("" + data.numForCount);
            holder.unreadNumberView.setVisibility(View.VISIBLE);
        }
        if (data instanceof JobNewsInfoVO) {
            JobNewsInfoVO infoVO = (JobNewsInfoVO) data;
            holder.rowTwoView.setText(Html.fromHtml(infoVO.newsStr));
        }
    }

    private void setTwoRowHolderData(TwoRowHolder holder, JobMessageVO data, int resourceID) {
        if (holder != null && data != null) {
            holder.unreadIcon.setVisibility(View.GONE);
            holder.unreadNumberView.setVisibility(View.GONE);
            holder.rowOneView.setText(data.rowOneText);
            holder.rowTwoView.setText(data.rowTwoText);
            holder.timeView.setText(DateUtil.formatConversationDate(data.getTime()));
            holder.timeView.setVisibility(View.VISIBLE);
            // Clears any avatar text left by setLogo on a recycled view. When resourceID is not
            // positive, the old background stays.
            holder.imageView.setText("");
            if (resourceID > 0) {
                holder.imageView.setBackgroundResource(resourceID);
            }
        }
    }

    /**
     * The avatar text is taken from the name. A name containing "求职者" uses its last two
     * characters, so "求职者1234" gives "34". Otherwise the first character is used, or the first two
     * when that character is not Chinese, so "Tom" gives "To" and "张三" gives "张". A null or empty
     * name gives an empty text.
     */
    private void setLogo(TextView iconTV, String name, boolean isOnline) {
        String tempName;
        if (StringUtils.isNullOrEmpty(name)) {
            tempName = "";
        } else if (name.contains("求职者") && name.length() > 1) {
            tempName = name.substring(name.length() - 2, name.length());
        } else {
            tempName = name.substring(0, 1);
            if (!FootprintImgRandomUtil.isChinese(tempName) && name.length() > 1) {
                tempName = name.substring(0, 2);
            }
        }
        iconTV.setBackgroundDrawable(FootprintImgRandomUtil.getBgDrawable(mContext, tempName, isOnline));
        // Offline avatars use the default label color instead of a color picked from the name.
        if (isOnline) {
            iconTV.setTextColor(FootprintImgRandomUtil.getTextColor(mContext, tempName));
        } else {

            iconTV.setTextColor(mContext.getResources().getColor(R.color.DEFAULT_LBLCOLOR));
        }
        iconTV.setText(tempName);
    }

    private void setTwoRowHolderData(TwoRowHolder holder, JobMessageVO data) {
        setTwoRowHolderData(holder, data, -1);
    }

    private void setThreeRowHolderData(ThreeRowHolder holder, JobMessageVO data, int resourceID) {
        if (holder != null && data != null) {
            // The phone button is hidden by default so that a recycled view does not show it. Only
            // setResumeVO turns it back on.
            holder.phoneButton.setVisibility(View.GONE);
            holder.unreadIcon.setVisibility(View.GONE);
            holder.unreadNumberView.setVisibility(View.GONE);
            holder.rowOneView.setText(data.rowOneText);
            holder.rowTwoView.setText(data.rowTwoText);
            holder.rowThreeView.setText(data.rowThreeText);
            holder.timeView.setText(DateUtil.formatConversationDate(data.getTime()));
            if (resourceID > 0) {
                holder.imageView.setBackgroundResource(resourceID);
            }
        }
    }

    private void setThreeRowHolderData(ThreeRowHolder holder, JobMessageVO data) {
        setThreeRowHolderData(holder, data, -1);
    }

    private void setJobTalentItemVO(ThreeRowHolder holder, JobTalentItemVO data) {
        setThreeRowHolderData(holder, data, R.drawable.job_recommend);
        if (data.getUnreadNumber() > 0) {
            // Unread counts above 99 are shown as "99", so the badge stays at most two digits
            // wide.
            if (data.getUnreadNumber() > 99) {
                holder.unreadNumberView.setText("99");
            } else {
                holder.unreadNumberView.setText("" + data.getUnreadNumber());
            }
            holder.unreadNumberView.setVisibility(View.VISIBLE);
        }
        // When invitations were sent today, their count replaces the recommendation count in row
        // two.
        if (data.pushed > 0) {
            Object[] pushed = new Object[] {data.pushed};
            String pushedStr = MessageFormat.format("今日已向&nbsp;<font color='#ff7700'> {0} </font>&nbsp;位求职者发出邀请", pushed);
            holder.rowTwoView.setText(Html.fromHtml(pushedStr));
        } else {
            Object[] talentNum = new Object[] {data.num};
            String infoStr = MessageFormat.format("今日为您优选&nbsp;<font color='#FF7700'> {0} </font>&nbsp;位合适的求职者", talentNum);
            holder.rowTwoView.setText(Html.fromHtml(infoStr));
        }
    }

    private void setJobRobTalentVO(ThreeRowHolder holder, JobRobTalentVO data) {
        setThreeRowHolderData(holder, data, R.drawable.job_rob_talent_icon);
        if (data.getUnreadNumber() > 0) {
            if (data.getUnreadNumber() > 99) {
                holder.unreadNumberView.setText("99");
            } else {
                holder.unreadNumberView.setText("" + data.getUnreadNumber());
            }
            holder.unreadNumberView.setVisibility(View.VISIBLE);
        }
    }

    private void setWorkbenchVO(TwoRowHolder holder, JobWorkbenchItemVO data) {
        switch (data.getType()) {
        case 2:
            setTwoRowHolderData(holder, data, R.drawable.job_footprints);
            holder.rowTwoView.setText(Html.fromHtml(data.rowTwoText));
            break;
        case 8:
            setTwoRowHolderData(holder, data, R.drawable.job_shanghu);
            break;
        default:
            break;
        }
        if (data.getUnreadNumber() > 0) {
            // Types other than 2 and 8 skip the shared binder, so their text fields keep whatever
            // the recycled view last showed. Only the badge is updated here.
            if (data.getUnreadNumber() > 99) {
                holder.unreadNumberView.setText("99");
            } else {
                holder.unreadNumberView.setText("" + data.getUnreadNumber());
            }
            holder.unreadNumberView.setVisibility(View.VISIBLE);
        }
    }

    private void setChatVO(IHolder holder, JobMessageVO result) {
        JobWorkbenchItemVO data = (JobWorkbenchItemVO) result;
        setTwoRowHolderData((TwoRowHolder) holder, result);
        String name = data.getData().getTitle();
        // A title that starts with "访客" is cut to six characters, then the prefix is swapped. For
        // example, "访客12345678" becomes "访客1234" and then "求职者1234". The avatar is later built
        // from this changed name.
        if ((name.indexOf("访客")) == 0) {
            if (name.length() > 6) {
                name = name.substring(0, 6);
            }
            name = name.replaceFirst("访客", "求职者");
        }
        // online is -1 when there is no status to show, so no suffix is added. Only 1 counts as
        // online; any other value of 0 or more shows offline.
        if (data.online > -1) {
            String s = data.online == 1 ? "（在线）" : "（离线）";
            ((TwoRowHolder) holder).rowOneView.setText(name + s);
        } else {
            ((TwoRowHolder) holder).rowOneView.setText(name);
        }

        if (data.getUnreadNumber() > 0) {
            if (data.getUnreadNumber() > 99) {
                ((TwoRowHolder) holder).unreadNumberView.setText("99");
            } else {
                ((TwoRowHolder) holder).unreadNumberView.setText("" + data.getUnreadNumber());
            }
            ((TwoRowHolder) holder).unreadNumberView.setVisibility(View.VISIBLE);
        }
        setLogo(((TwoRowHolder) holder).imageView, name, data.online == 1);
    }
    
    private void setChatVOThreeRow(IHolder holder, JobMessageVO result) {
        JobWorkbenchItemVO data = (JobWorkbenchItemVO) result;
        setThreeRowHolderData((ThreeRowHolder) holder, result);
        String name = data.getData().getTitle();
        // Uses the same title rules as the two-row chat binder above.
        if ((name.indexOf("访客")) == 0) {
            if (name.length() > 6) {
                name = name.substring(0, 6);
            }
            name = name.replaceFirst("访客", "求职者");
        }
        if (data.online > -1) {
            String s = data.online == 1 ? "（在线）" : "（离线）";
            ((ThreeRowHolder) holder).rowOneView.setText(name + s);
        } else {
            ((ThreeRowHolder) holder).rowOneView.setText(name);
        }

        if (data.getUnreadNumber() > 0) {
            if (data.getUnreadNumber() > 99) {
                ((ThreeRowHolder) holder).unreadNumberView.setText("99");
            } else {
                ((ThreeRowHolder) holder).unreadNumberView.setText("" + data.getUnreadNumber());
            }
            ((ThreeRowHolder) holder).unreadNumberView.setVisibility(View.VISIBLE);
        }
        setLogo(((ThreeRowHolder) holder).imageView, name, data.online == 1);
    }


    private void setResumeVO(ThreeRowHolder holder, JobMessageResumeVO data) {
        setThreeRowHolderData(holder, data);
        // The click listener was attached once, when the view was inflated, so the tag is how it
        // learns which item was tapped. The tag has to be set again on every bind.
        holder.phoneButton.setTag(data);
        holder.phoneButton.setVisibility(View.VISIBLE);
        JobResumeListItemVo resumeVO = data.getData();
        if (!data.getData().isRead) {
            holder.unreadIcon.setVisibility(View.VISIBLE);
        }
        // Resume rows show sortDate instead of the time set by the shared binder.
        holder.timeView.setText(DateUtil.formatConversationDate(resumeVO.sortDate));
        setLogo(holder.imageView, data.rowOneText, true);
    }

    private void setCloseResumeVO(TwoRowHolder holder, JobMessageResumeVO data) {
        setTwoRowHolderData(holder, data, -1);
        holder.timeView.setVisibility(View.INVISIBLE);
        setLogo(holder.imageView, data.rowOneText, false);

    }

    private void setJobcheckPhoneVO(TwoRowHolder holder, JobCheckPhoneVO data) {
        setTwoRowHolderData(holder, data, R.drawable.check_phone);
        if (data.getUnreadNumber() > 0) {
            holder.unreadNumberView.setVisibility(View.VISIBLE);
            holder.unreadNumberView.setText("" + data.getUnreadNumber());
            // The unread count is passed as argument {0} of the check-phone content string.
            holder.rowTwoView.setText(Html.fromHtml(MessageFormat.format(mContext.getString(R.string.job_check_phone_content), data.getUnreadNumber())));
        } else {
            holder.rowTwoView.setText(mContext.getString(R.string.job_check_phone_content_no_unread));
        }
    }

    /**
     * This needs setListData to have been called first, or mRawDataset is null. It does not call
     * notifyDataSetChanged.
     */
    public void appendToList(ArrayList<JobMessageVO> al) {
        mRawDataset.addAll(al);
    }

    public void setListData(ArrayList<JobMessageVO> al) {
        // The same list object is kept and handed to the filter base as its source.
        mRawDataset = al;
        super.initFilterData(mRawDataset);
        notifyDataSetChanged();
    }

    /**
     * Items are matched by reference, and only the first match is removed. It does not call
     * notifyDataSetChanged.
     */
    public void deleteFromList(JobMessageVO vo) {
        for (int i = 0; i < mRawDataset.size(); ++i) {
            if (mRawDataset.get(i) == vo) {
                mRawDataset.remove(i);
                break;
            }
        }
    }

    @Override
    protected void updateListData(List list) {
        if (list != null) {
            // The filtered list takes the place of the dataset, so it must be an ArrayList, or the
            // cast throws.
            mRawDataset = (ArrayList<JobMessageVO>) list;
            notifyDataSetChanged();
        }
    }

    // 简历条目及类型为4、8的工作台条目配置滑动按钮
    @Override
    public int getItemMenuType(int position) {
        JobMessageVO data = getItem(position);
        // Menu type 1 gives the swipe buttons. It covers the same items as the CAN_DEL view types,
        // plus type 8 rows.
        if ((data instanceof JobMessageResumeVO)
                || (data instanceof JobWorkbenchItemVO && (data.getType() == 4 || data.getType() == 8))) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemMenuCount() {
        return 2;
    }

    private static class BaseHolder implements IHolder {
        public IMTextView infoView;
    }

    private static final class TwoRowHolder extends BaseHolder {
        public IMTextView imageView;
        public IMTextView unreadNumberView;
        public IMTextView rowOneView;
        public IMTextView rowTwoView;
        public IMTextView timeView;
        public IMTextView unreadIcon;
    }

    private static final class ThreeRowHolder extends BaseHolder {
        public IMTextView imageView;
        public IMTextView unreadIcon;
        public IMTextView unreadNumberView;
        public IMTextView rowOneView;
        public IMTextView rowTwoView;
        public IMTextView rowThreeView;
        public IMTextView timeView;
        public IMImageView phoneButton;
    }

    private interface IHolder {
    }

}
