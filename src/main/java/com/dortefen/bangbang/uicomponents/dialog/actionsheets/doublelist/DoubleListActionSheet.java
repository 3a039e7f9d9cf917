/*
 * Builds an action sheet holding two lists, first-level and second-level, whose rows are drawn by
 * DoubleListAdapter and whose clicks are forwarded by position to an ItemClickListener. buildView
 * must run first: it adds the inflated layout to the sheet and wires both lists in initView. After
 * that, callers push data and selections through the update methods. Each list's adapter is
 * created on that list's first update, using the textKey current at that moment.
 */
package com.dortefen.bangbang.uicomponents.dialog.actionsheets.doublelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.R;
import com.dortefen.bangbang.uicomponents.base.IMListView;
import com.dortefen.bangbang.uicomponents.dialog.actionsheets.ActionSheet;
import com.dortefen.bangbang.uicomponents.dialog.actionsheets.ActionSheetDialog;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;

/**
 * 二级列表ActionSheet
 * 
 */
public class DoubleListActionSheet<T> extends ActionSheet {
    
    private Context mContext;
    private View mView;
    
    private IMListView firstList;
    private IMListView secondList;
    
    private DoubleListAdapter firstAdapter;
    private DoubleListAdapter secondAdapter;
    
    /**
     * Field name read from each item to get its row text. An adapter captures it when created, so
     * setTextKey must come before a list's first update to affect that list.
     */
    private String textKey;
    
    private ItemClickListener itemClickListener;
    
    public DoubleListActionSheet(Context context) {
        super(context);
        this.mContext = context;
    }
    
    public DoubleListActionSheet(Context context, int style) {
        super(context, style);
        this.mContext = context;
    }
    
    @Override
    public ActionSheetDialog build() {
        return buildView();
    }

    @Override
    public ActionSheet buildView() {
        // The base sheet is built first and the layout is added into it. initView then needs
        // mView, so this order is fixed.
        ActionSheet mActionSheet = super.buildView();
        
        mView = LayoutInflater.from(mContext).inflate(R.layout.actionsheet_double_list, null);
        mActionSheet.addView(mView);
        
        initView();
        
        return mActionSheet;
    }
    
    private void initView() {
        firstList = (IMListView) mView.findViewById(R.id.list1);
        firstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adpter, View view, int position, long id) {
                // The tracking call is made before the listener check, so it runs even when no
                // ItemClickListener is set.
                WmdaAgent.onItemClick(adpter, view, position, id);
                if (itemClickListener != null) {
                    itemClickListener.onFirstItemClick(position);
                }
            }
        });
        
        secondList = (IMListView) mView.findViewById(R.id.list2);
        secondList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adpter, View view, int position, long id) {
                WmdaAgent.onItemClick(adpter, view, position, id);
                if (itemClickListener != null) {
                    itemClickListener.onSecondItemClick(position);
                }
            }
        });
    }
    
    /**
     * 全量更新
     */
    public void setFirstItems(ArrayList<T> items) {
        updateFirst(items, -1);
    }
    
    /**
     * 选择一级item
     */
    public void selectFirst(int index) {
        // Passing null keeps the current data and only moves the selection.
        updateFirst(null, index);
    }
    
    /**
     * 更新一级列表
     */
    public void updateFirst(ArrayList<T> items, int index) {
        // This is the first point that needs firstList, so buildView must already have run;
        // otherwise firstList is still null.
        if (firstAdapter == null) {
            firstAdapter = new DoubleListAdapter(mContext, textKey);
            firstList.setAdapter(firstAdapter);
        }
        if (items != null) {
            firstAdapter.setData(items);
        }
        // Both branches hand index to setSelectedPosition, where -1 clears the selection. That
        // call also redraws the rows after setData.
        if (index == -1) {
            firstAdapter.setSelectedPosition(-1);
        } else {
            firstAdapter.setSelectedPosition(index);
        }
    }
    
    /**
     * 全量更新
     */
    public void setSecondItems(ArrayList<T> items) {
        updateSecond(items, -1);
    }
    
    /**
     * 选择二级列表某一项
     */
    public void selectSecond(int index) {
        updateSecond(null, index);
    }
    
    /**
     * 更新二级列表
     */
    public void updateSecond(ArrayList<T> items, int index) {
        if (secondAdapter == null) {
            secondAdapter = new DoubleListAdapter(mContext, textKey);
            secondList.setAdapter(secondAdapter);
        }
        if (items != null) {
            secondAdapter.setData(items);
        }
        if (index == -1) {
            secondAdapter.setSelectedPosition(-1);
        } else {
            secondAdapter.setSelectedPosition(index);
        }
        // The second list is made visible on every update, whatever visibility the layout gives
        // it.
        secondList.setVisibility(View.VISIBLE);
    }
    
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    
    /**
     * Returns the sheet for chaining. See textKey for when the key takes effect.
     */
    public ActionSheet setTextKey(String textKey) {
        this.textKey = textKey;
        return this;
    }
    
    /**
     * 条目被点击后的回调
     * 
     */
    public static interface ItemClickListener {
        void onFirstItemClick(int position);
        
        void onSecondItemClick(int position);
    }
}
