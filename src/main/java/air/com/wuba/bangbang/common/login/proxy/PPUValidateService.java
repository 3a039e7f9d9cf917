/*
 * Keeps a logged-in session checked by re-running the login on an Alarm timer. startService
 * registers a listener under TAG, each tick calls validate, and validate sends the stored user
 * name and password through HttpLoginProxy. stopService removes the listener by the same TAG, so
 * the two calls must share that key.
 */
package air.com.wuba.bangbang.common.login.proxy;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.common.model.alarm.Alarm;
import air.com.wuba.bangbang.common.model.bean.user.User;

/**
 * PPU心跳验证代理者
 * 
 */
public class PPUValidateService implements IService {
	private static PPUValidateService instance = null;
	private final String TAG = "Login.PPUValidateService";
	/**
	 * 1000 * 60 * 60 = 3,600,000, handed to Alarm as the check interval.
	 */
	private final int CHECK_INTERVAL = 1000 * 60 * 60;

	private PPUValidateService() {
	}

	/**
	 * Creates the single instance on first call; each later call returns that same object.
	 */
	protected static IService getInstance() {
		if (instance == null) {
			instance = new PPUValidateService();
		}
		return instance;
	}

	@Override
	public void startService() {
		Alarm.getInstance().registerAlarm(TAG, CHECK_INTERVAL,
				new Alarm.OnTimeListener() {

					@Override
					public void onAlarmTiming() {
						validate();
					}
				});
	}

	@Override
	public void stopService() {
		// TAG is the key startService registered under, so this removes that same listener.
		Alarm.getInstance().unregisterAlarm(TAG);
	}

	private void validate() {

		final User user = User.getInstance();

		new HttpLoginProxy(null, App.getApp()).login(user.getUserName(), user.getPwd(), new HttpLoginProxy.PLoginCallback() {
			
			@Override
			public void onSuccess(String codeString) {
			
			}
			
			@Override
			public void onFailure(String msg) {
			
			}
		});
	}

}
