/*
 * Wraps the server requests behind a post-management list: each public method sends one GET
 * request through HttpClient, parses the JSON reply and hands one ProxyEntity to the inherited
 * callback, tagged with an action string that the caller's Handler can switch on. Most replies
 * share an envelope whose respCode must be 0 before respData is read, and failures carry fixed
 * error codes with ResultCode texts. Paging state lives in pageNum: refreshListData resets it to 1
 * and each fully parsed list reply advances it, so getMoreListData should follow a refresh.
 * Immediate refresh is two calls: getImmediatelyRefreshInit yields a type and price that the
 * caller passes to immediatelyRefreshConfirm.
 */
package air.com.wuba.bangbang.life.proxy;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.business.model.vo.BusinessProductDelegateVo;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.config.ResultCode;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.share.model.ShareInfo;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.life.model.LifeConfig;
import air.com.wuba.bangbang.life.model.vo.LifeDataPlatformUvInfo;
import air.com.wuba.bangbang.life.model.vo.LifeDataPlatformUvWltInfo;
import air.com.wuba.bangbang.life.model.vo.LifeInfoManagerListItemVo;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Results leave only through callback(entity) from BaseProxy. Every request method creates its own
 * HttpClient and ProxyEntity, so the only state shared between calls is pageNum and isLoadVipPost.
 */
public class LifeInfoManagerProxy extends BaseProxy {

    /**
     * Action tags put on each ProxyEntity so the receiver can tell which request a result answers;
     * the two list loaders share getEntityFromListDataStr, and the action passed in is the only
     * difference between their results.
     */
    public static final String GET_LIST_DATA = "get_list_data";
    public static final String GET_MORE_LIST_DATA = "get_more_list_data";
    public static final String REFRESH_POST = "refresh_post";
    public static final String DELETE_POST = "delete_post";
    public static final String LOAD_PRIORITY_END_TIME_ACTION = "load_priority_end_time_action";
    public static final String DELETE_PRIORITY_ACTION = "delete_priority_action";
    public static final String DELETE_UPLOAD_YUYUE_ACTION = "delete_upload_yuyue_action";
    public static final String IMMEDIATELY_REFRESH_INIT_ACTION = "IMMEDIATELY_REFRESH_INIT_ACTION";//立即刷新
    public static final String IMMEDIATELY_REFRESH_CONFIRM_ACTION = "IMMEDIATELY_REFRESH_CONFIRM_ACTION";//立即刷新确认
    public static final String GET_REFRESH_INFO = "get_refresh_info";
    public static final String GET_REFRESH_CONDITION_RESULT = "GET_REFRESH_CONDITION_RESULT";//获取刷新条件成功
    public static final String GET_REFRESH_CONDITION_FAIL = "GET_REFRESH_CONDITION_FAIL";//获取刷新条件失败
    /**
     * These five values are the type entry of the map built by getImmediatelyRefreshInit, chosen
     * from ispromo, the remaining free refreshes and balance versus price.
     */
    public static final String IMMEDIATELY_ACTION_TYPE_1 = "1";//推广中，有免费刷新次数
    public static final String IMMEDIATELY_ACTION_TYPE_2 = "2";//推广中，无免费刷新次数
    public static final String IMMEDIATELY_ACTION_TYPE_3 = "3";//有免费刷新次数
    public static final String IMMEDIATELY_ACTION_TYPE_4 = "4";//无免费刷新次数，余额足够支付刷新
    public static final String IMMEDIATELY_ACTION_TYPE_5 = "5";//无免费刷新次数，余额不足需充值
    public static final String ACTION_GET_SHARE_INFO = "action_get_share_info";
    /**
     * The success and failure actions of getUserVisitCount; the success action is set only at the
     * end of its full parse path.
     */
    public static final String GET_USER_VISIT_COUNT_SUCCESS = "GET_USER_VISIT_COUNT_SUCCESS";
    public static final String GET_USER_VISIT_COUNT_FAIL = "GET_USER_VISIT_COUNT_FAIL";

    /**
     * The success and failure actions of getBusinessText.
     */
    public static final String GET_BUSINESS_TEXT_SUCCESS = "GET_BUSINESS_TEXT_SUCCESS";
    public static final String GET_BUSINESS_TEXT_FAIL = "GET_BUSINESS_TEXT_FAIL";
    /**
     * Keys looked for in each item of the text array in getBusinessText; the same keys are used in
     * the map sent to the receiver.
     */
    public static final String ZHIDING_TEXT = "zd";
    public static final String ZHINENG_TEXT = "zn";
    public static final String JINGZHUN_TEXT = "jz";

    /**
     * Next page to request. refreshListData sets it to 1 and getEntityFromListDataStr adds one
     * after each fully parsed reply, so after a first page it is 2 and getMoreListData asks for
     * page 2.
     */
    private int pageNum = 1;
    /**
     * Fixed page size sent by both list requests.
     */
    private int pageSize = 20;
    /**
     * Comma-separated category ids sent as cateId, only by getMoreListData; the first-page request
     * does not send them.
     */
    private String catIds = "92,135,1912,1913,142,136,1815,363,141,724,140,139,137,104,800,515,310,311,207,1010,476," +
            "1062,156,1061,478,1060,1779,1066,1104,526,113,560,554,754,752,751,1135,1015,1136,1137,1138,538,1141,1139,1006" +
            ",1056,1059,536,542,540,1013,1014,1840,1841,1055,1058,1011,1012,1842,1009,234,1043,1045,1024,1048,1916," +
            "495,95,96,102,103,111,168,1032,203,1033,1818,1816,1817,484,497,498,778,511,774,775,776,777,2019,500,1102,1103,501," +
            "1051,1052,513,1101,1095,1049,1100,1050," +
            "1096,1097,1098,1099,1110,1111,1112,1113,2005,2020,2021,2027,534,718,190,130,199,1914," +
            "504,309,541,97,128,533,505,125,1979,133,523,1929,755,186,196,212,1115,789,1819,1820,719,1008,499,1034," +
            "1018,1019,1020,1021,1022,1023,1016,1083,1084,2006,2007,2008,2009,2010,2011,2023,2024,2025,2026,3272,143,1038,350,1035";


