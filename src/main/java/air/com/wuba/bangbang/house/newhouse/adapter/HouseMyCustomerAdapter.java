/*
 * Adapter that lists customers: each HouseMyCustomerVo row shows user name, building name,
 * progress type and a formatted progress time. A state layout's background is picked from the
 * entry's progcolor. A phone icon opens the dialer with the customer's number. Rows reuse a
 * ViewHolder kept in the view tag, and setData swaps the list and redraws.
 */
package air.com.wuba.bangbang.house.newhouse.adapter;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.house.model.vo.HouseMyCustomerVo;
import air.com.wuba.bangbang.life.utils.TimeUtils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

public class HouseMyCustomerAdapter extends BaseAdapter {
    private List<HouseMyCustomerVo> mData;
    private Context mContext;
    private LayoutInflater layoutInflater;

    public HouseMyCustomerAdapter(Context context, List<HouseMyCustomerVo> vo) {
        this.mContext = context;
        this.mData = vo;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps the given list reference, not a copy, and redraws every row.
     */
    public void setData(List<HouseMyCustomerVo> vo) {
        this.mData = vo;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v;
        ViewHolder holder;
        layoutInflater = LayoutInflater.from(this.mContext);
        if (convertView == null) {
            holder = new ViewHolder();
            v = layoutInflater.inflate(R.layout.house_my_customer_item, null);
            holder.mBuildName = (TextView) v.findViewById(R.id.my_customer_item_buildname);
            // Container whose background colour marks the customer's state; it is set only by the
            // progcolor check below.
            holder.view = v.findViewById(R.id.house_my_customer_state_layout);
            holder.mProgeType = (TextView) v.findViewById(R.id.my_customer_item_ustate);
            holder.mTime = (TextView) v.findViewById(R.id.my_customer_item_utime);
            holder.mUserName = (TextView) v.findViewById(R.id.my_customer_item_uname);
            holder.mUserTel = (ImageView) v.findViewById(R.id.my_customer_item_calluser);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            v = convertView;
        }

        holder.mUserName.setText(mData.get(position).getUserName());
        holder.mBuildName.setText(mData.get(position).getBuildName());
        // getProgtime must be a numeric string of epoch milliseconds; Long.valueOf throws
        // NumberFormatException otherwise.
        holder.mTime.setText(TimeUtils.compareTodayAndFormatString(new Date(Long.valueOf(mData.get(position).getProgtime()))));
        holder.mProgeType.setText(mData.get(position).getProgtype());

        // Only "1" and "0" set a background; any other value sets none, and the row keeps its
        // current background.
        if ("1".equals(mData.get(position).getProgcolor())) {
            holder.view.setBackgroundResource(R.drawable.house_my_customer_state_background_daochang);
        } else if ("0".equals(mData.get(position).getProgcolor())) {
            holder.view.setBackgroundResource(R.drawable.house_my_customer_state_background_guoqi);
        }

        // A new listener is set on every bind and replaces the one from the row's earlier use. It
        // reads mData at click time, so it uses whatever list is current at that index.
        holder.mUserTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                        .parse("tel:" + mData.get(position).getUserTel()));
                // The intent is started from the application object rather than an Activity, which
                // requires FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                App.getApp().startActivity(intent);
                Logger.trace("house_new_house_my_customer_list_tel");

            }
        });

        return v;
    }

    public static class ViewHolder {
        public TextView mBuildName;
        public TextView mUserName;
        public TextView mProgeType;
        public TextView mTime;
        public View view;

        public ImageView mUserTel;
    }
}
