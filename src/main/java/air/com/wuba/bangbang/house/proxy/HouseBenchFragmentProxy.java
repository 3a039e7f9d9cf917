/*
 * Keeps the house workbench's list of entry items and fills it from several HTTP endpoints and one
 * IM logic call. Each result goes to the owning Handler through callback, carried in a ProxyEntity
 * tagged with one of the action constants. getVoByType is the only place new items enter the list:
 * it returns the item of a type or appends a new one, so getListData and the grab, new-house and
 * anjubao replies all edit one shared list and the item fields that point into it. getListData has
 * to run before getRemaindAndProirity, and grapHouseData before getGrapHouseCount or
 * postGrappedHouseCount, because those later calls use the list and spreadItemVo without creating
 * them. The two-argument constructor also subscribes to anjubao message notifications, which
 * notifyCallback turns into refreshed item text.
 */
package air.com.wuba.bangbang.house.proxy;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.anjubao.model.vo.AnjubaoInfoVO;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.bean.user.VipInfo;
import air.com.wuba.bangbang.common.model.imservice.IMLocaltionService;
import air.com.wuba.bangbang.common.model.newnotify.INotify;
import air.com.wuba.bangbang.common.model.newnotify.NewNotify;
import air.com.wuba.bangbang.common.model.newnotify.NotifyEntity;
import air.com.wuba.bangbang.common.model.vo.LocationInfo;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.DateUtil;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.house.model.vo.HouseWorkbenchItemVo;
import air.com.wuba.bangbang.house.newhouse.model.NewHouseData;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.belnotec.bean.BaseCallbackEntity;
import com.belnotec.bean.vip.GetRecommendResponse;
import com.belnotec.imview.IMLogicCallbackListener;
import com.belnotec.imview.IMLogicManager;
import com.belnotec.imview.VipLogic;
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
 * Replies from the HTTP and IM callbacks are passed on through BaseProxy.callback. The INotify
 * side acts only on the HOUSE_ANJUBAO_NEW_MSG key.
 */
public class HouseBenchFragmentProxy extends BaseProxy implements INotify {
    /**
     * Captured once when the proxy is built. isHouseType and getListData read VIP data through
     * this reference, while several request methods call User.getInstance() again instead.
     */
    private User user = User.getInstance();
    /**
     * Shared ordered list of workbench items, created lazily by getVoByType and returned as-is by
     * getListData. Later async replies that reorder or edit items therefore change the same list
     * the caller holds. Type 1 comes from grapHouseData, 9 from the new-house reply, 11 from the
     * anjubao reply, and the rest from getListData.
     */
    private ArrayList<HouseWorkbenchItemVo> mWorkbenchArrayList;
    /**
     * Item of type 1, filled from the list only by grapHouseData. getGrapHouseCount and
     * postGrappedHouseCount dereference it, so it has to be set before either reply arrives.
     */
    private HouseWorkbenchItemVo spreadItemVo = null;
    /**
     * Item of type 100, reassigned from the list on every getListData call.
     */
    private HouseWorkbenchItemVo signInItmeVo = null;

    /**
     * Item of type 11, set only when an anjubao reply has a stored showAjb of 1. notifyCallback
     * skips its text update while this is null.
     */
    private HouseWorkbenchItemVo mAnjubaoVO = null;

    /**
     * Item of type 9, set when the new-house entry reply reports status 1.
     */
    private HouseWorkbenchItemVo mNewHouseItemVo = null;

    /**
     * 行为
     */
    public static final String GET_GRAP_HOUSE_COUNT = "air.com.wuba.bangbang.house.proxy.HouseBenchFragmentProxy.get_grap_house_count";
    /**
     * These action strings are put on each ProxyEntity so the Handler receiving callback can tell
     * replies apart. The _FAIL variants are the failure outcomes of their requests.
     */
    public static final String GET_GRAP_HOUSE = "air.com.wuba.bangbang.house.proxy.HouseBenchFragmentProxy.get_grap_house";
    public static final String GET_REMAIND_PRIORITY = "air.com.wuba.bangbang.house.proxy.HouseBenchFragmentProxy.get_remaind_priority";
    public static final String GET_REMAIND_REFRESH = "air.com.wuba.bangbang.house.proxy.HouseBenchFragmentProxy.get_remaind_refresh";
    public static final String GET_YESTERDAY_VISIT = "GET_YESTERDAY_VISIT";
    public static final String GET_NEW_INFORMATION = "GET_NEW_INFORMATION";
    public static final String GET_REALNAME_SUCCESS_ACTION = "GET_REALNAME_SUCCESS_ACTION";
    public static final String GET_ANJUBAO_DATA_ACTION = "GET_ANJUBAO_DATA_ACTION";
    public static final String GET_NEW_HOUSE_ENTRY = "GET_NEW_HOUSE_ENTRY";
    public static final String GET_TODAY_COUNT_RESULT = "GET_TODAY_COUNT_RESULT";
    public static final String GET_TODAY_COUNT_FAIL = "GET_TODAY_COUNT_FAIL";

