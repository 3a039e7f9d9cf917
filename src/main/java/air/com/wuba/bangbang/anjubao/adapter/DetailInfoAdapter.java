/*
 * Feeds a ListView with history records (AnjubaoDetailListVO). Each record becomes a row with
 * detail text, a formatted time, a title and a status icon. Callers fill the adapter through
 * changeData, which replaces the backing list and redraws. getView then binds each row, reusing
 * recycled rows through a ViewHolder kept in the view tag. The icon comes from looking up the
 * record's order state in the StatusUtils status map, and the dashed connector lines and divider
 * are switched by position so the first and last rows have no outer connectors.
 */
package air.com.wuba.bangbang.anjubao.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.anjubao.component.AnjubaoDashedLine;
import air.com.wuba.bangbang.anjubao.model.vo.AnjubaoDetailListVO;
import air.com.wuba.bangbang.anjubao.utils.StatusUtils;
import air.com.wuba.bangbang.common.utils.DateUtil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.IMView;

import java.util.ArrayList;
import java.util.List;

public class DetailInfoAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private final Context mContext;
    private ArrayList<AnjubaoDetailListVO> mList;

    /**
     * Shared instance from StatusUtils.getInstance(), read only in getView for its sMsgStatusMap
     * lookup.
     */
    private StatusUtils statusUtils;

    public DetailInfoAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<AnjubaoDetailListVO>();
        statusUtils=StatusUtils.getInstance();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Returns the live backing list, not a copy, so changes made through it reach the adapter but
     * redraw only after notifyDataSetChanged.
     */
    public List getList() {
        return mList;
    }

    /**
     * Every row is display-only: the ListView treats no position as clickable or selectable.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder mViewHolder;
        if (null == convertView) {
            mViewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.anjubao_detail_followup, null);
            mViewHolder.mHistoryDetail = (IMTextView) convertView.findViewById(R.id.anjubao_history_datail);
            mViewHolder.mHistoryTime = (IMTextView) convertView.findViewById(R.id.anjubao_history_time);
            mViewHolder.mOrderPic = (IMImageView) convertView.findViewById(R.id.anjubao_oeder_pic);
            mViewHolder.mHistoryTitle = (IMTextView) convertView.findViewById(R.id.anjubao_next_process);

            mViewHolder.mAnjubaoFollowupCut = (IMView) convertView.findViewById(R.id.anjubao_followup_cut);
            mViewHolder.mUpDashedLine = (AnjubaoDashedLine) convertView.findViewById(R.id.up_dashed_Line);
            mViewHolder.mDownDashedLine = (AnjubaoDashedLine) convertView.findViewById(R.id.down_dashed_Line);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        AnjubaoDetailListVO data;
        data = mList.get(position);

        mViewHolder.mHistoryDetail.setText(data.getmHistoryDetail());//第一部分
        // The stored time is in seconds. The long literal makes the multiplication run in long, so
        // 1,500,000,000 s gives 1,500,000,000,000 ms instead of overflowing int.
        mViewHolder.mHistoryTime.setText(DateUtil.formatDateYesterday(data.getmHistoryTime() * 1000L));//第二部分
        mViewHolder.mHistoryTitle.setText(data.getmHistoryTitle());//第三部分
        String istate = data.getmOrderState();
        // Any NullPointerException from the lookup, such as a state with no entry in the map,
        // falls back to the success drawable.
        try {
            mViewHolder.mOrderPic.setImageResource(statusUtils.sMsgStatusMap.get(istate));
        } catch (NullPointerException e) {
            mViewHolder.mOrderPic.setImageResource(R.drawable.anjubao_detail_list_success);//第四部分
        }

        //设置首条数据的虚线为透明,尾条数据下方的切割线与虚线均为透明.
        if (position == 0) {
            mViewHolder.mUpDashedLine.setVisibility(View.INVISIBLE);
        } else {
            mViewHolder.mUpDashedLine.setVisibility(View.VISIBLE);
        }
        // Visibility is set in both branches because recycled rows keep the state of their last
        // binding. With a single record, position 0 is also the last, so all three lines are
        // hidden.
        if (position == getCount() - 1) {
            mViewHolder.mAnjubaoFollowupCut.setVisibility(View.INVISIBLE);
            mViewHolder.mDownDashedLine.setVisibility(View.INVISIBLE);
        } else {
            mViewHolder.mAnjubaoFollowupCut.setVisibility(View.VISIBLE);
            mViewHolder.mDownDashedLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Replaces the contents of the existing list rather than keeping the caller's list, then
     * redraws. data must be non-null or addAll throws.
     */
    public void changeData(ArrayList<AnjubaoDetailListVO> data) {
        mList.clear();
        mList.addAll(data);
        notifyDataSetChanged();
    }

    private class ViewHolder {
        private IMTextView mHistoryDetail;
        private IMTextView mHistoryTime;
        private IMImageView mOrderPic;
        private IMTextView mHistoryTitle;
        private IMView mAnjubaoFollowupCut;
        private AnjubaoDashedLine mUpDashedLine;
        private AnjubaoDashedLine mDownDashedLine;
    }

}
