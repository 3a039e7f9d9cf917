/*
 * Shows a two-level list inside the base action sheet. builder() inflates the double-list layout,
 * adds it to the sheet and finds both lists, so it must run before any loadListData call, or those
 * calls reach null lists. Each list gets its own DoubleReflectionAdapter, created on that list's
 * first load with the display field current at that moment. Each load replaces the data when data
 * is given and passes a selected position to the adapter. Clicks in either list are reported by
 * row position to one shared listener: the first list calls onFirstResult and the second calls
 * onSecondResult.
 */
package com.dortefen.bangbang.uicomponents.actionsheets.doublelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.R;
import com.dortefen.bangbang.uicomponents.actionsheets.ViewActionSheet;

import java.util.ArrayList;

/**
 * 用以展示操作的action sheet，包含两级列表。
 */

public class DoubleListActionSheet<T> extends ViewActionSheet {
    private Context mContext;
    private View mView;

    private IMListView mList1;
    private IMListView mList2;

    private DoubleReflectionAdapter mAdapter1;
    private DoubleReflectionAdapter mAdapter2;
    private String mDisplayField;

    public DoubleListActionSheet(Context context) {
        super(context);
        mContext = context;
    }

    public DoubleListActionSheet(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    /**
     * 创建dialog。
     */
    @Override
    public ViewActionSheet builder() {
        ViewActionSheet builder = super.builder();
        mView = LayoutInflater.from(mContext).inflate(
                R.layout.actionsheet_double_list, null);
        builder.addView(mView);

        // initView looks the lists up inside mView, so it has to come after the inflation above.
        initView();
        return builder;
    }

    /**
     * The field is only read when an adapter is first created, so it must be set before the first
     * load of each list to take effect there.
     */
    public ViewActionSheet setDisplayField(String field) {
        this.mDisplayField = field;
        return this;
    }

    private void initView() {
        mList1 = (IMListView) mView.findViewById(R.id.list1);
        mList1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Without a listener the click is ignored; the position is the row index in the
                // first list.
                if (null != mOnActionSheetListener) {
                    mOnActionSheetListener.onFirstResult(position);
                }
            }
        });

        mList2 = (IMListView) mView.findViewById(R.id.list2);
        mList2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (null != mOnActionSheetListener) {
                    mOnActionSheetListener.onSecondResult(position);
                }
            }
        });
    }

    /**
     * 加载listview显示数据
     */
    public void loadListData1(ArrayList<T> data) {
        loadListData1(data, -1);
    }

    /**
     * 刷新视图变化
     */
    public void loadListData1(int position) {
        // Passing null keeps whatever data the adapter already has, so this only moves the
        // selected position and redraws.
        loadListData1(null, position);
    }

    /**
     * 加载listview显示数据,同时刷新选定位置的控件
     */
    public void loadListData1(ArrayList<T> data, int position) {
        // The adapter is built once, so later setDisplayField calls do not change it, and a later
        // null data argument leaves its list as it is.
        if (mAdapter1 == null) {
            mAdapter1 = new DoubleReflectionAdapter(mContext,
                    mDisplayField);
            mList1.setAdapter(mAdapter1);
        }
        if (data != null) {
            mAdapter1.setData(data);
        }
        if (position == -1) {
            mAdapter1.notifyDataSetChanged(-1);
        } else {
            mAdapter1.notifyDataSetChanged(position);
        }
    }

    /**
     * 加载listview显示数据
     */
    public void loadListData2(ArrayList<T> data) {
        loadListData2(data, -1);
    }

    /**
     * 刷新视图变化
     */
    public void loadListData2(int position) {
        loadListData2(null, position);
    }

    /**
     * 加载listview显示数据,同时刷新选定位置的控件
     */
    public void loadListData2(ArrayList<T> data, int position) {
        if (mAdapter2 == null) {
            mAdapter2 = new DoubleReflectionAdapter(mContext,
                    mDisplayField);
            mList2.setAdapter(mAdapter2);
        }
        if (data != null) {
            mAdapter2.setData(data);
        }
        if (position == -1) {
            mAdapter2.notifyDataSetChanged(-1);
        } else {
            mAdapter2.notifyDataSetChanged(position);
        }

        // The second list is made visible on every load, whatever visibility the layout gives it,
        // so it shows once the caller first fills it.
        mList2.setVisibility(View.VISIBLE);
    }

    public void setOnActionSheetListener(OnActionSheetListener l) {
        this.mOnActionSheetListener = l;
    }

    private OnActionSheetListener mOnActionSheetListener;

    /**
     * Both callbacks receive the adapter position of the tapped row, which the caller can hand
     * back to loadListData1 or loadListData2 as the selected position.
     */
    public interface OnActionSheetListener {
        void onFirstResult(int position);

        void onSecondResult(int position);
    }
}
