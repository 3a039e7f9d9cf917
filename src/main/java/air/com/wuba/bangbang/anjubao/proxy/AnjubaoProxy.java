/*
 * Talks to a remote house-demand service over HTTP and turns its JSON replies and pushed XML
 * messages into ProxyEntity results, each tagged with one of the action strings declared below and
 * passed to callback. The constructor registers the instance as a listener for the
 * HOUSE_ANJUBAO_NEW_MSG notification, so removeNotify must be called on that same instance to drop
 * the registration. getAnjubaoData fetches the main list, parses it with parseData and, on
 * success, writes the raw reply to the static cache path set by setCachePath. handleDemand,
 * handleFinishSee and sendRenounceData send updates to one endpoint and decode the replies with
 * parseDemandResult. Pushed messages are parsed off the main thread by ParseXmlTask, and its
 * result is reported as a push action.
 */
package air.com.wuba.bangbang.anjubao.proxy;

import air.com.wuba.bangbang.anjubao.model.MessageXmlParser;
import air.com.wuba.bangbang.anjubao.model.vo.AnjubaoDemandResultVo;
import air.com.wuba.bangbang.anjubao.model.vo.AnjubaoDemandVo;
import air.com.wuba.bangbang.anjubao.model.vo.AnjubaoMainPageVo;
import air.com.wuba.bangbang.anjubao.model.vo.AnjubaoMessageVo;
import air.com.wuba.bangbang.anjubao.model.vo.MyCustomerItemVo;
import air.com.wuba.bangbang.anjubao.utils.AnjubaoJsonWriter;
import air.com.wuba.bangbang.anjubao.utils.AnjubaoUtils;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.newnotify.INotify;
import air.com.wuba.bangbang.common.model.newnotify.NewNotify;
import air.com.wuba.bangbang.common.model.newnotify.NotifyEntity;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.belnotec.protocol.Msg;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Description: 安聚宝独立模块Proxy。主要负责与安聚宝Server端通信</p>
 */
public class AnjubaoProxy extends BaseProxy implements INotify {

    /** 本地缓存更目录 **/
    public static String sMainPageCachePath;

    /**
     * Sent by getAnjubaoData when the request fails, the body cannot be decoded as UTF-8, parsing
     * throws, or either response code is not "0".
     */
    public static final String ACTION_GET_ANJUBAO_DATA_FAIL = "get_anjubao_data_fail";

    /**
     * Sent with the parsed AnjubaoMainPageVo as data, but only when both the outer and the inner
     * respCode are "0".
     */
    public static final String ACTION_GET_ANJUBAO_DATA_SUCCESS = "get_anjubao_data_ok";

    // 处理客户请求
    public static final String ACTION_POST_DEMAND_SUCCESS = "post_demand_success";

    /**
     * Sent by handleDemand for ACCEPT_DEMAND when the status is anything but "0" or "5".
     * createActionMap also uses it as the failure action for that type.
     */
    public static final String ACTION_POST_DEMAND_FAIL = "post_demand_fail";

    /**
     * handleDemand sends this when the reply status is "5", for both ACCEPT_DEMAND and
     * ABANDON_DEMAND.
     */
    public static final String ACTION_POST_DEMAND_TIMEOUT = "post_demand_timeout";

    /**
     * Sent for ABANDON_DEMAND only when the reply status is "1".
     */
    public static final String ACTION_ABANON_DEMAND_SUCCESS = "abandon_demand_success";

    /**
     * Failure action for ABANDON_DEMAND, both in its status mapping and in createActionMap.
     */
    public static final String ACTION_ABANON_DEMAND_FAIL = "abandon_demand_fail";


    /**
     * Sent for POST_ORDER when the reply status is "0".
     */
    public static final String ACTION_POST_ORDER_SUCCESS = "post_order_success";

    public static final String ACTION_POST_ORDER_FAIL = "post_order_fail";

    /**
     * Sent for ABANDON_ORDER when the reply status is "0". Any other status gives
     * ACTION_ABANON_ORDER_FAIL.
     */
    public static final String ACTION_ABANON_ORDER_SUCCESS = "abandon_order_success";

