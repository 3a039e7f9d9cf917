/*
 * Backs a list whose first row is always a header placeholder, followed by customer demand rows
 * and system message rows. The constructor and changeData both put the placeholder at position
 * zero before any data, so every list position is one higher than the item's index in the supplied
 * data. getItemViewType picks one of three row kinds per item. getView inflates a layout for each
 * kind, keeps a holder in a keyed view tag and rebinds that holder on every call. The header row
 * is never bound and is disabled for clicks.
 */
package air.com.wuba.bangbang.anjubao.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.anjubao.model.vo.MyCustomerItemVo;
import air.com.wuba.bangbang.anjubao.utils.StatusUtils;
import air.com.wuba.bangbang.common.utils.DateUtil;
import air.com.wuba.bangbang.common.utils.log.Logger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMTextView;

import java.util.ArrayList;

public class AnjubaoListAdapter extends BaseAdapter {
    /**
     * These values are the ListView view types and must stay between 0 and getViewTypeCount() - 1.
     */
    private static final int TITLE_ITEM_TYPE = 0;// 标题
    private static final int NORMAL_ITEM_TYPE = 1;// 普通需求item
    private static final int SYSTEM_ITEM_TYPE = 2;// 系统消息item

    private ArrayList<MyCustomerItemVo> mData;
    private Context mContext;
    private LayoutInflater mInflater;
    private StatusUtils statusUtils;

