/*
 * Holds a video chat message, converts it to and from JSON, and runs the multi-step send of a
 * local video file. prepareSendMessage chains callbacks: fill in missing size, duration, format
 * and a thumbnail from the file; upload the thumbnail; check duration and size, compressing when
 * needed; upload the video; then notify the server. Each step rewrites this object's fields and
 * persists them with MessageManager.updateMessage before the next step runs. Before each step the
 * chain checks checkInterrupted and stops without calling the caller back if the message was
 * interrupted. A leading "/" marks a path still to be uploaded, so a message whose url and
 * thumbnail are already remote passes through those steps without uploading.
 */
package com.common.gmacs.msg.data;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.MediaToolManager;
import com.common.gmacs.core.MessageManager;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.utils.BitmapUtil;
import com.common.gmacs.utils.CloseUtil;
import com.common.gmacs.utils.FileUtil;
import com.common.gmacs.utils.GLog;
import com.common.gmacs.utils.GmacsEnvi;
import com.dortefen.wchat.api.bean.UploadResultInfo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class IMVideoMsg extends IMMessage {

    static final String TAG = IMVideoMsg.class.getSimpleName();

    /**
     * Local file path (starting with "/") until upload succeeds, then the remote URL; after
     * compression it points at the compressed copy.
     */
    public String url;
    /**
     * Original local file path, kept so the file can be found again after url has been replaced by
     * a compressed copy or a remote URL.
     */
    public String localUrl;
    /**
     * File id from the upload service, set in onGetFileId and then used to pause an upload and to
     * notify the server.
     */
    public String wosFileName;
    /**
     * Video size in bytes; 0 means unknown and is filled in from the file.
     */
    public long size;
    /**
     * Length in whole seconds, rounded from the retriever's millisecond value; 0 means unknown.
     */
    public int duration;
    public String format;
    public String thumbnailUrl;
    public String thumbnailLocalUrl;
    /**
     * Dimensions are kept as strings because they are read with optString and written back as-is.
     */
    public String thumbnailWidth;
    public String thumbnailHeight;

    /**
     * Send progress from 0 to 0.8 while uploading, raised to 0.95 after a delayed send completes.
     */
    public float uploadPercent;

    IMMessage.UploadListener uploadListener;

    public IMVideoMsg() {
        super("video");
    }

    @Override
    public void decode(JSONObject data) {
        // optString yields "" and optLong/optInt yield 0 for missing keys, so absent values show
        // up as empty or zero, which is what the TextUtils.isEmpty and zero checks below test for.
        url = data.optString("url");
        localUrl = data.optString("localUrl");
        wosFileName = data.optString("wos_file_name");
        size = data.optLong("size");
        duration = data.optInt("duration");
        format = data.optString("format");

        thumbnailUrl = data.optString("thumbnail_url");
        thumbnailLocalUrl = data.optString("thumbnailLocalUrl");
        thumbnailWidth = data.optString("thumbnail_width");
        thumbnailHeight = data.optString("thumbnail_height");

        extra = data.optString("extra");
    }

    @Override
    public void encode(JSONObject data) {
        // The sendable fields are written first; the local paths are added only here so they are
        // stored on the device but never sent.
        encodeForSending(data);

        try {
            data.put("thumbnailLocalUrl", thumbnailLocalUrl);
            data.put("localUrl", localUrl);
            data.put("extra", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void encodeForSending(JSONObject data) {
        try {
            data.put("url", url);
            data.put("wos_file_name", wosFileName);
            data.put("size", size);
            data.put("duration", duration);
            data.put("format", format);

            data.put("thumbnail_url", thumbnailUrl);
            data.put("thumbnail_width", thumbnailWidth);
            data.put("thumbnail_height", thumbnailHeight);
            data.put("extra", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getPlainText() {
        return "[视频]";
    }

    @Override
    public boolean isShowSenderName() {
        return true;
    }

    public void setUploadListener(IMMessage.UploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    /**
     * A message is valid only once it has a non-empty url, whether local or remote.
     */
    @Override
    public boolean checkDataValidity() {
        return !TextUtils.isEmpty(url);
    }

    @Override
    public void prepareSendMessage(final ClientManager.CallBack cb) {
        // Returns false when size, duration or thumbnail could not be determined, which ends the
        // send with ERROR_INVALID_PARAM.
        boolean prepare = prepareLocalVideo();
        if (prepare) {
            prepareThumbnail(new ClientManager.CallBack() {
                @Override
                public void done(int code, String message) {//发送视频数据校验
                    // When the message has been interrupted, nothing further happens and cb is
                    // never called.
                    if (!MessageManager.getInstance().checkInterrupted(IMVideoMsg.this.message)) {
                        if (code == 0) {
                            validateVideo(new ClientManager.CallBack() {
                                @Override
                                public void done(int code, String message) {//上传视频
                                    if (!MessageManager.getInstance().checkInterrupted(IMVideoMsg.this.message)) {
                                        if (code == 0) {
                                            uploadVideo(new ClientManager.CallBack() {
                                                @Override
                                                public void done(int code, String message) {//通知服务器
                                                    if (!MessageManager.getInstance().checkInterrupted(IMVideoMsg.this.message)) {
                                                        if (code == 0) {
                                                            // Only after a successful upload does the server get
                                                            // notified; every earlier failure is passed straight
                                                            // to cb.
                                                            notifyServer(cb);
                                                        } else {
                                                            cb.done(code, message);
                                                        }
                                                    }
                                                }
                                            });
                                        } else {
                                            cb.done(code, message);
                                        }
                                    }
                                }
                            });
                        } else {
                            cb.done(code, message);
                        }
                    }
                }
            });
        } else {
            cb.done(Gmacs.Error.ERROR_INVALID_PARAM.getErrorCode(), Gmacs.Error.ERROR_INVALID_PARAM.getErrorMessage());
        }
    }

    @Override
    public IMMessage copy() {
        IMVideoMsg msg = (IMVideoMsg) super.copy();
        // The copy starts with no upload progress instead of inheriting the source's.
        msg.uploadPercent = 0;
        return msg;
    }

    private boolean prepareLocalVideo() {
        // Only local files are inspected; for a remote url nothing is read and the result depends
        // only on the fields already set.
        if (url.startsWith("/")) {
            if (size == 0) {
                size = (new File(url)).length();
            }

            // The retriever is opened only when at least one of thumbnail, duration or format is
            // missing.
            if (TextUtils.isEmpty(thumbnailUrl) || 0 == duration || TextUtils.isEmpty(format)) {
                Bitmap thumbnail = null;
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                try {
                    media.setDataSource(url);
                    if (TextUtils.isEmpty(thumbnailUrl)) {
                        // A time of -1 lets the retriever choose a representative frame instead of
                        // a fixed position.
                        thumbnail = media.getFrameAtTime(-1);
                    }
                    if (0 == duration) {
                        // The retriever reports milliseconds, e.g. "12600" becomes 12.6 and rounds
                        // to 13 seconds; a missing value makes parseFloat throw, which is caught
                        // below and leaves duration at 0.
                        duration = Math.round(Float.parseFloat(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000);
                    }
                    if (TextUtils.isEmpty(format)) {
                        format = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // Release runs in finally so the native retriever is freed even when
                        // setDataSource or extraction fails.
                        media.release();
                    } catch (Exception e) {
                        // ignore
                    }
                }

                if (thumbnail != null) {
                    // Frames larger than 500x500 are shrunk to fit before saving.
                    thumbnail = scaleThumbnail(thumbnail, 500, 500);

                    BufferedOutputStream bos = null;
                    File thumbnailPath = new File(FileUtil.getCacheDir("WChat/picture"));
                    // The frame is saved only if the cache directory exists or can be created;
                    // otherwise thumbnailUrl stays empty and the method returns false.
                    if (thumbnailPath.exists() || thumbnailPath.mkdirs()) {
                        String savePath = thumbnailPath.getAbsolutePath() + "/" + FileUtil.generateFileName();
                        try {
                            bos = new BufferedOutputStream(new FileOutputStream(savePath));
                            // Saved as JPEG at quality 80; thumbnailUrl becomes this local path,
                            // so prepareThumbnail will upload it, and the width and height are the
                            // scaled size.
                            thumbnail.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                            thumbnailUrl = savePath;
                            thumbnailHeight = String.valueOf(thumbnail.getHeight());
                            thumbnailWidth = String.valueOf(thumbnail.getWidth());
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } finally {
                            CloseUtil.closeQuietly(bos);
                        }
                    }
                }
            }
        }

        // All three must hold: a positive size, a positive duration and some thumbnail path.
        return size > 0 && duration > 0 && !TextUtils.isEmpty(thumbnailUrl);
    }

    private Bitmap scaleThumbnail(Bitmap original, int maxWidth, int maxHeight) {
        if (original.getWidth() > maxWidth || original.getHeight() > maxHeight) {
            int scaledWidth = maxWidth;
            int scaledHeight = maxHeight;
            // Cross-multiplying compares aspect ratios without division; the side that is
            // relatively larger is pinned to its limit. For 400x800 into 500x500, 800*500 >
            // 400*500, so width becomes 400*500/800 = 250, giving 250x500; for 1000x500, height
            // becomes 500*500/1000 = 250, giving 500x250.
            if (original.getHeight() * maxWidth > original.getWidth() * maxHeight) {
                scaledWidth = (int) (original.getWidth() * 1.0f * maxHeight / original.getHeight());
            } else {
                scaledHeight = (int) (original.getHeight() * 1.0f * maxWidth / original.getWidth());
            }
            return Bitmap.createScaledBitmap(original, scaledWidth, scaledHeight, true);
        }
        // Bitmaps already within both limits are returned unchanged.
        return original;
    }

    private void prepareThumbnail(final ClientManager.CallBack cb) {
        // A thumbnail that is already a remote URL needs no upload and the step succeeds at once.
        if (thumbnailUrl.startsWith("/")) {
            if (TextUtils.isEmpty(thumbnailWidth) || TextUtils.isEmpty(thumbnailHeight)) {
                // Missing dimensions are measured from the file and persisted before the upload,
                // so a failed update stops the chain before any upload is attempted.
                int[] res = BitmapUtil.imageSize(thumbnailUrl);
                thumbnailWidth = String.valueOf(res[0]);
                thumbnailHeight = String.valueOf(res[1]);

                ClientManager.CallBack updateCb = new ClientManager.CallBack() {
                    @Override
                    public void done(int code, String message) {
                        if (code == 0) {
                            uploadThumbnail(cb);
                        } else {
                            cb.done(code, message);
                        }
                    }
                };
                MessageManager.getInstance().updateMessage(this.message, updateCb);
            } else {
                uploadThumbnail(cb);
            }
        } else {
            cb.done(0, null);
        }
    }

    // Videos up to 30 MB are sent as they are; larger ones below 600 MB are compressed first
    void validateVideo(ClientManager.CallBack cb) {
        // Durations of 300 seconds or more are rejected before any file checks.
        if (duration * 1000L < 300000) {
            if (url.startsWith("/")) {
                final File videoFile = new File(url);
                // An empty localUrl, or one equal to url, means url is still the original file and
                // has not been compressed.
                if (TextUtils.isEmpty(localUrl) || TextUtils.equals(localUrl, url)) {
                    if (videoFile.exists()) {
                        long sz = videoFile.length();
                        // 31457280 bytes is 30 MB; the size read from disk replaces the stored
                        // one.
                        if (sz > 0 && sz <= 31457280L) {
                            size = sz;
                            cb.done(0, null);
                        } else if (sz > 31457280L && sz < 629145600L) {
                            compressVideo(cb);
                        } else {
                            cb.done(Gmacs.Error.ERROR_VIDEO_SIZE_INVALID.getErrorCode(), Gmacs.Error.ERROR_VIDEO_SIZE_INVALID.getErrorMessage());
                        }
                    } else {
                        cb.done(Gmacs.Error.ERROR_VIDEO_NOT_EXIST.getErrorCode(), Gmacs.Error.ERROR_VIDEO_NOT_EXIST.getErrorMessage());
                    }
                } else if (videoFile.exists()) {
                    long sz = videoFile.length();
                    if (sz <= 31457280L && sz > 0) {
                        cb.done(0, null);
                    } else {
                        cb.done(Gmacs.Error.ERROR_VIDEO_SIZE_INVALID.getErrorCode(), Gmacs.Error.ERROR_VIDEO_SIZE_INVALID.getErrorMessage());
                    }
                } else if ((new File(localUrl)).exists()) {
                    url = localUrl;
                    localUrl = null;
                    compressVideo(cb);
                } else {
                    cb.done(Gmacs.Error.ERROR_VIDEO_NOT_EXIST.getErrorCode(), Gmacs.Error.ERROR_VIDEO_NOT_EXIST.getErrorMessage());
                }
            } else {
                // A remote url has already been uploaded, so there is nothing to check.
                cb.done(0, null);
            }
        } else {
            cb.done(Gmacs.Error.ERROR_VIDEO_OVERTIME.getErrorCode(), Gmacs.Error.ERROR_VIDEO_OVERTIME.getErrorMessage());
        }
    }

    private void compressVideo(ClientManager.CallBack cb) {
        // Without a compression proxy an oversized video cannot be reduced and fails with
        // ERROR_VIDEO_SIZE_INVALID.
        MediaToolManager.VideoCompressProxy vp = MediaToolManager.getInstance().getVideoCompressProxy();
        if (vp != null) {
            vp.startCompress(GmacsEnvi.appContext, url, new MediaToolManager.VideoCompressListener() {
                // Set from onProgressChanged and read in the other callbacks; volatile makes the
                // write visible to callbacks on other threads.
                private volatile boolean cancelled;
                @Override
                public void onSuccess(String outputPath) {
                    File output = new File(outputPath);
                    // The output is accepted only if it is under 30 MB; then localUrl keeps the
                    // original, url switches to the output, and the change is persisted before cb
                    // runs.
                    if (output.exists() && output.length() < 31457280L) {
                        localUrl = url;
                        url = outputPath;
                        size = output.length();
                        MessageManager.getInstance().updateMessage(message, new ClientManager.CallBack() {
                            @Override
                            public void done(int code, String message) {
                                cb.done(code, message);
                            }
                        });
                    } else if (!cancelled) {
                        cb.done(Gmacs.Error.ERROR_VIDEO_SIZE_INVALID.getErrorCode(), Gmacs.Error.ERROR_VIDEO_SIZE_INVALID.getErrorMessage());
                    }
                }

                @Override
                public void onError(int errorCode) {
                    if (!cancelled) {
                        cb.done(Gmacs.Error.ERROR_VIDEO_SIZE_INVALID.getErrorCode(), Gmacs.Error.ERROR_VIDEO_SIZE_INVALID.getErrorMessage());
                    }
                }

                @Override
                public void onProgressChanged(int progress) {
                    if (!cancelled) {
                        // Interruption is only noticed on progress callbacks; it cancels the
                        // compression of the current url once.
                        if (MessageManager.getInstance().checkInterrupted(message)) {
                            cancelled = true;
                            vp.cancelCompress(url);
                        }
                    }
                }
            });
        } else {
            cb.done(Gmacs.Error.ERROR_VIDEO_SIZE_INVALID.getErrorCode(), Gmacs.Error.ERROR_VIDEO_SIZE_INVALID.getErrorMessage());
        }
    }

    void uploadVideo(final ClientManager.CallBack cb) {
        // Only a local path is uploaded; a remote url skips straight to success.
        if (url.startsWith("/")) {
            MediaToolManager utils = MediaToolManager.getInstance();
            utils.uploadFile(url, wosFileName, message.mReceiverInfo.mUserId, message.mReceiverInfo.mUserSource, "send_video", new MediaToolManager.UploadFileListener() {
                // Once paused, progress is no longer reported and a successful finish is persisted
                // without calling cb.
                private boolean paused;

                @Override
                public void onProgress(int position, int total) {
                    if (!paused) {
                        if (MessageManager.getInstance().checkInterrupted(message)) {
                            MediaToolManager.getInstance().pauseFileUpload(wosFileName, url, message.mReceiverInfo.mUserId, message.mReceiverInfo.mUserSource);
                            paused = true;
                        } else {
                            // The upload fills only the first 80% of the progress, e.g. 50 of 100
                            // gives 0.4.
                            uploadPercent = 0.8f * position / total;
                            if (uploadListener != null) {
                                uploadListener.onUploading(message);
                            }
                        }
                    }
                }

                @Override
                public void onDone(int errorCode, String errorMessage, UploadResultInfo uploadResultInfo) {
                    GLog.d(TAG, "uploadVideo:errorCode," + errorCode + "\nerrorMessage," + errorMessage + "\nuploadResultInfo," + uploadResultInfo.toString());
                    if (errorCode == 0) {
                        // the compressed copy is no longer needed once uploaded
                        if (!TextUtils.isEmpty(localUrl) && !TextUtils.equals(localUrl, url)) {
                            File f = new File(url);
                            if (f.exists()) {
                                f.delete();
                            }
                        }
                        // For a video sent without compression, localUrl records the original path
                        // before url is replaced by the remote URL.
                        if (TextUtils.isEmpty(localUrl)) {
                            localUrl = url;
                        }
                        url = uploadResultInfo.url;
                        MessageManager.getInstance().updateMessage(message, new ClientManager.CallBack() {
                            @Override
                            public void done(int code, String message) {
                                if (!paused) {
                                    cb.done(code, message);
                                }
                            }
                        });
                    } else {
                        // Upload errors reach cb even when the upload was paused.
                        cb.done(errorCode, errorMessage);
                    }
                }

                @Override
                public void onGetFileId(String filename) {
                    wosFileName = filename;
                    // The file id arrives first, so an interruption before any progress can still
                    // pause the upload using that id.
                    if (MessageManager.getInstance().checkInterrupted(message)) {
                        MediaToolManager.getInstance().pauseFileUpload(wosFileName, url, message.mReceiverInfo.mUserId, message.mReceiverInfo.mUserSource);
                        paused = true;
                    }
                }
            });
        } else {
            cb.done(0, null);
        }
    }

    void uploadThumbnail(final ClientManager.CallBack cb) {
        MediaToolManager utils = MediaToolManager.getInstance();
        // Upload progress of the thumbnail is ignored; only the final result matters.
        utils.uploadImageFile(thumbnailUrl, new MediaToolManager.UploadImageListener() {
            @Override
            public void onUploading(int percent) {
            }

            @Override
            public void done(int errorCode, String errorMessage, String url) {
                if (errorCode == 0) {
                    // The first local path is kept, so a retry does not overwrite
                    // thumbnailLocalUrl with a remote URL.
                    if (TextUtils.isEmpty(thumbnailLocalUrl)) {
                        thumbnailLocalUrl = thumbnailUrl;
                    }
                    thumbnailUrl = url;
                    MessageManager.getInstance().updateMessage(message, new ClientManager.CallBack() {
                        @Override
                        public void done(int code, String message) {
                            cb.done(code, message);
                        }
                    });
                } else {
                    cb.done(errorCode, errorMessage);
                }
            }
        });
    }

    void notifyServer(final ClientManager.CallBack cb) {
        ClientManager.getInstance().notifyHunter(wosFileName, url, showType, format, size, message.mReceiverInfo.mUserId, message.mReceiverInfo.mUserSource,
                new ClientManager.CallBack() {
                    @Override
                    public void done(int errorCode, String errorMessage) {
                        // An interrupted message gets no callback, whatever the server answered.
                        if(!MessageManager.getInstance().checkInterrupted(message)) {
                            // 43002: sending is rescheduled with a delay
                            if (errorCode == 43002) {
                                // Code 43002 hands the send to MessageManager, which reports back
                                // through this callback; progress is then set to 0.95 and the
                                // listener told before cb runs.
                                MessageManager.getInstance().scheduleSendMessageDelay(wosFileName, message, new ClientManager.CallBack() {
                                    @Override
                                    public void done(int code, String message) {
                                        uploadPercent = 0.95f;
                                        if (uploadListener != null) {
                                            uploadListener.onUploading(IMVideoMsg.this.message);
                                        }
                                        cb.done(code, message);
                                    }
                                });
                            } else {
                                // Every code other than 43002, including other non-zero codes, is
                                // passed to cb as success.
                                cb.done(0, null);
                            }
                        }
                    }
                });
    }

    @Override
    public String toString() {
        return "IMVideoMsg{" +
                ", url='" + url + '\'' +
                ", localUrl='" + localUrl + '\'' +
                ", wosFileName=" + wosFileName +
                ", size=" + size +
                ", duration=" + duration +
                ", format=" + format +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", thumbnailLocalUrl='" + thumbnailLocalUrl + '\'' +
                ", thumbnailWidth=" + thumbnailWidth +
                ", thumbnailHeight=" + thumbnailHeight +
                ", uploadPercent=" + uploadPercent +
                '}';
    }
}
