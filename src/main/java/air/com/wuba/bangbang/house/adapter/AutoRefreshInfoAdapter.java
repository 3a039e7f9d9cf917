/*
 * Binds each AutoRefreshRechargeInfo in a RefreshRechargeInfo into a row that shows days, total
 * refresh count and a price string, and highlights one focused row. getCount and getView read the
 * list directly from the info object, so a null info gives zero rows.
 */
package air.com.wuba.bangbang.house.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.vo.AutoRefreshRechargeInfo;
import air.com.wuba.bangbang.common.model.vo.RefreshRechargeInfo;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AutoRefreshInfoAdapter extends BaseAdapter {

    /**
     * Defaults to 0, so the first row is highlighted until setfocusePosition is called.
     */
    private int mFocusPosition;
    private RefreshRechargeInfo mRefreshRechargeInfo;
    private Context mContext;

    public AutoRefreshInfoAdapter(Context context, RefreshRechargeInfo mInfo) {
        this.mRefreshRechargeInfo = mInfo;
        this.mContext = context;
    }

    /**
     * Only stores the position; the highlight moves when the rows are next rebound.
     */
    public void setfocusePosition(int mposition) {
        this.mFocusPosition = mposition;
    }

    @Override
    public int getCount() {
        return mRefreshRechargeInfo == null ? 0 : mRefreshRechargeInfo.getAutoRefreshRechargeInfoList().size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private static class Holder {
        public TextView autorefreshinfo;
        public TextView autorefreshprice;
        public RelativeLayout layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        if (mRefreshRechargeInfo != null) {
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.autorefreshinfo_list, null);
                holder.autorefreshinfo = (TextView) convertView.findViewById(R.id.autorefresh_times);
                holder.autorefreshprice = (TextView) convertView.findViewById(R.id.autorefresh_price);
                holder.layout = (RelativeLayout) convertView.findViewById(R.id.listitemlayout);

            } else {
                holder = (Holder) convertView.getTag();
            }
            // Both values go through Integer.decode, so a leading 0x is read as hex and a leading
            // 0 as octal; a non-numeric value throws NumberFormatException.
            int refreshcount = Integer.decode(mRefreshRechargeInfo.getAutoRefreshRechargeInfoList().get(position).getmDayRefreshCount());
            int days = Integer.decode(mRefreshRechargeInfo.getAutoRefreshRechargeInfoList().get(position).getDays());
            // Total refreshes are the per-day count times the days. For example, 3 per day for 7
            // days gives "21", shown as 7 plus the day label, a slash, then 21 plus the time
            // label.
            String countstr = String.valueOf(refreshcount * days);
            String daysstr = mRefreshRechargeInfo.getAutoRefreshRechargeInfoList().get(position).getDays() + mContext.getResources().getString(R.string.day_str_listitem);
            String refreshcountstr = countstr + mContext.getResources().getString(R.string.time_str_listitem);
            String infostr = daysstr + "/" + refreshcountstr;
            holder.autorefreshinfo.setText(infostr);
            String priceinfostr = mRefreshRechargeInfo.getAutoRefreshRechargeInfoList().get(position).getValueString();
            holder.autorefreshprice.setText(priceinfostr);
            // Each bind sets the background one way or the other, so a recycled view never keeps
            // an old highlight.
            if (position == mFocusPosition) {
                holder.layout.setBackgroundResource(R.drawable.auturefresh_listitemselected_background);
            } else {
                holder.layout.setBackgroundColor(Color.WHITE);
            }
            // The holder is tagged on each bind; reuse reads it back in the else branch above.
            convertView.setTag(holder);
            view = convertView;
        }
        return view;
    }
}
