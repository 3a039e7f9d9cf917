/*
 * Contract for platform workers: start sharing shareinfo and report the outcome through callback.
 */
package air.com.wuba.bangbang.common.share.proxy;

import air.com.wuba.bangbang.common.share.model.ShareCallBack;
import air.com.wuba.bangbang.common.share.model.ShareInfo;

/**
 * 分享具体工作类
 */

public interface IShareWorker {

	public void share(ShareInfo shareinfo,ShareCallBack callback);
}
