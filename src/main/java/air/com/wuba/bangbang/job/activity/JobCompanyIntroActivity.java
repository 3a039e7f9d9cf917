/*
 * Edits the company introduction text. The editor starts with the "names" extra. Complete puts the
 * edited text under "value" and finishes with result code 6. Back returns the original text under
 * the same key and code.
 */
package air.com.wuba.bangbang.job.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.job.proxy.JobCompanyDetailProxy;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMEditText;
import com.dortefen.bangbang.uicomponents.IMHeadBar;

public class JobCompanyIntroActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener,View.OnClickListener{

	@Override
	public void onBackClick(View v) {
		// Returns the text as received, so edits made in the box are dropped.
		getIntent().putExtra("value", mExtraIntro);
		// The result is written into the launching intent itself rather than a new one.
		setResult(6, getIntent());
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is routed to onBackClick and false is returned without calling the superclass.
			onBackClick(null);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}
	
	private IMHeadBar mHeadBar;
	
	@SuppressWarnings("unused")
    private JobCompanyDetailProxy mJobCompanyDetailProxy = new JobCompanyDetailProxy(getProxyCallbackHandler(), this);

	private IMButton mCompleteBtn;
	
	private IMEditText mEditText;
	
	/**
	 * Original introduction kept so back can return it unchanged.
	 */
	private String mExtraIntro;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Track公司简介页面的pv值
		User user = User.getInstance();
		Logger.trace("show_company_summary_view_" + Integer.toString(user.isVip()));
		
		//开始加载
		setContentView(R.layout.job_minirelease_jobdesc);
		
		// 初始化
		mHeadBar = (IMHeadBar) findViewById(R.id.job_minirele_jobdesc_headbar);
		mEditText = (IMEditText) findViewById(R.id.job_tv_minirel_desc);
		mCompleteBtn = (IMButton) findViewById(R.id.job_bt_complete);

		mExtraIntro = getIntent().getStringExtra("names");
		mEditText.setText(mExtraIntro);

		// 初始化HeadBar
		mHeadBar.setTitle("公司简介");
		
		// 添加事件
		mCompleteBtn.setOnClickListener(this);
		mHeadBar.setOnBackClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Only the complete button is handled; it sends the current editor text.
		switch (v.getId()) {
		case R.id.job_bt_complete:
			User user = User.getInstance();
			Logger.trace("click_company_summary_view_save_button_" + Integer.toString(user.isVip()));
			
			getIntent().putExtra("value", mEditText.getText().toString());
			setResult(6, getIntent());
			finish();
			break;
		}
	}
}
