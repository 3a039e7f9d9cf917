package com.dortefen.loginsdk.activity.account;

import android.app.Activity;
import android.os.Message;

import com.dortefen.loginsdk.internal.LoginDispatcher;
import com.dortefen.loginsdk.service.SafeHandler;

/**
 * A handler for managing UI updates and callbacks during the social account binding process.
 * <p>
 * This handler processes messages related to bind success or failure, updating the UI,
 * notifying callbacks, and finishing the {@link SocialBindActivity}.
 * </p>
 */
class BindHandler extends SafeHandler {

    /**
     * The {@link SocialBindActivity} instance this handler is associated with.
     */
    final SocialBindActivity activity;

    /**
     * Constructs a new {@code BindHandler}.
     *
     * @param activity the {@link SocialBindActivity} instance
     */
    BindHandler(final SocialBindActivity activity) {
        this.activity = activity;
    }

    /**
     * Checks whether the handler is paused based on the activity's finishing state.
     *
     * @return {@code true} if the activity is finishing, {@code false} otherwise
     */
    @Override
    public boolean isPaused() {
        // The paused state follows the activity: once finish() has been called, the handler counts
        // as paused.
        return activity.isFinishing();
    }

    /**
     * Handles messages for social account bind operations.
     * <p>
     * Processes bind result messages (success or failure), dismisses the loading view,
     * notifies callbacks, sets the activity result, and finishes the activity.
     * </p>
     *
     * @param msg the incoming {@link Message}
     */
    @Override
    public void onMessage(final Message msg) {
        // Messages that arrive after finish() or with no message are ignored, so the result is
        // never set twice.
        if (activity.isFinishing() || msg == null) {
            return;
        }

        // The loading view is reset for every message, including unknown codes that fall through
        // to default.
        activity.loadingView.reset();
        switch (msg.what) {
            case 1001:
                LoginDispatcher.notifyCallback(8, true, "绑定成功");
                // Both outcomes return RESULT_OK. The caller tells them apart by the
                // "login_status" extra, 0 after message 1001 and 1 after 1002, and gets
                // pendingCode back under "call_back".
                activity.setResult(Activity.RESULT_OK,
                        activity.getIntent().putExtra("login_status", 0)
                                .putExtra("call_back", activity.pendingCode));
                activity.finish();
                break;
            case 1002:
                LoginDispatcher.notifyCallback(8, false, "绑定失败");
                activity.setResult(Activity.RESULT_OK,
                        activity.getIntent().putExtra("login_status", 1)
                                .putExtra("call_back", activity.pendingCode));
                activity.finish();
                break;
            default:
                break;
        }
    }
}
