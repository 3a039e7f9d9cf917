/*
 * Runs several HTTP downloads one after another inside one Android AsyncTask and reports them to a
 * single FileDownloadFinishCallBack. doInBackground receives parallel arrays of requests and
 * target paths and registers the task in the filter pool's active list. It then walks the requests
 * in order, pairing each with the target path at the same index. makeRequestWithRetries executes
 * each call, and handleResponse passes a successful body to FileEntityHandler. Every failure
 * leaves makeRequestWithRetries as an exception, which ends the loop so later files are not
 * fetched. Progress events carry the current file index, and onProgressUpdate decodes the integer
 * type code in values[0] into callback calls.
 */
package com.dortefen.cache.download;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.dortefen.recorder.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;

/**
 * 一个下载任务，可以多个文件。
 * 同时只下载一个文件。
 * 进度可以细分到每个当前文件的进度，当前文件的索引，所有文件的总数
 *
 */
public class HttpFilesHandler<T> extends AsyncTask<Object, Object, Object> implements FileProgressCallBack {
    private static final String TAG = HttpFilesHandler.class.getSimpleName();
    /**
     * Holds the stop flag and receives each successful response with the path of the current file,
     * with this task as its progress listener.
     */
    private final FileEntityHandler mFileEntityHandler = new FileEntityHandler();

    private int executionCount;
    /**
     * Type codes for values[0]; the payloads match the single-file task, except that LOADING adds
     * the file index after the counts and SUCCESS adds it after the entity.
     */
    private static final int UPDATE_START = 1;
    private static final int UPDATE_LOADING = 2;
    private static final int UPDATE_FAILURE = 3;
    private static final int UPDATE_SUCCESS = 4;
    private final OkHttpClient client;
    private final FileDownloadFinishCallBack<T> callback;
    private String[] downloadUrl;
    private String[] targetUri;
    private boolean isResume;
    /**
     * Uptime in milliseconds of the last published progress event; it is reset each time a file's
     * response starts being handled.
     */
    private long time;
    private int mPriority = 5;
    /**
     * Number of files, taken from the URL array length; it is compared with the success index to
     * detect the last file and passed to onLoading as the total.
     */
    int fileCount = 1;

    /**
     * The resume flag given here is overridden by params[2] when the task is executed with three
     * params.
     */
    public HttpFilesHandler(final String[] downloadUrl, final OkHttpClient client, final FileDownloadFinishCallBack<T> callback, boolean isResume) {
        this.executionCount = 0;
        this.targetUri = null;
        this.isResume = true;
        this.downloadUrl = downloadUrl;
        fileCount = this.downloadUrl.length;
        this.client = client;
        this.callback = callback;
        this.isResume = isResume;
    }

    private void setPrority(int priority) {
        this.mPriority = priority;
    }

    /**
     * Ends by returning once the response is handled or the task is cancelled, or else by
     * throwing. Every catch stops the loop, so each request gets one attempt.
     */
    private void makeRequestWithRetries(Request request,int fileIndex) throws IOException {
        IOException cause = null;
        boolean retry = true;
        File file = new File(this.targetUri[fileIndex]);
        if(this.isResume && this.targetUri != null && file.isFile() && file.exists()) {
            file.delete();
        }

        while(retry) {
            try {
                if(!this.isCancelled()) {
                    Response response = this.client.newCall(request).execute();
                    if(!this.isCancelled()) {
                        this.handleResponse(response,fileIndex);
                    }
                }
                return;
            } catch (UserStopException e) {
                // A user stop is rethrown unchanged after the loop, so it reaches doInBackground
                // as the failure.
                cause = e;
                LogUtils.d("","Userstop?"+e.getMessage());
                break;
            } catch (UnknownHostException e) {
                // Reported here and rethrown, which stops the remaining files.
                this.publishProgress(3, e, Integer.valueOf(0), "unknownHostException：can\'t resolve host");
                throw e;
            } catch (IOException e) {
                cause = e;
                this.publishProgress(3, e, Integer.valueOf(0), e.getMessage());
                retry = false;
            } catch (NullPointerException e) {
                // Runtime failures from the client are wrapped into IOException and thrown after
                // the loop.
                cause = new IOException("NPE in OkHttpClient" + e.getMessage());
                retry = false;
            } catch (Exception e) {
                cause = new IOException("Exception" + e.getMessage());
                retry = false;
            }
        }


        // Rethrows the saved failure so that doInBackground abandons the remaining requests.
        if (cause != null) {
            throw cause;
        } else {
            throw new IOException("未知网络错误");
        }
    }

    public void setCurrentThreadPriority(int priority) {
        Thread.currentThread().setPriority(priority);
    }