    public static final String GET_BUSINESS_DESCRIPTION_TXT_SUCCESS = "GET_BUSINESS_DESCRIPTION_TXT_SUCCESS";
    public static final String GET_BUSINESS_DESCRIPTION_TXT_FAIL = "GET_BUSINESS_DESCRIPTION_TXT_FAIL";

    public static final String POST_GRAPPED_HOUSE_COUNT = "POST_GRAPPED_HOUSE_COUNT";

    /**
     * Unlike the two-argument form, this constructor makes no notify registration.
     */
    public HouseBenchFragmentProxy(Handler proxyCallbackHandler) {
        super(proxyCallbackHandler);
    }

    public HouseBenchFragmentProxy(Handler proxyCallbackHandler, Context context) {
        super(proxyCallbackHandler, context);
        // Registers under the same key that notifyCallback checks.
        NewNotify.getInstance().registerNotify("HOUSE_ANJUBAO_NEW_MSG", this);
    }

    public HouseWorkbenchItemVo getAnjubaoVO() {
        return mAnjubaoVO;
    }

    public HouseWorkbenchItemVo getSignInItmeVo() {
        return signInItmeVo;
    }

    public void setSignInItmeVo(HouseWorkbenchItemVo signInItmeVo) {
        this.signInItmeVo = signInItmeVo;
    }

    public HouseWorkbenchItemVo getSpreadItemVo() {
        return spreadItemVo;
    }

    public void setSpreadItemVo(HouseWorkbenchItemVo spreadItemVo) {
        this.spreadItemVo = spreadItemVo;
    }

    /**
     * Returns true as soon as any VIP record's dispcate list holds the type as a decimal string;
     * for example, type 12 matches an entry "12". A null user, a null VIP list or no match gives
     * false.
     */
    public boolean isHouseType(int type) {
        boolean result = false;
        if (user != null && user.getVipInfos() != null) {
            int len = user.getVipInfos().size();
            for (int i = 0; i < len; i++) {
                if (user.getVipInfos().get(i).getDispcateList() != null
                        && user.getVipInfos().get(i).getDispcateList().contains(type + "")) {
                    return true;
                }
            }
            return result;
        }
        return result;
    }

    public static final String BEIJIGN_CITY_ID = "1";

