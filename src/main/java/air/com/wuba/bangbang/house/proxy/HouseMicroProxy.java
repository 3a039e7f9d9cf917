/*
 * Fetches one page of the micro-house list and delivers it under ACTION_GET_MICROHOUSE_LIST. It
 * keeps no paging state: the caller passes pageIndex and pageSize on every call. The entity's
 * error code tells the receiver the outcome: 0 with a list of HouseMicroVo, 800000 for a non-zero
 * respCode or a network failure, and 600001 for a reply that fails to parse.
 */
package air.com.wuba.bangbang.house.proxy;

import air.com.wuba.bangbang.common.model.config.ResultCode;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.house.model.vo.HouseMicroVo;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微房产列表proxy
 */
public class HouseMicroProxy extends BaseProxy {

    /**
     * 获取发布房产列表请求
     */
    public static final String ACTION_GET_MICROHOUSE_LIST = "HouseMicroProxy.action_get_microhouse_list";

    public HouseMicroProxy(Handler proxyCallbackHandler) {
        super(proxyCallbackHandler);
    }

    public HouseMicroProxy(Handler proxyCallbackHandler, Context context) {
        super(proxyCallbackHandler, context);
    }

    /**
     * 查询发微房产列表
     * 
     * @param pageSize
     *            每一页的大小
     */
    public void getMicroHouseList(int pageIndex, int pageSize) {

        // One entity per call; it is filled and sent by whichever handler runs.
        final ProxyEntity mProxyEntity = new ProxyEntity(ACTION_GET_MICROHOUSE_LIST);
        HttpClient client = new HttpClient();
        RequestParams reqParams = new RequestParams("pageSize", pageSize);
        reqParams.put("pageIndex", pageIndex);
        client.get("http://api.example/house/getposttencentlist", reqParams, new HttpResponse() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.d(mTag, "house micro response: " + new String(responseBody));
                try {
                    JSONObject jsonObj = new JSONObject(new String(responseBody));
                    // respCode is read with getInt, so both the number 0 and the string "0" pass
                    // this check.
                    if (jsonObj.getInt("respCode") == 0) {
                        ArrayList<HouseMicroVo> microHouses = new ArrayList<HouseMicroVo>();
                        JSONArray objs = jsonObj.getJSONArray("respData");
                        for (int i = 0; i < objs.length(); i++) {
                            HouseMicroVo houseMicroVo = new HouseMicroVo();
                            // Each item is handed to HouseMicroVo.parseRespJsonObj; if that throws
                            // JSONException, the whole page is discarded and 600001 is reported.
                            houseMicroVo.parseRespJsonObj(objs.getJSONObject(i));
                            microHouses.add(houseMicroVo);
                        }
                        mProxyEntity.setErrorCode(0);
                        mProxyEntity.setData(microHouses);
                    } else {
                        mProxyEntity.setErrorCode(800000);
                        mProxyEntity.setData(ResultCode.getError(800000));
                    }
                } catch (JSONException e) {
                    // A reply that fails to parse, including one that lacks respCode or respData,
                    // reports 600001 rather than 800000.
                    mProxyEntity.setErrorCode(600001);
                    mProxyEntity.setData(ResultCode.getError(600001));
                }
                callback(mProxyEntity);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A network failure uses the same 800000 code as a non-zero respCode, so the
                // receiver cannot tell the two apart by code.
                mProxyEntity.setErrorCode(800000);
                mProxyEntity.setData(ResultCode.getError(800000));
                callback(mProxyEntity);

            }
        });
    }

}
