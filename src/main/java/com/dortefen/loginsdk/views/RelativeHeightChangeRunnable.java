/*
 * When run, hands the owner layout's state to its heightListener if one is set. The state is read
 * when the runnable runs, not when it is made.
 */
package com.dortefen.loginsdk.views;

/**
 * 通知高度变化监听器
 */
class RelativeHeightChangeRunnable implements Runnable {
    final HeightDetectRelativeLayout owner;

    RelativeHeightChangeRunnable(HeightDetectRelativeLayout owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.heightListener != null) {
            owner.heightListener.onHeightStateChanged(owner.state);
        }
    }
}
