/*
 * Shares a ShareInfo to WeChat, to a chat for WEIXIN or to the timeline otherwise. share checks
 * the installed app, then on a new thread builds a webpage, image or text message and sends it
 * through the IWXAPI. The result is posted to mHandler, which calls onShare or onError on the
 * thread that built this worker. mShareInfo and mShareCallBack are shared by share, the background
 * thread and the handler, so a worker serves one share at a time.
 */
package air.com.wuba.bangbang.common.share.proxy;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.share.model.ShareCallBack;
import air.com.wuba.bangbang.common.share.model.ShareInfo;
import air.com.wuba.bangbang.common.share.model.SharePlatform;
import air.com.wuba.bangbang.common.utils.CompressUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URL;

/**
 * 微信 分享具体工作类
 */

public class ShareToWeixinWorker  implements  IShareWorker {
	private IWXAPI mApi;
	private Context  mContext;
	
	private ShareInfo mShareInfo;
	private ShareCallBack mShareCallBack;
	
	/**
	 * Lowest getWXAppSupportAPI() value accepted; anything lower fails like a missing app.
	 */
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	

	public ShareToWeixinWorker(Context context){
		this.mContext  = context;
		mApi = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID");
	}
	
	@Override
	public void share(ShareInfo shareinfo,ShareCallBack callback) {
		mShareInfo  = shareinfo;
		mShareCallBack  = callback;
		// These failures are reported synchronously on the calling thread before any thread
		// starts; callback must be non-null.
		if (mApi == null || !mApi.isWXAppSupportAPI() || !mApi.isWXAppInstalled()) {
			mShareCallBack.onError(shareinfo, mContext.getText(R.string.share_weixin_inavailable).toString());
		} else if (mApi.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION) {
			mShareCallBack.onError(shareinfo, mContext.getText(R.string.share_weixin_inavailable).toString());
		} else {
			// Message building may download images, so it runs off the calling thread. A non-empty
			// URL wins, then a non-empty image URL, otherwise plain text.
			new Thread(){
				@Override
				public void run() {
					// 分享链接
					if (!TextUtils.isEmpty(mShareInfo.getUrl())) {
						sendWebPage();
					} else if (!TextUtils.isEmpty(mShareInfo.getImageUrl())) { // 分享图片
						sendImage();
					} else { // 分享文本
						sendText();
					}
				}
			}.start();
		}
	}

    /**
     * The no-argument Handler binds to the Looper of the thread constructing this worker, so that
     * thread must have one and results are delivered there.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
		    onResult(msg.what == SUCCUESS);
        }
    };

    /**
     * Values for Message.what; the handler treats anything but SUCCUESS as failure.
     */
    private final int SUCCUESS = 1;
    private final int FAIL = 0;
	
	/**
     * 判断返回的结果
     * 
     * @param result
     */
    private void onResult(boolean result) {
        // Success reports onShare rather than onComplete; with ShareProxy as callback this shows
        // the sharing toast.
        if (result) {
            mShareCallBack.onShare(mShareInfo);
        } else {
        	mShareCallBack.onError(mShareInfo, mContext.getText(R.string.share_failed).toString());
        }
    }

    /**
     * 发送文本
     */
    private void sendText() {
        // Any exception leaves result false, and a FAIL message is still posted below.
        boolean result = false;
        try {
            // 初始化一个WXTextObject对象
            WXTextObject textObj = new WXTextObject();
            textObj.text = mShareInfo.getText();
            // 用WXTextObject对象初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = textObj;
            // 发送文本类型的消息时，title字段不起作用
            msg.description = mShareInfo.getText();

            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Tag is "text" plus the current milliseconds, from buildTransaction.
            req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
            req.message = msg;

            result = sendReq(req);
        } catch (Exception e) {
        }

        Message msg = mHandler.obtainMessage();
        msg.what = !result ? FAIL : SUCCUESS;
        msg.sendToTarget();
    }

