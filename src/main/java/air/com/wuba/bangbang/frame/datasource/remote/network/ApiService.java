package air.com.wuba.bangbang.frame.datasource.remote.network;

import air.com.wuba.bangbang.frame.datasource.remote.bean.HttpResult;

import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;
import rx.Observable;

/** The app's server calls: encrypted answers (HttpResult) or plain text answers. */
public interface ApiService {

    /**
     * The full address is passed on every call. The params go as a form-encoded POST body.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<HttpResult>> request(@Url String url, @FieldMap Map<String, Object> params);

    /**
     * This is the same request as request(), but as a Call for callers that run it themselves.
     */
    @FormUrlEncoded
    @POST
    Call<HttpResult> requestCall(@Url String url, @FieldMap Map<String, Object> params);

    /**
     * The answer comes back as raw text, not parsed into HttpResult.
     */
    @FormUrlEncoded
    @POST
    Observable<String> send(@Url String url, @FieldMap Map<String, Object> params);

    @GET
    Observable<String> requestUrl(@Url String url);

    /**
     * This is not form-encoded: the multipart body carries its own fields and files.
     */
    @POST
    Observable<Response<HttpResult>> upload(@Url String url, @Body MultipartBody body);
}
