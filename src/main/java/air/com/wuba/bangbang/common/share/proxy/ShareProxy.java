/*
 * Fronts every share: it gets a worker from ShareWorkerFactory and passes itself as that worker's
 * callback. It then forwards each outcome to the caller's ShareCallBack, or shows a toast when the
 * caller gave none. Share info and caller callback are stored per share call, so a proxy tracks
 * only its latest share.
 */
package air.com.wuba.bangbang.common.share.proxy;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.share.model.ShareCallBack;
import air.com.wuba.bangbang.common.share.model.ShareInfo;
import air.com.wuba.bangbang.common.share.model.SharePlatform;
import air.com.wuba.bangbang.common.utils.log.Logger;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.dortefen.bangbang.uicomponents.customtoast.IMCustomToast;

/**
 * 代理工作类
 */

public class ShareProxy extends ShareCallBack {
    private Context mContext;
    private ShareCallBack mShareCallBack;
	private ShareInfo mShareInfo;

    /**
     * Keeps the application context, falling back to App.getApp() for a null context, so toasts
     * and strings do not depend on an activity.
     */
    public ShareProxy(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext();
        } else {
            mContext = App.getApp();
        }
    }

	public void share(ShareInfo shareinfo) {
        share(shareinfo, null);
	}

    public void share(ShareInfo shareinfo, ShareCallBack callback) {
		this.mShareInfo = shareinfo;
        this.mShareCallBack = callback;
        // Any exception while creating or starting the worker, a null shareinfo included, is
        // reported through onError with the share_failed text.
        try {
			IShareWorker shareWorker = ShareWorkerFactory.createWorker(mContext,
                    shareinfo.getSharePlatform());
			shareWorker.share(shareinfo, this);
        } catch (Exception e) {
            e.printStackTrace();
        onError(mShareInfo, mContext.getText(R.string.share_failed).toString());
        }
	}

    @Override
    public void onShare(ShareInfo shareinfo) {
        // The start of a share is never forwarded to the caller; it always shows the sharing
        // toast.
        IMCustomToast.makeText(mContext, mContext.getText(R.string.sharing), Toast.LENGTH_LONG).show();
    }

    @Override
	public void onComplete(ShareInfo shareinfo) {
		if (mShareCallBack != null) {
			mShareCallBack.onComplete(shareinfo);
		} else {
            // Without a caller callback, only the two weibo platforms get a completion toast.
            if (mShareInfo.getSharePlatform() == SharePlatform.TENCENT_WEIBO) {
                IMCustomToast.makeText(mContext, mContext.getText(R.string.share_completed), Toast.LENGTH_LONG).show();
            }
            if (mShareInfo.getSharePlatform() == SharePlatform.SINA_WEIBO) {
                IMCustomToast.makeText(mContext, mContext.getText(R.string.share_completed), Toast.LENGTH_LONG).show();
            }
		}
	}

    @Override
	public void onError(ShareInfo shareinfo, String errStr) {
		// Empty error text becomes share_failed, so the caller and the toast always get a message.
		if (TextUtils.isEmpty(errStr)) {
            errStr = mContext.getText(R.string.share_failed).toString();
		}
		if (mShareCallBack != null) {
			mShareCallBack.onError(shareinfo, errStr);
		} else {
            IMCustomToast.makeText(mContext, errStr, Toast.LENGTH_LONG).show();
		}
	}

    @Override
	public void onCancel(ShareInfo shareinfo) {
        Logger.d("share:", "onCancel", mShareCallBack);
		// Cancel is only forwarded; with no caller callback nothing is shown.
		if (mShareCallBack != null) {
			mShareCallBack.onCancel(shareinfo);
		}
	}
}
