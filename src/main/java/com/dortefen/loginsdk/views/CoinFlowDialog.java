/*
 * Shows a borderless, translucent reward popup with a coin amount, a task name and a tip, and then
 * closes it by itself. The constructors only prepare the window and store the texts. Dialog.show
 * runs onCreate the first time, which inflates the layout and fills the three views. The
 * overridden show then posts a DismissRunnable on the coin view, so the dialog is dismissed two
 * seconds later.
 */
package com.dortefen.loginsdk.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.log.SdkLogger;

/**
 * 金币奖励弹窗
 */
public class CoinFlowDialog extends Dialog {
    private String taskMsg;
    private String taskName;
    private String taskToast;
    private TextView coinNumView;
    private TextView taskNameView;
    private TextView friendlyTipView;

    private static final String TAG = CoinFlowDialog.class.getSimpleName();

    public CoinFlowDialog(Context context, String numMsg) {
        super(context, 0);
        Window window = getWindow();
        // The no-title feature has to be requested before any content is set, and content is only
        // set later, in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.format = PixelFormat.TRANSLUCENT;
        window.setAttributes(lp);
        this.taskMsg = numMsg;
    }

    public CoinFlowDialog(Context context, String taskName, String numMsg, String msgToast) {
        this(context, numMsg);
        this.taskName = taskName;
        this.taskToast = msgToast;
        SdkLogger.logDetailed("CoinFlowDialog", "mTaskName = " + taskName, "mTaskMsg = " + taskMsg, "mTaskToast = " + taskToast);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.task_center_coin_flow, null);
        coinNumView = (TextView) view.findViewById(R.id.coin_increase_num);
        taskNameView = (TextView) view.findViewById(R.id.share_task_name);
        friendlyTipView = (TextView) view.findViewById(R.id.friendly_tip);
        coinNumView.setText(taskMsg);
        taskNameView.setText(taskName + " ");
        friendlyTipView.setText(taskToast);
        setContentView(view);
    }

    @Override
    public void show() {
        super.show();
        // coinNumView is set only by onCreate. If it is still null after super.show, the dialog
        // closes at once instead of scheduling its own dismissal.
        if (coinNumView == null) {
            this.dismiss();
            return;
        }
        // 2000 ms after showing, DismissRunnable calls dismiss on this dialog through the coin
        // view's queue.
        coinNumView.postDelayed(new DismissRunnable(this), 2000);
    }
}
