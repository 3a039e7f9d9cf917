/*
 * Builds a native publishing form from a view.xml template and loads a matching HTML page into a
 * WebView that drives the form through JavaScript. onCreate works out both URLs from the intent,
 * then init sets up the head bar, builds the layout (initTemplateData) and only then loads the
 * page (initWebView). Page scripts call executeCmd on the "app" interface; each command goes to
 * JSUtils, and jsProcessActivityOptions then handles activity-level commands on the main thread.
 * The picture list in dataList is shared by the camera, gallery, mosaic and edit results, the
 * picture select view and the image pager callbacks, and each of them replaces or edits it and
 * pushes it back to the view.
 */
package air.com.wuba.bangbang.template.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.anjubao.model.vo.AnjubaoPostUser;
import air.com.wuba.bangbang.common.model.bean.user.JobUserInfo;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.update.TemplateUpdateProxy;
import air.com.wuba.bangbang.common.utils.CompressUtils;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.WebviewUtils;
import air.com.wuba.bangbang.common.utils.javascript.JSCommand;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.common.view.activity.SelectPictureActivity;
import air.com.wuba.bangbang.common.view.component.CarLocalImagePager;
import air.com.wuba.bangbang.common.view.component.CarLocalImageView;
import air.com.wuba.bangbang.common.view.component.CarPublishSelectView;
import air.com.wuba.bangbang.common.view.component.LocalImagePager;
import air.com.wuba.bangbang.common.view.component.LocalImageView;
import air.com.wuba.bangbang.house.activity.HouseEditPictureActivity;
import air.com.wuba.bangbang.post.model.PostUser;
import air.com.wuba.bangbang.template.model.TemplateViewVo;
import air.com.wuba.bangbang.template.utils.ButtonProperityUtils;
import air.com.wuba.bangbang.template.utils.CompoundButtonProperityUtils;
import air.com.wuba.bangbang.template.utils.EditTextProperityUtils;
import air.com.wuba.bangbang.template.utils.ImageViewProperityUtils;
import air.com.wuba.bangbang.template.utils.LinearLayoutProperityUtils;
import air.com.wuba.bangbang.template.utils.ScrollViewProperityUtils;
import air.com.wuba.bangbang.template.utils.TemplateViewParser;
import air.com.wuba.bangbang.template.utils.TextViewProperityUtils;
import air.com.wuba.bangbang.template.utils.ViewProperityUtils;
import air.com.wuba.bangbang.template.utils.javascript.JSUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.widget.EditText;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMCheckBox;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.IMView;
import com.dortefen.bangbang.uicomponents.IMWebView;
import com.dortefen.bangbang.uicomponents.togglebutton.IMToggleButton;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 根据模板webview发布
 * 
 */
