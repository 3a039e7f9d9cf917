/*
 * Posts coupon requests with loopj RequestParams and parses the JSON reply into CouponListItemVO
 * objects. Each reply is reported through the proxy callback under its own action. A respCode
 * other than "0", a parse error or an HTTP failure gives error code 800001. The error data comes
 * from ResultCode, except that a rejected add carries the server's errMsg.
 */
package air.com.wuba.bangbang.common.proxy;

import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.config.ResultCode;
import air.com.wuba.bangbang.common.model.vo.CouponListItemVO;
import air.com.wuba.bangbang.common.model.vo.ReqCouponInfoVO;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class CouponListProxy extends BaseProxy {

    public static final String LOAD_COUPON_DATA_ACTION = "load_coupon_data_action";
    public static final String ADD_COUPON_ITEM_ACTION = "add_coupon_item_action";

    public CouponListProxy(Handler proxyCallbackHandler, Context context) {
        super(proxyCallbackHandler, context);
    }

    /**
     * 加载优惠券列表
     */
    public void loadCouponData(final ReqCouponInfoVO vo){

        HttpClient httpClient = new HttpClient();
        User user = User.getInstance();
        String url = "http://web.api.example/business/coupon/getlist";
        RequestParams params = new RequestParams();
        params.put("userId", user.getUid());
        params.put("infoId", vo.postId);
        params.put("cateId", vo.cateId);
        params.put("localId", vo.localId);
        params.put("adSource", vo.adSource);
        params.put("couponType", vo.couponType);
        httpClient.post(url, params, new HttpResponse() {
            // Created along with each handler, so every request fills its own entity.
            ProxyEntity entity = new ProxyEntity();

            @Override
            public void onSuccess(int responseCode, Header[] header, byte[] data) {
                // Decoded with the platform default charset.
                String dataStr = new String(data);
                try {
                    JSONObject jsonObj = new JSONObject(
                            dataStr);
                    // respCode is compared as text, and a missing key throws, which leads to the
                    // catch branch.
                    if (jsonObj.getString("respCode").equals("0")) {
                        JSONArray resultDataArray = jsonObj.getJSONArray("respData");
                        ArrayList<CouponListItemVO> mArrayList = new ArrayList<CouponListItemVO>();
                        // Each element must have all six fields. One missing or mistyped field
                        // throws, and the whole list is discarded for error 800001.
                        for (int i = 0; i < resultDataArray.length(); i++) {
                            CouponListItemVO vo = new CouponListItemVO();
                            vo.limit = resultDataArray.getJSONObject(i).getString("limit");
                            vo.balance = resultDataArray.getJSONObject(i).getInt("balance");
                            vo.couponCode = resultDataArray.getJSONObject(i).getString("couponCode");
                            vo.overdueTime = resultDataArray.getJSONObject(i).getLong("overdueTime");
                            vo.couponId = resultDataArray.getJSONObject(i).getString("couponId");
                            vo.parValue = resultDataArray.getJSONObject(i).getInt("parValue");
                            mArrayList.add(vo);
                        }
                        // No error code is set on this branch.
                        entity.setData(mArrayList);
                    } else {
                        entity.setErrorCode(800001);
                        entity.setData(ResultCode.getError(800001));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    entity.setErrorCode(800001);
                    entity.setData(ResultCode.getError(800001));
                }
                // Set after the try, so the success, rejection and exception paths all carry the
                // same action.
                entity.setAction(LOAD_COUPON_DATA_ACTION);
                callback(entity);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                entity.setAction(LOAD_COUPON_DATA_ACTION);
                entity.setErrorCode(800001);
                entity.setData(ResultCode.getError(800001));
                callback(entity);
            }


        });
    }

    /**
     * Sends the same fields as loadCouponData plus couponCode. respData is read as a single
     * object, not an array.
     */
    public void addCouponItem(final ReqCouponInfoVO vo ,String couponCode){

        HttpClient httpClient = new HttpClient();
        User user = User.getInstance();
        String url = "http://web.api.example/business/coupon/add";
        RequestParams params = new RequestParams();
        params.put("userId",user.getUid());
        params.put("infoId",vo.postId);
        params.put("cateId",vo.cateId);
        params.put("localId",vo.localId);
        params.put("adSource",vo.adSource);
        params.put("couponType",vo.couponType);
        params.put("couponCode", couponCode);
        httpClient.post(url, params, new HttpResponse() {
            ProxyEntity entity = new ProxyEntity();

            @Override
            public void onSuccess(int responseCode, Header[] header, byte[] data) {
                String dataStr = new String(data);
                try {
                    JSONObject jsonObj = new JSONObject(dataStr);
                    if (jsonObj.getString("respCode").equals("0")) {
                        JSONObject resultData = jsonObj.getJSONObject("respData");
                        CouponListItemVO vo = new CouponListItemVO();
                        vo.limit = resultData.getString("limit");
                        vo.balance = resultData.getInt("balance");
                        vo.couponCode = resultData.getString("couponCode");
                        vo.overdueTime = resultData.getLong("overdueTime");
                        vo.couponId = resultData.getString("couponId");
                        vo.parValue = resultData.getInt("parValue");
                        entity.setData(vo);
                    } else {
                        entity.setErrorCode(800001);
                        // The server's errMsg text becomes the data. If errMsg is missing, the
                        // JSONException moves the flow to the catch, which uses ResultCode's
                        // message instead.
                        entity.setData(jsonObj.getString("errMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    entity.setErrorCode(800001);
                    entity.setData(ResultCode.getError(800001));
                }
                entity.setAction(ADD_COUPON_ITEM_ACTION);
                callback(entity);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // An HTTP failure reports the same code and message as a parse error, so the
                // caller cannot tell them apart by error code.
                entity.setAction(ADD_COUPON_ITEM_ACTION);
                entity.setErrorCode(800001);
                entity.setData(ResultCode.getError(800001));
                callback(entity);
            }


        });
    }
}
