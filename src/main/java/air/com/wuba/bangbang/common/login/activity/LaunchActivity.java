/*
 * Splash screen that chains several server requests into a login and then hands off to the next
 * screen. onCreate records startTime and asks for the update config. Its "action_get_update" reply
 * calls init either way. init shows the launch advertisement and requests the general config, and
 * it requests the operations config once a location attempt ends. The "action_get_config" reply
 * starts login() once multidex is installed. The login result then routes to ForceUpdateActivity,
 * an industry-specific proxy or a login screen, waiting out any remaining ad time first.
 */
package air.com.wuba.bangbang.common.login.activity;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.SystemInitialiser;
import air.com.wuba.bangbang.common.login.proxy.HttpLoginProxy;
import air.com.wuba.bangbang.common.login.proxy.LaunchProxy;
import air.com.wuba.bangbang.common.login.special.ISpecialProxy;
import air.com.wuba.bangbang.common.login.special.SpecialProxyFactory;
import air.com.wuba.bangbang.common.mipush.PushMessage;
import air.com.wuba.bangbang.common.model.UpdateConfigVO;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.imservice.IMLocaltionService;
import air.com.wuba.bangbang.common.model.orm.ThirdLoginUserInfo;
import air.com.wuba.bangbang.common.model.orm.UserInfo;
import air.com.wuba.bangbang.common.model.vo.LocationInfo;
import air.com.wuba.bangbang.common.proxy.OperationsProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.proxy.UpdateConfigProxy;
import air.com.wuba.bangbang.common.utils.ImageLoaderUtils;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.ThirdLoginUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.utils.operations.Advertisement;
import air.com.wuba.bangbang.common.utils.operations.OperationsUtils;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.common.view.activity.ForceUpdateActivity;
import air.com.wuba.bangbang.main.common.login.activity.LoginActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

/**
 * 启动画面
 */
public class LaunchActivity extends BaseActivity {
	private UpdateConfigProxy	updateConfigProxy;
	private HttpLoginProxy						mLoginProxy;
	private LaunchProxy							mLaunchProxy;
	private OperationsProxy						mOperationsProxy;
	private static boolean						mInitialized	= false;
	private IMAlert								mAlert;
	private IMImageView mLaunchActivity;
	private IMImageView mOperationsView;
	/**
	 * Ad display time in milliseconds, used when the ad picture URL carries no showtime parameter.
	 */
	private static final long					mDefaultTime	= 3000l;
	/**
	 * Ad display time counted from startTime. Delayed hand-offs wait mShowTime minus the time
	 * already elapsed. For example, 4000 ms with a result arriving 1500 ms after start waits
	 * another 2500 ms.
	 */
	private long								mShowTime;
	/**
	 * Set from the "pushmessage" intent extra and passed to the industry proxy after a successful
	 * login.
	 */
	private PushMessage							pushMessage		= null;
	private Advertisement						mAdvertisement;

	/**
	 * What codes shared by queryMuitlDexInstalledAndLogin and mLoginHandle, so a retried message
	 * re-enters the same branch.
	 */
	private static final int 					LOGIN_GET_CONFIG_RESULT =1;
	private static final int 					LOGIN_GET_PPULOGIN_FAIL =2;
	private static final int 					LOGIN_BIND_THIRD_FAIL =3;

	private long startTime ;

