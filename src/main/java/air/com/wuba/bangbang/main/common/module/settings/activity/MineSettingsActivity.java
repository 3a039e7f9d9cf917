package air.com.wuba.bangbang.main.common.module.settings.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseActivity;
import air.com.wuba.bangbang.base.BasePresenter;

import android.view.View;

import com.dortefen.loginsdk.external.LoginClient;

/**
 * The settings of the "mine" tab: logging out clears the session and answers 2000, which the tab
 * turns into the login screen.
 */
public class MineSettingsActivity extends BaseActivity {

    @Override
    protected int setLayout() {
        return R.layout.mine_settings;
    }

    @Override
    protected void init() {
        mHeadbar.setTitle(getString(R.string.my_seetting));
        findViewById(R.id.mine_settings_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mine_settings_logout) {
            // Runs before the session is cleared, while the account is still logged in.
            unregister();
            LoginClient.logoutAccount(this);
            // Set before finish so the tab receives it; 2000 must match the code the tab checks
            // for.
            setResult(2000);
            finish();
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen has no presenter.
        return null;
    }

    @Override
    protected String getEventOperateType() {
        // An empty type marks no operation for this screen.
        return "";
    }
}
