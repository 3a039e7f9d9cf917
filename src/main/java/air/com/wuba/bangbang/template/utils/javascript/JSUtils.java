/*
 * Bridges a WebView page and native Android code. The page sends JSCommand objects, and
 * onJSCommand dispatches each one on the Handler by its command name. Targets include reflective
 * calls on template views, static classes and the hosting activity, HTTP get and post, per-user
 * local storage, location, notifications, sharing and sequential picture upload. Results go back
 * to the page as base64 text inside a javascript: URL that calls a page function with the
 * command's session id. setHandler must run before any dispatch or reply, and setTemplateViewVo
 * before any view lookup. The upload chains share uploadCount and imgProcess.
 */
package air.com.wuba.bangbang.template.utils.javascript;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.imservice.IMLocaltionService;
import air.com.wuba.bangbang.common.model.newnotify.NewNotify;
import air.com.wuba.bangbang.common.model.newnotify.NotifyEntity;
import air.com.wuba.bangbang.common.model.vo.LocationInfo;
import air.com.wuba.bangbang.common.share.activity.ShareFragment;
import air.com.wuba.bangbang.common.share.model.ShareInfo;
import air.com.wuba.bangbang.common.utils.AndroidUtil;
import air.com.wuba.bangbang.common.utils.CompressUtils;
import air.com.wuba.bangbang.common.utils.JsonUtils;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.UploadUtils;
import air.com.wuba.bangbang.common.utils.WebviewUtils;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.javascript.JSCommand;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.template.model.TemplateViewVo;