    public static final String ACTION_ABANON_ORDER_FAIL = "abandon_order_fail";

    //客户请求点击
    public static final String ACTION_CLICK_SUCCESS = "post_click_success";

    /**
     * Failure action for CLICK_INVITE, used for any status other than "0" and by createActionMap.
     */
    public static final String ACTION_CLICK_FAIL = "post_click_fail";

    /**
     * These request types are passed as the type argument of handleDemand. Each one selects how
     * the reply status maps to an action and which failure action createActionMap supplies.
     */
    public static final String ACCEPT_DEMAND = "accept_demand";

    public static final String ABANDON_DEMAND = "abandon_demand";

    public static final String POST_ORDER = "post_order";

    public static final String ABANDON_ORDER = "abandon_order";

    // 发起点击看客户
    public static final String CLICK_INVITE = "click_invite";

    // 推送消息返回，给更新UI
    public static final String ACTION_PUSH_ANJUBAO_DATA_SUCCESS = "push_anjubao_data_ok";

    /**
     * Sent by ParseXmlTask when a pushed message carries customer items but no demands. The data
     * is that item list.
     */
    public static final String ACTION_PUSH_ANJUBAO_HISTORY_SUCCESS = "push_anjubao_history_ok";


    /** 完成看房 **/
    public static final String ACTION_FINISH_SEE_SUCCESS = "finish_see_success";

    /**
     * Sent by handleFinishSee on request failure, a decoding error, any exception while parsing,
     * or response codes other than "0".
     */
    public static final String ACTION_FINISH_SEE_FAIL = "finish_see_fail";

    public static final String ACTION_FINISH_SEE_TIMEOUT = "finish_see_timeout";

    /** 获取安聚宝拒绝数据 **/
    public static final String ACTION_GET_ANJUBAO_RESP_DATA_FAIL = "get_anjubao_resp_data_fail";
    /**
     * Sent by sendRenounceData when the inner respCode is "0". The data is the parsed
     * AnjubaoDemandResultVo.
     */
    public static final String ACTION_GET_ANJUBAO_RESP_DATA_SUCCESS = "get_anjubao_resp_data_SUCCESS";

    public AnjubaoProxy(Handler proxyCallbackHandler, Context context) {
        super(proxyCallbackHandler, context);
        // Registers with the shared NewNotify hub, so every instance created stays a listener
        // until removeNotify is called on it.
        NewNotify.getInstance().registerNotify("HOUSE_ANJUBAO_NEW_MSG", this);
    }

    public void setCachePath(String cachePath) {
        // The path is static, so setting it on one instance changes it for all of them.
        // getAnjubaoData reads it when a successful reply arrives, so it has to be set before
        // then.
        sMainPageCachePath = cachePath;
    }

