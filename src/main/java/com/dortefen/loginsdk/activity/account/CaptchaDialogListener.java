/*
 * Routes the captcha dialog's callbacks back into the hosting FinanceLoginFragment, reading and
 * replacing its captchaTask, captchaDialog and loginCallback fields directly. Cancel stops the
 * image fetch, unregisters the login callback and closes the dialog. Confirm resubmits the stored
 * username and password with the typed code and the shared vcodeKey. Tapping the image or the
 * unable area fetches a new image.
 */
package com.dortefen.loginsdk.activity.account;

import android.text.TextUtils;

import com.dortefen.loginsdk.analytics.ActionLogger;
import com.dortefen.loginsdk.login.LoginConfig;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.model.task.TaskRunner;
import com.dortefen.loginsdk.views.AuthDialog;

class CaptchaDialogListener implements AuthDialog.AuthDialogListener {

	final FinanceLoginFragment host;

	CaptchaDialogListener(FinanceLoginFragment account_FinanceLoginFragment) {
		host = account_FinanceLoginFragment;
	}

	@Override public void onCancel(Object flag) {
		TaskRunner.cancel(host.captchaTask);
		UserCenter.getInstance(host.getActivity()).removeListener(host.loginCallback);
		if (host.captchaDialog != null && host.captchaDialog.isShowing()) {
			host.captchaDialog.dismiss();
		}
		//display log
		ActionLogger.logAction(host.getActivity(), "picturecode", "cancel",LoginConfig.clientSource);
	}

	@Override
	public void onConfirm(Object flag) {
		//display log
		ActionLogger.logAction(host.getActivity(), "picturecode", "enter",LoginConfig.clientSource);
		// The callback is removed first so that the add below never registers it twice; when the
		// captcha is empty the method returns with the callback left removed.
		UserCenter.getInstance(host.getActivity()).removeListener(host.loginCallback);
		String phoneAuthcaptcha = host.captchaDialog.getPhoneText();
		if (TextUtils.isEmpty(phoneAuthcaptcha) && host.captchaDialog != null) {
			host.captchaDialog.setVerifyTip(true,"请输入图片验证码");
			return;
		}
		UserCenter.getInstance(host.getActivity()).addListener(host.loginCallback);
		UserCenter.getInstance(host.getActivity()).loginWuba(host.username, host.password, phoneAuthcaptcha, FinanceLoginFragment.vcodeKey);
	}

	/**
	 * Same refetch as onUnableClick: the previous fetch is cancelled before a new CaptchaLoadTask
	 * is built and started with the same client source and vcodeKey.
	 */
	@Override public void onImageClick(Object flag) {
		TaskRunner.cancel(host.captchaTask);
		host.captchaTask = host.new CaptchaLoadTask();
		host.captchaTask.execute(LoginConfig.clientSource, FinanceLoginFragment.vcodeKey);

	}

	@Override public void onUnableClick(Object flag) {
		TaskRunner.cancel(host.captchaTask);
		host.captchaTask = host.new CaptchaLoadTask();
		host.captchaTask.execute(LoginConfig.clientSource, FinanceLoginFragment.vcodeKey);
	}
}
