/*
 * Base dialog that sends asynchronous proxy results to subclasses and gives them feedback helpers
 * tied to the host Activity. Subclasses pass mProxyCallbackHandler to a proxy. Each Message whose
 * obj is a ProxyEntity reaches onResponse, but only while the dialog is showing. The Activity
 * captured at construction is shared state: the toast helpers need any Activity, the loading
 * helpers need a BaseActivity, and each does nothing otherwise.
 */
package air.com.wuba.bangbang.job.dialog;

import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

public class BaseDialog extends Dialog {

	private static final String mTag = "BaseDialog";

	/**
	 * Null when the dialog was built from a non-Activity Context; every helper below checks for
	 * this and then does nothing.
	 */
	private Activity attachedActivity;

	protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init(context);
	}

	public BaseDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	public BaseDialog(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		if (context instanceof Activity) {
			attachedActivity = (Activity) context;
		}
	}

	/**
	 * proxy callback
	 */
	protected final Handler mProxyCallbackHandler = new MyHandler();

	/**
	 * The handler is created by a field initializer during construction, so it binds to the Looper
	 * of the thread that builds the dialog.
	 */
	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Replies that arrive after the dialog is dismissed are dropped before they can touch
			// its views.
			if (!isShowing()) {
				return;
			}
			if (msg != null && msg.obj != null) {
				if (msg.obj instanceof ProxyEntity) {
					ProxyEntity entity = (ProxyEntity) msg.obj;
					onResponse(entity);
				} else {
					Logger.e(mTag, "proxy callback object is not ProxyEntity");
				}
			} else {
				Logger.e(mTag, "proxy callback object is null");
			}
		}

	}

	/**
	 * The default ignores every result; subclasses override it and branch on entity.getAction().
	 */
	protected void onResponse(ProxyEntity entity) {

	}

	/**
	 * reason is not used; only the text appears, as an alert-style Crouton on the attached
	 * Activity.
	 */
	protected void toastError(int reason, String error) {
		if (attachedActivity != null) {
			Crouton.makeText(attachedActivity, error, Style.ALERT).show();
		}
	}

	protected void toastMsg(String msg) {
		if (attachedActivity != null) {
			Crouton.makeText(attachedActivity, msg, Style.SUCCESS).show();
		}
	}

	protected void showLoading() {
		if (attachedActivity instanceof BaseActivity) {
			((BaseActivity) attachedActivity).setOnBusy(true);
		}
	}

	protected void closeLoading() {
		if (attachedActivity instanceof BaseActivity) {
			((BaseActivity) attachedActivity).setOnBusy(false);
		}
	}

}
