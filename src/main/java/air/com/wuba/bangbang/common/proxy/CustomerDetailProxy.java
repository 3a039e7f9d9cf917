/*
 * Deletes a customer's stored card from the user's customer table, using the phone number as the
 * row key.
 */
package air.com.wuba.bangbang.common.proxy;

import android.content.Context;
import android.os.Handler;

/**
 * 客户详情
 */
public class CustomerDetailProxy extends BaseProxy {

	public CustomerDetailProxy(Handler proxyCallbackHandler, Context context) {
		super(proxyCallbackHandler, context);
		mContext = context;
	}

	/**
	 * 删除客户名片
	 */
	public void deleteCustomerCard(String phone){
		mUserDaoMgr.getmCustomersDao().deleteByKey(phone);
	}
}
