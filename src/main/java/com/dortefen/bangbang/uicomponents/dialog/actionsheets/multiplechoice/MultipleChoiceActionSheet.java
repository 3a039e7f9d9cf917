/*
 * Builds an action sheet with a multiple-choice list. Tapping a row toggles its position in the
 * adapter's selection, reports the change through MultipleChoiceListener.onItemChecked, and
 * refuses new picks once maxCount is reached. buildView registers the sheet as its own
 * CompleteListener, so completing the sheet hands the adapter's selection list to onConfirm.
 * buildView must run before updateItems and setInfo because it assigns the views they use.
 * setTextKey must come before the first updateItems because the adapter keeps the key it was
 * created with.
 */
package com.dortefen.bangbang.uicomponents.dialog.actionsheets.multiplechoice;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.R;
import com.dortefen.bangbang.uicomponents.notice.IMNotice;
import com.dortefen.bangbang.uicomponents.notice.IMNoticeStyle;
import com.dortefen.bangbang.uicomponents.base.IMListView;
import com.dortefen.bangbang.uicomponents.base.IMTextView;
import com.dortefen.bangbang.uicomponents.dialog.actionsheets.ActionSheet;
import com.dortefen.bangbang.uicomponents.dialog.actionsheets.ActionSheetDialog;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选ActionSheet
 * 
 */
public class MultipleChoiceActionSheet<T> extends ActionSheet implements ActionSheet.CompleteListener {
    
    private Context mContext;
    
    private IMListView listView;
    private IMTextView infoView;
    
    /**
     * Zero or any negative value, including the default -1, means no limit.
     */
    private int maxCount = -1;
    
    private String limitMessage;
    
    private MultipleChoiceAdapter adapter;
    private MultipleChoiceListener choiceListener;
    
    private View mView;
    
    public MultipleChoiceActionSheet(Context context) {
        super(context);
        this.mContext = context;
    }
    
    public MultipleChoiceActionSheet(Context context, int style) {
        super(context, style);
        this.mContext = context;
    }
    
    private String textKey;
    
    @Override
    public ActionSheetDialog build() {
        return buildView();
    }
    
    @Override
    public ActionSheet buildView() {
        ActionSheet mActionSheet = super.buildView();
        mActionSheet.setCompleteListener(this);
        
        mView = LayoutInflater.from(mContext).inflate(R.layout.actionsheet_miltiple_choice, null);
        mActionSheet.addView(mView);
        
        initView();
        
        return mActionSheet;
    }
    
    private void initView() {
        listView = (IMListView) mView.findViewById(R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adpter, View view, int position, long id) {
                WmdaAgent.onItemClick(adpter, view, position, id);
                // Clicks before the first updateItems find no adapter and do nothing beyond the
                // tracking call.
                if (adapter == null) {
                    return;
                }

                // Deselecting is always allowed, even when the limit is reached.
                if (adapter.getSelectedPositions().contains(position)) {
                    adapter.deselectPosition(position);
                    if (choiceListener != null) {
                        choiceListener.onItemChecked(position, false);
                    }
                } else {
                    // With maxCount 3 and three positions already selected, tapping a fourth row
                    // shows the notice and returns without selecting or notifying the listener.
                    // The notice casts mContext to Activity, so this path needs an Activity
                    // context.
                    if (maxCount > 0 && adapter.getSelectedPositions() != null && adapter.getSelectedPositions().size() >= maxCount) {
                        if (limitMessage != null && !limitMessage.equals("")) {
                            IMNotice.createNotice((Activity) mContext, limitMessage, IMNoticeStyle.PRESET_RED).show();
                        } else {
                            // Without a non-empty limitMessage, the notice text is just the
                            // number, e.g. "3".
                            IMNotice.createNotice((Activity) mContext, "" + maxCount + "", IMNoticeStyle.PRESET_RED).show();
                        }   
                        return;
                    }
                    adapter.selectPosition(position);
                    if (choiceListener != null) {
                        choiceListener.onItemChecked(position, true);
                    }
                }
            }
        });
        
        infoView = (IMTextView) mView.findViewById(R.id.info);
    }
    
    /**
     * Needs buildView to have run, since infoView is assigned in initView. Makes the info line
     * visible before setting its text.
     */
    public ActionSheet setInfo(String info) {
        infoView.setVisibility(View.VISIBLE);
        infoView.setText(info);
        return this;
    }
    
    /**
     * A null argument leaves the current data or selection untouched. The selection list is
     * stored, not copied, so it keeps receiving the toggles made in the sheet.
     */
    public void updateItems(ArrayList<T> items, List<Integer> selectedPositions) {
        if (adapter == null) {
            adapter = new MultipleChoiceAdapter(mContext, textKey);
            listView.setAdapter(adapter);
        }
        if (items != null) {
            adapter.setData(items);
        }
        if (selectedPositions != null) {
            adapter.setSelectedPositions(selectedPositions);
        }
    }
    
    @Override
    public void onComplete(View actionsheetView) {
        if (choiceListener == null || adapter == null) {
            return;
        }
        // Passes the adapter's own selection list rather than a copy. It holds any initial
        // positions first, then tapped positions in the order they were added.
        choiceListener.onConfirm(adapter.getSelectedPositions());
    }
    
    public void setChoiceListener(MultipleChoiceListener choiceListener) {
        this.choiceListener = choiceListener;
    }
    
    public ActionSheet setTextKey(String textKey) {
        this.textKey = textKey;
        return this;
    }
    
    public ActionSheet setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }
    
    public ActionSheet setLimitMessage(String limitMessage) {
        this.limitMessage = limitMessage;
        return this;
    }
    
    /**
     * 多选条目的监听器
     * 
     */
    public static interface MultipleChoiceListener {
        void onConfirm(List<Integer> checks);
        
        void onItemChecked(int position, boolean selected);
    }
}
