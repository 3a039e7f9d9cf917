/*
 * Chosen for result type 1; its handle does nothing, so neither the loading controller nor the
 * activity is touched.
 */
package com.dortefen.loginsdk.business.handlers;

import android.app.Activity;

import com.dortefen.loginsdk.business.ResultHandler;
import com.dortefen.loginsdk.internal.LoadingController;
import com.dortefen.loginsdk.model.AccountDetail;

public class NoopResultHandler extends ResultHandler {

    public NoopResultHandler(AccountDetail detail) {
        super(detail);
    }

    @Override
    public void handle(LoadingController lc, Activity activity) {
    }
}
