package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.login.proxy.HttpLoginProxy;
import air.com.wuba.bangbang.common.model.orm.UserInfo;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;

import android.os.Bundle;

/**
 * 换了身份（IndustryId）后用保存的账号重新登录；登录的结果由登录流程打开对应的主界面
 */
public class IndustryChangedReloginActivity extends BaseActivity {
	private HttpLoginProxy mLoginProxy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_industry_changed_relogin_activity);
		// -1 when the extra is missing, and it is then still saved and used for the login.
		int industryId = getIntent().getIntExtra("IndustryId", -1);
		mLoginProxy = new HttpLoginProxy(getProxyCallbackHandler(), this);
		UserInfo info = mLoginProxy.getHistoryUserInfo();
		info.setIndustryid(String.valueOf(industryId));
		// Saved before logging in, so the stored account carries the new industry even if the
		// login fails.
		mLoginProxy.saveHistoryUserInfo(info);
		setOnBusy(true);
		mLoginProxy.startLogin(this, info.getAccount(), info.getPassword(), industryId);
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		setOnBusy(false);
		// Any response closes this screen, failures included.
		finish();
	}
}
