/*
 * Builds a bottom-anchored action sheet in its own Dialog: a full-width view with an optional
 * title, a scrollable list of items and a cancel button. Calls must go in order. create inflates
 * and binds the layout and makes the Dialog, setItems installs the adapter and listener, the other
 * setters adjust fields, and show applies sizing and flags and opens the window. An item tap
 * dismisses the sheet before the caller's onItemSelected runs; the cancel button dismisses it and
 * then calls onCancel2.
 */
package com.dortefen.bangbang.uicomponents.dialog.actionsheets;

import air.com.wuba.bangbang.R;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortefen.bangbang.uicomponents.utils.LogUtils;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.List;

public class IMActionSheetDialog extends LinearLayout {

    private Context context;
    private Display display;
    private Dialog dialog;
    View view;
    private String TAG = "IMActionSheetDialog";
    /**
     * Both flags default to false and only reach the Dialog inside show, so their setters must run
     * before it.
     */
    private boolean canceledOnTouchOutside = false;
    private boolean cancelable = false;
    ActionSheetAdapter adapter;
    /**
     * Cap on rows shown before the list scrolls; setItems and setMaxVisibleItems clamp it to the
     * item count.
     */
    int maxVisibleItems = 5;
    int listHeight = 0;
    ActionSheetListener listener;
    @BindView(R.id.sheet_title)
    TextView sheetTitle;
    @BindView(R.id.sheet_cancel)
    TextView sheetCancel;
    @BindView(R.id.sheet_list)
    RecyclerView sheetList;
    @BindView(R.id.sheet_head)
    LinearLayout sheetHead;
    private List items;

    public IMActionSheetDialog(Context context) {
        super(context);
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        this.display = display;
    }

    public IMActionSheetDialog create() {
        // 获取Dialog布局
        view = LayoutInflater.from(context).inflate(com.dortefen.bangbang.uicomponents.R.layout.action_sheet, null, false);
        ButterKnife.bind(this, view);
        // The header stays hidden unless setTitle is called.
        sheetHead.setVisibility(GONE);
        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());
        // 定义Dialog布局和参数
        dialog = new Dialog(context, com.dortefen.bangbang.uicomponents.R.style.ActionSheetDialogStyle);
        return this;
    }

    /**
     * @param strTitle 标题
     * @return
     */
    public IMActionSheetDialog setTitle(String strTitle) {
        sheetHead.setVisibility(VISIBLE);
        sheetTitle.setText(strTitle);
        return this;
    }

    /**
     * @param titleBackgroundColor 标题解背景色
     * @return
     */
    public IMActionSheetDialog setTitleBackgroundColor(int titleBackgroundColor) {
        sheetTitle.setBackgroundColor(titleBackgroundColor);
        return this;
    }

    /**
     * @param strCancel 取消文字
     * @return
     */
    public IMActionSheetDialog setCancelText(String strCancel) {
        sheetCancel.setText(strCancel);
        return this;
    }

    /**
     * @param cancel 是否可以按back键取消
     * @return
     */
    public IMActionSheetDialog setCancelable(boolean cancel) {
        cancelable = cancel;
        return this;
    }

    /**
     * @param canceled 是否可以点击外部消失
     * @return
     */
    public IMActionSheetDialog setCanceledOnTouchOutside(boolean canceled) {
        canceledOnTouchOutside = canceled;
        return this;
    }

    /**
     * 初始化一个item数组
     *
     * @param items
     * @return
     */
    public IMActionSheetDialog setItems(List items, final ActionSheetListener listener) {
        this.listener = listener;
        this.items = items;
        sheetList.setLayoutManager(new LinearLayoutManager(context));
        // Wraps the caller's listener so a tap first closes the sheet, then forwards the text and
        // position.
        adapter = new ActionSheetAdapter(context, items, new ActionSheetListener() {
            @Override
            public void onItemSelected(String content, int position) {
                dismiss();
                listener.onItemSelected(content, position);
            }

            @Override
            public void onCancel2() {
                listener.onCancel2();
            }
        });
        sheetList.setAdapter(adapter);
        // Example: with the default of 5 and three items, the cap becomes 3; with eight items it
        // stays 5.
        maxVisibleItems = maxVisibleItems > items.size() ? items.size() : maxVisibleItems;
        return this;
    }

    public IMActionSheetDialog setMaxVisibleItems(int maxVisibleItems) {
        // Reads items.size, so setItems must come first.
        this.maxVisibleItems = maxVisibleItems > items.size() ? items.size() : maxVisibleItems;
        return this;
    }

    /**
     * 设置选中文本
     *
     * @param text
     * @return
     */
    public IMActionSheetDialog setSelectedItem(String text) {
        // The adapter exists only after setItems; before that, the text is logged and dropped.
        if (adapter != null) {
            adapter.setSelectedItem(text);
        } else {
            LogUtils.d(TAG, "无法设置选中状态,请在在addSheetItem方法之后调用setItemSellected");
        }
        return this;
    }

    /**
     * @description 设置选择项点击监听器
     */
    public interface ActionSheetListener {
        /**
         * @param strItem   点击项内容
         * @param position 点击项索引
         * @description 点击回调
         */
        void onItemSelected(String strItem, int position);

        /**
         * @description 点击取消回调
         */
        void onCancel2();
    }

    public void show() {
        // The cancel listener is set here rather than in create, so it uses whichever listener
        // setItems stored.
        sheetCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WmdaAgent.onViewClick(view);
                dialog.dismiss();
                listener.onCancel2();
            }
        });
        // Example: rows 120 px high, a cap of 5 and eight items give 120*5 + 120/3 = 640 px, which
        // leaves a third of the sixth row visible. With no more items than the cap, the list keeps
        // its layout height.
        if (items.size() - maxVisibleItems > 0) {
            listHeight = (adapter.getItemHeight() * maxVisibleItems + adapter.getItemHeight() / 3);
            ViewGroup.LayoutParams layoutParams = sheetList.getLayoutParams();
            layoutParams.height = listHeight;
            sheetList.setLayoutParams(layoutParams);
        }
        // 将布局设置给Dialog
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Bottom-left gravity with zero offsets pins the window to the screen's lower-left corner,
        // and the view's minimum width from create makes it span the display.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }

    public void dismiss() {
        // Does nothing when create was never called or the sheet is already closed.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
