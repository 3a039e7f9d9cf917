/*
 * Audio, image and chunked file uploads go through the chat SDK, with progress and results
 * forwarded to caller listeners, and audio and image results are also recorded as tracking events.
 * Image and file uploads run as tasks on ClientManager.postUpload. Each task takes a lock object,
 * starts the SDK upload, and waits on that lock until the result runnable, posted through
 * ClientManager.post, calls notifyAll. pauseFileUpload can also release a waiting file task. The
 * class also stores an optional VideoCompressProxy set by the app.
 */
package com.common.gmacs.core;

import android.content.Context;
import android.support.annotation.NonNull;

import com.common.gmacs.parse.contact.GmacsUser;
import com.common.gmacs.utils.GLog;
import com.common.gmacs.utils.GmacsEnvi;
import com.dortefen.wchat.api.Client;
import com.dortefen.wchat.api.Define;
import com.dortefen.wchat.api.Define.FileUploadListener;
import com.dortefen.wchat.api.Define.UploadCallback;
import com.dortefen.wchat.api.Define.UploadListener;
import com.dortefen.wchat.api.FileTransferApi;
import com.dortefen.wchat.api.FileUploadApi;
import com.dortefen.wchat.api.bean.UploadResultInfo;
import com.dortefen.wmdalite.api.WmdaLiteAPI;

import java.util.HashMap;

public class MediaToolManager {

    private static final String logTag = MediaToolManager.class.getSimpleName();

    public static final String FILE_TYPE_DEFAULT = "send_file";
    public static final String FILE_TYPE_VIDEO = "send_video";

    private static volatile MediaToolManager instance;

    private MediaToolManager() {
    }

    
    public static MediaToolManager getInstance() {
        if (instance == null) {
            synchronized (MediaToolManager.class) {
                if (instance == null)
                    instance = new MediaToolManager();
            }
        }
        return instance;
    }


