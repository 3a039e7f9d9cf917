/*
 * Shows each element of a list as a text row in a list view: a BaseFilterEntity row shows its name
 * and a String row shows its text. Each row caches its views in a holder stored as the view's tag,
 * so recycled rows skip the lookups. At bind time the listener from setOnClickListener goes on
 * every row's text view, and the element goes in that view's tag, so one listener can tell which
 * element was tapped. updateDataset replaces the list and redraws.
 */
package com.dortefen.bangbang.uicomponents.filtercomponent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.IMView;
import com.dortefen.bangbang.uicomponents.R;
import com.dortefen.bangbang.uicomponents.filterentities.BaseFilterEntity;

import java.util.ArrayList;

public class IMExFilterListAdapter<T> extends BaseAdapter {
    private Context mContext;
    private ArrayList<T> mDataset;
    private View.OnClickListener mOnClickListener;

    /**
     * Leaves the list null, so updateDataset has to supply one before getCount or getItem read it.
     */
    public IMExFilterListAdapter(Context mContext) {
        this(mContext, null);
    }

    public IMExFilterListAdapter(Context mContext, ArrayList<T> mDataset) {
        this.mContext = mContext;
        this.mDataset = mDataset;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    public void updateDataset(ArrayList<T> dataset) {
        this.mDataset = dataset;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.mDataset.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mDataset.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating against the parent without attaching it applies the parent's layout
            // parameters, while the list view adds the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.filter_component_item, parent, false);
            holder = new ViewHolder();
            holder.tv_filter_item = (IMTextView) convertView.findViewById(R.id.tv_filter_item);
            holder.iv_filter_border = (IMView) convertView.findViewById(R.id.iv_filter_border);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the first row hides its border, so the border separates each row from the one
        // above. Both branches are needed because a recycled row keeps its last visibility.
        if (position == 0) {
            holder.iv_filter_border.setVisibility(View.GONE);
        } else {
            holder.iv_filter_border.setVisibility(View.VISIBLE);
        }

        if (this.mDataset.size() > position) {
            T itemEntity = this.mDataset.get(position);
            if (itemEntity instanceof BaseFilterEntity) {
                BaseFilterEntity filterEntity = (BaseFilterEntity) itemEntity;
                holder.tv_filter_item.setText(filterEntity.getmName());
            } else if (itemEntity instanceof String) {
                holder.tv_filter_item.setText(itemEntity.toString());
            }

            holder.tv_filter_item.setOnClickListener(mOnClickListener);
            holder.tv_filter_item.setTag(itemEntity);
        }

        return convertView;
    }

    static class ViewHolder {
        IMTextView tv_filter_item;
        IMView iv_filter_border;
    }
}
