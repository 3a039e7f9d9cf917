/*
 * Shows a web page whose URL arrives as the "freeresume" intent extra, with JavaScript and
 * built-in zoom enabled. A search button leaves for the resume search page, and header back simply
 * closes the screen.
 */
package air.com.wuba.bangbang.job.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.job.model.vo.JobResumeListItemVo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.IMWebView;

public class JobReceiveResumeActivity extends BaseActivity implements
		IMHeadBar.IOnBackClickListener, View.OnClickListener {
	private IMHeadBar mHeadBar;

	private IMWebView mWebView;
	private String mNewsInfoUrl = "";
	private Context mContext = this;
	// 跳转简历搜索页面的按钮
	private IMButton mSearchBtn;

	private JobResumeListItemVo vo;
	private IMTextView mTextView;

	@Override
	protected void onResponse(ProxyEntity entity) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The URL is read as a Serializable and cast to String before the layout is set; it is
		// loaded as soon as the web view is configured.
		mNewsInfoUrl = (String) getIntent().getSerializableExtra("freeresume");
		setContentView(R.layout.job_freeresume_activity);
		mHeadBar = (IMHeadBar) findViewById(R.id.freeresume_headbar);
		mHeadBar.setOnBackClickListener(this);
		mWebView = (IMWebView) findViewById(R.id.freeresume_web);

		mWebView.getSettings().setJavaScriptEnabled(true);
		// 启用内置缩放控件
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.loadUrl(mNewsInfoUrl);
		mSearchBtn = (IMButton) findViewById(R.id.freeresume_seach_button);
		mSearchBtn.setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackClick(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.freeresume_seach_button: {
			Intent intent = new Intent(JobReceiveResumeActivity.this,
					JobSearchResumeActivity.class);
			startActivity(intent);
			// The activity closes after launching search, so back from search does not return to
			// this page.
			finish();
			break;
		}
		default:
			break;
		}
	}


}
