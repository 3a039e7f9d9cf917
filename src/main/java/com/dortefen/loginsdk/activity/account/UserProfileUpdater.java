/*
 * Sends nickname and head image changes to the passport service for one activity. The three public
 * entry points all call startUpload, which checks its inputs and starts a HeadImageUploadTask when
 * a file is given or a NicknameSaveTask otherwise, keeping each in a field so cancelUploads can
 * stop it. Results update UserCenter and, on success, call the registered UploadListener. The head
 * task shows a RequestLoadingDialog whose back and button handling lives in UploadCancelListener
 * and UploadRetryListener.
 */
package com.dortefen.loginsdk.activity.account;

import android.app.Activity;
import android.text.TextUtils;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.analytics.ActionLogger;
import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.login.LoginConfig;
import com.dortefen.loginsdk.login.PassportApi;
import com.dortefen.loginsdk.model.StatusInfo;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.model.task.ConcurrentAsyncTask;
import com.dortefen.loginsdk.network.MultipartParam;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.views.base.RequestLoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class UserProfileUpdater {
	public static final String TEMP_HEAD_FILE = "tempHead.png";
	public static final String TAKE_PHOTO_TEMP_FILE = "takePhotoTemp.png";
	private static final int MODE_HEAD = 0;
	private static final int MODE_NICKNAME = 1;
	public static final int SOURCE_URL = 0;
	public static final int SOURCE_FILE = 1;
	/**
	 * TYPE_ values are passed as the task mode, where 0 matches MODE_HEAD and 1 matches
	 * MODE_NICKNAME.
	 */
	public static final int TYPE_URL = 0;
	public static final int TYPE_FILE = 1;
	private static final String TAG = UserProfileUpdater.class.getSimpleName();
	public static final String HEAD_URL = LoginConfig.joinPath("https://passport.example/", "user/face/update");
	public static final String HEAD_URL_B = LoginConfig.joinPath("https://passport.example/", "user/face/update_b");
	private Activity activity = null;

	/**
	 * Package-visible so UploadRetryListener can report a failure; may be null, and every call
	 * site checks it.
	 */
	UploadListener uploadListener = null;

	private NicknameSaveTask nicknameTask = null;

	private HeadImageUploadTask headTask = null;

	public UserProfileUpdater(Activity activity) {
		this.activity = activity;
	}

	/**
	 * At least one of nickname, headurl or headFile must be present and custum must be non-empty,
	 * otherwise the call only logs and no listener is called. A headFile takes priority, and
	 * nickname and headurl are then not sent. For example saveNickname("abc", "src", true) passes
	 * both checks with no file and starts NicknameSaveTask(1, "abc", "", "src", true).
	 */
	private void startUpload(int type, String nickname, String headurl, MultipartParam headFile, String custum, boolean toast) {
		if (TextUtils.isEmpty(nickname) && TextUtils.isEmpty(headurl) && headFile == null) {
			SdkLogger.logTaggedCompat(TAG, "nickname & headurl & headfile are null");
			return;
		}
		if (TextUtils.isEmpty(custum)) {
			SdkLogger.logTaggedCompat(TAG, "source is null");
			return;
		}
		if (headFile != null) {
			// A missing local file is only logged; no task starts and the listener hears nothing.
			if (headFile.getFile().exists()) {
				headTask = new HeadImageUploadTask(type, headFile, custum);
				headTask.execute(new String[0]);
			} else {
				SdkLogger.logTaggedCompat(TAG, "local head image file is not exist!");
			}

		} else {
			nicknameTask = new NicknameSaveTask(type, nickname, headurl, custum, toast);
			nicknameTask.execute(new String[0]);
		}
	}

	/**
	 * 直接上传昵称和头像地址
	 */
	public void uploadHeadUrl(String nickName, String headUrl, boolean toast) {
		startUpload(TYPE_URL, nickName, headUrl, null, LoginConfig.clientSource, toast);
	}

	/**
	 * 上传头像文件
	 */
	public void uploadHeadFile(MultipartParam headFile, String custum, boolean toast) {
		// The empty strings pass the first check only because headFile is non-null.
		startUpload(TYPE_FILE, "", "", headFile, custum, toast);
	}

	/**
	 * 仅仅上传昵称
	 */
	public void saveNickname(String nickname, String custum, boolean toast) {
		// TYPE_FILE gives mode 1, the nickname-only update, with an empty head URL.
		startUpload(TYPE_FILE, nickname, "", null, custum, toast);
	}

	public void setUploadListener(UploadListener uploadListener) {
		this.uploadListener = uploadListener;
	}

	public interface UploadListener {
		void onUploadSuccess();

		void onUploadFail();
	}

	/**
	 * Runs PassportApi.updateUserInfo in the background and applies the result in onPostExecute.
	 */
	private class NicknameSaveTask extends ConcurrentAsyncTask<String, Void, StatusInfo> {

		private String nickname;

		private String headUrl;

		private boolean cancelled = false;

		private Exception error = null;

		private int mode;

		private String custum;

		private boolean toast = true;

		public NicknameSaveTask(int mode, String nickname, String headUrl, String custum, boolean toast) {
			this.nickname = nickname;
			this.headUrl = headUrl;
			this.mode = mode;
			this.custum = custum;
			this.toast = toast;
		}

		@Override
		protected void onPreExecute() {
			if (mode == MODE_NICKNAME) {
			}
		}

		@Override
		protected StatusInfo doInBackground(String... params) {
			// Any exception is logged and becomes a null status, which onPostExecute treats as a
			// network failure.
			StatusInfo status = null;
			try {
				status = PassportApi.updateUserInfo(mode, nickname, headUrl, custum);
			} catch (Exception e) {
				SdkLogger.logTaggedCompat("LOGIN_SDK", "保存昵称异常" + e.getMessage());
			}
			return status;
		}

		@Override
		protected void onPostExecute(StatusInfo statusInfo) {
			// The result is dropped if the activity is closing or the task was cancelled, so
			// nothing touches a finishing screen.
			if (activity.isFinishing() || this.isCancelled() || cancelled) {
				return;
			}

			if (error != null || statusInfo == null) {
				ToastUtils.showToast(activity, R.string.network_login_unuseable);
				return;
			} else if (statusInfo.getStatus() == 1) {
				ToastUtils.showToast(activity, statusInfo.getToken());
				return;
			} else if (statusInfo.getStatus() == 0) {
				if (toast) {
					ToastUtils.showToast(activity, "昵称修改成功");
				}
				String nickname = statusInfo.getDetail().title;
				String picture = statusInfo.getDetail().url;
				if (!TextUtils.isEmpty(nickname)) {
                    // Compared before setUserName so the "modifysuc" event is logged only when the
                    // name actually changed.
                    if (!nickname.equals(UserCenter.getInstance(activity).getUserName())) {
                        ActionLogger.logAction(activity, "loginnickname", "modifysuc", LoginConfig.clientSource);
                    }
					UserCenter.getInstance(activity).setUserName(nickname);
				}
				if (!TextUtils.isEmpty(picture)) {
					UserCenter.getInstance(activity).setBindHead(picture);
				}
				// Only success reaches the listener; the failure paths above just toast, leaving
				// the screen open for another try.
				if (uploadListener != null) {
					uploadListener.onUploadSuccess();
				}
			}
		}

	}

	/**
	 * Non-private so UploadCancelListener and UploadRetryListener can read its fields.
	 */
	class HeadImageUploadTask extends ConcurrentAsyncTask<String, Void, StatusInfo> {

		// 供外部监听器发起重试
		final UserProfileUpdater updater = UserProfileUpdater.this;

		MultipartParam file = null;

		int type;

		String custum = null;

		/**
		 * Set by UploadCancelListener on back press and checked in onPostExecute.
		 */
		boolean cancelled = false;

		private Exception error = null;

		RequestLoadingDialog loadingDialog = null;

		public HeadImageUploadTask(int type, MultipartParam file, String custum) {
			this.file = file;
			this.custum = custum;
			this.type = type;
		}

		@Override
		protected StatusInfo doInBackground(String... params) {
			StatusInfo status = null;
			try {
				// The request always sends an empty nickname alongside the type and source.
				Map<String, String> parmas = new HashMap<String, String>();
				parmas.put("type", "" + type);
				parmas.put("source", custum);
				parmas.put("nickname", "");
				status = PassportApi.uploadFace(parmas, file);
			} catch (Exception e) {
				SdkLogger.logTaggedCompat("LOGIN_SDK", "上传头像异常" + e.getMessage());
			}
			return status;
		}

		@Override
		protected void onPreExecute() {
			// Creates and shows the dialog once per task; a retry builds a new task and so a new
			// dialog.
			if (null == loadingDialog) {
				loadingDialog = new RequestLoadingDialog(activity);
				loadingDialog.setBackInterceptor(new UploadCancelListener(this));
				loadingDialog.setButtonListener(new UploadRetryListener(this));
				loadingDialog.showLoading("头像上传中...");

			}
		}

		private void showRetryPrompt() {
			// The retry prompt only replaces a dialog still in the Loading state.
			if (loadingDialog != null && loadingDialog.getState() == RequestLoadingDialog.State.Loading) {
				loadingDialog.showResult("", "头像上传失败，是否重试?", "重试", "取消");
			}
		}

		@Override
		protected void onPostExecute(StatusInfo statusInfo) {
			if (activity.isFinishing() || this.isCancelled() || cancelled) {
				return;
			}

			// Both a missing response and status 1 offer a retry; onUploadFail is only reached if
			// the user then picks cancel.
			if (error != null || statusInfo == null) {
				showRetryPrompt();
				return;
			} else if (statusInfo.getStatus() == 1) {
				showRetryPrompt();
				return;
			} else if (statusInfo.getStatus() == 0) {
				String picture = null;
				// The detail is null-checked here; an empty or missing url leaves the stored head
				// unchanged.
				if (null != statusInfo.getDetail()) {
					picture = statusInfo.getDetail().url;
				}
				if (!TextUtils.isEmpty(picture)) {
					UserCenter.getInstance(activity).setBindHead(picture);
				}

				if (null != loadingDialog) {
					loadingDialog.hideLoading();
				}
				if (uploadListener != null) {
					uploadListener.onUploadSuccess();
				}
			}
		}

	}

	public void cancelUploads() {
		// Tasks already cancelled are skipped; onPostExecute's isCancelled check discards any
		// result that still arrives.
		if (headTask != null && !headTask.isCancelled()) {
			headTask.cancel(true);
		}
		if (nicknameTask != null && !nicknameTask.isCancelled()) {
			nicknameTask.cancel(true);
		}
	}
}
