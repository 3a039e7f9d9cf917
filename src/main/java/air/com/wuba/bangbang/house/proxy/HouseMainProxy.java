/*
 * Asks the broker service whether the current user, sent as brokerId, can publish in a chosen
 * city. Only when the service answers code 0 does it send the msg text to the receiver, under
 * ACTION_BROKER_CHECK_BY_CITY with error code 0.
 */
package air.com.wuba.bangbang.house.proxy;

import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.job.utils.JobFunctionalUtils;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 房产圈主页面proxy
 */
public class HouseMainProxy extends BaseProxy {

    /**
     * 查询经纪人是否能在所选城市发微房产
     */
    public static String ACTION_BROKER_CHECK_BY_CITY = "HouseMainProxy.action_broker_check_by_city";

    public HouseMainProxy(Handler proxyCallbackHandler) {
        super(proxyCallbackHandler);
    }

    public HouseMainProxy(Handler proxyCallbackHandler, Context context) {
        super(proxyCallbackHandler, context);
    }

    /**
     * 在房产圈中，如果需要选择房源城市，则需要调用这个接口 返回结果执行回调： {@link #ACTION_BROKER_CHECK_BY_CITY},
     * errorCode : 0 <br />
     * data:String 房源城市
     */
    public void brokerCheckByCity() {
        HttpClient client = new HttpClient();
        RequestParams reqParams = new RequestParams("type", "58bangbang");
        reqParams.put("brokerId", User.getInstance().getUid());
        client.get("http://broker.example/api/brokerCheckByCity", reqParams, new HttpResponse() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.d(mTag, "house micro response: " + new String(responseBody));
                // This runs before parsing, so it happens on every HTTP success, even when the
                // body cannot be read or the code is not 0.
                JobFunctionalUtils.markBrokerCheckByCity();
                try {
                    JSONObject jsonObj = new JSONObject(new String(responseBody));
                    int code = jsonObj.getInt("code");
                    // Any other code and any parse error send nothing, so the receiver gets a
                    // callback only when the check succeeds.
                    if (code == 0) {
                        String message = jsonObj.getString("msg");
                        ProxyEntity proxyEntity = new ProxyEntity(ACTION_BROKER_CHECK_BY_CITY);
                        proxyEntity.setErrorCode(code);
                        proxyEntity.setData(message);
                        callback(proxyEntity);
                    }
                } catch (Exception e) {
                }
            }

            // A network failure sends no callback either, so the receiver simply hears nothing.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }
}
