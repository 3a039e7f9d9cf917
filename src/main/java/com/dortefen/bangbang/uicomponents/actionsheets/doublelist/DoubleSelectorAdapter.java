/*
 * Base adapter for the rows of the two-level sheet: it holds the row data and one selected
 * position, and subclasses only supply each row's text through displayContent. getView reuses
 * recycled rows through a holder kept in the view tag and styles each row from the selected
 * position. Callers change the selection through notifyDataSetChanged(int), which stores it and
 * redraws in one step.
 */
package com.dortefen.bangbang.uicomponents.actionsheets.doublelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.IMView;
import com.dortefen.bangbang.uicomponents.R;

import java.util.ArrayList;

public abstract class DoubleSelectorAdapter<T> extends BaseAdapter {
    /**
     * Starts empty, so getCount is 0 before setData; setData stores the caller's list itself, and
     * a null list would make getCount throw.
     */
    protected ArrayList<T> mData = new ArrayList<T>();

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * 被选中条目的位置
     */
    private int mSelectedPosition = -1;

    public DoubleSelectorAdapter(Context ctx) {
        this.mContext = ctx;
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A new row is inflated and its views cached in a holder on the tag; a recycled row gets
        // its holder back from the tag, so every branch below must reset the background, divider
        // and text colour.
        if (convertView == null) {
            view = mInflater.inflate(R.layout.actionsheet_double_listitem,
                    parent, false);
            holder = new ViewHolder();
            holder.mTitle = (IMTextView) view
                    .findViewById(R.id.selector_item_title);
            holder.mDivider = (IMView) view.findViewById(R.id.list_divider);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        holder.mTitle.setText(displayContent(position));

        // With no selection every row is white, shows its divider and uses the normal text colour.
        // With position 2 of five rows selected, row 2 is white with the selected text colour,
        // rows 0, 1, 3 and 4 take the title background colour, and all dividers are hidden.
        if (mSelectedPosition == -1) {
            view.setBackgroundColor(mContext.getResources().getColor(
                    android.R.color.white));
            holder.mDivider.setVisibility(View.VISIBLE);
            holder.mTitle.setTextColor(mContext.getResources().getColor(
                    R.color.ui_listview_item_text_color));
        } else {
            if (position == mSelectedPosition) {
                view.setBackgroundColor(mContext.getResources().getColor(
                        android.R.color.white));
                holder.mDivider.setVisibility(View.GONE);
                holder.mTitle.setTextColor(mContext.getResources().getColor(
                        R.color.ui_listview_item_text_select_color));
            } else {
                view.setBackgroundColor(mContext.getResources().getColor(
                        R.color.ui_action_sheet_title_bg_color));
                holder.mDivider.setVisibility(View.GONE);
                holder.mTitle.setTextColor(mContext.getResources().getColor(
                        R.color.ui_listview_item_text_color));
            }
        }
        return view;
    }

    private static class ViewHolder {
        public IMTextView mTitle;
        public IMView mDivider;
    }


    public void setData(ArrayList<T> al) {
        this.mData = al;
    }

    public ArrayList<T> getData() {
        return mData;
    }

    public abstract String displayContent(int position);

    /**
     * 刷新数据
     *
     * @param position 被选中条目的位置
     */
    public void notifyDataSetChanged(int position) {
        // The position is stored before the redraw so getView sees it; -1 clears the selection,
        // while a position past the end styles every row as an unselected row in selection mode,
        // with the title background and no divider.
        this.mSelectedPosition = position;
        notifyDataSetChanged();
    }
}
