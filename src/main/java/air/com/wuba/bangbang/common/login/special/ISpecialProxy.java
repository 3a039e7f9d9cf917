package air.com.wuba.bangbang.common.login.special;

import air.com.wuba.bangbang.common.mipush.PushMessage;

/**
 * 业务登录接口
 */
public interface ISpecialProxy {
	
	/**
	 * 登录成功后初始化VIP信息.
	 */
	public void initUserVipInfo(SpecialProxyCallback callback);
	
	/**
	 * HTTP登录成功后调用.
	 */
	public void httpLoginSuccess(PushMessage pushMessage);
	
}
