/*
 * Adapts the shared login flow for the life edition. The constructor marks the inherited user as
 * vip 1, and the vip lookup step reports success at once without a request. A successful login
 * opens LifeMainInterfaceActivity and hands it the content of an optional push message.
 */
package air.com.wuba.bangbang.life.proxy;

import air.com.wuba.bangbang.common.login.special.SpecialProxy;
import air.com.wuba.bangbang.common.login.special.SpecialProxyCallback;
import air.com.wuba.bangbang.common.mipush.PushMessage;
import air.com.wuba.bangbang.life.activity.LifeMainInterfaceActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/*
 * 处理生活版特有的登录逻辑
 * 
 */
public class LifeSpacialProxy extends SpecialProxy {
	public static final String LIFE_AUTOREFRESH_SUCCESS_INFO = "normal_post_list";
	public static final String LIFE_PUSH_TYPE_LOTTERY_TOP = "ad_pagetitle";
	public static final String LIFE_PUSH_TYPE_LOTTERY_DOOR = "ad_setting";
	public static final String LIFE_PUSH_TYPE_LOTTERY_FRONT = "ad_dialog";
	public static final String LIFE_PUSH_TYPE_LOTTERY_BTN = "ad_gift";
	public static final String LIFE_PUSH_TYPE_FIRST_END = "life_first_push_end";
	public static final String LIFE_PUSH_TYPE_REMAIN_PROMOTION = "life_remain_promotion_push";
	public static final String PUSH_TYPE_SYTEMMSG = "sys";
	public static final String PUSH_TYPE_NEW_APPOINTMENT = "sh_newappointment";
	public static final String PUSH_TYPE_ACTIVITY = "activity";
	public static final String PUSH_TYPE_SET = "set";
	public static final String PUSH_TYPE_DEFAULT = "default";


	public LifeSpacialProxy(final Handler mProxyCallbackHandler, final Context context) {
		super(mProxyCallbackHandler, context);
		// Set on every construction, before any vip lookup runs.
		user.setVip(1);
	}
	/**
	 * 获取用户vip认证信息，此处直接回调成功。
	 * @param callback 认证消息获取状态回调。
	 */
	@Override
	public void initUserVipInfo(SpecialProxyCallback callback) {
		// Stored in the inherited field before use; a null callback is stored and nothing is
		// invoked.
		initUserVipInfoCallback = callback;
		
		if (initUserVipInfoCallback != null) {
			initUserVipInfoCallback.onSuccess("");
		}
    }
	/**
	 * 处理登录成功后续工作：启动主界面，并传入推送内容。
	 * 
	 */
	@Override
	public void httpLoginSuccess(PushMessage message) {
		mContext.startActivity(new Intent(mContext, LifeMainInterfaceActivity.class));
		// Without a message the activity still starts, but no push key is set.
		if(null != message){
			LifeMainInterfaceActivity.setmMiPushKey(message.getContent());
		}
	}

}
