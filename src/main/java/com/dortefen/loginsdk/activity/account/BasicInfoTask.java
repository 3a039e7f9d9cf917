/*
 * Fetches a user's account info with PassportApi.getUserInfo on a background thread, then routes
 * the outcome on the main thread to a BasicInfoCallback or to UserCenter. doInBackground stores
 * any exception in a field instead of throwing it. onPostExecute reads that field together with
 * the result's code and data to pick the path.
 */
package com.dortefen.loginsdk.activity.account;

import android.content.Context;

import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.login.PassportApi;
import com.dortefen.loginsdk.model.UserAccountInfo;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.model.task.ConcurrentAsyncTask;
import com.dortefen.loginsdk.utils.ErrorHandler;

/**
 * request user info witch concurrent AsyncTask
 */
public class BasicInfoTask extends ConcurrentAsyncTask<String, Void, UserAccountInfo> {

    /**
     * Set on the worker thread and read in onPostExecute, which AsyncTask runs only after
     * doInBackground has returned.
     */
    private Exception exception;
    private Context context;
    private BasicInfoCallback callback;

    public BasicInfoTask(Context context, BasicInfoCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void clearCallback() {
        this.callback = null;
    }

    @Override
    protected void onPreExecute() {
    }
    @Override
    protected UserAccountInfo doInBackground(String... params) {
        // params must hold at least four entries in the order name, id, ticket, url, or indexing
        // throws; only the id and ticket reach the request.
        String userName = params[0];
        String userId = params[1];
        String ticket = params[2];
        String url = params[3];
        UserAccountInfo userAccountInfo = null;
        try {

            userAccountInfo = PassportApi.getUserInfo(userId, ticket);
        } catch (Exception e) {
            exception = e;
            SdkLogger.logTaggedDeprecated("ytt", "getbasicinfo exception " + e.getMessage());
        }
        return userAccountInfo;
    }

    @Override
    protected void onPostExecute(UserAccountInfo userAccountInfo) {

        // With no context there is nowhere to deliver to, so the result is dropped without any
        // callback.
        if (context == null) {
            return;
        }

        // The failure path covers an exception, a null result or a nonzero code. An exception is
        // reported to UserCenter's listeners; a null result produces no callback at all. Code 999
        // calls onBlocked and code 40 calls onNeedVerify. Every coded failure then goes to
        // ErrorHandler.
        if (exception != null || userAccountInfo == null || userAccountInfo.getCode() != 0) {
            if (exception != null) {
                UserCenter.getInstance(context).onException(exception);
            }
            if (exception == null && userAccountInfo != null) {
                switch (userAccountInfo.getCode()) {
                    case 999:
                        callback.onBlocked(userAccountInfo);
                        break;
                    case 40:
                        callback.onNeedVerify(userAccountInfo);
                    default:
                        break;
                }
               
                ErrorHandler.logoutIfInvalid(context, userAccountInfo.getCode(),
                        userAccountInfo.getMsg());
            }
            
        } else {
            SdkLogger.logTaggedDeprecated("LoginFragment", "" + userAccountInfo.getData());
            // A code of 0 with null data goes to onEmpty instead of onSuccess.
            if (userAccountInfo.getData() != null) {
                callback.onSuccess(userAccountInfo);
            } else {
                callback.onEmpty(userAccountInfo);
            }
            
        }
    }

    /**
     * request callback
     *
     */
    public interface BasicInfoCallback {

        /**
         * Called when the code is 0 and data is non-null.
         */
        void onSuccess(UserAccountInfo userAccountInfo);

        /**
         * Called when the code is 0 and data is null.
         */
        void onEmpty(UserAccountInfo userAccountInfo);

        /**
         * Called for code 40, just before ErrorHandler.logoutIfInvalid runs.
         */
        void onNeedVerify(UserAccountInfo userAccountInfo);

        /**
         * Called for code 999, also just before ErrorHandler.logoutIfInvalid runs.
         */
        void onBlocked(UserAccountInfo userAccountInfo);
    }
}
