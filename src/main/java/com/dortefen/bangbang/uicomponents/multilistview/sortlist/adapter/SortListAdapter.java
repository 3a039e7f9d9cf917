/*
 * Shows BaseFilterEntity rows under letter headers, acting as a SectionIndexer whose section is
 * the character code of an entity's sort letter. getView asks getSectionForPosition for a row's
 * section and getPositionForSection for the first row of that section. It shows the header only on
 * that first row, so entities with the same letter must be adjacent for each letter to get one
 * header. The selected index gets the sort_list_selected background.
 */
package com.dortefen.bangbang.uicomponents.multilistview.sortlist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.R;
import com.dortefen.bangbang.uicomponents.multilistview.sortlist.vo.BaseFilterEntity;

import java.util.List;

public class SortListAdapter extends BaseAdapter implements SectionIndexer {

    private List<BaseFilterEntity> list = null;
    private Context mContext;
    private int mSelectedPosition = -1;

    public SortListAdapter(Context mContext, List<BaseFilterEntity> list) {
        this.mContext = mContext;
        this.list = list;

    }

    public void setList(List<BaseFilterEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Each entity's sort letter must be non-empty, since both section lookups read its first
     * character.
     */
    public View getView(final int position, View view, ViewGroup arg2) {
        final BaseFilterEntity filterEntity = list.get(position);
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(this.mContext).inflate(R.layout.sort_item, arg2, false);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
            viewHolder.catalogView = (TextView) view.findViewById(R.id.catalog);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Example: for letters "A", "A", "B", row 1 has section 65, whose first row is 0, so its
        // header is hidden. Row 2 has section 66, whose first row is 2, so it shows "B".
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            viewHolder.catalogView.setVisibility(View.VISIBLE);
            viewHolder.catalogView.setText(filterEntity.getSortLetter());
        } else {
            viewHolder.catalogView.setVisibility(View.GONE);
        }

        viewHolder.tvTitle.setText(this.list.get(position).getName());

        if (position == mSelectedPosition) {
            viewHolder.tvTitle.setBackgroundColor(mContext.getResources().getColor(R.color.sort_list_selected));
        } else {
            viewHolder.tvTitle.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
        }

        return view;

    }

    static final class ViewHolder {
        TextView tvTitle;
        TextView catalogView;
    }

    /**
     * Returns the code of the first character as stored, for example "B" gives 66; the letter is
     * not upper-cased here.
     */
    public int getSectionForPosition(int position) {
        return list.get(position).getSortLetter().charAt(0);
    }

    /**
     * A linear scan that upper-cases each letter before comparing. It returns the first match, or
     * -1 when no row has that section, including on an empty list.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            char s = list.get(i).getSortLetter().toUpperCase().charAt(0);
            if (s == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * No section array is provided; callers get null.
     */
    @Override
    public Object[] getSections() {
        return null;
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Has the same effect as setList.
     */
    public void updateList(List<BaseFilterEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<BaseFilterEntity> getList() {
        return list;
    }
}
