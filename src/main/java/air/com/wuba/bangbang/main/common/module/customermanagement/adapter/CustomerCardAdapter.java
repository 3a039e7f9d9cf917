/*
 * Shows CustomerEntity items as cards with name, demand, follow-up record and time, recycling rows
 * through a ViewHolder held in each row's tag. The name falls back to the phone when it is null or
 * empty. The call and SMS areas of every card share the one click listener given to the
 * constructor, and both carry the customer's phone as their tag. The listener can therefore tell
 * the two apart only by which view was clicked, not by the tag.
 */
package air.com.wuba.bangbang.main.common.module.customermanagement.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.main.common.module.customermanagement.bean.CustomerEntity;
import air.com.wuba.bangbang.utils.StringUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomerCardAdapter extends BaseAdapter {
    private ArrayList<CustomerEntity> mList;
    private Context mContext;
    /**
     * Shared by the phone and SMS layouts of every card.
     */
    private View.OnClickListener mOnClickListener;

    /**
     * 构造函数
     */
    public CustomerCardAdapter(ArrayList<CustomerEntity> list,
                               Context context, View.OnClickListener onClickListener) {
        this.mList = list;
        this.mContext = context;
        this.mOnClickListener = onClickListener;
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
        return position;
    }

    /**
     * The lint warning is suppressed because rows are inflated with no parent view.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = convertView;
        // No recycled row: inflate the card and cache its six child views in a ViewHolder tag.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.common_customer_card_item, null);
            holder = new ViewHolder();
            holder.nameText = (TextView) view
                    .findViewById(R.id.common_customer_card_name);
            holder.demandText = (TextView) view
                    .findViewById(R.id.common_customer_card_demand);
            holder.followText = (TextView) view
                    .findViewById(R.id.common_customer_card_follow);
            holder.timeText = (TextView) view
                    .findViewById(R.id.common_customer_card_time);
            holder.phoneLayout = (LinearLayout) view
                    .findViewById(R.id.common_customer_card_phone_layout);
            holder.smsLayout = (LinearLayout) view
                    .findViewById(R.id.common_customer_card_sms_layout);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        CustomerEntity entity = mList.get(position);
        String phone = entity.getPhone();
        String name = entity.getName();
        // A customer whose name is null or empty is shown by phone instead.
        if(StringUtils.isNullOrEmpty(name)){
            holder.nameText.setText(phone);
        } else {
            holder.nameText.setText(name);
        }
        // Set on every call, recycled rows included, so no card keeps an older customer's text.
        holder.demandText.setText(entity.getDemand());
        holder.followText.setText(entity.getFollowRecord());
        holder.timeText.setText(entity.getTime());
        // The phone string becomes the tag of both layouts; if getPhone returns null, both tags
        // are null.
        holder.phoneLayout.setOnClickListener(mOnClickListener);
        holder.phoneLayout.setTag(phone);
        holder.smsLayout.setOnClickListener(mOnClickListener);
        holder.smsLayout.setTag(phone);
        return view;
    }

    /**
     * Replaces the list reference only; the view shows the new data after notifyDataSetChanged.
     */
    public void setList(ArrayList<CustomerEntity> mList) {
        this.mList = mList;
    }

    private class ViewHolder {
        /**
         * 客户卡片昵称
         */
        private TextView nameText;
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
         * 打电话布局
         */
        private LinearLayout phoneLayout;
        /**
         * 发短信布局
         */
        private LinearLayout smsLayout;
    }
}
