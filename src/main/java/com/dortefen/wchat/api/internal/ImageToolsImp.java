package com.dortefen.wchat.api.internal;

import android.os.Message;

import com.dortefen.wchat.api.Define;
import com.dortefen.wchat.api.FileUploadApi;
import com.dortefen.wchat.api.bean.CallbackHolder;
import com.dortefen.wchat.api.utils.NativeUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Upload of pictures in one call. Its events use codes 16384 to 20479.
 */
class ImageToolsImp extends BaseImp implements FileUploadApi {

    /**
     * Events use codes 16384 to 20479, and only 16385 is answered.
     */
    ImageToolsImp(WeakReference<ClientInternal> reference) { super(reference); }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        CallbackHolder holder = (CallbackHolder) msg.obj;
        Define.ErrorInfo errorInfo = (Define.ErrorInfo) holder.getErrorInfo();
        Object obj = holder.getObj();
        switch (msg.what) {
            case 16385:
                // An arg2 of 1 calls done with the error and the result string. Any other value
                // passes arg1 alone to the int overload of done.
                if (msg.arg2 == 1) ((Define.UploadCallback) holder.getCallback()).done(errorInfo, (String) obj);
                else ((Define.UploadCallback) holder.getCallback()).done(msg.arg1);
                break;
        }
    }

    @Override
    public void uploadFile(String path, Define.UploadCallback callback) {
        try {
            uploadImageAsync(path, callback);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    /**
     * The callback goes in as Object, and handleMessage casts it back to UploadCallback.
     */
    private native void uploadImageAsync(String path, Object callback);
}
