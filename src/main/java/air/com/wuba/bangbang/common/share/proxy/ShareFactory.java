/*
 * Maps a SharePlatform to a worker: WEIXIN and WEIXIN_ZONE get ShareToWeixinWorker, the other five
 * platforms get SharedSDKWorker.
 */
package air.com.wuba.bangbang.common.share.proxy;

import air.com.wuba.bangbang.common.share.model.SharePlatform;

import android.content.Context;

public class ShareFactory {
	
	public static IShareWorker createWorker(Context context,SharePlatform sharePlatform){
		IShareWorker shareWorker = null;
		// A null platform throws NullPointerException here; the default branch is not reached by
		// any current constant.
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
