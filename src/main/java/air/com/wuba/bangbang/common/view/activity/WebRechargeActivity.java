/*
 * Hosts a JavaScript-enabled recharge web page and links it to a native payment SDK. The page is
 * loaded with the user's PPU sent as a "cookie" header after a cookie sync. Scripts call
 * app.executeCmd with JSON, which becomes a JSCommand handed to JSUtils along with this activity.
 * showRecharge stores its command, builds an Order and starts the SDK; the SDK callback replies to
 * that command's session with "0" or "1" and keeps the raw code in mResult. Back presses walk the
 * web history before finishing.
 */
package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.utils.WebviewUtils;
import air.com.wuba.bangbang.common.utils.javascript.JSCommand;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.template.utils.javascript.JSUtils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.telnetor.sdk.api.Pay58;
import com.telnetor.sdk.api.Pay58ResultCallback;
import com.telnetor.sdk.common.PayResult;
import com.telnetor.sdk.order.Order;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMWebView;

import java.util.HashMap;

public class WebRechargeActivity extends BaseActivity implements
        IMHeadBar.IOnBackClickListener {

    private IMWebView mWebView;
    private JSUtils mJSUtils;
    /**
     * Empty until the first payment callback, then holds the SDK result code as text; getResult
     * returns it.
     */
    private String mResult = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rechange);
        IMHeadBar hb = (IMHeadBar) findViewById(R.id.my_money_headbar);
        hb.setOnBackClickListener(this);
        mWebView = (IMWebView) findViewById(R.id.webView);
        // Needed for the page's scripts and for the "app" bridge added in initWebView.
        mWebView.getSettings().setJavaScriptEnabled(true);
        initWebView();

        String url = "https://paycenter.example/wapaccount?payfrom=6&platfrom=app";
        HashMap<String, String> map = new HashMap<String, String>();

        // The PPU is sent as a request header named "cookie" on the first load.
        map.put("cookie", User.getInstance().getPPU());
        WebviewUtils.synCookies();
        mWebView.loadUrl(url, map);
    }

    private void synCookies(Context context, String url) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, User.getInstance().getPPU());
        CookieSyncManager.getInstance().sync();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initWebView() {

        Handler mHandler = new Handler();
        mJSUtils = new JSUtils();
        // Exposed to page scripts as "app"; executeCmd is reachable only because of
        // @JavascriptInterface. Bridge calls arrive off the UI thread, and JSUtils is given a
        // Handler created here on the main thread.
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void executeCmd(String jsonStr) {

                JSCommand jsCommand = new JSCommand();
                jsCommand.initWidthJSONString(jsonStr);
                jsCommand.setActivity(WebRechargeActivity.this);
                mJSUtils.onJSCommand(jsCommand);
            }
        }, "app");
        mJSUtils.setWebView(mWebView);
        mJSUtils.setHandler(mHandler);
    }

    public void showTest(String key, String value) {
        Toast.makeText(this, key + ":" + value, Toast.LENGTH_SHORT).show();
    }

    /**
     * The callback always replies to the session of the command most recently passed to
     * showRecharge.
     */
    private JSCommand currentJsCommand;

    public void showRecharge(JSCommand cmd, String rechargeType, String payFrom) {
        currentJsCommand = cmd;
        Logger.d(getTag(), "showRecharge...", cmd.getArgs(), rechargeType);
        Pay58.getInstance().pay58Recharge(this,
                generateOrder(rechargeType, payFrom), callback);
    }

    public String getResult() {
        return mResult;
    }

    private Pay58ResultCallback callback = new Pay58ResultCallback() {

        @Override
        public void pay58ResultCallback(PayResult result) {
            // Result 0 sends "0" to the page; any other code sends "1". For example, code 2 sends
            // "1" and stores "2" in mResult.
            if (result.result == 0) {
                mJSUtils.sendCmdToJs(currentJsCommand.getSessionId(), "0");
            } else {
                mJSUtils.sendCmdToJs(currentJsCommand.getSessionId(), "1");
            }
            mResult = result.result + "";
        }
    };

    /**
     * Besides filling the order with the user id, payFrom, rechargeType and PPU, each call sets
     * the SDK singleton to disable the "webpay" method and allow the amount to be edited.
     */
    private Order generateOrder(String rechargeType, String payFrom) {
        Order order = new Order();
        order.setParameter("productName", "58同城账户充值");
        order.setParameter("productDesc", "58同城账户充值");
        order.setParameter("buyAccountId", User.getInstance().getUid() + "");
        order.setParameter("payfrom", payFrom);
        order.setParameter("platfrom", "app");
        order.setParameter("rechargeType", rechargeType);
        order.setParameter("cookie", User.getInstance().getPPU());
        // 微信支付的appid
        order.setParameter("appid", "WECHAT_APP_ID_PLACEHOLDER");

        // 关闭网银支付方式
        Pay58.getInstance().setPayEnable("webpay", false);
        Pay58.getInstance().setRechargeEditable(true);

        return order;
    }

    @Override
    public void onBackClick(View v) {
        // Goes back in web history first and leaves the activity only when there is no earlier
        // page.
        if (mWebView.canGoBack())
            mWebView.goBack();
        else
            finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // The back key is always consumed (returns true); other keys are passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack())
                mWebView.goBack();
            else
                finish();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }


}
