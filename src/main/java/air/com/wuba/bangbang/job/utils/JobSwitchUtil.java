/*
 * Stores on/off switches in shared preferences through a lazily created single instance. Each key
 * is a label, optionally suffixed with the current user's uid. Reads report FLAG_UNSET for keys
 * never written, and writes accept only FLAG_ON or FLAG_OFF.
 */
package air.com.wuba.bangbang.job.utils;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;

public class JobSwitchUtil {
	/**
	 * 标识开关状态的值  
	 * FLAG_ON = 1 打开开关
	 * FLAG_OFF = -1 关闭开关
	 * FLAG_UNSET 为未设置
	 */
	public static final int FLAG_ON = 1;
	public static final int FLAG_OFF = -1;
	public static final int FLAG_UNSET = 0;
	
	/**
	 * 首次通过微信或者腾讯微博登陆后，需要清空发布的职位记录 
	 */
	public static final String LABLE_WEIBO_LOGIN_DATA_CLEAR = "lable_weibo_login_data_clear";
	private static JobSwitchUtil instance;
	private SharedPreferencesUtil sharedPreferencesUtil = null;
	
	/**
	 * 内部构造方法<br/>
	 * 初始化必要数据
	 * */
	private JobSwitchUtil() {
		sharedPreferencesUtil = SharedPreferencesUtil.getInstance(App.getApp());
	}
	
	public static JobSwitchUtil getInstance() {
		// The instance is created on first use. The constructor takes the preferences handle from
		// the application context once.
		if (instance == null) {
			instance = new JobSwitchUtil();
		}
		return instance;
	}

	/**
	 * 获取一个以lable作为标识的开关的状态
	 * @param lable
	 * @return 如果未找到此lable，返回FLAG_UNSET<br/>
	 * 			如果找到返回FLAG_ON = 1 或者 FLAG_OFF = -1<br/>
	 * 			FLAG_UNSET = 0为未设置<br/>
	 */
	private int getFlag(String lable, String uid) {
		// For example, label "a" and uid 42 give key "a42". The WithOutUid variants pass "", so
		// the label alone is the key.
		String key = lable + uid;
		if (sharedPreferencesUtil.isContainKey(key)) {
			return sharedPreferencesUtil.getInt(key, 0);
		} else {
			return FLAG_UNSET;
		}
	}
	
	public int getFlag(String lable) {
		return getFlag(lable, String.valueOf(User.getInstance().getUid()));
	}
	
	public int getFlagWithOutUid(String lable) {
		return getFlag(lable, "");
	}
	
	/**
	 * 设置一个以label作为标识的开关的状态
	 * @param lable
	 * @param flag 取值范围：<br/>
	 * 				flag == FLAG_ON 或者 FLAG_OFF
	 */
	private void setFlag(String lable, String uid, int flag) {
		String key = lable + uid;
		// FLAG_UNSET or any other value throws IllegalArgumentException, so a switch once written
		// cannot be set back to unset through this class.
		if (flag == FLAG_ON || flag == FLAG_OFF) {
			sharedPreferencesUtil.setInt(key, flag);
		} else {
			throw new IllegalArgumentException("[setFlag]flag\u7684\u503c\u53ea\u80fd\u4e3a FLAG_ON \u6216\u8005 FLAG_OFF");
		}
	}
	
	public void setFlag(String lable, int flag) {
		setFlag(lable, String.valueOf(User.getInstance().getUid()), flag);
	}
	
	public void setFlagWithOutUid(String lable, int flag) {
		setFlag(lable, "", flag);
	}
}
