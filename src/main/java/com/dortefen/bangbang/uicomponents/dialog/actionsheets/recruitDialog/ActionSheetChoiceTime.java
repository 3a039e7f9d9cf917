/*
 * Shows a bottom-anchored dialog with six check boxes and reports each box's toggle to a
 * ChoiceListener as a fixed pipe-separated key plus the new checked state. The constructor does
 * not build the view: create() inflates the layout, binds the fields and makes the Dialog. It must
 * therefore run before setTitle, setCancelText, setTitleBackgroundColor, setChoiceListener, show
 * or clearChecks, which all touch those fields. Setters return this so calls can be chained, and
 * show() applies the stored cancel flags and pins the window to the bottom-left corner.
 */
package com.dortefen.bangbang.uicomponents.dialog.actionsheets.recruitDialog;

import air.com.wuba.bangbang.R;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortefen.bangbang.uicomponents.checkbox.CheckMarkBox;
import com.dortefen.bangbang.uicomponents.dialog.actionsheets.ActionSheetAdapter;
import com.dortefen.bangbang.uicomponents.utils.LogUtils;
import com.dortefen.wmda.autobury.WmdaAgent;

public class ActionSheetChoiceTime extends LinearLayout {


    @BindView(R.id.cmb_l1)
    CheckMarkBox mCmbL1;
    @BindView(R.id.cmb_r1)
    CheckMarkBox mCmbR1;
    @BindView(R.id.cmb_l2)
    CheckMarkBox mCmbL2;
    @BindView(R.id.cmb_r2)
    CheckMarkBox mCmbR2;
    @BindView(R.id.cmb_l3)
    CheckMarkBox mCmbL3;
    @BindView(R.id.cmb_r3)
    CheckMarkBox mCmbR3;
    private String TAG = "IMActionSheetDialog";
    private Context context;
    private Dialog dialog;
    private Display display;
    private boolean canceledOnTouchOutside = false;
    private boolean cancelable = false;
    View view;
    @BindView(R.id.sheet_title)
    TextView sheetTitle;
    @BindView(R.id.sheet_cancel)
    TextView sheetCancel;
    @BindView(R.id.sheet_head)
    LinearLayout sheetHead;


    /**
     * Keys handed to the listener. Indexes 0 to 2 belong to the left boxes L1 to L3 and indexes 3
     * to 5 to the right boxes R1 to R3, so reordering this array changes which key each box
     * reports.
     */
    private String[] itemKeys = {"1|4|7|10|13", "2|5|8|11|14", "3|6|9|12|15", "16|19", "17|20", "18|21"};


    /**
     * Only reads the default display here; create() later uses its width to stretch the content
     * view.
     */
    public ActionSheetChoiceTime(Context context) {
        super(context);
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public ActionSheetChoiceTime create() {
        // Inflated with no parent, so the dialog receives this view only when show() calls
        // setContentView.
        view = LayoutInflater.from(context).inflate(com.dortefen.bangbang.uicomponents.R.layout.action_sheet_choice_time, null, false);
        ButterKnife.bind(this, view);
        // The header starts hidden and becomes visible only when setTitle is called after
        // create().
        sheetHead.setVisibility(GONE);
        // The minimum width equals the display width in pixels, so the sheet spans the full screen
        // width.
        view.setMinimumWidth(display.getWidth());
        dialog = new Dialog(context, com.dortefen.bangbang.uicomponents.R.style.ActionSheetDialogStyle);
        return this;
    }

    public ActionSheetChoiceTime setTitle(String title) {
        sheetHead.setVisibility(VISIBLE);
        sheetTitle.setText(title);
        return this;
    }

    public ActionSheetChoiceTime setCancelText(String cancelText) {
        sheetCancel.setText(cancelText);
        return this;
    }

    /**
     * Only stored here; the value reaches the dialog in show(), so changing it while the dialog is
     * open has no effect until the next show().
     */
    public ActionSheetChoiceTime setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }


    /**
     * Like setCancelable, this takes effect only at the next show().
     */
    public ActionSheetChoiceTime setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public ActionSheetChoiceTime setTitleBackgroundColor(int color) {
        sheetTitle.setBackgroundColor(color);
        return this;
    }

    /**
     * Each box gets its own listener that forwards that box's key from itemKeys, and a later call
     * replaces all six. The listener is also kept so the cancel button set up in show() can report
     * onCancel.
     */
    public ActionSheetChoiceTime setChoiceListener(final ChoiceListener listener) {
        if (listener == null)
            return null;
        choiceListener = listener;
        mCmbL1.setOnCheckListener(new CheckMarkBox.OnCheckListener() {
            @Override
            public void onCheckChanged(boolean isChecked) {
                listener.onItemChecked(itemKeys[0], isChecked);
            }
        });
        mCmbL2.setOnCheckListener(new CheckMarkBox.OnCheckListener() {
            @Override
            public void onCheckChanged(boolean isChecked) {
                listener.onItemChecked(itemKeys[1], isChecked);
            }
        });
        mCmbL3.setOnCheckListener(new CheckMarkBox.OnCheckListener() {
            @Override
            public void onCheckChanged(boolean isChecked) {
                listener.onItemChecked(itemKeys[2], isChecked);
            }
        });
        mCmbR1.setOnCheckListener(new CheckMarkBox.OnCheckListener() {
            @Override
            public void onCheckChanged(boolean isChecked) {
                listener.onItemChecked(itemKeys[3], isChecked);
            }
        });
        mCmbR2.setOnCheckListener(new CheckMarkBox.OnCheckListener() {
            @Override
            public void onCheckChanged(boolean isChecked) {
                listener.onItemChecked(itemKeys[4], isChecked);
            }
        });
        mCmbR3.setOnCheckListener(new CheckMarkBox.OnCheckListener() {
            @Override
            public void onCheckChanged(boolean isChecked) {
                listener.onItemChecked(itemKeys[5], isChecked);
            }
        });
        return this;
    }

    /**
     * 设置选中状态
     *
     * @param key
     * @return
     */
    public ActionSheetChoiceTime setSelectedItem(String key) {
        if (adapter != null) {
            adapter.setSelectedItem(key);
        } else {
            LogUtils.d(TAG, "无法设置选中状态,请在在addSheetItem方法之后调用setItemSellected");
        }
        return this;

    }

    public void show() {
        // The cancel button dismisses the dialog first and then reports onCancel to the listener
        // stored by setChoiceListener.
        sheetCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                dialog.dismiss();
                choiceListener.onCancel();
            }
        });

        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        // Bottom-left gravity with x and y offsets of 0 places the window flush against the
        // bottom-left corner of the screen.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();


    }

    /**
     * The checks let this run before create() has made the dialog, or after the dialog has already
     * closed.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Unchecks all six boxes without opening or closing the dialog.
     */
    public void clearChecks() {
        mCmbL1.setChecked(false);
        mCmbL2.setChecked(false);
        mCmbL3.setChecked(false);
        mCmbR1.setChecked(false);
        mCmbR2.setChecked(false);
        mCmbR3.setChecked(false);
    }

    ActionSheetAdapter adapter;
    ChoiceListener choiceListener;


    /**
     * 时间选择监听
     */
    public interface ChoiceListener {
        /**
         * itemKey is one of the itemKeys strings, and isChecked is the box's new state.
         */
        void onItemChecked(String itemKey, boolean isChecked);

        void onCancel();
    }
}
