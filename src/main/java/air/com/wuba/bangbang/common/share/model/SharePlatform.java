package air.com.wuba.bangbang.common.share.model;

/**
 * 分享平台
 */

public enum SharePlatform {
	/**
	 * Each value maps to one worker in the factories; a new value needs a case there.
	 */
	WEIXIN_ZONE,	//  微信朋友圈
	WEIXIN,  	//  微信
	SINA_WEIBO,  //  新浪微博
	SHORT_MESSAGE,//   短信
	TENCENT_WEIBO,  //腾讯微博
	Q_ZONE,//  腾讯空间 
	QQ // qq朋友
}
