/*
 * Wraps a Retrofit-generated ApiService behind one process-wide instance and turns each app-level
 * call into a request to an ApiUrls address carrying a map of parameters. The constructor builds
 * one OkHttpClient with three interceptors and a connect timeout, then a Retrofit with scalar and
 * Gson converters and an RxJava call adapter. Every method returns an Observable from the
 * service's request, send, requestUrl or upload, except getCustomers, which returns a Call. Log
 * uploads add an os value and a token from ApiUrls.buildToken, then go through uploadFiles as a
 * multipart form.
 */
package air.com.wuba.bangbang.frame.datasource.remote;

import air.com.wuba.bangbang.frame.bean.User;
import air.com.wuba.bangbang.frame.datasource.remote.network.ApiService;
import air.com.wuba.bangbang.frame.datasource.remote.network.CommonParamsInterceptor;
import air.com.wuba.bangbang.frame.datasource.remote.network.RequestInterceptor;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.Observable;

public class RemoteApi {

    /**
     * Applies only to the connect timeout; reads and writes keep OkHttp's own defaults.
     */
    private static final int TIMEOUT_SECONDS = 60;

    /**
     * Starts as a default client when the class loads, and the constructor replaces it with the
     * configured one.
     */
    private static OkHttpClient okHttpClient = new OkHttpClient();

    private ApiService apiService;
    private Retrofit retrofit;
    private ApiUrls apiUrls;

    /**
     * Private, so the only way to get an instance is through getInstance.
     */
    private RemoteApi(Context context) {
        // Shares the ApiUrls instance, so tokens and URLs here use the device id and version
        // captured there.
        this.apiUrls = ApiUrls.getInstance(context);

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Application interceptors run in the order they are added. RequestInterceptor sees each
        // request first, then the BODY-level logger prints headers and bodies, then
        // CommonParamsInterceptor runs. Any change CommonParamsInterceptor makes to the request
        // therefore comes after the log is written.
        okHttpClient = builder.addInterceptor(new RequestInterceptor(context))
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
                .addInterceptor(new CommonParamsInterceptor(context))
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();

        // Retrofit tries converters in the order they are added: the scalars converter takes
        // String and primitive types, and Gson handles every other type.
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(ApiUrls.BASE_URL)
                .build();

        apiService = retrofit.create(ApiService.class);
    }

    private static RemoteApi instance;

    /**
     * Lazily created; the InstanceHolder constructor assigns the static field as a side effect,
     * and later calls ignore their context argument.
     */
    public static RemoteApi getInstance(Context context) {
        if (instance == null) {
            new InstanceHolder(context);
        }
        return instance;
    }

    /**
     * Instantiated only for the assignment in its constructor; the holder object itself is thrown
     * away.
     */
    private static class InstanceHolder {
        public InstanceHolder(Context context) {
            instance = new RemoteApi(context);
        }
    }

    /**
     * The id goes into the URL path, and the map travels as parameters through send.
     */
    public Observable getRefreshState(String id, Map qs) {
        return apiService.send(apiUrls.getRefreshStateUrl(id), qs);
    }

    public Observable promote(Map qs) {
        return apiService.send(apiUrls.getPromoteUrl(), qs);
    }

    public Observable cancelPromote(Map qs) {
        return apiService.send(apiUrls.getCancelPromoteUrl(), qs);
    }

    /**
     * Carries no parameter map: the id and the operation are both encoded in the path.
     */
    public Observable freeManualRefresh(String id, int qs) {
        return apiService.requestUrl(apiUrls.getFreeManualRefreshUrl(id, qs));
    }

    /**
     * Changes the caller's map, which must therefore be mutable. Any existing os or token entry is
     * overwritten, and the token is signed for the same URL the upload goes to.
     */
    public Observable uploadLog(Map<String, Object> qs) {
        qs.put("os", "android");
        qs.put("token", apiUrls.buildToken(ApiUrls.LOG_UPLOAD_URL));
        return uploadFiles(ApiUrls.LOG_UPLOAD_URL, qs);
    }

    /**
     * Same flow as uploadLog, except that the token is signed for LOG_ERROR_URL.
     */
    public Observable uploadErrorLog(Map<String, Object> qs) {
        qs.put("os", "android");
        qs.put("token", apiUrls.buildToken(ApiUrls.LOG_ERROR_URL));
        return uploadFiles(ApiUrls.LOG_ERROR_URL, qs);
    }

