/*
 * Shows a bottom sheet with nine numbered tiles and a close icon inside its own Dialog. create
 * inflates the layout, binds the tiles and collects them in itemViews in order 1 to 9.
 * setItemClickListener attaches a click handler to each tile that reports the tile's number, and
 * show opens the window and spins the close icon. create must run before the other methods, since
 * they use the bound views, the array and the Dialog.
 */
package com.dortefen.bangbang.uicomponents.dialog.actionsheets;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortefen.bangbang.uicomponents.R;
import com.dortefen.wmda.autobury.WmdaAgent;

public class MainAddDialog extends LinearLayout {

    private Context context;
    private Display display;
    private Dialog dialog;
    View view;
    private String TAG = "IMActionSheetDialog";
    /**
     * Unlike IMActionSheetDialog, this sheet closes on a touch outside by default, while the back
     * key does not close it.
     */
    private boolean canceledOnTouchOutside = true;
    private boolean cancelable = false;
    ActionSheetAdapter adapter;
    ItemClickListener listener;
    @BindView(R.id.add_05)
    LinearLayout mAdd05;
    @BindView(R.id.add_06)
    LinearLayout mAdd06;
    @BindView(R.id.add_04)
    LinearLayout mAdd04;
    @BindView(R.id.add_02)
    LinearLayout mAdd02;
    @BindView(R.id.add_03)
    LinearLayout mAdd03;
    @BindView(R.id.add_01)
    LinearLayout mAdd01;
    @BindView(R.id.add_07)
    LinearLayout mAdd07;
    @BindView(R.id.add_08)
    LinearLayout mAdd08;
    @BindView(R.id.add_09)
    LinearLayout mAdd09;
    @BindView(R.id.iv_dismiss)
    ImageView sheetCancel;
    /**
     * MENU 数组
     */
    private LinearLayout[] itemViews;

    public MainAddDialog(Context context) {
        super(context);
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        this.display = display;
    }

    public MainAddDialog create() {
        // 获取Dialog布局
        view = LayoutInflater.from(context).inflate(com.dortefen.bangbang.uicomponents.R.layout.dialog_bottom_add, null, false);
        ButterKnife.bind(this, view);
        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());
        // 定义Dialog布局和参数
        dialog = new Dialog(context, com.dortefen.bangbang.uicomponents.R.style.ActionSheetDialogStyle);
        // Built after bind so every slot holds a bound view rather than null.
        itemViews = new LinearLayout[]{mAdd01, mAdd02, mAdd03, mAdd04, mAdd05, mAdd06, mAdd07, mAdd08, mAdd09};
        return this;
    }

    /**
     * @description 设置选择项点击监听器
     */
    public MainAddDialog builder() {
        // Delegates straight to create and returns the same instance.
        return create();
    }

    public interface OnItemClickListener extends ItemClickListener {
    }

    public MainAddDialog setOnItemClickListener(OnItemClickListener listener) {
        // OnItemClickListener adds nothing to ItemClickListener, so this just forwards to
        // setItemClickListener.
        return setItemClickListener(listener);
    }

    public interface ItemClickListener {
        /**
         * @param item 点击项
         * @description 点击回调
         */
        void onItemClick(int item);
    }


    public MainAddDialog setItemClickListener(final ItemClickListener listener) {
        this.listener = listener;
        // A null listener leaves the tiles' current click handlers in place, though the field is
        // still overwritten.
        if (listener != null) {
            // Each tile passes its view to WmdaAgent.onViewClick, then reports its own number from
            // 1 to 9, matching the add_0N id it is bound from. The sheet is not dismissed here.
            mAdd01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WmdaAgent.onViewClick(view);
                    listener.onItemClick(1);
                }
            });
            mAdd02.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WmdaAgent.onViewClick(view);
                    listener.onItemClick(2);
                }
            });
            mAdd03.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WmdaAgent.onViewClick(view);
                    listener.onItemClick(3);
                }
            });
            mAdd04.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WmdaAgent.onViewClick(view);
                    listener.onItemClick(4);
                }
            });
            mAdd05.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WmdaAgent.onViewClick(view);
                    listener.onItemClick(5);
                }
            });
            mAdd06.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WmdaAgent.onViewClick(view);
                    listener.onItemClick(6);
                }
            });
            mAdd07.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WmdaAgent.onViewClick(view);
                    listener.onItemClick(7);
                }
            });
            mAdd08.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WmdaAgent.onViewClick(view);
                    listener.onItemClick(8);
                }
            });
            mAdd09.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WmdaAgent.onViewClick(view);
                    listener.onItemClick(9);
                }
            });
        }

        return this;
    }

    // 设置 item enable
    public void setItemEnabled(int index, boolean isEnabled) {
        // index is 1-based: index 3 touches itemViews[2], the add_03 tile. Only the upper bound is
        // checked, so callers pass 1 to 9.
        if (index - 1 < itemViews.length) {
            // Only the tile's first child is toggled, and that child must be an ImageView; the
            // tile itself keeps its enabled state and click handler.
            ImageView childAt = (ImageView) itemViews[index - 1].getChildAt(0);
            childAt.setEnabled(isEnabled);
        }
    }

    public void show() {
        // Tapping the close icon only dismisses the Dialog; no listener callback runs.
        sheetCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WmdaAgent.onViewClick(view);
                dialog.dismiss();
            }
        });
        // 将布局设置给Dialog
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Bottom-left gravity with zero offsets pins the window to the lower-left corner, and the
        // view's minimum width from create makes it span the display.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        //执行动画
        startAnimation();
    }

    // 关闭按钮旋转动画
    private void startAnimation() {
        // The first animator has zero duration, so it snaps the icon to 45 degrees at once. The
        // second then turns it from 45 to 90 degrees over 250 ms after a 300 ms delay, so the icon
        // ends at 90.
        ObjectAnimator sheetCancelRotation = ObjectAnimator.ofFloat(sheetCancel, "rotation", 0F, 45F);
        sheetCancelRotation.setDuration(0);
        sheetCancelRotation.start();
        ObjectAnimator sheetCancelRotation1 = ObjectAnimator.ofFloat(sheetCancel, "rotation", 45F, 90F);
        sheetCancelRotation1.setDuration(250);
        sheetCancelRotation1.setStartDelay(300);
        sheetCancelRotation1.start();

    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
    }

    public void dismiss() {
        // Does nothing before create or once the sheet is closed.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
