package com.dortefen.loginsdk.login;

import android.os.CountDownTimer;

import com.dortefen.loginsdk.presenter.ResultCallback;

/**
 * Runs a countdown that ticks every second and delivers the remaining whole seconds to the
 * callback stored under requestCode, through the base presenter's dispatch.
 */
public class CountdownLoginTask extends LoginBasePresenter {

    final int requestCode = 11;
    private CountDownTimer timer;

    /**
     * @param listener 监听倒计时改变
     */
    public void setCountdownListener(ResultCallback<Integer> listener) {
        putCallback(requestCode, listener);
    }

    /**
     * @param during 开启倒计时任务
     */
    public void startCountdown(long during) {
        // Cancelling any earlier timer first means only one countdown reports at a time.
        if (timer != null) timer.cancel();
        timer = new CountdownTimerTask(this, during, 1000);
        timer.start();

    }

    @Override
    public void clearTarget() {
        super.clearTarget();
        // Stops the timer so it does not keep ticking after the target is cleared.
        if (timer != null) timer.cancel();
    }
}
