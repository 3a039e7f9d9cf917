/*
 * Shows one message's web page inside this screen. onCreate sets the layout, finds the views,
 * reads the message object from the launching intent and starts loading its URL, then installs the
 * web client. The client takes over link handling, so pages opened from inside the message load in
 * the same view.
 */
package air.com.wuba.bangbang.job.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.job.model.vo.JobMsgflowVo;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMProgressWebView;

public class JobBangTeamMsgActivity extends BaseActivity{
	//消息中心详情页
	private IMHeadBar job_hb_teammsg;
	/**
	 * 加载志友消息的异常显示view
	 */
	private IMLinearLayout job_ll_msgflow_error;
	/**
	 * 加载志友消息信息的webview
	 */
	private IMProgressWebView job_wb_bangteam_msg;
	/**
	 * 志友消息对象
	 */
	private JobMsgflowVo jobMsgFlowVo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_bangteam_msg_activity);
		initializeView();
		initializeData();
		setListener();
	}
	/**
	 * 对用户操作界面的相关事件做出回应。
	 */
	private void setListener(){
		job_wb_bangteam_msg.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL in this view and returning true keeps every followed link inside
				// this web view instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}			
		});
	}
	// 初始化所有View控件。
	private void initializeView() {
		job_hb_teammsg = (IMHeadBar)findViewById(R.id.job_hb_teammsg);
		job_hb_teammsg.enableDefaultBackEvent(this);
		job_ll_msgflow_error = (IMLinearLayout)findViewById(R.id.job_ll_msgflow_error);
		job_wb_bangteam_msg = (IMProgressWebView)findViewById(R.id.job_wb_bangteam_msg);
	}
	/**
	 * 初始化相应的数据
	 */
	private void initializeData(){
		// The extra is looked up under the sending activity's full class name. If it is missing,
		// no settings are changed and nothing is loaded, so the web view stays blank.
		jobMsgFlowVo = (JobMsgflowVo)getIntent().getSerializableExtra("air.com.wuba.bangbang.job.activity.JobMsgFlowActivity");
		if(jobMsgFlowVo != null){
			//消息返回订阅消息url
			job_wb_bangteam_msg.getSettings().setJavaScriptEnabled(true);
			//可缩放。
			job_wb_bangteam_msg.getSettings().setBuiltInZoomControls(true);//显示放大缩小 controler 
			job_wb_bangteam_msg.loadUrl(jobMsgFlowVo.getMsgUrl());
		}
	}
}