    /**
     * Asks whether the user may use the grab feature. Only a reply with respCode 0 and authority 1
     * creates or updates the type-1 item, positions it, sends GET_GRAP_HOUSE and chains
     * getGrapHouseCount. Any other reply, a JSON error or an HTTP failure sends no callback.
     */
    public void grapHouseData() {
        final ProxyEntity entity = new ProxyEntity();
        entity.setAction(GET_GRAP_HOUSE);
        HttpClient httpClient = new HttpClient();
        httpClient.get("http://web.bangbang.example/house/getauthority",
                new HttpResponse() {
                    @Override
                    public void onSuccess(int arg0, Header[] arg1,
                                          byte[] arg2) {
                        try {
                            JSONObject jsonObject = new JSONObject(new String(
                                    arg2));
                            if (jsonObject.getInt("respCode") == 0
                                    && jsonObject.getInt("authority") == 1) {
                                // Reuses the held item when present; otherwise getVoByType returns
                                // the existing type-1 entry or appends a new one.
                                if (spreadItemVo == null) {
                                    spreadItemVo = getVoByType(1);
                                }
                                // Icon and title are set on each authorized reply, and
                                // getGrapHouseCount later replaces the title again.
                                spreadItemVo.setIcon(R.drawable.house_grap_icon);
                                spreadItemVo.setTitle(mContext.getString(R.string.house_grap_content));

                                // Only an empty text gets the default, so count text from an
                                // earlier getGrapHouseCount reply is kept.
                                if (spreadItemVo.getTxt().equals("")) {
                                    spreadItemVo.setTxt(mContext.getString(R.string.house_grap_count2));
                                }

                                // getVoByType(1) may already have appended spreadItemVo at the
                                // end, so it is taken out first and then put at index 1, or at the
                                // end when the list is shorter than that.
                                mWorkbenchArrayList.remove(spreadItemVo);
                                // With [A, B] left after removal, the item goes to index 1, giving
                                // [A, spread, B]. With an empty list, min(1, 0) is 0, so it
                                // becomes the only entry.
                                mWorkbenchArrayList.add(Math.min(1, mWorkbenchArrayList.size()), spreadItemVo);
                                entity.setErrorCode(0);
                                // Started only after spreadItemVo has been set above, so the count
                                // reply has an item to write into.
                                getGrapHouseCount();
                                callback(entity);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1,
                                          byte[] arg2, Throwable arg3) {
                        // HTTP failures are only logged; no callback is sent.
                        Logger.d(getTag(), "error");

                    }
                });
    }

    /**
     * Picks the city for the new-house request in this order: the first display city of the first
     * VIP record, or "-1" if that record has none. Next comes the last cached location's city.
     * Last is a fresh location lookup.
     */
    public void getNewHouseEntry() {
        if (User.getInstance() != null) {
            String cityId = "-1";
            ArrayList<VipInfo> vipInfos = User.getInstance().getVipInfos();
            if (vipInfos != null && vipInfos.size() > 0) {
                ArrayList<String> cityIds = vipInfos.get(0).getDispcityList();
                if (cityIds != null && cityIds.size() > 0) {
                    cityId = cityIds.get(0);
                }
                getNewHouseEntryByCityId(cityId);
                // Recorded after the request is started. Only the VIP and location branches record
                // the city.
                NewHouseData.mCityId = cityId;
            } else if (IMLocaltionService.getInstance().getmLastLocationInfo() != null) {
                cityId = IMLocaltionService.getInstance().getmLastLocationInfo().getCityId();
                getNewHouseEntryByCityId(cityId);
                NewHouseData.mCityId = cityId;
            } else {
                IMLocaltionService.getInstance().getLocation(new IMLocaltionService.OnLocationListener() {

                    @Override
                    public void onSuccess(LocationInfo locationInfo) {
                        // A null location starts no request.
                        if (locationInfo != null) {
                            String cityId = locationInfo.getCityId();
                            getNewHouseEntryByCityId(cityId);
                            NewHouseData.mCityId = locationInfo.getCityId();
                        }
                    }

                    @Override
                    public void onFailure(int code) {
                        // On location failure the request still runs with "-1", but
                        // NewHouseData.mCityId is left unchanged.
                        String cityId = "-1";
                        getNewHouseEntryByCityId(cityId);
                    }
                });
            }
        }
    }

    /**
     * The type-9 item and the GET_NEW_HOUSE_ENTRY callback happen only when respCode is 0 and
     * respData.status is 1. optInt gives 0 for an absent respCode, and status defaults to 0, so a
     * reply without status adds nothing. Failures send nothing.
     */
    private void getNewHouseEntryByCityId(String cityId) {
        String url = "http://web.bangbang.example/house/newhouse/entry" + "?cityid=" + cityId;
        final ProxyEntity entity = new ProxyEntity();
        entity.setAction(GET_NEW_HOUSE_ENTRY);
        HttpClient httpClient = new HttpClient();
        httpClient.get(url, new HttpResponse() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String string = new String(responseBody, "UTF-8");
                    JSONObject json = new JSONObject(string);
                    int respCode = json.optInt("respCode");
                    if (respCode == 0) {
                        JSONObject respData = json.optJSONObject("respData");
                        int status = respData.optInt("status", 0);
                        if (status == 1) {
                            // Icon, title and text are overwritten on every qualifying reply,
                            // unlike the grab and anjubao items, which keep existing text.
                            mNewHouseItemVo = getVoByType(9);
                            mNewHouseItemVo.setIcon(R.drawable.house_new_house_entry_icon);
                            mNewHouseItemVo.setTitle(mContext.getString(R.string.house_new_house_item_title));
                            mNewHouseItemVo.setTxt(mContext.getString(R.string.house_new_house_item_txt));
                            // getVoByType(9) has already appended this item on first use.
                            callback(entity);
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

        });
    }

    /**
     * Error code 800000 is preset, so a non-zero respCode, a JSON error or an HTTP failure each
     * reach callback once as a failure. Only a respCode 0 reply carrying houseCount and time
     * switches it to 0.
     */
    public void getGrapHouseCount() {
        final ProxyEntity entity = new ProxyEntity();
        entity.setAction(GET_GRAP_HOUSE_COUNT);
        entity.setErrorCode(800000);
        HttpClient httpClient = new HttpClient();
        httpClient.get("http://web.bangbang.example/house/gethousecount",
                new HttpResponse() {
                    @Override
                    public void onSuccess(int arg0, Header[] arg1,
                                          byte[] arg2) {
                        try {
                            JSONObject jsonObject = new JSONObject(new String(
                                    arg2));
                            if (jsonObject.getInt("respCode") == 0) {
                                Intent intent = new Intent();
                                // houseCount and time go back to the Handler as Intent extras.
                                int count = jsonObject.getInt("houseCount");
                                intent.putExtra("houseCount", count);
                                long time = jsonObject.getLong("time");
                                intent.putExtra("time", time);
                                String str = mContext.getString(R.string.house_grap_count2);
                                // With houseCount 3, every "num" in the house_grap_count string
                                // becomes "3". A count of 0 or less keeps the house_grap_count2
                                // text.
                                if (count > 0) {
                                    str = mContext.getString(R.string.house_grap_count);
                                    str = str.replace("num", count + "");
                                }
                                // Writes into spreadItemVo, which grapHouseData sets before
                                // calling here.
                                spreadItemVo.setTitle(mContext.getString(R.string.house_grap_title));
                                spreadItemVo.setTxt(str);
                                entity.setData(intent);
                                entity.setErrorCode(0);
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
                    public void onFailure(int arg0, Header[] arg1,
                                          byte[] arg2, Throwable arg3) {
                        callback(entity);
                    }
                });

    }

    /**
     * Posts the given time. On success the grab item's text goes back to the no-count string, and
     * a POST_GRAPPED_HOUSE_COUNT callback is sent with no error code set. On failure nothing is
     * reported.
     */
    public void postGrappedHouseCount(long time) {
        HttpClient client = new HttpClient();
        RequestParams params = new RequestParams();
        params.put("time", time);
        String url = "http://web.bangbang.example/house/cleanhousecount";
        client.post(url, params, new HttpResponse() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                spreadItemVo.setTxt(mContext.getString(R.string.house_grap_count2));
                ProxyEntity entity = new ProxyEntity();
                entity.setAction(POST_GRAPPED_HOUSE_COUNT);
                callback(entity);
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {

            }
        });
    }

    /**
     * Posts the item's dispcateId as cateId with a fixed productId, then stores the integer found
     * in respData as the item's refresh count.
     */
    public void getRemaindRefresh(final HouseWorkbenchItemVo item) {
        final ProxyEntity entity = new ProxyEntity();
        entity.setAction(GET_REMAIND_REFRESH);
        // Preset to failure; success and failure paths below each set the code and call back once.
        entity.setErrorCode(800000);

        HttpClient httpClient = new HttpClient();
        RequestParams params = new RequestParams();
        params.add("cateId", item.getDispcateId());
        params.add("productId", "100301");
        httpClient.post("http://web.bangbang.example/house/tshouse/getrefreshcount", params, new HttpResponse() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String string = new String(arg2);
                int num = 0;
                try {
                    // A respData of "5" gives 5. Any parse problem, such as "abc" or a missing
                    // key, is swallowed and leaves num at 0, and the error code below is still set
                    // to 0.
                    num = Integer.valueOf(new JSONObject(string).getString("respData"));
                } catch (Exception e) {
                }
                entity.setErrorCode(0);
                item.setReminadRefreshNum(num);
                // The text is rebuilt from the priority count, not from num, replacing each
                // "num2". This and getRemaindPriority therefore write the same string for the same
                // item state.
                String str = mContext.getString(R.string.workbench_house_item_str);
                str = str.replace("num2", (item.getRemaindPriorNum() + ""));
                item.setTxt(str);
                callback(entity);
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                entity.setErrorCode(800000);
                callback(entity);
            }
        });
    }

    /**
     * Same request shape as getRemaindRefresh, sent to the promotion count endpoint; the parsed
     * value becomes the item's priority count.
     */
    public void getRemaindPriority(final HouseWorkbenchItemVo item) {

        final ProxyEntity entity = new ProxyEntity();
        entity.setAction(GET_REMAIND_PRIORITY);
        entity.setErrorCode(800000);

        HttpClient httpClient = new HttpClient();
        RequestParams params = new RequestParams();
        params.add("cateId", item.getDispcateId());
        params.add("productId", "100301");
        httpClient.post("http://web.bangbang.example/house/tshouse/getpromotcount", params, new HttpResponse() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String string = new String(arg2);
                int num = 0;
                try {
                    num = Integer.valueOf(new JSONObject(string).getString("respData"));
                } catch (Exception e) {
                }
                entity.setErrorCode(0);
                item.setRemaindPriorNum(num);
                // With a parsed count of 4, every "num2" in workbench_house_item_str becomes "4".
                String str = mContext.getString(R.string.workbench_house_item_str);
                str = str.replace("num2", (item.getRemaindPriorNum() + ""));
                item.setTxt(str);
                callback(entity);
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                entity.setErrorCode(800000);
                // On HTTP failure the text is still rebuilt from whatever priority count the item
                // already holds, so the item gets text even without a reply.
                String str = mContext.getString(R.string.workbench_house_item_str);
                str = str.replace("num2", (item.getRemaindPriorNum() + ""));
                item.setTxt(str);
                callback(entity);
            }
        });

    }

    /**
     * Finds the first item of this type by a linear scan; if none exists, a new item with only its
     * type set is appended at the end. For types [100, 2], asking for 2 returns the existing
     * entry, while asking for 12 yields [100, 2, 12]. The list itself is created here on first
     * use.
     */
    private HouseWorkbenchItemVo getVoByType(int type) {
        HouseWorkbenchItemVo vo = null;
        if (mWorkbenchArrayList == null) {
            mWorkbenchArrayList = new ArrayList<HouseWorkbenchItemVo>();
        }
        boolean isTypeInArr = false;
        for (int i = 0; i < mWorkbenchArrayList.size(); i++) {
            if (mWorkbenchArrayList.get(i).getType() == type) {
                vo = mWorkbenchArrayList.get(i);
                isTypeInArr = true;
                break;
            }
        }
        if (vo == null) {
            vo = new HouseWorkbenchItemVo();
            vo.setType(type);
        }
        // isTypeInArr is true exactly when the scan found an item, so a new item is always
        // appended and an existing one never duplicated.
        if (!isTypeInArr) {
            mWorkbenchArrayList.add(vo);
        }
        Logger.d(getTag(), "getVoByType:", vo.getType());
        return vo;
    }

    /**
     * Creates or refreshes items in a fixed sequence. On a fresh list the order is sign-in, the
     * owned categories, info management, types 12, 13 and 14, camera, then tools. On later calls
     * existing items keep their places and only new types are appended. Nothing is removed here,
     * so a category item stays after the user's VIP categories change.
     */
    public ArrayList<HouseWorkbenchItemVo> getListData() {
        signInItmeVo = getVoByType(100);
        signInItmeVo.setIcon(R.drawable.house_check_icon);
        signInItmeVo.setTitle(mContext.getString(R.string.workbench_check_item_title));

        // Only an empty text gets the default; text already set is kept.
        if (signInItmeVo.getTxt().equals("")) {
            signInItmeVo.setTxt(mContext.getString(R.string.workbench_checked_content_default));
        }

        // One item stands for two categories and is made if the user has either 8 or 10. Its
        // dispcateId "8|10" is what getRemaindAndProirity later posts as cateId.
        if (isHouseType(8) || isHouseType(10)) {
            HouseWorkbenchItemVo vo = getVoByType(2);
            vo.setIcon(R.drawable.house_rent_icon);
            vo.setTitle(mContext.getString(R.string.workbench_rent_title));
            vo.setDispcateId("8|10");
            vo.setTitle(mContext.getString(R.string.workbench_rent_title));
        }

        if (isHouseType(12)) {
            HouseWorkbenchItemVo vo = getVoByType(3);
            vo.setIcon(R.drawable.house_second_icon);
            vo.setDispcateId("12");
            vo.setTitle(mContext.getString(R.string.workbench_second_title));
        }

        // 写字楼
        if (isHouseType(13)) {
            HouseWorkbenchItemVo vo = getVoByType(4);
            vo.setIcon(R.drawable.house_office_icon);
            vo.setDispcateId("13");
            vo.setType(4);
            vo.setTitle(mContext.getString(R.string.workbench_office_title));
        }

        // 商铺
        if (isHouseType(14)) {
            HouseWorkbenchItemVo vo = getVoByType(5);
            vo.setIcon(R.drawable.house_shop_icon);
            vo.setDispcateId("14");
            vo.setType(5);
            vo.setTitle(mContext.getString(R.string.workbench_shop_title));
        }

        // 厂房
        if (isHouseType(15)) {
            HouseWorkbenchItemVo vo = getVoByType(6);
            vo.setIcon(R.drawable.house_factory_icon);
            vo.setDispcateId("15");
            vo.setType(6);
            vo.setTitle(mContext.getString(R.string.workbench_factory_title));
        }

        // Needs a non-null VIP list on the captured user, unlike isHouseType, which tolerates
        // null. With no VIP records, the type-8 item is added.
        if (user.getVipInfos().size() == 0) {
            HouseWorkbenchItemVo vo = getVoByType(8);
            vo.setIcon(R.drawable.normal_infomation_management);
            vo.setTitle(mContext.getString(R.string.common_infomation_management));
            // getVoByType(8) already appends the item on first use.
        }

        // 精准推广
        HouseWorkbenchItemVo vo12 = getVoByType(12);
        // Types 12, 13, 14, 10 and 7 are added on every call regardless of VIP records, and none
        // of them is given a dispcateId here.
        vo12.setIcon(R.drawable.life_workspace_jingzhun);
        vo12.setTitle(mContext.getString(R.string.workbench_jinzhuntuiguang));
        vo12.setType(12);

        // 置顶
        HouseWorkbenchItemVo vo13 = getVoByType(13);
        vo13.setIcon(R.drawable.life_workspace_zhiding);
        vo13.setTitle(mContext.getString(R.string.workbench_zhiding));
        vo13.setType(13);

        // 智能推广
        HouseWorkbenchItemVo vo14 = getVoByType(14);
        vo14.setIcon(R.drawable.life_workspace_zhineng);
        vo14.setTitle(mContext.getString(R.string.workbench_zhinengtuiguang));
        vo14.setType(14);

        HouseWorkbenchItemVo vo10 = getVoByType(10);
        vo10.setIcon(R.drawable.bangbang_camera);
        vo10.setTitle(mContext.getString(R.string.workbench_camera_title));
        vo10.setType(10);
        // The camera item's text is overwritten on each call, unlike the sign-in text.
        vo10.setTxt(mContext.getString(R.string.house_edit_description));

        HouseWorkbenchItemVo vo7 = getVoByType(7);
        vo7.setIcon(R.drawable.normal_tools);
        vo7.setTitle(mContext.getString(R.string.workbench_tools_content));
        vo7.setType(7);
        // Returns the live list, not a copy, so later async edits show up in what the caller
        // holds.
        return mWorkbenchArrayList;
    }

    /**
     * Sends two requests per item with a non-empty dispcateId, one for the priority count and one
     * for the refresh count. Each reply sends its own callback, so n such items give 2n callbacks.
     * The list must already exist, which getListData ensures.
     */
    public void getRemaindAndProirity() {
        int len = mWorkbenchArrayList.size();
        for (int i = 0; i < len; i++) {
            if (!mWorkbenchArrayList.get(i).getDispcateId().equals("")) {
                getRemaindPriority(mWorkbenchArrayList.get(i));
                getRemaindRefresh(mWorkbenchArrayList.get(i));
            }
        }
    }

    public void getYesterdayVisit() {
        final ProxyEntity entity = new ProxyEntity();
        entity.setAction(GET_YESTERDAY_VISIT);
        HttpClient httpClient = new HttpClient();

        // endtime is startTime parsed as a long plus one; a startTime of 100 gives endtime 101.
        // getYesterdayDate therefore has to return digits only, or parseLong throws before any
        // request is sent.
        String startTime = DateUtil.getYesterdayDate();
        String url = "http://web.bangbang.example/misc/allpostvisitcount" + "?uid=" + user.getUid() + "&starttime=" + startTime + "&endtime="
                + (Long.parseLong(startTime) + 1);
        httpClient.get(url, new HttpResponse() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String data = new String(arg2);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // A callback with the first element's count happens only for respCode "0" with
                    // a non-empty respData array. A different respCode or an empty array ends
                    // without a callback, while JSON errors and HTTP failures send null data.
                    if (jsonObject.getString("respCode").equals("0")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("respData");
                        if (jsonArray.length() > 0) {
                            String visitData = jsonArray.getJSONObject(0).getString("count");
                            entity.setData(visitData);
                            callback(entity);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    entity.setData(null);
                    callback(entity);
                }

            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                entity.setData(null);
                callback(entity);
            }
        });
    }

