/*
 * Runs download AsyncTasks on a ThreadPoolExecutor whose core size caps how many run at once, and
 * preempts the oldest active task when a new one would pass that cap. Both execute methods follow
 * the same order: pause activeHandlers[0] and purge the queue if the list is full, start the new
 * handler unless it is already running, with raised priority when it takes the last or a freed
 * slot, and then either restart the preempted task from a copy or report onFailure with code -100.
 * The public download methods build the OkHttp requests and handlers, and pause removes tasks from
 * the shared activeHandlers list.
 */
package com.dortefen.cache.download;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.dortefen.recorder.util.LogUtils;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 说明：提供一个下载线程池，控制线程数量。
 * 
 * 支持暂停
 * 
 */
public class DownloadThreadPool {

    private final static String TAG = DownloadThreadPool.class.getSimpleName();

    /**
     * This and maxConnections are static, so setTimeOut and setMaxConnections on any instance
     * change them for every pool.
     */
    static int socketTimeout = 5000;

    static int maxConnections = 10;

    /**
     * Nothing in this class assigns it, so it stays false and a preempted task is reported as
     * failed rather than restarted.
     */
    private boolean isPreemptedFileTaskInList = false;

    private boolean isPreemptedState = true;

    /**
     * Compared with the size of activeHandlers to decide preemption; the constructor overwrites
     * this default.
     */
    private int maxThreadPoolCount = 3;

    /**
     * NORM_PRIORITY - 1, that is 4, handed to handlers that take the last free slot or a freed
     * one.
     */
    public int currentHighestPriority = Thread.NORM_PRIORITY - 1;