    /**
     * Same flow as uploadLog, except that the token is signed for LOG_SELLER_URL.
     */
    public Observable uploadSellerLog(Map<String, Object> qs) {
        qs.put("os", "android");
        qs.put("token", apiUrls.buildToken(ApiUrls.LOG_SELLER_URL));
        return uploadFiles(ApiUrls.LOG_SELLER_URL, qs);
    }

    /**
     * The only parameter sent is the os value.
     */
    public Observable checkAppVersion() {
        Map<String, Object> qs = new HashMap<>();
        qs.put("os", "android");
        return apiService.request(ApiUrls.CHECK_APP_VERSION_URL, qs);
    }

    public Observable updateInfoStatus(Map qs) {
        return apiService.request(ApiUrls.UPDATE_INFO_STATUS_URL, qs);
    }

    public Observable deletePartnerInfo(Map qs) {
        return apiService.request(ApiUrls.DELETE_PARTNER_INFO_URL, qs);
    }

    public Observable validateNew(Map qs) {
        return apiService.request(ApiUrls.VALIDATE_NEW_URL, qs);
    }

    public Observable getProductId(Map qs) {
        return apiService.request(ApiUrls.GET_PRODUCT_ID_URL, qs);
    }

    public Observable getUserInfo(Map qs) {
        return apiService.request(ApiUrls.GET_USER_INFO_URL, qs);
    }

    public Observable getPartnerUserInfo(Map qs) {
        return apiService.request(ApiUrls.PARTNER_GET_USER_INFO_URL, qs);
    }

    public Observable shelfUp(Map qs) {
        return apiService.request(ApiUrls.SHELF_UP_URL, qs);
    }

    public Observable shelfDown(Map qs) {
        return apiService.request(ApiUrls.SHELF_DOWN_URL, qs);
    }

    public Observable getResourceCount(Map qs) {
        return apiService.request(ApiUrls.RESOURCE_COUNT_URL, qs);
    }

    public Observable getCollege(Map qs) {
        return apiService.request(ApiUrls.COLLEGE_URL, qs);
    }

    public Observable updateCourseView(Map qs) {
        return apiService.request(ApiUrls.UPDATE_COURSE_VIEW_URL, qs);
    }

    /**
     * Sends no parameters, only the fixed URL.
     */
    public Observable checkUpdate() {
        return apiService.requestUrl(ApiUrls.UPDATE_URL);
    }

    /**
     * Fills the caller's map from the User singleton, overwriting any userId, userName or phone
     * already in it.
     */
    public Observable submitFeedback(Map qs) {
        User user = User.getInstance();
        qs.put("userId", user.getmUid());
        qs.put("userName", user.getmUserName());
        qs.put("phone", user.getPhoneNum());

        return apiService.request(ApiUrls.FEEDBACK_COLLECT_URL, qs);
    }

    // Files go in as file parts, every other value as a text field
    public Observable uploadFiles(String url, Map<String, Object> params) {
        // The FORM type makes the body multipart/form-data, with one part for each map entry.
        MultipartBody.Builder requestBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // A File becomes a part named by its key and carries the file's name as the filename.
            if (entry.getValue() instanceof File) {
                File file = (File) entry.getValue();
                MediaType mediaType = MediaType.parse("multipart/form-data");
                RequestBody requestBody = RequestBody.create(mediaType, file);
                requestBuilder.addFormDataPart(entry.getKey(), file.getName(), requestBody);
            } else {
                // Precondition: every value must be a File or a String, because any other type,
                // such as a Long, fails this cast with a ClassCastException.
                requestBuilder.addFormDataPart(entry.getKey(), (String) entry.getValue());
            }
        }

