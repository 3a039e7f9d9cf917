/*
 * Image message body that, before sending, may compress a local image, measure it, save the
 * changes and upload it, then swap mUrl for the returned URL. prepareSendMessage does the local
 * work and saves the message through MessageManager only when something changed, then calls
 * uploadImage. On completion, uploadImage deletes a compressed copy, keeps the original path in
 * mLocalUrl and saves again before the caller's callback fires. Upload progress is held in
 * progress and reported through an optional UploadListener.
 */
package com.common.gmacs.msg.data;

import android.text.TextUtils;

import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.MediaToolManager;
import com.common.gmacs.core.MessageManager;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.MsgContentType;
import com.common.gmacs.utils.BitmapUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片消息数据类
 */
public class IMImageMsg extends IMMessage {

    public String mUrl;//本地路径或网络地址
    public String mLocalUrl;//本地文件路径
    public String mWidth;
    public String mHeight;

    UploadListener uploadListener;

    /**
     * Package-private flag: when true, prepareSendMessage skips compression and the file at mUrl
     * is uploaded as is. encode stores it under "sendRawImage", but encodeForSending leaves it
     * out.
     */
    boolean rawImage;//对于发送的图片，是否上传原图，或者由SDK上传压缩图

    /**
     * 存储图片上传时的进度
     */
    public int progress;


    public IMImageMsg() {
        super(MsgContentType.TYPE_IMAGE);
    }

    public IMImageMsg(String path, String extra, boolean rawImage) {
        super(MsgContentType.TYPE_IMAGE);
        mUrl = path;
        this.rawImage = rawImage;
        this.extra = extra;
    }

    @Override
    public void decode(JSONObject dataObj) {
        mUrl = dataObj.optString("url");
        mLocalUrl = dataObj.optString("local_path");
        mWidth = dataObj.optString("image_width");
        mHeight = dataObj.optString("image_height");
        // optBoolean gives false for a missing key, so a decoded message without that key is
        // treated as needing compression.
        rawImage = dataObj.optBoolean("sendRawImage");
        this.extra = dataObj.optString("extra");
    }

    @Override
    public String getPlainText() {
        return "[\u56fe\u7247]";
    }

    @Override
    public void encode(JSONObject dataObj) {
        try {
            dataObj.put("url", mUrl);
            dataObj.put("local_path", mLocalUrl);
            dataObj.put("image_width", mWidth);
            dataObj.put("image_height", mHeight);
            dataObj.put("extra", extra);
            dataObj.put("sendRawImage", rawImage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void encodeForSending(JSONObject dataObj) {
        try {
            dataObj.put("url", mUrl);
            dataObj.put("image_width", mWidth);
            dataObj.put("image_height", mHeight);
            dataObj.put("extra", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void prepareSendMessage(final ClientManager.CallBack back) {
        if (mUrl.startsWith("/")) {//该消息未上传图片
            //非原图的情况下，对图片进行压缩
            boolean modify = false;
            // There are three cases when the image is not raw. With no local path yet, the
            // original path moves to mLocalUrl and mUrl becomes the compressed file. When the two
            // paths are equal, the image is only compressed. When mUrl points to a compressed file
            // that no longer exists, the original is compressed again. modify stays false when
            // compression returns the same path.
            if (!rawImage) {
                if (TextUtils.isEmpty(mLocalUrl)) {
                    mLocalUrl = mUrl;
                    String compressedUrl = BitmapUtil.compressImage(mUrl);
                    modify = !TextUtils.equals(compressedUrl, mLocalUrl);
                    mUrl = compressedUrl;
                } else if (TextUtils.equals(mLocalUrl, mUrl)) {
                    mUrl = BitmapUtil.compressImage(mUrl);
                    modify = !TextUtils.equals(mUrl, mLocalUrl);
                } else if (!((new File(mUrl)).exists())) {
                    mUrl = BitmapUtil.compressImage(mLocalUrl);
                    modify = true;
                }
            }

            //计算图片宽高
            if (TextUtils.isEmpty(mWidth) || TextUtils.isEmpty(mHeight)) {
                int[] size = BitmapUtil.imageSize(mUrl);
                mWidth = String.valueOf(size[0]);
                mHeight = String.valueOf(size[1]);
                modify = true;
            }

            // The message is saved before uploading, so the new path and size are stored even if
            // the upload later fails; a save error ends the send without uploading.
            if (modify) {//存在修改，重新更新消息
                MessageManager.getInstance().updateMessage(message, new ClientManager.CallBack() {
                    @Override
                    public void done(int errorCode, String errorMessage) {
                        if (errorCode == 0) {
                            uploadImage(back);
                        } else {
                            back.done(errorCode, errorMessage);
                        }
                    }
                });
            } else {
                uploadImage(back);
            }
        } else if (mUrl.regionMatches(true, 0, "http", 0, 4)) {
            // Already a remote http or https address: success is reported with no upload.
            back.done(0, null);
        } else {
            back.done(Gmacs.Error.ERROR_INVALID_LOCAL_PATH.getErrorCode(),
                    Gmacs.Error.ERROR_INVALID_LOCAL_PATH.getErrorMessage());
        }
    }

    @Override
    public IMMessage copy() {
        IMImageMsg m = (IMImageMsg) super.copy();
        // The clone would otherwise carry the source's upload percentage.
        m.progress = 0;
        return m;
    }

    final void uploadImage(final ClientManager.CallBack back) {
        MediaToolManager.getInstance().uploadImageFile(mUrl, new MediaToolManager.UploadImageListener() {
            @Override
            public void onUploading(int percent) {
                // progress is updated before the listener is called, so the listener can read the
                // current percentage from this body.
                progress = percent;
                if (uploadListener != null) {
                    uploadListener.onUploading(message);
                }
            }

            @Override
            public void done(int errorCode, String errorMsg, String url) {
                if (errorCode == 0) {
                    if (!rawImage && !TextUtils.isEmpty(mLocalUrl)) {
                        //mLocalUrl为非空时，说明该图片在发送前经过了压缩
                        if (!TextUtils.equals(mLocalUrl, mUrl)) {//若mLocalUrl与mUrl不同，则说明该文件已经经过压缩，因此需要删除压缩文件
                            File file = new File(mUrl);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    }

                    // Raw images reach here with mLocalUrl empty, so their upload path becomes the
                    // local path before mUrl takes the remote URL.
                    if (TextUtils.isEmpty(mLocalUrl)) {//为mLocalUrl赋值
                        mLocalUrl = mUrl;
                    }
                    mUrl = url;
                    MessageManager.getInstance().updateMessage(message, new ClientManager.CallBack() {
                        @Override
                        public void done(int errorCode, String errorMessage) {
                            back.done(errorCode, errorMessage);
                        }
                    });
                } else {
                    back.done(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public boolean checkDataValidity() {
        // Only mUrl is checked; width and height are filled in later by prepareSendMessage.
        return !TextUtils.isEmpty(mUrl);
    }

    @Override
    public boolean isShowSenderName() {
        return true;
    }

    public void setUploadListener(UploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    @Override
    public String toString() {
        return "IMImageMsg{" +
                ", mUrl='" + mUrl + '\'' +
                ", mWidth=" + mWidth +
                ", mHeight=" + mHeight +
                ", progress=" + progress +
                '}';
    }
}
