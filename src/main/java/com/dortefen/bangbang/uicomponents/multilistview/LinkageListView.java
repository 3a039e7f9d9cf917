/*
 * Shows up to three linked filter columns side by side. The first column holds names sorted by the
 * initial pinyin letter and has a letter index bar; the caller fills the second and third.
 * setmFirstData() supplies the names, setmLevel() builds the parser, comparator and first-column
 * adapter, and setmChangedViewListener() must supply a listener before any first-column click,
 * which reports the choice outward. The caller answers with bindColumnData(), which resizes the
 * columns and binds the next column's list and clicks. selectValues() and
 * setmSelectedSecondPosition() restore earlier choices by name.
 */
package com.dortefen.bangbang.uicomponents.multilistview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.R;
import com.dortefen.bangbang.uicomponents.util.PinyinUtils;
import com.dortefen.bangbang.uicomponents.multilistview.adapter.TextListAdapter;
import com.dortefen.bangbang.uicomponents.multilistview.callback.SelectionListener;
import com.dortefen.bangbang.uicomponents.multilistview.sortlist.IMSideBar;
import com.dortefen.bangbang.uicomponents.multilistview.sortlist.adapter.SortListAdapter;
import com.dortefen.bangbang.uicomponents.multilistview.sortlist.comparator.CharacterParser;
import com.dortefen.bangbang.uicomponents.multilistview.sortlist.comparator.FilterEntityComparator;
import com.dortefen.bangbang.uicomponents.multilistview.sortlist.vo.BaseFilterEntity;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class LinkageListView extends LinearLayout {
    /**
     * Rows last highlighted in each column, kept so a later click can reset the previous row's
     * background.
     */
    private Context mContext;
    private View selectedFirstView;
    private View selectedSecondView;
    private View selectedThirdView;

    private int firstSelectedPosition = -1; // 第一列的选中位置
    private int secondSelectedPosition = -1; // 第二列的选中位置
    /**
     * Third-column selection; -1 means nothing selected yet.
     */
    private int thirdSelectedPosition = -1;
    private int level = 2;// 筛选级数，默认2级
    /**
     * Names for the first column; after setmLevel() they are in the adapter's sorted order, so a
     * click position indexes them directly.
     */
    private List<String> firstData;
    /**
     * Second-column name recorded by selectValues(), looked up later by
     * setmSelectedSecondPosition().
     */
    private String selectedSecondValue;

    private CharacterParser characterParser;
    /** 筛选条件比较器 **/
    private FilterEntityComparator comparator;

    private SortListAdapter firstAdapter;
    private TextListAdapter secondAdapter;
    private TextListAdapter thirdAdapter;
    private ListView firstListView;
    private ListView secondListView;
    private ListView thirdListView;

    private IMSideBar sideBar; // 右侧快速索引栏

    private boolean mAnimated; // 标识动画是否已播放，仅播放一次

    private SelectionListener changedViewListener; // 供外层监听选择



    public LinkageListView(Context context) {
        super(context);
        mContext = context;
        initViews(context);

    }

    public LinkageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews(context);

    }

    /**
     * 根据筛选级数设置筛选列表的分列显示形式
     *
     * @param columnNum 显示的列数
     */
    private void configureColumns(int columnNum) {
        // Two columns split the width 4:6 with the third hidden, and three split it 2:2:6; zero
        // widths let the weights alone share the space.
        if (columnNum == 2) {
            thirdListView.setVisibility(GONE);
            firstListView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 4));
            secondListView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 6));
            // 为第二筛选级填充数据时播放动画
            playSlideInAnimation(mContext, secondListView);
        } else if (columnNum == 3) {
            if (thirdListView.getVisibility() != VISIBLE) {
                thirdListView.setVisibility(VISIBLE);
            }
            firstListView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 2));
            secondListView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 2));
            thirdListView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 6));
            // 为第三筛选级填充数据时播放动画
            playSlideInAnimation(mContext, thirdListView);
        }
    }

    /**
     * Must come before setmLevel(), which iterates this list; setmLevel() swaps in a new list, so
     * later changes to the caller's list are not seen.
     */
    public void setmFirstData(List<String> list) {
        this.firstData = list;
    }

    /**
     * 设置筛选级数并配置筛选条件列表
     *
     * @param columnNum 筛选级数
     */
    public void setmLevel(int columnNum) {
        this.level = columnNum;
        // toSortedEntities() and the first-column setup depend on the parser and comparator
        // created here, so they work only after this call.
        characterParser = CharacterParser.fetchInstance();
        comparator = new FilterEntityComparator();
        // Names are replaced in sorted order so that firstData indexes match first-column
        // positions.
        List<BaseFilterEntity> filterEntities = toSortedEntities(firstData);
        firstData = extractEntityNames(filterEntities);
        setupFirstColumn(mContext, filterEntities);
    }

    /**
     * 向第一列数据设置标题
     *
     * @param context 用于创建标题控件的上下文
     * @param title 标题文字
     */
    public void addHeaderTitle(Context context, String title) {
        TextView textView = new TextView(context);
        textView.setText(title);
        textView.setGravity(Gravity.LEFT);
        textView.setTextSize(16);
        // Header rows come before the data rows, and the first-column click handler subtracts
        // their count before using a position.
        firstListView.addHeaderView(textView);
    }

    public List<BaseFilterEntity> toSortedEntities(List<String> items) {
        List<BaseFilterEntity> filterList = new ArrayList<BaseFilterEntity>();
        for (String str : items) {
            BaseFilterEntity entity = new BaseFilterEntity();
            entity.setName(str);
            // Example: a name whose corrected pinyin begins with a letter gets that letter in
            // upper case as its sort letter; any other first character gives "#".
            String sortLetter = characterParser.getPinyin(str);
            // 多音字纠错
            String corStr = PinyinUtils.correctPinyin(sortLetter);

            String letterStr = corStr.substring(0, 1);
            letterStr = letterStr.toUpperCase(Locale.CHINA);
            // 正则表达式，判断首字母是否是英文字母
            if (letterStr.matches("[A-Z]")) {
                entity.setSortLetters(letterStr.toUpperCase(Locale.CHINA));
            } else {
                entity.setSortLetters("#");
            }
            filterList.add(entity);
        }
        // 排序
        Collections.sort(filterList, comparator);
        return filterList;
    }

    public List<String> extractEntityNames(List<BaseFilterEntity> entities) {
        List<String> list = new ArrayList<String>();
        for (BaseFilterEntity entity : entities) {
            list.add(entity.getName());
        }
        return list;
    }

    private void initViews(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.common_linkagelist_view, this);
        firstListView = (ListView) contentView.findViewById(R.id.firstListView);
        secondListView = (ListView) contentView.findViewById(R.id.secondListView);
        thirdListView = (ListView) contentView.findViewById(R.id.thirdListView);

        // 右侧快速索引栏
        sideBar = (IMSideBar) contentView.findViewById(R.id.sidebar);
        sideBar.setBackgroundColor(getResources().getColor(android.R.color.white));

        firstListView.setSelector(android.R.color.transparent); // 去除第一项点击时的阴影效果
        secondListView.setSelector(android.R.color.transparent);
        thirdListView.setSelector(android.R.color.transparent);
        // 去除联动行政区分割线
        firstListView.setDivider(null);
        secondListView.setDivider(null);
        thirdListView.setDivider(null);
    }

    /**
     * 根据传入的“市”定位第一列选中项，并记录“区”供第二列定位
     *
     * @param cityName
     * @param areaName
     */
    public void selectValues(String cityName, String areaName) {
        this.selectedSecondValue = areaName;

        // firstAdapter exists only after setmLevel(); a null or empty cityName keeps the current
        // first-column selection.
        List<BaseFilterEntity> firstAdapterItems = firstAdapter.getList();

        if (!TextUtils.isEmpty(cityName)) {
            // indexOfValue() gives 0 when the name is missing, so an unknown city selects the
            // first row.
            int index = indexOfValue(cityName, extractNamesForFilter(firstAdapterItems));
            firstSelectedPosition = index;
        }

        firstAdapter.setSelectedPosition(firstSelectedPosition);
    }

    public int indexOfValue(String key, List<String> list) {
        // Returns the first matching index, or 0 when nothing matches; TextUtils.equals also
        // treats two nulls as equal.
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(key, list.get(i))) {
                index = i;
                break;
            }
        }
        return index;
    }

    public List<String> extractNamesForFilter(List<BaseFilterEntity> entities) {
        List<String> list = new ArrayList<String>();
        for (BaseFilterEntity entity : entities) {
            list.add(entity.getName());
        }
        return list;
    }

    private void setupFirstColumn(Context context, List<BaseFilterEntity> entities) {
        // Sorts in place, so the order of the caller's list changes too.
        Collections.sort(entities, comparator);
        if (firstAdapter == null) {
            firstAdapter = new SortListAdapter(context, entities);

        } else {
            firstAdapter.updateList(entities);
        }

        firstListView.setAdapter(firstAdapter);

        // firstData is refilled from the same sorted list so that its index i names adapter row i.
        if (firstData != null) {
            firstData.clear();
            firstData.addAll(extractNamesForSort(entities));
        }

        firstListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                WmdaAgent.onItemClick(parent, view, position, id);

                // Headers from addHeaderTitle() come first; subtracting their count turns the
                // position into an adapter index, and header clicks stop here.
                position -= firstListView.getHeaderViewsCount();
                if (position < 0) {
                    return;
                }

                // Only a different, earlier selected row is reset to white; the clicked view is
                // then highlighted and the adapter is told the new position.
                if (selectedFirstView != null && firstSelectedPosition != -1 && firstSelectedPosition != position) {
                    selectedFirstView.setBackgroundColor(getResources().getColor(android.R.color.white));
                }
                selectedFirstView = view;
                firstSelectedPosition = position;
                selectedFirstView.setBackgroundColor(getResources().getColor(R.color.sort_list_selected));
                firstAdapter.setSelectedPosition(firstSelectedPosition);

                // Choosing a first-column item hides the letter index and reveals the second
                // column.
                if (sideBar.getVisibility() == View.VISIBLE) {
                    sideBar.setVisibility(View.GONE);
                }
                if (secondListView.getVisibility() != View.VISIBLE) {
                    secondListView.setVisibility(View.VISIBLE);
                }

                // changedViewListener has no null check, so setmChangedViewListener() must be
                // called first. Level 2 reports through onRangeChanged and level 3 through
                // onRangeSelected, each passing the level, the position and the name.
                if (level == 2) {
                    changedViewListener.onRangeChanged(2, position, firstData.get(position));
                } else if (level == 3) {
                    changedViewListener.onRangeSelected(3, position, firstData.get(position));
                }
            }
        });

        sideBar.setOnTouchingLetterChangedListener(new IMSideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the letter is used; -1 from the adapter means no row
                // has that section.
                int position = firstAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    firstListView.setSelection(position);
                }
            }
        });
    }

    public List<String> extractNamesForSort(List<BaseFilterEntity> entities) {
        List<String> list = new ArrayList<String>();
        for (BaseFilterEntity entity : entities) {
            list.add(entity.getName());
        }
        return list;
    }

    /**
     * 为第二、三列数据配置适配器并设置点击事件
     *
     * @param columnPosition
     *            数据处于第几列标记
     * @param firstPosition
     *            上一列的选中位置
     * @param secondEntities
     *            第二列数据
     * @param thirdEntities
     *            第三列数据
     * @param listener
     *            选中数据通知监听器
     */
    public void bindColumnData(int columnPosition, int firstPosition, final List<String> secondEntities,
            final List<String> thirdEntities, final SelectionListener listener) {
        // Two branches fill the second column: at level 2 its clicks go straight to the listener,
        // and at level 3 they fill the third column instead. An adapter is created only on the
        // first call and later calls swap the list into it; the click listener is replaced each
        // time to capture the new lists and listener.
        if (columnPosition == 2 && level == 2) {
            // 该条件代表要为第二筛选级填充数据
            configureColumns(2);

            // 第二列
            if (secondEntities != null) {
                if (secondAdapter == null) {
                    secondAdapter = new TextListAdapter(mContext, secondEntities);
                    secondListView.setAdapter(secondAdapter);
                } else {
                    secondAdapter.setList(secondEntities);
                }

                secondListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                        WmdaAgent.onItemClick(arg0, arg1, arg2, arg3);

                        if (selectedSecondView != null && secondSelectedPosition != -1
                                && thirdSelectedPosition != arg2) {
                            selectedSecondView.findViewById(R.id.content)
                                    .setBackgroundColor(getResources().getColor(android.R.color.white));
                        }
                        selectedSecondView = arg1;
                        secondSelectedPosition = arg2;
                        arg1.setBackgroundColor(getResources().getColor(R.color.sort_list_selected));

                        if (listener != null) {
                            // The name comes from the list captured by this call, indexed by the
                            // clicked position.
                            listener.onItemClicked(arg2, secondEntities.get(arg2));
                        }

                        secondAdapter.setSelectedPosition(secondSelectedPosition);
                    }
                });

                // Restores the row chosen by setmSelectedSecondPosition(), so that call has to
                // come before this one to take effect.
                if (secondSelectedPosition != -1) {
                    secondAdapter.setSelectedPosition(secondSelectedPosition);
                }
            }
        } else if (columnPosition == 2 && level == 3) {
            // 该条件代表要为第二筛选级填充数据
            configureColumns(2);

            // 第二列
            if (secondEntities != null) {
                if (secondAdapter == null) {
                    secondAdapter = new TextListAdapter(mContext, secondEntities);
                    secondListView.setAdapter(secondAdapter);
                } else {
                    secondAdapter.setList(secondEntities);
                }

                secondListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                        WmdaAgent.onItemClick(arg0, arg1, arg2, arg3);

                        if (selectedSecondView != null && secondSelectedPosition != -1
                                && thirdSelectedPosition != arg2) {
                            selectedSecondView.findViewById(R.id.content)
                                    .setBackgroundColor(getResources().getColor(android.R.color.white));
                        }
                        selectedSecondView = arg1;
                        secondSelectedPosition = arg2;
                        selectedSecondView.setBackgroundColor(getResources().getColor(R.color.sort_list_selected));

                        // Calling again with column 3 shows and binds thirdEntities; the same list
                        // is bound whichever second row was clicked.
                        bindColumnData(3, arg2, secondEntities, thirdEntities, listener);

                        secondAdapter.setSelectedPosition(secondSelectedPosition);
                    }
                });
            }
        } else if (columnPosition == 3) {
            // Switches to three columns; the slide-in plays here only if no column has animated
            // before.
            configureColumns(3);
            // 第三列
            if (thirdEntities != null) {
                if (thirdAdapter == null) {
                    thirdAdapter = new TextListAdapter(mContext, thirdEntities);
                    thirdListView.setAdapter(thirdAdapter);
                } else {
                    thirdAdapter.setList(thirdEntities);
                }

                thirdListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                        WmdaAgent.onItemClick(arg0, arg1, arg2, arg3);

                        if (selectedThirdView != null && thirdSelectedPosition != -1
                                && thirdSelectedPosition != arg2) {
                            selectedThirdView.findViewById(R.id.content)
                                    .setBackgroundColor(getResources().getColor(android.R.color.white));
                        }

                        selectedThirdView = arg1;
                        thirdSelectedPosition = arg2;

                        arg1.setBackgroundColor(getResources().getColor(R.color.sort_list_selected));

                        if (listener != null) {
                            listener.onItemClicked(arg2, thirdEntities.get(arg2));
                        }

                        thirdAdapter.setSelectedPosition(thirdSelectedPosition);
                    }
                });
            }
        }
    }

    /**
     * 仅在初次显示第二或第三级筛选条件时播放动画
     */
    public void playSlideInAnimation(Context context, ListView view) {
        // mAnimated is never reset, so only the first configureColumns() call on this view
        // animates, whichever column it shows.
        if (!mAnimated) {
            view.setAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_from_right_large_half));
            mAnimated = true;
        }
    }

    /**
     * Looks up the name recorded by selectValues(); if there is no match the index is 0.
     */
    public void setmSelectedSecondPosition(List<String> list) {
        this.secondSelectedPosition = indexOfValue(selectedSecondValue, list);
    }

    public void setmChangedViewListener(SelectionListener changedViewListener) {
        this.changedViewListener = changedViewListener;
    }

}