    /**
     * @param params params[0] request , params[1] targetUri,params[2] isResume
     */
    @Override
    protected Object doInBackground(Object... params) {
        if (params != null && params.length == 3) {
            // targetUri must be a String array at least as long as the request array, because one
            // index walks both.
            this.targetUri = (String[])params[1];
            this.isResume = (Boolean) params[2];
        }
        // Removed again in onProgressUpdate on any failure or on the last file's success.
        DownloadThreadPoolUtil.filterDowloadThreadPool.activeHandlers.add(this);
        LogUtils.d(TAG,"HttpFilesDownload begin -->");
        this.setCurrentThreadPriority(mPriority);
        try {
            this.publishProgress(UPDATE_START);
            Request[] requests = (Request[]) params[0];
            int index = 0;
            // Files are fetched strictly in order; an exception from any file skips the rest and
            // falls to the catches below.
            for (Request request :requests ) {
                LogUtils.d(TAG,"downloadfile begin-->" + targetUri[index]);
                this.makeRequestWithRetries(request,index);
                LogUtils.d(TAG,"downloadfile finish-->" + targetUri[index]);
                index++;
            }
        } catch (IOException e) {
            LogUtils.d(TAG,"Userstop"+e.getMessage());
            publishProgress(UPDATE_FAILURE, e, 0, e.getMessage());
        } catch (Exception ex) {
            LogUtils.d(TAG,"otherException"+ex.getMessage());
            publishProgress(UPDATE_FAILURE, ex, 0, ex.getMessage());
        }
        // Pool threads are reused, so the normal priority is restored before returning.
        this.setCurrentThreadPriority(5);
        return null;
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        int updateType = Integer.valueOf(String.valueOf(values[0]));
        switch (updateType) {
            case UPDATE_START:
                if (callback != null) {
                    callback.onStart();
                }
                break;
            case UPDATE_SUCCESS:
                if (callback != null) {
                    T entity = (T) values[1];
                    Integer fileIndex = (Integer) values[2];
                    callback.onSuccess(entity, fileIndex);
                    // Only the last file's success unregisters the task. Example: with 3 files,
                    // successes at index 0 and 1 keep it registered, and index 2 removes it.
                    if (fileIndex == fileCount - 1) {
                        try
                        {
                            DownloadThreadPoolUtil.filterDowloadThreadPool.activeHandlers.remove(this);
                        }catch (Exception e) {}
                    }
                }
                break;
            case UPDATE_FAILURE:
                try
                {
                    // A failure at any file unregisters the task at once; an exception from the
                    // removal is ignored.
                    DownloadThreadPoolUtil.filterDowloadThreadPool.activeHandlers.remove(this);
                }catch (Exception e) {}
                if (callback != null) {
                    callback.onFailure((Throwable) values[1],
                            (Integer) values[2], (String) values[3]);
                }
                break;
            case UPDATE_LOADING:
                if (callback != null) {
                    long count = Long.valueOf(String.valueOf(values[1]));
                    long current = Long.valueOf(String.valueOf(values[2]));
                    // The file index comes from the event, and the total is the fileCount fixed at
                    // construction.
                    int index = (Integer)values[3];
                    callback.onLoading(count, current, index, fileCount);
                }
                break;
        }
        super.onProgressUpdate(values);
    }

    public boolean isStop() {
        return mFileEntityHandler.isStop();
    }

    public void stop() {
        mFileEntityHandler.setStop(true);
    }

    private void handleResponse(Response response,int fileIndex) throws IOException {
        T responseBody = null;
        if (response != null && response.isSuccessful()) {
            try {
                if (response != null) {
                    time = SystemClock.uptimeMillis();
                    if (this.targetUri != null) {
                        // fileIndex selects that file's target path and is passed on to the entity
                        // handler.
                        responseBody = (T) mFileEntityHandler.handleEntity(response, this,
                                this.targetUri[fileIndex], this.isResume, fileIndex);
                    }
                }
                publishProgress(UPDATE_SUCCESS, responseBody,fileIndex);
            } catch (Exception e) {
                // Any exception while handling the body is reported with code -101 and an empty
                // message, then rethrown as IOException so the loop stops.
                publishProgress(UPDATE_FAILURE, new Exception("HandleEntity Exception"), -101, "");
                throw new IOException("HandleEntity Exception");
            }
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append("response status error code:");
            builder.append(response.code());
            // With resume on, a 416 status adds a hint to the message.
            if (response.code() == 416 && isResume == true) {
                builder.append(" \n ");
                builder.append("maybe you have download complete.");
            }
            publishProgress(UPDATE_FAILURE, new IOException(), response.code(), builder.toString());
            // Example: a 404 publishes "response status error code:404" with code 404, then throws
            // "StatusCode Error:404", ending the loop.
            throw new IOException("StatusCode Error:" + response.code());

        }
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof HttpFilesHandler) {
            final HttpFilesHandler<?> other = (HttpFilesHandler<?>) o;
            // Returns false when either side has a null or empty URL array. Otherwise only the
            // first URLs are compared, so {a, b} and {a, c} count as equal. When the first URLs
            // differ, the result falls back to super.equals.
            if (downloadUrl == null || downloadUrl.length == 0) {
                return false;
            }
            if (other.downloadUrl == null || other.downloadUrl.length == 0) {
                return false;
            }
            if(TextUtils.equals(this.downloadUrl[0], other.downloadUrl[0])) {
                return true;
            }
        }
        return super.equals(o);
    }

    public String[] getDownloadUrl() {
        return this.downloadUrl;
    }

    @Override
    public void callBack(long count, long current, boolean mayComplete,int index) {
        // Throttled as in the single-file task: an event flagged mayComplete always passes, and
        // any other passes only once callback.getRate() milliseconds have elapsed since the last
        // one. Each event carries the index of the file being written.
        if (callback != null && callback.isProgress()) {
            if (mayComplete) {
                publishProgress(UPDATE_LOADING, count, current, index);
            } else {
                long currentTime = SystemClock.uptimeMillis();
                if (currentTime - time >= callback.getRate()) {
                    time = currentTime;
                    publishProgress(UPDATE_LOADING, count, current, index);
                }
            }
        }
    }

    /**
     * An AsyncTask executes only once, so a new task is built that shares the same URL array,
     * client, callback and resume flag. The target paths arrive again through the execute params.
     */
    public static HttpFilesHandler<File> newInstanceAsyncTask(final HttpFilesHandler<File> handler) {
        return new HttpFilesHandler<>(handler.getDownloadUrl(), handler.getClient(),
                handler.getCallback(), handler.isResume());
    }

    public boolean isResume() {
        return isResume;
    }

    public void setResume(boolean resume) {
        isResume = resume;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public void setDownloadUrl(String[] downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public FileDownloadFinishCallBack<T> getCallback() {
        return callback;
    }
}
