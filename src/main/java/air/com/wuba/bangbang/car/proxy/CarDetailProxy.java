/*
 * Sends the network requests behind a car post's detail screen and reports each result through
 * BaseProxy's callback as a ProxyEntity. The requests cover its Jingzhun state, business switches,
 * push, unpush, refresh, delete, balance, share data and QR codes. Each public method builds its
 * parameters, fires one asynchronous request and leaves the work to an anonymous response handler.
 * That handler decodes the body, parses the JSON, sets an action constant plus an error code or
 * data, and calls callback. Shared state links some calls: getIsQRCodeUser stores qRCodeUserStatus
 * and only then starts getPostHasBinded, which reads it. getBusinessState fills the three reward
 * fields, getPostInfo fills postPicURL, and bindQRCode with gotoDelete hands off to delete_data
 * instead of reporting its own result.
 */
package air.com.wuba.bangbang.car.proxy;

import air.com.wuba.bangbang.business.model.vo.BusinessProductDelegateVo;
import air.com.wuba.bangbang.car.model.vo.CarDataVO;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.bean.user.VipInfo;
import air.com.wuba.bangbang.common.model.config.Config;
import air.com.wuba.bangbang.common.model.config.ResultCode;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.share.model.ShareInfo;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.http.PPUAsyncHttpClient;
import air.com.wuba.bangbang.common.utils.log.Logger;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A receiver tells results apart by the action string on each ProxyEntity; several actions cover
 * both success and failure and are split only by error code.
 */
public class CarDetailProxy extends BaseProxy {

    /**
     * Action for queryJingzhunStatus in every outcome; success carries a subid/state map, failure
     * carries error code 800001 and no data.
     */
    public static final String GET_JINGZHUN_DATA = "GET_JINGZHUN_DATA";

    /**
     * 下架帖子的结果
     */
    public static final String GET_UNPUSH_DATA = "GET_UNPUSH_DATA";

    /**
     * Action for queryBalance in every outcome; on success the data is a Float parsed from
     * respData.
     */
    public static final String GET_MONEY_DATA = "GET_MONEY_DATA";

    /**
     * Action for delete_data; the error code is set to 0 on success and 800001 otherwise, and no
     * data is attached.
     */
    public static final String DELETE_CAR_DATA = "DELETE_CAR_DATA";

    /**
     * Action used by getPostInfo when a CarDataVO was parsed; failures use GET_POST_INFO_FAIL
     * instead of an error code.
     */
    public static final String GET_POST_INFO_DATA = "GET_POST_INFO_DATA";

    public static final String GET_POST_INFO_FAIL = "GET_POST_INFO_FAIL";

    /**
     * Action for getShareInfo; the entity starts as a failure and is overwritten only on a
     * successful response.
     */
    public static final String ACTION_GET_SHARE_INFO = "action_get_share_info";
    /**
     * Action for getRefreshCondition when the server answered respCode "0"; the data is a map with
     * "code" and "msg" strings.
     */
    public static final String GET_REFRESH_CONDITION_RESULT = "GET_REFRESH_CONDITION_RESULT";

    public static final String GET_REFRESH_CONDITION_FAIL = "GET_REFRESH_CONDITION_FAIL";

    /**
     * Action for refreshPost in every outcome; success data is the message or reason string from
     * respData.
     */
    public static final String GET_REFRESH_INFO_DATA = "GET_REFRESH_INFO_DATA";

    /**
     * Action for pushInfo when both respCode and the nested code are "0"; every failure uses
     * GET_PUSH_INFO_FAIL with no data or error code.
     */
    public static final String GET_PUSH_INFO_DATA = "GET_PUSH_INFO_DATA";

    public static final String GET_PUSH_INFO_FAIL = "GET_PUSH_INFO_FAIL";
    /**
     * Result and failure actions for getPostHasBinded, the second step of the QR-code check.
     */
    public static final String GET_POST_HAS_BINDED_RESULT = "GET_POST_HAS_BINDED_RESULT";

