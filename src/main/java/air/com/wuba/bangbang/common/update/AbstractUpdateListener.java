package air.com.wuba.bangbang.common.update;

import android.content.Context;
import android.os.Handler;

/**
 * 升级各阶段的界面回调；handler把用户的选择交回UpdateProxy
 */
public abstract class AbstractUpdateListener {
	protected Context mContext;
	/**
	 * Messages posted here carry the user's choice back, e.g. MSG_INFORM_UPDATE with the chosen
	 * UpdateInfo.
	 */
	protected Handler mHandler;
	protected UpdateOptions mOptions;
	private String appName;
	private String type;

	public void setContext(Context context) { mContext = context; }
	public void setHandler(Handler handler) { mHandler = handler; }
	public void setUpdateOptions(UpdateOptions options) { mOptions = options; }
	public String getAppName() { return appName; }
	public void setAppName(String appName) { this.appName = appName; }
	public void setType(String type) { this.type = type; }

	public abstract void onStart();

	public abstract void onShowNoUpdateUI();

	public abstract void onShowUpdateUI(UpdateInfo info);

	/**
	 * ManualUpdateListener treats progress of 100 or more with a local APK path as a finished
	 * download.
	 */
	public abstract void onShowUpdateProgressUI(UpdateInfo info, int progress);

	public abstract void onError(Throwable e);
}