    /**
     * Only hands the Handler to BaseProxy; no request starts until a method is called.
     */
    public LifeInfoManagerProxy(Handler proxyCallbackHandler) {
        super(proxyCallbackHandler);

    }

    /**
     * Nothing in this class routes work through this hook; each request reports from its own HTTP
     * handler instead.
     */
    @Override
    protected void onAsynReceived(int callType, Object... data) {
    }

    /**
     * The first load is the same as a refresh: page 1 with the current isLoadVipPost value.
     */
    public final void initData() {
        refreshListData();
    }

    /**
     * Sent as the vip query value by refreshListData. It starts at 0 and keeps its last value
     * across refreshes until it is set again.
     */
    public int isLoadVipPost = 0;

    public int getIsLoadVipPost() {
        return isLoadVipPost;
    }

    public void setIsLoadVipPost(int flag) {
        isLoadVipPost = flag;
    }

    /**
     * The flag is stored before refreshing, so this request and every later refresh use it.
     */
    public void loadPostListUseIsVip(int flag) {
        this.isLoadVipPost = flag;
        refreshListData();
    }

    /**
     * Sets pageNum to 1 before building the URL, so the request always asks for the first page and
     * a parsed reply leaves pageNum at 2.
     */
    public final void refreshListData() {
        final ProxyEntity entity = new ProxyEntity();
        HttpClient hc = new HttpClient();
        pageNum = 1;
        User.getInstance();
        String url = "http://web.service.example/yellowpage/postlist/get?vip=" + isLoadVipPost + "&pageNum=" + pageNum + "&pageSize=" + pageSize;
        Logger.d(getTag(), "requesting:" + url);
        hc.get(url, new HttpResponse() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                String msg = "http request fail";
                // A transport failure gives error code 800000 with its ResultCode text and the
                // GET_LIST_DATA action, but no list.
                entity.setErrorCode(800000);
                entity.setData(ResultCode.getError(800000));
                entity.setAction(GET_LIST_DATA);
                callback(entity);
                Logger.d(LifeInfoManagerProxy.this.getTag(), "refreshListData error:" + msg);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset; the parse and the page
                // increment happen in getEntityFromListDataStr.
                String msg = new String(responseBody);
                Logger.d(LifeInfoManagerProxy.this.getTag(), msg);
                callback(getEntityFromListDataStr(msg, GET_LIST_DATA));
            }
        });
    }

    /**
     * Loads the page held in pageNum for the user's uid, states 1,11,12 and catIds. A failed or
     * unparsable reply leaves pageNum unchanged, so the next call asks for the same page again.
     */
    public final void getMoreListData() {
        final ProxyEntity entity = new ProxyEntity();
        HttpClient hc = new HttpClient();
        User user = User.getInstance();
        // pageNum is read here, when the URL is built, and only advanced later when the reply
        // parses.
        String url = LifeConfig.API2 + "getpostlist?uid=" + user.getUid() + "&state=1,11,12&cateId=" + catIds + "&pageNum=" + pageNum + "&pageSize=" + pageSize;
        Logger.d(getTag(), "requesting:" + url);
        hc.get(url, new HttpResponse() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                String msg = "http request fail";
                // This failure reports error code 1 and sets no data, unlike the first-page
                // failure, which uses 800000 and a message.
                entity.setErrorCode(1);
                entity.setAction(GET_MORE_LIST_DATA);
                callback(entity);
                Logger.d(LifeInfoManagerProxy.this.getTag(), "getMoreListData error:" + msg);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String msg = new String(responseBody);
                Logger.d(LifeInfoManagerProxy.this.getTag(), msg);
                callback(getEntityFromListDataStr(msg, GET_MORE_LIST_DATA));
            }
        });
    }

    /**
     * Builds the entity for both list loaders, tagged with the given action. respCode 0 gives an
     * ArrayList of items in reply order and advances pageNum; any other respCode puts the respData
     * string in data with error code 1; any exception, such as a missing required key, gives
     * 800001 with its ResultCode text.
     */
    private ProxyEntity getEntityFromListDataStr(String msg, String action) {
        ProxyEntity entity = new ProxyEntity();
        entity.setAction(action);
        try {
            JSONObject jo = new JSONObject(msg);
            if (jo.getString("respCode").equals("0")) {
                JSONArray jarr = jo.getJSONArray("respData");
                ArrayList<LifeInfoManagerListItemVo> vArr = new ArrayList<LifeInfoManagerListItemVo>();
                int i = 0;
                for (i = 0; i < jarr.length(); i++) {
                    // The cast expects every element to be an object; any other element throws,
                    // and the whole page falls into the catch branch.
                    JSONObject o = (JSONObject) jarr.get(i);
                    LifeInfoManagerListItemVo vo = new LifeInfoManagerListItemVo();
                    // picUrl, postId, postUrl, time, title, vipPost, promote and refresh are
                    // required, and one missing key discards the whole page. cateName, visCount
                    // and allowpromote are optional and otherwise keep the vo defaults.
                    vo.picUrl = o.getString("picUrl");
                    if (o.has("cateName")) {
                        vo.cateName = o.getString("cateName");
                    }
                    vo.postId = o.getLong("postId");
                    // Each postUrl gets the fixed query suffix appended as text.
                    vo.postUrl = o.getString("postUrl") + "?-15=1&refresh=false";
                    vo.time = o.getLong("time");
                    vo.title = o.getString("title");
                    vo.vipPost = o.getInt("vipPost");
                    if (o.has("visCount")) {
                        // The server's visCount is stored in yesterdayView.
                        vo.yesterdayView = o.getInt("visCount");
                    }
                    vo.promote = o.getInt("promote");
                    vo.refresh = o.getInt("refresh");
                    if (o.has("allowpromote")) {
                        vo.allowpromote = o.getInt("allowpromote");
                    }
                    // A delegate vo is attached to every item, even without bizstate; in that case
                    // only postId is set. Each flag is true when its integer is above 0, so istop
                    // 2 gives setTop(true) and istop 0 gives false. Inside bizstate, all six keys
                    // are required.
                    BusinessProductDelegateVo businessProductDelegateVo = new BusinessProductDelegateVo();
                    if (o.has("bizstate")) {
                        JSONObject bizState = o.getJSONObject("bizstate");
                        businessProductDelegateVo.setAdvt(bizState.getInt("isadvt") > 0);
                        businessProductDelegateVo.setCanAdvt(bizState.getInt("canadvt") > 0);
                        businessProductDelegateVo.setCpc(bizState.getInt("iscpc") > 0);
                        businessProductDelegateVo.setCanCpc(bizState.getInt("cancpc") > 0);
                        businessProductDelegateVo.setTop(bizState.getInt("istop") > 0);
                        businessProductDelegateVo.setCanTop(bizState.getInt("cantop") > 0);
                    }
                    // postId is turned into text by concatenation, so 123 becomes the string 123.
                    businessProductDelegateVo.setPostId("" + vo.postId);
                    vo.setBusinessProductDelegateVo(businessProductDelegateVo);
                    vArr.add(vo);
                }
                // Advanced only after every element has parsed, so a page that throws midway is
                // requested again by the next getMoreListData.
                pageNum++;
                entity.setData(vArr);
            } else {
                // For a non-zero respCode, respData is read as text, for example a server message.
                // If respData is absent, getString throws and the catch replaces this with 800001.
                entity.setData(jo.getString("respData"));
                entity.setErrorCode(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            entity.setData(ResultCode.getError(800001));
            entity.setErrorCode(800001);
        }
        return entity;
    }

    /**
     * Asks the server to refresh one post by its tid. On success, data is the reason text and no
     * error code is set. A respData result of error gives 800003 with the reason, and a non-zero
     * respCode becomes the error code itself.
     */
    public void refreshPost(String postid) {
        // The action is set before the request, so both the failure and success paths report
        // REFRESH_POST.
        final ProxyEntity entity = new ProxyEntity();
        entity.setAction(REFRESH_POST);
        HttpClient hc = new HttpClient();
        User user = User.getInstance();
        String url = LifeConfig.API2 + "transimit/postrefresh?uid=" + user.getUid() + "&tid=" + postid;
        Logger.d(getTag(), "requesting:" + url);
        hc.get(url, new HttpResponse() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                String msg = "http request fail";
                // Transport failure reports 800001 with its ResultCode text.
                entity.setErrorCode(800001);
                entity.setData(ResultCode.getError(800001));
                callback(entity);
                Logger.d(LifeInfoManagerProxy.this.getTag(), "httpFailure:" + msg);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String msg = new String(responseBody);
                Logger.d(LifeInfoManagerProxy.this.getTag(), msg);
                try {
                    JSONObject obj = new JSONObject(msg);
                    if (obj.getString("respCode").equals("0")) {
                        // respData is read as text and parsed a second time into its own object.
                        // Its result and reason keys are both required, or the catch reports
                        // 800001.
                        JSONObject resObj = new JSONObject(obj.getString("respData"));
                        if (resObj.getString("result").equals("error")) {
                            entity.setErrorCode(800003);
                            entity.setData(resObj.getString("reason"));
                        } else {
                            entity.setData(resObj.getString("reason"));
                        }
                    } else {
                        // parseInt throws for a non-numeric respCode such as abc, which lands in
                        // the catch and becomes 800001. A numeric one, such as 5, is reported as
                        // error code 5.
                        entity.setErrorCode(Integer.parseInt(obj.getString("respCode")));
                        // respData is optional here; without it, the 800001 text is used as the
                        // message.
                        entity.setData(obj.optString("respData", ResultCode.getError(800001)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    entity.setErrorCode(800001);
                    entity.setData(ResultCode.getError(800001));
                }
                callback(entity);
            }
        });
    }

    /**
     * Deletes one post by its postId with the same envelope handling as refreshPost. On success,
     * data is a map with the reason under result and the passed vo under vo, so the item itself
     * travels back with the result.
     */
    public final void startDeletePost(final LifeInfoManagerListItemVo vo) {
        final ProxyEntity entity = new ProxyEntity();
        // The action is set before the request, so every path reports DELETE_POST.
        entity.setAction(DELETE_POST);
        HttpClient hc = new HttpClient();
        User user = User.getInstance();
        String url = LifeConfig.API2 + "transimit/postdelete?uid=" + user.getUid() + "&tid=" + vo.postId;
        Logger.d(getTag(), "requesting:" + url);
        hc.get(url, new HttpResponse() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                String msg = "http request fail";
                entity.setErrorCode(800001);
                entity.setData(ResultCode.getError(800001));
                callback(entity);
                Logger.d(LifeInfoManagerProxy.this.getTag(), "httpFailure:" + msg);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String msg = new String(responseBody);
                Logger.d(LifeInfoManagerProxy.this.getTag(), msg);
                try {
                    JSONObject obj = new JSONObject(msg);
                    if (obj.getString("respCode").equals("0")) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        JSONObject resObj = new JSONObject(obj.getString("respData"));
                        if (resObj.getString("result").equals("error")) {
                            entity.setErrorCode(800003);
                            entity.setData(resObj.getString("reason"));
                        } else {
                            // The map holds mixed value types, a String and the vo, hence Object
                            // values.
                            map.put("result", resObj.getString("reason"));
                            map.put("vo", vo);
                            entity.setData(map);
                        }
                    } else {
                        // As in refreshPost, a non-numeric respCode makes parseInt throw and ends
                        // in 800001.
                        entity.setErrorCode(Integer.parseInt(obj.getString("respCode")));
                        entity.setData(obj.optString("respData", ResultCode.getError(800001)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    entity.setErrorCode(800001);
                    entity.setData(ResultCode.getError(800001));
                }
                callback(entity);
            }
        });
    }

    /**
     * @Title: loadPriorityEndTime
     * @Description: 加载优先推广到期时间
     * @param: @param infoId
     * @return: void
     */
    public void loadPriorityEndTime(long infoId) {
        // Queries the promotion end for one info id with the fixed productid parameter. On
        // success, data is a Bundle with endDay and infoId, both read as strings from the data
        // object.
        HttpClient httpClient = new HttpClient();
        User.getInstance();
        String url = "http://web.service.example/yellowpage/transimit/promoting?&productid=100101&infoid=" + infoId;
        httpClient.get(url, new HttpResponse() {
            // The entity is a field of the anonymous handler, so exactly one is created per
            // request; each path sets the action itself.
            ProxyEntity entity = new ProxyEntity();

            @Override
            public void onSuccess(int responseCode, Header[] header, byte[] data) {
                entity.setAction(LOAD_PRIORITY_END_TIME_ACTION);
                String dataStr = new String(data);
                try {
                    JSONObject jsonObj = new JSONObject(dataStr);
                    if (jsonObj.getString("respCode").equals("0")) {
                        JSONObject respData = jsonObj.getJSONObject("respData");
                        int errorCode = respData.getInt("errorCode");
                        // Inner errorCode 0 means success; any other value puts the server msg in
                        // data with 800001.
                        if (errorCode == 0) {
                            JSONObject obj = respData.getJSONObject("data");
                            Bundle bundle = new Bundle();
                            bundle.putString("endDay", obj.getString("endDay"));
                            bundle.putString("infoId", obj.getString("infoId"));
                            entity.setData(bundle);
                        } else {
                            // If msg is missing, getString throws and the catch sets 800001
                            // without data.
                            entity.setData(respData.getString("msg"));
                            entity.setErrorCode(800001);
                        }
                    } else {
                        // A non-zero respCode sets only the error code; data stays unset.
                        entity.setErrorCode(800001);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    entity.setErrorCode(800001);
                }
                callback(entity);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The failure path sets the action itself, because the field entity gets it only
                // inside each handler method.
                entity.setAction(LOAD_PRIORITY_END_TIME_ACTION);
                entity.setErrorCode(800001);
                callback(entity);
            }
        });
    }

    /**
     * @Title: deletePriority
     * @Description: 取消优先推广
     * @param: @param infoId
     * @return: void
     */
    public void deletePriority(String infoId) {
        // Cancels promotion for the given infoId. Both inner outcomes carry the server msg as
        // data, and only a non-zero errorCode adds 800001; msg is required either way.
        HttpClient httpClient = new HttpClient();
        User.getInstance();
        String url = "http://web.service.example/yellowpage/transimit/cancelpromote?productId=100101&infoId=" + infoId;
        httpClient.get(url, new HttpResponse() {
            ProxyEntity entity = new ProxyEntity();

            @Override
            public void onSuccess(int responseCode, Header[] header, byte[] data) {
                entity.setAction(DELETE_PRIORITY_ACTION);
                String dataStr = new String(data);
                try {
                    JSONObject jsonObj = new JSONObject(dataStr);
                    if (jsonObj.getString("respCode").equals("0")) {
                        JSONObject respData = jsonObj.getJSONObject("respData");
                        int errorCode = respData.getInt("errorCode");
                        if (errorCode == 0)
                            entity.setData(respData.getString("msg"));
                        else {
                            entity.setData(respData.getString("msg"));
                            entity.setErrorCode(800001);
                        }
                    } else {
                        // A non-zero respCode gives 800001 with no message.
                        entity.setErrorCode(800001);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    entity.setErrorCode(800001);
                }
                callback(entity);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                entity.setAction(DELETE_PRIORITY_ACTION);
                // Log.d needs a non-null message, so the message is turned into text first.
                Log.d("loadPriorityInitData:", "" + (error == null ? null : error.getMessage()));
                entity.setErrorCode(800001);
                callback(entity);
            }
        });
    }

    /**
     * @Title: deleteYuyueRefresh
     * @Description: 取消预约刷新
     * @param: @param infoId
     * @return: void
     */
    public void deleteYuyueRefresh(long infoId) {
        // Cancels the reserved refresh for infoId. bizCode is read and parsed before the errorCode
        // branch, so it is required even when errorCode is non-zero; a missing or non-numeric
        // bizCode ends in the catch with 800001.
        HttpClient httpClient = new HttpClient();
        User.getInstance();
        String url = "http://web.service.example/yellowpage/transimit/cancelreserve?&productId=100101&infoid=" + infoId;
        httpClient.get(url, new HttpResponse() {
            ProxyEntity entity = new ProxyEntity();

            @Override
            public void onSuccess(int responseCode, Header[] header, byte[] data) {
                entity.setAction(DELETE_UPLOAD_YUYUE_ACTION);
                String dataStr = new String(data);
                try {
                    JSONObject jsonObj = new JSONObject(dataStr);
                    if (jsonObj.getString("respCode").equals("0")) {
                        JSONObject respData = jsonObj.getJSONObject("respData");
                        int errorCode = respData.getInt("errorCode");
                        String mbizCode = respData.getString("bizCode");
                        int bizCode = Integer.parseInt(mbizCode);
                        if (errorCode == 0) {
                            // errorCode 0 alone is not success. For example, errorCode 0 with
                            // bizCode -12 gives 800001 plus msg, while errorCode 0 with bizCode 0
                            // gives msg and no error code.
                            if (bizCode == -12) {
                                entity.setErrorCode(800001);
                            }
                            entity.setData(respData.getString("msg"));
                        } else {
                            entity.setData(respData.getString("msg"));
                            entity.setErrorCode(800001);
                        }
                    } else {
                        entity.setErrorCode(800001);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    entity.setErrorCode(800001);
                }
                callback(entity);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Failure reports the DELETE_UPLOAD_YUYUE_ACTION action with 800001 and no data.
                entity.setAction(DELETE_UPLOAD_YUYUE_ACTION);
                Log.d("loadPriorityInitData:", "" + (error == null ? null : error.getMessage()));
                entity.setErrorCode(800001);
                callback(entity);
            }
        });
    }


    /**
     * @Title: getRefreshCondition
     * @Description: 获取刷新次数和费用
     * @param: @param vo
     * @return: void
     */
    public void getRefreshCondition(final LifeInfoManagerListItemVo vo) {
        // Fetches the free refresh count and cost for vo.postId with source 7. Unlike most methods
        // here, outcomes differ by action rather than error code: GET_REFRESH_CONDITION_RESULT
        // carries a map of infoid, code and msg as strings, and GET_REFRESH_CONDITION_FAIL carries
        // a message.
        HttpClient httpClient = new HttpClient();
        String url = "http://web.service.example/business/freerefreshcountandcash";
        RequestParams params = new RequestParams();
        params.put("infoid", vo.postId);
        params.put("source", "7");
        httpClient.get(url, params, new HttpResponse() {
            ProxyEntity entity = new ProxyEntity();

            @Override
            public void onSuccess(int responseCode, Header[] header, byte[] data) {
                String dataString = null;
                try {
                    // The catch covers an unknown charset name; it reports at once and returns, so
                    // callback runs only once.
                    dataString = new String(data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    Logger.d(LifeInfoManagerProxy.this.getTag(), "返回数据为非UTF-8编码");
                    entity.setAction(GET_REFRESH_CONDITION_FAIL);
                    entity.setData(ResultCode.getError(800000));
                    callback(entity);
                    return;
                }
                try {
                    Logger.d(LifeInfoManagerProxy.this.getTag(), "获取刷新条件返回：", dataString);
                    JSONObject jsonObj = new JSONObject(dataString);
                    if (jsonObj.getString("respCode").equals("0")) {
                        // respData is taken as text and parsed again, so it must hold a JSON
                        // object; anything else throws JSONException and becomes the 800000 text.
                        JSONObject respData = new JSONObject(jsonObj.getString("respData").toString());
                        if (respData != null) {
                            // code and msg are both required; code is passed on as text, so 3
                            // becomes the string 3.
                            int code = respData.getInt("code");
                            String msg = respData.getString("msg");
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("infoid", String.valueOf(vo.postId));
                            map.put("code", String.valueOf(code));
                            map.put("msg", msg);
                            entity.setAction(GET_REFRESH_CONDITION_RESULT);
                            entity.setData(map);
                        } else {
                            entity.setAction(GET_REFRESH_CONDITION_FAIL);
                            entity.setData(ResultCode.getError(800000));
                        }

                    } else {
                        // A non-zero respCode needs an errMsg key; without it getString throws and
                        // the catch reports the 800000 text instead.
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
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                entity.setAction(GET_REFRESH_CONDITION_FAIL);
                entity.setData(ResultCode.getError(800000));
                callback(entity);
            }
        });
    }

    /**
     * @Title: getImmediatelyRefreshInit
     * @Description: 立即刷新
     * @param: @param vo
     * @return: void
     */
    public void getImmediatelyRefreshInit(final LifeInfoManagerListItemVo vo) {
        // First step of immediate refresh: reads ispromo, quota and refreshed, plus balance and
        // price when not promoting, then builds tip text and a type. Success gives
        // IMMEDIATELY_REFRESH_INIT_ACTION, error code 0 and a map of infoid, tips, type and price;
        // most failures use GET_REFRESH_CONDITION_FAIL with 800000.
        HttpClient httpClient = new HttpClient();
        String url = "http://web.service.example/yellowpage/nowrefresh/initial";
        RequestParams params = new RequestParams();
        // The vo's postId is sent under the infoId name.
        params.put("infoId", vo.postId);
        httpClient.get(url, params, new HttpResponse() {
            ProxyEntity entity = new ProxyEntity();

            @Override
            public void onSuccess(int responseCode, Header[] header, byte[] data) {
                String dataString = null;
                try {
                    dataString = new String(data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    Logger.d(LifeInfoManagerProxy.this.getTag(), "返回数据为非UTF-8编码");
                    entity.setAction(GET_REFRESH_CONDITION_FAIL);
                    entity.setErrorCode(800000);
                    entity.setData(ResultCode.getError(800000));
                    callback(entity);
                    return;
                }
                try {
                    Logger.d(LifeInfoManagerProxy.this.getTag(), "立即刷新返回：", dataString);
                    JSONObject jsonObj = new JSONObject(dataString);
                    if (jsonObj.getString("respCode").equals("0")) {
                        JSONObject respData = new JSONObject(jsonObj.getString("respData").toString());
                        if (respData != null) {
                            entity.setAction(IMMEDIATELY_REFRESH_INIT_ACTION);
                            entity.setErrorCode(0);
                            // The data object is required, and ispromo sits in respData itself,
                            // not in data.
                            JSONObject jsonData = respData.getJSONObject("data");
                            int isPromo = respData.getInt("ispromo");
                            int quota = jsonData.getInt("quota");
                            int refreshed = jsonData.getInt("refreshed");
                            // surplus is the number of free refreshes left. Quota 3 with refreshed
                            // 1 gives 2, which picks a free branch; quota 3 with refreshed 3 gives
                            // 0, which picks a paid branch. A refreshed count above quota gives a
                            // negative surplus and is handled like none left.
                            int surplus = quota - refreshed;//免费剩余刷新次数
                            String tipsStr = "";
                            String tipsType = "";
                            String priceStr = "0";
                            // ispromo above 0 selects type 1 or 2 and never reads balance or
                            // price, so priceStr stays 0 and the confirm call later sends no
                            // price.
                            if (isPromo > 0) {
                                if (surplus > 0) {
                                    tipsStr = App.getApp().getResources().getString(R.string.post_lifevip_refresh_free_firstpush);
                                    // The $1 and $2 placeholders in the string resource are
                                    // replaced with quota and refreshed.
                                    tipsStr = tipsStr.replace("$1", quota + "").replace("$2", refreshed + "");
                                    tipsType = IMMEDIATELY_ACTION_TYPE_1;
                                } else {
                                    tipsStr = App.getApp().getResources().getString(R.string.post_lifevip_refresh_nofree_firstpush);
                                    tipsType = IMMEDIATELY_ACTION_TYPE_2;
                                }
                            } else {
                                // balance and price are required only in this branch; if either is
                                // missing, getDouble throws and the whole reply becomes the 800000
                                // failure.
                                double balance = respData.getDouble("balance");
                                double price = jsonData.getDouble("price");
                                if (surplus > 0) {
                                    tipsStr = App.getApp().getResources().getString(R.string.post_lifevip_refresh_free);
                                    tipsStr = tipsStr.replace("$1", quota + "").replace("$2", refreshed + "");
                                    tipsType = IMMEDIATELY_ACTION_TYPE_3;
                                } else {
                                    // Balance 5.0 with price 2.0 leaves 3.0, so type 4; balance
                                    // 1.5 with price 2.0 gives -0.5, so type 5. Equal values count
                                    // as enough. The price is a double, so 2 is written as 2.0 in
                                    // both the tip and priceStr.
                                    if (balance - price >= 0) {
                                        //余额支付
                                        tipsStr = App.getApp().getResources().getString(R.string.post_lifevip_refresh_pay);
                                        tipsStr = tipsStr.replace("$1", price + "");
                                        tipsType = IMMEDIATELY_ACTION_TYPE_4;
                                        priceStr = price + "";
                                    } else {
                                        tipsStr = App.getApp().getResources().getString(R.string.post_lifevip_refresh_recharge);
                                        tipsStr = tipsStr.replace("$1", price + "");
                                        tipsType = IMMEDIATELY_ACTION_TYPE_5;
                                        priceStr = price + "";
                                    }
                                }
                            }
                            // price is 0 for types 1 to 3 and the formatted price for types 4 and
                            // 5; immediatelyRefreshConfirm leaves out the price parameter when it
                            // receives 0.
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("infoid", String.valueOf(vo.postId));
                            map.put("tips", tipsStr);
                            map.put("type", tipsType);
                            map.put("price", priceStr);
                            entity.setData(map);

                        } else {
                            entity.setAction(IMMEDIATELY_REFRESH_INIT_ACTION);
                            entity.setErrorCode(800000);
                            entity.setData(ResultCode.getError(800000));
                        }

                    } else {
                        // A non-zero respCode reuses GET_REFRESH_CONDITION_FAIL, so a receiver of
                        // that action gets failures from both this method and getRefreshCondition;
                        // errMsg is required or the catch applies.
                        String errString = jsonObj.getString("errMsg");
                        entity.setAction(GET_REFRESH_CONDITION_FAIL);
                        entity.setErrorCode(800000);
                        entity.setData(errString);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    entity.setAction(GET_REFRESH_CONDITION_FAIL);
                    entity.setErrorCode(800000);
                    entity.setData(ResultCode.getError(800000));
                }
                callback(entity);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                entity.setAction(GET_REFRESH_CONDITION_FAIL);
                entity.setErrorCode(800000);
                entity.setData(ResultCode.getError(800000));
                callback(entity);
            }
        });
    }

    /**
     * @Title: immediatelyRefreshConfirm
     * @Description: 立即刷新确认
     * @param: @param postId
     * @param: @param price
     * @return: void
     */
    public void immediatelyRefreshConfirm(final String postId, String price) {
        // Second step of immediate refresh: sends infoId and, unless price is exactly the string
        // 0, the price taken from getImmediatelyRefreshInit. A parsed reply with respCode 0 gives
        // error code 0 and a map of infoid, code and msg, where code holds the server's errorCode.
        HttpClient httpClient = new HttpClient();
        String url = "http://web.service.example/yellowpage/nowrefresh/confirm";
        RequestParams params = new RequestParams();
        params.put("infoId", postId);
        // The check compares strings, so 0.0 is still sent as a price; price must not be null.
        if (!price.equals("0")) {
            params.put("price", price);
        }

        httpClient.get(url, params, new HttpResponse() {
            ProxyEntity entity = new ProxyEntity();

            @Override
            public void onSuccess(int responseCode, Header[] header, byte[] data) {
                String dataString = null;
                try {
                    dataString = new String(data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    Logger.d(LifeInfoManagerProxy.this.getTag(), "返回数据为非UTF-8编码");
                    entity.setAction(IMMEDIATELY_REFRESH_CONFIRM_ACTION);
                    entity.setErrorCode(800000);
                    entity.setData(ResultCode.getError(800000));
                    callback(entity);
                    return;
                }
                try {
                    Logger.d(LifeInfoManagerProxy.this.getTag(), "立即刷新确认返回：", dataString);
                    JSONObject jsonObj = new JSONObject(dataString);
                    if (jsonObj.getString("respCode").equals("0")) {
                        JSONObject respData = new JSONObject(jsonObj.getString("respData").toString());
                        if (respData != null) {
                            int code = respData.getInt("errorCode");
                            String msg = "";
                            // msg is read only for a negative code. errorCode -2 with msg X gives
                            // code -2 and msg X; errorCode 0 gives code 0 and an empty msg, and no
                            // msg key is needed.
                            if (code < 0)
                                msg = respData.getString("msg");
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("infoid", String.valueOf(postId));
                            map.put("code", String.valueOf(code));
                            map.put("msg", msg);
                            entity.setAction(IMMEDIATELY_REFRESH_CONFIRM_ACTION);
                            entity.setErrorCode(0);
                            entity.setData(map);
                        } else {
                            entity.setAction(IMMEDIATELY_REFRESH_CONFIRM_ACTION);
                            entity.setErrorCode(800000);
                            entity.setData(ResultCode.getError(800000));
                        }
                    } else {
                        // A non-zero respCode drops any server message and reports only the 800000
                        // text.
                        entity.setAction(IMMEDIATELY_REFRESH_CONFIRM_ACTION);
                        entity.setErrorCode(800000);
                        entity.setData(ResultCode.getError(800000));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    entity.setAction(IMMEDIATELY_REFRESH_CONFIRM_ACTION);
                    entity.setErrorCode(800000);
                    entity.setData(ResultCode.getError(800000));
                }
                callback(entity);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                entity.setAction(IMMEDIATELY_REFRESH_CONFIRM_ACTION);
                entity.setErrorCode(800000);
                entity.setData(ResultCode.getError(800000));
                callback(entity);
            }
        });
    }

    /**
     * @Title: getUserVisitCount
     * @Description: 获取浏览人次
     */
    public void getUserVisitCount(String days) {
        // Loads the total page views for the given days and the wlt breakdown. On success, data is
        // a LifeDataPlatformUvInfo with isvip, totalpv and a flat list of category and city pairs.
        String url = "http://web.service.example/yellowpage/statis/gettotalpv";
        long uid = 0;
        // If User.getInstance returns null, uid stays 0 and is still sent.
        if (User.getInstance() != null) {
            uid = User.getInstance().getUid();
        }
        url += "?uid=" + uid + "&days=" + days;
        HttpClient httpClient = new HttpClient();
        Log.d(getTag(), "gettotalpv_url=" + url);
        // One entity is shared by the success and failure handlers, and its final action decides
        // the outcome.
        final ProxyEntity entity = new ProxyEntity();


        httpClient.get(url, new HttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {
                    String str = new String(responseBody, "UTF-8");
                    Log.d(LifeInfoManagerProxy.this.getTag(), "gettotalpv=" + str);
                    JSONObject json = new JSONObject(str);
                    LifeDataPlatformUvInfo uvInfo = new LifeDataPlatformUvInfo();
                    ArrayList<LifeDataPlatformUvWltInfo> lastWltInfos = new ArrayList<LifeDataPlatformUvWltInfo>();
                    // optInt returns 0 when respCode is missing or not a number, so such a reply
                    // is read as respCode 0.
                    if (json.optInt("respCode") == 0) {
                        entity.setAction(GET_USER_VISIT_COUNT_FAIL);

                        JSONObject data = json.optJSONObject("respData");
                        if (data != null) {
                            // isvip and totalpv default to 0 when absent.
                            uvInfo.setIsvip(data.optInt("isvip", 0));
                            uvInfo.setTotalpv(data.optLong("totalpv", 0l));
                            JSONObject wlt = data.optJSONObject("wlt");
                            if (wlt != null) {
                                JSONArray wltInfos = wlt.optJSONArray("wltInfo");
                                if (wltInfos != null) {
                                    int wltInfoLength = wltInfos.length();
                                    for (int i = 0; i < wltInfoLength; i++) {

                                        // In each wltInfo, dispcateList and dispcityList are
                                        // required; getJSONArray throws when either is missing,
                                        // and the whole reply becomes a failure.
                                        JSONObject wltInfo = wltInfos.getJSONObject(i);
                                        JSONArray dispcateList = wltInfo.getJSONArray("dispcateList");
                                        ArrayList<LifeDataPlatformUvWltInfo> dispcateInfos = new ArrayList<LifeDataPlatformUvWltInfo>();
                                        if (dispcateList != null) {
                                            int dispcateListLength = dispcateList.length();
                                            for (int j = 0; j < dispcateListLength; j++) {
                                                LifeDataPlatformUvWltInfo cateInfo = new LifeDataPlatformUvWltInfo();
                                                // Missing ids become 0 and missing names become
                                                // empty strings.
                                                cateInfo.setCateid(dispcateList.getJSONObject(j).optLong("cateid", 0l));
                                                cateInfo.setCatename(dispcateList.getJSONObject(j).optString("catename", ""));
                                                dispcateInfos.add(cateInfo);
                                            }
                                        }

                                        JSONArray dispcityList = wltInfo.getJSONArray("dispcityList");
                                        ArrayList<LifeDataPlatformUvWltInfo> dispcityInfos = new ArrayList<LifeDataPlatformUvWltInfo>();
                                        if (dispcityList != null) {
                                            int dispcityListLength = dispcityList.length();
                                            for (int j = 0; j < dispcityListLength; j++) {
                                                LifeDataPlatformUvWltInfo cityInfo = new LifeDataPlatformUvWltInfo();
                                                cityInfo.setCityid(dispcityList.getJSONObject(j).optLong("cityid", 0l));
                                                cityInfo.setCityname(dispcityList.getJSONObject(j).optString("cityname", ""));
                                                dispcityInfos.add(cityInfo);
                                            }
                                        }

                                        int dispcateInfosLength = dispcateInfos.size();
                                        int dispcityInfosLength = dispcityInfos.size();

                                        // Every category is paired with every city of the same
                                        // wltInfo, so 2 categories and 3 cities add 6 entries, and
                                        // an empty list on either side adds none. Entries from all
                                        // wltInfo objects go into one list in reply order.
                                        for (int j = 0; j < dispcateInfosLength; j++) {
                                            LifeDataPlatformUvWltInfo cateInfo = dispcateInfos.get(j);
                                            for (int k = 0; k < dispcityInfosLength; k++) {
                                                LifeDataPlatformUvWltInfo cityInfo = dispcityInfos.get(k);
                                                LifeDataPlatformUvWltInfo info1 = new LifeDataPlatformUvWltInfo();
                                                info1.setCateid(cateInfo.getCateid());
                                                info1.setCatename(cateInfo.getCatename());
                                                info1.setCityid(cityInfo.getCityid());
                                                info1.setCityname(cityInfo.getCityname());
                                                lastWltInfos.add(info1);
                                            }
                                        }
                                    }
                                    // Success is set only when respData, wlt and wltInfo are all
                                    // present; an empty wltInfo array still succeeds with an empty
                                    // list. If any of the three is missing, the failure action
                                    // set earlier stays.
                                    uvInfo.setWltInfos(lastWltInfos);
                                    entity.setData(uvInfo);
                                    entity.setAction(GET_USER_VISIT_COUNT_SUCCESS);
                                }
                            }
                        }
                    } else {
                        // A non-zero respCode fails with no data.
                        entity.setAction(GET_USER_VISIT_COUNT_FAIL);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    entity.setAction(GET_USER_VISIT_COUNT_FAIL);
                } catch (JSONException e) {
                    e.printStackTrace();
                    entity.setAction(GET_USER_VISIT_COUNT_FAIL);
                }
                callback(entity);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                entity.setAction(GET_USER_VISIT_COUNT_FAIL);
                callback(entity);
            }
        });
    }

    /**
     * 获取业务说明文字
     *
     * @param type 类型
     */
    public void getBusinessText(String type) {
        // Fetches explanatory text for type, using the user's uid and industry id, which stay 0
        // and -1 when there is no user. On success, data is a map from the jz, zn and zd keys to
        // their text.
        long uid = 0;
        int industry = -1;
        User user = User.getInstance();
        if (user != null) {
            uid = user.getUid();
            industry = user.getIndustryID();
        }
        String url = "http://web.service.example/business/detailtext?uid=" + uid + "&industryid=" + industry + "&type=" + type;
        HttpClient httpClient = new HttpClient();
        final ProxyEntity entity = new ProxyEntity();
        httpClient.get(url, new HttpResponse() {
            @Override
            public void onSuccess(int responseCode, Header[] header, byte[] data) {
                try {
                    String str = new String(data, "UTF-8");
                    JSONObject json = new JSONObject(str);
                    // As in getUserVisitCount, a missing or non-numeric respCode counts as 0.
                    if (json.optInt("respCode") == 0) {
                        JSONObject respData = json.optJSONObject("respData");
                        if (respData != null) {
                            JSONArray array = respData.optJSONArray("text");
                            if (array != null) {
                                int length = array.length();
                                Map<String, String> texts = new HashMap<String, String>();
                                for (int i = 0; i < length; i++) {
                                    JSONObject item = array.getJSONObject(i);
                                    // Checks jz, then zn, then zd, so an item holding several keys
                                    // adds only the first one found. A later item with the same
                                    // key overwrites earlier text, and items with none of the
                                    // three are skipped.
                                    if (item.has(JINGZHUN_TEXT))
                                        texts.put(JINGZHUN_TEXT, item.getString(JINGZHUN_TEXT));
                                    else if (item.has(ZHINENG_TEXT))
                                        texts.put(ZHINENG_TEXT, item.getString(ZHINENG_TEXT));
                                    else if (item.has(ZHIDING_TEXT))
                                        texts.put(ZHIDING_TEXT, item.getString(ZHIDING_TEXT));

                                }
                                // An empty text array still succeeds, with an empty map.
                                entity.setAction(GET_BUSINESS_TEXT_SUCCESS);
                                entity.setData(texts);
                            } else {
                                entity.setAction(GET_BUSINESS_TEXT_FAIL);
                            }
                        } else {
                            entity.setAction(GET_BUSINESS_TEXT_FAIL);
                        }
                    } else {
                        entity.setAction(GET_BUSINESS_TEXT_FAIL);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    entity.setAction(GET_BUSINESS_TEXT_FAIL);
                } catch (JSONException e) {
                    e.printStackTrace();
                    entity.setAction(GET_BUSINESS_TEXT_FAIL);
                }
                callback(entity);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                entity.setAction(GET_BUSINESS_TEXT_FAIL);
                callback(entity);
            }
        });
    }

    /**
     * Loads share data for infoId. The entity starts as a failure, with error code 800000, the
     * ResultCode text for 800003 and ACTION_GET_SHARE_INFO, and every path sends it unchanged
     * except a reply with errorCode 0, which turns it into code 0 with a ShareInfo.
     */
    public void getShareInfo(String infoId) {
        HttpClient client = new HttpClient();
        RequestParams params = new RequestParams();
        params.add("from", "bangbang");
        params.add("infoId", infoId);
        // callback is sent as an empty parameter.
        params.add("callback", "");
        final ProxyEntity entity = new ProxyEntity();
        entity.setErrorCode(800000);
        entity.setAction(ACTION_GET_SHARE_INFO);
        entity.setData(ResultCode.getError(800003));
        client.get("http://share.service.example/share/getShareInfo", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    Logger.d(mTag, "分享数据：" + response.toString());
                    ShareInfo info = new ShareInfo();
                    // errorCode defaults to 1 when missing, so a reply without it counts as
                    // failure.
                    int code = response.optInt("errorCode", 1);
                    if (code != 0) {
                        callback(entity);
                    } else {
                        info.setTitle(response.optString("title", ""));
                        info.setUrl(response.optString("shareUrl", ""));
                        // Missing title, shareUrl or desc become empty strings; a missing picUrl
                        // falls back to a fixed default image.
                        info.setImageUrl(response.optString("picUrl", "http://static.service.example/mobile/static/invite/share.png"));
                        info.setText(response.optString("desc", ""));
                        entity.setErrorCode(0);
                        entity.setData(info);
                        callback(entity);

                    }
                } catch (Exception e) {
                    // An exception while building the result still sends the entity, so each reply
                    // produces one callback.
                    callback(entity);
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                callback(entity);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                callback(entity);
            }
        });
    }
}
