/*
 * Runs a paged used-car search on the server and hands back a list of CarDataVO through callback
 * under ACTION_CAR_SEARCH. doSearchPost sends the page number held in mSearchPageNum, which the
 * shown code only sets back to 1, through destroy or resetPageSie. The search also carries the
 * product id of the user's first VipInfo. Results use error code 0 for success and -1 for every
 * failure, including decoding, parsing, a non-zero respCode and network errors.
 */
package air.com.wuba.bangbang.common.proxy;

import air.com.wuba.bangbang.car.model.vo.CarDataVO;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.bean.user.VipInfo;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二手车搜索
 */
public class CarSearchProxy extends BaseProxy {
    public static final String ACTION_CAR_SEARCH = "CarSearchProxy.ACTION_CAR_SEARCH";

    /**
     * Page number sent as pageNum; starts at 1.
     */
    public int mSearchPageNum = 1;
    public static int mSearchPageSize = 30;

    public CarSearchProxy(Handler proxyCallbackHandler, Context context) {
        super(proxyCallbackHandler, context);
    }

    public CarSearchProxy(Handler proxyCallbackHandler) {
        super(proxyCallbackHandler);
    }

    @Override
    public void destroy() {
        super.destroy();

        // Resetting here makes a reused proxy start again from the first page.
        mSearchPageNum = 1;
    }

    public void doSearchPost(String keyWord, String type, int pageSize) {
        HttpClient client = new HttpClient();
        // Declared final so the anonymous handler can fill it; each search gets its own entity.
        final ProxyEntity entity = new ProxyEntity(ACTION_CAR_SEARCH);
        String searchUrl = "http://web.provider.example/ershouche/getsearchresult";

        RequestParams params = new RequestParams();
        // productid stays 0 when the user has no VipInfo entries; otherwise only the first entry's
        // product id is sent.
        int productId = 0;
        User user = User.getInstance();
        if (user.getVipInfos().size() > 0) {
            productId = user.getVipInfos().get(0).getProductId();
        }
        params.put("productid", productId);
        params.put("keyWord", keyWord);
        params.put("type", type);
        params.put("pageSize", pageSize);
        params.put("pageNum", mSearchPageNum);
        
        // Unlike the other requests in these proxies, this one passes mContext to the client.
        client.get(mContext, searchUrl, params, new HttpResponse() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String dataString;
                try {
                    dataString = new String(responseBody, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    Logger.d(getTag(), "返回数据为非UTF-8编码");
                    entity.setErrorCode(-1);
                    callback(entity);
                    return;
                }
                ArrayList<CarDataVO> dataList = null;
                try {
                    JSONObject jsonObject = new JSONObject(dataString);

                    if (jsonObject.getString("respCode").equals("0")) {
                        JSONArray array = jsonObject.getJSONArray("respData");
                        int length = array.length();
                        Logger.d(getTag(), "获取车源信息成功, array.length:", length);
                        dataList = new ArrayList<CarDataVO>();

                        for (int i = 0; i < length; i++) {
                            JSONObject json = array.getJSONObject(i);
                            CarDataVO carData = new CarDataVO();
                            // Each element is parsed by CarDataVO using the same type that was
                            // sent in the request.
                            carData.pareJsonObj(json, type);
                            dataList.add(carData);
                        }

                        entity.setErrorCode(0);
                        entity.setData(dataList);
                    } else {
                        Logger.d(getTag(), "获取车源信息失败");
                        entity.setErrorCode(-1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    entity.setErrorCode(-1);
                    entity.setData(dataList);
                }

                callback(entity);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                    Throwable error) {
                // Logs the failed body when there is one, then reports error -1 with null data.
                Logger.d("jon", "car search=" + (responseBody != null ? new String(responseBody) : ""));
                entity.setErrorCode(-1);
                entity.setData(null);
                callback(entity);
            }
        });

    }

    /**
     * Same page reset as destroy, without calling the base destroy.
     */
    public void resetPageSie() {
        mSearchPageNum = 1;
    }
}
