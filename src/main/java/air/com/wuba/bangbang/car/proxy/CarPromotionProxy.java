/*
 * Builds and runs the car promotion requests: a balance lookup for the promotion account, and a
 * paged list of listings filtered by promotion kind. Each request answers asynchronously by
 * passing a ProxyEntity to callback. getScreenListData supplies the four filter tabs, and
 * getPromotionListData maps the type of the chosen tab to an endpoint. mPageIndex is the state
 * shared between calls: the caller sets it through setPageIndex, and it decides both the page
 * requested and whether the result is tagged as a first load or a "more" load. Each entity starts
 * with error code 800000 and gets 0 only when respCode is 0 and parsing succeeds, so every failure
 * path reports the preset code.
 */
package air.com.wuba.bangbang.car.proxy;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.business.model.vo.BusinessProductDelegateVo;
import air.com.wuba.bangbang.car.model.vo.CarDataVO;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.house.model.vo.HouseScreenVo;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName:CarPromotionProxy
 * 
 * Function: 车辆推广列表代理类
 * 
 */
public class CarPromotionProxy extends BaseProxy {

    /** 初始化推广列表 **/
    public static final String ACTION_GET_PROMOTION_LIST = "action_get_promotion_list";
    /** 更多推广列表 **/
    public static final String ACTION_GET_MORE_PROMOTION_LIST = "action_get_more_promotion_list";
    /** 推广账户 **/
    public static final String ACTION_GET_PROMOTION_ACCOUNT = "action_get_promotion_account";
    /**
     * Number of rows asked for per page, sent as pagesize with every list request.
     */
    public static final int PAGE_SIZE = 30;

    /**
     * Page number starting at 1. Only setPageIndex changes it; this class never advances it, so
     * the caller must raise it before loading more and set it back to 1 for a fresh list.
     */
    private int mPageIndex = 1;

    public CarPromotionProxy(Handler proxyCallbackHandler, Context context) {
        super(proxyCallbackHandler, context);
    }

    /**
     * getPromotionAccount:(推广账户). <br/>
     * 
     */
    public void getPromotionAccount() {
        // Final so the anonymous handler below can fill it in and hand it back when the response
        // arrives.
        final ProxyEntity entity = new ProxyEntity();
        entity.setAction(ACTION_GET_PROMOTION_ACCOUNT);
        // Preset non-zero code. Only the respCode 0 branch overwrites it, so the receiver can
        // treat any value other than 0 as failure.
        entity.setErrorCode(800000);
        HttpClient httpClient = new HttpClient();
        RequestParams requestParams = new RequestParams();
        requestParams.put("type", "1,2");
        String url = "http://web.app.example/comm/pmc/balance";
        Logger.d(getTag(), "loading...", url, requestParams.toString());
        httpClient.get(url, requestParams, new HttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    byte[] responseBody) {
                try {
                    // Decoded with the platform default charset, unlike the explicit UTF-8
                    // decoding in the brand proxy.
                    String msgString = new String(responseBody);
                    Logger.d(CarPromotionProxy.this.getTag(), "getSpreadAccount", msgString);
                    JSONObject rootObj = new JSONObject(msgString);
                    int respCode = rootObj.getInt("respCode");
                    if (respCode == 0) {
                        // getDouble throws JSONException if respData is missing or not numeric.
                        // The catch below then reports the entity with its preset code and no
                        // data.
                        double respData = rootObj.getDouble("respData");
                        entity.setErrorCode(0);
                        entity.setData(respData);
                        callback(entity);
                    } else {
                        callback(entity);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback(entity);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    byte[] responseBody, Throwable error) {
                // Network or HTTP failure: the entity still holds 800000 and no data, the same
                // result as a bad respCode.
                callback(entity);
            }
        });
    }