    public static final String GET_POST_HAS_BINDED_FAIL = "GET_POST_HAS_BINDED_FAIL";
    /**
     * bindQRCode picks one of these three for a bind request: a parsed result, a bad response, or
     * an HTTP failure; the UNBIND_ trio below mirrors them for unbinding.
     */
    public static final String BIND_QRCODE_RESULT = "BIND_QRCODE_RESULT";
    public static final String BIND_QRCODE_FAIL = "BIND_QRCODE_FAIL";
    public static final String BIND_QRCODE_NET_BAD = "BIND_QRCODE_NET_BAD";
    public static final String UNBIND_QRCODE_RESULT = "UNBIND_QRCODE_RESULT";
    public static final String UNBIND_QRCODE_FAIL = "UNBIND_QRCODE_FAIL";
    public static final String UNBIND_QRCODE_NET_BAD = "UNBIND_QRCODE_NET_BAD";
    public static final String GET_BUSSINESS_STATE_ACTION = "get_bussiness_state_action";
    /**
     * Holds "-1" until getIsQRCodeUser gets a response with errCode "0", then the server's
     * userStatus; getPostHasBinded copies it into its result map as "isQRCodeUser".
     */
    private String qRCodeUserStatus = "-1";
    /**
     * Thumbnail URL built by getPostInfo from the "u" field; it keeps its last value when a later
     * response has no "u".
     */
    private String postPicURL;
    /**
     * These reward texts stay empty until a getBusinessState response carries the matching key,
     * and they are never reset, so a later response without the key leaves the earlier value in
     * place.
     */
    public String topReward = "";
    public String advtReward = "";
    public String cpcReward = "";

    /**
     * Hands the Handler and Context to BaseProxy.
     */
    public CarDetailProxy(Handler proxyCallbackHandler, Context stt) {
        super(proxyCallbackHandler, stt);
    }

    /**
     * 发送异步请求查询精准状态
     */
    public void queryJingzhunStatus(CarDataVO carInfo) {
        // Asks the cpc entry endpoint for the Jingzhun state of one post, keyed by the post ID.
        HttpClient httpClient = new HttpClient();
        String url = "https://web.carapp.example/comm/cpc/entry";

        Logger.d(getTag(), "开始查询精准状态:", url);
        RequestParams params = new RequestParams();
        params.put("infoid", carInfo.getmPostID());
        httpClient.get(url, params, new HttpResponse() {
            // One entity per request, held by the handler so onSuccess and onFailure fill the same
            // object.
            ProxyEntity entity = new ProxyEntity();

            @Override
            public void onSuccess(int responseCode, Header[] header,
                                  byte[] data) {

                String dataString = null;

                try {
                    // An encoding failure reports error 800001 and returns early, so the later
                    // callback is not reached a second time.
                    dataString = new String(data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    Logger.d(CarDetailProxy.this.getTag(), "返回数据为非UTF-8编码");
                    entity.setAction(GET_JINGZHUN_DATA);
                    entity.setErrorCode(800001);
                    callback(entity);
                    return;
                }

                // No respCode check is made here; the body must hold respData with subscribeId and
                // subscribeState, and any missing key or bad JSON is caught below as error 800001.
                try {
                    JSONObject jsonObj = new JSONObject(dataString);
                    jsonObj = jsonObj.getJSONObject("respData");
                    // Renames the server keys, e.g. {"subscribeId":"9","subscribeState":"1"}
                    // becomes {"subid":"9","state":"1"}.
                    Map<String, String> m = new HashMap<String, String>();
                    m.put("subid", jsonObj.getString("subscribeId"));
                    m.put("state", jsonObj.getString("subscribeState"));
                    entity.setData(m);
                    Logger.d(CarDetailProxy.this.getTag(), "查询精准状态成功");
                } catch (Exception e) {
                    e.printStackTrace();
                    entity.setErrorCode(800001);
                    Logger.d(CarDetailProxy.this.getTag(), "查询精准状态解析失败");
                }

                // The action is set after the try so that both a parsed result and a parse failure
                // reach the callback under the same action.
                entity.setAction(GET_JINGZHUN_DATA);
                callback(entity);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] data, Throwable throwable) {
                Logger.d(CarDetailProxy.this.getTag(), "查询精准状态失败");
                entity.setAction(GET_JINGZHUN_DATA);
                entity.setErrorCode(800001);
                callback(entity);
            }

        });
    }

    /**
     * 获取目前用户当前使用的套餐id
     */
    private int getProductId() {
        // Takes the product ID of the first VipInfo only; a null or empty list or a null first
        // entry gives 0.
        int result = 0;
        ArrayList<VipInfo> vip = User.getInstance().getVipInfos();

        if (vip != null && vip.size() > 0) {
            VipInfo info = vip.get(0);

            if (info != null) {
                result = info.getProductId();
            }
        }

        return result;
    }


