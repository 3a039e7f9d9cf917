/*
 * Drives an SMS code button through a countdown. Each tick shows the remaining whole seconds and
 * keeps the button disabled in one color. The finish restores the label, enables the button in
 * another color and passes true to the callback.
 */
package com.dortefen.loginsdk.activity.account;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

import com.dortefen.loginsdk.R;

public class SmsCountDownTimer extends CountDownTimer {

    private Button button;
    private Activity activity;
    private TimerFinishCallback finishCallback;

    public SmsCountDownTimer(long millisInFuture, long countDownInterval, Button button, Activity activity, TimerFinishCallback finishCallback) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.activity = activity;
        this.finishCallback = finishCallback;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division rounds down, so 59,400 ms remaining shows "(59)".
        this.button.setText("(" + String.valueOf(millisUntilFinished / 1000) + ")重新获取");
        this.button.setEnabled(false);
        int color = activity.getResources().getColor(R.color.phone_get_verify);
        this.button.setTextColor(color);
    }

    @Override
    public void onFinish() {
        this.button.setEnabled(true);
        String btnText = "获取验证码";
        int color = activity.getResources().getColor(R.color.home_top_ad_fill_color);
        this.button.setText(btnText);
        this.button.setTextColor(color);
        finishCallback.onFinish2(true);
    }

    interface TimerFinishCallback {
        void onFinish2(boolean timerFinish);
    }

}
