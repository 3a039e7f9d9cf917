package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's pay task (a billing service that can't be had here). It answers
 * every order as cancelled by the user, so nothing is paid; only a test's own call may set
 * another answer through {@link #answer(String)}.
 */
public class PayTask {
    private static String answer = "resultStatus={6001};memo={user cancelled};result={}";

    public PayTask(Activity activity) {
    }

    public static void answer(String result) {
        answer = result;
    }

    public String pay(String orderInfo) {
        return answer;
    }
}
