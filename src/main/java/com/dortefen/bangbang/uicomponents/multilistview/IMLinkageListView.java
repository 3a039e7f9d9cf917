/*
 * Builds a picker of up to three levels: a letter-sorted first list and two sliding lists for the
 * later levels. A click on a row highlights it and then, depending on level, either calls the
 * ItemActionListener to move on or reports the full choice through onValuesChanged. The caller
 * supplies the next list with loadSecondListView or loadThirdListView, which fill that list and
 * open it. The state field records how many lists are open, and drags on one list close the lists
 * after it. Data reaches the first list only when setmLevel runs, so setmFirstData must be called
 * before it.
 */
package com.dortefen.bangbang.uicomponents.multilistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dortefen.bangbang.uicomponents.R;
import com.dortefen.bangbang.uicomponents.custom.lettersortlist.IMLetterSortView;
import com.dortefen.bangbang.uicomponents.custom.lettersortlist.LetterSortEntity;
import com.dortefen.bangbang.uicomponents.multilistview.adapter.TextListAdapter;
import com.dortefen.bangbang.uicomponents.multilistview.callback.ItemActionListener;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;
import java.util.List;

public class IMLinkageListView extends LinearLayout {

    /**
     * The states are ordered 1 to 3 so the touch handlers can test how many lists are open with a
     * plain greater-than comparison.
     */
    private static final int STATE_FIRST = 0x01;
    private static final int STATE_SECOND = 0x02;
    private static final int STATE_THIRD = 0x03;

    private IMLetterSortView firstLetterSortView;
    private IMSlidingListView secondListView;
    private IMSlidingListView thirdListView;
    /**
     * -1 means that no row is selected at that level.
     */
    private int firstSelectedPosition = -1;
    private int secondSelectedPosition = -1;
    private int thirdSelectedPosition = -1;
    private View firstSelectedView;
    private View secondSelectedView;
    private View thirdSelectedView;
    private List<String> firstData = new ArrayList<>();
    private List<String> secondData = new ArrayList<>();
    private List<String> thirdData = new ArrayList<>();
    private TextListAdapter secondAdapter;
    private TextListAdapter thirdAdapter;
    /**
     * Depth of the picker, from 1 to 3. A click at this depth reports the full choice through
     * onValuesChanged, while a click at a shallower depth calls a different listener method.
     */
    private int level = 2;
    private ItemActionListener changeListener;
    private String initialKey;
    /**
     * Holds the second-level text to select once the next second list arrives; setSelected sets it
     * and setSecondList clears it after use.
     */
    private String pendingSecond;
    private Context mContext;
    private int state = STATE_FIRST;
    private int firstTouchY;
    private int secondTouchX;
    private int secondTouchY;
    private boolean pendingFlag;
    private View secondShadow;
    private View thirdShadow;
    private List<LetterSortEntity> sortList;

    /**
     * What opens and what closes depends only on the target state. E.g. STATE_SECOND opens the
     * second list and closes the third, whatever was open before.
     */
    private void applyState(int state) {
        this.state = state;
        switch (state) {
            case STATE_FIRST:
                secondListView.close();
                thirdListView.close();
                break;
            case STATE_SECOND:
                secondListView.open();
                thirdListView.close();
                break;
            case STATE_THIRD:
                secondListView.open();
                thirdListView.open();
                break;
        }
    }

    public void setmFirstData(List<String> firstData) {
        this.firstData = firstData;
    }

    /**
     * Besides storing the level, this call loads the first list from firstData and installs every
     * click and touch listener, so the view only becomes usable after it.
     */
    public void setmLevel(int level) {
        this.level = level;
        setupListeners(mContext, firstData);
    }

    public IMLinkageListView(Context context) {
        super(context);
        mContext = context;
        initViews(context);
    }

