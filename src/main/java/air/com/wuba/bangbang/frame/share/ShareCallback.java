package air.com.wuba.bangbang.frame.share;

import com.dortefen.bangbang.uicomponents.util.LogUtils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * Receives the share board's selection and either hands a prepared ShareAction to the listener or
 * reports a non-media choice by its mKeyword value.
 */
public class ShareCallback implements ShareBoardlistener {

  private Context mContext;

  private ShareCallbackListener shareCallback;

  private UMShareListener shareListener = new UMShareListener() {
    @Override
    public void onStart(SHARE_MEDIA share_media) {
      LogUtils.logDebug("share","onStart: ");
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
      Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
      LogUtils.logDebug("share","onError: platform=" + platform.toString() + " enum=" + SHARE_MEDIA.QQ.toString());
      // Only QQ, WEIXIN and WEIXIN_CIRCLE errors show a toast; other platforms fail silently apart
      // from the log line.
      if (platform.equals(SHARE_MEDIA.QQ)) {
        Toast.makeText(mContext, "分享失败，未检测到QQ客户端", Toast.LENGTH_SHORT).show();
      } else if (platform.equals(SHARE_MEDIA.WEIXIN)) {
        Toast.makeText(mContext, "分享失败，未检测到微信客户端", Toast.LENGTH_SHORT).show();
      } else if (platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
        Toast.makeText(mContext, "分享失败，未检测到微信客户端", Toast.LENGTH_SHORT).show();
      }
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
      LogUtils.logDebug("share","onCancel: ");
    }
  };

  public ShareCallback(Context context, ShareCallbackListener callback) {
    mContext = context;
    shareCallback = callback;
  }

  @Override
  public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
    // A null media means the selected entry is not a share platform, so the listener gets mKeyword
    // as the action and no ShareAction.
    if (share_media == null) {
      shareCallback.onShareAction(snsPlatform.mKeyword, null);
    } else {
      // The cast requires the constructor to have been given an Activity; any other Context throws
      // ClassCastException here.
      ShareAction shareAction =
          new ShareAction((Activity) mContext).setPlatform(share_media).setCallback(shareListener);
      // The empty action string marks the media case; the listener is expected to perform the
      // ShareAction itself.
      shareCallback.onShareAction("",shareAction);
    }
  }

  public interface ShareCallbackListener {
    void onShareAction(String action, ShareAction shareAction);
  }
}
