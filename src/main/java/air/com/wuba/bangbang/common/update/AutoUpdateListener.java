/*
 * Extends ManualUpdateListener with empty no-update, start and error callbacks; all other
 * callbacks are inherited.
 */
package air.com.wuba.bangbang.common.update;

/**
 * 自动升级监听器，不显示任何提示信息
 *
 */
public class AutoUpdateListener extends ManualUpdateListener {

	@Override
	public void onShowNoUpdateUI() {
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onError(Throwable e) {
	}

}
