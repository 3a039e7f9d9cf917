/*
 * Rx subscriber that shows a progress dialog when subscribed and hides it on each next value, on
 * error and on completion. Cancelling the dialog, for example with the back key, unsubscribes. The
 * context must be an Activity, since it is cast to post dialog work to the UI thread.
 */
package air.com.wuba.bangbang.base;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.frame.datasource.remote.network.ApiException;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.dortefen.bangbang.uicomponents.progress.ProgressDialog;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import rx.Subscriber;

/**
 * 扩展ProgressDialog和错误能力的Observer
 */

public class ProgressSubscriber<T> extends Subscriber<T> implements
        DialogInterface.OnCancelListener {

    private Context mContext;

    private ProgressDialog progressDialog;

    /**
     * Without a context no dialog exists, so show and hide do nothing.
     */
    public ProgressSubscriber() {
    }

    public ProgressSubscriber(Context context) {
        this.mContext = context;
        progressDialog = new ProgressDialog(mContext, R.style.CustomProgressDialog);
        progressDialog.setOnCancelListener(this);
    }

    @Override
    public void onCompleted() {
        hideProgress();
    }

    @Override
    public void onStart() {
        super.onStart();
        showProgress(true, null);
    }

    @Override
    public void onError(Throwable e) {
        hideProgress();
    }

    @Override
    public void onNext(T t) {
        hideProgress();
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing mContext makes later show and hide calls take the branch that only
            // dismisses.
            mContext = null;
        }
    }

    /**
     * 错误处理
     */
    protected ApiException toApiException(Throwable e) {
        // Timeouts map to code 100, failed connections to 101, and anything else to an
        // ApiException built from the throwable's message.
        if (e instanceof SocketTimeoutException) {
            return new ApiException(100);
        } else if (e instanceof ConnectException) {
            return new ApiException(101);
        } else {
            return new ApiException(e.getMessage());

        }
    }

    /**
     * 显示进度条
     */
    public void showProgress(final boolean cancelable, final String message) {
        // onStart runs on the thread calling subscribe, so dialog work is posted to the UI thread;
        // a finishing or missing activity only dismisses instead.
        if (mContext != null && !((Activity) mContext).isFinishing()) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (message != null)
                        progressDialog.setMessage(message);

                    progressDialog.setCancelable(cancelable);
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                }
            });
        } else if (progressDialog != null) {
            progressDialog.dismiss();
        }

    }

    /**
     * 关闭进度条
     */
    public void hideProgress() {
        if (mContext != null && !((Activity) mContext).isFinishing()) {
            // Posted only while the dialog is showing; when the activity is finishing or gone it
            // is dismissed directly.
            if (mContext != null && progressDialog != null && progressDialog.isShowing()) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }
                });
            }
        } else if (progressDialog != null) {
            progressDialog.dismiss();
        }

    }

    /**
     * 监听点返回键关闭进度条时，同时取消订阅
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // Stops the stream so the callbacks no longer run after the user cancels.
        if (!isUnsubscribed())
            unsubscribe();
    }
}
