/*
 * Supplies rows for a single-selection list in which each row shows text from the abstract
 * getItemText and is styled according to one selected position. Subclasses decide the text.
 * Callers fill mData through setData and pick a row through setSelectedPosition, which redraws the
 * rows; setData alone does not. getView inflates or recycles a row, fills its text, then applies
 * one of three stylings: nothing selected, this row selected, or another row selected.
 */
package com.dortefen.bangbang.uicomponents.dialog.actionsheets.doublelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortefen.bangbang.uicomponents.R;
import com.dortefen.bangbang.uicomponents.base.IMTextView;
import com.dortefen.bangbang.uicomponents.base.IMView;

import java.util.ArrayList;

/**
 * 基础ListAdapter
 * 
 */
public abstract class BaseItemAdapter<T> extends BaseAdapter {
    
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * -1 means no row is selected. Any other value is the position drawn as selected, and it is
     * not checked against the data size.
     */
    private int mSelectedPosition = -1;
    
    protected ArrayList<T> mData = new ArrayList<T>();
    
    public BaseItemAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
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
        // Every row reports id 0, so item-click listeners should identify rows by position.
        return 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row already carries its ViewHolder in its tag, so only a freshly inflated row
        // looks up its child views.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.actionsheet_double_listitem, parent, false);
            holder = new ViewHolder();
            holder.titleView = (IMTextView) convertView.findViewById(R.id.selector_item_title);
            holder.dividerView = (IMView) convertView.findViewById(R.id.list_divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        holder.titleView.setText(getItemText(position));
        
        // Each branch sets the background, divider and text color, so a recycled row never keeps
        // the styling of the row it showed before. With selection 2, row 2 is white with the
        // selected text color, rows 0, 1 and 3 get the title background color, and no row shows a
        // divider.
        if (mSelectedPosition == -1) {
            convertView.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
            holder.dividerView.setVisibility(View.VISIBLE);
            holder.titleView.setTextColor(mContext.getResources().getColor(R.color.ui_listview_item_text_color));
        } else {
            if (position == mSelectedPosition) {
                convertView.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
                holder.dividerView.setVisibility(View.GONE);
                holder.titleView.setTextColor(mContext.getResources().getColor(R.color.ui_listview_item_text_select_color));
            } else {
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.ui_action_sheet_title_bg_color));
                holder.dividerView.setVisibility(View.GONE);
                holder.titleView.setTextColor(mContext.getResources().getColor(R.color.ui_listview_item_text_color));
            }
        }
        
        return convertView;
    }
    
    public abstract String getItemText(int position);
    
    private static class ViewHolder {
        public IMTextView titleView;
        
        public IMView dividerView;
    }
    
    /**
     * Only replaces the list reference and does not redraw. A later notifyDataSetChanged, such as
     * the one in setSelectedPosition, is needed to show the new data.
     */
    public void setData(ArrayList<T> data) {
        mData = data;
    }
    
    public ArrayList<T> getData() {
        return mData;
    }
    
    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }
}
