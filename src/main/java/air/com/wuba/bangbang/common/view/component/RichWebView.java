package air.com.wuba.bangbang.common.view.component;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.share.activity.ShareFragment;
import air.com.wuba.bangbang.common.share.model.ShareCallBack;
import air.com.wuba.bangbang.common.share.model.ShareInfo;
import air.com.wuba.bangbang.common.utils.AndroidUtil;
import air.com.wuba.bangbang.common.utils.UploadUtils;
import air.com.wuba.bangbang.common.utils.WebviewUtils;
import air.com.wuba.bangbang.common.utils.javascript.JSCommand;
import air.com.wuba.bangbang.common.utils.javascript.JavaScriptMethod;
import air.com.wuba.bangbang.common.utils.javascript.JavaScriptRequest;
import air.com.wuba.bangbang.common.utils.javascript.JavaScriptResponse;
import air.com.wuba.bangbang.common.utils.javascript.JavaScriptUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telnetor.sdk.api.Pay58;
import com.telnetor.sdk.api.Pay58ResultCallback;
import com.telnetor.sdk.common.PayResult;
import com.telnetor.sdk.order.Order;
import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMProgressWebView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.imselectpicture.IMSelectPictureActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RichWebView extends IMProgressWebView {

	/**
	 * Created in init; every reply to the page goes through it, so it is null until init has run.
	 */
	public JavaScriptUtils mJSUtils;

	/**
	 * Pending file-chooser callback from the page, stored by openFileChooser and consumed once by
	 * onActivityResultListener.
	 */
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * Request codes that tell this view's results apart from other results the shared activity
	 * receives; both listeners see every result.
	 */
	private final int FILE_UPLOAD = 32100;
	private final int SELECT_PICTURE_REQ = 32121;
	/**
	 * Selects the upload server in startUpload and the shape of the upload reply; only "default"
	 * and "business" lead to an upload.
	 */
	public String uploadImgType = "default";

	/**
	 * Maps a jsCmd value to the activity method that handles it; filled once by initFilters.
	 */
	private Map<String, Method> filteredCmdMap = new HashMap<String, Method>();
	/**
	 * Null until init; loadUrl refuses to load and ppuLoadUrl throws while it is null.
	 */
	private BaseActivity currentHandleActivity = null;

	private PreferenceManager.OnActivityResultListener onActivityResultListener = new PreferenceManager.OnActivityResultListener() {

		@Override
		public boolean onActivityResult(int requestCode, int resultCode,
				Intent data) {
			// Returns false only for a file-upload result with no pending callback; every other
			// request code, including unknown ones, returns true.
			switch (requestCode) {
			case FILE_UPLOAD:
				if (mUploadMessage != null) {
					// A cancelled chooser gives null data, so the page receives a null Uri rather
					// than none; clearing the field lets the next chooser start cleanly.
					Uri result = data == null ? null : data.getData();
					mUploadMessage.onReceiveValue(result);
					mUploadMessage = null;
				} else {
					return false;
				}
				break;
			default:
				break;
			}
			return true;
		}
	};

	private String mTag = getClass().getSimpleName();

	/**
	 * defStyle is not passed on, so this builds the view the same way as the two-argument
	 * constructor.
	 */
	public RichWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
	}

	/** The web view itself: the page is shown by this view. */
	public WebView getOrignalWebView() {
		return this;
	}

	public RichWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RichWebView(Context context) {
		super(context);
	}

	@Override
	public void loadUrl(String url) {
		if (currentHandleActivity == null) {
			Log.e(mTag,
					"RichWebView 使用错误, 必须先调用 init 方法传入一个Activity 才可以正常使用!");
			Log.e(mTag, "RichWebView 没有加载 " + url);
		} else {
			// Script URLs run code in the current page and trigger no page load, so they do not
			// set the busy state; onPageFinished clears it for real loads.
			if (!url.startsWith("javascript:")) {
				currentHandleActivity.setOnBusy(true);
				Logger.d(mTag, "loading url:" + url);
			}
			super.loadUrl(url);
		}
	}

	/**
	 * android 传入 ppu 的加载方式
	 * 
	 * @param url
	 */
	public void ppuLoadUrl(String url) {
		if (currentHandleActivity == null) {
			throw new Error(
					"**************************  RichWebView 使用错误, 必须先调用 init 方法传入一个Activity 才可以正常使用!**********");
		}

		// Order matters: the version parameter is added first and cookies are synced before the
		// load starts.
		url = formatURL(url);

		WebviewUtils.synCookies();

		this.loadUrl(url);
	}

	private String formatURL(String url) {
		if (!url.startsWith("javascript:")) {
			if (url.indexOf("?") == -1) {
				url += "?bangbangMAppVersion="
						+ AndroidUtil.getAppVersionName(App.getApp());
			} else {
				url += "&bangbangMAppVersion="
						+ AndroidUtil.getVersionName(App.getApp());
			}
		}
		return url;
	}

	/**
	 * 将给给外部链接url覆盖, 不跳转
	 * 
	 * @param url
	 * @return
	 */
	protected boolean overrideUrlLoading(String url) {
		url = url.trim();
		boolean interalLoad = false;
		if (url.length() > 24
				&& "http://bangbang.android/".equals(url.substring(0, 24))) {
			String cmd = url.substring(24);
			executeJSCmdStr(cmd);
		} else {
			interalLoad = true;
		}
		return interalLoad;
	}

	private class RichWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d("shouldOverridUrlLoading", url);
			// Hands mail, map, phone and SMS links to another app through ACTION_VIEW. Every
			// branch returns true, so the web view never navigates on its own and each ordinary
			// link is reloaded here with view.loadUrl.
			if (url.startsWith("mailto:") || url.startsWith("geo:")
					|| url.startsWith("tel:") || url.startsWith("smsto:")) {

				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				if (getContext() == null) {
					return true;
				}
				getContext().startActivity(intent);
			} else {
				if (overrideUrlLoading(url)) {
					view.loadUrl(url);
				}
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (RichWebView.this.currentHandleActivity != null) {
				RichWebView.this.currentHandleActivity.setOnBusy(false);
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			Logger.d(mTag, "error code:" + errorCode, description, failingUrl);
			// Only this error code shows the server-data alert; every error is logged and passed
			// to the superclass.
			if (errorCode == -2) {
				Crouton.makeText(currentHandleActivity,
						currentHandleActivity.getText(R.string.fail_server_data), Style.ALERT).show();
			}
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}

	private class RichWebChromeClient extends IMWebChromeClient {

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			super.onConsoleMessage(consoleMessage);
			Logger.d("js", consoleMessage.message().toString(),
					"at " + consoleMessage.sourceId() + " line:"
							+ consoleMessage.lineNumber());
			// Every console line is logged at debug level; lines containing both "Uncaught" and
			// "Error" are also logged as errors. Returning true marks the message as handled.
			if (consoleMessage.message().indexOf("Uncaught") != -1
					&& consoleMessage.message().indexOf("Error") != -1) {
				// for error
				Logger.e("js", consoleMessage.message());
			}
			return true;
		}

		@Override
		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType, String capture) {
			// Each overload stores the callback and opens an image chooser under FILE_UPLOAD; the
			// chosen Uri comes back through onActivityResultListener.
			mUploadMessage = uploadMsg;
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			currentHandleActivity.startActivityForResult(
					Intent.createChooser(intent, "完成操作需要使用"), FILE_UPLOAD);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType) {
			mUploadMessage = uploadMsg;
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			currentHandleActivity.startActivityForResult(
					Intent.createChooser(intent, "完成操作需要使用"), FILE_UPLOAD);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			mUploadMessage = uploadMsg;
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			currentHandleActivity.startActivityForResult(
					Intent.createChooser(intent, "完成操作需要使用"), FILE_UPLOAD);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			// The page's message becomes the dialog title, and the single button only closes the
			// dialog.
			IMAlert dialog = new IMAlert.Builder(currentHandleActivity)
					.setEditable(false)
					.setTitle(message)
					.setNegativeButton(currentHandleActivity.getString(R.string.ok),
							new IMAlert.IOnClickListener() {

								@Override
								public void onClick(View v, int which) {
								}
							}).create();
			dialog.show();
			// The JsResult is cancelled at once, so the page's alert() returns without waiting for
			// the user to close the dialog.
			result.cancel();
			return true;
		}
	}

	@SuppressLint("JavascriptInterface")
	public void init(final BaseActivity activity) {
		// The Handler is bound to the thread that calls init; script-interface calls arrive on
		// another thread and are posted here, so commands run on the init thread.
		final Handler mHandler = new Handler();

		getOrignalWebView().setWebViewClient(new RichWebViewClient());
		getOrignalWebView().setWebChromeClient(new RichWebChromeClient());

		getOrignalWebView().getSettings().setJavaScriptEnabled(true);

		// Set before initFilters, which reflects over this activity's class, and before the
		// listeners are added to it.
		currentHandleActivity = activity;

		mJSUtils = new JavaScriptUtils();
		mJSUtils.setHandler(mHandler);
		mJSUtils.setWebView(getOrignalWebView());

		// 注册自定义控制器方法
		addJavascriptInterface(new jsOjbect() {
			@SuppressWarnings("unused")
			@JavascriptInterface
			public void executeCmd(final String jsonStr) {
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						executeJSCmdStr(jsonStr);
					}
				});
			}

		}, "bangbangMApplication");

		initFilters();

		// Both listeners are added on each call, so calling init again on the same activity
		// registers them twice.
		currentHandleActivity.addActivityResultListner(onActivityResultListener);
		currentHandleActivity.addActivityResultListner(selectPictureResultListener);
	}

	/**
	 * 初始化javascript接口
	 */
	private void initFilters() {
		try {
			Class<?> cls = currentHandleActivity.getClass();
			Method[] methods = cls.getDeclaredMethods();
			for (Method m : methods) {
				if (m.isAnnotationPresent(JavaScriptMethod.class)) {
					String cmd = m.getAnnotation(JavaScriptMethod.class)
							.jsCmd();
					filteredCmdMap.put(cmd, m);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean canGoBack() {
		return super.canGoBack();
	}

	public void goBack() {
		super.goBack();
	}

	@Override
	public void destroy() {
		super.destroy();
	}

	public void executeJSCmdStr(String cmdStr) {
		// A page of another site, reached from the app's page, commands nothing.
		if (!WebviewUtils.isAppPage(getUrl())) {
			return;
		}
		// Gives the command the activity and fills its cmd, args and session id from the JSON
		// string.
		JSCommand jsCommand = new JSCommand();
		jsCommand.setActivity(currentHandleActivity);
		jsCommand.initWidthJSONString(cmdStr);
		fliterJsCommand(jsCommand);
	}

	/**
	 * Activity handlers take precedence over the built-in commands below, so an activity can
	 * replace one by using the same jsCmd. An unknown cmd is ignored without logging anything
	 * beyond the command itself.
	 */
	private void fliterJsCommand(JSCommand jsCommand) {
		Logger.d(mTag, jsCommand.toString());
		String cmd = jsCommand.getCmd();
		if (filteredCmdMap.containsKey(cmd)) {
			Method m = filteredCmdMap.get(cmd);
			try {
				JavaScriptResponse response = new JavaScriptResponse(mJSUtils,
						jsCommand);
				JavaScriptRequest request = new JavaScriptRequest(jsCommand);
				// Only three handler signatures are invoked: (JavaScriptResponse),
				// (JavaScriptRequest, JavaScriptResponse) and (JavaScriptRequest). A mapped method
				// of any other shape is silently skipped, and exceptions thrown while invoking it
				// are printed and swallowed.
				if (m.getParameterTypes().length == 1
						&& m.getParameterTypes()[0] == JavaScriptResponse.class) {
					m.invoke(currentHandleActivity, response);
				} else if (m.getParameterTypes().length == 2
						&& m.getParameterTypes()[0] == JavaScriptRequest.class
						&& m.getParameterTypes()[1] == JavaScriptResponse.class) {
					m.invoke(currentHandleActivity, request, response);
				} else if (m.getParameterTypes().length == 1
						&& m.getParameterTypes()[0] == JavaScriptRequest.class) {
					m.invoke(currentHandleActivity, request);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ("bb_share".equals(cmd)) {
			share(jsCommand);
		} else if ("bb_pay".equals(cmd)) {
			pay(jsCommand);
		} else if ("bb_selectAndUploadPicture".equals(cmd)) {
			selectAndUploadPicture(jsCommand);
		} else if ("bb_finishView".equals(cmd)) {
			finishView(jsCommand);
		}else if ("bb_reportLog".equals(cmd)) {
			reportLog(jsCommand);
		}
		
	}

	/**
	 * Reads arguments by position: title, text, image URL, link. An empty image argument falls
	 * back to a fixed default image.
	 */
	private void share(final JSCommand jc) {
		Logger.d(mTag, "share:", jc.getArgs());
		String title = jc.getArgs().get(0).toString();
		String content = jc.getArgs().get(1).toString();
		String img = jc.getArgs().get(2).toString();
		String url = jc.getArgs().get(3).toString();
		ShareInfo shareInfo = new ShareInfo();
		shareInfo.setTitle(title);
		shareInfo.setText(content);
		if (img != null && img.length() > 0) {
			shareInfo.setImageUrl(img);
		} else {
			shareInfo
					.setImageUrl("http://static.example/mobile/static/invite/share.png");
		}
		shareInfo.setUrl(url);

		ShareFragment sf = new ShareFragment();
		sf.open(currentHandleActivity
				.getSupportFragmentManager(), shareInfo, new ShareCallBack() {

			// Nothing is sent to the page when sharing starts; only error, completion and cancel
			// send "failed", "success" or "cancel" to the command's session.
			@Override
			public void onShare(ShareInfo info) {
			}

			@Override
			public void onError(ShareInfo info, String e) {
				mJSUtils.sendCmdToWebPage(jc.getSessionId(), "failed");
			}

			@Override
			public void onComplete(ShareInfo info) {
				mJSUtils.sendCmdToWebPage(jc.getSessionId(), "success");
			}

			@Override
			public void onCancel(ShareInfo info) {
				mJSUtils.sendCmdToWebPage(jc.getSessionId(), "cancel");
			}
		});

	}

	/**
	 * Reads arguments by position: pay type, recharge type, amount, merchant id. A pay type of "1"
	 * makes the amount non-editable; any other value makes it editable.
	 */
	private void pay(final JSCommand jsCommand) {

		String payType = jsCommand.getArgs().get(0).toString();
		boolean canEdit = true;
		if ("1".equals(payType)) {
			canEdit = false;
		} else {
			canEdit = true;
		}

		String transType = jsCommand.getArgs().get(1).toString();
		String money = jsCommand.getArgs().get(2).toString();
		String merid = jsCommand.getArgs().get(3).toString();

		Pay58ResultCallback callback = new Pay58ResultCallback() {

			@Override
			public void pay58ResultCallback(PayResult payResult) {
				// A result of 0 sends "success"; any other value sends "fail".
				if (payResult.result == 0) {
					mJSUtils.sendCmdToWebPage(jsCommand.getSessionId(),
							"success");
				} else {
					mJSUtils.sendCmdToWebPage(jsCommand.getSessionId(), "fail");
				}
			}

		};

		// generateOrder runs as an argument, so its settings on the Pay58 singleton take effect
		// before pay58Recharge starts.
		Pay58.getInstance().pay58Recharge(currentHandleActivity,
				generateOrder(canEdit, transType, money, merid), callback);

	}

	/**
	 * Builds the recharge order from fixed product fields, the current user's uid and PPU, and the
	 * page's arguments. It also changes settings on the shared Pay58 instance, which stay in
	 * effect for later payments.
	 */
	private Order generateOrder(boolean canEdit, String transType, String money,
			String merid) {
		Logger.d("RichWebview:generateOrder:", canEdit, transType, money, merid);
		Order myOrder = new Order();
		myOrder.setParameter("productName", "58同城账户充值");
		myOrder.setParameter("productDesc", "58同城账户充值");
		myOrder.setParameter("buyAccountId", "" + User.getInstance().getUid()); // 用户ID
		myOrder.setParameter("payfrom", "6");
		myOrder.setParameter("platfrom", "app");
		myOrder.setParameter("rechargeType", transType); // 充值类型
		myOrder.setParameter("orderMoney", money); // 金额
		myOrder.setParameter("merid", merid);
		myOrder.setParameter("cookie", User.getInstance().getPPU());
		myOrder.setParameter("appid", "YOUR_WECHAT_APP_ID");
		
		Pay58.getInstance().setPayEnable("webpay", false);
		Pay58.getInstance().setRechargeEditable(canEdit);
		return myOrder;
	}

	/**
	 * The command from the latest picture request; the select and upload replies use its session
	 * id, so a newer request redirects replies meant for an older one.
	 */
	private JSCommand currentSelectPictureJSCommand;

	/**
	 * 选择图片并 上传到 云服务器上
	 * 
	 * @param jsCommand
	 */
	private void selectAndUploadPicture(final JSCommand jsCommand) {
		Intent intent = new Intent(currentHandleActivity,
				IMSelectPictureActivity.class);
		currentSelectPictureJSCommand = jsCommand;
		// The first argument is parsed as an int and passed as the "size" extra to the picture
		// picker.
		intent.putExtra("size",
				Integer.parseInt(jsCommand.getArgs().get(0).toString()));
		currentHandleActivity.startActivityForResult(intent, SELECT_PICTURE_REQ);
	}

	private PreferenceManager.OnActivityResultListener selectPictureResultListener = new PreferenceManager.OnActivityResultListener() {

		public boolean onActivityResult(int requestCode, int resultCode,
				Intent data) {
			Logger.d(mTag, "selectPictureResultListener", requestCode);
			// The result code is not checked; any result for this request code that has data
			// reports "selectComplete", and uploads start only when a "dataList" extra is present.
			// Returning false leaves the result for other listeners.
			if (data != null && requestCode == SELECT_PICTURE_REQ) {
				try {
					JSONObject obj = new JSONObject();
					if (data.hasExtra("dataList")) {
						ArrayList<String> pictureList = data
								.getStringArrayListExtra("dataList");
						obj.put("status", "selectComplete");
						mJSUtils.sendCmdToWebPage(
								currentSelectPictureJSCommand.getSessionId(),
								obj.toString());
						uploadPictures(pictureList);
					} else {
						obj.put("status", "selectComplete");
						mJSUtils.sendCmdToWebPage(
								currentSelectPictureJSCommand.getSessionId(),
								obj.toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			return false;
		}
	};

	/**
	 * Shared with startUpload, which reads this field rather than taking the callback as a
	 * parameter, so uploadPictures must set it before the first upload.
	 */
	UploadUtils.IUploadImageCompleteResult currentUploadImageCompleteResult;
	private int currentUploadedPictureCount = 0;

	/**
	 * Uploads the files one at a time: each successful result starts the next file and reports
	 * progress. For 3 files, the replies are uploaded=1 "uploadProgress", uploaded=2
	 * "uploadProgress", then uploaded=3 "uploadComplete". The count is reset to 0 on each call.
	 */
	private void uploadPictures(final ArrayList<String> pathList) {
		Logger.d(mTag, "uploading pictures:", pathList);
		final int total = pathList.size();
		currentUploadedPictureCount = 0;
		final UploadUtils.UploadProcess process = new UploadUtils.UploadProcess();
		final File f = new File(pathList.get(currentUploadedPictureCount));
		final JSONArray resultArr = new JSONArray();
		currentUploadImageCompleteResult = new UploadUtils.IUploadImageCompleteResult() {

			@Override
			public void onResult(String result) {

				try {
					JSONObject obj = new JSONObject();
					Logger.d(RichWebView.this.mTag, "上传文件返回结果:", result);
					// A null result reports "uploadFail" and starts no further upload, so the rest
					// of the list is dropped.
					if (result != null) {
						currentUploadedPictureCount++;
						if (currentUploadedPictureCount == total) {
							obj.put("status", "uploadComplete");
						} else {
							final File f = new File(
									pathList.get(currentUploadedPictureCount));
							startUpload(f, process);
							obj.put("status", "uploadProgress");
						}
						resultArr.put(result);
					} else {
						if (currentUploadedPictureCount > 0) {
							obj.put("status", "uploadFail");
						} else {
							obj.put("status", "uploadFail");
						}
					}
					obj.put("uploaded", currentUploadedPictureCount);
					obj.put("total", total);

					// In "business" mode a single upload replies with the server response parsed
					// as a JSON object; in every other case "result" is the array of raw response
					// strings collected so far.
					if ("business".equals(uploadImgType)) {
						if (total == 1) {
							if (resultArr.length() == 1) {
								JSONObject businessResult = new JSONObject(
										resultArr.getString(0));
								Logger.d(RichWebView.this.mTag, "商业产品上传返回:"
										+ businessResult);
								obj.put("result", businessResult);
							}
						} else {
							obj.put("result", resultArr);
						}
					} else {
						obj.put("result", resultArr);
					}

					mJSUtils.sendCmdToWebPage(
							currentSelectPictureJSCommand.getSessionId(),
							obj.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};
		startUpload(f, process);

	}

	/**
	 * 启动上传
	 * */
	private void startUpload(File f, UploadUtils.UploadProcess process) {
		UploadUtils.IUploadImageCompleteResult uploadResult = currentUploadImageCompleteResult;
		String url;
		
		if ("default".equals(uploadImgType)) {
			url = UploadUtils.getImageServerURL();
			UploadUtils.uploadPicFileToBusinessProductServer(f, url, process, uploadResult);
		} else if ("business".equals(uploadImgType)) {
			url = "http://upload.example/tools/uploadpic/bangbang";
			UploadUtils.uploadPicFileToBusinessProductServer(f, url, process, uploadResult);
		}
	}

	/**
	 * 结束这个view
	 * 
	 * @param jsCommand
	 */
	private void finishView(final JSCommand jsCommand) {
		// Ignores the command's arguments and closes the whole activity, not just this view.
		currentHandleActivity.finish();
	}
	
	/**
	 * js上传统计日志
	 */
	private void reportLog(final JSCommand jsCommand) {
		// One argument, or any count other than 3 or 5, logs nothing. Three arguments trace one
		// key/value pair, and five trace two; for example ["click","page","home"] traces type
		// "click" with page=home.
		if (jsCommand.getArgs().size() > 0) {
			String jsType = jsCommand.getArgs().get(0).toString();
			if (jsCommand.getArgs().size() == 3) {
				String param1 = jsCommand.getArgs().get(1).toString();
				String value1 = jsCommand.getArgs().get(2).toString();
				Logger.trace(jsType, null, param1, value1);
			} else if (jsCommand.getArgs().size() == 5) {
				String param1 = jsCommand.getArgs().get(1).toString();
				String value1 = jsCommand.getArgs().get(2).toString();
				String param2 = jsCommand.getArgs().get(3).toString();
				String value2 = jsCommand.getArgs().get(4).toString();
				
				Logger.trace(jsType, null, param1, value1, param2, value2);
			}
		} else {
			// 提示调用日志上传方法时的参数不合法
			Logger.e(mTag, "js日志上传参数不合法!",jsCommand.toString());
			return;
		}
	}
}
