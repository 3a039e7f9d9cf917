package air.com.wuba.bangbang.car.proxy;

import air.com.wuba.bangbang.car.activity.CarMainInterfaceActivity;
import air.com.wuba.bangbang.common.login.special.SpecialProxy;
import air.com.wuba.bangbang.common.mipush.PushMessage;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/** 处理二手车版特有的登录逻辑：登录成功后启动车的主界面，并传入推送内容。 */
public class CarSpecialProxy extends SpecialProxy {

	public CarSpecialProxy(Handler proxyCallbackHandler, Context context) {
		super(proxyCallbackHandler, context);
	}

	@Override
	public void httpLoginSuccess(PushMessage message) {
		mContext.startActivity(new Intent(mContext, CarMainInterfaceActivity.class));
		// The push content is kept statically once the main screen is started. With no message,
		// the key is left as it was.
		if (null != message) {
			CarMainInterfaceActivity.setmMiPushKey(message.getContent());
		}
	}
}
