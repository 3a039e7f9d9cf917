/*
 * Builds the fixed rows of the settings list by pairing each label with its drawable by index.
 */
package air.com.wuba.bangbang.common.proxy;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.common.SettingEntity;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

/**
 * 
 * 通用设置页数据源
 * 
 */
public class CommonSettingProxy extends BaseProxy {
	/**
	 * Must stay the same length as mLables and in the same order, because getListData reads both
	 * with one index. The -1 entries sit at indexes 2 and 6, matching the "占位" labels.
	 */
	private int[] mDrawables = { R.drawable.comm_setting_msgremind, R.drawable.comm_setting_fastmsg, -1,
			R.drawable.comm_setting_update, R.drawable.comm_setting_feedback, R.drawable.comm_setting_about, -1,
			R.drawable.comm_setting_trash };

	private String[] mLables = { "消息提醒", "快捷消息", "占位", "检查更新", "意见反馈", "关于我们", "占位", "清除缓存" };

	public CommonSettingProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
	}

	public CommonSettingProxy(Handler proxyCallbackHandler, Context context) {
		super(proxyCallbackHandler, context);
	}
    /**
     * 获取设置页列表数据
     */
	public ArrayList<SettingEntity> getListData() {
		ArrayList<SettingEntity> list = new ArrayList<SettingEntity>();
		for (int i = 0; i < mLables.length; i++) {
			list.add(new SettingEntity(mLables[i], mDrawables[i]));
		}

		return list;
	}

}