        // Sends the assembled body to the full URL the caller gave.
        return apiService.upload(url, requestBuilder.build());
    }

    public Observable validatePartner(String tmpToken, String sscode) {
        Map<String, Object> qs = new HashMap<>();
        qs.put("tmp_token", tmpToken);
        qs.put("sscode", sscode);
        // The app id is a fixed constant and is sent with every partner validation.
        qs.put("appid", "YOUR_APP_ID");

        return apiService.request(ApiUrls.VALIDATE_PARTNER_URL, qs);
    }

    public Observable getUserFootprint(Long userId) {
        Map<String, Object> qs = new HashMap<>();
        qs.put("userId", userId);

        return apiService.request(ApiUrls.USER_FOOTPRINT_URL, qs);
    }

    public Observable getUserPreference(Long userId, String infoId) {
        Map<String, Object> qs = new HashMap<>();
        qs.put("userId", userId);
        qs.put("infoId", infoId);

        return apiService.request(ApiUrls.USER_PREFERENCE_URL, qs);
    }

    /**
     * Several users go in as one string under a single parameter.
     */
    public Observable getUserOnline(String userIds) {
        Map<String, Object> qs = new HashMap<>();
        qs.put("userIds", userIds);

        return apiService.request(ApiUrls.USER_ONLINE_URL, qs);
    }

    public Observable updateFootprintView(String userId, String custId) {
        Map<String, Object> qs = new HashMap<>();
        qs.put("userId", userId);
        qs.put("custId", custId);

        return apiService.request(ApiUrls.UPDATE_FOOTPRINT_VIEW_URL, qs);
    }

    public Observable getFootprintViewNum(String userId) {
        Map<String, Object> qs = new HashMap<>();
        qs.put("userId", userId);

        return apiService.request(ApiUrls.FOOTPRINT_VIEW_NUM_URL, qs);
    }

    public Observable getFootprintCard(String userId, String custId) {
        Map<String, Object> qs = new HashMap<>();
        qs.put("userId", userId);
        qs.put("custId", custId);

        return apiService.request(ApiUrls.FOOTPRINT_CARD_URL, qs);
    }

    /**
     * The version sent is the caller's value, not the app version held in ApiUrls.
     */
    public Observable getCityList(String version) {
        Map<String, Object> qs = new HashMap<>();
        qs.put("version", version);

        return apiService.request(ApiUrls.CITY_LIST_URL, qs);
    }

    public Observable getParttimeCategory(String version) {
        Map<String, Object> qs = new HashMap<>();
        qs.put("version", version);

        return apiService.request(ApiUrls.PARTTIME_CATEGORY_URL, qs);
    }

    public Observable getFulltimeCategory(String version) {
        Map<String, Object> qs = new HashMap<>();
        qs.put("version", version);

        return apiService.request(ApiUrls.FULLTIME_CATEGORY_URL, qs);
    }

    public Observable postFulltime(Map<String, String> qs) {
        // The cast to a raw Map lets a map of strings pass where the service takes other value
        // types; the entries themselves are left unchanged.
        return apiService.request(ApiUrls.FULLTIME_POST_URL, (Map) qs);
    }

    public Observable postParttime(Map<String, String> qs) {
        return apiService.request(ApiUrls.PARTTIME_POST_URL, (Map) qs);
    }

    public Observable getCpList(Map<String, String> qs) {
        return apiService.request(ApiUrls.CP_LIST_URL, (Map) qs);
    }

    public Observable getTopList(Map<String, String> qs) {
        return apiService.request(ApiUrls.TOP_LIST_URL, (Map) qs);
    }

    /**
     * Returns a Call rather than an Observable, so the caller must execute or enqueue it.
     */
    public Call getCustomers(long userId) {
        Map<String, Object> qs = new HashMap<>();
        qs.put("userId", userId);
        return apiService.requestCall(ApiUrls.GET_CUSTOMERS_URL, qs);
    }

    /**
     * This one and the three methods after it target the statistics host, so the full
     * STAT_BASE_URL address replaces the Retrofit base.
     */
    public Observable getLabelList(Map<String, String> qs) {
        return apiService.request(ApiUrls.LABEL_LIST_URL, (Map) qs);
    }

    public Observable getLineList(Map<String, String> qs) {
        return apiService.request(ApiUrls.LINE_LIST_URL, (Map) qs);
    }

    public Observable getStatDetail(Map<String, String> qs) {
        return apiService.request(ApiUrls.STAT_DETAIL_URL, (Map) qs);
    }

    public Observable updateLabel(Map<String, String> qs) {
        return apiService.request(ApiUrls.LABEL_UPDATE_URL, (Map) qs);
    }
}
