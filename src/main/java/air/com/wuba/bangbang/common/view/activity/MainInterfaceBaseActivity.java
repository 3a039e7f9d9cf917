package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.common.proxy.OperationsProxy;

import android.os.Bundle;

/**
 * 各行业主界面的基类：创建后交给customerOnCreate搭建界面，并持有运营活动代理
 */
public abstract class MainInterfaceBaseActivity extends BaseActivity {
	/**
	 * Stays null when the process was not live. onDestroy checks for that, and getOperationsProxy
	 * can return it.
	 */
	private OperationsProxy mOperationsProxy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// BaseActivity restarts the app without creating the screen when the process was not live.
		if (App.isLive) {
			mOperationsProxy = new OperationsProxy(getProxyCallbackHandler(), this);
			// The subclass sets up its layout before the config request goes out.
			customerOnCreate();
			// Fills the ad slots the main screens and the setting tab read from the cache.
			mOperationsProxy.getOperationsConfig("top_left", "popwin", "banner", "set_lottery");
		}
	}

	/** 子类在此设置布局并初始化 */
	protected abstract void customerOnCreate();

	/** Starts publishing for the industry. */
	public void open(int industryId) { new air.com.wuba.bangbang.post.PostProxy(this).open(industryId); }

	/**
	 * Returns null when onCreate skipped setup because the process was not live.
	 */
	public OperationsProxy getOperationsProxy() {
		return mOperationsProxy;
	}

	@Override
	protected void onDestroy() {
		if (mOperationsProxy != null) {
			mOperationsProxy.destroy();
		}
		super.onDestroy();
	}
}
