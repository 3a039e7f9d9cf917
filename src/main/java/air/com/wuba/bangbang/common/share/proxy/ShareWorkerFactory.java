/*
 * Picks the IShareWorker for a platform and is the factory ShareProxy calls. WEIXIN and
 * WEIXIN_ZONE get ShareToWeixinWorker, and the other five platforms get SharedSDKWorker.
 */
package air.com.wuba.bangbang.common.share.proxy;

import air.com.wuba.bangbang.common.share.model.SharePlatform;

import android.content.Context;

/**
 * 工厂类
 */

public class ShareWorkerFactory {

	public static IShareWorker createWorker(Context context,
			SharePlatform sharePlatform) {
		IShareWorker shareWorker = null;
		// A null platform throws NullPointerException at this switch; no current constant reaches
		// default, so none gets null.
		switch (sharePlatform) {
		case WEIXIN_ZONE:
		case WEIXIN:
			shareWorker = new ShareToWeixinWorker(context);
			break;
		case SINA_WEIBO:
		case SHORT_MESSAGE:
		case TENCENT_WEIBO:
		case Q_ZONE:
		case QQ:
			shareWorker = new SharedSDKWorker(context);
			break;
		default:
			break;
		}
		return shareWorker;
	}
}
