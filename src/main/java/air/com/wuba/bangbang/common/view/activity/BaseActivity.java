/*
 * Common base for the app's activities. When created while App.isLive is false, it restarts the
 * app and kills the process; otherwise it registers for the app-wide
 * FINISH_ALL_ACTIVITY_AND_CLEAN_DATA notification so every live instance can be finished at once.
 * Proxy results arrive as Message objects on a weakly held Handler and reach onResponse only until
 * the activity is destroyed. Child results go first to listeners kept in a SparseArray; a
 * SHOW_PROMPT result is then shown as a Crouton, and backActivityShowPrompt produces such a
 * result. It also owns one reusable loading dialog, slide transitions for starting and finishing,
 * a one-time kick-out alert on resume, and tab slide animations.
 */
package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.main.common.login.activity.LoginActivity;
import air.com.wuba.bangbang.common.memory.MemoryService;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.config.CommonReportLogData;
import air.com.wuba.bangbang.common.model.newnotify.INotify;
import air.com.wuba.bangbang.common.model.newnotify.NewNotify;
import air.com.wuba.bangbang.common.model.newnotify.NotifyEntity;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.NotificationUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.fragment.IFragmentCallbackListener;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.TabHost;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMLoadingDialog;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

import java.lang.ref.WeakReference;

public class BaseActivity extends FragmentActivity implements IFragmentCallbackListener, INotify, View.OnClickListener {
	protected String mTag = "";
	protected BaseProxy mProxy;
	protected boolean isDestroyed;
	/**
	 * Single loading dialog shared by setOnBusy and setOnBusyWithString; it is created lazily and
	 * set back to null when hidden or on destroy.
	 */
	private IMLoadingDialog mBusyDialog;

	/**
	 * Prompt by pushing message to baseActivity desploys in alert style
	 */
	public static final int TYPE_PROMPT_ALERT = 1;
	/**
	 * Prompt by pushing message to baseActivity desploys in confirm style
	 */
	public static final int TYPE_PROMPT_CONFIRM = 2;
	/**
	 * Prompt by pushing message to baseActivity desploys in info style
	 */
	public static final int TYPE_PROMPT_INFO = 3;
	/**
	 * Result code that onActivityResult treats as a request to show the prompt and prompt_type
	 * extras; backActivityShowPrompt sets it.
	 */
	public static final int SHOW_PROMPT = 0x00000001;//result code

	private View rootView = null;


	/**
	 * Keys are increasing ints assigned by addActivityResultListner, so
	 * filterActivityResultListner iterates in insertion order.
	 */
	private SparseArray<PreferenceManager.OnActivityResultListener> activityResultListenerSparseArray
					= new SparseArray<PreferenceManager.OnActivityResultListener>();

	private static final String TAG = "BaseActivity";
	/**
	 * Index and view of the previously shown tab for setTabWithAnim; starting at -1 means any tab
	 * index of 0 or more takes the forward branch on the first call.
	 */
	private int lastIndex = -1;
	private static int animDuration = 300;
	private View last;