    /**
     * 获取安聚宝界面的主数据
     */
    public void getAnjubaoData() {
        HttpClient httpClient = new HttpClient();
        String servletPath = "http://web.bangbang.example/house/tshouse/list?ajbUserId="
                + User.getInstance().getAnjubaoId() + "&version="
                + "4.0";
        httpClient.get(servletPath, new HttpResponse() {
            // Each request gets its own entity. Every path through onSuccess and onFailure sets an
            // action and calls callback exactly once.
            private ProxyEntity mEntity = new ProxyEntity();

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                // 获取数据
                //重置红点数量
                User.getInstance().reSetmAnjubaoUnReadCounts();
                Logger.d("reSet red-count", "=" + User.getInstance()
                        .getmAnjubaoUnReadCounts());
                Logger.d("anjubao-dev", "onSuccess");
                String data;
                try {
                    data = new String(body, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    // If the bytes cannot be turned into a string, the fail action is reported and
                    // parsing is skipped.
                    Logger.d("anjubao-dev", "返回数据为非UTF-8编码");
                    mEntity.setAction(ACTION_GET_ANJUBAO_DATA_FAIL);
                    callback(mEntity);
                    return;
                }
                try {
                    // This runs after the unread counter has been reset above, because parseData
                    // with isMainPage true adds one for each history item whose flag is 1. With
                    // three such items the counter ends at 3 instead of adding to the earlier
                    // total.
                    AnjubaoMainPageVo vo = parseData(data, true);
                    // Success needs both the outer respCode and the respCode nested in respData to
                    // be "0". Either one missing or different gives the fail action.
                    if ("0".equals(vo.getRespCode()) && "0".equals(vo.getResultCode())) {
                        mEntity.setAction(ACTION_GET_ANJUBAO_DATA_SUCCESS);
                        mEntity.setData(vo);

                        // Only a successful reply is cached. It is written as the raw JSON text,
                        // not the parsed object, and a failed reply leaves the earlier cache file
                        // as it was.
                        AnjubaoJsonWriter.getInstance().writeData(data, sMainPageCachePath);
                    } else {
                        mEntity.setAction(ACTION_GET_ANJUBAO_DATA_FAIL);
                    }

                    callback(mEntity);
                } catch (Exception e) {
                    // Any exception from parsing, such as a JSONException on malformed text or a
                    // wrongly typed field, ends up as the fail action.
                    Logger.d("anjubao-dev", "解析数据失败", e);
                    mEntity.setAction(ACTION_GET_ANJUBAO_DATA_FAIL);
                    callback(mEntity);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    byte[] responseBody, Throwable error) {
                Logger.d("anjubao-dev", "onFailure");
                // Transport or HTTP failures report the same fail action as a bad reply, so
                // receivers cannot tell the two apart.
                mEntity.setAction(ACTION_GET_ANJUBAO_DATA_FAIL);
                callback(mEntity);
            }

        });


    }

    private HashMap<String, String> createActionMap() {
        // Maps each request type to the action handleDemand reports when the request fails, the
        // body cannot be decoded, parsing throws, or the response codes are not "0". A type
        // outside this map makes get return null.
        HashMap<String, String> actionMap = new HashMap<String, String>();
        actionMap.put(ACCEPT_DEMAND, ACTION_POST_DEMAND_FAIL);
        actionMap.put(ABANDON_DEMAND, ACTION_ABANON_DEMAND_FAIL);
        actionMap.put(POST_ORDER, ACTION_POST_ORDER_FAIL);
        actionMap.put(ABANDON_ORDER, ACTION_ABANON_ORDER_FAIL);
        actionMap.put(CLICK_INVITE, ACTION_CLICK_FAIL);
        return actionMap;
    }

    /**
     * <p>Description: 接受或拒绝客户请求</p>
     *
     * @param type       请求的类型
     * @param demandId   请求的id
     * @param time       请求的时间
     * @param houseId    请求房源的id
     */
    public void handleDemand(final String type, final String demandId, final String status,
            final String time, final String houseId) {
        // A new map is built for each call and captured by the response handler below.
        final HashMap<String, String> actionMap = createActionMap();
        HttpClient httpClient = new HttpClient();
        String servletPath = "http://web.bangbang.example/house/tshouse/update";
        RequestParams params = new RequestParams();
        // Every variable parameter goes through AnjubaoUtils.caculateStr before it is sent. The
        // version is the fixed string "4.0", matching getAnjubaoData.
        params.put("demandAssignId", AnjubaoUtils.caculateStr(demandId));
        params.put("status", AnjubaoUtils.caculateStr(status));
        params.put("targetHouseInfo", AnjubaoUtils.caculateStr(houseId));
        params.put("time", AnjubaoUtils.caculateStr(time));
        params.put("version", "4.0");

        httpClient.get(servletPath, params, new HttpResponse() {
            private ProxyEntity mEntity = new ProxyEntity();

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                // 获取数据
                String data;
                try {
                    data = new String(body, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    Logger.e("anjubao-dev", "返回数据为非UTF-8编码", e);
                    // With a null type no action is set, and the entity still goes to callback.
                    if (type != null) {
                        mEntity.setAction(actionMap.get(type));
                    }
                    callback(mEntity);
                    return;
                }

                AnjubaoDemandResultVo resultVo;
                try {
                    // parseDemandResult copies demandId into the result, so the receiver gets the
                    // id back with the outcome.
                    resultVo = parseDemandResult(data, demandId);
                    // The status is examined only when both codes are "0". Otherwise the thrown
                    // exception sends control to the catch, which reports the type's failure
                    // action from actionMap.
                    if ("0".equals(resultVo.getRespCode()) && "0".equals(resultVo.getResultCode())) {
                        Logger.d("anjubao-dev", "handledemand type=" + type + ",status="
                                + resultVo.getStatus());
                        // The status comes from result.resultCode and is mapped per type. For
                        // example, ACCEPT_DEMAND with "0" gives ACTION_POST_DEMAND_SUCCESS, with
                        // "5" gives ACTION_POST_DEMAND_TIMEOUT, and with any other value gives
                        // ACTION_POST_DEMAND_FAIL.
                        if (ACCEPT_DEMAND.equals(type)) {
                            if ("5".equals(resultVo.getStatus())) {
                                mEntity.setAction(ACTION_POST_DEMAND_TIMEOUT);
                            } else if ("0".equals(resultVo.getStatus())) {
                                mEntity.setAction(ACTION_POST_DEMAND_SUCCESS);
                            } else if ("-1".equals(resultVo.getStatus())) {
                                mEntity.setAction(ACTION_POST_DEMAND_FAIL);
                            } else {
                                mEntity.setAction(ACTION_POST_DEMAND_FAIL);
                            }
                        } else if (ABANDON_DEMAND.equals(type)) {
                            // ABANDON_DEMAND counts "1" as success, where the other types use "0".
                            // A "5" reuses the accept timeout action.
                            if ("1".equals(resultVo.getStatus())) {
                                mEntity.setAction(ACTION_ABANON_DEMAND_SUCCESS);
                            } else if ("-1".equals(resultVo.getStatus())) {
                                mEntity.setAction(ACTION_ABANON_DEMAND_FAIL);
                            } else if ("5".equals(resultVo.getStatus())) {
                                mEntity.setAction(ACTION_POST_DEMAND_TIMEOUT);
                            } else {
                                mEntity.setAction(ACTION_ABANON_DEMAND_FAIL);
                            }

                        } else if (ABANDON_ORDER.equals(type)) {
                            // ABANDON_ORDER, POST_ORDER and CLICK_INVITE share one shape: "0" is
                            // success and every other status, "-1" included, is that type's
                            // failure action.
                            if ("0".equals(resultVo.getStatus())) {
                                mEntity.setAction(ACTION_ABANON_ORDER_SUCCESS);
                            } else if ("-1".equals(resultVo.getStatus())) {
                                mEntity.setAction(ACTION_ABANON_ORDER_FAIL);
                            } else {
                                mEntity.setAction(ACTION_ABANON_ORDER_FAIL);
                            }

                        } else if (POST_ORDER.equals(type)) {
                            if ("0".equals(resultVo.getStatus())) {
                                mEntity.setAction(ACTION_POST_ORDER_SUCCESS);
                            } else if ("-1".equals(resultVo.getStatus())) {
                                mEntity.setAction(ACTION_POST_ORDER_FAIL);
                            } else {
                                mEntity.setAction(ACTION_POST_ORDER_FAIL);
                            }

                        } else if (CLICK_INVITE.equals(type)) {
                            if ("0".equals(resultVo.getStatus())) {
                                mEntity.setAction(ACTION_CLICK_SUCCESS);
                            } else if ("-1".equals(resultVo.getStatus())) {
                                mEntity.setAction(ACTION_CLICK_FAIL);
                            } else {
                                mEntity.setAction(ACTION_CLICK_FAIL);
                            }
                        }

                        // For every matched type, the parsed result goes with the action whether
                        // it succeeded or failed.
                        mEntity.setData(resultVo);

                    } else {
                        throw new Exception("数据错误");
                    }

                } catch (Exception e) {
                    // Parsing errors and non-zero codes both arrive here. The type's failure
                    // action overwrites anything set before.
                    Logger.e("anjubao-dev", "handleDemand", e);
                    if (type != null) {
                        mEntity.setAction(actionMap.get(type));
                    }
                }
                // This one callback serves both the normal path and the caught-failure path.
                callback(mEntity);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                    Throwable error) {
                if (type != null) {
                    // A network failure uses the same per-type failure action as a bad reply.
                    mEntity.setAction(actionMap.get(type));
                }
                callback(mEntity);
            }

        });
    }


    /**
     * <p>Description: 解析网络请求返回的结果，封装成对象</p>
     */
    public AnjubaoMainPageVo parseData(String data, boolean isMainPage) throws Exception {
        // Empty or null text gives an empty vo with no codes set, which then fails the "0" checks
        // in getAnjubaoData. Otherwise the reply has two levels. The outer object holds respCode
        // and respData, and respData is a JSON string that is parsed again to reach message, the
        // inner respCode and result.
        AnjubaoMainPageVo vo;
        if (TextUtils.isEmpty(data)) {
            vo = new AnjubaoMainPageVo();
        } else {
            vo = new AnjubaoMainPageVo();
            JSONObject json = new JSONObject(data);
            if (json.has("respCode")) {
                vo.setRespCode(json.getString("respCode"));
            }
            if (json.has("respData")) {
                // respData is read as a string and parsed a second time, so the nested keys are
                // looked up in the new object.
                String respData = json.getString("respData");
                json = new JSONObject(respData);
                if (json.has("message")) {
                    vo.setMsg(json.getString("message"));
                }
                if (json.has("respCode")) {
                    // The inner respCode becomes resultCode, which callers compare to "0" together
                    // with the outer respCode.
                    vo.setResultCode(json.getString("respCode"));
                }
                if (json.has("result")) {
                    JSONObject resultData = json.getJSONObject("result");
                    if (resultData.has("descurl")) {
                        vo.setURL(resultData.getString("descurl"));
                    }
                    if (resultData.has("newDemands")) {
                        JSONArray array = resultData.getJSONArray("newDemands");
                        // Capacity 5 is only the starting size; the list grows to hold every array
                        // element.
                        ArrayList<AnjubaoDemandVo> demands = new ArrayList<AnjubaoDemandVo>(
                                5);
                        // Each element becomes one AnjubaoDemandVo. A missing key leaves that
                        // field unset, while a showTime that is not numeric makes getLong throw
                        // and abandons the whole parse.
                        for (int i = 0; i < array.length(); i++) {
                            AnjubaoDemandVo demandVo = new AnjubaoDemandVo();
                            JSONObject jsonObj = array.getJSONObject(i);
                            if (jsonObj.has("demandAssignId")) {
                                demandVo.setDemandId(jsonObj
                                        .getString("demandAssignId"));
                            }
                            if (jsonObj.has("userTitle")) {
                                demandVo.setName(jsonObj.getString("userTitle"));
                            }

                            if (jsonObj.has("localId")) {
                                demandVo.setLocalId(jsonObj.getString("localId"));
                            }
                            if (jsonObj.has("localText")) {
                                demandVo.setLocalText(jsonObj.getString("localText"));
                            }
                            if (jsonObj.has("status")) {
                                demandVo.setState(jsonObj.getString("status"));
                            }
                            if (jsonObj.has("statusName")) {
                                demandVo.setStatusName(jsonObj.getString("statusName"));
                            }
                            if (jsonObj.has("statusDesc")) {
                                demandVo.setStatusDesc(jsonObj.getString("statusDesc"));
                            }
                            if (jsonObj.has("showTime")) {
                                demandVo.setTime(jsonObj.getLong("showTime"));
                            }
                            if (jsonObj.has("demandDesc")) {
                                demandVo.setDemandDesc(jsonObj.getString("demandDesc"));
                            }
                            demands.add(demandVo);
                        }
                        vo.setDemands(demands);
                    }
                    // History items become MyCustomerItemVo objects, with type and flag read as
                    // ints and the other fields handled like the demands above.
                    if (resultData.has("historyDemands")) {
                        JSONArray array = resultData.getJSONArray("historyDemands");
                        ArrayList<MyCustomerItemVo> hisDemands = new ArrayList<MyCustomerItemVo>(5);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObj = array.getJSONObject(i);
                            MyCustomerItemVo myCustVo = new MyCustomerItemVo();
                            if (jsonObj.has("type")) {
                                myCustVo.setItemType(jsonObj.getInt("type"));
                            }
                            if (jsonObj.has("demandAssignId")) {
                                myCustVo.setDemandId(jsonObj.getString("demandAssignId"));
                            }
                            if (jsonObj.has("userTitle")) {
                                myCustVo.setName(jsonObj.getString("userTitle"));
                            }

                            if (jsonObj.has("flag")) {
                                // A flag of 1 marks the item as unread. Only with isMainPage true
                                // does it also add one to the user's unread counter, so passing
                                // false parses the same data without changing the counter.
                                myCustVo.setIsShowRed(jsonObj.getInt("flag") == 1);
                                if (isMainPage && jsonObj.getInt("flag") == 1) {
                                    User.getInstance().mAnjubaoUnReadCountsChange(1);
                                    Logger.d("changeDataByRed red-count", "=" + User.getInstance()
                                            .getmAnjubaoUnReadCounts());

                                }
                            }

                            if (jsonObj.has("localId")) {
                                myCustVo.setLocalId(jsonObj.getString("localId"));
                            }
                            if (jsonObj.has("localText")) {
                                myCustVo.setLocalText(jsonObj.getString("localText"));
                            }
                            if (jsonObj.has("status")) {
                                myCustVo.setStatus(jsonObj.getString("status"));
                            }
                            if (jsonObj.has("statusName")) {
                                myCustVo.setStatusName(jsonObj.getString("statusName"));
                            }
                            if (jsonObj.has("statusDesc")) {
                                myCustVo.setStatusDesc(jsonObj.getString("statusDesc"));
                            }
                            if (jsonObj.has("showTime")) {
                                myCustVo.setTime(jsonObj.getLong("showTime"));
                            }
                            if (jsonObj.has("demandDesc")) {
                                myCustVo.setDemandDesc(jsonObj.getString("demandDesc"));
                            }
                            hisDemands.add(myCustVo);
                        }
                        vo.setCustomers(hisDemands);
                    }
                }
            }

        }

        // Sections missing from the reply leave the matching vo fields unset instead of failing,
        // so the caller decides through the codes alone.
        return vo;
    }

