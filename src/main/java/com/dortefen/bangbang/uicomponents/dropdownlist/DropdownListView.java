/*
 * Scrollable dropdown of items paired with a DropdownButton title. bindData fills the inner
 * container with one row per item, separated by dividers and reusing existing rows and dividers.
 * It also picks the initial selection and wires the clicks. flush repaints each row's text and
 * highlight and copies the selected label to the title button. Clicking a row selects it,
 * repaints, asks the listener to hide the list, and reports a change only if the selection
 * differs. Showing and hiding are left to the OnDropdownListener.
 */
package com.dortefen.bangbang.uicomponents.dropdownlist;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.dortefen.bangbang.uicomponents.R;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.LinkedList;
import java.util.List;

/**
 * 下拉列表
 */
public class DropdownListView extends ScrollView {

    /**
     * State from the last bindData; selectedItem is compared by reference with each row's tag.
     */
    List<? extends DropdownItem> list;
    public DropdownButton titleButton;
    public LinearLayout container;
    public DropdownItem selectedItem;
    OnDropdownListener callback;

    public interface OnDropdownListener {
        /**
         * 隐藏下拉列表
         */
        void hide();

        /**
         * 展开下拉列表
         */
        void show(DropdownListView view);

        /**
         * 选中项发生变化
         */
        void onSelectionChanged(DropdownListView view);

        /**
         * 按钮触发
         * @param v 按钮
         */
        void onTitleClick(View v);
    }

    public DropdownListView(Context context) {
        this(context, null);
    }

    public DropdownListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropdownListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.dropdown_tab_list, this, true);
        container = (LinearLayout) view.findViewById(R.id.linearLayout);
    }

    /**
     * Rows are matched to items through their tags, and dividers are skipped.
     */
    public void flush() {
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = container.getChildAt(i);
            if (view instanceof DropdownListItemView) {
                DropdownListItemView itemView = (DropdownListItemView) view;

                DropdownItem item = (DropdownItem) itemView.getTag();
                if (item == null) {
                    // An untagged row ends the whole pass, so later rows are not repainted.
                    return;
                }

                boolean pressed;
                if (item == selectedItem) {
                    pressed = true;
                } else {
                    pressed = false;
                }
                String suffix = item.getSuffix();
                // The suffix is appended only when it is non-empty.
                String str = TextUtils.isEmpty(suffix) ? item.text : item.text + suffix;
                itemView.setItemText(str, pressed);
                if (pressed) {
                    // Dividers are added only between items, so child index 0 is the first item.
                    // For it the title shows the item's value; for the others it shows the text.
                    setBtText(i == 0 ? item.value : item.text);
                }
            }
        }
    }

    private void setBtText(String str) {
        if (titleButton != null) {
            titleButton.setText(str);
        }
    }

    public void bindData(List<? extends DropdownItem> list, DropdownButton titleButton, final OnDropdownListener listener, int currentId) {
        selectedItem = null;
        this.list = list;
        this.titleButton = titleButton;
        this.callback = listener;

        // 复用item，减少创建及GC
        LinkedList<View> dividers = new LinkedList<>();
        LinkedList<DropdownListItemView> items = new LinkedList<>();
        int count = container.getChildCount();
        View view;
        for (int i = 0; i < count; i++) {
            view = container.getChildAt(i);
            if (view instanceof DropdownListItemView) {
                items.add((DropdownListItemView)view);
            } else {
                dividers.add(view);
            }
        }

        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        boolean first = true;
        for (DropdownItem node : list) {
            // A divider goes before every item but the first, so n items give n - 1 dividers.
            if (first) {
                first = false;
            } else {
                view = dividers.poll();
                if (view == null) {
                    view = inflater.inflate(R.layout.dropdown_tab_list_divider, container, false);
                }
                container.addView(view);
            }

            DropdownListItemView itemView = items.poll();
            if (itemView == null) {
                itemView = (DropdownListItemView) inflater.inflate(R.layout.dropdown_tab_list_item, container, false);
            }
            itemView.setTag(node);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    DropdownItem item = (DropdownItem) v.getTag();
                    if (item != null) {
                        // Reference comparison: clicking the selected row again still repaints and
                        // hides, but fires no selection change.
                        DropdownItem old = selectedItem;
                        selectedItem = item;
                        flush();
                        listener.hide();
                        if (old != selectedItem) {
                            listener.onSelectionChanged(DropdownListView.this);
                        }
                    }
                }
            });
            container.addView(itemView);

            // The first item whose id equals currentId is chosen, and later matches are ignored.
            if (node.id == currentId && selectedItem == null) {
                selectedItem = node;
            }
        }

        titleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                if (listener != null) {
                    listener.onTitleClick(v);
                }

                // Toggles the list: a visible list is hidden; otherwise the listener is asked to
                // show this view.
                if (getVisibility() == View.VISIBLE) {
                    listener.hide();
                } else {
                    listener.show(DropdownListView.this);
                }
            }
        });

        // Falls back to the first item when no id matched; an empty list leaves no selection.
        if (selectedItem == null && list.size() > 0) {
            selectedItem = list.get(0);
        }

        flush();
    }

    /**
     * Does nothing until bindData has supplied a listener.
     */
    public void hide() {
        if (callback != null) {
            callback.hide();
        }
    }
}
