/*
 * Adapter that shows each item as one text row and colours at most one selected row differently.
 * Subclasses supply the text through getItemText. setData swaps the backing list, and
 * setSelectedPosition marks a row and redraws. Rows are inflated once and then reused through a
 * ViewHolder kept in the view tag.
 */
package com.dortefen.bangbang.uicomponents.dialog.actionsheets.singlelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortefen.bangbang.uicomponents.R;
import com.dortefen.bangbang.uicomponents.base.IMTextView;

import java.util.ArrayList;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    protected ArrayList<T> mData;
    /**
     * A value of -1 means no row is highlighted.
     */
    private int mSelectedPosition;

    public BaseListAdapter(Context context) {
        mData = new ArrayList<T>();
        mSelectedPosition = -1;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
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
        // Every item reports id 0, so the list cannot tell items apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;
        // A null convertView means no recycled row is available. Otherwise the holder stored in
        // the tag is reused, which skips findViewById.
        if (view == null) {
            view =  mInflater.inflate(R.layout.actionsheet_single_listitem, parent, false);
            holder = new ViewHolder();
            holder.title = (IMTextView)view.findViewById(R.id.selector_item_title);
            view.setTag(holder);
        }else {
            holder = (ViewHolder)view.getTag();
        }
        holder.title.setText(this.getItemText(position));
        // Example: with mSelectedPosition 2, row 2 gets the select colour and rows 0, 1 and 3 get
        // the normal colour. With -1, every row gets the normal colour.
        if (this.mSelectedPosition == -1) {
            holder.title.setTextColor(mContext.getResources().getColor(R.color.ui_listview_item_text_color));
        }else if(position == this.mSelectedPosition) {
            holder.title.setTextColor(mContext.getResources().getColor(R.color.ui_listview_item_text_select_color));
        }else {
            holder.title.setTextColor(mContext.getResources().getColor(R.color.ui_listview_item_text_color));
        }
        return view;
    }

    private static class ViewHolder {
        public IMTextView title;
    }

    /**
     * 返回子类需要显示的文本
     * @param postion
     * @return
     */
    public abstract String getItemText(int postion);

    /**
     * 设置数据
     * @param data
     */
    public void setData(ArrayList<T> data) {
        // Stores the given list as is and does not call notifyDataSetChanged, so the caller must
        // refresh the view afterwards, as SingleListSheet.refresh does.
        mData = data;
    }

    /**
     * 获取数据
     * @return
     */
    public ArrayList<T> getData() {
        return mData;
    }

    /**
     * 设置选中项
     */
    public void setSelectedPosition(int position) {
        this.mSelectedPosition = position;
        notifyDataSetChanged();
    }

}
