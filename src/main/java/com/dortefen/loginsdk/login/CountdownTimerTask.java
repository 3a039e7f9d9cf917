package com.dortefen.loginsdk.login;

import android.os.CountDownTimer;

/**
 * Forwards CountDownTimer ticks to its owner, dispatching the remaining seconds under the owner's
 * requestCode.
 */
class CountdownTimerTask extends CountDownTimer {


    final CountdownLoginTask owner;

    CountdownTimerTask(CountdownLoginTask owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Truncates to whole seconds: 59,400 ms left gives 59.
        int during = (int) (millisUntilFinished / 1000);
        owner.dispatchResult(owner.requestCode, Integer.valueOf(during));
    }

    @Override
    public void onFinish() {
        // onTick is not called at zero, so the finish sends 0 itself.
        owner.dispatchResult(owner.requestCode, Integer.valueOf(0));
    }
}
