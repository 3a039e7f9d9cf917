/*
 * Shows a web page handed over by the starting intent. onCreate binds the head bar, error layout
 * and progress web view. It then reads a serialized PromotionGuideListVo extra and loads its URL.
 * Last, it installs a WebViewClient so that followed links open in the same view.
 */
package air.com.wuba.bangbang.life.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.life.model.vo.PromotionGuideListVo;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMProgressWebView;

/**
 * 课堂
 */
public class ClassRoomWebActivity extends BaseActivity {
	private IMHeadBar common_hb_classroom;
	private IMLinearLayout common_classroom_error;
	private IMProgressWebView common_wb_classroom;

	private PromotionGuideListVo promotionGuideListVo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_classroom_activity);
		// initView must run first, because initData and setListener both use the views it binds.
		initView();
		initData();
		setListener();
	}

	// 添加事件
	private void setListener() {
		// The client is attached after loading has already started in initData. Loading each
		// clicked url here and returning true keeps navigation inside this activity.
		common_wb_classroom.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}

	// 初始话控件
	private void initView() {
		common_hb_classroom = (IMHeadBar) findViewById(R.id.common_hb_classroom);
		common_hb_classroom.enableDefaultBackEvent(this);
		common_classroom_error = (IMLinearLayout) findViewById(R.id.common_classroom_error);
		common_wb_classroom = (IMProgressWebView) findViewById(R.id.common_wb_classroom);
	}

	// 加载传递过来的数据
	private void initData() {
		promotionGuideListVo = (PromotionGuideListVo) getIntent()
				.getSerializableExtra("promotion_guide_list_vo");
		// If the extra or its url is missing, nothing loads and the web view stays blank.
		// JavaScript and zoom are only switched on when a page is actually loaded.
		if (promotionGuideListVo != null && promotionGuideListVo.getUrl() != null) {
			common_wb_classroom.getSettings().setJavaScriptEnabled(true);
			common_wb_classroom.getSettings().setBuiltInZoomControls(true);
			common_wb_classroom.loadUrl(promotionGuideListVo.getUrl());
		}
	}

}
