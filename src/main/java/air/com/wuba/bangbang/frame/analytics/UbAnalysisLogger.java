/*
 * Collects three streams of log entries: behaviour events, errors and seller events. Each log call
 * buffers its entry in memory, reads the channel's file, and starts an upload when the file
 * already holds enough entries. It also uploads when enough entries are buffered and more than a
 * minute has passed since the last upload. An upload flushes the buffer into the file, gzips the
 * file and sends it through RemoteApi. Success deletes the gzip and removes just the uploaded
 * entries. Per-channel flags hold back a second upload while one is running. Behaviour entries are
 * also stamped with the latest location fix.
 */
package air.com.wuba.bangbang.frame.analytics;

import static air.com.wuba.bangbang.frame.analytics.TrackingEvents.ANALYSIS_FILE;
import static air.com.wuba.bangbang.frame.analytics.TrackingEvents.ANALYSIS_UPLOAD_PATH;
import static air.com.wuba.bangbang.frame.analytics.TrackingEvents.ERROR_FILE;
import static air.com.wuba.bangbang.frame.analytics.TrackingEvents.ERROR_UPLOAD_PATH;
import static air.com.wuba.bangbang.frame.analytics.TrackingEvents.SELLER_FILE;
import static air.com.wuba.bangbang.frame.analytics.TrackingEvents.SELLER_UPLOAD_PATH;

