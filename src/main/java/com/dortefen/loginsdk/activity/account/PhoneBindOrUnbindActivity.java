/*
 * Hosts PhoneBindFragment for binding or unbinding a phone. On first creation it passes the BIND,
 * ACTION and from_login extras, plus the stored user phone, as the fragment's arguments. The
 * fragment reports through updateLoading; each handled id sends its result to
 * LoginDispatcher.notifyCallback and closes the page. launchBindOrUnbind starts the flow with
 * operate 3 for "bind" and 5 otherwise, and getOperateType reports 3 for operate 3 and 4 for
 * anything else.
 */
package com.dortefen.loginsdk.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.BaseFragmentActivity;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.internal.LoadingController;
import com.dortefen.loginsdk.internal.LoginDispatcher;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;
import com.dortefen.loginsdk.views.base.RequestLoadingView;

/**
 * 手机绑定或解绑
 */
public class PhoneBindOrUnbindActivity extends BaseFragmentActivity implements LoadingController {

    /**
     * Parsed from the intent on every onCreate, including recreation, so updateLoading and
     * onBackPressed can read the operate code.
     */
    Request request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.loginsdk_account_fragment_group);
        request = LoginDispatcher.requestFromIntent(getIntent());
        if (savedInstanceState == null) {
            Intent getData = getIntent();
            String isbind = getData.getStringExtra("BIND");//绑定手机
            String action = getData.getStringExtra("ACTION");
            String fromLogin = getData.getStringExtra("from_login");
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction trs = fragmentManager.beginTransaction();
            PhoneBindFragment phoneBindFragement = new PhoneBindFragment();
            Bundle args = new Bundle();
            args.putString("isbind", isbind);
            args.putString("PUBLISH_ACTION", action);
            // The stored phone goes under the key "0".
            args.putString("0", LoginPrefs.getUserPhone());
            args.putString("from_login", fromLogin);
            phoneBindFragement.setArguments(args);
            trs.add(R.id.container, phoneBindFragement);
            trs.commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Any type other than "bind", null included, leads to operate 5.
     */
    public static void launchBindOrUnbind(Context context, String type) {
        LoginClient.launch(context, "bind".equals(type) ? new Request.Builder()
                .setOperate(3).create() : new Request.Builder()
                .setOperate(5).create());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        FragmentManager fm = getSupportFragmentManager();
        // Checked after super.onBackPressed, so the count is what remains after any pop. At zero,
        // a failure with 绑定失败 is reported.
        if (fm.getBackStackEntryCount() <= 0) {
            LoginDispatcher.notifyCallback(getOperateType(), false, "绑定失败");
        }
    }

    @Override
    public void updateLoading(int id, String info, RequestLoadingView... view) {
        int operate = getOperateType();
        switch (id) {
            // Id 0 reports success. Ids 1 and 2 report failure. Each passes info through and
            // closes the page, and other ids are ignored.
            case 0:
                LoginDispatcher.notifyCallback(operate, true, info);
                finish();
                break;
            case 1:
                LoginDispatcher.notifyCallback(operate, false, info);
                finish();
                break;
            case 2:
                LoginDispatcher.notifyCallback(operate, false, info);
                finish();
                break;
        }
    }

    private int getOperateType() {
        // Example: a request with operate 5 is reported as 4, while operate 3 stays 3.
        return request.getOperate() == 3 ? 3 : 4;
    }
}
