/*
 * Base callback for HTTP requests whose payload is a ListResponse. onResponse sends an HTTP 200
 * reply with status 0 to onSuccess. Every other outcome becomes a modal dialog, and onError runs
 * only when the user taps its button. The context is weakly held, so the dialog is skipped if the
 * activity has gone or is finishing.
 */
package com.dortefen.certify.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.dortefen.certify.R;
import com.dortefen.certify.model.ListResponse;
import com.dortefen.certify.thrid.http.HttpRequest;
import com.dortefen.certify.thrid.network.base.AsyncRequest;
import com.dortefen.certify.widget.CertifyDialog;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.lang.ref.WeakReference;

public abstract class RequestCallback extends AsyncRequest {
	/**
	 * Held weakly so that a pending request does not keep a finished activity alive.
	 */
	private WeakReference<Context> context;

	protected abstract void onSuccess(ListResponse<?> response);
		
	/**
	 * Does nothing by default; subclasses override it to react once the error dialog is dismissed.
	 */
	protected void onError(int status, String msg) {
		
	}

	public RequestCallback(Context context) {
		this.context = new WeakReference<Context>(context);
	}
	
	protected void showErrorDialog(final int code, final String msg) {
		Context context = this.context.get();
		// If the context was collected, is not an Activity, or is finishing, no dialog appears and
		// onError is never called.
		if (context == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
			return;
		}
		new CertifyDialog.Builder(context, R.style.Certify_ThemeOverlay_AppCompat).setMessage(msg).setCancelable(false).setPositiveButton("知道了", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				WmdaAgent.onDialogClick(dialog, which);
				// Runs only from the button; because the dialog is not cancelable, this is the
				// only way onError is reached.
				onError(code, msg);
			}
		}).show();
	}

	@Override
	public void onResponse(HttpRequest request, HttpRequest.ResponseError result) {
		if (result.statusCode == 200) {
			ListResponse<?> response = (ListResponse<?>) result.data;
			// Status is read from the "code" field; any non-zero value shows the server's msg and
			// passes that code on to onError.
			if (response.getStatus() == 0) {
				onSuccess(response);
			} else {
				showErrorDialog(response.getStatus(), response.getMsg());
			}
		} else if(result.statusCode == -2332){
			showErrorDialog(100, "当前网络可能\n正在被监控");
		} else {
			showErrorDialog(100, "请求失败，请稍后重试 ");
		}
	}
}