    public IMLinkageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews(context);
    }

    /**
     * Both sliding lists get the same styling as the first list, a transparent selector and no
     * divider, plus their own shadow view and width.
     */
    private void initViews(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.common_linkagelist_layout, this);
        secondShadow = rootView.findViewById(R.id.second_shadow);
        thirdShadow = rootView.findViewById(R.id.third_shadow);
        firstLetterSortView = (IMLetterSortView) rootView.findViewById(R.id.firstListView);
        firstLetterSortView.setSelector(android.R.color.transparent);
        firstLetterSortView.setDivider(null);

        secondListView = (IMSlidingListView) rootView.findViewById(R.id.secondListView);
        secondListView.setSelector(android.R.color.transparent);
        secondListView.setDivider(null);
        secondListView.setShadow(secondShadow);
        setListWidth(context, secondListView, 60);

        thirdListView = (IMSlidingListView) rootView.findViewById(R.id.thirdListView);
        thirdListView.setSelector(android.R.color.transparent);
        thirdListView.setDivider(null);
        thirdListView.setShadow(thirdShadow);
        setListWidth(context, thirdListView, 120);
    }

    private void setListWidth(Context context, IMSlidingListView listView, int dp) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The width is the screen width minus a dp margin converted to pixels. E.g. with density
        // 2.0 and 60 dp, 60 * 2.0 + 0.5 = 120.5, which truncates to 120, so a 1080 px screen gives
        // 960 px. The 120 dp margin makes the third list narrower than the second.
        int width = dm.widthPixels - (int) (dm.density * dp + 0.5F);
        setViewWidth(listView, width);
        // Sets the list's sliding position to an x offset equal to the width just applied.
        listView.scrollSlidingTo(width, 0);
    }

    private void setViewWidth(View view, int width) {
        // The cast has to match the parent's LayoutParams type. Under any other kind of parent the
        // width is left unchanged.
        if (view.getParent() instanceof FrameLayout) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.width = width;
            view.setLayoutParams(params);
            view.requestLayout();
        } else if (view.getParent() instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            params.width = width;
            view.setLayoutParams(params);
            view.requestLayout();
        } else if (view.getParent() instanceof LinearLayout) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.width = width;
            view.setLayoutParams(params);
            view.requestLayout();
        }
    }

    /** Preselects an earlier choice: the first-level row by its text, the second-level row when its list comes. */
    public void setSelected(String firstOption, String secondOption) {
        selectFirst(firstOption, null);
        pendingSecond = secondOption;
    }

    public void selectFirst(String firstOption, String firstInitialKey) {
        this.initialKey = firstInitialKey;
        // Whatever selectByContent returns becomes the current first-level index.
        firstSelectedPosition = firstLetterSortView.selectByContent(firstOption);
    }

    private void setupListeners(final Context context, List<String> dataList) {
        // Loading the data replaces sortList, the sorted entries that later clicks index by
        // firstSelectedPosition to get the first-level text.
        firstLetterSortView.setData(context, dataList);
        sortList = firstLetterSortView.getSortList();
        firstLetterSortView.setIMLetterSortListener(new IMLetterSortView.OnLetterSortItemClickListener() {
            @Override
            public void onSortItemClick(Object position, Object value, View view) {
                final int firstPosition = (int) position;
                final String content = (String) value;
                // The previous row's background is reset only when a different row is clicked;
                // clicking the same row just applies the highlight again.
                if (null != firstSelectedView && firstSelectedPosition != -1 && firstSelectedPosition != firstPosition) {
                    firstSelectedView.setBackgroundColor(getResources().getColor(android.R.color.white));
                }
                firstSelectedView = view;
                firstSelectedPosition = firstPosition;
                firstSelectedView.setBackgroundColor(getResources().getColor(R.color.sort_list_selected));
                firstLetterSortView.setSelectedPosition(firstSelectedPosition);
                // changeListener must be set before any click, because both branches call it
                // without a null check. Level 1 reports the choice at once, with -1 and null for
                // the absent levels, while deeper levels pass the first choice to
                // onOptionSelected.
                if (level > 1)
                    changeListener.onOptionSelected(firstPosition, content);
                else if (level == 1)
                    changeListener.onValuesChanged(firstPosition, content, -1, null, -1, null);
            }
        });

        secondListView.setOnItemClickListener(new IMSlidingListView.OnSlidingItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long secondId) {
                WmdaAgent.onItemClick(parent, view, pos, secondId);
                if (secondSelectedView != null && secondSelectedPosition != -1 && secondSelectedPosition != pos) {
                    secondSelectedView.findViewById(R.id.content).setBackgroundColor(getResources().getColor(android.R.color.white));
                }
                secondSelectedView = view;
                secondSelectedPosition = pos;
                secondSelectedView.setBackgroundColor(getResources().getColor(R.color.sort_list_selected));
                // At level 3 the second-level click goes to onOptionCancelled. At level 2 it
                // completes the choice, using the first-level text from sortList and -1 and null
                // for the third level.
                if (level > 2)
                    changeListener.onOptionCancelled(pos, secondData.get(pos));
                else if (level == 2) {
                    changeListener.onValuesChanged(firstSelectedPosition, sortList.get(firstSelectedPosition).getContent(), pos, secondData.get(pos), -1, null);
                }
                secondAdapter.setSelectedPosition(secondSelectedPosition);
            }
        });

        thirdListView.setOnItemClickListener(new IMSlidingListView.OnSlidingItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long l) {
                WmdaAgent.onItemClick(parent, view, pos, l);
                if (thirdSelectedView != null && thirdSelectedPosition != -1 && thirdSelectedPosition != pos) {
                    thirdSelectedView.findViewById(R.id.content).setBackgroundColor(getResources().getColor(android.R.color.white));
                }
                thirdSelectedView = view;
                thirdSelectedPosition = pos;
                thirdSelectedView.setBackgroundColor(getResources().getColor(R.color.sort_list_selected));
                // Only level 3 reports here, combining the stored first and second selections with
                // this row; at other levels a third-list click is not reported.
                if (level == 3)
                    changeListener.onValuesChanged(firstSelectedPosition, sortList.get(firstSelectedPosition).getContent(), secondSelectedPosition, secondData.get(secondSelectedPosition), pos, thirdData.get(pos));
            }
        });

        firstLetterSortView.setIMLetterListTouchListener(new IMLetterSortView.OnLetterTouchListener() {
            @Override
            public boolean onLetterListTouch(MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The Y at touch-down is the reference point, and up or cancel resets it
                        // to 0. A move more than 10 px away while a later list is open closes both
                        // later lists and returns true.
                        firstTouchY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        firstTouchY = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int distance = (int) event.getY();
                        if (state > STATE_FIRST && Math.abs(distance - firstTouchY) > 10) {
                            applyState(STATE_FIRST);
                            return true;
                        }
                        break;
                }
                return false;
            }
        });

        secondListView.setOnTouchListViewListener(new IMSlidingListView.OnTouchListViewListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        secondTouchY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        secondTouchY = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int distance = (int) event.getY();
                        // The same rule applies one level down: a vertical drag of more than 10 px
                        // on the second list closes only the third list, and only when the third
                        // list is open.
                        if (state > STATE_SECOND && Math.abs(distance - secondTouchY) > 10) {
                            applyState(STATE_SECOND);
                            return true;
                        }
                        break;
                }
                return false;
            }
        });

        // A separate handler tracks X on the same list, so a horizontal drag of more than 10 px
        // also closes the third list.
        secondListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        secondTouchX = (int) event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        secondTouchX = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int distance = (int) event.getX();
                        if (state > STATE_SECOND && Math.abs(distance - secondTouchX) > 10) {
                            applyState(STATE_SECOND);
                            return true;
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * A null list changes nothing. Otherwise the second list opens and the third closes. The new
     * items are copied into secondData rather than replacing it, so the adapter created on first
     * use keeps working on the same list instance.
     */
    public void setSecondList(final int firstPosition, List<String> secondList) {
        if (secondList != null) {
            applyState(STATE_SECOND);
            if (null != secondData) {
                secondData.clear();
                secondData.addAll(secondList);
            }
            if (null == secondAdapter) {
                secondAdapter = new TextListAdapter(mContext, secondData);
                secondListView.setAdapter(secondAdapter);
            } else {
                secondAdapter.setList(secondData);
            }
            // Each new second list starts with no highlight unless setSelected left a pending
            // value. indexOf gives -1 when that text is absent, which also leaves no highlight,
            // and the pending value is used only once.
            secondAdapter.setSelectedPosition(-1);
            if (pendingSecond != null) {
                secondSelectedPosition = secondData.indexOf(pendingSecond);
                secondAdapter.setSelectedPosition(secondSelectedPosition);
                pendingSecond = null;
            }
        }
    }

    public void setThirdList(final int firstPosition, List<String> thirdList) {
        if (thirdList != null) {
            // Opening the third list also keeps the second one open. Unlike the second list, any
            // earlier third-level selection index is applied again to the new items.
            applyState(STATE_THIRD);
            if (null != thirdData) {
                thirdData.clear();
                thirdData.addAll(thirdList);
            }
            if (null == thirdAdapter) {
                thirdAdapter = new TextListAdapter(mContext, thirdData);
                thirdListView.setAdapter(thirdAdapter);
            } else {
                thirdAdapter.setList(thirdData);
            }
            if (thirdSelectedPosition != -1) {
                thirdAdapter.setSelectedPosition(thirdSelectedPosition);
            }
        }
    }

    public void loadSecondListView(int firstPosition, List<String> secondList) {
        setSecondList(firstPosition, secondList);
    }

    public void loadThirdListView(int firstPosition, List<String> thirdList) {
        setThirdList(firstPosition, thirdList);
    }

    public void setmChangedViewListener(ItemActionListener pChangeListener) {
        changeListener = pChangeListener;
    }
}