    private final ThreadFactory sNormalThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // The counter starts at 1, so threads are named "OkHttpClient #1", "#2" and so on,
            // each at minimum priority.
            Thread t = new Thread(r, "OkHttpClient" + " #" + mCount.getAndIncrement());
            t.setPriority(Thread.MIN_PRIORITY);
            return t;
        }
    };

    private ThreadPoolExecutor mDownloadThreadPoolExecutor;

    int maxRetries = 1;

    int priority = 5;

    public ArrayList<AsyncTask> activeHandlers = new ArrayList<AsyncTask>();

    public DownloadThreadPool(int threadCount) {
        maxThreadPoolCount = threadCount;
        // With an unbounded LinkedBlockingQueue the executor adds threads past the core size only
        // when the queue is full, so at most threadCount tasks run and the rest wait in the queue.
        mDownloadThreadPoolExecutor = new ThreadPoolExecutor(maxThreadPoolCount,
                Integer.MAX_VALUE,
                10,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        // Worker threads are created on first execution, so setting the factory right after
        // construction still covers every worker.
        mDownloadThreadPoolExecutor.setThreadFactory(sNormalThreadFactory);
    }

    public ThreadPoolExecutor getThreadPoolExecutor() {
        return mDownloadThreadPoolExecutor;
    }

    public void LogFileThreadPool() {

        StringBuffer sb = new StringBuffer();
        sb.append("Active:" + mDownloadThreadPoolExecutor.getActiveCount())
                .append("#Complete:" + mDownloadThreadPoolExecutor.getCompletedTaskCount())
                .append("#TaskCount:" + mDownloadThreadPoolExecutor.getTaskCount());

    }

    @TargetApi(11)
    private void executeFileDownload(HttpFileHandler fileHandler, Request request,
            String dirPath,
            boolean binaryData) {

        boolean tempIsPreempted = false;
        AsyncTask preemptedFileTask = null;
        // 检查当前活动线程个数加上当前任务是否超过最大值
        if (getActiveHandleList().size() + 1 > maxThreadPoolCount) {
            // Example: with a cap of 3 and three active handlers, 3 + 1 > 3, so the first entry is
            // paused and removed from the list.
            preemptedFileTask = getFirstActiveHandler();
            pause(preemptedFileTask);
            // cancel marks the task's queued Future as cancelled, and purge removes such entries
            // from the queue so they no longer wait for a thread.
            mDownloadThreadPoolExecutor.purge();
            tempIsPreempted = true;
        }

        // 添加任务
        if (fileHandler.getStatus() != AsyncTask.Status.RUNNING) {
            // Priority is raised after a preemption, or when the new task fills the last slot, for
            // example 2 active handlers under a cap of 3.
            if (tempIsPreempted || getActiveHandleList().size() == maxThreadPoolCount - 1) {
                fileHandler.setCurrentThreadPriority(currentHighestPriority);
            }

            // executeOnExecutor needs API 11; older releases fall back to execute, which runs on
            // AsyncTask's own executor rather than this pool.
            if (Build.VERSION.SDK_INT >= 11) {
                fileHandler.executeOnExecutor(mDownloadThreadPoolExecutor, request, dirPath,
                        true);
            } else {
                fileHandler.execute(request, dirPath, true);
            }
        }

        // 处理被抢占的任务
        if (preemptedFileTask != null && tempIsPreempted) {
            if (preemptedFileTask instanceof HttpFileHandler) {
                // A new task is built from the preempted one because an AsyncTask instance can be
                // executed only once.
                if (isPreemptedFileTaskInList) {
                    // 将被抢占的任务重新加入到任务队列里面
                    AsyncTask asyncTask = HttpFileHandler
                            .newInstanceAsyncTask((HttpFileHandler) preemptedFileTask);
                    if (Build.VERSION.SDK_INT >= 11) {
                        asyncTask.executeOnExecutor(mDownloadThreadPoolExecutor, request, dirPath,
                                true);
                    } else {
                        asyncTask.execute(request, dirPath, true);
                    }
                } else {
                    // Code -100 with "Be Preempted" tells the callback that the task was removed
                    // by preemption rather than by a download error.
                    LogUtils.d("", "LogFileThreadPool-->notify failure");
                    // 通知外层被抢占的任务不在任务里面了
                    ((HttpFileHandler) preemptedFileTask).getCallback().onFailure(new Throwable(),
                            -100,
                            "Be Preempted");
                }
            }
        }
    }

    @TargetApi(11)
    private void executeFilesDownload(HttpFilesHandler fileHandler, Request[] request,
            String[] fileNameList,
            boolean shouldDecompress) {
        // Same preemption, priority and restart steps as executeFileDownload, for a handler that
        // downloads several requests.
        LogUtils.d("", "LogFilesThreadPool activeHandlers" + activeHandlers.size());
        boolean tempIsPreempted = false;
        AsyncTask preemptedFileTask = null;
        // 检查当前活动线程个数加上当前任务是否超过最大值
        if (getActiveHandleList().size() + 1 > maxThreadPoolCount) {
            preemptedFileTask = getFirstActiveHandler();
            pause(preemptedFileTask);
            mDownloadThreadPoolExecutor.purge();
            tempIsPreempted = true;
        }

        // 添加任务
        if (fileHandler.getStatus() != AsyncTask.Status.RUNNING) {
            if (tempIsPreempted || getActiveHandleList().size() == maxThreadPoolCount - 1) {
                fileHandler.setCurrentThreadPriority(currentHighestPriority);
            }

            if (Build.VERSION.SDK_INT >= 11) {
                fileHandler.executeOnExecutor(mDownloadThreadPoolExecutor, request, fileNameList,
                        true);
            } else {
                fileHandler.execute(request, fileNameList, true);
            }
        }

        // 处理被抢占的任务
        if (preemptedFileTask != null && tempIsPreempted) {
            if (preemptedFileTask instanceof HttpFilesHandler) {
                if (isPreemptedFileTaskInList) {
                    // 将被抢占的任务重新加入到任务队列里面
                    AsyncTask asyncTask = HttpFilesHandler
                            .newInstanceAsyncTask((HttpFilesHandler) preemptedFileTask);
                    if (Build.VERSION.SDK_INT >= 11) {
                        asyncTask.executeOnExecutor(mDownloadThreadPoolExecutor, request,
                                fileNameList,
                                true);
                    } else {
                        asyncTask.execute(request, fileNameList, true);
                    }
                } else {
                    LogUtils.d("", "LogFileThreadPool-->notify failure");
                    // 通知外层被抢占的任务不在任务里面了
                    ((HttpFilesHandler) preemptedFileTask).getCallback().onFailure(new Throwable(),
                            -100,
                            "Be Preempted");
                }
            }
        }
    }

    public void setThreadPoolCoreSize(int count) {
        // Counts outside 1 to 3 are ignored, so 5 leaves both the cap and the core size unchanged;
        // the constructor does not check its count.
        if (count >= 1 && count <= 3) {
            maxThreadPoolCount = count;
            mDownloadThreadPoolExecutor.setCorePoolSize(count);
        }
    }

    public ThreadPoolExecutor getFileDownloadThreadPool() {
        return mDownloadThreadPoolExecutor;
    }

    public void onDestroy() {
        // shutdownNow interrupts running workers and drops queued tasks, and the executor takes no
        // new work after it.
        mDownloadThreadPoolExecutor.shutdownNow();
    }

    /**
     * 功能: 获取当前下载文件的任务列表
     * 
     * @return ArrayList<AsyncTask>
     */
    public ArrayList<AsyncTask> getActiveHandleList() {
        return activeHandlers;
    }

    /**
     * Sets the priority of new requests.
     * 
     * @param priority the priority of the request.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setMaxConnections(int maxConnections) {
        this.maxConnections = maxConnections;
    }

    public void setTimeOut(int time) {
        this.socketTimeout = time;
    }

    public AsyncTask downloadFile(final String url, String dirPath, boolean binaryData,
            final FileDownloadFinishCallBack callback) {

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder().url(url).build();

        HttpFileHandler fileHandler = null;

        if (binaryData) {
            if (null == null) {
                fileHandler = new HttpFileHandler(url, client, callback, binaryData);
            }
        } else {
            fileHandler = new HttpFileHandler(url, client, callback, binaryData);
        }

        executeFileDownload(fileHandler, request, dirPath, true);

        LogFileThreadPool();

        // The handler is returned so the caller can later pass it to pause.
        return fileHandler;
    }

    public AsyncTask downloadFiles(final String[] urls, final String[] fileNames,
            boolean shouldDecompress,
            final FileDownloadFinishCallBack callback) {

        // Null arrays or mismatched lengths return null before any request or handler is built.
        if (urls == null || fileNames == null || (urls.length != fileNames.length))
            return null;

        OkHttpClient client = new OkHttpClient();

        Request[] requests = new Request[urls.length];

        for (int i = 0, len = urls.length; i < len; i++) {
            String url = urls[i];
            url.trim();
            try {
                requests[i] = new Request.Builder().url(url).build();
            } catch (Exception e) {
                // A URL that fails to parse gets a fixed fallback request, so requests keeps the
                // length of fileNames and every index stays lined up.
                requests[i] = new Request.Builder().url("https://null").build();
            }
        }

        // The handler gets the raw URL strings, while the built requests reach it through
        // executeFilesDownload.
        HttpFilesHandler filesHandler = new HttpFilesHandler(urls, client, callback,
                shouldDecompress);

        executeFilesDownload(filesHandler, requests, fileNames, true);

        LogFileThreadPool();

        return filesHandler;
    }

    public AsyncTask downloadFile(String url, String dirPath, FileDownloadFinishCallBack callback) {

        return downloadFile(url, dirPath, false, callback);
    }

    /**
     * 说明：暂停某个下载任务 如果有后面的任务加入，会暂停当前任务，执行优先级最高的任务
     */
    public void pause(AsyncTask downloadingTask) {
        if (downloadingTask == null) {
            return;
        }
        // stop runs before cancel(true), which also interrupts the worker thread if the task is
        // already running.
        if (downloadingTask instanceof HttpFileHandler) {
            ((HttpFileHandler) downloadingTask).stop();
        }
        if (downloadingTask instanceof HttpFilesHandler) {
            ((HttpFilesHandler) downloadingTask).stop();
        }
        downloadingTask.cancel(true);
        try {
            // Removal frees a slot in the list that the preemption checks count; errors from
            // removal are ignored.
            if (activeHandlers != null && activeHandlers.contains(downloadingTask)) {
                activeHandlers.remove(downloadingTask);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 功能: 除最后加入的任务外，暂停其他所有任务
     */
    public void pauseOthers() {
        if (activeHandlers == null) {
            return;
        }
        // pause() removes the task from activeHandlers, so iterate over a copy
        ArrayList<AsyncTask> current = new ArrayList<AsyncTask>(activeHandlers);
        // Example: with three tasks, indices 0 and 1 are paused and the last stays; with one task
        // or none the loop does not run.
        for (int i = 0; i < current.size() - 1; i++) {
            pause(current.get(i));
        }
    }

    /**
     * 功能: 暂停所有当前任务
     */
    public void pauseAll() {
        if (activeHandlers == null) {
            return;
        }
        // pause() removes the task from activeHandlers, so iterate over a copy
        for (AsyncTask current : new ArrayList<AsyncTask>(activeHandlers)) {
            pause(current);
        }
    }

    /**
     * 功能: 获取第一个活动任务
     * 
     * @return AsyncTask
     */
    public AsyncTask getFirstActiveHandler() {
        if (activeHandlers == null) {
            return null;
        }
        if (activeHandlers.size() > 0) {
            // Index 0 is the task the execute methods preempt when the list is full.
            return activeHandlers.get(0);
        } else {
            return null;
        }
    }
}
