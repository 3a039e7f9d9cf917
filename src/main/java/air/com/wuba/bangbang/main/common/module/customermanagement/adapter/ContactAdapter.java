/*
 * Binds ContactEntity items to selectable rows, recycling rows through a ViewHolder stored as each
 * row's tag. Each row shows the contact's name, or the number when the name is null or empty, next
 * to a check box image chosen from the entity's selected flag. The adapter only reads that flag,
 * so a changed flag shows once the list view redraws the row. setList and getList expose the
 * backing list.
 */
package air.com.wuba.bangbang.main.common.module.customermanagement.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.main.common.module.customermanagement.bean.ContactEntity;
import air.com.wuba.bangbang.utils.StringUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends BaseAdapter {
    /**
     * Backing list read directly by getCount, getItem and getView; it must not be null while
     * attached.
     */
    private ArrayList<ContactEntity> mList;
    private final Context mContext;


    public ContactAdapter(ArrayList<ContactEntity> list, Context context) {
        this.mList = list;
        this.mContext = context;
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
        // The id equals the position, so it does not follow an entity when the list changes.
        return position;
    }

    /**
     * Replaces the list reference only; the view shows the new data after notifyDataSetChanged.
     */
    public void setList(ArrayList<ContactEntity> mList) {
        this.mList = mList;
    }

    public List getList() {
        return mList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = convertView;
        // No recycled row: inflate one and cache its two child views in a ViewHolder tag.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.common_customer_send_sms_item, null);
            holder = new ViewHolder();
            holder.checkIcon = (ImageView) view.findViewById(R.id.common_customer_iv_send_sms_check);
            holder.numberText = (TextView) view.findViewById(R.id.common_customer_tv_send_sms_number);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ContactEntity entity = mList.get(position);
        if (StringUtils.isNullOrEmpty(entity.getName())) {
            holder.numberText.setText(entity.getNumber());
        } else {
            holder.numberText.setText(entity.getName());
        }
        // Both branches set the image so a recycled row never keeps the previous contact's check
        // state.
        if (entity.isSelected()) {
            holder.checkIcon.setImageResource(R.drawable.checkboxfront);
        } else {
            holder.checkIcon.setImageResource(R.drawable.checkboxback);
        }
        return view;
    }

    private class ViewHolder {
        /**
         * 选中框
         */
        private ImageView checkIcon;
        /**
         * 号码
         */
        private TextView numberText;
    }
}