import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.frame.bean.User;
import air.com.wuba.bangbang.frame.datasource.remote.RemoteApi;
import air.com.wuba.bangbang.frame.datasource.remote.callback.RetrofitSubscriber;
import air.com.wuba.bangbang.frame.datasource.remote.network.ApiException;
import com.dortefen.bangbang.uicomponents.util.LogUtils;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class UbAnalysisLogger extends BasePresenter {
    /**
     * Created by the first getInstance call; contexts passed to later calls are ignored.
     */
    private static UbAnalysisLogger sInstance;
    private String TAG = "UBAnalysis";
    private String sellerTag = "logSeller";
    private String errorTag = "logError";

    /**
     * Each list holds the entries logged since the last flush. ensureList creates it lazily and
     * flushLogs empties it.
     */
    private List<JSONObject> analysisLogs;
    private List<JSONObject> sellerLogs;
    private List<JSONObject> errorLogs;

    /**
     * lastUploadTime starts at 0 unless setLastUploadTime is called. The first time check in
     * logEvent therefore passes at once, because (now - 0) / 1000 is far above 60.
     */
    private long lastLogTime;
    private long lastUploadTime;

    /**
     * Times of the newest error and seller entries. They are measured against lastErrorUploadTime
     * and lastSellerUploadTime.
     */
    private long lastErrorLogTime;
    private long lastSellerLogTime;

    private User currentUser;

    public UbAnalysisLogger(Context context) {
        // Only the application context is kept, so the long-lived singleton holds no shorter-lived
        // context. The location client is prepared here and started later by flushLogs.
        mContext = context.getApplicationContext();
        initLocation();
    }

    public static synchronized UbAnalysisLogger getInstance(Context Context) {
        if (sInstance == null) {
            sInstance = new UbAnalysisLogger(Context);
        }
        return sInstance;
    }

    public LocationClient getLocationClient() {
        return locationClient;
    }

    /**
     * the Time when you UPLOAD the LOG. Initialise to ZERO
     *
     * @param lastUploadTime the lastUploadTime to set
     */
    public void setLastUploadTime(long lastUploadTime) {
        this.lastUploadTime = lastUploadTime;
    }

    /**
     * the begin Time used by getElapsedTime. Initialise to ZERO
     *
     * @param startTime the StartTime to set
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * the seconds gone since the start time, or 0 if it can not be computed.
     */
    public long getElapsedTime() {
        try {
            // Drops the last three digits of the millisecond difference to get whole seconds:
            // 12345 ms gives "12". Under 1000 ms the substring is empty and parsing fails. A
            // negative difference such as -5 makes substring throw. Both cases return 0.
            String time = String.valueOf(System.currentTimeMillis() - startTime);
            elapsedTime = Long.parseLong(time.substring(0, time.length() - 3));
        } catch (Exception e) {
            elapsedTime = 0;
        }

        return elapsedTime;
    }

    /**
     * 针对一次行为的日志提交
     *
     * @param context      使用logEvent方法的Context
     * @param clickName    点击事件名称
     * @param pageName     页面名称
     * @param privicename  分类1名称
     * @param secondname   分类2名称
     * @param priviceid    分类1id
     * @param currentPage  当前页
     * @param preSessionId 前一session的uuid
     * @param preSource    前一session的source
     */
    public void logEvent(Context context, String clickName, String pageName,
                         String privicename, String secondname, String priviceid,
                         String currentPage, String preSessionId, String preSource) {
        // Only this channel stamps lastLogTime, which becomes lastUploadTime when an upload
        // succeeds.
        lastLogTime = System.currentTimeMillis();
        OperateLogPayload mOperateLogPayload = new OperateLogPayload(context,
                clickName, pageName, privicename, secondname,
                priviceid, currentPage, preSessionId, preSource);
        JSONObject jsonPayLoad = mOperateLogPayload.toJson();
        Log.d(TAG, jsonPayLoad.toString());
        analysisLogs = ensureList(analysisLogs);
        analysisLogs.add(jsonPayLoad);

        // The file is read again on every call, and its length alone decides the first branch. For
        // example, 15 stored entries start an upload no matter how many are buffered.
        JSONArray jsonArray = LogFileStore.readJsonArray(mContext, ANALYSIS_FILE);
        if (jsonArray.length() >= 15 && !uploadingAnalysis) {
            uploadAnalysis(mContext, ANALYSIS_FILE, ANALYSIS_UPLOAD_PATH,
                    jsonArray);
        } else if ((lastLogTime - lastUploadTime) / 1000 > 60
                && analysisLogs.size() >= 15) {
            // This branch runs when the first one did not, more than 60 s have passed and at least
            // 15 entries are buffered. During an upload, the buffer is only appended to the file,
            // behind the entries being sent.
            if (uploadingAnalysis) {
                flushLogs(mContext, ANALYSIS_FILE, jsonArray, analysisLogs, true);
            } else {
                uploadAnalysis(mContext, ANALYSIS_FILE, ANALYSIS_UPLOAD_PATH,
                        jsonArray);
            }
        }
    }

    /**
     * 写入错误日志
     */
    public void logError(Context context, Map errorMaps) {
        // The first error opens the 60 s window. The time branch therefore waits a minute after
        // that error, unlike the behaviour channel, which can pass at once.
        if (lastErrorUploadTime == 0) {
            lastErrorUploadTime = System.currentTimeMillis();
        }

        lastErrorLogTime = System.currentTimeMillis();

        JSONObject json = ParamsBuilder.buildCommonParams(context, errorMaps);
        Log.d(errorTag, json.toString());
        errorLogs = ensureList(errorLogs);
        errorLogs.add(json);

        JSONArray jsonArray = LogFileStore.readJsonArray(context, ERROR_FILE);
        // The error and seller channels use a threshold of 5 instead of 15. They pass false to
        // flushLogs, so their entries get no location or userId.
        if (jsonArray.length() >= 5 && !uploadingError) {
            uploadErrors(context, ERROR_FILE, ERROR_UPLOAD_PATH, jsonArray);
        } else if ((lastErrorLogTime - lastErrorUploadTime) / 1000 > 60
                && errorLogs.size() >= 5) {
            if (uploadingError) {
                flushLogs(context, ERROR_FILE, jsonArray, errorLogs, false);
            } else {
                uploadErrors(context, ERROR_FILE, ERROR_UPLOAD_PATH, jsonArray);
            }
        }
    }

    /**
     * 写入卖家行为日志
     *
     * @param context
     * @param sellerMaps
     */
    public void logSellerEvent(Context context, Map sellerMaps) {
        // Follows the same flow as logError, using the seller file, flag and timers.
        if (lastSellerUploadTime == 0) {
            lastSellerUploadTime = System.currentTimeMillis();
        }
        lastSellerLogTime = System.currentTimeMillis();
        JSONObject json = ParamsBuilder.buildCommonParams(context, sellerMaps);
        Log.d(sellerTag, json.toString());
        sellerLogs = ensureList(sellerLogs);
        sellerLogs.add(json);
        JSONArray jsonArray = LogFileStore.readJsonArray(context, SELLER_FILE);
        if (jsonArray.length() >= 5 && !uploadingSeller) {
            uploadSeller(context, SELLER_FILE, SELLER_UPLOAD_PATH, jsonArray);
        } else if ((lastSellerLogTime - lastSellerUploadTime) / 1000 > 60
                && sellerLogs.size() >= 5) {
            if (uploadingSeller) {
                flushLogs(context, SELLER_FILE, jsonArray, sellerLogs, false);
            } else {
                uploadSeller(context, SELLER_FILE, SELLER_UPLOAD_PATH, jsonArray);
            }
        }
    }

    private List<JSONObject> ensureList(List<JSONObject> list) {
        // Returns the given list when it exists, so callers must store the result back into their
        // field.
        return list == null ? new ArrayList<JSONObject>() : list;
    }

    /**
     * Set while an upload is in progress. They are cleared on an early return, on success and on
     * failure.
     */
    private boolean uploadingAnalysis = false;
    private boolean uploadingError = false;
    /**
     * Zero means the error or seller window has not started yet; the first log call of the channel
     * sets it.
     */
    private long lastErrorUploadTime = 0;
    private boolean uploadingSeller = false;
    private long lastSellerUploadTime = 0;

    private void uploadAnalysis(final Context context, final String fileName,
                                final String uploadFileName, final JSONArray jsonArray) {

        // This flag is set before subscribing. uploadErrors and uploadSeller set theirs only once
        // the source runs.
        uploadingAnalysis = true;

        Observable<?> analysisObservable = Observable.create(
                new Observable.OnSubscribe<Map<String, File>>() {
                    @Override
                    public void call(Subscriber<? super Map<String, File>> subscriber) {
                        // Flushing appends the buffer to jsonArray itself. Its length afterwards
                        // counts both the file entries and the flushed buffer, and dropUploaded
                        // relies on that count.
                        flushLogs(context, fileName, jsonArray, analysisLogs, true);
                        // An empty or missing file ends the source without emitting, so no request
                        // is made.
                        if (!LogFileStore.hasContent(mContext.getFilesDir() + "/"
                                + fileName)) {
                            uploadingAnalysis = false;
                            return;
                        }
                        if (!LogFileStore.copyFile(context, fileName,
                                uploadFileName)) {
                            uploadingAnalysis = false;
                            return;
                        }
                        // The map key names the upload part. flatMap then adds "os" and hands the
                        // map to RemoteApi.
                        Map<String, File> subscriberMap = new HashMap<>();
                        String filePath = mContext.getFilesDir()
                                + uploadFileName;
                        subscriberMap.put("uploadLog", new File(filePath));
                        subscriber.onNext(subscriberMap);
                    }
                }).flatMap(new Func1<Map, Observable<?>>() {
            @Override
            public Observable<?> call(Map mapLog) {
                mapLog.put("os", "ANDROID");
                return RemoteApi.getInstance(mContext).uploadLog(mapLog);
            }
        });

        subscribe(analysisObservable, new RetrofitSubscriber() {
            @Override
            public void onData(Object result) {
                onSuccess((String) result);
            }

            public void onSuccess(String bean) {
                LogUtils.logDebug("uploadLog", "uploadLog-->" + bean);
                // The gzip copy and the uploaded entries of the source file are removed only on
                // success; entries flushed during the upload are kept. After a failure the merged
                // file stays and is uploaded again next time.
                LogFileStore.deleteFile(context, uploadFileName);
                dropUploaded(context, fileName, jsonArray.length());
                // The newest behaviour log time is used instead of the clock, so the 60 s check in
                // logEvent measures from that entry.
                lastUploadTime = lastLogTime;
                uploadingAnalysis = false;
            }

            @Override
            public void onFailure(ApiException e) {
                LogUtils.logDebug("uploadLog", "uploadLog-->" + e.getMessage());
                uploadingAnalysis = false;
            }
        });
    }

    /**
     * Runs the same pipeline as uploadAnalysis for the error file, with part key "uploadLog_error"
     * and RemoteApi.uploadErrorLog.
     */
    private void uploadErrors(final Context context, final String fileName,
                              final String uploadFileName, final JSONArray jsonArray) {

        Observable<?> analysisObservable = Observable.create(
                new Observable.OnSubscribe<Map<String, File>>() {
                    @Override
                    public void call(Subscriber<? super Map<String, File>> subscriber) {
                        uploadingError = true;
                        flushLogs(context, fileName, jsonArray, errorLogs, false);
                        if (!LogFileStore.hasContent(context.getFilesDir()
                                + "/" + fileName)) {
                            uploadingError = false;
                            return;
                        }
                        if (!LogFileStore.copyFile(context, fileName,
                                uploadFileName)) {
                            uploadingError = false;
                            return;
                        }
                        Map<String, File> subscriberMap = new HashMap<>();
                        String filePath = mContext.getFilesDir()
                                + uploadFileName;
                        subscriberMap.put("uploadLog_error", new File(filePath));
                        subscriber.onNext(subscriberMap);
                    }

                }).flatMap(new Func1<Map, Observable<?>>() {
            @Override
            public Observable<?> call(Map mapLog) {
                mapLog.put("os", "ANDROID");
                return RemoteApi.getInstance(context).uploadErrorLog(mapLog);
            }
        });

        subscribe(analysisObservable, new RetrofitSubscriber() {
            @Override
            public void onData(Object result) {
                onSuccess((String) result);
            }

            public void onSuccess(String bean) {
                LogUtils.logDebug("uploadLog", "uploadLog-->" + bean);
                LogFileStore.deleteFile(context, uploadFileName);
                dropUploaded(context, fileName, jsonArray.length());
                // Restarts the error window from the current clock, unlike uploadAnalysis.
                lastErrorUploadTime = System.currentTimeMillis();
                uploadingError = false;
            }

            @Override
            public void onFailure(ApiException e) {
                LogUtils.logDebug("uploadLog", "uploadLog-->" + e.getMessage());
                uploadingError = false;
            }
        });
    }

    /**
     * Seller counterpart of uploadErrors, with part key "uploadLog_seller" and
     * RemoteApi.uploadSellerLog.
     */
    private void uploadSeller(final Context context, final String fileName,
                              final String uploadFileName, final JSONArray jsonArray) {

        Observable<?> analysisObservable = Observable.create(
                new Observable.OnSubscribe<Map<String, File>>() {
                    @Override
                    public void call(Subscriber<? super Map<String, File>> subscriber) {
                        uploadingSeller = true;
                        flushLogs(context, fileName, jsonArray, sellerLogs, false);
                        if (!LogFileStore.hasContent(context.getFilesDir() + "/"
                                + fileName)) {
                            uploadingSeller = false;
                            return;
                        }
                        if (!LogFileStore.copyFile(context, fileName,
                                uploadFileName)) {
                            uploadingSeller = false;
                            return;
                        }
                        Map<String, File> subscriberMap = new HashMap<>();
                        String filePath = mContext.getFilesDir()
                                + uploadFileName;
                        subscriberMap.put("uploadLog_seller", new File(filePath));
                        subscriber.onNext(subscriberMap);
                    }

                }).flatMap(new Func1<Map, Observable<?>>() {
            @Override
            public Observable<?> call(Map mapLog) {
                mapLog.put("os", "ANDROID");
                return RemoteApi.getInstance(context).uploadSellerLog(mapLog);
            }
        });

        subscribe(analysisObservable, new RetrofitSubscriber() {
            @Override
            public void onData(Object result) {
                onSuccess((String) result);
            }

            public void onSuccess(String bean) {
                LogUtils.logDebug("uploadLog", "uploadLog-->" + bean);
                LogFileStore.deleteFile(context, uploadFileName);
                dropUploaded(context, fileName, jsonArray.length());
                lastSellerUploadTime = System.currentTimeMillis();
                uploadingSeller = false;

            }

            @Override
            public void onFailure(ApiException e) {
                LogUtils.logDebug("uploadLog", "uploadLog-->" + e.getMessage());
                uploadingSeller = false;
            }
        });
    }

    /** Removes the uploaded entries from the file; entries flushed during the upload are kept. */
    private void dropUploaded(Context context, String fileName, int uploaded) {
        // Example: if 20 entries were uploaded and the file now holds 23, entries 20 to 22 are
        // kept. A file that fails to parse reads as empty, so nothing is kept.
        JSONArray current = LogFileStore.readJsonArray(context, fileName);
        JSONArray remaining = new JSONArray();
        for (int i = uploaded; i < current.length(); i++) {
            remaining.put(current.opt(i));
        }
        // deleteFile needs the leading "/". When nothing remains, the file stays absent, and later
        // reads treat it as an empty array.
        LogFileStore.deleteFile(context, "/" + fileName);
        if (remaining.length() > 0) {
            LogFileStore.writeJsonArray(context, remaining, fileName);
        }
    }

    private long startTime;
    private long elapsedTime;

    private LocationClient locationClient;
    private String latLng;

    private void flushLogs(Context context, String fileName,
                           JSONArray jsonArray, List<JSONObject> logs, boolean isLocation) {
        // The user id is read once and cached for every later flush.
        if (mUid == null)
            mUid = "" + User.getInstance().getmUid();
        for (int i = 0; i < logs.size(); i++) {
            JSONObject jsonObject = logs.get(i);
            // Only behaviour entries are stamped. latLng stays null until the first fix, and
            // org.json's put removes a key given a null value, so such entries carry no latilongi.
            if (isLocation) {
                try {
                    jsonObject.put("latilongi", latLng);
                    jsonObject.put("userId", mUid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Entries are appended to the caller's array in place.
            jsonArray.put(jsonObject);
        }
        // The merged array overwrites the file, and the buffer is cleared only after this write
        // call.
        LogFileStore.writeJsonArray(context, jsonArray, fileName);
        logs.clear();
        // Asks for a fresh fix after each flush, so the next flush can use newer coordinates.
        locationClient.start();
    }

    BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                // Latitude and longitude are joined by "_": 39.9 and 116.4 give "39.9_116.4".
                latLng = location.getLatitude() + "_"
                        + location.getLongitude();
                LogUtils.logDebug(TAG, "-->" + latLng + "-->");
            }
        }
    };

    private void initLocation() {
        locationClient = new LocationClient(mContext);
        // The listener is registered before flushLogs ever calls start(), so every fix reaches
        // latLng. Coordinates are requested in the bd09ll system.
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setIsNeedAddress(true);
        option.setCoorType("bd09ll");
        option.setAddrType("all");
        option.setScanSpan(0);
        locationClient.setLocOption(option);
    }

    private String userId = "";
    private String mUid;
}