    /**
     * Same reporting pattern as getYesterdayVisit: respData.infoCount on respCode "0", null data
     * on a JSON error or HTTP failure, and nothing for other respCodes. It reads the current User
     * singleton rather than the captured field.
     */
    public void getNewInformation() {
        final ProxyEntity entity = new ProxyEntity();
        entity.setAction(GET_NEW_INFORMATION);
        HttpClient httpClient = new HttpClient();
        User user = User.getInstance();
        String url = "http://web.bangbang.example/comm/getInfoCount" + "?uid=" + user.getUid();

        httpClient.get(url, new HttpResponse() {

            @Override
            public void onSuccess(int arg0, Header[] args1, byte[] arg2) {
                String data = new String(arg2);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.getString("respCode").equals("0")) {
                        String newInformation = jsonObject.getJSONObject("respData").getString("infoCount");
                        entity.setData(newInformation);
                        callback(entity);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    entity.setData(null);
                    callback(entity);
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                entity.setData(null);
                callback(entity);
            }
        });

    }

    /**
     * Gets visitor counts from the IM VIP logic rather than over HTTP. A non-null response becomes
     * a CountObject under GET_TODAY_COUNT_RESULT, while a null response or an error code sends
     * GET_TODAY_COUNT_FAIL without data.
     */
    public void getTodayCount() {
        Logger.d(getTag(), "开始获取访客足迹数");
        VipLogic mUser = IMLogicManager.getInstance().mVipLogic;
        mUser.getRecommondCount(new IMLogicCallbackListener() {
            // One entity per request, owned by this listener and shared by both callback paths.
            private ProxyEntity mEntity = new ProxyEntity();

            @Override
            public void responseCallback(BaseCallbackEntity res) {
                // The cast requires the response to be a GetRecommendResponse or null.
                GetRecommendResponse response = (GetRecommendResponse) res;
                if (response != null) {
                    Logger.d(getTag(), "获取访客足迹数成功：", response.getRemindCount());
                    mEntity.setAction(GET_TODAY_COUNT_RESULT);
                    CountObject co = new CountObject();
                    co.setRemindCount(response.getRemindCount());
                    co.setRecommendCount(response.getRecommendCount());
                    mEntity.setData(co);

                } else {
                    Logger.d(getTag(), "获取访客足迹数失败");
                    mEntity.setAction(GET_TODAY_COUNT_FAIL);
                }
                callback(mEntity);
            }

            @Override
            public void responseErrorCodeCallback(int errorCode) {
                Logger.d(getTag(), "获取访客足迹数失败");
                mEntity.setAction(GET_TODAY_COUNT_FAIL);
                callback(mEntity);
            }
        });

    }

