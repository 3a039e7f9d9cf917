/*
 * Backs the letter-sort ListView with one flat list that mixes section header rows (type 1) and
 * content rows (type 0). fillList rebuilds it in three steps through the strategy: convert the
 * caller's data to entities, sort them with LetterSortComparator, then group them so a header
 * precedes each run of equal first letters while collecting those letters in sectionLetters.
 * getView picks the header or content layout by type, header rows are disabled, and one selected
 * content position is highlighted.
 */
package com.dortefen.bangbang.uicomponents.custom.lettersortlist;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.R;

import java.util.ArrayList;
import java.util.List;

public class LetterSortAdapter<V> extends BaseAdapter implements IMLetterSortListView.HeaderAdapter {
    private Context mContext;
    private LayoutInflater inflater;

    private List<LetterSortEntity> mList = new ArrayList<LetterSortEntity>();
    private com.dortefen.bangbang.uicomponents.sortlist.PinyinConverter sortHelper;
    private LetterSortStrategy strategy;
    private LetterSortComparator comparator;
    private List<String> sectionLetters = new ArrayList<String>();
    /**
     * -1 means no row is highlighted; any other value is compared as-is with the row position in
     * bindContentView.
     */
    private int mSelectedPosition = -1;

    public LetterSortAdapter(Context context, List<V> list,
                             LetterSortStrategy strategy) {
        this.mContext = context;
        this.strategy = strategy;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        comparator = new LetterSortComparator();
        fillList(list);
    }

    /**
     * 首先利用策略将原始数据转换成Entity，然后根据拼音进行排序，
     * 其次利用{@link LetterSortEntity#getFirstLetter()}分组，每一组之前都加入一个Header
     * Entity（header=firstLetter,type=1）
     *
     * @param list
     */
    private void fillList(List<V> list) {
        // Null data or a null strategy fails fast with IllegalArgumentException before the list is
        // changed.
        if (list == null) {
            throw new IllegalArgumentException(
                    "LetterSortAdapter list not allowed to null");
        }

        if (strategy == null) {
            throw new IllegalArgumentException("LetterStrategy is null");
        }
        if (mList != null) {
            // The list is cleared in place, so anyone holding the reference from getSortList sees
            // the new rows.
            mList.clear();
        }
        // 将原始数据转换的排序Entity数据集合
        List<LetterSortEntity> entities = strategy.convertToEntities(list);
        // 将Entity数据集合排序
        strategy.sort(entities, comparator);
        // 根据Entity的firstLetter将其进行分组
        strategy.groupByFirstLetter(entities, mList, sectionLetters);
    }

    private void logEntities() {
        for (LetterSortEntity entity : mList) {
            Log.d("devlog", "entity=" + entity.toString());
        }
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Row type comes from the entity, 0 for content and 1 for header, matching the two view types
     * so ListView recycles each kind separately.
     */
    @Override
    public int getItemViewType(int position) {
        return mList == null ? 0 : mList.get(position).getType();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isHeaderPosition(int position) {
        return getItemViewType(position) == 1;
    }

    /**
     * 这里将List的itemType分为2类，一类是内容，一类是Title，
     * 所以Entity的type=0则为内容布局，Title为type=1
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A type other than 0 or 1 falls through the switch and returns convertView unchanged.
        View rowView = convertView;
        LetterSortEntity entity = mList.get(position);
        switch (getItemViewType(position)) {
            case 0:// content
                rowView = bindContentView(convertView, entity, position);
                break;
            case 1:// header
                rowView = bindHeaderView(convertView, entity);
                break;
        }
        return rowView;
    }

    private View bindHeaderView(View convertView, LetterSortEntity entity) {
        HeaderViewHolder holder;
        View rowView = convertView;
        if (rowView == null) {
            // Inflated without a parent; the holder is kept in the tag so recycled rows skip the
            // findViewById lookup.
            rowView = inflater.inflate(R.layout.common_lettersort_header_item,
                    null);
            holder = new HeaderViewHolder();
            holder.headerView = (TextView) rowView.findViewById(R.id.header);
            rowView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) rowView.getTag();
        }
        holder.headerView.setText(entity.getHeader());
        return rowView;
    }

    private View bindContentView(View convertView, LetterSortEntity entity, int position) {
        ContentViewHolder holder;
        View rowView = convertView;
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.common_lettersort_content_item,
                    null);
            holder = new ContentViewHolder();
            holder.contentView = (TextView) rowView.findViewById(R.id.content);
            rowView.setTag(holder);
        } else {
            holder = (ContentViewHolder) rowView.getTag();
        }
        holder.contentView.setText(entity.getContent());
        // Each bound row resets its background, so a highlight cannot stick to a recycled view now
        // showing another position.
        if (position == mSelectedPosition) {
            holder.contentView.setBackgroundColor(mContext.getResources().getColor(R.color.sort_list_selected));
        } else {
            holder.contentView.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
        }
        return rowView;
    }

    static final class HeaderViewHolder {
        TextView headerView;
    }

    static final class ContentViewHolder {
        TextView contentView;
    }

    /**
     * notifyDataSetChanged redraws the visible rows so the highlight moves.
     */
    public void setSelectedPosition(int position) {
        this.mSelectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * 更新适配的list
     *
     * @param list 不能为空
     */
    public void updateList(List<V> list) {
        fillList(list);
        notifyDataSetChanged();
    }

    public List<LetterSortEntity> getSortList() {
        return mList;
    }

    /**
     * Linear scan over header rows, comparing the upper-cased first character of each header with
     * s; e.g. rows [header A, Apple, header B, Banana] and s = 'B' give 2. Returns -1 when no
     * header matches.
     */
    public int getPositionForSection(int s) {
        for (int i = 0; i < getCount(); i++) {
            LetterSortEntity entity = mList.get(i);
            if (entity.getType() == 1) {
                String sortStr = entity.getHeader().toUpperCase();
                char firstChar = sortStr.charAt(0);
                if (firstChar == s) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows are never clickable; content rows keep BaseAdapter's default.
        return mList.get(position).getType() == 1 ? false : super
                .isEnabled(position);
    }

    /**
     * Returns the same list object groupByFirstLetter fills, in section order.
     */
    public List<String> getSectionLetters() {
        return sectionLetters;
    }

}