    /**
     * 发送图片
     */
    private void sendImage() {
        boolean result = false;
        try {
            // 初始化一个WXImageObject对象
            WXImageObject imgObj = new WXImageObject();
            imgObj.imageUrl = mShareInfo.getImageUrl();

            // 用WXImageObject对象初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;

            Bitmap thumbBmp = null;
            // Downloads the full image on this background thread; an unreachable URL throws and
            // fails the whole send, while an undecodable stream gives null and leaves thumbBmp
            // null.
            Bitmap bmp = BitmapFactory.decodeStream(new URL(mShareInfo.getImageUrl())
                    .openStream());
            if (bmp != null) {
                // Thumbnail is forced to 150 by 150 whatever the aspect ratio, and the original is
                // recycled once scaled.
                thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                bmp.recycle();
            }
            msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
            if (thumbBmp != null) {
                thumbBmp.recycle();
            }
            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = msg;

            result = sendReq(req);
        } catch (Exception e) {
        }

        Message msg = mHandler.obtainMessage();
        msg.what = !result ? FAIL : SUCCUESS;
        msg.sendToTarget();
    }

    /**
     * 发送到web页面
     */
    private void sendWebPage() {
    	boolean result = false;
    	try {
    		// 初始化一个WXWebpageObject对象
    		WXWebpageObject webpage = new WXWebpageObject();
    		webpage.webpageUrl = mShareInfo.getUrl();
    		// 用WXWebpageObject对象初始化一个WXMediaMessage对象
    		WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = (mShareInfo.isNotNeedTittlePrex() ? "" : "我为大家推荐: ") + mShareInfo.getTitle();
    		StringBuilder descriptionStr = new StringBuilder();
    		if (!TextUtils.isEmpty(mShareInfo.getText())) {
    			descriptionStr.append(mShareInfo.getText());
    		}
    		// Keeps at most the first 50 characters of the text, then adds a fixed suffix: an
    		// 80-character text becomes its first 50 plus the suffix, and an empty text becomes
    		// just the suffix.
    		if (descriptionStr.length() > 50) {
    			descriptionStr.delete(50, descriptionStr.length());
    		}
    		descriptionStr.append("【58帮帮】");
    		msg.description = descriptionStr.toString();
			// The title gets the same description, so it reads prefix + title + truncated text +
			// suffix.
			msg.title += descriptionStr.toString();
    		Bitmap thumbBmp = null;
    		// Download or compression errors are swallowed here, so the share falls back to the
    		// default picture instead of failing.
    		try {
    			if (!TextUtils.isEmpty(mShareInfo.getImageUrl())) {
    				Bitmap bmp = BitmapFactory.decodeStream(new URL(mShareInfo.getImageUrl()).openStream());
    				thumbBmp = CompressUtils.compressBitmapByLowerQulity(bmp, 5);
    				if (bmp != null) {
    					bmp.recycle();
    				}
    			} 
    		} catch (Exception e) {
    		}
    		// 网络图片不可用时使用默认图片作为缩略图
    		if (thumbBmp == null) {
    			// Fallback thumbnail from the default_picture drawable, used when the image URL is
    			// empty or its thumbnail could not be made.
    			try {
    				Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.default_picture);
    				thumbBmp = CompressUtils.compressBitmapByLowerQulity(bmp, 5);
    				if (bmp != null) {
    					bmp.recycle();
    				}
    			} catch (Exception e) {
    			}
    		}
    		// If both attempts fail, the message is sent without thumbData.
    		if (thumbBmp != null) {
    			msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
    			thumbBmp.recycle();
    		}
    		// 构造一个Req
    		SendMessageToWX.Req req = new SendMessageToWX.Req();
    		req.transaction = buildTransaction("webpage");
    		req.message = msg;
    		result = sendReq(req);
    	} catch (Exception e) {
    	}
    	Message msg = mHandler.obtainMessage();
    	msg.what = !result ? FAIL : SUCCUESS;
    	msg.sendToTarget();
    }

    private boolean sendReq(SendMessageToWX.Req req) {
        // WEIXIN goes to a chat session; WEIXIN_ZONE, like any other platform, goes to the
        // timeline.
        if (mShareInfo.getSharePlatform() == SharePlatform.WEIXIN) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        return mApi.sendReq(req);
    }


    private String buildTransaction(final String type) {
        // Type plus current milliseconds: "img" at 1000 ms gives "img1000", and a null type gives
        // only the milliseconds.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }
}
