/*
 * Base fragment that delivers proxy results, manages a loading dialog and hides the soft keyboard.
 * onCreate caches the App, a tag from the class's simple name and the activity, then calls the
 * getArgument hook. onAttach requires the host activity to implement IFragmentCallbackListener.
 * Proxies built with getProxyCallbackHandler post ProxyEntity objects to a static handler that
 * holds the fragment weakly and calls onResponse only while the fragment is added and not
 * detached. setOnBusy shows one shared IMLoadingDialog and drops it when dismissed.
 */
package air.com.wuba.bangbang.common.view.fragment;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.log.Logger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.dortefen.bangbang.uicomponents.IMLoadingDialog;

import java.lang.ref.WeakReference;

/**
 * @brief fragment 基类
 */
@SuppressLint("NewApi")
public class BaseFragment extends Fragment implements View.OnClickListener {
	protected String mTag;
	private App mApp;
	private IMLoadingDialog mBusyDialog;
	protected IFragmentCallbackListener mListener;
	protected BaseProxy mProxy;
	protected Activity mActivity;
	protected Activity mAttachActivity;
	private View rootView = null;
	@Override
	public void onStart() {
		super.onStart();
		// The first child of the activity's content frame is looked up once per fragment instance
		// and given this fragment as its click listener; onClick acts only on a view whose id is
		// android.R.id.content.
		if(rootView ==null){
			rootView = ((ViewGroup) this.getActivity().findViewById(android.R.id.content)).getChildAt(0) ;
			rootView.setOnClickListener(this);
		}
	}
	
	protected App getApp() {
		return mApp;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApp = App.getApp();
		mTag = this.getClass().getSimpleName();
		mActivity = getActivity();
		getArgument();
	}

	protected void getArgument() {
	}

	protected void update() {
		// 界面数据变化时,子类重写此方法实现刷新
	}

	protected Resources getIMResources() {
		/* 有资源文件就用getResources */
		if (isAdded()) {
			return getResources();
		}
		return App.getApp().getResources();
	}

	protected Activity getIMActivity() {
		if (this != null && isAdded()) {
			return getActivity();
		}
		
		Logger.e("BaseFragment","getActivity is null "+"isAdded()="+this.isAdded()+"  mActivity=" + mActivity +  "   mAttachActivity =" + mAttachActivity);
		// When the fragment is not added, this returns the activity cached in onCreate, which is
		// null if onCreate has not run yet.
		return mActivity;
		
	}

	protected Handler getProxyCallbackHandler() {
		return mProxyCallbackHandler;
	}

	/**
	 * 使用静态Handler防止内存泄漏
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<BaseFragment> mFragment;

		public MyHandler(BaseFragment fragment) {
			mFragment = new WeakReference<BaseFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			if (mFragment == null || msg == null || msg.obj == null) {
				return;
			}
			// Only ProxyEntity payloads are delivered, and only while the fragment is still
			// referenced, added and not detached; otherwise the result is dropped.
			if (msg.obj instanceof ProxyEntity) {
				ProxyEntity entity = (ProxyEntity) msg.obj;
				if (mFragment.get() != null && mFragment.get().isAdded()
						&& !mFragment.get().isDetached()) {
					mFragment.get().onResponse(entity);
				}
			} else {
				Logger.e(mFragment.get().getTag(), "proxy callback object is not ProxyEntity");
			}
		}

	}

	/**
	 * Created along with the fragment, so it runs on the looper of the thread that constructs the
	 * fragment; subclasses hand it to proxies through getProxyCallbackHandler.
	 */
	private final Handler mProxyCallbackHandler = new MyHandler(this);

	public final void setOnBusy(boolean onBusy) {
		setOnBusy(onBusy, R.string.loading_tip);
	}

	public final void setOnBusy(boolean onBusy, String string) {
		if (onBusy) {
			// The dialog is built only when none exists, so its text is fixed at creation.
			// Dismissing sets it to null, so the next busy call builds it again with the new text.
			if (mBusyDialog == null) {
				mBusyDialog = new IMLoadingDialog.Builder(mActivity).setCancelable(false).setText(string).create();
			}
			mBusyDialog.show();
		} else {
			if (mBusyDialog != null) {
				mBusyDialog.dismiss();
				mBusyDialog = null;
			}
		}
	}

	public final void setOnBusy(boolean onBusy, int resid) {
		// Skip when the activity is already destroyed
		if(Build.VERSION.SDK_INT>=18){
			if(mActivity==null||mActivity.isDestroyed()){
				return;
			}
		}
		if (onBusy) {
			if (mBusyDialog == null) {
				mBusyDialog = new IMLoadingDialog.Builder(mActivity).setCancelable(false).setText(getText(resid).toString()).setOnBusyDialog(true).create();
			}
			try {
				if(!mActivity.isFinishing()){
					mBusyDialog.show();
				}
			} catch(Exception e) {
				Logger.d(mTag, " mBusyDialog.show() error");
			}
		} else {
			// Dismisses only a dialog that is showing; a dialog that was created but is not
			// showing is kept and reused.
			if (mBusyDialog != null && mBusyDialog.isShowing()) {
				mBusyDialog.dismiss();
				mBusyDialog = null;
			}
		}
		
	}

	/**
	 * 子类重写以此处理response结果
	 * 
	 * @param entity
	 */
	protected void onResponse(ProxyEntity entity) {

	}

	@Override
	public void onAttach(Activity activity) {
		// The cast throws ClassCastException unless the host activity implements
		// IFragmentCallbackListener.
		mListener = (IFragmentCallbackListener) activity;
		mAttachActivity = activity;
		super.onAttach(activity);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case android.R.id.content:
			hideSoftKeyboard();
			
			break;

		default:
			break;
		}
	}

	private void hideSoftKeyboard(){
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Hides the keyboard only when the input method is active and some view in the activity
		// has focus, using that view's window token.
		if (imm.isActive() && getActivity().getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
					.getWindowToken(), 0);
		}
	} 
	/**
	 * 有动画时从右侧滑入；否则将已有的activity移到前台，不使用切换动画
	 * @param intent
	 * @param hasAnim
	 */
    public void startActivity(Intent intent, boolean hasAnim){
        if(hasAnim){
            super.startActivity(intent);
            if(getActivity() != null) {
                getActivity().overridePendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_to_left);
            }
        }else{
            if(intent != null) {
                // Brings an existing instance of the target activity to the front instead of
                // stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            }

            super.startActivity(intent);
            if(getActivity() != null) {
                getActivity().overridePendingTransition(-1, -1);
            }
        }
    }
    /**
     * 有动画时从右侧滑入；否则将已有的activity移到前台，不使用切换动画
     * @param intent
     * @param hasAnim
     */
    public void startActivityForResult(Intent intent, int requestCode, boolean hasAnim){
        if(hasAnim){
            super.startActivityForResult(intent, requestCode);
            if(getActivity() != null) {
                getActivity().overridePendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_to_left);
            }
        }else{
            if(intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            }

            super.startActivityForResult(intent, requestCode);
            if(getActivity() != null) {
                getActivity().overridePendingTransition(-1, -1);
            }
        }
    }

}
