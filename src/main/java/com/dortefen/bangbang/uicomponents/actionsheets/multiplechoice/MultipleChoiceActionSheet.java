package com.dortefen.bangbang.uicomponents.actionsheets.multiplechoice;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.R;
import com.dortefen.bangbang.uicomponents.actionsheets.ViewActionSheet;
import com.dortefen.bangbang.uicomponents.base.IMListView;
import com.dortefen.bangbang.uicomponents.dialog.actionsheets.ActionSheet;
import com.dortefen.bangbang.uicomponents.dialog.actionsheets.multiplechoice.MultipleChoiceAdapter;
import com.dortefen.bangbang.uicomponents.notice.IMNotice;
import com.dortefen.bangbang.uicomponents.notice.IMNoticeStyle;

import java.util.ArrayList;
import java.util.List;

/** A sheet with a list whose rows the user checks, up to a maximum, and then confirms. */
public class MultipleChoiceActionSheet<T> extends ViewActionSheet {

    public interface OnActionSheetListener {
        void onItemClick(int position, boolean isSelected);

        void onClickComplete(List<Integer> selectedPositions);
    }

    private final Context mContext;
    private IMListView mList;
    private MultipleChoiceAdapter mAdapter;
    private String mDisplayField;
    /**
     * -1, or any value below 1, means no limit.
     */
    private int mMaxCount = -1;
    private OnActionSheetListener mListener;

    public MultipleChoiceActionSheet(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    @Override
    public ViewActionSheet builder() {
        // The parent's builder runs first. The complete listener and the list view are then added
        // to the built sheet.
        super.builder();
        setCompleteListener(new ActionSheet.CompleteListener() {
            @Override
            public void onComplete(View view) {
                // Before loadListData the adapter is null, so completing reports nothing.
                if (mListener != null && mAdapter != null) {
                    mListener.onClickComplete(mAdapter.getSelectedPositions());
                }
            }
        });
        View view = LayoutInflater.from(mContext).inflate(R.layout.actionsheet_miltiple_choice, null);
        addView(view);
        // The layout's list must be this IMListView type, or the cast fails.
        mList = (IMListView) view.findViewById(R.id.list);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Rows exist only after loadListData, so the adapter is set by the time a row is
                // tapped. A tap toggles the row.
                boolean selected = !mAdapter.getSelectedPositions().contains(position);
                // Only adding is limited, and deselecting always works. With a maximum of 3 and
                // three chosen, a fourth tap shows the number and changes nothing.
                if (selected && mMaxCount > 0 && mAdapter.getSelectedPositions().size() >= mMaxCount) {
                    // Needs an Activity as the context.
                    IMNotice.createNotice((Activity) mContext, String.valueOf(mMaxCount), IMNoticeStyle.PRESET_RED).show();
                    return;
                }
                if (selected) {
                    mAdapter.selectPosition(position);
                } else {
                    mAdapter.deselectPosition(position);
                }
                // The listener hears only taps that changed the selection.
                if (mListener != null) {
                    mListener.onItemClick(position, selected);
                }
            }
        });
        return this;
    }

    public void setOnActionSheetListener(OnActionSheetListener listener) {
        mListener = listener;
    }

    public void setDisplayField(String field) {
        mDisplayField = field;
    }

    public void setChoiceMaxCount(int maxCount) {
        // Takes effect on the next tap. Selections already above the limit stay.
        mMaxCount = maxCount;
    }

    public void loadListData(ArrayList<T> data, List<Integer> selectedPositions) {
        // The adapter is made once, with the display field set at that time. Later setDisplayField
        // calls do not reach it.
        if (mAdapter == null) {
            mAdapter = new MultipleChoiceAdapter(mContext, mDisplayField);
            // builder must have run first, so that mList exists.
            mList.setAdapter(mAdapter);
        }
        mAdapter.setData(data);
        // Data is set before the selection that refers to its positions.
        mAdapter.setSelectedPositions(selectedPositions);
    }
}