    /**
     * 请求客户后，解析返回的数据
     */
    private AnjubaoDemandResultVo parseDemandResult(String data, String demandId) throws Exception {
        // Unlike parseData, empty text gives null here, not an empty object. The same two-level
        // layout is read: outer respCode, inner respCode stored as resultCode, message, and
        // result.resultCode stored as the status that handleDemand branches on.
        AnjubaoDemandResultVo vo;
        if (TextUtils.isEmpty(data)) {
            vo = null;
        } else {
            JSONObject json = new JSONObject(data);
            vo = new AnjubaoDemandResultVo();
            // The id comes from the caller, not from the reply, so it is set even when the reply
            // has no result section.
            vo.setDemandId(demandId);
            if (json.has("respCode")) {
                vo.setRespCode(json.getString("respCode"));
            }
            if (json.has("respData")) {
                String respData = json.getString("respData");
                json = new JSONObject(respData);
                if (json.has("respCode")) {
                    vo.setResultCode(json.getString("respCode"));
                }
                if (json.has("message")) {
                    vo.setMsg(json.getString("message"));
                }
                if (json.has("result")) {
                    json = json.getJSONObject("result");
                    if (json.has("resultCode")) {
                        vo.setStatus(json.getString("resultCode"));
                    }
                }
            }

        }

        return vo;
    }

