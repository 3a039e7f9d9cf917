package air.com.wuba.bangbang.common.model.memmgr;

import air.com.wuba.bangbang.common.model.bean.user.User;

import java.util.HashMap;

/**
 * 当前登录用户的内存数据：按用户保存的对象与简历筛选条件；换用户后重新开始
 */
public class CUserMemMgr {
	private static CUserMemMgr instance;
	private final long mUid;
	private final HashMap<String, Object> mUserObjs = new HashMap<String, Object>();
	private HashMap<String, Object> mResumeChosenFilterMap = new HashMap<String, Object>();

	private CUserMemMgr(long uid) {
		mUid = uid;
	}

	/**
	 * Bound to the signed-in uid: when another user signs in, a new empty manager replaces the old
	 * one, so no objects or filters carry over.
	 */
	public static synchronized CUserMemMgr getInstance() {
		long uid = User.getInstance().getUid();
		if (instance == null || instance.mUid != uid) {
			instance = new CUserMemMgr(uid);
		}
		return instance;
	}

	public Object getUserKeyObj(String key) {
		return mUserObjs.get(key);
	}

	public void saveUserKeyObj(String key, Object obj) {
		mUserObjs.put(key, obj);
	}

	public HashMap<String, Object> getResumeChosenFilterMap() {
		return mResumeChosenFilterMap;
	}

	/**
	 * Keeps the given map itself, so later changes the caller makes to it show here too.
	 */
	public void setResumeChosenFilterMap(HashMap<String, Object> map) {
		mResumeChosenFilterMap = map;
	}
}
