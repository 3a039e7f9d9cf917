/*
 * Shows a single list inside the base action sheet. builder() inflates the layout, adds it to the
 * sheet and wires row clicks to the listener, so it must run before any loadListData call. The
 * SingleReflectionAdapter is created on the first load with the display field set at that time.
 * Each load replaces the data when data is given, then either just redraws, or passes a position
 * to the adapter and scrolls the list to it.
 */
package com.dortefen.bangbang.uicomponents.actionsheets.singlelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.R;
import com.dortefen.bangbang.uicomponents.actionsheets.ViewActionSheet;

import java.util.ArrayList;

/**
 * 用以展示操作的action sheet，包含单级列表。
 */
public class SingleListActionSheet<T> extends ViewActionSheet {
    private Context mContext;
    private View mView;

    private IMListView mList;

    private SingleReflectionAdapter mAdapter;
    private String mDisplayField;

    public SingleListActionSheet(Context context) {
        super(context);
        mContext = context;
    }

    public SingleListActionSheet(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    /**
     * 创建dialog。
     */
    @Override
    public ViewActionSheet builder() {
        ViewActionSheet builder = super.builder();
        mView = LayoutInflater.from(mContext).inflate(
                R.layout.actionsheet_single_list, null);
        builder.addView(mView);

        // initView searches mView, so it needs the inflation above to have run.
        initView();
        return builder;
    }


    public ViewActionSheet setDisplayField(String field) {
        this.mDisplayField = field;
        return this;
    }

    private void initView() {
        mList = (IMListView) mView.findViewById(R.id.list);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Clicks are dropped while no listener is set.
                if (null != mOnActionSheetListener) {
                    mOnActionSheetListener.onItemClick(position);
                }
            }
        });
    }

    /**
     * 加载listview显示数据
     */
    public void loadListData(ArrayList<T> data) {
        loadListData(data, -1);
    }

    /**
     * 刷新视图变化
     */
    public void loadListData(int position) {
        // Null data keeps the adapter's current list, so this only updates the position and
        // scrolls.
        loadListData(null, position);
    }

    /**
     * 加载listview显示数据,同时刷新选定位置的控件
     */
    public void loadListData(ArrayList<T> data, int position) {
        if (mAdapter == null) {
            mAdapter = new SingleReflectionAdapter(mContext,
                    mDisplayField);
            mList.setAdapter(mAdapter);
        }
        if (data != null) {
            mAdapter.setData(data);
        }
        // -1 only redraws and gives the adapter no position, unlike the two-list sheet, which
        // passes -1 on to its adapter.
        if (position == -1) {
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.notifyDataSetChanged(position);
            // Scrolls so the given row is shown, after the adapter has been told about it.
            mList.setSelection(position);
        }

    }

    public void setOnActionSheetListener(OnActionSheetListener l) {
        this.mOnActionSheetListener = l;
    }

    private OnActionSheetListener mOnActionSheetListener;

    public interface OnActionSheetListener {
        void onItemClick(int position);
    }
}