    /**
     * Monitor an image task waits on after starting its SDK call; the image result runnable
     * notifies it.
     */
    final Object uploadImageLock = new Object();

    
    /**
     * Audio uploads use no queue or lock. Progress reaches the listener on whatever thread the SDK
     * uses. The result is moved onto ClientManager.post, tracked as event 1004 with the code,
     * message and current user id and source, then passed to the listener with the returned id. If
     * Client.getConnectionManager() returns null, the listener never hears back.
     */
    public void uploadAudioFile(@NonNull String audioPath, final UploadAudioListener listener) {
        FileTransferApi fileTransferApi = Client.getConnectionManager();
        if (fileTransferApi != null) {
            fileTransferApi.uploadFileWithProgress(audioPath, new UploadListener() {
                @Override
                public void onProgress(final int current, final int total) {
                    if(listener != null){
                        listener.onProgress(current, total);
                    }
                }

                @Override
                public void onDone(final Define.ErrorInfo info, String id) {
                    ClientManager.post(new Runnable() {
                        @Override
                        public void run() {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("upaudio", String.valueOf(info.getErrorCode()));
                            map.put("msg", info.getErrorMessage());
                            map.put("userId", GmacsUser.getInstance().getUserId());
                            map.put("usersource", String.valueOf(GmacsUser.getInstance().getSource()));
                            WmdaLiteAPI.trackEvent(GmacsEnvi.appContext, "1004", map);

                            if(listener != null){
                                listener.onDone(info.getErrorCode(), info.getErrorMessage(), id);
                            }
                        }
                    });
                }
            });
        }
    }

    
    public void uploadImageFile(@NonNull final String imagePath, final UploadImageListener listener) {
        final FileUploadApi fileUploadApi = Client.getContactManager();
        if (fileUploadApi != null) {
            ClientManager.postUpload(new Runnable() {
                @Override
                public void run() {
                    // The SDK call starts while this task holds the monitor. A result runnable on
                    // another thread therefore blocks at its own synchronized block until wait()
                    // below gives the monitor up.
                    synchronized (uploadImageLock) {
                        fileUploadApi.uploadFile(imagePath, new UploadCallback() {
                            @Override
                            public void done(final int loadSize) {
                                // This int overload of done carries an upload size and is
                                // forwarded as onUploading on the SDK's thread.
                                if(listener != null){
                                    listener.onUploading(loadSize);
                                }
                            }

                            @Override
                            public void done(final Define.ErrorInfo error, final String imageId) {
                                ClientManager.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The waiting task is woken before tracking and the
                                        // listener run, so the upload thread can move on first.
                                        synchronized (uploadImageLock) {
                                            uploadImageLock.notifyAll();
                                        }
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        map.put("upimg", String.valueOf(error.errorCode));
                                        map.put("msg", error.errorMessage);
                                        map.put("userId", GmacsUser.getInstance().getUserId());
                                        map.put("usersource", String.valueOf(GmacsUser.getInstance().getSource()));
                                        // Tracked as event 1003 from the raw errorCode and
                                        // errorMessage fields; the listener then gets the code,
                                        // message and image id.
                                        WmdaLiteAPI.trackEvent(GmacsEnvi.appContext, "1003", map);

                                        if(listener != null){
                                            listener.done(error.errorCode, error.errorMessage, imageId);
                                        }
                                    }
                                });
                            }
                        });
                        // Hold the upload thread until the result arrives, so images upload one at a time
                        try {
                            // wait() releases the monitor while blocked. An interrupt ends the
                            // wait with a printed stack trace, and the task returns even if the
                            // SDK result arrives later.
                            uploadImageLock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * onUploading carries the size from the SDK's int callback; done runs on ClientManager.post
     * after the waiting task has been woken.
     */
    public interface UploadImageListener{
        void onUploading(int progress);
        void done(int errorCode, String errorMsg, String uploadId);
    }

    /**
     * onProgress arrives on the SDK's thread; onDone arrives through ClientManager.post, and its
     * third argument is the id returned by the audio upload.
     */
    public interface UploadAudioListener{
        void onProgress(int uploaded_size, int total_size);
        void onDone(int errorCode, String errorMsg, String imageId);
    }



    /**
     * Shared by file tasks and pauseFileUpload; a waiting file task is released by either the
     * result runnable or a pause.
     */
    final Object uploadFileLock = new Object();
    
    /**
     * Chunked upload identified by path, md5, name, size and sign, queued through
     * ClientManager.postUpload like images. Progress and the file id go straight to the listener;
     * the final result is posted to ClientManager.post, which notifies the lock before calling
     * onDone. No tracking event is sent for files.
     */
    public void uploadFile(@NonNull final String filePath, final String fileMd5, final String fileName, final int fileSize, final String fileSign, final UploadFileListener listener) {
        final FileTransferApi fileTransferApi = Client.getConnectionManager();
        if (fileTransferApi != null) {
            ClientManager.postUpload(new Runnable() {
                @Override
                public void run() {
                    synchronized (uploadFileLock) {
                        fileTransferApi.uploadFileChunk(filePath, fileMd5, fileName, fileSize, fileSign, new FileUploadListener() {
                            @Override
                            public void onProgress(int currentByte, int totalSize) {
                                if(listener != null){
                                    listener.onProgress(currentByte, totalSize);
                                }
                            }

                            @Override
                            public void onDone(final Define.ErrorInfo errorInfo, final UploadResultInfo uploadResultInfo){
                                ClientManager.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        synchronized (uploadFileLock) {
                                            uploadFileLock.notifyAll();
                                        }

                                        if(listener != null){
                                            listener.onDone(errorInfo.getErrorCode(), errorInfo.getErrorMessage(), uploadResultInfo);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onGetFileId(String fileId) {
                                if(listener != null){
                                    listener.onGetFileId(fileId);
                                }
                            }

                        });
                        // Released by the result callback or by pauseFileUpload
                        try {
                            uploadFileLock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    
    /**
     * This can only take the monitor while no file task holds it, that is while one is blocked in
     * wait() or none is running. It calls initUpload with the upload's identifying values, then
     * notifyAll wakes the waiting task. No onDone is sent to the listener from here.
     */
    public void pauseFileUpload(String filePath, String fileMd5, String fileName, int fileSize) {
        synchronized (uploadFileLock) {
            GLog.d(logTag, "pauseFileUpload");
            FileTransferApi fileTransferApi = Client.getConnectionManager();
            if (fileTransferApi != null) {
                fileTransferApi.initUpload(filePath, fileMd5, fileName, fileSize);
            }
            uploadFileLock.notifyAll();
        }
    }

    public interface UploadFileListener {
        void onProgress(int currentByte, int totalSize);

        void onDone(int errorCode, String errorMsg, UploadResultInfo uploadResultInfo);

        void onGetFileId(String fileId);
    }


    /**
     * Plain field with no volatile; stays null until setVideoCompressProxy is called.
     */
    private VideoCompressProxy videoCompressProxy;

    
    public VideoCompressProxy getVideoCompressProxy() {
        return videoCompressProxy;
    }

    
    public void setVideoCompressProxy(VideoCompressProxy videoCompressProxy) {
        this.videoCompressProxy = videoCompressProxy;
    }

    
    /**
     * Supplied by the app; this class only stores it and hands it back through the getter.
     */
    public interface VideoCompressProxy {
        
        /**
         * Progress and the outcome come back through the given listener.
         */
        void startCompress(Context context, String filePath, VideoCompressListener listener);

        
        void cancelCompress(String filePath);
    }

    
    /**
     * Reports for one compression started with startCompress.
     */
    public interface VideoCompressListener {

        
        void onError(int status);

        
        void onSuccess(String filePath);

        
        void onProgressChanged(int percent);
    }
}
