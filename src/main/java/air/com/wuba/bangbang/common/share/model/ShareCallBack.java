package air.com.wuba.bangbang.common.share.model;

/**
 * 分享回调
 */
public abstract class ShareCallBack {
	   /**
     * 开始分享时的回调
     */
    public abstract void onShare(ShareInfo shareinfo);
    /**
     * 分享完成的回调
     * 
     * @param shareinfo 分享内容
     */
    public abstract void onComplete(ShareInfo shareinfo);
    /**
     * 发送请求异常回调
     * 
     * @param shareinfo 分享内容
     * @param errStr 错误描述
     */
    public abstract void onError(ShareInfo shareinfo, String errStr);
    /**
     * 发送请求取消回调
     * 
     * @param shareinfo 分享内容
     */
    public abstract void onCancel(ShareInfo shareinfo);
}
