/*
 * Shows a demand ID and a hotline number taken from the launching intent, and offers a call to
 * that hotline after the user confirms in a dialog. onCreate first reads the "demandid" and
 * "hotline" extras into fields, then builds the views and puts those values into the ID text and
 * the call button. A click on the button opens a confirmation dialog, and only its positive button
 * places the call. The head bar's right button closes the screen.
 */
package air.com.wuba.bangbang.anjubao.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.anjubao.utils.AnjubaoCallUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMTextView;

public class AJBRevokeDemandActivity extends BaseActivity{
	
	private IMHeadBar headBar;
	
	private IMTextView demandIdText;
	
	private IMButton callBtn;
	
	private String demandId;
	
	private String hotline;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.trace("ajb_complain_phone");
		// The extras must be read before the views are filled below, because demandId and hotline
		// are only set here.
		onIntent();
		setContentView(R.layout.ajb_revoke_demand_act);
		headBar = (IMHeadBar)findViewById(R.id.anjubao_revoke_demand_title);
		demandIdText = (IMTextView)findViewById(R.id.ajb_revoke_demand_id_text);
		callBtn = (IMButton)findViewById(R.id.anjubao_revoke_demand_call_btn);
		callBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.trace("fcb_ajb_complain_phone");
				goToCall();
			}
		});
		headBar.setRightButtonText(getString(R.string.anjubao_close_btn_text));
		headBar.setOnRightBtnClickListener(new IMHeadBar.IOnRightBtnClickListener(){
			@Override
			public void onRightBtnClick(View v) {
				Logger.trace("fcb_ajb_complain_close");
				finish();
			}
			
		});
		demandIdText.setText(demandId);
		// The hotline doubles as the call button's label and as the dialog message in goToCall.
		callBtn.setText(hotline);
	}
	private void onIntent(){
		Intent it = getIntent();
		if(it != null){
			demandId = it.getStringExtra("demandid");
			hotline = it.getStringExtra("hotline");
		}
	}
	
	/**
	 * 拨打热线
	 */
	private void goToCall() {
		// The dialog's buttons are labelled cancel and call out, and the raw hotline text is its
		// message.
		showDialog(hotline, "取消", "呼出");
	}

	private void showDialog(String message, String cancelTxt, String sureTxt) {
		IMAlert.Builder builder = new IMAlert.Builder(this);
		builder.setEditable(false);
		builder.setMessage(message);
		builder.setMessageGravity(Gravity.CENTER);
		builder.setPositiveButton(sureTxt, new IMAlert.IOnClickListener() {
			@Override
			public void onClick(View v, int which) {
				// The hotline string is passed through parseNumber before dialing, so the
				// displayed text and the dialed number can differ.
				AnjubaoCallUtils.call(AJBRevokeDemandActivity.this,
						AnjubaoCallUtils.parseNumber(hotline));
			}
		});
		builder.setNegativeButton(cancelTxt, new IMAlert.IOnClickListener() {
			@Override
			public void onClick(View v, int which) {
			}
		});
		// If the dialog fails to build or show, the error is only logged, and the user sees
		// nothing and no call is made.
		try {
			builder.create().show();
		} catch (Exception e) {
			Logger.d("dgz", "Exception:IMAlert FAIL");
		}
	}
	
}
