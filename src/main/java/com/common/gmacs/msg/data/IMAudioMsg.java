/*
 * Voice message body holding a URL, a local file path and a duration. mUrl holds either a local
 * path starting with "/" or a remote address. Before sending, prepareSendMessage uploads a local
 * file, moves the path into mLocalUrl, stores the returned URL in mUrl and saves the message
 * through MessageManager before calling back. encode keeps the local path for storage, while
 * encodeForSending leaves it out of what goes out.
 */
package com.common.gmacs.msg.data;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.MediaToolManager;
import com.common.gmacs.core.MessageManager;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.MsgContentType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音消息数据类
 */

public class IMAudioMsg extends IMMessage {
    /**
     * 语音URL，如果是发送，用户可以传入localPath
     */
    public String mUrl;

    /**
     * 语音文件的本地缓存文件路径
     */
    public String mLocalUrl;

    /**
     * 语音时长
     */
    public long mDuration;

    public IMAudioMsg() {
        super(MsgContentType.TYPE_AUDIO);
    }

    /**
     * path must not be null. A path starting with "/" counts as local and is also kept in
     * mLocalUrl, so the file can still be found once mUrl is swapped for the uploaded URL.
     */
    public IMAudioMsg(String path, long duration, String extra) {
        super(MsgContentType.TYPE_AUDIO);
        mUrl = path;
        if (path.startsWith("/")) {
            mLocalUrl = path;
        }
        mDuration = duration;
        this.extra = extra;
    }

    @Override
    public void decode(JSONObject dataObj) {
        mUrl = dataObj.optString("url");
        // Missing keys decode as empty strings and a duration of 0, which checkDataValidity then
        // rejects.
        mDuration = dataObj.optLong("duration");
        mLocalUrl = dataObj.optString("local_path");
        this.extra = dataObj.optString("extra");
    }

    @Override
    public String getPlainText() {
        return "[\u8bed\u97f3]";
    }

    @Override
    public void encode(JSONObject dataObj) {
        try {
            dataObj.put("url", mUrl);
            dataObj.put("duration", mDuration);
            dataObj.put("local_path", mLocalUrl);
            dataObj.put("extra", this.extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void encodeForSending(JSONObject dataObj) {
        try {
            dataObj.put("url", mUrl);
            dataObj.put("duration", mDuration);
            dataObj.put("extra", this.extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void prepareSendMessage(@NonNull final ClientManager.CallBack back) {
        if (mUrl.startsWith("/")) {//该消息未上传语音
            MediaToolManager.getInstance().uploadAudioFile(mUrl, new MediaToolManager.UploadAudioListener() {
                @Override
                public void onProgress(int progress, int messageId) {

                }

                @Override
                public void onDone(int errorCode, String errorMessage, String url) {
                    if (errorCode == 0) {
                        // The local path is kept before mUrl is overwritten; the caller's callback
                        // fires only after the updated message has been saved, and it carries the
                        // save result rather than the upload result.
                        mLocalUrl = mUrl;
                        mUrl = url;
                        MessageManager.getInstance().updateMessage(message, new ClientManager.CallBack() {
                            @Override
                            public void done(int errorCode, String errorMessage) {
                                back.done(errorCode, errorMessage);
                            }
                        });
                    } else {
                        back.done(errorCode, errorMessage);
                    }
                }
            });
        } else if (mUrl.regionMatches(true,0,"http",0,4)){
            back.done(0, "");
        } else {
            back.done(Gmacs.Error.ERROR_INVALID_LOCAL_PATH.getErrorCode(),Gmacs.Error.ERROR_INVALID_LOCAL_PATH.getErrorMessage());
        }
    }

    @Override
    public boolean checkDataValidity() {
        return !TextUtils.isEmpty(mUrl) && mDuration > 0;
    }

    @Override
    public boolean isShowSenderName() {
        return true;
    }
}