    /**
     * Carries the two counts from getTodayCount to the Handler. As a non-static inner class, each
     * instance holds a reference to its proxy.
     */
    public class CountObject {
        private int mRemindCount;
        private int mRecommendCount;

        public int getRemindCount() {
            return mRemindCount;
        }

        public void setRemindCount(int remindCount) {
            this.mRemindCount = remindCount;
        }

        public int getRecommendCount() {
            return mRecommendCount;
        }

        public void setRecommendCount(int recommendCount) {
            this.mRecommendCount = recommendCount;
        }

    }

    /**
     * 获取真实名字
     */
    public void getContactAndPhone() {
        // The action is set only on success, and ContactName defaults to an empty string when
        // absent. No respCode is checked, and decoding errors, JSON errors and HTTP failures send
        // nothing.
        final ProxyEntity entity = new ProxyEntity();
        String url = "http://web.bangbang.example/house/getcontactandphone"
                + "?uid="
                + User.getInstance().getUid();
        HttpClient httpClient = new HttpClient();
        httpClient.get(url, new HttpResponse() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                try {
                    String string = new String(responseBody, "UTF-8");
                    JSONObject json = new JSONObject(string);
                    String realName = json.optString("ContactName", "");
                    entity.setData(realName);
                    entity.setAction(GET_REALNAME_SUCCESS_ACTION);
                    callback(entity);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {

            }
        });
    }

