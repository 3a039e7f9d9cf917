/*
 * Lists house entries by title in a row layout chosen by the caller, which must contain a TextView
 * with id common_select_house_list_item_text. The raw items list may hold
 * UserInfoData.InfoListBean or the other InfoListBean type. getView checks each element's runtime
 * class to choose the matching getTitle call. Rows are recycled through a ViewHolder stored as
 * each row's tag.
 */
package air.com.wuba.bangbang.main.common.module.customermanagement.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.frame.datasource.remote.bean.GanJiUserData;
import air.com.wuba.bangbang.frame.datasource.remote.bean.UserInfoData;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class HouseAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Row layout supplied by the caller and fixed for the adapter's lifetime.
     */
    private final int layoutResId;
    /**
     * Untyped list, so each element's class is checked before its title is read; it must not be
     * null while attached.
     */
    private ArrayList items;

    public ArrayList getItems() {
        return items;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    public HouseAdapter(Context context, int layoutResId, ArrayList items) {
        this.mContext = context;
        this.layoutResId = layoutResId;
        this.items = items;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = convertView;
        if (view == null) {
            // Inflates the caller's layout, so the title id must exist in it or nameText ends up
            // null.
            view = LayoutInflater.from(mContext).inflate(layoutResId, null);
            holder = new ViewHolder();
            holder.nameText = (TextView) view.findViewById(R.id.common_select_house_list_item_text);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // An element that matches neither type leaves the row's text as it was.
        if (items.get(position) instanceof UserInfoData.InfoListBean) {
            holder.nameText.setText(((UserInfoData.InfoListBean) items.get(position)).getTitle());
        } else if (items.get(position) instanceof GanJiUserData.InfoListBean) {
            holder.nameText.setText(((GanJiUserData.InfoListBean) items.get(position)).getTitle());
        }


        return view;
    }

    private class ViewHolder {
        private TextView nameText;
    }
}
