/*
 * Adapter base that narrows its rows to the items whose chosen String fields contain the typed
 * text, ignoring case. setData keeps a private copy of the full list. ListFilter reads each copied
 * item's fields by reflection, using the class and field names given to setSearchFields, and hands
 * either the matching list or the full copy to the subclass's publishData. Android's Filter runs
 * performFiltering off the main thread and publishResults on it, so publishData receives its lists
 * on the UI thread.
 */
package com.dortefen.bangbang.uicomponents.swipe;

import android.util.Log;
import android.widget.Filter;
import android.widget.Filterable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class FilterableListAdapter<E> extends SwipeBaseAdapter
    implements Filterable {

  /**
   * Created lazily by getFilter and reused for every later call.
   */
  protected ListFilter listFilter;

  private List<E> originalData;
  private List<E> mList;

  private List<E> filteredData = new ArrayList<E>();

  private String searchClassName;

  private String[] searchFieldNames;

  public void setSearchFields(String bigCls, String[] bigFields) {
    this.searchClassName = bigCls;
    this.searchFieldNames = bigFields;
  }

  @Override
  public Filter getFilter() {
    if (listFilter == null) {
      listFilter = new ListFilter();
    }
    return listFilter;
  }

  /**
   * 抽象的数据显示方法
   * 
   * @param data data
   */
  protected abstract void publishData(List<E> data);

  private class ListFilter extends Filter {
    @Override
    protected FilterResults performFiltering(final CharSequence constraint) {

      FilterResults results = new FilterResults();

      // An empty query, or an unset search class or field list, returns the full copy unfiltered;
      // this is how clearing the search restores all rows.
      if (constraint == null || constraint.length() == 0
              || searchClassName == null || searchFieldNames == null || searchFieldNames.length == 0) {

        results.values = originalData;
        results.count = originalData.size();
        return results;
      }

      String cString = constraint.toString().toLowerCase();

      int count = originalData.size();
      // filteredData is replaced with a new list on each run; a list already passed to
      // publishData is not changed afterwards.
      filteredData = new ArrayList<E>();
      for (int i = 0; i < count; i++) {
        try {
          final Object item = originalData.get(i);
          if (item != null) {
            // An item that is not an instance of the named class makes cast throw; the catch below
            // logs it and leaves the item out.
            final Object castItem = castToClass(item, searchClassName);
            for (String searchFieldName : searchFieldNames) {
              Object fieldValue = getFieldValue(castItem, searchFieldName);
              if (fieldValue != null && fieldValue instanceof String) {
                // Both sides are lowercased, so the query "Ab" matches a field value "Cabin". The
                // first matching String field adds the item once and stops the checks on its other
                // fields.
                if (((String) fieldValue).toLowerCase().contains(cString)) {
                  filteredData.add((E) item);
                  break;
                }
              }
            }
          }
        } catch (Exception e) {
          Log.d("listfilter", "Exception", e);
        }
      }

      results.values = filteredData;
      results.count = filteredData.size();
      return results;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
      publishData((List<E>) results.values);
    }

  }

  private Object castToClass(Object obj, String className) throws Exception {
    return Class.forName(className).cast(obj);
  }

  private Object getFieldValue(Object castObj , String name) throws Exception {
    Field field = findField(castObj, name);
    field.setAccessible(true);
    return field.get(castObj);
  }

  /**
   * Looks for a declared field of any visibility on the item's class, then on each superclass,
   * stopping before Object. Returns null when none of them declares it.
   */
  public Field findField(Object castObj, String name) {
    Class searchType = castObj.getClass();
    while (Object.class != searchType) {
      try {
        Field field = searchType.getDeclaredField(name);
        return field;
      } catch (Exception e) {
      }
      searchType = searchType.getSuperclass();
    }
    return null;
  }

  /**
   * Copies the given list into originalData, so adding or removing items in the caller's list does
   * not change what is filtered. A null list leaves the copy empty.
   */
  protected void setData(List<E> data) {
    if (originalData == null) {
      originalData = new ArrayList<E>();
    }
    originalData.clear();
    if (data != null) {
      mList = data;
      originalData.addAll(data);
    }
  }

}