    /**
     * 获取安居保数据
     */
    public void getAnjubaoData() {

        // Reads a doubly wrapped reply. The outer respCode must be "0"; respData is then parsed as
        // JSON whose own respCode must also be "0", and its result object carries the anjubao
        // fields. Failures send nothing.
        final ProxyEntity entity = new ProxyEntity();
        String url = "http://web.bangbang.example/house/tshouse/count"
                + "?userId="
                + User.getInstance().getUid() + "&"
                + "source=1";

        HttpClient httpClient = new HttpClient();
        httpClient.get(url, new HttpResponse() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                try {
                    String string = new String(responseBody, "UTF-8");
                    JSONObject json = new JSONObject(string);
                    String respCode1 = json.getString("respCode");

                    if ("0".equals(respCode1)) {
                        // Parsing the getString value works whether respData arrives as a nested
                        // object or as a string holding JSON text.
                        JSONObject respData1 = new JSONObject(json
                                .getString("respData"));
                        String respCode2 = respData1.getString("respCode");
                        if ("0".equals(respCode2)) {

                            JSONObject anjubaoData = respData1
                                    .getJSONObject("result");

                            if (anjubaoData != null) {

                                // These optional flags are copied to User only when present, so a
                                // missing showAjb keeps the value an earlier reply stored. The
                                // showAjb checks below read that stored value.
                                if (anjubaoData.has("showAjb")) {
                                    User.getInstance()
                                            .setmAnjubaoShowAjb(
                                                    anjubaoData
                                                            .getInt("showAjb"));
                                }
                                if (anjubaoData.has("showM")) {
                                    User.getInstance().setmAnjubaoShowM(
                                            anjubaoData.getInt("showM"));
                                }
                                if (anjubaoData.has("isVIP")) {
                                    User.getInstance().setmAnjubaoIsVIP(anjubaoData.getInt("isVIP"));
                                }

                                // ajbUserId, flag, newAmount, servicingAmount, showTime and text
                                // are required. A missing one throws a JSONException, caught
                                // below, which leaves the User fields set so far in place and
                                // skips the callback.
                                User.getInstance().setAnjubaoId(
                                        anjubaoData.getLong("ajbUserId"));
                                User.getInstance().setmAnjubaoFlag(
                                        anjubaoData.getInt("flag"));
                                User.getInstance().setmAnjubaoUnReadCounts(
                                        anjubaoData.optInt("unreadcount"));

                                AnjubaoInfoVO vo = new AnjubaoInfoVO();
                                vo.setAjbUserId(anjubaoData.getLong("ajbUserId"));
                                vo.setNewAmount(anjubaoData.getInt("newAmount"));
                                vo.setServicingAmount(anjubaoData
                                        .getInt("servicingAmount"));
                                vo.setShowTime(anjubaoData.getLong("showTime"));
                                vo.setText(anjubaoData.getString("text"));
                                vo.setAjburl(anjubaoData.optString("ajburl"));
                                vo.setUnReadCount(anjubaoData.optInt("unreadcount"));
                                vo.setFlag(anjubaoData.optInt("flag"));
                                User.getInstance().setAnjubaoInfo(vo);

                                // With showAjb 1, the new info goes to INIT_ANJUBAO_MESSAGE
                                // listeners before the Handler callback.
                                if (User.getInstance().getmAnjubaoShowAjb() == 1) {
                                    NotifyEntity notify = new NotifyEntity();
                                    notify.setObject(vo);
                                    NewNotify.getInstance().sendNotify(
                                            "INIT_ANJUBAO_MESSAGE", notify);
                                }

                                entity.setData(anjubaoData);
                                entity.setAction(GET_ANJUBAO_DATA_ACTION);
                                // This callback is sent before the type-11 item is placed in the
                                // list below.
                                callback(entity);

                                if (User.getInstance().getmAnjubaoShowAjb() == 1) {
                                    mAnjubaoVO = getVoByType(11);
                                    mAnjubaoVO
                                            .setIcon(R.drawable.convertion_anjubao_icon);
                                    // An empty dispcateId makes getRemaindAndProirity skip this
                                    // item.
                                    mAnjubaoVO
                                            .setDispcateId("");
                                    mAnjubaoVO.setUnread_group(false);
                                    mAnjubaoVO.setTitle(mContext.getString(R.string.workbench_anjubao_title));
                                    // Text is composed only while empty, so later replies leave it
                                    // unchanged; notifyCallback rewrites it regardless.
                                    if (mAnjubaoVO.getTxt().equals("")) {
                                        String str = "欢迎使用安居宝";
                                        // A non-zero newAmount wins and also sets the unread
                                        // badge. The servicing branch is reached only when
                                        // newAmount is 0, so with servicingAmount 2 the text shows
                                        // 2 in service and 0 new, each number wrapped in a font
                                        // tag.
                                        if (!(anjubaoData.getInt("newAmount") == 0)) {
                                            str = "您有新的客户购房需求，点击查看";
                                            mAnjubaoVO
                                                    .setUnread(anjubaoData
                                                            .getInt("newAmount") + "");
                                            mAnjubaoVO.setUnread_group(true);
                                        } else if (!(anjubaoData
                                                .getInt("servicingAmount") == 0)) {
                                            str = "正在服务<font color='#ff7700'>"
                                                    + anjubaoData
                                                    .getInt("servicingAmount")
                                                    + "</font>单，新需求<font color='#ff7700'>"
                                                    + anjubaoData.getInt("newAmount")
                                                    + "</font>单";
                                        }
                                        mAnjubaoVO.setTxt(str);
                                    }

                                    // getVoByType(11) has already appended this item on first use,
                                    // so it is taken out first and then put at index 0.
                                    mWorkbenchArrayList.remove(mAnjubaoVO);
                                    // For example, [X, Y, anjubao] becomes [anjubao, X, Y].
                                    mWorkbenchArrayList.add(0, mAnjubaoVO);
                                }
                            }
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {

            }
        });
    }

    /**
     * Recomputes the anjubao item's text from the AnjubaoInfoVO stored on User, using the same
     * rules as getAnjubaoData but without the empty-text guard. The unread group flag is reset
     * first, so a zero newAmount clears it. A ProxyEntity with no action is sent even when no
     * anjubao item exists yet.
     */
    @Override
    public void notifyCallback(NotifyEntity notifyMessage) {
        if (notifyMessage.getKey().equals("HOUSE_ANJUBAO_NEW_MSG")) {
            String str = "欢迎使用安居宝";
            AnjubaoInfoVO vo = User.getInstance().getAnjubaoInfo();
            if (mAnjubaoVO != null) {
                mAnjubaoVO.setUnread_group(false);
                if (vo.getNewAmount() != 0) {
                    str = "您有新的客户购房需求，点击查看";
                    mAnjubaoVO.setUnread(vo.getNewAmount() + "");
                    mAnjubaoVO.setUnread_group(true);
                } else if (!(vo.getServicingAmount() == 0)) {
                    str = "正在服务<font color='#ff7700'>" + vo.getServicingAmount()
                            + "</font>单，新需求<font color='#ff7700'>" + vo.getNewAmount()
                            + "</font>单";
                }
                mAnjubaoVO.setTxt(str);
            }

            ProxyEntity entity = new ProxyEntity();
            callback(entity);
        }

    }

    /**
     * The entity starts with the failure action and code 800001, and switches to success only when
     * respCode is 0 and respData.text is a non-empty array. onSuccess ends in exactly one callback
     * whatever happened, and onFailure sends the preset failure.
     */
    public void getBusinessDescriptionTxt() {
        String url = "http://web.bangbang.example/business/detailtext";
        User user = User.getInstance();
        int industryid = user.getIndustryID();
        url += "?industryid=" + industryid;

        HttpClient httpClient = new HttpClient();
        final ProxyEntity entity = new ProxyEntity();
        entity.setAction(GET_BUSINESS_DESCRIPTION_TXT_FAIL);
        entity.setErrorCode(800001);
        httpClient.get(url, new HttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String data = new String(responseBody, "utf-8");
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.optInt("respCode") == 0) {
                        JSONObject respData = jsonObject.getJSONObject("respData");
                        if (respData != null) {
                            JSONArray d = respData.getJSONArray("text");
                            Map<String, String> list = new HashMap<String, String>();
                            if (d.length() != 0) {
                                for (int i = 0; i < d.length(); i++) {
                                    JSONObject tmp = d.getJSONObject(i);

                                    // Keys zd, zn and jz are gathered from all array elements into
                                    // one map, a later element overwriting an earlier one:
                                    // [{zd:a},{zd:b,jz:c}] gives {zd:b, jz:c}. Other keys are
                                    // ignored.
                                    if (tmp.has("zd")) {
                                        list.put("zd", tmp.optString("zd"));
                                    }

                                    if (tmp.has("zn")) {
                                        list.put("zn", tmp.optString("zn"));
                                    }

                                    if (tmp.has("jz")) {
                                        list.put("jz", tmp.optString("jz"));
                                    }
                                }

                                entity.setData(list);
                                entity.setAction(GET_BUSINESS_DESCRIPTION_TXT_SUCCESS);
                                entity.setErrorCode(0);
                            }
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                callback(entity);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                callback(entity);
            }
        });
    }

}
