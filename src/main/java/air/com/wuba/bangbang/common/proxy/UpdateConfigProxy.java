package air.com.wuba.bangbang.common.proxy;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.common.model.UpdateConfigVO;
import air.com.wuba.bangbang.common.utils.JsonUtils;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;

import android.content.Context;
import android.os.Handler;

import org.apache.http.Header;

/**
 * Fetches the forced-update settings of each industry at start and keeps them on the App, where
 * ForceUpdateActivity reads them.
 */
public class UpdateConfigProxy extends BaseProxy {

    public static final String ACTION_GET_UPDATE = "action_get_update";

    public UpdateConfigProxy(Handler proxyCallbackHandler, Context context) {
        super(proxyCallbackHandler, context);
    }

    public void getUpdateConfig() {
        new HttpClient().get("http://app-server.example/mobile/android/updateconfig", new HttpResponse() {
            @Override
            public void onSuccess(int status, Header[] headers, byte[] body) {
                // new String(body) uses the platform's default charset; the list is stored before
                // the callback, so readers of App see the same list.
                App.getApp().configVOs = JsonUtils.getListFromJson(new String(body), UpdateConfigVO.class);
                callback(new ProxyEntity(ACTION_GET_UPDATE, 0, App.getApp().configVOs));
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
                // 100000 marks a network failure; the stored configVOs keeps its earlier value.
                callback(new ProxyEntity(ACTION_GET_UPDATE, 100000));
            }
        });
    }
}
