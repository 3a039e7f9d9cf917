/*
 * Runs one HTTP download as an Android AsyncTask and reports it to a FileDownloadFinishCallBack on
 * the main thread. doInBackground reads the request, target path and resume flag from its params
 * and registers the task in the element pool's active list. It then calls makeRequestWithRetries,
 * which executes the OkHttp call and hands a successful response to FileEntityHandler. Progress
 * from the entity handler comes back through callBack and is throttled there. Each event goes out
 * via publishProgress as an integer type code followed by its payload, which onProgressUpdate
 * decodes into onStart, onLoading, onSuccess or onFailure.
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

public class HttpFileHandler<T> extends AsyncTask<Object, Object, Object> implements FileProgressCallBack {
    private static final String TAG = HttpFileHandler.class.getSimpleName();
    /**
     * Holds the stop flag and receives each successful response together with the target path,
     * with this task passed as its progress listener.
     */
    private final FileEntityHandler mFileEntityHandler = new FileEntityHandler();

    /**
     * Counts failed attempts in makeRequestWithRetries and is never reset, so the retry budget
     * covers the task's whole life.
     */
    private int executionCount;
    /**
     * Type codes placed in values[0] of publishProgress; the payloads that follow are: START
     * nothing, LOADING the total and current counts, FAILURE a Throwable, an Integer code and a
     * message, and SUCCESS the result entity.
     */
    private static final int UPDATE_START = 1;
    private static final int UPDATE_LOADING = 2;
    private static final int UPDATE_FAILURE = 3;
    private static final int UPDATE_SUCCESS = 4;
    private final OkHttpClient client;
    private final FileDownloadFinishCallBack<T> callback;
    private String downloadUrl;
    private String targetUri;
    private boolean isResume;
    /**
     * Uptime in milliseconds of the last published progress event, used by callBack to throttle
     * updates.
     */
    private long time;
    /**
     * Thread priority applied to the pool thread while doInBackground runs; 5 is the normal Java
     * thread priority.
     */
    private int mPriority = 5;

    /**
     * The resume flag given here is overridden by params[2] when the task is executed with three
     * params.
     */
    public HttpFileHandler(final String downloadUrl, final OkHttpClient client, final FileDownloadFinishCallBack<T> callback, boolean isResume) {
        this.executionCount = 0;
        this.targetUri = null;
        this.isResume = true;
        this.downloadUrl = downloadUrl;
        this.client = client;
        this.callback = callback;
        this.isResume = isResume;
    }

    private void setPrority(int priority) {
        this.mPriority = priority;
    }

    /**
     * Returns normally after one response has been handled, or with no request made or no response
     * handled when the task is cancelled before or after the call.
     */
    private void makeRequestWithRetries(Request request) throws IOException {
        boolean retry = true;
        File file = new File(this.targetUri);
        if(this.isResume && this.targetUri != null && file.isFile() && file.exists()) {
           file.length();
        }

        while(retry) {
            try {
                if(!this.isCancelled()) {
                    Response response = this.client.newCall(request).execute();
                    if(!this.isCancelled()) {
                        this.handleResponse(response);
                    }
                }
                return;
            } catch (UserStopException e) {
                if(e != null) {
                    throw e;
                } else {
                    throw new IOException("未知网络错误");
                }
            } catch (UnknownHostException e) {
                // An unresolvable host is reported as a failure and not retried, and the method
                // returns normally, so doInBackground publishes nothing more.
                this.publishProgress(3, e, Integer.valueOf(0), "unknownHostException：can\'t resolve host");
                return;
            } catch (IOException e) {
                // A failure is published only when no attempt is left; one second attempt is made.
                retry = this.executionCount++ < 1;
                if (!retry) {
                    this.publishProgress(3, e, Integer.valueOf(0), e.getMessage());
                }
            } catch (NullPointerException e) {
                // Other runtime failures from the client are wrapped into IOException so that
                // doInBackground reports them through its single failure path.
                throw new IOException("NPE in OkHttpClient" + e.getMessage());
            } catch (Exception e) {
                throw new IOException("Exception" + e.getMessage());
            }
        }
    }

    public void setCurrentThreadPriority(int priority) {
        Thread.currentThread().setPriority(priority);
    }

    /**
     *
     * @param params
     *            params[0] request , params[1] targetUri,params[2] isResume
     */
    @Override
    protected Object doInBackground(Object... params) {
        if (params != null && params.length == 3) {
            // String.valueOf turns a null target into the text "null", not into a null reference.
            this.targetUri = String.valueOf(params[1]);
            this.isResume = (Boolean) params[2];
        }
        ((DownloadThreadPoolUtil.elementDowloadThreadPool).getActiveHandleList()).add(this);
        LogUtils.d(TAG,"HttpHandler onBackGroundThread ->" + Thread.currentThread());
        this.setCurrentThreadPriority(mPriority);
        try {
            this.publishProgress(UPDATE_START);
            this.makeRequestWithRetries((Request) params[0]);
            LogUtils.d("","Userstop no");
        } catch (IOException e) {
            LogUtils.d("","Userstop"+e.getMessage());
            publishProgress(UPDATE_FAILURE, e, 0, e.getMessage());
        }
        // Pool threads are reused, so the normal priority is restored before the thread is given
        // back.
        this.setCurrentThreadPriority(5);
        return null;
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        // Parsing the text form accepts the type code whatever boxed type it arrived as.
        int updateType = Integer.valueOf(String.valueOf(values[0]));
        LogUtils.d("","handleProgress -->"+ updateType);
        switch (updateType) {
            case UPDATE_START:
                if (callback != null) {
                    callback.onStart();
                }
                break;
            case UPDATE_SUCCESS:
                DownloadThreadPoolUtil.elementDowloadThreadPool.activeHandlers.remove(this);
                if (callback != null) {
                    T entity = (T) values[1];
                    callback.onSuccess(entity, 0);
                }
                break;
            case UPDATE_FAILURE:
                DownloadThreadPoolUtil.elementDowloadThreadPool.activeHandlers.remove(this);
                if (callback != null) {
                    callback.onFailure((Throwable) values[1],
                            (Integer) values[2], (String) values[3]);
                }
                break;
            case UPDATE_LOADING:
                if (callback != null) {
                    long count = Long.valueOf(String.valueOf(values[1]));
                    long current = Long.valueOf(String.valueOf(values[2]));
                    // A single-file task always reports file index 0 out of 1 file.
                    int index = 0;
                    int fileCount = 1;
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

    private void handleResponse(Response response) throws IOException {
        T responseBody = null;

        if (response != null && response.isSuccessful()) {
            if (response != null) {
                // Starts the throttle window, so the first progress event not flagged as possibly
                // complete is published only after one full rate interval.
                time = SystemClock.uptimeMillis();
                if (this.targetUri != null) {
                    responseBody = (T) mFileEntityHandler.handleEntity(response, this,
                            this.targetUri, this.isResume,0);
                }
            }
            publishProgress(UPDATE_SUCCESS, responseBody);
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append("response status error code:");
            builder.append(response.code());
            // HTTP 416 means the requested range cannot be satisfied; with resume on, the message
            // adds a hint. Example: status 416 yields "response status error code:416" followed by
            // the hint.
            if (response.code() == 416 && isResume == true) {
                builder.append(" \n ");
                builder.append("maybe you have download complete.");
            }

            // This path publishes the failure itself with the HTTP status as the code, and returns
            // without throwing.
            publishProgress(UPDATE_FAILURE, new IOException(), response.code(), builder.toString());
        }
    }

    @Override
    public boolean equals(Object o) {
        // Two tasks are equal when their URLs match by TextUtils.equals, which also treats two
        // nulls as equal.
        if (o instanceof HttpFileHandler) {
            final HttpFileHandler<?> other = (HttpFileHandler<?>) o;
            return TextUtils.equals(this.downloadUrl, other.downloadUrl);
        }
        return super.equals(o);
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    @Override
    public void callBack(long count, long current, boolean mayComplete,int index) {
        // Nothing is published unless the callback asks for progress. Example: with a rate of 500
        // ms and time at 1000, a call at 1300 is dropped, while one at 1600 is published and moves
        // time to 1600. A call flagged mayComplete always goes through.
        if (callback != null && callback.isProgress()) {
            if (mayComplete) {
                publishProgress(UPDATE_LOADING, count, current);
            } else {
                long currentTime = SystemClock.uptimeMillis();
                if (currentTime - time >= callback.getRate()) {
                    time = currentTime;
                    publishProgress(UPDATE_LOADING, count, current);
                }
            }
        }
    }

    /**
     * An AsyncTask executes only once, so a new task is built from the same URL, client, callback
     * and resume flag. The target path and priority are not copied; the target arrives again
     * through the execute params.
     */
    public static HttpFileHandler<File> newInstanceAsyncTask(final HttpFileHandler<File> handler) {
        return new HttpFileHandler<>(handler.getDownloadUrl(), handler.getClient(),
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

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public FileDownloadFinishCallBack<T> getCallback() {
        return callback;
    }
}