    /**
     * getScreenListData:(获取筛选数据). <br/>
     */
    public ArrayList<HouseScreenVo> getScreenListData() {
        // Tabs come out in this order, with the first one preselected. id is only the position (0
        // to 3), while type picks the endpoint, and the two differ: the tab at id 1 has type 4.
        // Callers must pass the type, not the id, into getPromotionListData.
        ArrayList<HouseScreenVo> listData = new ArrayList<HouseScreenVo>();
        HouseScreenVo screenVo = new HouseScreenVo();
        screenVo.setId(0);
        screenVo.setType(0);
        screenVo.setName(mContext.getString(R.string.house_spread_tab_title));
        screenVo.setSelected(true);
        listData.add(screenVo);

        HouseScreenVo jingzhunScreenVo = new HouseScreenVo();
        jingzhunScreenVo.setId(1);
        jingzhunScreenVo.setType(4);
        jingzhunScreenVo.setName(mContext
                .getString(R.string.house_detail_accurate_push));
        jingzhunScreenVo.setSelected(false);
        listData.add(jingzhunScreenVo);

        HouseScreenVo topScreenVo = new HouseScreenVo();
        topScreenVo.setId(2);
        topScreenVo.setType(1);
        topScreenVo.setName(mContext.getString(R.string.house_move_to_top));
        topScreenVo.setSelected(false);
        listData.add(topScreenVo);
        HouseScreenVo highScreenVo = new HouseScreenVo();
        highScreenVo.setId(3);
        highScreenVo.setType(2);
        highScreenVo.setName(mContext
                .getString(R.string.house_detail_intelligent_push));
        highScreenVo.setSelected(false);
        listData.add(highScreenVo);
        return listData;
    }

