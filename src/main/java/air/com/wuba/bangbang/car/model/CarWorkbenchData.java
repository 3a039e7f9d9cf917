/*
 * Lazily created shared holder for workbench state: balance, remaining push count, a
 * precise-service flag and the current car. getInstance returns the one instance, and clear resets
 * the fields without replacing it.
 */
package air.com.wuba.bangbang.car.model;

import air.com.wuba.bangbang.car.model.vo.CarDataVO;

public class CarWorkbenchData {
	private boolean mModifyJingzhun;// 快车用户勾选了精准，退出过精准服务对话框，给服务器发精准通知
	private CarDataVO currentCarInfo;

	public boolean ismModifyJingzhun() {
		return mModifyJingzhun;
	}

	public void setmModifyJingzhun(boolean mModifyJingzhun) {
		this.mModifyJingzhun = mModifyJingzhun;
	}

	public CarDataVO getCurrentCarInfo() {
		return currentCarInfo;
	}

	public void setCurrentCarInfo(CarDataVO currentCarInfo) {
		this.currentCarInfo = currentCarInfo;
	}

	// 我的余额
	private float _money;

	private static CarWorkbenchData _instance;

	/**
	 * The first call creates the instance, and later calls return that same object.
	 */
	public static CarWorkbenchData getInstance() {
		if (_instance == null) {
			_instance = new CarWorkbenchData();
		}
		return _instance;
	}

	/**
	 * Resets balance and push count to 0, the flag to false and the current car to null.
	 */
	public void clear() {
		_money = 0;
		remainingPushCount = 0;
		mModifyJingzhun = false;
		currentCarInfo = null;
	}

	private int remainingPushCount;// 剩余推送数

	public int getRemainingPushCount() {
		return remainingPushCount;
	}

	public void setRemainingPushCount(int remainingPushCount) {
		this.remainingPushCount = remainingPushCount;
	}

	public float get_money() {
		return _money;
	}

	public void set_money(float _money) {
		this._money = _money;
	}

}
