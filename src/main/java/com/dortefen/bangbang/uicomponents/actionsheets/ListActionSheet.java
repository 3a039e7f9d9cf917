/*
 * Shows a selectable list inside the dialog from BaseActionSheet, with a cancel entry and an
 * optional title. builder must run first: it inflates the layout, wires the item and cancel
 * listeners and installs the view in mDialog, and setTitle and show rely on the views it finds.
 * setData stores items only after an adapter has been set, and show caps the list height when more
 * than seven items are stored.
 */
package com.dortefen.bangbang.uicomponents.actionsheets;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.R;

import java.util.List;

/**
 * 列表形式的ActionSheet
 *
 * @param <T> 列表数据类型
 */

public class ListActionSheet<T> extends BaseActionSheet {

    private IMTextView titleView;
    private IMTextView cancelView;
    private IMListView mListview;
    private BaseListActionSheetAdapter adapter;
    private List<T> mDataArray;
    private AdapterView.OnItemClickListener mListener;
    private boolean showTitle = false;

    public ListActionSheet(Context context) {
        super(context);
    }

    @Override
    public ListActionSheet builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.list_actionsheet, null);

        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(mDisplay.getWidth());

        // 获取自定义Dialog布局中的控件

        mListview = (IMListView) view.findViewById(R.id.list_as_listlview);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("mTag", "position:" + position);
                // The caller's listener runs only when data and a listener are both present; the
                // dialog is dismissed in every case.
                if (mDataArray != null && mListener != null) {
                    mListener.onItemClick(parent, view, position, id);
                }
                mDialog.dismiss();
            }
        });
        titleView = (IMTextView) view.findViewById(R.id.list_as_title);
        cancelView = (IMTextView) view.findViewById(R.id.list_as_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d("mtag", "cancel click");
                mDialog.dismiss();
            }
        });

        // 设置Dialog布局
        mDialog.setContentView(view);
        return this;
    }

    /**
     * Keeps the adapter for setData and attaches it to the list only if builder has already
     * located the list view.
     */
    public ListActionSheet setAdapter(BaseListActionSheetAdapter adapter) {
        this.adapter = adapter;
        if (mListview != null) {
            mListview.setAdapter(adapter);
        }

        return this;

    }

    public ListActionSheet setData(List<T> data) {

        // Without an adapter the data is dropped, so show sees no data and leaves the list height
        // unchanged.
        if (adapter != null) {
            mDataArray = data;
            adapter.setDataArray(data);
        }
        return this;
    }

    @Override
    public void show() {

        // 数据超过7条时，列表高度限制为屏幕高度的一半
        if (mDataArray != null && mDataArray.size() > 7) {
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mListview.getLayoutParams();
            param.height = mDisplay.getHeight() / 2;
            mListview.setLayoutParams(param);
        }
        super.show();
    }

    /**
     * Needs builder to have run, since titleView is found there.
     */
    public ListActionSheet setTitle(String title) {
        showTitle = true;
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        return this;
    }

}
