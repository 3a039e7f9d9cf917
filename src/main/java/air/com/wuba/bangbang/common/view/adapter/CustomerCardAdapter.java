/*
 * Binds CustomerEntity records to customer card rows, each holding a name, demand, follow record,
 * time, and phone and SMS buttons. Rows are reused through a Holder kept in the view tag. Both
 * buttons share one click listener and carry the customer's phone number as their tag. The
 * listener therefore tells customers apart by reading the tag of the clicked view rather than by
 * list position.
 */
package air.com.wuba.bangbang.common.view.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.main.common.module.customermanagement.bean.CustomerEntity;
import air.com.wuba.bangbang.common.utils.StringUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;

import java.util.ArrayList;

public class CustomerCardAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<CustomerEntity> mList;
    /**
     * Shared by the phone and SMS layouts of every row; it receives the clicked layout, whose tag
     * is that row's phone number.
     */
    private View.OnClickListener mOnClickListener;

    public CustomerCardAdapter(ArrayList<CustomerEntity> list, Context context, View.OnClickListener onClickListener) {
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

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder holder;

        if (convertView == null) {

            // Inflated without a parent, so the root's layout params are not applied against the
            // list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.common_customer_card_item, null);

            holder = new Holder();
            holder.mTvCustomerName = (IMTextView) convertView.findViewById(R.id.common_customer_card_name);
            holder.mTvDemand = (IMTextView) convertView.findViewById(R.id.common_customer_card_demand);
            holder.mTvFollow = (IMTextView) convertView.findViewById(R.id.common_customer_card_follow);
            holder.mTvTime = (IMTextView) convertView.findViewById(R.id.common_customer_card_time);
            holder.mIvPhoneLayout = (IMLinearLayout) convertView
                    .findViewById(R.id.common_customer_card_phone_layout);
            holder.mIvSmsLayout = (IMLinearLayout) convertView.findViewById(R.id.common_customer_card_sms_layout);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        CustomerEntity entity = mList.get(position);

        String phoneNumber = entity.getPhone();

        String name = entity.getName();
        // A null or empty name falls back to the phone number, so a customer with no name still
        // gets a visible title.
        if (StringUtils.isNullOrEmpty(name)) {
            holder.mTvCustomerName.setText(phoneNumber);
        } else {
            holder.mTvCustomerName.setText(name);
        }

        holder.mTvDemand.setText(entity.getDemand());
        holder.mTvFollow.setText(entity.getFollowRecord());
        holder.mTvTime.setText(entity.getTime());

        // The listener and tag are set on every bind, not only at inflation, because a recycled
        // row must carry the phone number of its new position.
        holder.mIvPhoneLayout.setOnClickListener(mOnClickListener);
        holder.mIvPhoneLayout.setTag(phoneNumber);

        holder.mIvSmsLayout.setOnClickListener(mOnClickListener);
        holder.mIvSmsLayout.setTag(phoneNumber);

        return convertView;
    }

    /**
     * Replaces the list without calling notifyDataSetChanged; the caller must trigger a refresh
     * before the new rows show.
     */
    public void setList(ArrayList<CustomerEntity> list) {
        this.mList = list;
    }

    private class Holder {

        private IMTextView mTvCustomerName;
        private IMTextView mTvDemand;
        private IMTextView mTvFollow;
        private IMTextView mTvTime;
        private IMLinearLayout mIvPhoneLayout;
        private IMLinearLayout mIvSmsLayout;
    }
}