public class TemplatePublishActivity extends BaseActivity implements
		CarLocalImagePager.IImageRefresh,LocalImagePager.IImageRefresh {

	/**
	 * Request codes for the picture flows. The JS "startActivity" command also uses request code
	 * 0, so its results arrive under SELECTED_PICTURE, whose branch acts only when the result code
	 * and the dataList extra match.
	 */
	private static final int SELECTED_PICTURE = 0;
	private static final int TAKE_PICTURE = 1;
	/**
	 * Handled in onActivityResult, where srcPath is replaced by dstPath in the picture list.
	 */
	public static final int EXECUTE_MOSAIC = 2;
	/**
	 * Used both as the request code and as the "requestCode" extra that onEdit puts in the bundle.
	 */
	public static final int HOUSE_EDIT_PICTURE_REQUEST_CODE = 62057;
	// home地址
	private String mHomeUrl;

	// view.xml地址
	private String mViewUrl;

	// bangbang头部menu条
	private IMHeadBar mHeadBar;
	
	//js桥梁
	private JSUtils mJSUtils;
	
	//布局容器layout
	private IMRelativeLayout mLayoutContainer;
	
	//webview引用
	private IMWebView mWebView;
	
	//页面handler
	private Handler mHandler;
	
	/**
	 * Set only when the template has a SelectPictureView node, which is why every use is
	 * null-checked.
	 */
	private CarPublishSelectView mCarSelectView;
	
	/**
	 * Static, so a value set through setMaxPicture also holds for later instances of this
	 * activity.
	 */
	protected static int mMaxPictureCount = 16;
	
	/**
	 * Camera output target. It is saved in onSaveInstanceState so it survives the activity being
	 * recreated while the camera is open.
	 */
	protected File picFile;
	
	/**
	 * Current picture paths. Callbacks replace it wholesale, and it stays null until the first
	 * picture event.
	 */
	private ArrayList<String> dataList;  
	
	/**
	 * Last ScrollView built from the template. Only SelectPictureView nodes built after it receive
	 * it as their parent.
	 */
	private ScrollView sv;
	
	/**
	 * Session ids the page registered for the head-bar buttons. Once the back id is set, finish()
	 * only notifies the page.
	 */
	private String rightListenerSessionId,backListenerSessionId;
	private SharedPreferencesUtil spUtil;
	/**
	 * Weak references to the picture pagers most recently shown by onClickPicture.
	 */
	private WeakReference<CarLocalImageView> mCarImageViewReference;
	private WeakReference<LocalImageView> mCommonImageViewReference;
	/**
	 * True only for industry 1 with category "29". It selects append versus prepend for camera
	 * photos, the car pager versus the common pager, and the "car" business type.
	 */
	private boolean mIsCarPublishing = false;
	
	/**
	 * Created on the main thread, so handleMessage runs there after the compression thread in
	 * onActivityResult posts its message.
	 */
	private Handler handler = new Handler() {  
        public void handleMessage(Message msg) {   
          // A photo can come back before any list exists, so the list is created on demand.
          if (dataList == null) {
			dataList = new ArrayList<String>();
		  }
          // Car publishing appends the new photo and other modes put it first, e.g. ["a","b"] plus
          // "c" gives ["a","b","c"] or ["c","a","b"].
          if (picFile != null) {
        	  if(mIsCarPublishing){
        		  dataList.add(picFile.getPath());
        	  }else{
        	      dataList.add(0,picFile.getPath());
        	  }
		  }
          if(mCarSelectView != null){
        	  mCarSelectView.addPictureData(dataList,true);
          }
          showData("TAKE_PIC_AFTER");
          // Clears the busy state that was set before compression started.
          setOnBusy(false);
         }  
	   };  
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.template_publish_layout_container:
			hideIMSoftKeyboard();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera target after recreation so the TAKE_PICTURE result can still find
		// the file.
		if (savedInstanceState != null && picFile == null) {
			picFile = (File) savedInstanceState.getSerializable("picFile");
		}

		setContentView(R.layout.template_activity_publish);
		Intent intent = getIntent();
		// Sources are checked in a fixed order: explicit url/view, then PostUser, then
		// AnjubaoPostUser, then industryId/categoryId. For industry 1 and category "29" the result
		// is <templatePath>1/29/a.html plus view.xml, with car publishing on.
		if (intent.hasExtra("url") && intent.hasExtra("view")) {
			mHomeUrl = intent.getStringExtra("url");
			mViewUrl = intent.getStringExtra("view");
		} else if (intent.hasExtra("postuser")) {
			PostUser vo = (PostUser) intent.getSerializableExtra("postuser");
			mHomeUrl = getTemplatePath() + vo.getIndustryID() + "/"
					+ vo.getCategoryID() + "/a.html";
			mViewUrl = getTemplatePath() + vo.getIndustryID() + "/"
					+ vo.getCategoryID() + "/view.xml";
			mIsCarPublishing = (1 == vo.getIndustryID()) && ("29".equals(vo.getCategoryID()));
		} else if (intent.hasExtra("anjubaopostuser")) {
			Logger.trace("ajb_deal_edit");
			AnjubaoPostUser vo = (AnjubaoPostUser) intent
					.getSerializableExtra("anjubaopostuser");			
			mHomeUrl = getTemplatePath() + vo.getIndustryID() + "/"
					+ vo.getCategoryID() + "/invoke.html";
			mViewUrl = getTemplatePath() + vo.getIndustryID() + "/"
					+ vo.getCategoryID() + "/view.xml";
		} else if (intent.hasExtra("industryId")
				&& intent.hasExtra("categoryId")) {
			// A missing int extra defaults to 0, so the path would contain "0".
			mHomeUrl = getTemplatePath() + intent.getIntExtra("industryId", 0)
					+ "/" + intent.getStringExtra("categoryId") + "/a.html";
			mViewUrl = getTemplatePath() + intent.getIntExtra("industryId", 0)
					+ "/" + intent.getStringExtra("categoryId") + "/view.xml";
			mIsCarPublishing = (1 == intent.getIntExtra("industryId", 0)) && ("29".equals(intent.getStringExtra("categoryId")));
		}
		// If no source matched, the activity stays blank: no views, no WebView, and spUtil is left
		// null.
		if (mHomeUrl == null || mViewUrl == null) {
			Logger.e("mHomeUrl为空或mViewUrl为空...", mHomeUrl, mViewUrl);
			return;
		}
		Logger.d(getTag(), "templete info:", mHomeUrl, mViewUrl);
		init();
		spUtil = SharedPreferencesUtil.getInstance(this);
	}

	private String getTemplatePath() {
		// A new proxy is created on each call and only its template root path is used.
		String path = new TemplateUpdateProxy().getTemplatePath();
		return path;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (picFile != null) {
			outState.putSerializable("picFile", picFile);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is created with the application context, so it is destroyed explicitly here.
		if (mWebView != null) {
			mWebView.destroy();
		}
	}

	/**
	 * 初始化IM控件
	 */
	@SuppressLint("HandlerLeak")
	private void init() {

		mHeadBar = (IMHeadBar) findViewById(R.id.template_publish_headbar);
		mHeadBar.enableDefaultBackEvent(this);
		mHeadBar.setOnRightBtnClickListener(new IMHeadBar.IOnRightBtnClickListener() {
			
			@Override
			public void onRightBtnClick(View view) {
				// The tap goes to the page only if it registered a listener, and the page receives
				// "0".
				if(rightListenerSessionId != null){
					mJSUtils.sendCmdToJs(rightListenerSessionId, "0");
				}
			}
		});
		mLayoutContainer = (IMRelativeLayout) findViewById(R.id.template_publish_layout_container);
		mLayoutContainer.setOnClickListener(this);

		mJSUtils = new JSUtils();
		mHandler = new Handler();
		// The template is parsed and handed to JSUtils before initWebView starts loading the page.
		initTemplateData();
		initWebView();
	}

	/**
	 * 初始化webview
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void initWebView() {

		// The JS bridge object is registered under the name "app".
		mWebView = new IMWebView(getApplicationContext());
		mWebView.setWebChromeClient(new IMWebChromeClient());
		// Methods marked @JavascriptInterface run on a WebView background thread, not the UI
		// thread.
		mWebView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void executeCmd(String base64jsonStr) {
				final JSCommand jsCommand = new JSCommand();
				// JSUtils gets the command on the bridge thread; the activity-level part is posted
				// to mHandler so it runs on the main thread.
				jsCommand.initWidthJSONString(base64jsonStr);
				jsCommand.setActivity(TemplatePublishActivity.this);
				mJSUtils.onJSCommand(jsCommand);
				try {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								// Activity commands are honoured only while the WebView shows a
								// page that WebviewUtils.isAppPage accepts.
								if (WebviewUtils.isAppPage(mWebView.getUrl())) {
									jsProcessActivityOptions(jsCommand);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, "app");
		mWebView.loadUrl(mHomeUrl);

		// JSUtils receives the WebView and handler after loading has started.
		mJSUtils.setWebView(mWebView);// mjsutils持有webview对象
		mJSUtils.setHandler(mHandler);
	}

	// js对activity进行操作
	private void jsProcessActivityOptions(JSCommand jc) throws Exception {
		// Dispatches on the command name. Unknown names do nothing, and most branches read the
		// first argument.
		Gson gson = new Gson();
		if (jc.getCmd().equals("startActivity")) {
			try {
				// The first argument is a JSON object; activityClassName is loaded by reflection,
				// so an unknown class ends in the catch below.
				JSONObject json = new JSONObject(jc.getArgs().get(0).toString());
				Intent in = new Intent(this, Class.forName(json
						.getString("activityClassName")));
				// The session id travels with the intent so onActivityResult can send the resultVo
				// back to the same session.
				in.putExtra("sessionId", jc.getSessionId());
				if (json.has("voName") && json.has("voObject")) {
					String voName = json.getString("voName");
					String voJson = json.get("voObject").toString();
					Logger.d(getTag(), "voName:", voName, "voObject", voJson);
					// An empty or "null" voName adds no vo extra.
					if (voName.trim().equals("") || voName.equals("null")) {

					} else {
						// Gson builds an instance of the named class from voObject, and it is
						// attached as the "vo" extra.
						Serializable vo = (Serializable) gson.fromJson(voJson, Class.forName(voName));
						Logger.d(getTag(), "setting vo", vo.toString());
						in.putExtra("vo", vo);
					}
				}
				if (json.has("key") && json.has("value")) {
					in.putExtra(json.getString("key"), json.getString("value"));
				}
				if (json.has("keyArr") && json.has("valueArr")) {
					// Keys and values are paired by index and both sent as strings.
					for (int i = 0; i < json.getJSONArray("keyArr").length(); i++) {
						in.putExtra(json.getJSONArray("keyArr").get(i)
								.toString(),
								json.getJSONArray("valueArr").get(i).toString());
					}
				}
				// The three-argument BaseActivity overload is used only when isBottomAnimation is
				// true; both paths use request code 0.
				if (json.has("isBottomAnimation")
						&& json.getBoolean("isBottomAnimation")) {
					startActivityForResult(in, 0, false);
				} else {
					startActivityForResult(in, 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (jc.getCmd().equals("getIntentSerializableExtra")) {
			// Returns, as JSON, the serializable extra of this activity's own intent named by the
			// first argument.
			Intent in = getIntent();
			Logger.d(getTag(), jc.getArgs().get(0).toString());
			Logger.d(getTag(), in.getSerializableExtra(jc.getArgs().get(0).toString()));
			mJSUtils.sendCmdToJs(
					jc.getSessionId(),
					gson.toJson(in.getSerializableExtra(jc.getArgs().get(0)
							.toString())));
		} else if (jc.getCmd().equals("setRightLabel")) {
			mHeadBar.setRightButtonText(jc.getArgs().get(0).toString());
		}else if (jc.getCmd().equals("setBackLabel")) {
			mHeadBar.setBackButtonText(jc.getArgs().get(0).toString());
		}else if (jc.getCmd().equals("setBackButtonClickListener")) {
			// Registering again replaces the session id, so only the last registration is
			// notified.
			backListenerSessionId = jc.getSessionId();
		}else if (jc.getCmd().equals("setRightButtonClickListener")) {
			rightListenerSessionId = jc.getSessionId();
		}else if(jc.getCmd().equals("getPictureData")){
			// Re-reads the list from the select view, so dataList follows any edits the view made;
			// with no view the page gets "[]".
			List<String> al = new ArrayList<String>();
			if(mCarSelectView != null){
				dataList = mCarSelectView.getPictureData();
				if(dataList != null){
					al = dataList;
				}
			}
			mJSUtils.sendCmdToJs(jc.getSessionId(), gson.toJson(al));
		}else if(jc.getCmd().equals("setPictureData")){
			ArrayList<String> al = new ArrayList<String>();
			// The argument is split on the "@wocale@" separator and backslashes are removed.
			// Entries starting with http: are kept; local paths are kept only if the file exists.
			String[] pics = jc.getArgs().get(0).toString().split("@wocale@");
			Logger.d(getTag(), "jc.getArgs().get(0).toString()",jc.getArgs().get(0).toString());
			for(int i=0;i<pics.length;i++){
				String path = pics[i];
				path = path.replace("@wocale@", "");
				path = path.replace("\\", "");
				// The trim applies only to this check; the stored path keeps its spaces.
				if(path.trim().startsWith("http:")){
					al.add(path);
				}else{
					File f = new File(path);
					if(f.exists()){
						Logger.d(getTag(), path);
						al.add(path);
					}
				}
			}
			// Only with a select view is dataList replaced, by its own copy; the page always
			// receives the filtered list.
			if(mCarSelectView != null){
				ArrayList<String> temp = new ArrayList<String>();
				temp.addAll(al);
				dataList = temp;
				mCarSelectView.addPictureData(dataList,true);
			}
			mJSUtils.sendCmdToJs(jc.getSessionId(), gson.toJson(al));
		}
	}
	
	@Override
	public void finish() {
		// With a back listener registered, finish() only sends "0" to the page and the activity
		// stays open until finishActivity is called.
		if (backListenerSessionId != null) {
			mJSUtils.sendCmdToJs(backListenerSessionId, "0");
		} else {
			super.finish();
		}
	}
	
	/**
	 * Closes the activity without notifying the page.
	 */
	public void finishActivity(){
		super.finish();
	}

	/**
	 * 对外部接口：设置标题
	 * 
	 * @param str
	 */
	public void setTitle(String str) {
		mHeadBar.setTitle(str);
	}
	
	/**
	 * Updates the shared static limit and, if present, the select view.
	 */
	public void setMaxPicture(int n){
		mMaxPictureCount = n;
		if(mCarSelectView != null){
			mCarSelectView.setMaxPicture(mMaxPictureCount);
		}
	}
	
	public void jobSetCompanyName(String cName){
		try {
			// Null or empty names are ignored, and any failure while updating the cached user is
			// swallowed.
			if((cName!= null)&&(!"".equals(cName))){
				Log.d(mTag, "发布成功，修改公司名称：" + cName);
				User.getInstance().getJobUserInfo().setCompanyname(cName);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Uses the activity's own launching intent as the result data, with one extra string added.
	 */
	public void setResult(int resultCode, String key, String dataStr)  
	   {  
	       Intent in=getIntent();  
	       in.putExtra(key, dataStr);  
	       setResult(resultCode, in);  
	   }  

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For any request code, a result carrying resultVo is sent as JSON to the session named in
		// the result; the switch below then still runs.
		if(data!=null && data.hasExtra("resultVo")){
			Serializable vo = data.getSerializableExtra("resultVo");
			Gson gson = new Gson();
			mJSUtils.sendCmdToJs(data.getStringExtra("sessionId"), gson.toJson(vo));
		}
        switch(requestCode) {  
            case TAKE_PICTURE: 
                // Compression runs off the main thread with the busy indicator on, and the handler
                // adds the compressed file to the list.
                if(resultCode == Activity.RESULT_OK){ 
                	showData("TAK_PIC_START");
    				setOnBusy(true);							
                	new Thread(new Runnable(){

						@Override
						public void run() {
							// picFile is reassigned to the compressed copy, bounded by the 512 and
							// 512 arguments.
							picFile = CompressUtils.getCompressedBitmapFileSyc(picFile.getPath(),512,512);
							final Message msg = Message.obtain();
							handler.sendMessage(msg);
						}
                		
                	}).start();
                }
                break;  
            case SELECTED_PICTURE:  
            	// Only this exact result code with a dataList extra is accepted; the returned list
            	// replaces dataList.
            	if(resultCode == 51201 && data!=null){ 
            		if (data.hasExtra("dataList")) {
            			showData("SEL_PIC_BEFORE");
                            List<String> temp = (ArrayList<String>)data.getExtras().getSerializable("dataList");
                            if(temp != null){  
                            	dataList = new ArrayList<String>();                     	
								dataList.addAll(temp);
         					}   
            			if(mCarSelectView != null){
           			    	mCarSelectView.addPictureData(dataList,true);
                      	}               
                    	showData("SEL_PIC_AFTER");
					}
        		}
            	break;  
            case EXECUTE_MOSAIC:
            	// Every occurrence of srcPath in the list is replaced by dstPath, then the view
            	// and the car pager are refreshed.
            	if (resultCode == Activity.RESULT_OK && mCarSelectView != null && data != null) {
					String src = data.getStringExtra("srcPath");
					String dst = data.getStringExtra("dstPath");
					if (src == null || dst == null) {
						break;
					}
					if (dataList != null) {
						// http sources are matched in their "/tiny/" form, e.g. ".../big/p.jpg"
						// becomes ".../tiny/p.jpg".
						if (src.startsWith("http://")) {
							src = src.replace("/big/", "/tiny/");
						}
						int index = dataList.indexOf(src);
						while (index >= 0) {
							dataList.set(index, dst);							
							index = dataList.indexOf(src);
						}
					}
					mCarSelectView.addPictureData(dataList,true);					
					showData("MOSAIC_AFTER");
					if(mCarImageViewReference != null &&mCarImageViewReference.get() != null){
						// The car pager is reopened on the index where the edited picture now
						// sits.
						mCarImageViewReference.get().onImageRefresh(mCarSelectView.getPictureData(),getPosition(dst, mCarSelectView.getPictureData()));
					}
				}
            	break;
            case HOUSE_EDIT_PICTURE_REQUEST_CODE:
				// A path from the editor replaces the entry at the returned position when the path
				// is non-empty and the position is below the list size; position defaults to 0.
				if (resultCode == 142201 && data != null) {
					String path = null;
					int position = 0;
					Bundle bundle = data.getExtras();
					if (data.hasExtra("filePath")) {
						path = bundle.getString("filePath");
					}
					if (data.hasExtra("position")) {
						position = bundle.getInt("position");
					}
					if (!StringUtils.isNullOrEmpty(path) && dataList != null && position<dataList.size()) {
						dataList.set(position, path);
						mCarSelectView.addPictureData(dataList,true);
					}
				}
				break;
            default:  
                break;  
        }  
	}

	/**
	 * 初始化页面数据
	 */
	private void initTemplateData() {
		TemplateViewParser parser = new TemplateViewParser();
		try {
			InputStream is = null;
			if (mViewUrl.substring(0, 22).equals("file:///android_asset/")) {
				is = getAssets().open(mViewUrl.substring(22));
			} else {
				File file = null;
				if (mViewUrl.substring(0, 7).equals("http://")
						|| mViewUrl.substring(0, 8).equals("https://")) {
					// File(URI) accepts only file: URIs and throws IllegalArgumentException for
					// others; either exception is logged and the method returns.
					URL ur = new URL(mViewUrl);
					try {
						file = new File(ur.toURI());
					} catch (URISyntaxException e) {
						e.printStackTrace();
						Logger.e(getTag(), "view.xml not found!" + mViewUrl);
						return;
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
						Logger.e(getTag(), "view.xml not found!" + mViewUrl);
						return;
					}
				} else if (mViewUrl.substring(0, 7).equals("file://")) {
					file = new File(mViewUrl.substring(7));
				}
				// A missing file is logged and the method returns.
				if (file == null || !file.exists()) {
					Logger.e(getTag(), "view.xml not found!" + mViewUrl);
					return;
				}
				is = new FileInputStream(file);
			}
			// Views are built into the same tree that JSUtils receives, so each node carries its
			// view and viewId.
			TemplateViewVo vo = parser.parse(is);

			initLayout(vo);
			mJSUtils.setTemplateViewVo(vo);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void initLayout(TemplateViewVo vo) {
		generateLayoutByVo(mLayoutContainer, vo);
	}

	/**
	 * Recursive: each template node becomes at most one view added to container. A node with an
	 * unrecognized name gets no view, and its children are skipped.
	 */
	private void generateLayoutByVo(ViewGroup container, TemplateViewVo vo) {
		View v = null;
		// LinearLayout parents get "LinearLayout" here, so the property helpers can build layout
		// params that fit the parent.
		String layoutType = getLayoutParameterType(container);

		if (getViewType(vo.name).equals("LinearLayout")) {
			IMLinearLayout linearLayout = new IMLinearLayout(this);
			LinearLayoutProperityUtils.setProperitiesToView(this, linearLayout,
					vo.properityMap, layoutType);
			container.addView(linearLayout);
			v = linearLayout;
		}

		if (getViewType(vo.name).equals("TextView")) {
			IMTextView textView = new IMTextView(this);			
			TextViewProperityUtils.setProperitiesToView(this, textView,
					vo.properityMap, layoutType);
			textView.setFocusable(true);
			container.addView(textView);
			textView.setSelected(true);
			v = textView;
		}

		if (getViewType(vo.name).equals("EditText")) {
			EditText editText = new EditText(this);
			EditTextProperityUtils.setProperitiesToView(this, editText,
					vo.properityMap, layoutType);
			container.addView(editText);
			v = editText;
		}

		if (getViewType(vo.name).equals("View")) {
			IMView imView = new IMView(this);
			ViewProperityUtils.setProperitiesToView(this, imView,
					vo.properityMap, layoutType);
			container.addView(imView);
			v = imView;
		}

		if (getViewType(vo.name).equals("ImageView")) {
			IMImageView imageView = new IMImageView(this);
			ImageViewProperityUtils.setProperitiesToView(this, imageView,
					vo.properityMap, layoutType);
			container.addView(imageView);
			v = imageView;
		}

		if (getViewType(vo.name).equals("Button")) {
			IMButton button = new IMButton(this);
			ButtonProperityUtils.setProperitiesToView(this, button,
					vo.properityMap, layoutType);
			button.setFocusable(true);
			container.addView(button);
			
			v = button;
		}

		if (getViewType(vo.name).equals("ScrollView")) {
			// Records the ScrollView so SelectPictureView nodes built later can receive it.
			ScrollView scrollView = new ScrollView(this);
			ScrollViewProperityUtils.setProperitiesToView(this, scrollView,
					vo.properityMap, layoutType);
			container.addView(scrollView);
			scrollView.setFocusable(true);
			sv = scrollView;
			//让整个布局都受scrollview控制
			scrollView.requestDisallowInterceptTouchEvent(true);
			v = scrollView;
		}

		if (getViewType(vo.name).equals("SelectPictureView")) {
			// Only the last SelectPictureView in the template stays in mCarSelectView. Its
			// business type is set before initImageGridView attaches the listener.
			CarPublishSelectView selectPictureView = new CarPublishSelectView(
					this);
			mCarSelectView = selectPictureView;
			if(mIsCarPublishing){
				mCarSelectView.setBusinessType("car");
			}
			initImageGridView(mCarSelectView);
			ViewProperityUtils.setProperitiesToView(this, selectPictureView,
					vo.properityMap, layoutType);
			container.addView(selectPictureView);
			if(sv!=null){
				selectPictureView.setParentSV(sv);
			}
			v = selectPictureView;
		}
		
		if (getViewType(vo.name).equals("ToggleButton")) {
			IMToggleButton toggleButton = new IMToggleButton(this);
			ViewProperityUtils.setProperitiesToView(this, toggleButton,
					vo.properityMap, layoutType);
			container.addView(toggleButton);
			v = toggleButton;
		}
		
		if (getViewType(vo.name).equals("CheckBox")) {
			IMCheckBox checkBox = new IMCheckBox(this);
			CompoundButtonProperityUtils.setProperitiesToView(this, checkBox,
					vo.properityMap, layoutType);
			container.addView(checkBox);
			v = checkBox;
		}

		vo.view = v;
		// The "@+id/" prefix is cut off, e.g. "@+id/et_title" becomes "et_title".
		if (vo.properityMap.containsKey("id")) {
			vo.viewId = vo.properityMap.get("id");
			vo.viewId = vo.viewId.substring("@+id/".length());// @+id/tv_businessHoursRightText
		}
		// Only ViewGroup views get children; child nodes of any other view are dropped.
		if (vo.childViews.size() > 0 && v != null && v instanceof ViewGroup) {
			for (int i = 0; i < vo.childViews.size(); i++) {
				generateLayoutByVo((ViewGroup) v, vo.childViews.get(i));
			}
		}
	}

	/**
	 * Maps fully qualified component names and short names to one short tag. An unmatched name
	 * returns "", which no branch above matches.
	 */
	private String getViewType(String viewName) {
		String s = "";
		if (viewName.equals("com.dortefen.bangbang.uicomponents.IMLinearLayout")
				|| viewName.equals("LinearLayout")) {
			s = "LinearLayout";
		} else if (viewName.equals("com.dortefen.bangbang.uicomponents.IMTextView")
				|| viewName.equals("TextView")) {
			s = "TextView";
		} else if (viewName.equals("com.dortefen.bangbang.uicomponents.IMEditText")
				|| viewName.equals("EditText")) {
			s = "EditText";
		} else if (viewName.equals("com.dortefen.bangbang.uicomponents.IMView")
				|| viewName.equals("View")) {
			s = "View";
		} else if (viewName
				.equals("com.dortefen.bangbang.uicomponents.IMImageView")
				|| viewName.equals("ImageView")) {
			s = "ImageView";
		} else if (viewName.equals("com.dortefen.bangbang.uicomponents.IMButton")
				|| viewName.equals("Button")) {
			s = "Button";
		} else if (viewName
				.equals("com.dortefen.bangbang.uicomponents.IMScrollView")
				|| viewName.equals("ScrollView")) {
			s = "ScrollView";
		} else if (viewName
				.equals("com.dortefen.bangbang.uicomponents.imselectpicture.IMSelectPictureView")
				|| viewName.equals("SelectPictureView")) {
			s = "SelectPictureView";
		}else if (viewName
				.equals("com.dortefen.bangbang.uicomponents.togglebutton.IMToggleButton")
				|| viewName.equals("ToggleButton")) {
			s = "ToggleButton";
		}else if (viewName
				.equals("com.dortefen.bangbang.uicomponents.IMCheckBox")
				|| viewName.equals("CheckBox")) {
			s = "CheckBox";
		}

		return s;
	}

	private String getLayoutParameterType(ViewGroup container) {
		String type = "";
		// View.toString starts with the class name, so IMLinearLayout containers also count as
		// "LinearLayout".
		if (container.toString().indexOf("LinearLayout") != -1) {
			type = "LinearLayout";
		}

		return type;
	}


	private void initImageGridView(
			final CarPublishSelectView gridView) {
		// The limit and fragment manager are set before the listener, so the view's first pictures
		// use them.
		gridView.setMaxPicture(mMaxPictureCount);
		gridView.setFragmentManager(getSupportFragmentManager());
		gridView.setListener(new CarPublishSelectView.ISelectPictureListener() {

			@Override
			public void onClickTakePicture() {
			// The photo file is named by the current millisecond time. picFile is set before the
			// camera opens so onActivityResult can compress it.
			File file = new File(Environment.getExternalStorageDirectory()
					+ "/58bangbang/images");
			String fileName = String.valueOf(System.currentTimeMillis())
					+ ".jpg";
			picFile = new File(file, fileName);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
			startActivityForResult(intent, TAKE_PICTURE);
			Logger.trace("car_publish_image_from_camera");
			}

			@Override
			public void onSelectPicture() {				
				Intent intent = new Intent(TemplatePublishActivity.this, SelectPictureActivity.class);
				Bundle bundle =new Bundle();
				// The current list is passed so the selector opens with it, along with the current
				// maximum count.
				bundle.putStringArrayList("SELECTED_PICTURE", dataList);
				bundle.putInt("SIZE", mMaxPictureCount);
				intent.putExtras(bundle);
                startActivityForResult(intent, SELECTED_PICTURE);
			}
			@Override
			public void onClickPicture(List<String> pictures, String url) {
				// Car mode opens the car pager with this activity as its refresh callback. Other
				// modes open the common pager in EDIT_MODE, and only those modes return early on
				// an empty list.
				int position = getPosition(url, pictures);
				if(mIsCarPublishing){
					mCarImageViewReference = new WeakReference<CarLocalImageView>(new CarLocalImageView());
					mCarImageViewReference.get().setIImageRefresh(TemplatePublishActivity.this);
					mCarImageViewReference.get().setImages(pictures);
					mCarImageViewReference.get().setInitPosition(position);
					mCarImageViewReference.get().show(TemplatePublishActivity.this.getSupportFragmentManager());
				}else{
					if (pictures == null || pictures.size() == 0) {
						return;
					}
					mCommonImageViewReference = new WeakReference<LocalImageView>(new LocalImageView());
					mCommonImageViewReference.get().setMode("EDIT_MODE");
					mCommonImageViewReference.get().setImages(pictures);
					mCommonImageViewReference.get().setInitPosition(position);
					mCommonImageViewReference.get().show(TemplatePublishActivity.this.getSupportFragmentManager());
				}
			}

			@Override
			public void onFinishImageLoaderAllPictureSuccess() {
				
			}

			@Override
			public void onFinishImageLoaderAllPictureFail() {
				
			}
		});
	}
	
	/**
	 * http URLs must match exactly; local paths are matched by file name only, e.g. "/a/x.jpg" in
	 * ["/c/y.jpg","/d/x.jpg"] gives 1. The last match wins, and 0 is returned when nothing
	 * matches.
	 */
	public int getPosition(String url,List<String> pictures){
		int result = 0;
		if(url.startsWith("http://")){
			for(int i=0;i<pictures.size();i++){
				if(TextUtils.equals(url,pictures.get(i))){
					result = i;
				}
			}
		}else{
			String[] arr = url.split("/");
			String source = arr[arr.length-1];
			for(int i=0;i<pictures.size();i++){
				String[] temp = pictures.get(i).split("/");
				if(TextUtils.equals(source,temp[temp.length-1])){
					result = i;
				}
			}
		}
		return result;
	}
	
	@Override
	public void onImageDelete(List<String> images, int position) {
		Reference reference = null;
		if(mIsCarPublishing){
			reference = mCarImageViewReference;
		}else{
			Logger.trace("hos_pt_shareview_delimg");
			reference = mCommonImageViewReference;
		}
		
		dataList = (ArrayList<String>) images;
		if (dataList == null) {
			dataList = new ArrayList<String>();
		}

		// An out-of-range position falls back to 0 before it is passed on.
		if (position < 0 || position > images.size()) {
			position = 0;
		}
		showData("REFRESH_DATA_BEFORE");
		if(mCarSelectView != null){
		  mCarSelectView.addPictureData(dataList,true);
		}	
		if (reference != null && reference.get() != null) {
			Logger.d("BUGFIX", "mCarImageViewReference.get() is not null");
			// Deleting the last picture dismisses the pager; otherwise the pager is told about the
			// deletion.
			if (dataList.size() <= 0) {
				if (reference.get() instanceof CarLocalImageView) {
					((CarLocalImageView)reference.get()).dismiss();
				} else if (reference.get() instanceof LocalImageView) {
					((LocalImageView)reference.get()).dismiss();
				}
			} else {
				if (reference.get() instanceof CarLocalImageView) {
					((CarLocalImageView)reference.get()).onImageDelete(images, position);
				} else if (reference.get() instanceof LocalImageView) {
					((LocalImageView)reference.get()).onImageDelete(images, position);
				}
			}
		} else {
			Logger.d("BUGFIX", "mCarImageViewReference.get() is null");
		}
	}

	@Override
	public void onImagePositionChanged(List<String> images,int index) {
		// The order is copied into a new list, so later pager changes do not alter dataList.
		List<String> tempList = new ArrayList<String>();
		if(images != null){
			tempList.addAll(images);
		}
		dataList = (ArrayList<String>) tempList;
		showData("SET_FIRST_AFTER");
		if(mCarSelectView != null){
		  mCarSelectView.addPictureData(dataList,true);
		}
		// Only the car pager is told about the new order.
		if(mCarImageViewReference != null && mCarImageViewReference.get() != null){
			mCarImageViewReference.get().onImagePositionChanged(dataList, index);
		}
	}

	@Override
	public void onImageSelected(String path, boolean isSelect) {
		
	}

	@Override
	public void onComplete() {
		
	}

	@Override
	public void onEdit(String path, int position) {
		Logger.d(getTag(), "当前要编辑的图片是:" + path);		
		Logger.trace("hos_pt_pubedit_click");
		Intent intent = new Intent(this,
				HouseEditPictureActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("picPath", path);					
		bundle.putInt("position", position);
		bundle.putInt("requestCode", HOUSE_EDIT_PICTURE_REQUEST_CODE);
		intent.putExtras(bundle);
		startActivityForResult(intent, HOUSE_EDIT_PICTURE_REQUEST_CODE);
		// Dismisses the common pager so the edited list shows once the editor returns.
		if (mCommonImageViewReference != null) {
			mCommonImageViewReference.get().dismiss();
		}
	}
	
	private void showData(String type){
		// Logs the list size and each entry, tagged with the event name, for tracing list changes.
		if(dataList!=null){
			Logger.d("BUGFIX","Activity "+type+" size " + dataList.size());
			for(int i = 0;i<dataList.size();i++){
				Logger.d("BUGFIX",i+" "+dataList.get(i));
			}
		}else{
			Logger.d("BUGFIX","list is null");
		}
	}
	
	public void JobCompanyPublishJobAccount(final String companypercent){
		// Stores "1" under a key made with the user id and updates the cached company percent.
		// spUtil exists only after onCreate finished init.
		spUtil.setString("job_publish_a_number_of_jobs" + User.getInstance().getUid(), "1");
        JobUserInfo  jobUserInfo = User.getInstance().getJobUserInfo();
        if(jobUserInfo != null){
            jobUserInfo.setCompanyper(companypercent);
            User.getInstance().setJobUserInfo(jobUserInfo);
        }
	}

	private class IMWebChromeClient extends WebChromeClient {
		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			// Every page console message is logged; messages containing both "Uncaught" and
			// "Error" are also logged as errors.
			Logger.d("js", consoleMessage.message().toString(),
					"at " + consoleMessage.sourceId() + " line:"
							+ consoleMessage.lineNumber());
			if (consoleMessage.message().indexOf("Uncaught") != -1
					&& consoleMessage.message().indexOf("Error") != -1) {
				Logger.e("js", consoleMessage.message());
			}
			// Returning true marks each message as handled.
			return true;
		}

	}
}
