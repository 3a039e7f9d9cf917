/*
 * Backs a ListView with a String array of labels and an optional parallel array of icon resource
 * ids. getView reuses rows through a ViewHolder kept in each row's tag, then writes the label and,
 * when icons were given, the icon at the same index. setSelectedPosition records which index takes
 * the highlight branch the next time rows are bound.
 */
package com.dortefen.bangbang.uicomponents.multilistview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.R;

public class ImageListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private String[] items;
    private int[] iconResources;
    /**
     * -1 matches no row, so nothing is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    /**
     * When iconResources is not null, it must hold at least as many entries as items, because
     * getView indexes both arrays with the same position.
     */
    public ImageListAdapter(Context context, String[] items, int[] iconResources) {
        this.items = items;
        this.iconResources = iconResources;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.length;
    }

    /**
     * Returns the position itself, boxed as an Integer, not the label.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no recycled row is available, so a row is inflated and its
        // child views are looked up once and cached in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.common_linkagelist_view_mylist_item_with_image, parent, false);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.textview);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
            holder.colorLayout = (LinearLayout) convertView.findViewById(R.id.colorlayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set the background, so a recycled row does not keep the highlight of the
        // position it showed before.
        if (position == selectedPosition) {
            holder.textView.setTextColor(Color.BLUE);
            holder.colorLayout.setBackgroundColor(Color.LTGRAY);
        } else {
            holder.textView.setTextColor(Color.WHITE);
            holder.colorLayout.setBackgroundColor(Color.TRANSPARENT);
        }

        holder.textView.setText(items[position]);
        holder.textView.setTextColor(Color.BLACK);
        // A null icon array hides the image with GONE, so the row leaves no space for it.
        if (iconResources == null) {
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setBackgroundResource(iconResources[position]);
        }

        return convertView;
    }

    /**
     * Only stores the index and does not notify the adapter, so the change shows when the list
     * next rebinds its rows.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public static class ViewHolder {
        public LinearLayout colorLayout;
        public ImageView imageView;
        public TextView textView;
    }
}