	/**
	 * Override to handle ProxyEntity results delivered through mProxyCallbackHandler; it runs on
	 * the looper of the thread that constructed the activity.
	 */
	protected void onResponse(ProxyEntity proxyEntity) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBusyDialog != null ) {
			if(mBusyDialog.isShowing()) {
			    mBusyDialog.dismiss();
	        }
			mBusyDialog = null;
		}
		// Pairs with the registration in onCreate, so the notifier stops calling back this
		// activity after it is destroyed.
		NewNotify.getInstance().removeNotify("FINISH_ALL_ACTIVITY_AND_CLEAN_DATA" , this);
		// Both this flag and the handler's own flag are set, so proxy messages still queued are
		// dropped instead of reaching onResponse.
		isDestroyed = true;
		((MyHandler)mProxyCallbackHandler).destroy();
	}


	/**
	 * 应用进程未存活时重新启动应用并结束当前进程
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SettingIndustryActivity.isChangingIndustry = false;
		// When App.isLive is false, the launch activity is started by explicit component name and
		// the process is killed; super.onCreate is not called on that path.
		if (!App.isLive) {
			ComponentName componentName = new ComponentName("air.com.wuba.bangbang", "air.com.wuba.bangbang.common.login.activity.LaunchActivity");

			try
			{
				Intent intent = new Intent();
				intent.setComponent(componentName);
				startActivity(intent);
				Logger.d(mTag, "重新启动帮帮");
			}catch(Exception e)
			{
				Logger.d(mTag, e.getMessage());
			}
			Logger.d(mTag, "杀死当前进程");
			//杀死当前进程
			android.os.Process.killProcess(android.os.Process.myPid());
		}else
		{
			super.onCreate(savedInstanceState);
			// mTag holds the concrete subclass name and serves as the log tag, including inside
			// MyHandler.
			mTag = getClass().getSimpleName();
			NewNotify.getInstance().registerNotify("FINISH_ALL_ACTIVITY_AND_CLEAN_DATA" , this);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		if (rootView == null) {
			// The first child of the content frame is the view passed to setContentView; it is
			// looked up once, on the first onStart after content exists.
			rootView = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
			if (rootView != null) {
				rootView.setOnClickListener(this);
			}
		}
		// Registered while the activity is visible and unregistered in onStop.
		MemoryService.register(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		MemoryService.unregister(this);
	}


	/**
	 * 先分发给已注册的监听器，再处理返回的提示信息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//实现相关的onActivityResult
		filterActivityResultListner(requestCode, resultCode, data);
		// Listeners see every result first; only then is a SHOW_PROMPT result turned into a
		// Crouton. An empty or missing prompt shows nothing, and a missing or unknown prompt_type
		// (-1 by default) falls back to the alert style.
		if (resultCode == SHOW_PROMPT) {
			final String promptString = data.getStringExtra("prompt");
			final int promptType = data.getIntExtra("prompt_type", -1);
			if (!StringUtils.isNullOrEmpty(promptString)) {

				// Clears queued Croutons so that only the newest prompt appears.
				Crouton.cancelAllCroutons();
				switch (promptType) {
					case TYPE_PROMPT_ALERT:
						Crouton.makeText(BaseActivity.this, promptString, Style.ALERT).show();
						break;
					case TYPE_PROMPT_CONFIRM:
						Crouton.makeText(BaseActivity.this, promptString, Style.CONFIRM).show();
						break;
					case TYPE_PROMPT_INFO:
						Crouton.makeText(BaseActivity.this, promptString, Style.INFO).show();
						break;
					default:
						Crouton.makeText(BaseActivity.this, promptString, Style.ALERT).show();
						break;
				}
			}
		}
	}

	/**
	 * 循环遍历所有已经添加的方法，逐个执行
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	private void filterActivityResultListner(int requestCode, int resultCode, Intent data) {

		if (activityResultListenerSparseArray.size() != 0) {
			// Every listener receives every result; filtering by requestCode is left to each
			// listener.
			for (int i = 0; i < activityResultListenerSparseArray.size(); i++) {
				PreferenceManager.OnActivityResultListener value = activityResultListenerSparseArray.valueAt(i);
				value.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
	/**
	 * 向sparseArray添加相关的方法
	 * @param onActivityResultListener
	 */
	public void addActivityResultListner(PreferenceManager.OnActivityResultListener onActivityResultListener) {
		// Duplicates are ignored. The new key is one past the last key, not the size: with keys 0,
		// 1 and 2, removing key 1 leaves 0 and 2, and the next add gets 3. So append always
		// receives a larger key and no entry is overwritten.
		if (activityResultListenerSparseArray.indexOfValue(onActivityResultListener) == -1) {
			int size = activityResultListenerSparseArray.size();
			int key = size == 0 ? 0 : activityResultListenerSparseArray.keyAt(size - 1) + 1;
			activityResultListenerSparseArray.append(key, onActivityResultListener);
		}
	}

	/**
	 * 向sparseArray删除相关的方法
	 * @param onActivityResultListener
	 */
	public void removeActivityResultListner(PreferenceManager.OnActivityResultListener onActivityResultListener) {
		// A listener that was never added gives index -1 and is ignored.
		int index = activityResultListenerSparseArray.indexOfValue(onActivityResultListener);
		if (index != -1) {
		    activityResultListenerSparseArray.removeAt(index);
		}
	}

	protected String getTag() {
		return mTag;
	}

	public Handler getProxyCallbackHandler() {
		return mProxyCallbackHandler;
	}

	/** 接收代理回调的Handler */
	private final Handler mProxyCallbackHandler = new MyHandler(this);

	/** 静态内部类 避免内存泄漏 */
	private static class MyHandler extends Handler {

		/**
		 * Held weakly so that messages still queued after the activity is gone do not keep it in
		 * memory.
		 */
		private WeakReference<BaseActivity> mActivity;
		private boolean isDestroyed;

		public MyHandler (BaseActivity activity) {
			mActivity = new WeakReference<BaseActivity>(activity);
		}

		public void destroy() {
			isDestroyed = true;
		}

		@Override
		public void handleMessage(Message msg) {

			if (mActivity == null) {
				return;
			}

			BaseActivity activity = mActivity.get();

			// Drops the message once the activity has been collected or destroy() has been called
			// from onDestroy.
			if (activity == null || isDestroyed) {
				return;
			}
			if (null == msg || null == msg.obj) {
				Logger.e(activity.mTag, "proxy callback object is null");
				return;
			}

			// Only ProxyEntity payloads are forwarded; anything else is logged and ignored.
			if (msg.obj instanceof ProxyEntity) {
				ProxyEntity proxyEntity = (ProxyEntity) msg.obj;
				activity.onResponse(proxyEntity);
			}else {
				Logger.e(activity.mTag, "proxy callback object is not ProxyEntity");
			}

		}
	}




	@Override
	public void onFragmentCallback(Intent data) {

	}

	@Override
	public void notifyCallback(NotifyEntity data) {
		// Finishes on the shared key, which onOptionsItemSelected broadcasts to every registered
		// activity.
		if(data.getKey().equals("FINISH_ALL_ACTIVITY_AND_CLEAN_DATA")) {
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	/**
	 * When quit clean data, remove all notification, and remove all notify, then kill this task
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item takes this path. It first tells registered activities to finish, then
		// drops all listeners, clears notifications and exits the process.
		try {
			NewNotify.getInstance().sendNotify("FINISH_ALL_ACTIVITY_AND_CLEAN_DATA", new NotifyEntity());
			NewNotify.getInstance().removeAllNotify();//清除所有的监听
		} catch (Exception e) {
			e.printStackTrace();
		}
		NotificationUtil.getInstance(this).cleanAllNotification();
		System.exit(0);
		return true;
	}



	public final void setOnBusy(boolean onBusy) {
		// On API 18 and later, a destroyed activity skips the dialog entirely.
		if (Build.VERSION.SDK_INT >= 18)
		{
			if (this == null)
				return;
			if (isDestroyed())
				return;
		}
		if(onBusy){
			// The dialog is built once and reused; showing is skipped while finishing, and a
			// failing show is only logged.
			if( mBusyDialog == null ){


				mBusyDialog = new IMLoadingDialog.Builder(this)
						.setCancelable(false).setText(getText(R.string.loading_tip).toString())
						.setOnBusyDialog(true).create();
			}
			try
			{
				if(!this.isFinishing())
					mBusyDialog.show();
			}catch(Exception e)
			{
				Logger.d(mTag, " mBusyDialog.show() error");
			}

		}else{
			// Hiding clears the cached dialog only when it is showing; a dialog that exists but is
			// hidden stays cached.
			if( mBusyDialog != null && mBusyDialog.isShowing()){
				mBusyDialog.dismiss();
				mBusyDialog = null;
			}
		}
	}

	public final void setOnBusyWithString(boolean onBusy, String text) {

		if(onBusy){
			// The text is applied only when the dialog is first built; a dialog cached from an
			// earlier call keeps its old text. Unlike setOnBusy, there is no destroyed or
			// finishing check here.
			if( mBusyDialog == null ){

				mBusyDialog = new IMLoadingDialog.Builder(this)
						.setCancelable(false).setText(text)
						.setOnBusyDialog(true).create();
			}

			mBusyDialog.show();

		}else{
			if( mBusyDialog != null ){
				mBusyDialog.dismiss();
				mBusyDialog = null;
			}
		}
	}

	/**
	 * Counterpart of the SHOW_PROMPT handling in onActivityResult: after this activity finishes,
	 * the previous activity shows prompt in the style given by type.
	 */
	protected final void backActivityShowPrompt(String prompt, int type) {
		final Intent resultIntent = new Intent();
		resultIntent.putExtra("prompt", prompt);
		resultIntent.putExtra("prompt_type", type);
		setResult(SHOW_PROMPT, resultIntent);
		finish();
	}

	/**
	 * Start a suitable activity
	 *
	 * @param intent
	 */
	public void startActivity(Intent intent, boolean performAnim) {
		// true goes through the overridden startActivity with the slide pair; false calls the
		// framework method directly and cancels the transition.
		if (performAnim) {
			startActivity(intent);
		} else {
		  // Starting with no pending transition skips the animation; failures are only
		  // printed.
		  try {
		      super.startActivity(intent);
		      overridePendingTransition(0, 0);
		  }catch(Exception e) {
		      e.printStackTrace();
		  }
		}
	}
	
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}
	
	/**
	 * Start a suitable activity for result
	 *
	 * @param intent
	 * @param requestCode
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// Defaults to the animated path.
		startActivityForResult(intent, requestCode,true);
	}

	public void startActivityNoAnim(Intent intent) {
		if(intent != null){
		      // REORDER_TO_FRONT brings an existing instance of the target forward instead of
		      // creating another one.
		      intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		}
		super.startActivity(intent);
		overridePendingTransition(-1, -1);
	}

	/**
	 * 处理有动画与无动画效果跳转到activity
	 * @param intent
	 * @param requestCode
	 * @param isanim
	 */
	public void startActivityForResult(Intent intent, int requestCode, boolean isanim)
	{
		if(isanim){
			super.startActivityForResult(intent, requestCode);
			overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
		}else{
			if(intent != null){
			      intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			}
			super.startActivityForResult(intent, requestCode);
			overridePendingTransition(-1, -1);
		}
	}

	@Override
	public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
		super.startActivityFromFragment(fragment, intent, requestCode);
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}

	@Override
	public void finish() {
		super.finish();
		// Reverse of the slide used when starting, so going back moves the other way.
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}

	/**
	 * Bypasses the overridden finish, so no transition is requested here.
	 */
	public void finishWithoutAnim() {
		super.finish();
	}

	public void startActivityWithoutAnim(Intent intent) {
		super.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Reached through the root-view listener set in onStart; only a view with id
		// android.R.id.content hides the keyboard.
		switch (v.getId()) {
			case android.R.id.content:
				hideIMSoftKeyboard();
				break;
		}
	}

	public void hideIMSoftKeyboard() {
		InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window token comes from the focused view, so with nothing focused the keyboard is
		// left alone.
		if (imm1.isActive()) {
			View focusView = getCurrentFocus();
			if (focusView != null)
				imm1.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
        Logger.trace(CommonReportLogData.LOGIN_INDUSTRY_ID,"", "industryid", User.getInstance().getIndustryID()+"", "viptype",""+ User.getInstance().isVip());

		// The static flag is cleared before the alert is built, so only the first activity resumed
		// after a kick-out shows it.
		if(LoginActivity.aHasKickOut){//if get kickout notify
            LoginActivity.aHasKickOut = false;//set false we have solution it.

            //show alert to user
            IMAlert.Builder builder = new IMAlert.Builder(BaseActivity.this);
            builder.setEditable(false);
            builder.setTitle(R.string.login_kickout_alert_titie);
            builder.setMessage(R.string.login_kickout_alert_msg);
            builder.setPositiveButton(R.string.login_kickout_relogin_label, new IMAlert.IOnClickListener() {

                        @Override
                        public void onClick(View v, int pos) {

                            final Intent restartLoginIntent = new Intent();
                            restartLoginIntent.setClass(App.getApp(), LoginActivity.class);
                            // CLEAR_TOP removes activities above an existing LoginActivity in the
                            // task; the restartLoginHasPressed extra sets this path apart from the
                            // negative button, which starts LoginActivity plainly.
                            restartLoginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            restartLoginIntent.putExtra("restartLoginHasPressed", true);
                            startActivity(restartLoginIntent);
                        }
                    });
            builder.setNegativeButton(R.string.login_kickout_console_label, new IMAlert.IOnClickListener() {

                        @Override
                        public void onClick(View v, int pos) {

                            final Intent consoleIntent = new Intent();
                            consoleIntent.setClass(App.getApp(), LoginActivity.class);
                            startActivity(consoleIntent); //return to login activity
                        }

                    });
            builder.create().show();
        }
	}



	/**
	 * 切换tab时按前后方向播放左右滑动动画
	 * @param tabHost
	 */

	protected void setTabWithAnim(TabHost tabHost) {

		// Forward moves (index above lastIndex) slide the old view out to the left and the new one
		// in from the right; otherwise the directions flip. On a 1080-pixel-wide screen, going
		// from tab 2 to tab 1 moves the old view from 0 to +1080 and the new one from -1080 to 0,
		// both over 300 ms. Reselecting the same index counts as backward.
		if (null != tabHost) {
			int index = tabHost.getCurrentTab();
			DisplayMetrics dm = getResources().getDisplayMetrics();
			int mDisplayWidth = dm.widthPixels;
			TranslateAnimation ta = null;
			if (index > lastIndex) {
				// 当你点击的是后面的tab的时候，界面要向左边翻
				if (null != last) {
					ta = new TranslateAnimation(0, -mDisplayWidth, 0, 0);
					ta.setDuration(animDuration);
					last.startAnimation(ta);
				}
				ta = new TranslateAnimation(mDisplayWidth, 0, 0, 0);
				ta.setDuration(animDuration);
				tabHost.getCurrentView().startAnimation(ta);
			} else {
				// 当你点击的是前面面的tab的时候，界面要向右边翻
				if (null != last) {
					ta = new TranslateAnimation(0, mDisplayWidth, 0, 0);
					ta.setDuration(animDuration);
					last.startAnimation(ta);
				}
				ta = new TranslateAnimation(-mDisplayWidth, 0, 0, 0);
				ta.setDuration(animDuration);
				tabHost.getCurrentView().startAnimation(ta);
			}
			last = tabHost.getCurrentView();
			lastIndex = index;
		}
	}


}
