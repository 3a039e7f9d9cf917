package com.dortefen.bangbang.uicomponents.swipe;

import java.util.List;

/** A filterable swipe menu adapter under the names the screens use. */
public abstract class SwipeFilterAdapter<E> extends FilterableListAdapter<E> {

    protected abstract void updateListData(List<E> list);

    public void setFilter(String cls, String[] fields) { setSearchFields(cls, fields); }

    protected void initFilterData(List<E> data) { setData(data); }

    /**
     * Filtered results go to the subclass through updateListData.
     */
    @Override
    protected void publishData(List<E> data) {
        updateListData(data);
    }

    public int getItemMenuType(int position) {
        // Must go through super: getMenuViewType below calls this method, so a plain call would
        // recurse without end. The same holds for getItemMenuCount.
        return super.getMenuViewType(position);
    }

    public int getItemMenuCount() {
        return super.getMenuViewTypeCount();
    }

    @Override
    public int getMenuViewType(int position) {
        return getItemMenuType(position);
    }

    @Override
    public int getMenuViewTypeCount() {
        return getItemMenuCount();
    }
}
