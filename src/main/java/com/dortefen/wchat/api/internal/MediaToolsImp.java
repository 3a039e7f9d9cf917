/*
 * Hands file uploads to native code and turns their progress and result messages back into
 * listener calls. Each public method forwards to a private native method and reports any Throwable
 * instead of throwing. handleMessage runs on the client's handler thread and uses arg2 to choose
 * between progress, completion and file-id events.
 */
package com.dortefen.wchat.api.internal;

import android.os.Message;

import com.dortefen.wchat.api.Define;
import com.dortefen.wchat.api.FileTransferApi;
import com.dortefen.wchat.api.bean.CallbackHolder;
import com.dortefen.wchat.api.bean.UploadResultInfo;
import com.dortefen.wchat.api.utils.NativeUtils;

import java.lang.ref.WeakReference;

public class MediaToolsImp extends BaseImp implements FileTransferApi {

    public MediaToolsImp(WeakReference<ClientInternal> reference) { super(reference); }

    @Override
    public void uploadFileWithProgress(String filePath, Define.UploadListener listener) {
        try {
            uploadAudioFileAsync(filePath, listener);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }
    @Override
    public void uploadFileChunk(String filePath, String bizCode, String bizKey, int bizType, String extend, Define.FileUploadListener listener) {
        try {
            uploadFileAsync(filePath, bizCode, bizKey, bizType, extend, listener);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }
    /**
     * Forwards the path and business fields to native pauseUploadFile; no listener is passed.
     */
    @Override
    public void initUpload(String filePath, String bizCode, String bizKey, int bizType) {
        try {
            pauseUploadFile(filePath, bizCode, bizKey, bizType);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        CallbackHolder holder = (CallbackHolder) msg.obj;
        Define.ErrorInfo errorInfo = (Define.ErrorInfo) holder.getErrorInfo();
        Object obj = holder.getObj();
        switch (msg.what) {
            // arg2 1 ends the upload with the object as a String. arg2 0 reports progress, with
            // arg1 first and the object parsed as an int, so "75" gives 75. Other arg2 values are
            // ignored, and a non-numeric object throws NumberFormatException, which ClientHandler
            // catches.
            case 20482:
                Define.UploadListener uploadListener = ((Define.UploadListener)holder.getCallback());
                if (1 == msg.arg2) {
                    uploadListener.onDone(errorInfo, (String)obj);
                } else if (0 == msg.arg2) {
                    uploadListener.onProgress(msg.arg1, Integer.parseInt((String)obj));
                }
                break;
            case 20483:
                Define.FileUploadListener fileUploadListener = ((Define.FileUploadListener)holder.getCallback());
                if (0 == msg.arg2) {
                    fileUploadListener.onProgress(msg.arg1, Integer.parseInt((String)obj));
                } else if (1 == msg.arg2) {
                    fileUploadListener.onDone(errorInfo, (UploadResultInfo)obj);
                } else if (2 == msg.arg2) {
                    fileUploadListener.onGetFileId((String)obj);
                }
                break;
        }
    }

    private native void uploadAudioFileAsync(String file, Object listener);
    private native void uploadFileAsync(String file, String bizCode, String bizKey, int bizType, String extend, Object listener);
    private native void pauseUploadFile(String filePath, String bizCode, String bizKey, int bizType);
}