    /**
     * 获取帖子的业务开关状态信息
     *
     * @param postId 帖子Id
     */
    public void getBusinessState(final long postId) {
        HttpClient hc = new HttpClient();
        // Parameters are appended to the URL by hand, e.g. uid 42, post 1001, industry 5 and one
        // VipInfo give "...getstate?uid=42&infoid=1001&source=7&industryid=5&isvip=1".
        String url = "https://web.carapp.example/business/getstate";
        User user = User.getInstance();
        url += "?uid=" + user.getUid();
        url += "&infoid=" + postId;
        url += "&source=7";
        url += "&industryid=" + User.getInstance().getIndustryID();
        // isvip is "1" when the user has at least one VipInfo and "0" otherwise.
        url += "&isvip=" + (User.getInstance().getVipInfos().size() > 0 ? "1" : "0");
        // The action is set before the request, so each branch below only fills the error code or
        // data.
        final ProxyEntity entity = new ProxyEntity();
        entity.setAction(GET_BUSSINESS_STATE_ACTION);
        Logger.d(getTag(), "getBusinessState", url);
        hc.get(url, new HttpResponse() {
            @Override
            public void onSuccess(int responseCode, Header[] header, byte[] data) {
                // Decoded with the platform default charset, unlike the other handlers, which name
                // UTF-8.
                String d = new String(data);
                Logger.d(CarDetailProxy.this.getTag(), d);
                try {
                    JSONObject jsonObject = new JSONObject(d);
                    // respCode is read as an int here, while the other handlers compare it as the
                    // string "0".
                    if (jsonObject.getInt("respCode") == 0) {
                        JSONObject respData = jsonObject.getJSONObject("respData");
                        BusinessProductDelegateVo businessProductDelegateVo = new BusinessProductDelegateVo();
                        // Without "bizstate" the VO carries only the post ID, and its flags stay
                        // at their defaults.
                        if (respData.has("bizstate")) {
                            JSONObject bs = respData.getJSONObject("bizstate");
                            // Each flag is true when the integer is above 0, so 1 or 2 count as on
                            // and 0 as off. All six keys must be present once bizstate exists, or
                            // the JSONException branch reports 800001.
                            businessProductDelegateVo.setAdvt(bs.getInt("isadvt") > 0);
                            businessProductDelegateVo.setCanAdvt(bs.getInt("canadvt") > 0);
                            businessProductDelegateVo.setCpc(bs.getInt("iscpc") > 0);
                            businessProductDelegateVo.setCanCpc(bs.getInt("cancpc") > 0);
                            businessProductDelegateVo.setTop(bs.getInt("istop") > 0);
                            businessProductDelegateVo.setCanTop(bs.getInt("cantop") > 0);
                            // Optional keys: priority goes onto the VO, while the three reward
                            // strings go onto this proxy's public fields, where they outlive this
                            // request.
                            if (bs.has("ispriority"))
                                businessProductDelegateVo.setPriorityPush(bs.getInt("ispriority") > 0);
                            if (bs.has("topreward"))
                                topReward = bs.getString("topreward");
                            if (bs.has("advtreward"))
                                advtReward = bs.getString("advtreward");
                            if (bs.has("cpcreward"))
                                cpcReward = bs.getString("cpcreward");
                        }
                        // The long post ID is turned into a string, e.g. 1001 becomes "1001".
                        businessProductDelegateVo.setPostId(postId + "");
                        entity.setData(businessProductDelegateVo);
                        callback(entity);
                    } else {
                        // A non-zero respCode sends error 800001 together with
                        // ResultCode.getError(800001) as data, the same as a parse or network
                        // failure.
                        entity.setErrorCode(800001);
                        Logger.e(CarDetailProxy.this.getTag(), "getBusinessState response error!");
                        entity.setData(ResultCode.getError(800001));
                        callback(entity);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    entity.setErrorCode(800001);
                    Logger.e(CarDetailProxy.this.getTag(), "getBusinessState data error!", e);
                    entity.setData(ResultCode.getError(800001));
                    callback(entity);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable throwable) {
                entity.setErrorCode(800001);
                Logger.e(CarDetailProxy.this.getTag(), "getQuickBusinessList error!");
                entity.setData(ResultCode.getError(800001));
                callback(entity);
            }
        });
    }

    /**
     * 下架当前帖子
     */
    public void unPushInfo(CarDataVO carInfo) {
        // Uses the first VipInfo's product ID, or 0 when the list is empty, as the productid
        // parameter.
        int productId = 0;
        User user = User.getInstance();
        if (user.getVipInfos().size() > 0) {
            productId = user.getVipInfos().get(0).getProductId();
        }

        String url = "https://web.carapp.example/ershouche/postoperator";
        HttpClient httpClient = new HttpClient();

        RequestParams params = new RequestParams();
        // Shares the postoperator endpoint with delete_data, refreshPost and pushInfo; optype
        // selects the operation, here cancel_push.
        params.put("optype", "cancel_push");
        params.put("productid", productId);
        params.put("infoid", carInfo.getmPostID());

        httpClient.post(url, params, new HttpResponse() {
            ProxyEntity entity = new ProxyEntity();

            @Override
            public void onSuccess(int responseCode, Header[] header,
                                  byte[] data) {
                String dataString = null;

                try {
                    dataString = new String(data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    Logger.d(CarDetailProxy.this.getTag(), "返回数据为非UTF-8编码");
                    entity.setAction(GET_UNPUSH_DATA);
                    entity.setErrorCode(800001);
                    callback(entity);
                    return;
                }

                try {

                    JSONObject jsonObj = new JSONObject(dataString);

                    // Success needs respCode "0"; the data is then respData.msg. A missing msg
                    // throws and is caught as 800001.
                    if (jsonObj.getString("respCode").equals("0")) {
                        entity.setData(jsonObj.getJSONObject("respData").getString("msg"));
                    } else {
                        entity.setErrorCode(800001);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    entity.setErrorCode(800001);
                }

                // Every path past decoding reaches this single action and callback.
                entity.setAction(GET_UNPUSH_DATA);
                callback(entity);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] data, Throwable throwable) {
                entity.setAction(GET_UNPUSH_DATA);
                entity.setErrorCode(800001);
                callback(entity);
            }
        });
    }

    /**
     * 发送异步请求查询用户余额
     */
    public void queryBalance() {

        HttpClient httpClient = new HttpClient();
        String url = "https://web.carapp.example/comm/pmc/balance";

        RequestParams params = new RequestParams();
        // Both types go as one comma-joined value, "1,2".
        params.put("type", "1,2");

        httpClient.get(url, params, new HttpResponse() {
            ProxyEntity entity = new ProxyEntity();

            @Override
            public void onSuccess(int responseCode, Header[] header,
                                  byte[] data) {
                String dataString = null;

                try {
                    dataString = new String(data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    Logger.d(CarDetailProxy.this.getTag(), "返回数据为非UTF-8编码");
                    entity.setAction(GET_MONEY_DATA);
                    entity.setErrorCode(800001);
                    callback(entity);
                    return;
                }

                try {
                    JSONObject jsonObj = new JSONObject(dataString);

                    if (jsonObj.getString("respCode").equals("0")) {
                        // respData is read as text and parsed, e.g. "12.50" becomes 12.5f. A
                        // non-numeric value throws NumberFormatException, which the generic catch
                        // turns into 800001.
                        entity.setData(Float.parseFloat(jsonObj.getString("respData")));
                    } else {
                        entity.setErrorCode(800001);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    entity.setErrorCode(800001);
                }

                entity.setAction(GET_MONEY_DATA);
                callback(entity);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] data, Throwable throwable) {
                entity.setAction(GET_MONEY_DATA);
                entity.setErrorCode(800001);
                callback(entity);
            }
        });
    }

    /**
     * 删除指定帖子
     */
    public void delete_data(CarDataVO carInfo) {

        // Also called by bindQRCode when gotoDelete is true; the caller then receives only this
        // method's DELETE_CAR_DATA result.
        HttpClient httpClient = new HttpClient();

        String url = "https://web.carapp.example/ershouche/postoperator";

        RequestParams params = new RequestParams();
        params.put("optype", "delete");
        params.put("infoid", carInfo.getmPostID());

        httpClient.post(url, params, new HttpResponse() {
            ProxyEntity entity = new ProxyEntity();

            @Override
            public void onSuccess(int responseCode, Header[] header,
                                  byte[] data) {

                try {
                    // Decoding sits inside the same try, so an encoding error, bad JSON or a
                    // missing respCode all end as 800001.
                    JSONObject jsonObj = new JSONObject(new String(data, "utf-8"));
                    if (jsonObj.getString("respCode").equals("0")) {
                        entity.setErrorCode(0);
                    } else {
                        entity.setErrorCode(800001);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    entity.setErrorCode(800001);
                }
                entity.setAction(DELETE_CAR_DATA);
                callback(entity);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] data, Throwable throwable) {
                entity.setAction(DELETE_CAR_DATA);
                entity.setErrorCode(800001);
                callback(entity);
            }
        });
    }

    /**
     * Asks whether the post can be refreshed. Unlike most methods here, failures are marked by
     * GET_REFRESH_CONDITION_FAIL with an error object or message as data, not by an error code.
     */
    public void getRefreshCondition(CarDataVO carInfo) {

        HttpClient httpClient = new HttpClient();

        String url = "https://web.carapp.example/business/freerefreshcountandcash";

        RequestParams params = new RequestParams();

        params.put("infoid", carInfo.getmPostID());
        params.put("source", "7");

        httpClient.get(url, params, new HttpResponse() {
            ProxyEntity entity = new ProxyEntity();

            @Override
            public void onSuccess(int responseCode, Header[] headers, byte[] data) {
                String dataString = null;

                try {
                    dataString = new String(data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    Logger.d(CarDetailProxy.this.getTag(), "返回数据为非UTF-8编码");
                    // Non-UTF-8 bodies report ResultCode.getError(800000) as data.
                    entity.setAction(GET_REFRESH_CONDITION_FAIL);
                    entity.setData(ResultCode.getError(800000));
                    callback(entity);
                    return;
                }

                try {
                    Logger.d(CarDetailProxy.this.getTag(), "获取刷新条件返回：", dataString);
                    JSONObject jsonObj = new JSONObject(dataString);
                    if (jsonObj.getString("respCode").equals("0")) {// 请求成功

                        // respData is fetched as a string and parsed again, which works whether
                        // the server sends it as a nested object or as JSON text, since getString
                        // returns an object's JSON text.
                        JSONObject respData = new JSONObject(jsonObj.getString("respData").toString());
                        if (respData != null) {// 解析正常
                            // code is stored as a string, e.g. code 2 with msg "ok" gives
                            // {"code":"2","msg":"ok"}.
                            int code = respData.getInt("code");
                            String msg = respData.getString("msg");
                            HashMap<String,String> map = new HashMap<String, String>();
                            map.put("code", String.valueOf(code));
                            map.put("msg", msg);
                            entity.setAction(GET_REFRESH_CONDITION_RESULT);
                            entity.setData(map);
                        } else {
                            entity.setAction(GET_REFRESH_CONDITION_FAIL);
                            entity.setData(ResultCode.getError(800000));
                        }
                    } else {// 请求失败
                        // A non-zero respCode passes the server's errMsg as data; a missing errMsg
                        // throws and falls to the generic 800000 error.
                        String errString = jsonObj.getString("errMsg");
                        entity.setAction(GET_REFRESH_CONDITION_FAIL);
                        entity.setData(errString);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    entity.setAction(GET_REFRESH_CONDITION_FAIL);
                    entity.setData(ResultCode.getError(800000));
                }

                callback(entity);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable throwable) {
                entity.setAction(GET_REFRESH_CONDITION_FAIL);
                entity.setData(ResultCode.getError(800000));
                callback(entity);
            }
        });
    }

    /**
     * 刷新指定帖子
     */
    public void refreshPost(CarDataVO carInfo) {

        HttpClient httpClient = new HttpClient();
        User user = User.getInstance();


        String url = "https://web.carapp.example/ershouche/postoperator";

        RequestParams params = new RequestParams();

        // Unlike the other postoperator calls, refresh also sends the user's uid.
        params.put("optype", "refresh");
        params.put("uid", user.getUid());
        params.put("infoid", carInfo.getmPostID());

        httpClient.post(url, params, new HttpResponse() {
            ProxyEntity entity = new ProxyEntity();

            @Override
            public void onSuccess(int responseCode, Header[] header,
                                  byte[] data) {
                String dataString = null;

                try {
                    dataString = new String(data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    Logger.d(CarDetailProxy.this.getTag(), "返回数据为非UTF-8编码");
                    entity.setAction(GET_REFRESH_INFO_DATA);
                    entity.setErrorCode(800001);
                    callback(entity);
                    return;
                }

                try {
                    JSONObject jsonObj = new JSONObject(dataString);

                    if (jsonObj.getString("respCode").equals("0")) {
                        // "reason" is read after "msg", so it wins when both are present. For
                        // example, {"msg":"ok","reason":"limit"} yields "limit", and neither key
                        // yields "".
                        String rrr = "";
                        if (jsonObj.getJSONObject("respData").has("msg"))
                            rrr = jsonObj.getJSONObject("respData").getString("msg");
                        if (jsonObj.getJSONObject("respData").has("reason"))
                            rrr = jsonObj.getJSONObject("respData").getString("reason");
                        entity.setData(rrr);
                    } else {
                        entity.setErrorCode(800001);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    entity.setErrorCode(800001);
                }

                entity.setAction(GET_REFRESH_INFO_DATA);
                callback(entity);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] data, Throwable throwable) {
                entity.setAction(GET_REFRESH_INFO_DATA);
                entity.setErrorCode(800001);
                callback(entity);
            }
        });
    }

    /**
     * 上架当前帖子
     */
    public void pushInfo(CarDataVO carInfo, int days) {

        HttpClient httpClient = new HttpClient();
        int productId = 0;
        User user = User.getInstance();
        if (user.getVipInfos().size() > 0) {

            productId = user.getVipInfos().get(0).getProductId();
        }

        String url = "https://web.carapp.example/ershouche/postoperator";

        RequestParams params = new RequestParams();
        params.put("optype", "push");
        params.put("productid", productId);
        params.put("pushdays", days);
        params.put("infoid", carInfo.getmPostID());

        httpClient.post(url, params, new HttpResponse() {
            ProxyEntity entity = new ProxyEntity();

            @Override
            public void onSuccess(int responseCode, Header[] header,
                                  byte[] data) {
                String dataString = null;

                try {
                    dataString = new String(data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    Logger.d(CarDetailProxy.this.getTag(), "返回数据为非UTF-8编码");
                    // Failure paths set only the action; no error code or data is attached.
                    entity.setAction(GET_PUSH_INFO_FAIL);
                    callback(entity);
                    return;
                }

                try {

                    JSONObject jsonObj = new JSONObject(dataString);

                    if (jsonObj.getString("respCode").equals("0")) {

                        jsonObj = jsonObj.getJSONObject("respData");

                        // Success needs two checks: the outer respCode and respData.code must both
                        // be "0". Only then is respData.msg passed on.
                        if (jsonObj.getString("code").equals("0")) {
                            entity.setAction(GET_PUSH_INFO_DATA);
                            entity.setData(jsonObj.getString("msg"));
                        } else {
                            entity.setAction(GET_PUSH_INFO_FAIL);
                        }
                    } else {
                        entity.setAction(GET_PUSH_INFO_FAIL);
                    }

                } catch (Exception e) {
                    // Any exception, including a missing "code" or "msg", becomes
                    // GET_PUSH_INFO_FAIL without a stack trace.
                    entity.setAction(GET_PUSH_INFO_FAIL);
                }
                callback(entity);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] data, Throwable throwable) {
                entity.setAction(GET_PUSH_INFO_FAIL);
                callback(entity);
            }
        });
    }

    /**
     * Uses PPUAsyncHttpClient with a loopj handler rather than HttpClient. With needCallback false
     * the request still runs, so it can set postPicURL, but no entity is delivered.
     */
    public void getPostInfo(String infoId, final boolean needCallback) {
        PPUAsyncHttpClient httpClient = new PPUAsyncHttpClient();
        String url = "https://web.carapp.example/misc/getpostinfo";
        RequestParams params = new RequestParams();
        params.put("postid", infoId);
        params.put("uid", User.getInstance().getUid());
        httpClient.get(url, params, new AsyncHttpResponseHandler() {

            ProxyEntity entity = new ProxyEntity();

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {


                String jsonString = null;
                try {
                    jsonString = new String(bytes, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    Logger.d(CarDetailProxy.this.getTag(), "返回数据为非UTF-8编码");
                    entity.setAction(GET_POST_INFO_FAIL);
                    if (needCallback) {
                        callback(entity);
                    }
                    return;
                }

                Logger.d(CarDetailProxy.this.getTag(), "获取帖子数据：", jsonString);

                // An empty body is treated as failure without trying to parse it.
                if (!StringUtils.isNullOrEmpty(jsonString)) {

                    try {
                        Logger.d(mTag, "获取帖子信息成功");
                        JSONObject jsonObj = new JSONObject(jsonString);

                        CarDataVO vo = new CarDataVO();

                        // The short keys c, id and m fill title, post ID and info URL. Each is
                        // optional, so a response of {} is reported as success with an empty
                        // CarDataVO.
                        if (jsonObj.has("c")) {
                            vo.setmTitle(jsonObj.getString("c"));
                        }
                        if (jsonObj.has("id")) {
                            vo.setmPostID(jsonObj.getLong("id"));
                        }
                        if (jsonObj.has("m")) {
                            vo.setmInfoUrl(jsonObj.getString("m"));
                        }

                        // Action and data are set before the picture step, so an exception while
                        // building the picture URL switches the action to FAIL while the VO stays
                        // attached.
                        entity.setAction(GET_POST_INFO_DATA);
                        entity.setData(vo);

                        if (jsonObj.has("u") && !jsonObj.getString("u").equals("")) {
                            // Every "big" or "small" becomes "tiny", e.g. "/p/big/1.jpg" becomes
                            // "/p/tiny/1.jpg", and is then prefixed with
                            // Config.DOWNLOAD_SERVER_URL().
                            String str = jsonObj.getString("u").replace(
                                    "big", "tiny").replace("small", "tiny");
                            str = Config.DOWNLOAD_SERVER_URL().concat(str);
                            postPicURL = str;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.d(mTag, "获取帖子信息解析失败");
                        entity.setAction(GET_POST_INFO_FAIL);
                    }
                } else {
                    Logger.d(mTag, "获取帖子信息失败");
                    entity.setAction(GET_POST_INFO_FAIL);
                }
                if (needCallback) {
                    callback(entity);
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes,
                                  Throwable throwable) {


                Logger.d(mTag, "获取帖子信息失败 onFailure");
                entity.setAction(GET_POST_INFO_FAIL);
                if (needCallback) {
                    callback(entity);
                }
            }
        });

    }

    /**
     * First step of a two-request chain, sent with no parameters. This handler never calls
     * callback; only respCode "0", errCode "0" and userStatus "1" lead on to getPostHasBinded,
     * which reports. Every other outcome is only logged, so the receiver hears nothing.
     */
    public void getIsQRCodeUser(final CarDataVO carInfo) {
        HttpClient httpClient = new HttpClient();
        String url = "https://web.carapp.example/ershouche/qr/getuserbyid";
        Logger.d(getTag(), "获取用户是否是二维码申请用户:" + url);
        httpClient.get(url, new HttpResponse() {
            @Override
            public void onSuccess(int responseCode, Header[] header, byte[] data) {
                String dataString = null;

                try {
                    dataString = new String(data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    Logger.d(CarDetailProxy.this.getTag(), "返回数据为非UTF-8编码");
                    return;
                }

                try {
                    Logger.d(CarDetailProxy.this.getTag(), "获取用户是否是二维码申请用户返回：", dataString);
                    JSONObject jsonObj = new JSONObject(dataString);
                    if (jsonObj.getString("respCode").equals("0")) {
                        JSONObject respData = new JSONObject(jsonObj.getString("respData").toString());
                        if (respData.getString("errCode").equals("0")) {
                            // The status is stored whenever errCode is "0", even when it is not
                            // "1", and persists for later getPostHasBinded calls.
                            qRCodeUserStatus = respData.getString("userStatus");
                            if (respData.getString("userStatus").equals("1")) {
                                getPostHasBinded(carInfo);
                                Logger.d(CarDetailProxy.this.getTag(), "获取用户是否是二维码申请用户成功");
                                return;
                            }
                        }
                    }
                    Logger.d(CarDetailProxy.this.getTag(), "获取用户是否是二维码申请用户失败");

                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.d(CarDetailProxy.this.getTag(), "获取用户是否是二维码申请用户失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable throwable) {
                Logger.d(CarDetailProxy.this.getTag(), "获取用户是否是二维码申请用户失败");
            }
        });

    }

    /**
     * Reached only after getIsQRCodeUser has just stored userStatus "1", which this handler copies
     * into its result.
     */
    private void getPostHasBinded(CarDataVO carInfo) {
        HttpClient httpClient = new HttpClient();
        String url = "https://web.carapp.example/ershouche/qr/getqrbyinfoid";
        RequestParams params = new RequestParams();
        params.put("infoid", carInfo.getmPostID());
        Logger.d(getTag(), "获取帖子是否已经绑码:" + url);
        httpClient.get(url, params, new HttpResponse() {
            ProxyEntity entity = new ProxyEntity();

            @Override
            public void onSuccess(int responseCode, Header[] header,
                                  byte[] data) {
                String dataString = null;

                try {
                    dataString = new String(data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    Logger.d(CarDetailProxy.this.getTag(), "返回数据为非UTF-8编码");
                    entity.setAction(GET_POST_HAS_BINDED_FAIL);
                    callback(entity);
                    return;
                }
                try {
                    Logger.d(CarDetailProxy.this.getTag(), "获取帖子是否已经绑码返回：", dataString);
                    JSONObject jsonObj = new JSONObject(dataString);
                    if (jsonObj.getString("respCode").equals("0")) {
                        // respData is re-parsed from its string form, as in getRefreshCondition.
                        JSONObject respData = new JSONObject(jsonObj.getString("respData").toString());
                        entity.setAction(GET_POST_HAS_BINDED_RESULT);
                        HashMap<String,String> map = new HashMap<String, String>();
                        map.put("isQRCodeUser", qRCodeUserStatus);
                        map.put("qrStatus", respData.getString("qrStatus"));
                        // qrId is added only when qrStatus is "1", e.g.
                        // {"qrStatus":"1","qrId":"A7"} gives
                        // {"isQRCodeUser":"1","qrStatus":"1","qrId":"A7"}, while qrStatus "0"
                        // gives just the first two keys.
                        if (respData.getString("qrStatus").equals("1")) {
                            map.put("qrId", respData.getString("qrId"));
                        }

                        entity.setData(map);
                    } else {
                        entity.setAction(GET_POST_HAS_BINDED_FAIL);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    entity.setAction(GET_POST_HAS_BINDED_FAIL);
                }
                callback(entity);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable throwable) {
                entity.setAction(GET_POST_HAS_BINDED_FAIL);
                callback(entity);
            }
        });
    }

    /**
     * bind true sends qrid to insertqr; bind false calls deleteqr with only the post ID. Both use
     * GET.
     */
    public void bindQRCode(final boolean bind, final CarDataVO carInfo, final String qrId, final boolean gotoDelete) {
        HttpClient httpClient = new HttpClient();
        String url;
        RequestParams params = new RequestParams();
        params.put("infoid", carInfo.getmPostID());
        Logger.d(getTag(), "infoId：" + carInfo.getmPostID());
        if (bind) {
            url = "https://web.carapp.example/ershouche/qr/insertqr";
            params.put("qrid", qrId);
            Logger.d(getTag(), "准备绑定：" + qrId);
        } else {
            url = "https://web.carapp.example/ershouche/qr/deleteqr";
            Logger.d(getTag(), "准备解绑");
        }
        httpClient.get(url, params, new HttpResponse() {
            ProxyEntity entity = new ProxyEntity();
            // The three actions are fixed once per request from bind, so the shared handler code
            // serves both binding and unbinding.
            String resultAction = bind ? BIND_QRCODE_RESULT : UNBIND_QRCODE_RESULT;
            String failAction = bind ? BIND_QRCODE_FAIL : UNBIND_QRCODE_FAIL;
            String netBadAction = bind ? BIND_QRCODE_NET_BAD : UNBIND_QRCODE_NET_BAD;

            @Override
            public void onSuccess(int responseCode, Header[] header, byte[] data) {
                String dataString = null;

                try {
                    dataString = new String(data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    Logger.d(CarDetailProxy.this.getTag(), "返回数据为非UTF-8编码");
                    entity.setAction(failAction);
                    // With gotoDelete the bind or unbind result is dropped on every path,
                    // including success and network failure, and delete_data runs instead.
                    if (gotoDelete) {
                        delete_data(carInfo);
                    } else {
                        callback(entity);
                    }
                    return;
                }

                try {
                    Logger.d(CarDetailProxy.this.getTag(), "绑码/解码数据返回：", bind, dataString);
                    JSONObject jsonObj = new JSONObject(dataString);
                    if (jsonObj.getString("respCode").equals("0")) {
                        JSONObject respData = new JSONObject(jsonObj.getString("respData").toString());
                        HashMap<String,String> map = new HashMap<String, String>();
                        // The server key "resuCode" is read as an int and stored as a string under
                        // "resultCode". postId is always included, while qrId is included only
                        // when binding.
                        map.put("resultCode", String.valueOf(respData.getInt("resuCode")));
                        map.put("postId", String.valueOf(carInfo.getmPostID()));
                        if (bind) {
                            map.put("qrId", qrId);
                        }
                        entity.setData(map);
                        entity.setAction(resultAction);
                    } else {
                        entity.setAction(failAction);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    entity.setAction(failAction);
                }
                if (gotoDelete) {
                    delete_data(carInfo);
                } else {
                    callback(entity);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable throwable) {
                entity.setAction(netBadAction);
                if (gotoDelete) {
                    delete_data(carInfo);
                } else {
                    callback(entity);
                }
            }
        });
    }

    /**
     * Requests share data for one post and delivers a ShareInfo on success.
     */
    public void getShareInfo(String infoId) {
        HttpClient client = new HttpClient();
        RequestParams params = new RequestParams();
        params.add("from", "bangbang");
        params.add("infoId", infoId);
        // The callback parameter is sent with an empty value.
        params.add("callback", "");

        // The entity is pre-filled as a failure: error 800000 with ResultCode.getError(800003) as
        // data. Every failure path sends it unchanged.
        final ProxyEntity entity = new ProxyEntity();
        entity.setErrorCode(800000);
        entity.setAction(ACTION_GET_SHARE_INFO);
        entity.setData(ResultCode.getError(800003));

        // JsonHttpResponseHandler parses the body into a JSONObject before onSuccess runs.
        client.get("https://share.carapp.example/share/getShareInfo", params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            Logger.d(mTag, "分享数据：" + response.toString());
                            ShareInfo info = new ShareInfo();

                            // A missing errorCode defaults to 1 and is treated as failure; only an
                            // explicit 0 counts as success.
                            int code = response.optInt("errorCode", 1);

                            if (code != 0) {
                                callback(entity);
                            } else {
                                // Missing fields become empty strings, except picUrl, which falls
                                // back to a fixed default image URL.
                                info.setTitle(response.optString("title", ""));
                                info.setUrl(response.optString("shareUrl", ""));
                                info.setImageUrl(response.optString("picUrl", "http://static.carapp.example/mobile/static/invite/share.png"));
                                info.setText(response.optString("desc", ""));

                                // Only this branch clears the error code and replaces the
                                // pre-filled error data.
                                entity.setErrorCode(0);
                                entity.setData(info);

                                callback(entity);
                            }
                        } catch (Exception e) {
                            callback(entity);
                        }
                    }

                    // loopj calls this overload when the error body parses as JSON and the String
                    // overload below otherwise; both deliver the pre-filled failure entity.
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        callback(entity);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString,
                                throwable);
                        callback(entity);
                    }
                });
    }


}