	/**
	 * The operations image stays hidden until its bitmap arrives; it is shown only on successful
	 * load, and the other callbacks do nothing.
	 */
	ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if(mOperationsView != null){
				mOperationsView.setImageBitmap(loadedImage);
				mOperationsView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Taken first so the ad countdown also covers startup and network time.
		startTime = System.currentTimeMillis();
		App.isClickOperationsImage = false;
		App.isLive = true;
		SystemInitialiser.getInstance().initSystemParametersInMainProgress(getApplicationContext());

		super.onCreate(savedInstanceState);
		getIntent();

		// mInitialized is static, so a second launch in the same process finishes at once and
		// keeps a single launch flow. The instance that set it resets it in onDestroy.
		if (mInitialized) {
				finish();
			return;
		}
		mInitialized = true;
		setContentView(R.layout.activity_launch);

		    mLaunchProxy = new LaunchProxy(getProxyCallbackHandler(), this);
		mLoginProxy = new HttpLoginProxy(getProxyCallbackHandler(), this);
		mOperationsProxy = new OperationsProxy(getProxyCallbackHandler(), this);
		
		pushMessage = (PushMessage) getIntent().getSerializableExtra("pushmessage");
		if (pushMessage != null) {
			Logger.d(getTag(), "小米通知启动应用，通知消息ID：" + pushMessage.getMessageId());
		} else {
			Logger.d(getTag(), "正常启动应用");
		}
		Logger.d(getTag(), "未登录，显示launch画面进行登录");
	    //update get
        updateConfigProxy=new UpdateConfigProxy(getProxyCallbackHandler(),this);
        // The reply arrives in onResponse as "action_get_update" and continues the launch flow
        // through init.
        updateConfigProxy.getUpdateConfig();
	}
	
	/**
	 * Only delegates to init, so success and failure of the update-config request continue the
	 * same way.
	 */
	private void initUpdateData(){
        
        init();
    }
    private void init(){
        
        initOperationsAd5();
        
		// Its "action_get_config" reply in onResponse is what starts the login path.
		mLaunchProxy.getConfig();

        IMLocaltionService.getInstance().init(LaunchActivity.this);
        // 定位完成后获取运营配置
        IMLocaltionService.getInstance().getLocation(new IMLocaltionService.OnLocationListener() {

            @Override
            public void onSuccess(LocationInfo info) {
                mOperationsProxy.getOperationsConfig("launch");
            }

            @Override
            public void onFailure(int status) {
                mOperationsProxy.getOperationsConfig("launch");
            }

        });
        
    }
	
