/*
 * Base for handlers that react to an AccountDetail through a LoadingController and an activity;
 * the constructor ignores its argument, so subclasses keep their own copy.
 */
package com.dortefen.loginsdk.business;

import android.app.Activity;

import com.dortefen.loginsdk.internal.LoadingController;
import com.dortefen.loginsdk.model.AccountDetail;

public abstract class ResultHandler {

    public ResultHandler(AccountDetail detail){}

    public abstract void handle(LoadingController loadingController,Activity activity);

}
