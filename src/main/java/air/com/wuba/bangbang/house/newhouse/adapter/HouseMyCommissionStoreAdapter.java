/*
 * Adapter that lists per-store commission totals, showing the store name, the over commission and
 * the to-be commission of each HouseMyCommissionStoreVo. Data arrives through setData or the void
 * method below, and neither notifies the list, so the caller has to call notifyDataSetChanged
 * afterwards. With no data, getCount reports zero rows, and getView inflates from the parent's
 * context when no context was stored.
 */
package air.com.wuba.bangbang.house.newhouse.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.house.model.vo.HouseMyCommissionStoreVo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class HouseMyCommissionStoreAdapter extends BaseAdapter {
    private Context context;
    private List<HouseMyCommissionStoreVo> mData;
    private LayoutInflater layoutInflater;

    /**
     * This is a void method, not a constructor, so context and mData stay null until it is called;
     * until then getCount reports no rows and getView uses the parent's context.
     */
    public void HouseMyCommissionAdapter(Context context, List<HouseMyCommissionStoreVo> vo){
        this.context = context;
        this.mData = vo;
    }
    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView never asks getView or getItem for a row
        // before data is set.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // The list is not checked for null here; this holds because positions come from getCount,
        // which is 0 while the list is null.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only replaces the reference; the list does not redraw until notifyDataSetChanged is called.
     */
    public void setData(List<HouseMyCommissionStoreVo> vo){
        this.mData = vo;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;
        ViewHolder holder = null;
        // Uses the stored context if the void method set one, otherwise the parent's context.
        layoutInflater = LayoutInflater.from(context != null ? context : parent.getContext());
        if(null == convertView) {
            holder = new ViewHolder();
            v = layoutInflater.inflate(R.layout.new_house_my_commission_first_item, null);
            holder.storeShowName = (TextView) v.findViewById(R.id.new_house_commission_store_sname);
            holder.overCommission = (TextView) v.findViewById(R.id.new_house_commission_store_overcommission);
            holder.tobeCommission = (TextView) v.findViewById(R.id.new_house_commission_store_tobecommission);
            v.setTag(holder);
        } else {
            // Recycled rows reuse the ViewHolder stored at inflation, so only the three texts are
            // rebound.
            holder = (ViewHolder) convertView.getTag();
            v = convertView;
        }
        // Each getter is passed straight to setText, so its text is shown as given with no
        // formatting.
        holder.storeShowName.setText(mData.get(position).getStoreshowname());
        holder.overCommission.setText(mData.get(position).getOvercommission());
        holder.tobeCommission.setText(mData.get(position).getTobecommission());
        return v;
    }

    public static class ViewHolder{
        public TextView storeShowName;
        public TextView overCommission;
        public TextView tobeCommission;
    }
}
