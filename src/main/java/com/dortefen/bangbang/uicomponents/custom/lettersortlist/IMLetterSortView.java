/*
 * Combines a list and a side letter bar into one indexed picker. The caller's data goes through a
 * LetterSortStrategy into a LetterSortAdapter, which yields a flat list of header and content rows
 * plus the letters of its sections. The side bar is filled with those letters, and touching a
 * letter scrolls the list to that letter's header row. Clicks on content rows and raw touches on
 * the list go to two optional listeners, and selection works only after data has been set.
 */
package com.dortefen.bangbang.uicomponents.custom.lettersortlist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.R;
import com.dortefen.bangbang.uicomponents.base.IMFrameLayout;
import com.dortefen.bangbang.uicomponents.base.IMTextView;
import com.dortefen.bangbang.uicomponents.sortlist.IMSideBar;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.List;

public class IMLetterSortView<V> extends IMFrameLayout implements View.OnTouchListener,
        AdapterView.OnItemClickListener, IMSideBar.OnTouchingLetterChangedListener {

    private LayoutInflater mInflater;
    private IMLetterSortListView letterListView;
    private IMSideBar sideBar;
    private LetterSortAdapter adapter;
    private LetterSortStrategy strategy;
    private OnLetterSortItemClickListener letterSortListener;
    private OnLetterTouchListener letterListTouchListener;
    private List<LetterSortEntity> sortList;

    // 字母列表进行的点击事件
    public void setIMLetterSortListener(
            OnLetterSortItemClickListener listener) {
        this.letterSortListener = listener;
    }

    // 字母列表进行的手势监听器
    public void setIMLetterListTouchListener(OnLetterTouchListener listener) {
        this.letterListTouchListener = listener;
    }

    /**
     * Unlike the other constructors, this one does not inflate the layout, set a strategy or look
     * up child views, so letterListView, sideBar and strategy stay null.
     */
    public IMLetterSortView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public IMLetterSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.common_lettersort_layout, this);
        // Default strategy: only String items become rows.
        strategy = new StringLetterStrategy();
        initViews();// 加载该View中的组件
    }

    public IMLetterSortView(Context context) {
        this(context, null);
    }

    /**
     * Must run after inflation, because the child views are found by id in the inflated layout.
     */
    private void initViews() {
        letterListView = (IMLetterSortListView) findViewById(R.id.letter_list_view);
        letterListView.setOnItemClickListener(this);
        letterListView.setOnTouchListener(this);

        /********** 初始化并设置屏幕右侧的有关字母排序的组件 ************/
        sideBar = (IMSideBar) findViewById(R.id.letter_sidebar);
        IMTextView tv = (IMTextView) findViewById(R.id.letter_dialog);
        sideBar.setTextView(tv);
        sideBar.setOnTouchingLetterChangedListener(this);// 设置屏幕右侧的字母排序监听器
    }

    /**
     * 设置ListView的选中项的背景
     *
     * @param resid
     */
    public void setSelector(int resid) {
        if (letterListView != null) {
            letterListView.setSelector(resid);
        }
    }

    /**
     * ListView中的列表之间的分割线
     *
     * @param drawable
     */
    public void setDivider(Drawable drawable) {
        if (letterListView != null) {
            letterListView.setDivider(drawable);
        }
    }

    /**
     * @param context
     * @param data    不允许传入null
     */
    public void setData(Context context, List<V> data) {
        setDataWithStrategy(context, data, strategy);
    }

    /**
     * 将待排序的数据集合转换成Entity进行排序
     *
     * @param context
     * @param data
     * @param strategy
     */
    public void setDataWithStrategy(Context context, List<V> data,
                                    LetterSortStrategy strategy) {
        // The strategy argument only takes effect when the adapter is first created; later calls
        // refill the existing adapter, which keeps its original strategy.
        if (adapter == null) {
            adapter = new LetterSortAdapter(context, data, strategy);
        } else {
            adapter.updateList(data);
        }

        if (letterListView != null) {
            letterListView.setAdapter(adapter);
        }

        if (sortList != null) {
            sortList.clear();
        }
        sortList = adapter.getSortList();

        // 给sidebar设置内容
        List<String> letters = adapter.getSectionLetters();
        // Copies the section letters in order, e.g. sections A, B, # become {"A", "B", "#"} on the
        // side bar.
        String[] alphabets = new String[letters.size()];
        for (int i = 0; i < alphabets.length; i++) {
            alphabets[i] = letters.get(i);
        }
        sideBar.setAlphabets(alphabets);
        sideBar.setVisibility(VISIBLE);
    }

    /**
     * 根据内容设置选中项
     *
     * @param content
     * @return int 返回选中项的index, content为空时为-1, 找不到时为0
     */
    public int selectByContent(String content) {
        // Positions count header rows too: for data ["Apple"] the rows are [header A, Apple], so
        // selecting "Apple" returns 1. Empty content still clears the highlight by passing -1 to
        // the adapter.
        int selectedIndex = -1;
        if (adapter != null) {
            List<LetterSortEntity> sortList = getSortList();
            if (!TextUtils.isEmpty(content)) {

                selectedIndex = indexOfContent(content, sortList);
            }
            adapter.setSelectedPosition(selectedIndex);
        }
        return selectedIndex;
    }

    public List<LetterSortEntity> getSortList() {
        return adapter == null ? null : adapter.getSortList();
    }

    /**
     * 设置选中项并更新
     *
     * @param position
     */
    public void setSelectedPosition(int position) {
        if (adapter != null) {
            adapter.setSelectedPosition(position);
        }
    }

    /**
     * Linear search by equal content where the first match wins; 0 is returned when nothing
     * matches, which is also the first header's position.
     */
    private int indexOfContent(String content, List<LetterSortEntity> sortList) {
        int index = 0;
        for (int i = 0; i < sortList.size(); i++) {
            LetterSortEntity entity = sortList.get(i);
            if (TextUtils.equals(content, entity.getContent())) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 屏幕右侧的sidebar发生滑动时对左侧的列表的滑动要进行响应
     */
    @Override
    public void onTouchingLetterChanged(String s) {
        if (adapter != null && letterListView != null) {
            // Only the first character of the touched letter is used; getPositionForSection
            // compares it with the upper-cased first character of each header, and -1 (no such
            // section) leaves the list where it is.
            int position = adapter.getPositionForSection(s.charAt(0));
            if (position != -1) {
                letterListView.setSelection(position);
            }
        }
    }

    /**
     * 点击每一项
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The click is reported to WmdaAgent before the listener runs.
        WmdaAgent.onItemClick(parent, view, position, id);
        // position indexes sortList, which holds headers as well as content; the adapter disables
        // header rows, so clicks come from content rows, and the listener receives the row's
        // content string.
        if (letterSortListener != null && sortList != null) {
            //回调,返回位置,值,所在view
            letterSortListener.onSortItemClick(position, sortList.get(position)
                            .getContent()// 返回的对象先用字符串代替
                    , view);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The listener's boolean result is ignored; this method returns the layout's own
        // onTouchEvent result, and a true result keeps the event from the list itself.
        if (v.getId() == R.id.letter_list_view && letterListTouchListener != null) {
            letterListTouchListener.onLetterListTouch(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * 左侧列表中的某项被点击时进行的回调
     */
    public interface OnLetterSortItemClickListener<K, V> {
        /**
         * onItemClick calls this raw, with the row position as k and the content string as v.
         */
        void onSortItemClick(K k, V v, View view);
    }

    public interface OnLetterTouchListener {
        boolean onLetterListTouch(MotionEvent event);

    }

}