import android.os.Handler;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSUtils {
	public  String tag = "JSUtils";

	private WebView webView;
	/**
	 * Each helper is built with this instance. Commands that the chain in onJSCommand does not
	 * name go to the first two helpers; text, edit text, check box and toggle button commands go
	 * to the other four.
	 */
	private JSActivityUtils jsActivityUtils = new JSActivityUtils(this);
	private JSViewUtils jsViewUtils = new JSViewUtils(this);
	private JSTextViewUtil textViewUtil = new JSTextViewUtil(this);
	private JSEditTextUtils editTextUtils = new JSEditTextUtils(this);
	private JSCheckBoxUtils checkBoxUtils = new JSCheckBoxUtils(this);
	private JSToggleButtonUtils toggleButtonUtils = new JSToggleButtonUtils(this);

	/**
	 * Every dispatch and every reply to the page is posted through this handler, so it stays
	 * null-unsafe until setHandler is called.
	 */
	private Handler handler;

	private TemplateViewVo templateViewVo;
	/**
	 * A flat list of every node of the current template tree, in pre-order; findViewById searches
	 * it.
	 */
	private ArrayList<TemplateViewVo> voArr;
	/**
	 * Index into fileArr of the picture currently being uploaded. Each upload command resets it to
	 * 0, and each successful step advances it by one.
	 */
	private int uploadCount = 0;// 上传成功的数量
	/**
	 * A fresh instance is created per upload command and handed to every UploadUtils call of that
	 * command's chain.
	 */
	UploadUtils.UploadProcess imgProcess;

	public WebView getWebView() {
		return webView;
	}

	public void setWebView(WebView webView) {
		this.webView = webView;
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public TemplateViewVo getTemplateViewVo() {
		return templateViewVo;
	}

	public void setTemplateViewVo(TemplateViewVo templateViewVo) {
		this.templateViewVo = templateViewVo;
		// A new list is created here so views of a previously set template can no longer be found
		// by id.
		voArr = new ArrayList<TemplateViewVo>();
		getChildViews(templateViewVo);
	}

	/**
	 * Depth-first and pre-order: a node is added before its children. For example, root with
	 * children A (holding A1) and B yields [root, A, A1, B]. childViews must be non-null on every
	 * node.
	 */
	private void getChildViews(TemplateViewVo vo) {
		voArr.add(vo);
		if (vo.childViews.size() > 0) {
			for (int i = 0; i < vo.childViews.size(); i++) {
				getChildViews(vo.childViews.get(i));
			}
		}
	}

	/**
	 * Scans the whole list without stopping at a match, so with duplicate ids the last one in
	 * pre-order wins. Returns null when no id matches.
	 */
	public View findViewById(String id) {
		View v = null;
		for (int i = 0; i < voArr.size(); i++) {
			if (voArr.get(i).viewId.equals(id)) {
				v = voArr.get(i).view;
			}
		}
		return v;
	}

	public String getBase64EncodeStr(String str) {
		// Flag 0 is Base64.DEFAULT, which wraps its output with line breaks. The replaces strip
		// those so the text fits on one line inside a quoted JS string; for example "hi" becomes
		// "aGk=".
		byte[] encode = Base64.encode(str.getBytes(), 0);
		return new String(encode).replace("\n", "").replace(" ", "");
	}

	public String getDecodeBase64Str(String base64Str) {
		try {
			// If decoding throws, the input is logged and returned unchanged, so callers cannot
			// tell decoded text from raw text.
			byte[] baseByte = Base64.decode(base64Str, 0);
			base64Str = new String(baseByte);
		} catch (Exception e) {
			Logger.d(tag, "还原base64str错误:", base64Str);
			e.printStackTrace();
		}
		return base64Str;
	}

	/**
	 * 调用js方法
	 */

	@Deprecated
	public void sendCmdToJs(String sessionId, String s) {
		// The base64 alphabet holds no quote characters, so the payload cannot end the JS string
		// literal. The page must decode it itself.
		String enc = getBase64EncodeStr(s);
		final String resp = "javascript:onAppResponse('" + sessionId + "','"
				+ enc + "')";
		// Posting lets callers on any thread reply. webView is checked when the task runs, not
		// when it is queued.
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (webView != null) {
					try {
						webView.loadUrl(resp);
					} catch (Exception e) {
						Logger.e(tag, resp + "     " + e.getMessage());
					}
				}
			}
		});
	}

	/**
	 * Same as sendCmdToJs, but it calls the page function onBangBangMAppResponse and logs the raw
	 * payload first.
	 */
	public void sendCmdToWebPage(String sessionId, String s) {
		String enc = getBase64EncodeStr(s);
		final String resp = "javascript:onBangBangMAppResponse('" + sessionId
				+ "','" + enc + "')";
		Logger.d(tag, "sending to webpage:", sessionId, s);
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (webView != null) {
					try {
						webView.loadUrl(resp);
					} catch (Exception e) {
						Logger.e(tag, resp + "     " + e.getMessage());
					}
				}
			}
		});
	}

	/**
	 * 调用java方法
	 */
	public void onJSCommand(final JSCommand jsCommand) {
		// The whole dispatch runs on the handler thread about 1 ms later. webView must be set by
		// then, because its URL is read first.
		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// A page of another site, reached from the app's page, commands nothing.
				if (!WebviewUtils.isAppPage(webView.getUrl())) {
					return;
				}
				String cmd = jsCommand.getCmd();
				// The first group of names is matched case-sensitively with equals; the later
				// names use equalsIgnoreCase.
				if (cmd.equals("invoke")) {// 执行操作view的方法
					invoke(jsCommand);
				} else if (cmd.equals("invokeStaticMethod")) {
					invokeStatic(jsCommand);
				}else if (cmd.equals("getInitInfo")){
					getInitInfo(jsCommand);
				} else if (cmd.equals("invokeMethod")) {// 执行反射activity方法
					invokeMethod(jsCommand);
				} else if (cmd.equals("invokeActivityMethod")) {
					invokeActivityMethod(jsCommand);
				} else if (cmd.equals("invokeActivityMethodAsyc")) {
					invokeActivityMethodAsyc(jsCommand);
				} else if (cmd.equals("executeNativeMethod")) {
					executeNativeMethod(jsCommand);
				} else if (cmd.equals("postData")) {
					startPostData(jsCommand);
				} else if (cmd.equals("postJsonData")) {
					startPostJsonData(jsCommand);
				} else if (cmd.equals("getData")) {
					startGetData(jsCommand);
				} else if (cmd.equals("postRemoteLog")) {
					startPostRemoteLog(jsCommand);
				} else if (cmd.equalsIgnoreCase("setTextViewText")) {
					// The integer picks the JSTextViewUtil operation: 0 for setTextViewText, 1 for
					// requestTextViewText, 2 for the HTML variant and 3 for the spannable variant.
					textViewUtil
							.exexuteCmd(
									0,
									jsCommand);
				} else if (cmd.equalsIgnoreCase("setTextViewHtmlText")) {
					textViewUtil
							.exexuteCmd(
									2,
									jsCommand);
				} else if (cmd.equalsIgnoreCase("setTextViewSpannText")) {
					textViewUtil.exexuteCmd(
							3, jsCommand);
				} else if (cmd.equalsIgnoreCase("requestTextViewText")) {
					textViewUtil
							.exexuteCmd(
									1,
									jsCommand);
				} else if (cmd.equalsIgnoreCase("addTextChangedListener")) {
					editTextUtils.addTextChangedListener(jsCommand);
				} else if (cmd.equalsIgnoreCase("setOnCheckedChangeListener")) {
					checkBoxUtils.setOnCheckedChangeListener(jsCommand);
				} else if (cmd
						.equalsIgnoreCase("toggleButtonSetOnCheckedChangeListener")) {
					toggleButtonUtils.setOnCheckedChangeListener(jsCommand);
				} else if (cmd.equalsIgnoreCase("getUserInfo")) {
					sendCmdToJs(jsCommand.getSessionId(), getUserInfo());
				}
				else if (cmd.equalsIgnoreCase("getMacAndIp")) {
					sendCmdToJs(jsCommand.getSessionId(), getMacAndIp());
				}
				else if (cmd.equalsIgnoreCase("fixNestedScroll")) {
					// Argument 0 is the outer ScrollView id and argument 1 the inner one.
					fixNestedScroll(jsCommand.getArgs().get(0).toString(),
							jsCommand.getArgs().get(1).toString());
				} else if (cmd.equalsIgnoreCase("uploadPictures")) {// 上传图片接口
					uploadPicture(jsCommand);
				} else if (cmd.equalsIgnoreCase("anjubaoUploadPictures")) {
					anjubaoUploadPictures(jsCommand);
				}else if (cmd.equalsIgnoreCase("saveToLocal")) {
					// 将收到的字符进行base64编码，保存本地
					String data = jsCommand.getArgs().get(1).toString();
					// The storage key is argument 0 plus "_" plus the uid, giving each user a
					// separate namespace. For example, "draft" for uid 123 becomes "draft_123".
					// With no User instance the key ends in a bare "_".
					String uid = "";
					if (User.getInstance() != null) {
						uid = String.valueOf(User.getInstance().getUid());
					}
					
					Logger.d(tag, "savetolocal base:",jsCommand.getArgs().get(0).toString() + "_" + uid,data);
					// The stored value is base64 text, which getFromLocal decodes. The page
					// receives "true" or "false" from setString.
					data = getBase64EncodeStr(data);
					boolean re = SharedPreferencesUtil.getInstance(App.getApp().getApplicationContext())
							.setString(jsCommand.getArgs().get(0).toString() + "_" + uid,data);
					sendCmdToJs(jsCommand.getSessionId(), String.valueOf(re));
					Logger.d(tag, "savetolocal:",jsCommand.getArgs().get(0).toString() + "_" + uid,data,re);
				} else if (cmd.equalsIgnoreCase("getFromLocal")) {
					String uid = "";
					if (User.getInstance() != null) {
						uid = String.valueOf(User.getInstance().getUid());
					}
					String str = SharedPreferencesUtil.getInstance(App.getApp().getApplicationContext())
							.getString(jsCommand.getArgs().get(0).toString() + "_" + uid);
					
					Logger.d(tag,jsCommand.getArgs().get(0).toString() + "_" + uid,"getFromLocal(base64):",str);
					// Reverses the encoding done by saveToLocal under the same per-user key before
					// replying.
					str =  getDecodeBase64Str(str);
					Logger.d(tag,"getFromLocal:",str);
					sendCmdToJs(jsCommand.getSessionId(), str);
				} else if (cmd.equalsIgnoreCase("getLocation")) {
					getLocation(jsCommand);
				} else if (cmd.equalsIgnoreCase("sendNotify")) {
					sendNotify(jsCommand);
				} else if (cmd.equalsIgnoreCase("share")) {
					share(jsCommand);
				} else if(cmd.equalsIgnoreCase("getVersion")){
					getVersion(jsCommand);
				} else {
					// Both helpers receive every command not named above.
					jsActivityUtils.executeJsCommond(jsCommand);
					jsViewUtils.executeJsCommond(jsCommand);
				}
			}
		}, 1);
	}

	/**
	 * Replies with a JSON object holding a single fixed baseURL entry.
	 */
	private void getInitInfo(JSCommand jsCommand) {
		JSONObject obj = new JSONObject(); 
		try {
			obj.put("baseURL", "http://web.app.example");
			sendCmdToJs(jsCommand.getSessionId(), obj.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void getVersion(JSCommand jsCommand) {
		String version = AndroidUtil.getVersionName(App.getApp());
		int code = AndroidUtil.getVersionCode(App.getApp());
		// Builds a JavaScript object literal rather than strict JSON, because the versionCode key
		// is unquoted.
		sendCmdToJs(jsCommand.getSessionId(), "{versionCode:"+code+",versionName:\""+version+"\"}");
	}

	/**
	 * Argument 0 must be a JSON object with title, text, url and pic. getString throws if any key
	 * is missing, and then nothing opens and no reply is sent. An empty pic falls back to a fixed
	 * default image URL.
	 */
	protected void share(final JSCommand jsCommand) {
		String jsonStr = jsCommand.getArgs().get(0).toString();
		Logger.d(tag, jsonStr);
		try {
			JSONObject obj = new JSONObject(jsonStr);
			String title = obj.getString("title");
			String text = obj.getString("text");
			String url = obj.getString("url");
			String pic = obj.getString("pic");
			ShareInfo shareInfo = new ShareInfo();
			shareInfo.setTitle(title);
			shareInfo.setText(text);
			if(pic != null && pic.length() > 0){
				shareInfo.setImageUrl(pic);
			}else{
				shareInfo.setImageUrl("http://app.example/mobile/static/invite/share.png");
			}
			
			shareInfo.setUrl(url);
			ShareFragment shareFragment = new ShareFragment();
			shareFragment.open(jsCommand.getActivity().getSupportFragmentManager(), shareInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		
	}

	/**
	 * Argument 0 is the notify key and argument 1 is JSON mapped onto NotifyEntity; the empty
	 * entity serves only to supply the class. No reply is sent to the page.
	 */
	protected void sendNotify(JSCommand jsCommand) {
		NotifyEntity entity = new NotifyEntity();
		
		String key = jsCommand.getArgs().get(0).toString();
		String notifyDataStr = jsCommand.getArgs().get(1).toString();
		NotifyEntity entity1 = JsonUtils.getDataFromJson(notifyDataStr,
				entity.getClass());
		NewNotify.getInstance().sendNotify(key, entity1);
		
	}

	/**
	 * Asynchronous. Success replies with the LocationInfo as JSON, and failure replies with an
	 * empty string so the page's session still gets an answer.
	 */
	protected void getLocation(final JSCommand jsCommand) {
		Logger.d(tag, "js开始执行定位.");
		IMLocaltionService.getInstance().getLocation(
				new IMLocaltionService.OnLocationListener() {

					@Override
					public void onSuccess(LocationInfo locationInfo) {
						sendCmdToJs(jsCommand.getSessionId(), JsonUtils.makeDataToJson(locationInfo));
					}

					@Override
					public void onFailure(int code) {
						sendCmdToJs(jsCommand.getSessionId(), "");
					}
				});
	}

	/**
	 * Each argument is either a local image path or an http(s) URL. Local files are compressed to
	 * 512 by 512 synchronously before any upload starts, and URLs are wrapped as File only to keep
	 * their position. The reply array follows argument order, and no arguments gives "[]".
	 */
	private void uploadPicture(final JSCommand jsCommand) {// 上传图片
		imgProcess = new UploadUtils.UploadProcess();
		uploadCount = 0;
		Logger.d(tag, "uploadPicture:", jsCommand.getArgs());
		final ArrayList<String> resultArr = new ArrayList<String>();
		final ArrayList<File> fileArr = new ArrayList<File>();
		for (int i = 0; i < jsCommand.getArgs().size(); i++) {
			File file;
			if(isHttpFile(jsCommand.getArgs().get(i).toString())){
				file = new File(jsCommand.getArgs().get(i).toString());//http图片
			}else{
				file = CompressUtils.getCompressedBitmapFileSyc(jsCommand
						.getArgs().get(i).toString(), 512, 512);//本地上传图片
			}
			fileArr.add(file);
		}
		if (fileArr.size() > 0) {
			uploadPictureProcess(resultArr, fileArr, jsCommand);
		} else {
			sendCmdToJs(jsCommand.getSessionId(), "[]");
		}
	}

	/**
	 * 安居宝上传
	 */
	private void anjubaoUploadPictures(final JSCommand jsCommand) {
		imgProcess = new UploadUtils.UploadProcess();
		uploadCount = 0;
		Logger.d(tag, "uploadPicture:", jsCommand.getArgs());
		final ArrayList<String> resultArr = new ArrayList<String>();
		final ArrayList<File> fileArr = new ArrayList<File>();
		for (int i = 0; i < jsCommand.getArgs().size(); i++) {
			File file;
			if(isHttpFile(jsCommand.getArgs().get(i).toString())){
				file = new File(jsCommand.getArgs().get(i).toString());//http图片
			}else{
				file = CompressUtils.getCompressedBitmapFileSyc(jsCommand
						.getArgs().get(i).toString(), 512, 512);//本地上传图片
			}
			fileArr.add(file);
		}
		if (fileArr.size() > 0) {
			anjubaoUploadPictureProcess(resultArr, fileArr, jsCommand);
		} else {
			sendCmdToJs(jsCommand.getSessionId(), "[]");
		}
	}

	/**
	 * 安居宝上传图片，逐张上传，全部完成后把结果返回给js
	 */
	private void anjubaoUploadPictureProcess(final ArrayList<String> resultArr,
			final ArrayList<File> fileArr, final JSCommand jsCommand) {
		// Mirrors the callback in uploadPictureProcess: it appends each result, replies once all
		// files are done, stops early on null, and otherwise advances uploadCount and recurses.
		UploadUtils.IUploadImageCompleteResult onUpload = new UploadUtils.IUploadImageCompleteResult() {
			@Override
			public void onResult(String result) {
				if (result != null) {
					resultArr.add(result);
					if (resultArr.size() >= fileArr.size()) {
						sendCmdToJs(jsCommand.getSessionId(), new JSONArray(
								resultArr).toString());
					} else {
						uploadCount++;
						anjubaoUploadPictureProcess(resultArr, fileArr, jsCommand);
					}
				} else {
					sendCmdToJs(jsCommand.getSessionId(), new JSONArray(
							resultArr).toString());
				}
			}
		};
		if (fileArr.size() <= uploadCount) {
			Logger.e(tag, "数组越界:", uploadCount, resultArr, fileArr);
			onUpload.onResult(null);
		} else {
			File currentPendingUploadFile = fileArr.get(uploadCount);
			Logger.d(tag, "anjubao当前待上传图片:",
					currentPendingUploadFile.getPath());
			// URL entries are not uploaded. Their restored URL goes straight into the results,
			// exactly as in uploadPictureProcess.
			if(isHttpFile(currentPendingUploadFile.getPath())){
				String url = currentPendingUploadFile.getPath().replace("http:/", "http://").replace("https:/",
						"https://");
				onUpload.onResult(url);
			}else{
				UploadUtils.anjubaoUploadPicFile(currentPendingUploadFile,
						UploadUtils.getImageServerURL(), imgProcess, onUpload);
			}

		}
	}

	/**
	 * 逐张上传图片，全部完成后把结果返回给js
	 */
	private void uploadPictureProcess(final ArrayList<String> resultArr,
			final ArrayList<File> fileArr, final JSCommand jsCommand) {
		// The chain continues through this callback rather than a loop. Each call handles
		// fileArr[uploadCount]; a non-null result is appended, and when resultArr reaches
		// fileArr's size the whole array is sent. A null result ends the chain with what was
		// collected. For example, with 3 files and a null second result, the page gets ["url1"].
		UploadUtils.IUploadImageCompleteResult onUpload = new UploadUtils.IUploadImageCompleteResult() {
			@Override
			public void onResult(String result) {
				if (result != null) {
					resultArr.add(result);
					if (resultArr.size() >= fileArr.size()) {
						sendCmdToJs(jsCommand.getSessionId(), new JSONArray(
								resultArr).toString());
					} else {
						uploadCount++;
						uploadPictureProcess(resultArr, fileArr, jsCommand);
					}
				} else {
					sendCmdToJs(jsCommand.getSessionId(), new JSONArray(
							resultArr).toString());
				}
			}
		};
		// If the index has run past the list, onResult(null) is called so the page still receives
		// the results gathered so far.
		if (fileArr.size() <= uploadCount) {
			Logger.e(tag, "数组越界:", uploadCount, resultArr, fileArr);
			onUpload.onResult(null);
		} else {
			File currentPendingUploadFile = fileArr.get(uploadCount);
			Logger.d(tag, "当前待上传图片:", currentPendingUploadFile.getPath());
			if(isHttpFile(currentPendingUploadFile.getPath())){
				String url = currentPendingUploadFile.getPath().replace("http:/", "http://").replace("https:/",
						"https://");
				onUpload.onResult(url);
			}else{
				// Asynchronous upload. UploadUtils calls onUpload when it finishes, which drives
				// the next step.
				UploadUtils.uploadPicFile(currentPendingUploadFile,
						UploadUtils.getImageServerURL(), imgProcess, onUpload);
			}

		}
	}
	/**
	 * 判断是否是http图片
	 */
	private boolean isHttpFile(String filePath) {
		if(filePath != null && filePath.length() > 7){
			return "http:".equals(filePath.substring(0, 5)) || "https:".equals(filePath.substring(0, 6));
		}else{
			return false;
		}
	}

	/**
	 * 修复嵌套scrollview内滑动问题
	 */
	private void fixNestedScroll(String parentId, final String childId) {
		// Both ids must name ScrollView instances in the template. If either is missing, nothing
		// is changed.
		ScrollView parentScroll = (ScrollView) findViewById(parentId);
		ScrollView childScroll = (ScrollView) findViewById(childId);
		if (parentScroll == null || childScroll == null) {
			return;
		}
		// A touch on the outer view lets the inner view's parent intercept again; a touch on the
		// inner view forbids interception, and the request climbs the ancestors so the outer view
		// stops stealing the scroll. Both listeners return false, so normal touch handling still
		// runs.
		parentScroll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The child is looked up again on each touch, using voArr as it stands at that
				// moment.
				findViewById(childId).getParent()
						.requestDisallowInterceptTouchEvent(false);
				return false;
			}
		});
		childScroll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Logger.d(tag, "scrollview child touch");
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
	}

	/**
	 * The PPU value is blanked only in the clone, so the shared User singleton keeps it. If
	 * cloning fails, user1 stays null and Gson produces the text "null".
	 */
	private String getUserInfo() {
		User user = User.getInstance();
		User user1 = null;
		try {
			user1 = user.clone();
			user1.setPPU("");
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return new Gson().toJson(user1);
	}
	
	private String getMacAndIp(){
		String mac = AndroidUtil.getLocalMacAddress(App.getApp().getBaseContext());
		AndroidUtil.getLocalIpAddress();
		return mac + ",";
	}

	/**
	 * 按"类名.方法().字段"链依次执行java方法或读取字段
	 */
	protected void executeNativeMethod(JSCommand jsCommand) {
		// Argument 0 is a chain such as "java#lang#System.currentTimeMillis()". The class segment
		// uses "#" for dots because the chain itself is split on ".". Argument 1 is a JSONArray
		// holding one inner array per "()" segment, in order.
		String str = jsCommand.getArgs().get(0).toString();
		Logger.d(tag, "executeNativeMethod:", str, jsCommand.getArgs().get(1));
		String[] nameArr = str.split("\\.");
		Object o = null;

		JSONArray paramsArr = (JSONArray) jsCommand.getArgs().get(1);
		int count = 0;
		int paramCount = 0;
		try {
			// Walks segments 1 to n-1. The first call is static on the class; each later call
			// works on the previous result. In the example, className becomes "java.lang.System",
			// params [[]] supplies an empty list, and the reply is the long's text.
			while (count < nameArr.length - 1) {
				if (count == 0) {
					JSONArray param = null;
					// Only method segments consume an entry from paramsArr; field segments consume
					// none.
					if (nameArr[1].indexOf("()") != -1) {// 含参数
						param = (JSONArray) paramsArr.get(paramCount++);
					}
					String className = nameArr[0].replaceAll("#", ".");
					o = startExecuteStatic(className, nameArr[1], param);
					count++;
				} else {
					if (o != null) {
						String methodName = nameArr[count + 1];
						JSONArray param = null;
						if (methodName.indexOf("()") != -1) {// 含参数
							param = (JSONArray) paramsArr.get(paramCount++);
						}
						o = startExecute(o, methodName, param);
						count++;
					} else {
						// A null intermediate result ends the walk, and then nothing is sent to
						// the page.
						break;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.e(tag, "execute method error!");
		}
		if (o != null) {
			sendCmdToJs(jsCommand.getSessionId(), o.toString());
		}
	}

	private Object startExecuteStatic(String className,
			String methodName, JSONArray params) {
		Logger.d(tag, "startExecuteStatic", className, methodName, params);
		Object obj = null;
		// A segment containing "()" is a method, and the last two characters are dropped, so
		// "getName()" becomes "getName". Any other segment is read as a public static field.
		if (methodName.indexOf("()") == -1) {
			obj = getStaticField(className, methodName);
		} else {
			obj = exeStaticMethod(className, methodName.substring(0, methodName
					.length() - 2), params);
		}
		return obj;
	}

	private Object startExecute(Object receiver, String methodName,
			JSONArray params) {
		Object obj = null;
		if (methodName.indexOf("()") == -1) {
			obj = getField(receiver, methodName);
		} else {
			obj = exeMethod(receiver, methodName.substring(0, methodName
					.length() - 2), params);
		}
		return obj;
	}

	/**
	 * Returns a new instance with no WebView, Handler or template set; it is reachable through the
	 * static invocation commands.
	 */
	public static JSUtils test(String str) {
		Logger.d("executing test:", str);
		return new JSUtils();
	}

	/**
	 * Argument 0 is the method name, argument 1 the view id, and the rest are typed arguments.
	 * getMethod finds only public methods whose parameter types exactly match those from
	 * getClassType. Void or null results send no reply.
	 */
	protected void invoke(JSCommand jsCommand) {
		String methodName = jsCommand.getArgs().get(0).toString();
		View v = findViewById(jsCommand.getArgs().get(1).toString());
		if (v == null) {
			Logger.e(tag, "view not found!", jsCommand.getArgs().get(1)
					.toString());
		} else {
			Class<?> cls = v.getClass();
			Logger.d(tag, "invoking method ", methodName, cls);
			Object[] args = new Object[jsCommand.getArgs().size() - 2];
			Class<?>[] argsClass = new Class<?>[jsCommand.getArgs().size() - 2];
			for (int i = 2; i < jsCommand.getArgs().size(); i++) {
				argsClass[i - 2] = getClassType(jsCommand.getArgs().get(i));
				args[i - 2] = getArgsValue(jsCommand.getArgs().get(i));
			}
			try {
				Method method = cls.getMethod(methodName, argsClass);
				Object result = method.invoke(v, args);
				if (result != null) {
					sendCmdToJs(jsCommand.getSessionId(), result.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.e(tag, e.toString());
			}
		}
	}

	/**
	 * Argument 1 is a fully qualified class name. Unlike invoke, a null or void result replies
	 * with an empty string.
	 */
	private void invokeStatic(JSCommand jsCommand) {
		String methodName = jsCommand.getArgs().get(0).toString();
		try {
			Class<?> cls = Class.forName(jsCommand.getArgs().get(1).toString());
			Object[] args = new Object[jsCommand.getArgs().size() - 2];
			Class<?>[] argsClass = new Class<?>[jsCommand.getArgs().size() - 2];
			for (int i = 2; i < jsCommand.getArgs().size(); i++) {
				argsClass[i - 2] = getClassType(jsCommand.getArgs().get(i));
				args[i - 2] = getArgsValue(jsCommand.getArgs().get(i));
			}
			Method method = cls.getMethod(methodName, argsClass);
			Logger.d(tag, "invoking static method", methodName);
			Object result = method.invoke(null, args);
			if (result != null) {
				sendCmdToJs(jsCommand.getSessionId(), result.toString());
			} else {
				sendCmdToJs(jsCommand.getSessionId(), "");
			}
		} catch (Exception e) {
			Logger.e(tag, e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Only public fields are found. Any failure yields null, which ends an executeNativeMethod
	 * chain.
	 */
	private Object getStaticField(String className, String fieldName) {
		Object o = null;
		try {
			Class<?> cls = Class.forName(className);
			Field field = cls.getField(fieldName);
			o = field.get(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}

	private Object exeStaticMethod(String className, String methodName,
			JSONArray args) {
		Object o = null;
		Logger.d(tag, "exeStaticMethod", className, methodName);
		try {
			Class<?> cls = Class.forName(className);
			Class<?>[] argsClass = new Class<?>[args.length()];
			Object[] argsValue = new Object[args.length()];
			for (int i = 0; i < args.length(); i++) {
				argsClass[i] = getClassType(args.get(i));
				argsValue[i] = getArgsValue(args.get(i));
			}
			// A null type array makes getMethod look up the no-argument overload, the same as an
			// empty array.
			if (argsClass.length < 1) {
				argsClass = null;
			}
			Method method = cls.getMethod(methodName, argsClass);
			o = method.invoke(null, argsValue);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(tag, e.getMessage());
			o = null;
		}
		return o;
	}

	/**
	 * Instance counterpart of exeStaticMethod; any failure, including a null receiver or args,
	 * yields null.
	 */
	private Object exeMethod(Object o, String methodName, JSONArray args) {
		Object result;
		try {
			Logger.d("executing method", methodName, args);
			Class<?> cls = o.getClass();
			Class<?>[] argsClass = new Class<?>[args.length()];
			Object[] argsValue = new Object[args.length()];
			for (int i = 0; i < args.length(); i++) {
				argsClass[i] = getClassType(args.get(i));
				argsValue[i] = getArgsValue(args.get(i));
			}
			Method method = cls.getMethod(methodName, argsClass);
			result = method.invoke(o, argsValue);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(tag, e.getMessage());
			result = null;
		}
		return result;
	}

	private Object getField(Object receiver, String fieldName) {
		Class<?> cls = receiver.getClass();
		Logger.d(tag, "get field:", cls, fieldName);
		Object o;
		try {
			Field field = cls.getField(fieldName);
			o = field.get(receiver);
		} catch (Exception e) {
			e.printStackTrace();
			o = null;
		}
		return o;
	}

	/**
	 * Argument 0 is the method name and the remaining arguments are typed values, invoked on the
	 * command's activity. The result text is sent only when non-null.
	 */
	private void invokeActivityMethod(JSCommand jsCommand) {
		String methodName = jsCommand.getArgs().get(0).toString();
		try {
			Class<?> cls = jsCommand.getActivity().getClass();
			Object[] args = new Object[jsCommand.getArgs().size() - 1];
			Class<?>[] argsClass = new Class<?>[jsCommand.getArgs().size() - 1];
			for (int i = 1; i < jsCommand.getArgs().size(); i++) {
				argsClass[i - 1] = getClassType(jsCommand.getArgs().get(i));
				args[i - 1] = getArgsValue(jsCommand.getArgs().get(i));
			}
			Method method = cls.getMethod(methodName, argsClass);
			Logger.d(tag, "invoking activity method", methodName);
			Object result = method.invoke(jsCommand.getActivity(), args);
			if (result != null) {
				sendCmdToJs(jsCommand.getSessionId(), result.toString());
			}
		} catch (Exception e) {
			Logger.e(tag, e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Slot 0 carries the command itself instead of the method name, so the target signature is
	 * (command's exact runtime class, then the typed arguments). The target must reply on its own
	 * using the command's session id.
	 */
	private void invokeActivityMethodAsyc(JSCommand jsCommand) {// 异步方法，不能有返回值
		String methodName = jsCommand.getArgs().get(0).toString();
		try {
			Class<?> cls = jsCommand.getActivity().getClass();
			Object[] args = new Object[jsCommand.getArgs().size()];
			Class<?>[] argsClass = new Class[jsCommand.getArgs().size()];
			argsClass[0] = jsCommand.getClass();
			args[0] = jsCommand;
			for (int i = 1; i < jsCommand.getArgs().size(); i++) {
				argsClass[i] = getClassType(jsCommand.getArgs().get(i));
				args[i] = getArgsValue(jsCommand.getArgs().get(i));
			}
			Method method = cls.getMethod(methodName, argsClass);
			Logger.d(tag, "invoking activity method", methodName);
			method.invoke(jsCommand.getActivity(), args);
		} catch (Exception e) {
			Logger.e(tag, e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * The target activity method must take exactly one parameter of the command's runtime class
	 * and is left to reply by itself.
	 */
	private void invokeMethod(JSCommand jsCommand) {
		String methodName = jsCommand.getArgs().get(0).toString();
		Class<?> cls = jsCommand.getActivity().getClass();
		Object[] args = new Object[1];
		Class<?>[] argsClass = new Class[1];
		argsClass[0] = jsCommand.getClass();
		args[0] = jsCommand;
		try {
			Method m = cls.getMethod(methodName, argsClass);
			m.invoke(jsCommand.getActivity(), args);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(tag, "执行反射方法出错:", e.toString());
		}
	}

	private Object getArgsValue(Object obj) {// js传过来的参数是键值对，格式为{value:"参数值",type:"类型"}
											// ,如"你好"==>{"value":"你好","type":"String"}
											// ,或string==>{"value":"string","type":"String"}
		if (obj instanceof JSONObject) {
			try {
				obj = ((JSONObject) obj).get("value");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return obj;
	}

	/**
	 * Maps "CharSequence", "String", "long", "int", "float", "double" and "boolean" to their
	 * classes, and loads any other name with Class.forName. A non-object argument, a missing type
	 * or an unknown class falls back to String.class. For example, {"value":3,"type":"int"} gives
	 * int.class.
	 */
	private Class<?> getClassType(Object obj) {
		if (obj instanceof JSONObject) {
			JSONObject jsonObject = (JSONObject) obj;
			try {
				return jsonObject.get("type").equals("CharSequence") ? CharSequence.class
						: (jsonObject.get("type").equals("String") ? String.class
								: (jsonObject.get("type").equals("long") ? long.class
										: (jsonObject.get("type").equals("int") ? int.class
												: (jsonObject.get("type")
														.equals("float") ? float.class
														: (jsonObject.get(
																"type")
																.equals("double") ? double.class
																: jsonObject
																		.get("type")
																		.equals("boolean") ? boolean.class
																		: Class.forName(jsonObject
																				.getString("type")))))));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return String.class;
	}

	/**
	 * Appends the uid with "&" or "?" depending on whether a query exists, then replaces spaces
	 * with %20. For example, "/list?page=2" becomes "/list?page=2&uid=7". The reply is the body as
	 * text, or "error".
	 */
	public  void startGetData(final JSCommand jsCommand) {
		HttpClient hc = new HttpClient();
		User user = User.getInstance();
		String url = jsCommand.getArgs().get(0).toString();
		if (url.indexOf("?") != -1) {
			url += "&uid=" + user.getUid();
		} else {
			url += "?uid=" + user.getUid();
		}
		url = url.replaceAll(" ", "%20");
		Logger.d("jsutils", "loading...", url);
		hc.get(url, new HttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String d = new String(responseBody);
				Logger.d("jsutils", "get result:", d);
				sendCmdToJs(jsCommand.getSessionId(), d);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				sendCmdToJs(jsCommand.getSessionId(), "error");
			}

		});
	}

	/**
	 * Argument 0 must be JSON with "tag" and "c"; the local tag shadows the field. Failures are
	 * swallowed, and the page never gets a reply.
	 */
	public  void startPostRemoteLog(final JSCommand jsCommand) {
		try {
			JSONObject obj = new JSONObject(jsCommand.getArgs().get(0)
					.toString());
			String tag = obj.getString("tag");
			String content = obj.getString("c");
			Logger.debugPostLog(tag, content);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 去掉字符串中的空字符
	private  String checkUnicodeString(String dirtyXMLString){
		// The pattern may match zero characters, so find() succeeds on any input, including empty,
		// and replaceAll always runs. Only runs of NUL characters are removed.
		Pattern pattern = Pattern.compile("[\\000]*");
		Matcher matcher = pattern.matcher(dirtyXMLString);
		String cleanXMLString = dirtyXMLString;
	    if(matcher.find()){
		    cleanXMLString = matcher.replaceAll("");
		  }
	    return cleanXMLString;
	  }
	/**
	 * Argument 1 is a JSON object flattened into form fields using each value's text, with the uid
	 * added afterwards. Invalid JSON replies "error" without sending any request.
	 */
	public  void startPostData(final JSCommand jsCommand) {
		HttpClient hc = new HttpClient();
		User user = User.getInstance();
		String url = jsCommand.getArgs().get(0).toString();
		Logger.d("jsutils", "loading...", url);
		 RequestParams params = new RequestParams();
		try {
			String postDataStr = jsCommand.getArgs().get(1).toString();
			JSONObject obj = new JSONObject(checkUnicodeString(postDataStr));
			Iterator<String> it = obj.keys();
			while (it.hasNext()) {
				String key = it.next();
				params.put(key, obj.get(key).toString());
			}
			params.put("uid", user.getUid());
			Logger.d("jsutils","params:", new Gson().toJson(params));
			hc.post(url, params, new HttpResponse() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String d = new String(responseBody);
					Logger.d("jsUtils", "postresult:", d);
					sendCmdToJs(jsCommand.getSessionId(), d);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					sendCmdToJs(jsCommand.getSessionId(), "error");
				}

			});
		} catch (JSONException e) {
			e.printStackTrace();
			sendCmdToJs(jsCommand.getSessionId(), "error");
		}
	}

	/**
	 * The raw argument string is sent unparsed as a single "data" field alongside the uid.
	 */
	public  void startPostJsonData(final JSCommand jsCommand) {
		HttpClient hc = new HttpClient();
		User user = User.getInstance();
		String url = jsCommand.getArgs().get(0).toString();
		RequestParams params = new RequestParams();
		String postDataStr = jsCommand.getArgs().get(1).toString();
		params.put("data", postDataStr);
		Logger.d("jsutils", "posting...", postDataStr);

		params.put("uid", user.getUid());
		Logger.d("jsutils", "posting...", user.getUid());
		hc.post(url, params, new HttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String d = new String(responseBody);
				Logger.d("jsUtils", "postresult:", d);
				sendCmdToJs(jsCommand.getSessionId(), d);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				sendCmdToJs(jsCommand.getSessionId(), "error");
			}

		});
	}
}
