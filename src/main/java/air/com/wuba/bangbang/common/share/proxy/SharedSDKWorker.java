package air.com.wuba.bangbang.common.share.proxy;

import air.com.wuba.bangbang.common.share.model.ShareCallBack;
import air.com.wuba.bangbang.common.share.model.ShareInfo;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * 通过ShareSDK分享（微博、短信、QQ）
 */
public class SharedSDKWorker implements IShareWorker {

	public SharedSDKWorker(Context context) {
	}

	@Override
	public void share(ShareInfo shareinfo, ShareCallBack callback) {
		// The enum constant's name is used as the ShareSDK platform name, so the two must match
		// exactly.
		Platform platform = ShareSDK.getPlatform(shareinfo.getSharePlatform().name());
		if (platform.share(shareinfo.getTitle(), shareinfo.getText(), shareinfo.getUrl(), shareinfo.getImageUrl())) {
			callback.onShare(shareinfo);
		} else {
			// A false result goes to onError with no throwable.
			callback.onError(shareinfo, null);
		}
	}
}
