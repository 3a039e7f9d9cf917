/*
 * Drives a WeChat authorization for the login module and receives its reply. launch starts the
 * host app's own wxapi.WXEntryActivity by class name, adding a from_login extra. In onCreate the
 * activity registers the app id and passes its intent to handleIntent. When that extra is present,
 * it then sends a SendAuth request and finishes at once. The SDK's reply reaches onResp through
 * handleIntent in onCreate or onNewIntent, which stores the auth code in LoginPrefs and sets the
 * activity result before finishing.
 */
package com.dortefen.loginsdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CheckResult;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dortefen.loginsdk.activity.WrappedActivity;
import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.login.LoginConfig;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;

/**
 * 微信sdk的回调类
 */
public class WXCallbackEntryActivity extends WrappedActivity implements IWXAPIEventHandler {
    protected IWXAPI wxApi;

    /**
     * Returns false instead of throwing when the activity cannot be started, for example when the
     * entry class is not declared in the manifest, so callers are expected to check it and fall
     * back.
     */
    @CheckResult
    public static boolean launch(final Activity context, final int requestCode) {
        boolean result = true;
        try {
            final Intent i = new Intent();
            // The class name is built from the host package, so it resolves to an entry activity
            // the app declares under its own package's wxapi subpackage.
            final String cn = context.getPackageName() + ".wxapi.WXEntryActivity";
            SdkLogger.log(cn);
            i.setClassName(context.getPackageName(), cn);
            //标记为 是从登录模块的启动的
            i.putExtra("from_login", true);
            context.startActivityForResult(i, requestCode);
        } catch (final Exception e) {
            SdkLogger.log(".wxapi.WXEntryActivity is missing, please add into the AndroidManifest.xml");
            result = false;
        }

        return result;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkLogger.log("WXCallbackEntryActivity onCreate " + this.toString());

        wxApi = WXAPIFactory.createWXAPI(this, LoginConfig.wxAppId);

        // 将该app注册到微信
        wxApi.registerApp(LoginConfig.wxAppId);
        // Runs before the from_login check so that an intent carrying an SDK response is
        // dispatched to onResp or onReq even when this instance was created just to receive it.
        wxApi.handleIntent(getIntent(), this);
        // 查看是否是从登录启动的activity,如果是则自动发起请求获取code
        if (getIntent().getBooleanExtra("from_login", false)) {
            // The request is sent and this instance closes straight away; it does not wait here
            // for the reply.
            startWxLogin();
            //关闭当前的 activity
            this.finish();
        }
    }

    public IWXAPI obtainWXAPI() {
        return wxApi;
    }

    private void startWxLogin() {
        SdkLogger.log("WXCallbackEntryActivity wxLogin");
        final SendAuth.Req req = new SendAuth.Req();
        // Asks for the user-info and friend scopes; the fixed state string is sent with the
        // request so it comes back in the response.
        req.scope = "snsapi_userinfo,snsapi_friend";
        req.state = "wuba";
        wxApi.sendReq(req);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SdkLogger.log("WXCallbackEntryActivity onNewIntent");
        // setIntent comes first so that getIntent returns the new intent; otherwise handleIntent
        // would re-read the intent the activity was created with.
        setIntent(intent);
        wxApi.handleIntent(getIntent(), this);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {
        SdkLogger.log("WXCallbackEntryActivity onReq");
    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp resp) {
        SdkLogger.log("WXCallbackEntryActivity onResp:" + resp.errCode);
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // Only auth responses are acted on; any other response type under ERR_OK leaves
                // the activity open.
                if (resp instanceof SendAuth.Resp) {
                    // A null code leaves the stored values untouched but still reports RESULT_OK.
                    if (((SendAuth.Resp) resp).code != null) {
                        LoginPrefs.setWeixinSuccess(true);
                        LoginPrefs.setWeixinCode(((SendAuth.Resp) resp).code);
                    }
                    setResult(RESULT_OK);
                    SdkLogger.log("WXCallbackEntryActivity onResp: setResult");
                    finish();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (resp instanceof SendAuth.Resp) {
                    LoginPrefs.setWeixinSuccess(true);
                    // Overwrites any earlier stored code with an empty string.
                    LoginPrefs.setWeixinCode("");
                    setResult(RESULT_CANCELED);
                    SdkLogger.log("WXCallbackEntryActivity onResp: setResult_cancel");
                    finish();
                }
                break;
            default:
                // Any other error code finishes without setResult, so the caller receives
                // Android's default RESULT_CANCELED.
                if (resp instanceof SendAuth.Resp) {
                    SdkLogger.log("WXCallbackEntryActivity onResp: finish()");
                    finish();
                }
                break;
        }
    }
}