    /**
     * getPromotionListData:(筛选查询). <br/>
     * 
     * @param screenVo
     *            筛选条件
     */
    public void getPromotionListData(HouseScreenVo screenVo) {
        final ProxyEntity entity = new ProxyEntity();
        // Example: on page 1 the result is tagged ACTION_GET_PROMOTION_LIST; after setPageIndex(2)
        // the same call is tagged ACTION_GET_MORE_PROMOTION_LIST, so the receiver can tell whether
        // to replace the list or append to it.
        if (mPageIndex == 1) {
            entity.setAction(ACTION_GET_PROMOTION_LIST);
        } else {
            entity.setAction(ACTION_GET_MORE_PROMOTION_LIST);
        }
        entity.setErrorCode(800000);
        // 地址
        String url = "";
        // 推广列表
        if (screenVo.getType() == 0) {
            url = "http://web.app.example/business/getlist";
        }
        // 置顶
        else if (screenVo.getType() == 1) {
            url = "http://web.app.example/business/top/getlist";
        }
        // 智能推广
        else if (screenVo.getType() == 2) {
            url = "http://web.app.example/business/advt/getlist";
        }
        // 精准推广
        else if (screenVo.getType() == 4) {
            url = "http://web.app.example/business/cpc/getlist";
        }

        RequestParams requestParams = new RequestParams();
        requestParams.put("pagenum", mPageIndex);
        requestParams.put("pagesize", PAGE_SIZE);
        requestParams.put("cid", "29");
        HttpClient httpClient = new HttpClient();
        Logger.d(getTag(), "loading...", url, requestParams);
        httpClient.get(url, requestParams, new HttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    byte[] responseBody) {
                try {
                    String msgString = new String(responseBody);
                    Logger.d(CarPromotionProxy.this.getTag(), "getData:", msgString);
                    JSONObject rootObj = new JSONObject(msgString);
                    int respCode = rootObj.getInt("respCode");
                    // When respCode is not 0, parsing is skipped and the callback below sends the
                    // preset code with no data.
                    if (respCode == 0) {
                        ArrayList<CarDataVO> list = new ArrayList<CarDataVO>();

                        // A success response without respData still yields code 0 with an empty
                        // list.
                        if (rootObj.has("respData")) {
                            JSONArray respJsonArray = rootObj
                                    .getJSONArray("respData");
                            int len = respJsonArray.length();
                            for (int i = 0; i < len; i++) {
                                CarDataVO vo = new CarDataVO();
                                JSONObject objDetail = respJsonArray
                                        .getJSONObject(i);
                                // These getters throw JSONException when a key is missing. One bad
                                // row therefore discards the whole page: the list built so far is
                                // never attached, and the callback reports the preset code.
                                // is_push and subscribe_state are the only optional keys.
                                vo.setmVisitCount(objDetail
                                        .getInt("visit_count"));
                                vo.setmUpdateTime(objDetail
                                        .getLong("update_time"));
                                vo.setmPrice(objDetail.getString("price"));

                                vo.setmRunDistance(objDetail
                                        .getString("rundistance"));
                                vo.setmTitle(objDetail.getString("title"));
                                vo.setmInfoUrl(objDetail.getString("m_url"));
                                vo.setmPostID(objDetail.getLong("postid"));
                                vo.setmAddTime(objDetail.getLong("add_time"));
                                vo.setmRegisterTime(objDetail
                                        .getString("register_time"));
                                vo.setmColor(objDetail.getString("color"));
                                if (objDetail.has("is_push")) {
                                    vo.setmIsPush(objDetail
                                            .getBoolean("is_push"));
                                }
                                if (objDetail.has("subscribe_state")) {
                                    vo.setmJingZhunStatus(objDetail
                                            .getInt("subscribe_state"));
                                }

                                // Holds the raw state text and the icon flags taken from that
                                // text.
                                BusinessProductDelegateVo businessProductDelegateVo = new BusinessProductDelegateVo();
                                String state = objDetail.getString("state");

                                businessProductDelegateVo
                                        .setPromotionStatus(state);
                                // 状态只由这几个字组成时以图标显示
                                String promotionStatus = "顶智精";
                                // Icon mode applies only if every character of state is one of the
                                // three in promotionStatus. For example, "顶精" sets top and cpc and
                                // clears the text, while "顶新" stops at its second character and
                                // keeps the text with no flags set. An empty state passes the
                                // scan, but no flag is set.
                                boolean isIconPromotionStatus = true;
                                for (int i1 = 0; i1 < state.length(); i1++) {
                                    if (promotionStatus.indexOf(state
                                            .charAt(i1)) == -1) {
                                        isIconPromotionStatus = false;
                                        break;
                                    }
                                }
                                if (isIconPromotionStatus) {

                                    if (state.indexOf("智") != -1) {
                                        businessProductDelegateVo
                                                .setAdvt(true);
                                        businessProductDelegateVo
                                                .setPromotionStatus("");
                                    }
                                    if (state.indexOf("精") != -1) {
                                        businessProductDelegateVo.setCpc(true);
                                        businessProductDelegateVo
                                                .setPromotionStatus("");
                                    }
                                    if (state.indexOf("顶") != -1) {
                                        businessProductDelegateVo.setTop(true);
                                        businessProductDelegateVo
                                                .setPromotionStatus("");
                                    }
                                }

                                vo.setBusinessProductDelegateVo(businessProductDelegateVo);

                                list.add(vo);
                            }
                        }
                        // The data is attached before the code is set to 0, so a success entity
                        // always carries a list, even an empty one.
                        entity.setData(list);
                        entity.setErrorCode(0);
                    }
                    // One callback covers both the parsed success and a non-zero respCode; the two
                    // differ only in error code and data.
                    callback(entity);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback(entity);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    byte[] responseBody, Throwable error) {
                callback(entity);
            }
        });
    }

    /**
     * setPageIndex:(设置页码). <br/>
     * 
     * @param pageIndex
     */
    public void setPageIndex(int pageIndex) {
        mPageIndex = pageIndex;
    }

    /**
     * getPageIndex:(获取页码). <br/>
     */
    public int getPageIndex() {
        return mPageIndex;
    }
}