    /**
     * <p>Description: 结束接收消息监听，接触观察者模式关系</p>
     */
    public void removeNotify() {
        // Must be called on the same instance the constructor registered, or that instance keeps
        // receiving pushes.
        NewNotify.getInstance().removeNotify("HOUSE_ANJUBAO_NEW_MSG", this);

    }

    @Override
    public void notifyCallback(NotifyEntity entity) {
        // The payload is cast to the protobuf push type, so a notification carrying any other
        // object throws ClassCastException here.
        Msg.CPushMsgPBContent mCPushMsg = (Msg.CPushMsgPBContent) entity.getObject();
        String xmlMsg = mCPushMsg.getMsgData();
        Logger.d("anjubao-dev", "xmlMsg=" + xmlMsg);
        // A new task is created for each message, because an AsyncTask instance can be executed
        // only once. Parsing then runs off the main thread.
        ParseXmlTask task = new ParseXmlTask(xmlMsg);
        task.execute();
    }

    /**
     * 在后台解析推送的XML消息，并将结果回调给界面
     */
    private class ParseXmlTask extends AsyncTask<Void, Void, AnjubaoMessageVo> {

        private String mXmlData;

        public ParseXmlTask(String xmlData) {
            mXmlData = xmlData;
        }

        @Override
        protected AnjubaoMessageVo doInBackground(Void... params) {
            // Parse failures are logged and give null, which onPostExecute then ignores.
            AnjubaoMessageVo ajbVo = null;
            try {
                Logger.d("dgz-push", "解析");
                ajbVo = MessageXmlParser.getInstance().parse(mXmlData);
            } catch (Exception e) {
                Logger.e("anjubao-dev", "parseXml exception", e);
            }
            return ajbVo;
        }