	/**
	 * Shows the ad only when its "on" value is "1". In that case it sets the launch background,
	 * loads the picture and derives mShowTime and click handling from the picture URL's query
	 * parameters.
	 */
	private void initOperationsAd5(){
		
		mAdvertisement = OperationsUtils.getAdvertisement("launch", String.valueOf(2));
        Logger.d("Operations", mAdvertisement);
        
        if(mAdvertisement != null && "1".equals(mAdvertisement.getOn())){
        	mLaunchActivity = (IMImageView) findViewById(R.id.launch_image);
        	if(mLaunchActivity != null)
        	mLaunchActivity.setImageResource(R.drawable.operation_backgroud);
        	
            String picInfo = mAdvertisement.getPicUrl();
            
            Logger.d("Operations", "ad 5 pic url is " + picInfo);
            
            if (picInfo != null) {
                mOperationsView = (IMImageView) findViewById(R.id.operations_image);
                if (mOperationsView != null) {
                	ImageLoader.getInstance().displayImage(picInfo, mOperationsView, ImageLoaderUtils.getDefaultOptions(), imageLoadingListener);
               }
                
                String param = OperationsUtils.getParamFromRul(picInfo,"isclick");
                // showtime的参数值单位为秒
                String showTime = OperationsUtils.getParamFromRul(picInfo,"showtime");
                // With no showtime value the default of 3000 ms applies.
                if (showTime == null) {
                	mShowTime = mDefaultTime;
                } else {
                	try{
                		// Seconds to milliseconds, e.g. showtime=4 gives 4000. A non-numeric value
                		// is caught and leaves mShowTime unchanged.
                		long time = Long.parseLong(showTime) * 1000;
                		mShowTime = time;
                	}catch(Exception e){
                		e.printStackTrace();
                	}
                }
                
                // With isclick=1 a tap only sets App.isClickOperationsImage and shows the busy
                // state; it does not navigate from here.
                if ("1".equals(param)) {
                	if(mOperationsView != null)
	                	mOperationsView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								App.isClickOperationsImage = true;
								setOnBusy(true);
							}
						});
                }
                
                
            }
            
        }
		
	}

	private void login() {
		// 数据库+sp的本地登录信息校验
		UserInfo userInfo = mLoginProxy.getHistoryUserInfo();
		String username = userInfo.getAccount();
		String password = userInfo.getPassword();
		int industry = -1;
		try {
			// A missing or non-numeric industry id leaves -1, which the check below treats as no
			// saved login.
			industry = Integer.parseInt(userInfo.getIndustryid());
		} catch (Exception e) {
			e.printStackTrace();
		}
		boolean autoLogin = userInfo.getIsautologin();
		// Any missing account, password or industry, or auto-login turned off, falls back to the
		// latest third-party login. Only if that is absent or not auto-login does the newer
		// generation's start take over: it restores its own saved login, else opens the login page.
		if (StringUtils.isNullOrEmpty(username) || StringUtils.isNullOrEmpty(password) || (-1 == industry) || (!autoLogin)) {
			ThirdLoginUserInfo info = ThirdLoginUtils.getLatestThirdLoginUserInfo(this);
			if (info != null && info.isAutoLogin()) {
			    // The bind check's answer comes back through onResponse, as the PPU result or a
			    // "ThirdLoginProxy.CHECK_BIND_ERR" error.
			    mLoginProxy.checkBind(info.getUsername(), info.getIndustryValue(), info.getType(), "");
			} else {
			    Logger.d(getTag(), "没有记住密码的情况，直接跳转到登录页面");
			    // With the ad on, the hand-off waits for the rest of mShowTime so the ad is not
			    // cut short. A negative remainder makes the Handler run it as soon as possible.
			    if(mAdvertisement!=null&&mAdvertisement.getOn().equals("1")){
	                new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							startActivity(new Intent(LaunchActivity.this, air.com.wuba.bangbang.main.common.login.activity.LaunchActivity.class),true);
			                finish();
						}
					}, mShowTime - (System.currentTimeMillis() - startTime));
	                
	            }else{
			        startActivity(new Intent(this, air.com.wuba.bangbang.main.common.login.activity.LaunchActivity.class),true);
			        finish();
	            }
			}
		} else {
			Logger.d(getTag(), "开始自动登录，当前用户：", username);
			// 自动登录
			mLoginProxy.checkBind(username, industry, 4, password);
		}
	}

    private void loginSuccess(String userID) {
        // A forced update that the update config turns on for the user's industry stands in front of the app.
        for (UpdateConfigVO vo : App.getApp().configVOs != null ? App.getApp().configVOs : new java.util.ArrayList<UpdateConfigVO>()) {
            if (vo.type == User.getInstance().getIndustryID() && vo.enable == 1) {
                startActivity(new Intent(this, ForceUpdateActivity.class));
                finish();
                return;
            }
        }

        // The proxy chosen by industry id continues after login with the push message; this screen
        // then finishes.
        ISpecialProxy proxy = SpecialProxyFactory.create(User.getInstance().getIndustryID(), getProxyCallbackHandler(), this);
        proxy.httpLoginSuccess(pushMessage);
        finish();
    }

	/**
	 * Acts only once App reports multidex installed. Until then it reposts the same reason through
	 * mLoginHandle after 1000 ms, and the handler calls back here, so it polls each second. For
	 * config and PPU failure, restartLoginBtn travels in msg.obj. For third-party bind failure,
	 * data travels in the message Bundle under "data".
	 */
	private void queryMuitlDexInstalledAndLogin(int reason,String data,boolean restartLoginBtn){
		App mApp = (App) getApplication();
		if(App.getMuitlDexInstalled()){
			switch (reason) {
				case LOGIN_GET_CONFIG_RESULT:
					login();
					break;
				case LOGIN_GET_PPULOGIN_FAIL:

					Intent intent = new Intent(this, LoginActivity.class);
					if(restartLoginBtn){
						// Tells LoginActivity that the login attempt needs a verification step.
						intent.putExtra("restartLoginHasPressed", true);
					}
					startActivity(intent);
					break;
				case LOGIN_BIND_THIRD_FAIL:
					Intent mIntent = new Intent(this, LoginActivity.class);
					// Passes the bind error and its data to LoginActivity for display.
					mIntent.putExtra("ThirdLoginProxy.CHECK_BIND_ERR", true);
					mIntent.putExtra("ThirdLoginProxy.CHECK_BIND_ERR_DATA", data);
					startActivity(mIntent);
					break;
			}
		}else{

			switch (reason) {
				case LOGIN_GET_CONFIG_RESULT:
				case LOGIN_GET_PPULOGIN_FAIL:
					Message mgs = Message.obtain();
					mgs.what = reason;
					mgs.obj = restartLoginBtn;
					mLoginHandle.sendMessageDelayed(mgs,1000);
					break;
				case LOGIN_BIND_THIRD_FAIL:
					Message msg = new Message();
					Bundle messageData = new Bundle();
					messageData.putString("data",data);
					msg.what = 3;
					msg.setData(messageData);
					mLoginHandle.sendMessageDelayed(msg,1000);
					break;
			}




		}
	}

	Handler mLoginHandle = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
				case LOGIN_GET_CONFIG_RESULT:
				case LOGIN_GET_PPULOGIN_FAIL:
						// A missing obj counts as false for restartLoginBtn.
						queryMuitlDexInstalledAndLogin(msg.what, null, msg.obj != null ? (Boolean)msg.obj : false);
					break;
				case LOGIN_BIND_THIRD_FAIL:
					queryMuitlDexInstalledAndLogin(msg.what, msg.getData().getString("data"), false);
					break;
				default:
					break;
			}


		};

	};
	@Override
	protected void onResponse(final ProxyEntity entity) {
		String action = entity.getAction();
		int responseCode = entity.getErrorCode();
		if (action.equals("action_get_config")) {
			queryMuitlDexInstalledAndLogin(LOGIN_GET_CONFIG_RESULT,null,false);
		}else if (action.equals("air.com.wuba.bangbang.universal.proxy.LoginProxy.ACTION_USER_PPU_RESULT")) {
			Logger.d(getTag(), "登录服务返回处理结果：", responseCode);
			// Code 0 means the auto-login succeeded. With the ad on, loginSuccess waits for the
			// remaining show time; otherwise it runs at once.
			if (responseCode == 0) {
			    if(mAdvertisement!=null&&mAdvertisement.getOn().equals("1")){
		                new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								loginSuccess(entity.getData().toString());
		                        
							}
						}, mShowTime - (System.currentTimeMillis() - startTime));
		                
		            }else{
		            	
		            	loginSuccess(entity.getData().toString());
		            }
                
			} else if (400007 == responseCode) {
				// 需要验证码
				queryMuitlDexInstalledAndLogin(LOGIN_GET_PPULOGIN_FAIL,null,true);
				// This screen finishes right after the hand-off to the login page is started or
				// queued.
				finish();
			} else {
				Crouton.makeText(this, R.string.login_ppu_error, Style.ALERT).show();
				queryMuitlDexInstalledAndLogin(LOGIN_GET_PPULOGIN_FAIL,null,false);
				finish();
			}
		} else if(action.equals("ThirdLoginProxy.CHECK_BIND_ERR")) {
			// Only code -1 is acted on; other codes for this action are ignored.
			if(responseCode == -1) {
				String data = (String)entity.getData();
				queryMuitlDexInstalledAndLogin(LOGIN_BIND_THIRD_FAIL,data,false);
				finish();
			}
		} else if ("GET_OPERATIONS_CONFIG".equals(action)) {
			// The operations config result is only logged here. Displaying the ad uses what
			// OperationsUtils already holds.
			if(entity.getData() != null) {
				Logger.e("Operations", "Load Operations Config succ !");
			}else {
				Logger.e("Operations", "Load Operations Config fail !");
			}
		}else if("action_get_update".equals(action)){
            if(responseCode==0){
                initUpdateData();
            }else{
                init();
            }
    }
	}

	@Override
	protected void onDestroy() {
		// Proxies exist only in the instance that got past the mInitialized guard. Only that
		// instance clears the flag, so a duplicate finishing early does not reopen the guard.
		if (mLoginProxy != null) {
			mLoginProxy.destroy();
		}
		if (mLaunchProxy != null) {
			mLaunchProxy.destroy();
			mInitialized = false;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves the task to the background instead of finishing, so a pending login flow
		// keeps going. The event is consumed by returning true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveTaskToBack(true);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

}
