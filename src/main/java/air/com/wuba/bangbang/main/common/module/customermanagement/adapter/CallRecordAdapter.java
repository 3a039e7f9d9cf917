/*
 * Binds a list of ContactEntity call records to list rows, reusing inflated rows through a
 * ViewHolder kept in each row's tag. Each row shows the contact's name, or the number when the
 * name is null or empty, and sets icon and colour from the record type. The linked customer card
 * fields appear only when the record carries a CustomerEntity. The click listener given to the
 * constructor is attached to every row's add-customer area. That area is tagged with the row's
 * entity and, under R.id.common_add_customer_layout, with a string key naming which action
 * applies.
 */
package air.com.wuba.bangbang.main.common.module.customermanagement.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.main.common.module.customermanagement.bean.ContactEntity;
import air.com.wuba.bangbang.main.common.module.customermanagement.bean.CustomerEntity;
import air.com.wuba.bangbang.utils.StringUtils;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CallRecordAdapter extends BaseAdapter {
    /**
     * Backing list read directly by getCount, getItem and getView, so it must not be null while
     * the adapter is attached.
     */
    private ArrayList<ContactEntity> mList;
    private final Context mContext;
    /**
     * Shared by every row's add-customer layout; it receives the clicked view, whose two tags
     * carry the entity and the action key.
     */
    private final View.OnClickListener clickListener;

    public CallRecordAdapter(ArrayList<ContactEntity> list, Context context, View.OnClickListener listener) {
        this.mList = list;
        this.mContext = context;
        this.clickListener = listener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids do not stay with an entity when the list changes.
        return position;
    }

    /**
     * Replaces the list reference only; the list view shows the new data once notifyDataSetChanged
     * is called.
     */
    public void setList(ArrayList<ContactEntity> mList) {
        this.mList = mList;
    }

    /**
     * Returns the same list object the adapter reads, so changes made to it appear in later
     * getView calls.
     */
    public List getList() {
        return mList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;
        // No row to recycle: inflate one, look up its child views once and keep them in a
        // ViewHolder stored as the row's tag.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.customer_call_records_item, null);
            holder = new ViewHolder();
            holder.callIcon = (ImageView) view.findViewById(R.id.common_customer_iv_call_outgoing);
            holder.numberText = (TextView) view.findViewById(R.id.common_customer_tv_call_record_number);
            holder.demandText = (TextView) view.findViewById(R.id.common_customer_card_demand);
            holder.followText = (TextView) view.findViewById(R.id.common_customer_card_follow);
            holder.timeText = (TextView) view.findViewById(R.id.common_customer_card_time);
            holder.callTimeText = (TextView) view.findViewById(R.id.common_customer_tv_call_record_time);
            holder.addCustomerLayout = (RelativeLayout) view.findViewById(R.id.common_add_customer_layout);
            holder.addCustomerIcon = (ImageView) view.findViewById(R.id.common_customer_iv_add_customer);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ContactEntity entity = mList.get(position);
        // Type 2 shows the call icon with black text, type 3 hides it and paints the text red, and
        // type 1 or any other value hides it with black text. Every branch sets both properties
        // because a recycled row still holds the previous row's state.
        switch (entity.getType()) {
            case 1:
                holder.callIcon.setVisibility(View.INVISIBLE);
                holder.numberText.setTextColor(Color.BLACK);
                break;
            case 2:
                holder.callIcon.setVisibility(View.VISIBLE);
                holder.numberText.setTextColor(Color.BLACK);
                break;
            case 3:
                holder.callIcon.setVisibility(View.INVISIBLE);
                holder.numberText.setTextColor(Color.RED);
                break;
            default:
                holder.callIcon.setVisibility(View.INVISIBLE);
                holder.numberText.setTextColor(Color.BLACK);
                break;
        }
        holder.callTimeText.setText(entity.getShowDate());
        // When the name is null or empty the row shows the number instead.
        if (StringUtils.isNullOrEmpty(entity.getName())) {
            holder.numberText.setText(entity.getNumber());
        } else {
            holder.numberText.setText(entity.getName());
        }
        // Listener and entity tag are set on every call, not only for new rows, so a recycled row
        // never points at an older entity.
        holder.addCustomerLayout.setOnClickListener(clickListener);
        holder.addCustomerLayout.setTag(entity);
        CustomerEntity customerEntity = entity.getCustomerEntity();
        // With a linked customer, follow-up and time always show while demand stays hidden when it
        // is null or empty. The icon and action key switch to showing information.
        if (customerEntity != null) {
            if (StringUtils.isNullOrEmpty(customerEntity.getDemand())) {
                holder.demandText.setVisibility(View.GONE);
            } else {
                holder.demandText.setVisibility(View.VISIBLE);
            }
            holder.followText.setVisibility(View.VISIBLE);
            holder.timeText.setVisibility(View.VISIBLE);
            holder.demandText.setText(customerEntity.getDemand());
            holder.followText.setText(customerEntity.getFollowRecord());
            holder.timeText.setText(customerEntity.getTime());
            holder.addCustomerIcon.setImageResource(R.drawable.customer_info);
            // A keyed tag kept alongside the plain entity tag, so the listener can read both from
            // the same clicked view.
            holder.addCustomerLayout.setTag(R.id.common_add_customer_layout, "showInformation");
        } else {
            // Without a customer all three card fields are hidden, so text left over from a
            // recycled row is not seen, and the key asks for adding a customer card.
            holder.demandText.setVisibility(View.GONE);
            holder.followText.setVisibility(View.GONE);
            holder.timeText.setVisibility(View.GONE);
            holder.addCustomerIcon.setImageResource(R.drawable.add_coutomer_yellow);
            holder.addCustomerLayout.setTag(R.id.common_add_customer_layout, "addCustomerCard");
        }
        return view;
    }

    private class ViewHolder {
        /**
         * 主叫图标
         */
        private ImageView callIcon;
        /**
         * 号码
         */
        private TextView numberText;
        /**
         * 呼叫时间
         */
        private TextView callTimeText;
        /**
         * 客户卡片需求
         */
        private TextView demandText;
        /**
         * 客户卡片跟进
         */
        private TextView followText;
        /**
         * 客户卡片时间
         */
        private TextView timeText;
        /**
         * 添加客户布局
         */
        private RelativeLayout addCustomerLayout;
        /**
         * 添加客户图标
         */
        private ImageView addCustomerIcon;
    }
}