        @Override
        protected void onPostExecute(AnjubaoMessageVo result) {
            // This runs on the main thread. Demands take priority: if a message carries both lists
            // only demands are reported, and if it carries neither nothing is sent.
            if (result != null) {
                if (result.getDemands() != null) {
                    // 表明消息为新的客户请求
                    Logger.d("dgz-push", "Demands");
                    ProxyEntity entity = new ProxyEntity();
                    entity.setAction(ACTION_PUSH_ANJUBAO_DATA_SUCCESS);
                    entity.setData(result.getDemands());
                    callback(entity);
                } else if (result.getMyCustomerItems() != null) {
                    // 表明消息更是我的客户
                    Logger.d("dgz-push", "MyCustomerItems");
                    ProxyEntity entity = new ProxyEntity();
                    entity.setAction(ACTION_PUSH_ANJUBAO_HISTORY_SUCCESS);
                    entity.setData(result.getMyCustomerItems());
                    callback(entity);
                }

            }
        }

    }

    /**
     * <p>Description: 完成看房，发送完成看房状态<p>
     *
     * @param demandId
     * @param status 状态
     */
    public void handleFinishSee(final String demandId, final String status) {
        HttpClient httpClient = new HttpClient();
        // Uses the same update endpoint as handleDemand but sends only the demand id, the status
        // and the version.
        String servletPath = "http://web.bangbang.example/house/tshouse/update";
        RequestParams params = new RequestParams();
        params.put("demandAssignId", AnjubaoUtils.caculateStr(demandId));
        params.put("status", AnjubaoUtils.caculateStr(status));
        params.put("version", "4.0");
        httpClient.get(servletPath, params, new HttpResponse() {
            private ProxyEntity mEntity = new ProxyEntity();

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                // 获取数据
                String data;
                try {
                    data = new String(body, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    Logger.e("lh", "返回数据为非UTF-8编码", e);
                    // A decoding failure reports ACTION_FINISH_SEE_FAIL and returns before any
                    // parsing.
                    mEntity.setAction(ACTION_FINISH_SEE_FAIL);
                    callback(mEntity);
                    return;
                }

                AnjubaoDemandResultVo resultVo;

                try {
                    resultVo = parseDemandResult(data, demandId);
                    if (resultVo == null) {
                    } else if ("0".equals(resultVo.getRespCode())
                            && "0".equals(resultVo.getResultCode())) {
                        //请求成功
                    } else {
                        throw new Exception("数据错");
                    }
                    // Control reaches here without an exception only when both codes were "0". In
                    // that case resultCode is "0", so the action set below is
                    // ACTION_FINISH_SEE_SUCCESS, with the parsed vo as data.
                    Logger.d("lh", "finishSee respCode=" + resultVo.getRespCode());
                    if ("5".equals(resultVo.getResultCode())) {
                        mEntity.setAction(ACTION_FINISH_SEE_TIMEOUT);
                    } else if ("0".equals(resultVo.getResultCode())) {
                        mEntity.setAction(ACTION_FINISH_SEE_SUCCESS);
                    } else if ("-1".equals(resultVo.getResultCode())) {
                        mEntity.setAction(ACTION_FINISH_SEE_FAIL);
                    } else {
                        mEntity.setAction(ACTION_FINISH_SEE_FAIL);
                    }
                    mEntity.setData(resultVo);
                } catch (Exception e) {
                    Logger.e("lh", "finishSee", e);
                    // Any exception during parsing or the code checks reports the fail action,
                    // with no data attached.
                    mEntity.setAction(ACTION_FINISH_SEE_FAIL);
                }
                callback(mEntity);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                    Throwable error) {
                // Network failures share the fail action with bad replies.
                mEntity.setAction(ACTION_FINISH_SEE_FAIL);
                callback(mEntity);
            }

        });
    }

