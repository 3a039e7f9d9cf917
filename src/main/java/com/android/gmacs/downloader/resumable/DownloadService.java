/*
 * Runs resumable HTTP downloads as an Android service. onStartCommand reads an "action" string and
 * a Parcelable "request" from each intent, then starts, pauses or cancels that request, and each
 * started request runs as a DownloadTask on a shared thread pool. Static maps keyed by Request
 * hold the shared state: listeners for callbacks, states and isExists to mark a live task,
 * errorlisteners for failed requests waiting to be retried, and cancelAutoRecoveryDownloadRequests
 * for requests kept out of retry. A task either fetches the whole file, resumes with a Range
 * header from the file's current length, or reports success when the file already has its recorded
 * length; saveFile then streams to disk, reports progress, and stops when the request leaves
 * states. Results are written to DownloadStateMemDB and, through DBHandler, to DownloadDBHelper;
 * init must run before the service is created for its pool settings to apply.
 */
package com.android.gmacs.downloader.resumable;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;

import com.common.gmacs.utils.CloseUtil;
import com.common.gmacs.utils.GLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadService extends Service {

    /**
     * Also used as the tag for both wake locks and for most log lines.
     */
    private static final String TAG = DownloadService.class.getSimpleName();
    //下载线程数
    private static int corePoolSize = 4;
    /**
     * These pool defaults are replaced by init only when its arguments are positive, and onCreate
     * reads them once. Because the work queue is an unbounded LinkedBlockingDeque, the pool never
     * grows past corePoolSize, so requests beyond that count wait in the queue.
     */
    private static int maximumPoolSize = 4;
    /**
     * Because onCreate calls allowCoreThreadTimeOut(true), this timeout also applies to core
     * threads, so an idle pool ends up with no threads.
     */
    private static long keepAliveTime = 10;
    private static TimeUnit unit = TimeUnit.SECONDS;
    /**
     * Null until onCreate builds it. Each onCreate replaces it, and onDestroy shuts it down.
     */
    private static ThreadPoolExecutor sExecutor = null;
    //保存监听器
    private static HashMap<Request, DownloadListener> listeners = new HashMap<>();
    /**
     * Holds false for each request that has a live task, but only the key's presence is read:
     * saveFile treats a missing key as a pause signal on its next chunk.
     */
    private static HashMap<Request, Boolean> states = new HashMap<>();
    /**
     * Guards against running two tasks for one request. download and downloadAgain check it, and
     * onDestroy walks it to report the tasks it interrupts.
     */
    private static HashSet<Request> isExists = new HashSet<>();
    /**
     * retry skips any request in this set, and saveFile's failure path does not queue it. The mark
     * is dropped on success, on pause, and on a failure that is not queued.
     */
    private static HashSet<Request> cancelAutoRecoveryDownloadRequests = new HashSet<>();
    //保存出错的任务
    private static ConcurrentHashMap<Request, DownloadListener> errorlisteners = new ConcurrentHashMap<>();
    /**
     * Placeholder listener that unRegisterListener stores in errorlisteners, because a
     * ConcurrentHashMap cannot hold a null value. retry later passes it to registerListener as
     * that request's listener.
     */
    private static DownloadListener unRegisterListenerTag = new DownloadListenerWrap();

    /**
     * Set only through init. When true, onCreate registers the connectivity receiver and
     * saveFile's failure path may queue the request for retry.
     */
    private static boolean isSupportAutoRecoveryDownload;
    /**
     * Non-null only when onCreate registered it, so onDestroy unregisters it only in that case.
     */
    private NetworkConnectionChangedReceiver receiver;
    /**
     * Application context captured in onCreate. Worker threads and DBHandler jobs use it for
     * database calls and network checks.
     */
    private Context context;

    private PowerManager powerManager = null;
    /**
     * Partial wake lock held from onCreate until onDestroy. It is separate from the short-lived
     * lock that saveFile holds during each transfer.
     */
    public PowerManager.WakeLock wakeLock = null;

    /**
     * Each argument replaces its default only if it is positive, or non-null for timeUnit. For
     * example, init(0, 6, -1, null, true) keeps corePoolSize 4, keepAliveTime 10 and SECONDS, sets
     * maximumPoolSize to 6, and turns on auto recovery. The pool values only take effect at the
     * next onCreate.
     */
    public static void init(int core, int maximum, long keepAlive, TimeUnit timeUnit, boolean isSupportAutoRecoveryDownload) {
        corePoolSize = core <= 0 ? corePoolSize : core;
        maximumPoolSize = maximum <= 0 ? maximumPoolSize : maximum;
        keepAliveTime = keepAlive <= 0 ? keepAliveTime : keepAlive;
        unit = timeUnit == null ? unit : timeUnit;
        DownloadService.isSupportAutoRecoveryDownload = isSupportAutoRecoveryDownload;
    }

    /**
     * Keeps later failures of this request out of automatic retry, and makes retry skip it if it
     * is already queued. onDestroy clears every such mark.
     */
    public static void cancelAutomaticRecoveryDownload(Request request) {
        cancelAutoRecoveryDownloadRequests.add(request);
    }

    /**
     * If the memory state says finished and DownloadManager still resolves a file path for the
     * URL, the listener gets an immediate onSuccess with code -200, and the request is dropped
     * from every map instead of being stored. In every other case the listener replaces any
     * earlier one. retry calls this before downloadAgain to reattach a failed request's listener.
     */
    public static void registerListener(Request request, DownloadListener listener) {
        if (DownloadStateMemDB.getInstance().getDownloadState(request.url) == DownloadState.finished) {
            if (DownloadManager.getInstance().getFilePathByUrl(request.url) != null) {
                if (listener != null) {
                    Response response = new Response();
                    response.request = request;
                    response.responseCode = -200;
                    listener.onSuccess(response);
                }
                // Clears every per-request entry, so no stale mark keeps the request looking
                // active or queued for retry after this early success.
                DownloadStateMemDB.getInstance().putDownloadState(request.url, DownloadState.finished);
                states.remove(request);
                isExists.remove(request);
                listeners.remove(request);
                errorlisteners.remove(request);
                cancelAutoRecoveryDownloadRequests.remove(request);
            } else {
                listeners.remove(request);
                listeners.put(request, listener);
                GLog.i(TAG, "registerListener: " + listener);
                GLog.i(TAG, "registerListener: " + request.url);
            }
        } else {
            // A request with no memory state, or any state other than finished, just has the
            // listener stored. Tasks look up listeners at each callback, so a listener registered
            // mid-download is used from the next chunk on.
            listeners.remove(request);
            listeners.put(request, listener);
            GLog.i(TAG, "registerListener: " + listener);
            GLog.i(TAG, "registerListener: " + request.url);
        }

    }

    /**
     * Storing null rather than removing the key means a running task finds no listener and skips
     * its callbacks. The sentinel in errorlisteners makes the next retry pass this request to
     * downloadAgain, which either starts it or, if a task is already marked, just drops it from
     * the queue.
     */
    public static void unRegisterListener(Request request) {
        listeners.put(request, null);
        errorlisteners.put(request, unRegisterListenerTag);
        GLog.i(TAG, "unRegisterListener: " + request.url);
    }

    /**
     * Goes through every network from getAllNetworkInfo and returns true at the first connected
     * Wi-Fi network. It returns false if the connectivity service or the list is null.
     */
    public static boolean isWiFiActive(Context inContext) {
        Context context = inContext.getApplicationContext();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getType() == ConnectivityManager.TYPE_WIFI) {
                        if (info[i].isConnected()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true at the first connected network whose type is not Wi-Fi. With only Wi-Fi up it
     * returns false, which is why retry checks isWiFiActive first.
     */
    public static boolean isNetworkActive(Context inContext) {
        Context context = inContext.getApplicationContext();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getType() != ConnectivityManager.TYPE_WIFI) {
                        if (info[i].isConnected()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);
        // Acquired without a timeout, so it stays held until onDestroy releases it.
        wakeLock.acquire();

        GLog.i(TAG, "service onCreate");
        context = getApplicationContext();
        // The pool is built here rather than in a static initializer, so values from an earlier
        // init call apply. With an unbounded queue, execute does not reject work while the pool is
        // running.
        sExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, new LinkedBlockingDeque<Runnable>());
        sExecutor.allowCoreThreadTimeOut(true);
        // Only with auto recovery enabled does a connectivity broadcast lead to retry of failed
        // requests.
        if (isSupportAutoRecoveryDownload) {
            receiver = new NetworkConnectionChangedReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(receiver, intentFilter);
        }

        //清掉无效的正在下载的
        DBHandler.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // Runs through DBHandler with the application context captured a few lines above.
                // The pool was just created, so no task of it can own a row left in the loading
                // state.
                DownloadDBHelper.getInstance().clearLoadingState(context);
            }
        });

        //清空内存中的数据库数据
        DownloadStateMemDB.getInstance().clear();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one with no request or an empty action, is ignored. Any unknown action
        // falls through to the default case and starts the download.
        if (intent != null) {
            final String action = intent.getStringExtra("action");
            final Request request = (Request) intent.getParcelableExtra("request");
            boolean isValid = request != null && !TextUtils.isEmpty(action);
            if (isValid) {
                switch (action) {
                    case "start":
                        download(request);
                        break;
                    case "pause":
                        pause(request);
                        break;
                    case "cancel":
                        cancel(request);
                        break;
                    default:
                        download(request);
                        break;
                }
            }

        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * There are three cases. If no task is marked, the request is marked and a new task is queued.
     * If a task is marked but DownloadManager has no path for the URL, every trace of the URL is
     * deleted and the method calls itself, now taking the first branch. If a task is marked and a
     * path exists, it restarts only when the memory state is null, failed or paused, and otherwise
     * logs and ignores the request.
     */
    private void download(final Request request) {
        if (!isExists.contains(request)) {
            DownloadTask task = new DownloadTask(request);
            // states must be filled before execute, or the task's first chunk could find the key
            // missing and take the pause path.
            states.put(request, false);
            isExists.add(request);
            sExecutor.execute(task);

            GLog.i(TAG, "download: " + request.url);
        } else {
            //应该改成判断文件是否存在
            String path = DownloadManager.getInstance().getFilePathByUrl(request.url);
            if (path == null) {
                isExists.remove(request);
                states.remove(request);
                DownloadStateMemDB.getInstance().delete(request.url);
                DBHandler.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        DownloadDBHelper.getInstance().delete(request.url, context);
                    }
                });
                // isExists was cleared just above, so this call goes straight into the first
                // branch and the recursion stops after one level.
                download(request);
            } else {
                DownloadState downloadState = DownloadStateMemDB.getInstance().getDownloadState(request.url);
                if (downloadState == null || downloadState == DownloadState.failed || downloadState == DownloadState.paused) {
                    isExists.remove(request);
                    states.remove(request);
                    download(request);
                } else {
                    GLog.i(TAG, "Please don't repeat");
                }
            }
        }

    }

    /**
     * Used only by retry. It skips download's file and state checks, and when a task is already
     * marked it just drops the request from errorlisteners. ConcurrentHashMap's iterator tolerates
     * that removal while retry is still looping over the map.
     */
    private void downloadAgain(Request request) {
        if (!isExists.contains(request)) {
            DownloadTask task = new DownloadTask(request);
            states.put(request, false);
            isExists.add(request);
            sExecutor.execute(task);
            GLog.i(TAG, "downloadAgain");
        } else {
            errorlisteners.remove(request);
        }
    }

    /**
     * Does not stop a task directly. Removing the states key makes a running saveFile loop take
     * its pause branch on the next chunk, where it saves the length on disk and the paused state.
     * Removing the listener stops any further callbacks.
     */
    private void pause(Request request) {
        listeners.remove(request);
        states.remove(request);
        isExists.remove(request);
        errorlisteners.remove(request);
        GLog.i(TAG, "pause");
    }

    /**
     * Starts with pause so that a running task stops writing. It then deletes the partial file,
     * the database record and the memory state for the URL, so the next start downloads from
     * scratch.
     */
    private void cancel(final Request request) {
        pause(request);
        File fileDir = new File(request.getFileDir());
        if (fileDir.exists()) {
            File file = new File(fileDir, request.fileName);
            if (file.exists()) {
                file.delete();
            }
        }
        DBHandler.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                DownloadDBHelper.getInstance().delete(request.url, context);
            }
        });
        //更新内存
        DownloadStateMemDB.getInstance().delete(request.url);
        GLog.i(TAG, "cancel");
    }

    @Override
    public void onDestroy() {
        // Cleared first, so a state left over from this run cannot make download treat a request
        // as running after a restart.
        DownloadStateMemDB.getInstance().clear();
        //取消监听
        if (receiver != null) {
            unregisterReceiver(receiver);
        }

        // Released only if still held, then both fields are nulled so they are not reused.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
            powerManager = null;
        }

        // Clearing states means any running saveFile loop takes its pause branch on its next
        // chunk. shutdown does not interrupt running tasks, and tasks still in the queue will
        // still run.
        states.clear();
        cancelAutoRecoveryDownloadRequests.clear();
        //回调告知用户强制杀服务
        if (isExists.size() > 0) {//有任务正常执行才有监听器
            Iterator<Request> iterator = isExists.iterator();
            while (iterator.hasNext()) {
                final Request request = iterator.next();
                DownloadListener listener = listeners.get(request);
                if (listener != null) {
                    Response response = new Response();
                    response.request = request;
                    response.responseCode = -2;
                    listener.onError(response);
                }

                //更新数据库状态为出错
                final String fileDir = request.getFileDir();
                final String fileName = request.fileName;
                final File file = new File(fileDir, fileName);
                DBHandler.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        DownloadDBHelper.getInstance().updateCurrentLength(request.url, file.length(), context);
                    }
                });
                DBHandler.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        DownloadDBHelper.getInstance().updateState(request.url, DownloadState.failed, context);
                    }
                });
                GLog.i(TAG, "onDestroy " + request.toString());
            }
        }
        listeners.clear();
        isExists.clear();
        errorlisteners.clear();
        //关闭线程池
        sExecutor.shutdown();
        GLog.i(TAG, "DownloadService onDestroy");
        super.onDestroy();
    }

    /**
     * One task per start or downloadAgain call. It captures the request's serial number when it is
     * built, so saveFile stops writing if the request later reports a different one. retryCount
     * limits this task to three retry calls in total, however many times it fails.
     */
    private class DownloadTask implements Runnable {
        private Request request;
        private int serialNum;
        private DownloadListener listener;
        /**
         * Counts retry calls made by saveFile's failure path. It is never reset, so a task makes
         * three calls at most.
         */
        private int retryCount = 0;

        public DownloadTask(Request request) {
            this.request = request;
            serialNum = request.getSerialNumber();
        }

        /**
         * Chooses a path from the file on disk and the stored DownloadInfo. With no file, it
         * downloads the whole file. If the file is shorter than the recorded total, it resumes:
         * for a total of 1000 with 400 bytes on disk, it requests bytes=400-. If the lengths are
         * equal, it reports success. If the file is longer, or no record exists, it deletes the
         * file and starts over. A null URL makes the task do nothing.
         */
        @Override
        public void run() {
            if (request.url != null) {
                File fileDir = new File(request.getFileDir());
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                File file = new File(fileDir, request.fileName);
                if (!file.exists()) {
                    downloadNewFile(request);
                } else {
                    DownloadInfo downloadInfo = DownloadManager.getInstance().queryDownloadInfoByUrl(request.url);
                    if (downloadInfo != null) {
                        if (file.length() < downloadInfo.totalLength) {
                            downloadPartFile(request, downloadInfo);
                        } else if (downloadInfo.totalLength == file.length()) {
                            // Success and the cleanup below happen only when a listener is
                            // registered. With no listener, the request stays marked in isExists
                            // and states.
                            listener = listeners.get(request);
                            if (listener != null) {
                                Response response = new Response();
                                response.request = request;
                                response.responseCode = -200;
                                listener.onSuccess(response);
                                //更新内存
                                DownloadStateMemDB.getInstance().putDownloadState(request.url, DownloadState.finished);
                                GLog.i(TAG, "onSuccess: " + request.url);
                                states.remove(request);
                                isExists.remove(request);
                                listeners.remove(request);
                                errorlisteners.remove(request);
                                cancelAutoRecoveryDownloadRequests.remove(request);
                            }
                        } else {
                            // The file is longer than the recorded total, so it cannot be a prefix
                            // of the same resource. It is deleted and fetched again in full.
                            file.delete();
                            DownloadStateMemDB.getInstance().delete(request.url);
                            downloadNewFile(request);
                        }
                    } else {
                        file.delete();
                        DownloadStateMemDB.getInstance().delete(request.url);
                        downloadNewFile(request);
                    }
                }
            }
        }

        /**
         * Sends a GET with a Range header that starts at the current file length. A 206 answer is
         * accepted only if the bytes on disk plus Content-Length equal the recorded total. For
         * example, 400 on disk plus 600 remaining equals 1000, so saveFile appends with a target
         * of 1000. A mismatch, or any other status such as a 200 from a server that ignores Range,
         * discards the partial file and downloads the whole file. An exception reports onError
         * with code -1 and marks the URL failed, but does not queue it for auto recovery.
         */
        private void downloadPartFile(final Request request, DownloadInfo downloadInfo) {
            HttpURLConnection connection = null;
            InputStream inputStream = null;
            GLog.i(TAG, "downloadPartFile");
            try {
                URL url = new URL(request.url);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                // Five-second limits on both connecting and each read. A stalled read throws and
                // ends in the catch below.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                connection.setRequestProperty("Accept-Charset", request.charset);
                // Asks for no compression, so Content-Length counts the raw bytes that are
                // appended to the file.
                connection.setRequestProperty("Accept-Encoding", "identity");

                HttpRequestHeader header = request.httpRequestHeader;
                if (header != null) {
                    // Caller headers are applied after the defaults, so they can override
                    // Accept-Charset or Accept-Encoding.
                    setHeader(connection, header);
                }
                File file = new File(request.getFileDir(), request.fileName);
                // Set after the caller headers, so any Range those headers supplied is overwritten
                // with the real file offset.
                connection.setRequestProperty("Range", "bytes=" + file.length() + "-");
                // getResponseCode opens the connection implicitly, so no explicit connect call is
                // needed here.
                int responseCode = connection.getResponseCode();
                GLog.i(TAG, "downloadPartFile responseCode: " + responseCode);
                if (responseCode == HttpURLConnection.HTTP_PARTIAL) {
                    DBHandler.getInstance().submit(new Runnable() {
                        @Override
                        public void run() {
                            DownloadDBHelper.getInstance().updateState(request.url, DownloadState.loading, context);
                        }
                    });
                    // getContentLength returns -1 when the header is missing. The total check then
                    // fails, and the file is downloaded in full.
                    long contentLength = connection.getContentLength();
                    inputStream = connection.getInputStream();
                    if (downloadInfo.totalLength == (file.length() + contentLength)) {
                        saveFile(file, inputStream, contentLength + file.length());
                    } else {
                        file.delete();
                        DownloadStateMemDB.getInstance().delete(request.url);
                        DBHandler.getInstance().submit(new Runnable() {
                            @Override
                            public void run() {
                                DownloadDBHelper.getInstance().delete(request.url, context);
                            }
                        });
                        downloadNewFile(request);
                    }
                } else {
                    if (file.exists()) {
                        file.delete();
                    }
                    DBHandler.getInstance().submit(new Runnable() {
                        @Override
                        public void run() {
                            DownloadDBHelper.getInstance().delete(request.url, context);
                        }
                    });
                    DownloadStateMemDB.getInstance().delete(request.url);
                    downloadNewFile(request);
                }
            } catch (Exception e) {
                e.printStackTrace();
                GLog.i(TAG, e.getMessage());

                //调回调告知用户出错
                listener = listeners.get(request);
                if (listener != null) {
                    Response response = new Response();
                    response.request = request;
                    response.responseCode = -1;
                    listener.onError(response);
                    GLog.i(TAG, "onError: " + request.url);
                }
                DBHandler.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        DownloadDBHelper.getInstance().updateState(request.url, DownloadState.failed, context);
                    }
                });
                DownloadStateMemDB.getInstance().putDownloadState(request.url, DownloadState.failed);
                states.remove(request);
                isExists.remove(request);
                listeners.remove(request);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                CloseUtil.close(inputStream);
            }
        }

        /**
         * Sends a plain GET. On a 200 answer it stores a DownloadInfo with the total from
         * Content-Length and the loading state, then streams the body through saveFile. Any other
         * status calls onError with that HTTP status as responseCode and drops the request from
         * every map; only the memory state is set to failed here. An exception does the same with
         * code -1.
         */
        private void downloadNewFile(final Request request) {
            HttpURLConnection connection = null;
            InputStream inputStream = null;
            GLog.i(TAG, "downloadNewFile");
            try {
                URL url = new URL(request.url);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                connection.setRequestProperty("Accept-Charset", request.charset);
                connection.setRequestProperty("Accept-Encoding", "identity");

                HttpRequestHeader header = request.httpRequestHeader;
                if (header != null) {
                    setHeader(connection, header);
                }
                File file = new File(request.getFileDir(), request.fileName);
                // Explicit connect before reading the status. The headers above must be set before
                // this call, because request properties cannot be changed once connected.
                connection.connect();
                int responseCode = connection.getResponseCode();
                GLog.i(TAG, "downloadNewFile responseCode: " + responseCode);
                // Only 200 counts as a fresh download. A 206, or any redirect the connection does
                // not follow, takes the error branch.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    long totalLength = connection.getContentLength();
                    final DownloadInfo downloadInfo = new DownloadInfo();
                    // currentLength starts at 0 because run deleted any earlier file before
                    // choosing this path.
                    downloadInfo.currentLength = 0;
                    downloadInfo.totalLength = totalLength;
                    downloadInfo.fileName = request.fileName;
                    downloadInfo.filePath = request.getFileDir();
                    downloadInfo.url = request.url;
                    downloadInfo.state = DownloadState.loading;
                    //保存进度到数据库，其中创建的进度有一个状态值为未完成
                    DBHandler.getInstance().submit(new Runnable() {
                        @Override
                        public void run() {
                            DownloadDBHelper.getInstance().insert(downloadInfo, context);
                        }
                    });
                    GLog.i(TAG, "downloadNewFile totalLength: " + totalLength);

                    inputStream = connection.getInputStream();
                    saveFile(file, inputStream, totalLength);
                } else {
                    //调回调告知用户出错
                    listener = listeners.get(request);
                    if (listener != null) {
                        Response response = new Response();
                        response.request = request;
                        response.responseCode = responseCode;
                        listener.onError(response);
                    }
                    DownloadStateMemDB.getInstance().putDownloadState(request.url, DownloadState.failed);
                    GLog.i(TAG, "onError: " + request.url);
                    states.remove(request);
                    isExists.remove(request);
                    listeners.remove(request);
                    errorlisteners.remove(request);
                    cancelAutoRecoveryDownloadRequests.remove(request);
                }
            } catch (Exception e) {
                e.printStackTrace();
                GLog.i(TAG, e.getMessage());

                //调回调告知用户出错
                listener = listeners.get(request);
                if (listener != null) {
                    Response response = new Response();
                    response.request = request;
                    response.responseCode = -1;
                    listener.onError(response);
                    GLog.i(TAG, "onError: " + request.url);
                }
                DownloadStateMemDB.getInstance().putDownloadState(request.url, DownloadState.failed);
                states.remove(request);
                isExists.remove(request);
                listeners.remove(request);
                errorlisteners.remove(request);
                cancelAutoRecoveryDownloadRequests.remove(request);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                CloseUtil.close(inputStream);
            }
        }

        /**
         * totalLength is the expected final size of the file. If the file already has that size,
         * it reports success without reading the stream. If the file is larger, it deletes it and
         * downloads again. Otherwise it appends 64 KiB chunks while holding a per-transfer partial
         * wake lock. Before each write it checks that the request is still in states and still has
         * the serial number captured by the task; if not, it saves the pause and returns. Any
         * exception ends in the failure path, which may queue the request for auto recovery and
         * then call retry.
         */
        private void saveFile(final File file, InputStream inputStream, long totalLength) {
            FileOutputStream fileOutputStream = null;
            PowerManager.WakeLock wakeLock = null;
            try {
                if (file.length() == totalLength) {
                    // Uses the listener field as the task last set it, not a fresh lookup in
                    // listeners.
                    if (listener != null) {
                        Response response = new Response();
                        response.request = request;
                        response.responseCode = -200;
                        listener.onSuccess(response);
                    }
                    //回调后再更新数据库状态为成功，保存进度到数据库
                    DBHandler.getInstance().submit(new Runnable() {
                        @Override
                        public void run() {
                            DownloadInfo downloadInfo = new DownloadInfo();
                            downloadInfo.totalLength = file.length();
                            downloadInfo.currentLength = file.length();
                            downloadInfo.fileName = request.fileName;
                            downloadInfo.filePath = request.getFileDir();
                            downloadInfo.url = request.url;
                            downloadInfo.state = DownloadState.finished;
                            DownloadDBHelper.getInstance().insert(downloadInfo, context);
                        }
                    });
                    //更新内存
                    DownloadStateMemDB.getInstance().putDownloadState(request.url, DownloadState.finished);
                    states.remove(request);
                    isExists.remove(request);
                    listeners.remove(request);
                    errorlisteners.remove(request);
                    cancelAutoRecoveryDownloadRequests.remove(request);
                } else if (file.length() > totalLength) {
                    file.delete();
                    //更新内存
                    DownloadStateMemDB.getInstance().delete(request.url);
                    DBHandler.getInstance().submit(new Runnable() {
                        @Override
                        public void run() {
                            DownloadDBHelper.getInstance().delete(request.url, context);
                        }
                    });
                    downloadNewFile(request);
                } else {
                    // Acquired only for the streaming branch. The outer finally releases it on
                    // every exit, including the pause return.
                    PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
                    wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);

                    wakeLock.acquire();

                    //更新内存
                    DownloadStateMemDB.getInstance().putDownloadState(request.url, DownloadState.loading);
                    errorlisteners.remove(request);
                    // Records whether this transfer began on Wi-Fi. On a mobile network, retry
                    // only restarts requests where this is false.
                    request.isWifi = isWiFiActive(context);
                    // Append mode puts new bytes after the existing prefix, matching the Range
                    // offset that downloadPartFile sent.
                    fileOutputStream = new FileOutputStream(file, true);
                    // 1024 << 6 is 65536, so each read takes at most 64 KiB.
                    byte[] bytes = new byte[1024 << 6];
                    int len;
                    while ((len = inputStream.read(bytes)) > 0) {
                        // Both conditions are checked per chunk. A pause, cancel or onDestroy
                        // removes the states key, and a changed serial number also stops this
                        // task.
                        if (states.get(request) != null && serialNum == request.getSerialNumber()) {
                            fileOutputStream.write(bytes, 0, len);
                            // Flushing makes file.length() include this chunk, which both the
                            // progress report and the zero-length check below rely on.
                            fileOutputStream.flush();
                            listener = listeners.get(request);
                            if (listener != null) {
                                long currentLength = file.length();
                                // A zero length right after a write means the file was removed
                                // underneath the stream. The IOException sends this into the
                                // failure path.
                                if (currentLength <= 0) {
                                    throw new IOException("file is disappear");
                                }

                                // The logged ratio is current over total. For example, 250 of 1000
                                // bytes logs 0.25.
                                GLog.i("tc",
                                        "totalLength: " + totalLength + " currentLength: " + currentLength + " downloadRatio: " + (1.0 * currentLength / totalLength));
                                listener.onDownloading(totalLength, currentLength);

                            }
                        } else {
                            // The chunk just read is not written, so the saved current length
                            // equals the bytes on disk, and a resume's Range starts exactly there.
                            states.remove(request);//暂停
                            isExists.remove(request);
                            listeners.remove(request);
                            errorlisteners.remove(request);
                            cancelAutoRecoveryDownloadRequests.remove(request);
                            DBHandler.getInstance().submit(new Runnable() {
                                @Override
                                public void run() {
                                    DownloadDBHelper.getInstance().updateCurrentLength(request.url, file.length(), context);
                                }
                            });
                            DBHandler.getInstance().submit(new Runnable() {
                                @Override
                                public void run() {
                                    DownloadDBHelper.getInstance().updateState(request.url, DownloadState.paused, context);
                                }
                            });

                            //更新内存
                            DownloadStateMemDB.getInstance().putDownloadState(request.url, DownloadState.paused);
                            return;
                        }
                    }
                    // The loop ends when read returns zero or less. The listener is looked up
                    // again because it may have changed during the transfer.
                    listener = listeners.get(request);
                    //调回调告知用户下载完成
                    if (listener != null) {
                        Response response = new Response();
                        response.request = request;
                        response.responseCode = -200;
                        listener.onSuccess(response);
                        GLog.i(TAG, "onSuccess: " + request.url);
                    }

                    //回调后再更新数据库状态为成功，保存进度到数据库
                    DBHandler.getInstance().submit(new Runnable() {
                        @Override
                        public void run() {
                            DownloadInfo downloadInfo = new DownloadInfo();
                            downloadInfo.totalLength = file.length();
                            downloadInfo.currentLength = file.length();
                            downloadInfo.fileName = request.fileName;
                            downloadInfo.filePath = request.getFileDir();
                            downloadInfo.url = request.url;
                            downloadInfo.state = DownloadState.finished;
                            DownloadDBHelper.getInstance().insert(downloadInfo, context);
                        }
                    });

                    //更新内存
                    DownloadStateMemDB.getInstance().putDownloadState(request.url, DownloadState.finished);
                    states.remove(request);
                    isExists.remove(request);
                    listeners.remove(request);
                    errorlisteners.remove(request);
                    cancelAutoRecoveryDownloadRequests.remove(request);
                }
            } catch (Exception e) {
                e.printStackTrace();
                GLog.i(DownloadService.class.getSimpleName(), e + " " + e.getMessage());

                //调回调告知用户出错
                listener = listeners.get(request);
                if (listener != null) {
                    Response response = new Response();
                    response.request = request;
                    response.responseCode = -1;
                    listener.onError(response);
                    GLog.i(TAG, "onError: " + request.url);
                }

                DBHandler.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        // Saves the bytes actually on disk, so a later start resumes from there
                        // rather than from zero.
                        DownloadDBHelper.getInstance().updateCurrentLength(request.url, file.length(), context);
                    }
                });

                //更新数据库状态为出错
                DBHandler.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        DownloadDBHelper.getInstance().updateState(request.url, DownloadState.failed, context);
                    }
                });

                //更新内存
                DownloadStateMemDB.getInstance().putDownloadState(request.url, DownloadState.failed);
                states.remove(request);
                isExists.remove(request);
                // A failed request is queued for auto recovery only if recovery is enabled
                // globally and for this request, and the request is not excluded. A queued request
                // keeps its listener in errorlisteners, so the retry can reattach it.
                boolean isContains = cancelAutoRecoveryDownloadRequests.contains(request);
                if (isSupportAutoRecoveryDownload && request.isAutoRecoveryDownload && !isContains) {
                    DownloadListener downloadListener = listeners.remove(request);
                    errorlisteners.put(request, downloadListener);
                } else {
                    cancelAutoRecoveryDownloadRequests.remove(request);
                }
                listeners.remove(request);
                // Waits one second and then calls retry three times, 500 ms apart, on this worker
                // thread. The retries sit in a finally block, so they still run if the first sleep
                // is interrupted. retry only acts when some network is connected.
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                } finally {
                    while (retryCount < 3) {
                        retry(context);
                        retryCount++;
                        try {
                            Thread.sleep(500L);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    }

                }
            } finally {
                // Runs on every exit from saveFile, including the pause return and early success,
                // so the streams are closed and the per-transfer wake lock is released.
                CloseUtil.closeQuietly(fileOutputStream);
                CloseUtil.closeQuietly(inputStream);
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                }
            }
        }


        /**
         * Copies each header in the map onto the connection; a null or empty map adds nothing.
         * Only header names are logged, not their values.
         */
        private void setHeader(HttpURLConnection connection, HttpRequestHeader requestHeader) {
            if (requestHeader != null) {
                Map<String, String> headerMap = requestHeader.getHeaders();
                if (headerMap != null && headerMap.size() > 0) {
                    for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        connection.setRequestProperty(key, value);
                        GLog.i(TAG, "header: " + key);
                    }
                }
            }
        }
    }

    /**
     * Logs each response header name with each of its values, one log line per value.
     */
    private void printHeaders(HttpURLConnection connection) {

        Map<String, List<String>> headerFields = connection.getHeaderFields();
        Set<String> headerFieldsSet = headerFields.keySet();
        Iterator<String> hearFieldsIter = headerFieldsSet.iterator();

        GLog.i(TAG, "map size: " + headerFields.size());

        while (hearFieldsIter.hasNext()) {
            String headerFieldKey = hearFieldsIter.next();
            List<String> headerFieldValue = headerFields.get(headerFieldKey);
            for (String value : headerFieldValue) {
                GLog.i(TAG, "key=" + headerFieldKey + "  value=" + value);
            }
        }
    }

    /**
     * onReceive hands retry to the pool, so the network checks and restarts do not run on the
     * receiver's thread. That job takes a pool slot and waits in the queue behind downloads when
     * all threads are busy.
     */
    public class NetworkConnectionChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            sExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    retry(DownloadService.this.context);
                }
            });
        }
    }

    /**
     * On Wi-Fi, each queued request that is not excluded gets its stored listener back through
     * registerListener and is restarted by downloadAgain; the whole map is then cleared, including
     * excluded entries. On another network, only requests whose last transfer started off Wi-Fi
     * are handled. For example, with A (isWifi true) and B (false) queued on mobile data, only B
     * restarts and A waits for Wi-Fi. With no connection, nothing happens.
     */
    private void retry(Context context) {
        GLog.i(TAG, "retry");
        if (errorlisteners.size() > 0) {
            if (isWiFiActive(context)) {
                GLog.i(TAG, "isWiFiActive");
                for (Map.Entry<Request, DownloadListener> entry : errorlisteners.entrySet()) {
                    Request key = entry.getKey();
                    DownloadListener value = entry.getValue();
                    boolean isContains = cancelAutoRecoveryDownloadRequests.contains(key);
                    if (!isContains) {
                        registerListener(key, value);
                        downloadAgain(key);
                    }
                }
                errorlisteners.clear();
            } else if (isNetworkActive(context)) {
                GLog.i(TAG, "isNetworkActive");
                HashMap<Request, DownloadListener> tmp = new HashMap<>();
                for (Map.Entry<Request, DownloadListener> entry : errorlisteners.entrySet()) {
                    Request key = entry.getKey();
                    if (!key.isWifi) {
                        DownloadListener value = entry.getValue();
                        tmp.put(key, value);
                        boolean isContains = cancelAutoRecoveryDownloadRequests.contains(key);
                        if (!isContains) {
                            registerListener(key, value);
                            downloadAgain(key);
                        }
                    }
                }

                // Entries are collected during the loop and removed afterwards. Every non-Wi-Fi
                // entry is dropped, including excluded ones that were not restarted.
                for (Map.Entry<Request, DownloadListener> entry : tmp.entrySet()) {
                    errorlisteners.remove(entry.getKey());
                }
            }
        }
    }
}
