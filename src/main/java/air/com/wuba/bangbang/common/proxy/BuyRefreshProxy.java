/*
 * Asks the server how a listing (given by infoid) may be refreshed and submits a refresh for it,
 * reporting each outcome through callback with a ProxyEntity. getRefreshCondition sends a GET and
 * delivers either GET_REFRESH_CONDITION_RESULT with a code/msg map or GET_REFRESH_CONDITION_FAIL.
 * refreshPost sends a POST for the current User and always delivers GET_REFRESH_INFO_DATA, marking
 * failure with error code 800001 rather than a separate action. Both methods build a fresh
 * HttpClient and ProxyEntity per call and keep no state between calls, so they may be called in
 * any order.
 */
package air.com.wuba.bangbang.common.proxy;

import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.config.ResultCode;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买刷新
 */
public class BuyRefreshProxy extends BaseProxy {

    /**
     * Action names the caller's handler matches on: the two GET_REFRESH_CONDITION values come from
     * getRefreshCondition, and GET_REFRESH_INFO_DATA comes from refreshPost.
     */
    public static final String GET_REFRESH_CONDITION_RESULT = "GET_REFRESH_CONDITION_RESULT";
    public static final String GET_REFRESH_CONDITION_FAIL = "GET_REFRESH_CONDITION_FAIL";
    public static final String GET_REFRESH_INFO_DATA = "GET_REFRESH_INFO_DATA";
    private static final String REFRESH_POST_URL = "/ershouche/postoperator";

    private Context mContext;

    public BuyRefreshProxy(Handler proxyCallbackHandler, Context context) {
        super(proxyCallbackHandler, context);
        mContext = context;
    }

    /**
     * 获取刷新条件
     */
    public void getRefreshCondition(String infoid) {
        HttpClient httpClient = new HttpClient();
        String url = "http://web.provider.example/business/freerefreshcountandcash";
        RequestParams params = new RequestParams();
        params.put("infoid", infoid);
        params.put("source", "7");

        httpClient.get(url, params, new HttpResponse() {

            // One entity per request, created along with its response handler, so concurrent calls
            // never share a result object.
            ProxyEntity entity = new ProxyEntity();

            @Override
            public void onSuccess(int responseCode, Header[] header, byte[] data) {
                String dataString = null;
                try {
                    // The body is decoded as UTF-8; if that charset is unavailable the caller gets
                    // the failure action, and the early return skips parsing.
                    dataString = new String(data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    Logger.d(getTag(), "返回数据为非UTF-8编码");
                    entity.setAction(GET_REFRESH_CONDITION_FAIL);
                    entity.setData(ResultCode.getError(800000));
                    callback(entity);
                    return;
                }

                try {
                    Logger.d(getTag(), "获取刷新条件返回：", dataString);
                    JSONObject jsonObj = new JSONObject(dataString);
                    // respCode is compared as a string: "0" means success, and any other value
                    // sends errMsg from the same top-level object as the failure data.
                    if (jsonObj.getString("respCode").equals("0")) {
                        // respData is fetched as a string and parsed into its own JSONObject
                        // before code and msg are read from it.
                        JSONObject respData = new JSONObject(jsonObj.getString("respData")
                                .toString());
                        if (respData != null) {
                            int code = respData.getInt("code");
                            String msg = respData.getString("msg");
                            
                            // Worked example: respData {"code":2,"msg":"ok"} yields the map
                            // {code="2", msg="ok"}, with code turned into text so both values are
                            // Strings.
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("code", String.valueOf(code));
                            map.put("msg", msg);
                            
                            entity.setAction(GET_REFRESH_CONDITION_RESULT);
                            entity.setData(map);
                        } else {
                            entity.setAction(GET_REFRESH_CONDITION_FAIL);
                            entity.setData(ResultCode.getError(800000));
                        }
                    } else {
                        String errString = jsonObj.getString("errMsg");
                        entity.setAction(GET_REFRESH_CONDITION_FAIL);
                        entity.setData(errString);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    entity.setAction(GET_REFRESH_CONDITION_FAIL);
                    entity.setData(ResultCode.getError(800000));
                }
                // Reached on every path except the decoding failure, which has already called back
                // on its own.
                callback(entity);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                    Throwable error) {
                // Network and HTTP errors report the same failure data as a parse error, so the
                // caller cannot tell them apart.
                entity.setAction(GET_REFRESH_CONDITION_FAIL);
                entity.setData(ResultCode.getError(800000));
                callback(entity);
            }
        });
    }
    
    /**
     * Asks the server to refresh listing infoid on behalf of the uid of User.getInstance().
     */
    public void refreshPost(String infoid) {
        HttpClient httpClient = new HttpClient();
        User user = User.getInstance();
        String url = "http://web.provider.example/ershouche/postoperator";

        RequestParams params = new RequestParams();
        params.put("optype", "refresh");
        params.put("uid", user.getUid());
        params.put("infoid", infoid);
        
        httpClient.post(url, params, new HttpResponse() {
    
            ProxyEntity entity = new ProxyEntity();
            
            @Override
            public void onSuccess(int responseCode, Header[] header, byte[] data) {
                String dataString = null;
                try {
                    dataString = new String(data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    Logger.d(getTag(), "返回数据为非UTF-8编码");
                    entity.setAction(GET_REFRESH_INFO_DATA);
                    entity.setErrorCode(800001);
                    callback(entity);
                    return;
                }
                
                try {
                    JSONObject jsonObj = new JSONObject(dataString);
                    if (jsonObj.getString("respCode").equals("0")) {
                        // rrr ends up as the text to show: empty when respData has neither key,
                        // msg when only msg exists, and reason whenever reason exists, because the
                        // reason check runs second and overwrites; e.g. {"msg":"a","reason":"b"}
                        // gives "b".
                        String rrr = "";
                        if (jsonObj.getJSONObject("respData").has("msg")) {
                            rrr = jsonObj.getJSONObject("respData").getString("msg");
                        }
                        if(jsonObj.getJSONObject("respData").has("reason")){
                            rrr = jsonObj.getJSONObject("respData").getString("reason");
                        }
                        
                        entity.setData(rrr);

                    } else {
                        // A non-zero respCode leaves the data unset and flags error 800001.
                        entity.setErrorCode(800001);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    entity.setErrorCode(800001);
                }

                // The action is set after parsing so that every path, success or not, delivers
                // GET_REFRESH_INFO_DATA; callers tell success from failure only by the error code.
                entity.setAction(GET_REFRESH_INFO_DATA);
                callback(entity);
            }
    
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                    Throwable error) {
                entity.setAction(GET_REFRESH_INFO_DATA);
                entity.setErrorCode(800001);
                callback(entity);
            }
        });
    }
}