    /**
     * <p>Description:提交拒绝原因到安聚宝服务器
     *
     * @param reason 拒绝原因
     * @param desc 原因描述
     * @param messageId 消息Id
     */
    public void sendRenounceData(final int reason, final String desc, final String messageId) {

        // One entity is created before the request and shared by the early JSON failure path and
        // both response callbacks.
        final ProxyEntity mEntity = new ProxyEntity();

        String servletPath = "http://web.bangbang.example/house/tshouse/update";
        // 创建客户端
        HttpClient httpClient = new HttpClient();

        RequestParams params = new RequestParams();
        // The refusal reason is packed into a JSON object holding the int type and the
        // description, and sent as one parameter named reason.
        JSONObject json = new JSONObject();
        try {
            json.put("type", reason);
            json.put("description", desc);
        } catch (JSONException e1) {
            Logger.e("lh", "sendRenounceData", e1);
            mEntity.setAction(ACTION_GET_ANJUBAO_RESP_DATA_FAIL);
            callback(mEntity);
            return;
        }
        params.put("reason", json);
        params.put("demandAssignId", AnjubaoUtils.caculateStr(messageId));
        // The status is fixed at "2" for this call. The demand id comes from messageId after
        // caculateStr.
        params.put("status", "2");
        params.put("version", "4.0");
        httpClient.get(servletPath, params, new HttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {

                // 获取数据
                String data;
                try {
                    data = new String(body, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    Logger.d("lh", "返回数据为非UTF-8编码");
                    mEntity.setAction(ACTION_GET_ANJUBAO_RESP_DATA_FAIL);
                    callback(mEntity);
                    return;
                }

                AnjubaoDemandResultVo ajbVo;
                try {
                    // messageId is stored as the demand id of the result.
                    ajbVo = AnjubaoProxy.this.parseDemandResult(data, messageId);
                    if (ajbVo == null) {
                    } else if ("0".equals(ajbVo.getRespCode())
                            && "0".equals(ajbVo.getResultCode())) {
                        //请求成功

                    } else {
                        throw new Exception("数据错误");
                    }

                    // Here both codes were "0", so resultCode is "0" and the success action is
                    // set, with the parsed vo as data.
                    if ("0".equals(ajbVo.getResultCode())) {
                        mEntity.setAction(ACTION_GET_ANJUBAO_RESP_DATA_SUCCESS);
                    } else {
                        mEntity.setAction(ACTION_GET_ANJUBAO_RESP_DATA_FAIL);
                    }
                    mEntity.setData(ajbVo);
                } catch (Exception e) {
                    Logger.d("lh", "解析数据失败", e);
                    // Parsing errors and non-zero codes both give the fail action, with no data
                    // attached.
                    mEntity.setAction(ACTION_GET_ANJUBAO_RESP_DATA_FAIL);
                }
                callback(mEntity);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    byte[] responseBody, Throwable error) {
                Logger.d("lh", "onFailure");
                // A network failure reports the same fail action as a bad reply.
                mEntity.setAction(ACTION_GET_ANJUBAO_RESP_DATA_FAIL);
                callback(mEntity);
            }

        });
    }
}