    public AnjubaoListAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = new ArrayList<MyCustomerItemVo>();
        mData.add(createItemVo());
        statusUtils = StatusUtils.getInstance();
    }

    private MyCustomerItemVo createItemVo() {
        MyCustomerItemVo itemVo = new MyCustomerItemVo();
        itemVo.setType("title");
        return itemVo;
    }

    /**
     * Clears and rebuilds the list so the header stays first; addAll copies the item references
     * into mData, so later changes to the argument list are not seen until the next call.
     */
    public void changeData(ArrayList<MyCustomerItemVo> data) {
        mData.clear();
        mData.add(createItemVo());
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they are not stable across changeData.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // An item whose type is "title" is the header. Otherwise an itemType of 1 selects the
        // system message layout and any other value selects the customer layout: itemType 1 yields
        // view type 2, and itemType 0 yields view type 1.
        int type = NORMAL_ITEM_TYPE;
        MyCustomerItemVo itemVo = mData.get(position);
        if ("title".equals(itemVo.getType())) {
            type = TITLE_ITEM_TYPE;
        } else if (NORMAL_ITEM_TYPE == itemVo.getItemType()) {
            type = SYSTEM_ITEM_TYPE;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only the header placeholder is disabled, so taps on it are ignored.
        return !"title".equals(mData.get(position).getType());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View v = null;
        int type = getItemViewType(position);
        // ListView hands back a recycled convertView only for the same view type, so its holder
        // tag matches the layout chosen below.
        if (convertView == null) {
            if (type == TITLE_ITEM_TYPE) {
                // The header layout has no holder and is never bound below; its content comes from
                // the layout alone.
                v = mInflater.inflate(R.layout.anjubao_main_listview_item_textview, null);
            } else if (type == NORMAL_ITEM_TYPE) {
                v = inflateListView(position, viewGroup);
            } else if (type == SYSTEM_ITEM_TYPE) {
                v = inflateListViewWithSystemMsg(position, viewGroup);
            }
        } else {
            v = convertView;
        }

        if (type == NORMAL_ITEM_TYPE) {
            MyCustomerItemVo itemVo = mData.get(position);
            // Refreshed on every bind, so a recycled row always carries the item it currently
            // shows.
            v.setTag(R.integer.history_demand_itemview_tag, itemVo);
            CustomerListViewHolder viewHolder = (CustomerListViewHolder) v.getTag(R.integer.history_demand_holder_tag);
            Logger.d("zhangyan", "viewHolder=" + viewHolder);
            if (itemVo != null) {
                // The same seven-character cut as the demand pager: a ten-character name shows
                // only its first seven characters.
                viewHolder.nameText.setText(itemVo.getName().substring(0,
                        itemVo.getName().length() > 7 ? 7 : itemVo.getName().length()));

                try {
                    // Seconds are scaled to milliseconds, and any formatting failure blanks the
                    // time.
                    viewHolder.timeText.setText(DateUtil.formatDateYesterday(itemVo.getTime() * 1000L));
                } catch (Exception e) {
                    viewHolder.timeText.setText("");
                }

                // Both branches set visibility, because a recycled row may still show the previous
                // item's dot.
                if (itemVo.getIsShowRed()) {
                    viewHolder.isShowRed.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.isShowRed.setVisibility(View.GONE);
                }

                viewHolder.stateValueText.setText(itemVo.getStatusDesc());
                viewHolder.stateKeyText.setText(itemVo.getStatusName());

                viewHolder.demandImag.setBackgroundResource(R.drawable.anjubao_status_demand_desc);
                viewHolder.demandDescText.setText(itemVo.getDemandDesc());

                String status = itemVo.getStatus();
                try {
                    // A status with no icon entry makes the lookup return null, and the resulting
                    // NullPointerException selects a fallback icon.
                    viewHolder.statusImag.setBackgroundResource(StatusUtils.sHistoryStatusMap.get(status).intValue());
                } catch (NullPointerException e) {
                    viewHolder.statusImag.setBackgroundResource(R.drawable.anjubao_status_orded);
                }

            }
        } else if (type == SYSTEM_ITEM_TYPE) {// 系统消息
            MyCustomerItemVo itemVo = mData.get(position);
            v.setTag(R.integer.history_demand_itemview_tag, itemVo);
            SystemMsgViewHolder viewHolder = (SystemMsgViewHolder) v.getTag(R.integer.history_system_msg_holder_tag);
            Logger.d("dgz", "viewHolder=" + viewHolder);
            if (itemVo != null) {
                viewHolder.systemMsgNameText.setText(itemVo.getName());
                try {
                    viewHolder.systemMsgTimeText.setText(DateUtil.formatDateYesterday(itemVo.getTime() * 1000L));
                } catch (Exception e) {
                    viewHolder.systemMsgTimeText.setText("");
                }

                if (itemVo.getIsShowRed()) {
                    viewHolder.systemMsgIsShowRed.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.systemMsgIsShowRed.setVisibility(View.GONE);
                }
                // The system icon is set on every bind because recycled rows reuse this layout.
                viewHolder.systemMsgImag.setBackgroundResource(R.drawable.ajb_system_msg);
                viewHolder.systemMsgContent.setText(itemVo.getStatusDesc());
            }
        }
        return v;
    }

    /**
     * Holds the cached view lookups for one customer row, stored under history_demand_holder_tag
     * by inflateListView.
     */
    class CustomerListViewHolder {
        private IMTextView nameText;// 用户名称
        private IMTextView timeText;// 合作时间
        private IMImageView isShowRed;// 是否显示红点
        private IMTextView stateKeyText;// 合作状态key
        private IMTextView stateValueText;// 合作状态value
        private IMImageView statusImag;// 合作状态图标
        private IMTextView demandKeyText;// 需求复述key
        private IMTextView demandDescText;// 需求复述
        private IMImageView demandImag;// 需求复述图标
    }

    /**
     * 布局样式
     */
    private View inflateListView(int position, ViewGroup viewGroup) {
        // Inflated without a parent, so layout attributes on the XML root are dropped and ListView
        // supplies default row layout parameters.
        View v = mInflater.inflate(R.layout.anjubao_my_customer_item, null);
        CustomerListViewHolder viewHolder = new CustomerListViewHolder();
        viewHolder.nameText = (IMTextView) v.findViewById(R.id.anjubao_my_customer_name);
        viewHolder.timeText = (IMTextView) v.findViewById(R.id.anjubao_my_customer_time);
        viewHolder.stateKeyText = (IMTextView) v.findViewById(R.id.anjubao_my_customer_state_key);
        viewHolder.stateValueText = (IMTextView) v.findViewById(R.id.anjubao_my_customer_state_value);
        viewHolder.statusImag = (IMImageView) v.findViewById(R.id.anjubao_status_icon);
        viewHolder.demandKeyText = (IMTextView) v.findViewById(R.id.anjubao_my_customer_demand_key);
        viewHolder.demandDescText = (IMTextView) v.findViewById(R.id.anjubao_my_customer_demand_value);
        viewHolder.demandImag = (IMImageView) v.findViewById(R.id.anjubao_demand_icon);
        viewHolder.isShowRed = (IMImageView) v.findViewById(R.id.anjubao_red);
        // A keyed tag, so it can sit alongside the item tag that getView sets.
        v.setTag(R.integer.history_demand_holder_tag, viewHolder);
        return v;
    }

    /**
     * Holds the cached view lookups for one system message row, stored under
     * history_system_msg_holder_tag.
     */
    class SystemMsgViewHolder {
        private IMTextView systemMsgNameText;// 系统消息名称
        private IMImageView systemMsgImag;// 系统消息图标
        private IMTextView systemMsgTimeText;// 系统消息时间
        private IMImageView systemMsgIsShowRed;// 系统消息是否显示红点
        private IMTextView systemMsgContent;// 系统消息内容
    }

    /**
     * 布局样式
     */
    private View inflateListViewWithSystemMsg(int position, ViewGroup viewGroup) {
        View v = mInflater.inflate(R.layout.anjubao_system_msg_type_item, null);
        SystemMsgViewHolder viewHolder = new SystemMsgViewHolder();
        viewHolder.systemMsgNameText = (IMTextView) v.findViewById(R.id.anjubao_system_msg_name);// 系统消息名称
        viewHolder.systemMsgTimeText = (IMTextView) v.findViewById(R.id.anjubao_system_msg_time);// 系统消息时间
        viewHolder.systemMsgImag = (IMImageView) v.findViewById(R.id.anjubao_system_msg_icon);// 系统消息图标
        viewHolder.systemMsgContent = (IMTextView) v.findViewById(R.id.anjubao_system_msg_content);// 系统消息内容
        viewHolder.systemMsgIsShowRed = (IMImageView) v.findViewById(R.id.anjubao_system_msg_red);// 系统消息是否显示红点
        // Uses a different key from the customer holder, so getView reads the holder that matches
        // this layout.
        v.setTag(R.integer.history_system_msg_holder_tag, viewHolder);
        return v;
    }

}
