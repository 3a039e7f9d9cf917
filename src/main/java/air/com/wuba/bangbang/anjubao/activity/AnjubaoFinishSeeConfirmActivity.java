/*
 * Asks the user to confirm finishing a house viewing for the demand given in the "demandId" extra.
 * On confirm it calls AnjubaoProxy.handleFinishSee. onResponse then maps the fail, timeout and
 * success actions to an alert or to closing the screen. The cancel button and back both close the
 * screen without a request.
 */
package air.com.wuba.bangbang.anjubao.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.anjubao.proxy.AnjubaoProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

public class AnjubaoFinishSeeConfirmActivity extends BaseActivity implements View.OnClickListener,IMHeadBar.IOnBackClickListener{
	
	private IMHeadBar headBar;
	private Button cancelBtn;
	private Button okBtn;
	private AnjubaoProxy mProxy;
	private String demandId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.trace("ajb_endlookhouse");
		setContentView(R.layout.anjubao_finish_see_again);
		onIntent();
		headBar = (IMHeadBar)findViewById(R.id.anjubao_finish_see_confirm_title);
		cancelBtn = (Button)findViewById(R.id.anjubao_finish_see_confirm_cancel_btn);
		okBtn = (Button)findViewById(R.id.anjubao_finish_see_confirm_sure_btn);
		
		cancelBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);
		headBar.setOnBackClickListener(this);
		// The proxy is created inside onCreate, so it already exists before any button click can
		// reach onClick.
		mProxy = new AnjubaoProxy(this.getProxyCallbackHandler(),this);
	}
	private void onIntent(){
		Intent it = getIntent();
		if(it != null){
			demandId = it.getStringExtra("demandId");
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		case R.id.anjubao_finish_see_confirm_cancel_btn:
			Logger.trace("fcb_ajb_endlookhouse_cancel");
			this.finish();
			break;
		case R.id.anjubao_finish_see_confirm_sure_btn:
			Logger.trace("fcb_ajb_endlookhouse_confirm");
			// The fixed second argument "20" is passed as is. The screen stays open until a
			// response arrives.
			mProxy.handleFinishSee(demandId, "20");
			break;
		}
	}
	
	@Override
	protected void onResponse(ProxyEntity response) {
		super.onResponse(response);
		
		String type = response.getAction();
		Logger.d("lh", "onResponse action=" + type);
		// Each of the three outcomes clears the busy state. Only success closes the screen, and
		// any other action is ignored.
		if ("finish_see_fail".equals(type)) {// 失败			
			setOnBusy(false);
			showToast(getString(R.string.anjubao_customer_finish_see_fail_text));	
		} else if ("finish_see_timeout".equals(type)) {// 超时
			setOnBusy(false);
			showToast(getString(R.string.anjubao_customer_finish_see_timeout_text));
		} else if ("finish_see_success".equals(type)) {// 成功
			setOnBusy(false);
			finish();
		}
	}
	
	@Override
	public void onBackClick(View v) {
		this.finish();
	}
	
	private void showToast(String str) {
		Crouton.makeText(AnjubaoFinishSeeConfirmActivity.this,
				str, Style.ALERT).show();
	}
}
