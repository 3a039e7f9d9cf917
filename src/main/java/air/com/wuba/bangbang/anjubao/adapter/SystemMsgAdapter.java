/*
 * Shows system messages in a ListView: each row has a title, time and content, plus an optional
 * block of attachment rows built in code. changeData replaces the message list and redraws.
 * getView binds a message into a recycled or newly inflated row. Attachment rows, their dividers,
 * text views and arrows are created on first need for each index and cached in the ViewHolder's
 * maps, so later bindings of the same row view reuse and re-show them. Surplus cached rows are
 * hidden. Tapping an attachment row opens AnjubaoDetailActivity with the demand-assign id stored
 * on that row.
 */
package air.com.wuba.bangbang.anjubao.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.anjubao.activity.AnjubaoDetailActivity;
import air.com.wuba.bangbang.anjubao.model.vo.SystemMsgVos.AnjubaoAttachListItemVo;
import air.com.wuba.bangbang.anjubao.model.vo.SystemMsgVos.AnjubaoSystemMsgAttachVo;
import air.com.wuba.bangbang.anjubao.model.vo.SystemMsgVos.AnjubaoSystemMsgVo;
import air.com.wuba.bangbang.anjubao.utils.AnjubaoUIUtils;
import air.com.wuba.bangbang.common.utils.DateUtil;
import air.com.wuba.bangbang.common.utils.log.Logger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.IMView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SystemMsgAdapter extends BaseAdapter {

    /**
     * Used to build attachment views during binding and cast to Activity when an attachment row is
     * clicked, so it must be an Activity for clicks to work.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<AnjubaoSystemMsgVo> mList;

    public SystemMsgAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<AnjubaoSystemMsgVo>();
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
     * Returns the live backing list rather than a copy.
     */
    public List getList() {
        return mList;
    }

    /**
     * Whole message rows are not clickable. The attachment rows inside them get their own click
     * listeners in getView.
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
            convertView = mInflater.inflate(R.layout.anjubao_system_msg_item, null);
            mViewHolder.title = (IMTextView) convertView.findViewById(R.id.anjubao_system_msg_item_title);
            mViewHolder.time = (IMTextView) convertView.findViewById(R.id.anjubao_system_msg_item_time);
            mViewHolder.content = (IMTextView) convertView.findViewById(R.id.anjubao_system_msg_item_content);
            mViewHolder.attachLayout = (IMLinearLayout) convertView.findViewById(R.id.anjubao_system_msg_item_attach_layout);
            mViewHolder.attachTitle = (IMTextView) convertView.findViewById(R.id.anjubao_system_msg_item_attach_title);
            // These maps start empty for each inflated row and fill as attachments are bound,
            // keyed by attachment index. They stay with this row view when it is recycled.
            mViewHolder.attachItems = new HashMap<Integer, IMLinearLayout>();
            mViewHolder.attachCuts = new HashMap<Integer, IMView>();
            mViewHolder.textViewSets = new HashMap<Integer, HashMap<String, IMTextView>>();
            mViewHolder.imageViewSets =  new HashMap<Integer, IMImageView>();
            mViewHolder.cut = (IMView) convertView.findViewById(R.id.anjubao_system_msg_item_cut);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        AnjubaoSystemMsgVo data;
        data = mList.get(position);
        mViewHolder.title.setText(data.getTitle());//第一部分
        // Converts seconds to milliseconds. The long literal keeps the product from overflowing
        // int.
        mViewHolder.time.setText(DateUtil.formatDateYesterday(data.getTime() * 1000L));//第二部分
        mViewHolder.content.setText(data.getContent());//第三部分
        // The attachment block is shown only when the message has attachment data. The branches
        // below can still hide it again.
        if (data.getAnjubaoSystemMsgAttachVo() != null) {
            mViewHolder.attachLayout.setVisibility(View.VISIBLE);
            AnjubaoSystemMsgAttachVo attachData = data.getAnjubaoSystemMsgAttachVo();
            // An empty attachment title hides the whole block, yet the rows below are still built
            // and updated inside the hidden layout.
            if (!TextUtils.isEmpty(attachData.getTitle())) {
                mViewHolder.attachTitle.setText(attachData.getTitle() + ":");
            } else {
                mViewHolder.attachLayout.setVisibility(View.GONE);
            }
            ArrayList<AnjubaoAttachListItemVo> anjubaoAttachListItemVos = attachData.getAnjubaoAttachListItemVos();
            if (anjubaoAttachListItemVos != null) {
                for (int i = 0; i < anjubaoAttachListItemVos.size(); i++) {
                    IMLinearLayout mLinearLayout;
                    // Attachment rows are created lazily per index and cached in the holder, so a
                    // recycled view reuses its rows. Rows are never removed: when a later message
                    // has fewer attachments, rows past its count are hidden.
                    if (!mViewHolder.attachItems.containsKey(i)) {//如果不存在该i值 则新建一个layout ， 保存到items里
                        mLinearLayout = new IMLinearLayout(mContext);
                        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        // Rows fill the block's width with 12dp side margins. dp2px converts to
                        // pixels for the current screen density.
                        LinearLayout.LayoutParams linearLayoutllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        linearLayoutllp.leftMargin = AnjubaoUIUtils.dp2px(mContext, 12);
                        linearLayoutllp.rightMargin = AnjubaoUIUtils.dp2px(mContext, 12);
                        mLinearLayout.setLayoutParams(linearLayoutllp);
                        mViewHolder.attachLayout.addView(mLinearLayout);
                        mViewHolder.attachItems.put(i, mLinearLayout);
                    } else {// 如果存在则读取之前的layout
                        mLinearLayout = mViewHolder.attachItems.get(i);
                        // Re-shown because the trailing loop of an earlier binding may have hidden
                        // this cached row.
                        mLinearLayout.setVisibility(View.VISIBLE);
                    }
                    // A one-pixel divider is added after each new row except index 4; cached
                    // dividers are reused and hidden past the item count.
                    if (!mViewHolder.attachCuts.containsKey(i) && i != 4) {
                        IMView cut = new IMView(mContext);
                        cut.setBackgroundColor(Color.parseColor("#edeff1"));
                        LinearLayout.LayoutParams cutllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
                        cutllp.leftMargin = AnjubaoUIUtils.dp2px(mContext, 12);
                        cut.setLayoutParams(cutllp);
                        mViewHolder.attachLayout.addView(cut);
                        mViewHolder.attachCuts.put(i, cut);
                    }
                    // Shows any cached divider for this index that an earlier binding hid. Index 4
                    // never gets one, so nothing is shown there.
                    if (mViewHolder.attachCuts.containsKey(i)) {
                        mViewHolder.attachCuts.get(i).setVisibility(View.VISIBLE);
                    }
                    IMTextView name,stateDesc,tipInformation;
                    // The three text views are created once per index and added in the order name,
                    // stateDesc, tipInformation. stateDesc has weight 1, so it takes the width
                    // left between the other two. On reuse all three are hidden first, so a field
                    // that is empty in this message shows nothing from the previous one.
                    if (!mViewHolder.textViewSets.containsKey(i)) {
                        name = new IMTextView(mContext);
                        stateDesc=new IMTextView(mContext);
                        tipInformation = new IMTextView(mContext);
                        LinearLayout.LayoutParams nameLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        name.setTextColor(Color.BLACK);
                        nameLp.topMargin = AnjubaoUIUtils.dp2px(mContext, 12);
                        nameLp.bottomMargin = AnjubaoUIUtils.dp2px(mContext, 12);
                        name.setLayoutParams(nameLp);

                        LinearLayout.LayoutParams stateTextLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        stateTextLP.weight = 1;
                        stateTextLP.topMargin = AnjubaoUIUtils.dp2px(mContext, 12);
                        stateTextLP.bottomMargin = AnjubaoUIUtils.dp2px(mContext, 12);
                        stateTextLP.leftMargin = AnjubaoUIUtils.dp2px(mContext, 2);
                        stateDesc.setLayoutParams(stateTextLP);

                        LinearLayout.LayoutParams tipInformationLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        tipInformationLP.topMargin = AnjubaoUIUtils.dp2px(mContext, 12);
                        tipInformationLP.bottomMargin = AnjubaoUIUtils.dp2px(mContext, 12);
                        tipInformationLP.rightMargin = AnjubaoUIUtils.dp2px(mContext, 12);
                        tipInformation.setLayoutParams(tipInformationLP);
                        mLinearLayout.addView(name);
                        mLinearLayout.addView(stateDesc);
                        mLinearLayout.addView(tipInformation);

                        HashMap<String,IMTextView> textviews = new HashMap<String, IMTextView>();
                        textviews.put("name",name);
                        textviews.put("stateDesc",stateDesc);
                        textviews.put("tipInformation",tipInformation);
                        mViewHolder.textViewSets.put(i,textviews);
                    } else {
                        name = mViewHolder.textViewSets.get(i).get("name");
                        stateDesc = mViewHolder.textViewSets.get(i).get("stateDesc");
                        tipInformation = mViewHolder.textViewSets.get(i).get("tipInformation");
                        name.setVisibility(View.GONE);
                        stateDesc.setVisibility(View.GONE);
                        tipInformation.setVisibility(View.GONE);
                    }
                    // Each field is shown and filled only when it is non-empty.
                    if (!TextUtils.isEmpty(anjubaoAttachListItemVos.get(i).getName())) {
                        name.setText(anjubaoAttachListItemVos.get(i).getName());
                        name.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(anjubaoAttachListItemVos.get(i).getStateDesc())) {
                        stateDesc.setText(anjubaoAttachListItemVos.get(i).getStateDesc());
                        stateDesc.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(anjubaoAttachListItemVos.get(i).getTipInformation())) {
                        tipInformation.setText(anjubaoAttachListItemVos.get(i).getTipInformation());
                        tipInformation.setVisibility(View.VISIBLE);
                    }

                    IMImageView jump;
                    // The arrow is added once per index, after the three text views, so it is the
                    // last child at the row's right end.
                    if (!mViewHolder.imageViewSets.containsKey(i)){
                        jump = new IMImageView(mContext);
                        jump.setImageResource(R.drawable.setting_right_arrow);
                        LinearLayout.LayoutParams jumpLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        jumpLP.topMargin = AnjubaoUIUtils.dp2px(mContext, 14);
                        jumpLP.bottomMargin = AnjubaoUIUtils.dp2px(mContext, 12);
                        jumpLP.rightMargin = AnjubaoUIUtils.dp2px(mContext, 12);
                        jump.setLayoutParams(jumpLP);
                        mLinearLayout.addView(jump);
                        mViewHolder.imageViewSets.put(i,jump);
                    }

                    // The demand-assign id is kept on the row view for the click listener. Any
                    // attachment without an id hides the whole attachment block, even if earlier
                    // attachments were shown.
                    if(!TextUtils.isEmpty(anjubaoAttachListItemVos.get(i).getDemandAssignId())){
                        mLinearLayout.setTag(R.integer.system_msg_attach_layout_tag, anjubaoAttachListItemVos.get(i).getDemandAssignId());
                    }else{
                        mViewHolder.attachLayout.setVisibility(View.GONE);
                    }
                    Logger.d("dgztest", "DemandAssignId:"+anjubaoAttachListItemVos.get(i).getDemandAssignId());
                    // A new listener replaces the old one on every bind. It reads the id from the
                    // row's tag at click time and starts AnjubaoDetailActivity for result with
                    // request code 1, passing the id as "intent_flag_demandid".
                    mLinearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent jumpDetail = new Intent(mContext, AnjubaoDetailActivity.class);
                            jumpDetail.putExtra("intent_flag_demandid", view.getTag(R.integer.system_msg_attach_layout_tag).toString());
                            ((Activity) mContext).startActivityForResult(jumpDetail, 1);
                        }
                    });
                }
                // Keys in attachItems always run contiguously from 0, so walking up from the
                // current count reaches every surplus row. Example: a row view that last showed 3
                // attachments (0, 1, 2) is rebound to a message with 1, so rows 1 and 2 and their
                // dividers are hidden, and the loop stops at 3.
                for (int i = anjubaoAttachListItemVos.size(); mViewHolder.attachItems.containsKey(i); i++) {
                    mViewHolder.attachItems.get(i).setVisibility(View.GONE);
                    if (mViewHolder.attachCuts.containsKey(i)) {
                        mViewHolder.attachCuts.get(i).setVisibility(View.GONE);
                    }
                }
            }else{
            	mViewHolder.attachLayout.setVisibility(View.GONE);
            }
        }else{
        	mViewHolder.attachLayout.setVisibility(View.GONE);
        }

        // The last message has no bottom divider. Both branches are set because the row may be
        // recycled from another position.
        if (position == getCount() - 1) {//最后一条数据 底部无分割线
              mViewHolder.cut.setVisibility(View.INVISIBLE);
          } else {
              mViewHolder.cut.setVisibility(View.VISIBLE);
          }
        return convertView;
    }

    /**
     * Copies the items into the existing list, replacing what was there, then redraws. data must
     * be non-null.
     */
    public void changeData(ArrayList<AnjubaoSystemMsgVo> data) {
        mList.clear();
        mList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * The single-view fields come from the inflated layout. The maps hold views built in code for
     * each attachment index: row layouts, dividers, the name/stateDesc/tipInformation text views,
     * and arrows.
     */
    private class ViewHolder {
        private IMTextView title;
        private IMTextView time;
        private IMTextView content;
        private IMLinearLayout attachLayout;
        private HashMap<Integer, IMLinearLayout> attachItems;
        private HashMap<Integer, IMView> attachCuts;
        private HashMap<Integer, HashMap<String, IMTextView>> textViewSets;
        private IMTextView attachTitle;
        private HashMap<Integer, IMImageView> imageViewSets;
        private IMView cut;
    }
}
