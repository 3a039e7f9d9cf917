/*
 * Shows the call popup. It fills the name and info from the launching intent into a layout and
 * wires two buttons, both of which close it. The more button launches a fixed package and sends
 * the more event, and a checked box also sends the off event. Everything depends on
 * PhoneStatContext.instance; without it, no layout is set and clicks are ignored.
 */
package com.dortefen.bangbang.extention.phone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dortefen.bangbang.extention.R;

/**
 * 对话框
 * @filename ZPDialogActivity.java
 */
public class ZPDialogActivity extends Activity implements View.OnClickListener {
	/**
	 * The package whose launch intent the more button opens.
	 */
	private final String PACKAGE_NAME = "air.com.wuba.bangbang";
	/**
	 * Stays null if setup fails, so onClick checks it before reading it.
	 */
	private CheckBox offCheckbox = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(PhoneStatContext.instance != null) {
			try {
				String name = getIntent().getStringExtra("name");
				String info = getIntent().getStringExtra("info");
				setContentView(R.layout.dialog_zp_phone);
				// View ids are resolved by name through the context's getResourceId. A failure
				// here is caught below and leaves the later views unset.
				int nameTextViewID = PhoneStatContext.instance.getResourceId("id.nameTextView");
				TextView nameText = (TextView)findViewById(nameTextViewID);
				nameText.setText(name);
				int infoTextViewID = PhoneStatContext.instance.getResourceId("id.infoTextView");
				TextView infoText = (TextView)findViewById(infoTextViewID);
				infoText.setText(info);
				int moreBtnID = PhoneStatContext.instance.getResourceId("id.moreBtn");
				Button moreBtn = (Button)findViewById(moreBtnID);
				moreBtn.setOnClickListener(this);
				int exitBtnID = PhoneStatContext.instance.getResourceId("id.exitBtn");
				Button exitBtn = (Button)findViewById(exitBtnID);
				exitBtn.setOnClickListener(this);
				int offCheckboxID = PhoneStatContext.instance.getResourceId("id.offCheckbox");
				offCheckbox = (CheckBox)findViewById(offCheckboxID);
			} catch(Exception e) {
				Log.e("ZPDialogActivity", "初始化电话监听页面异常：" + e.getMessage());
			}
		}
	}
	@Override
	public void onClick(View v) {
		if(PhoneStatContext.instance != null) {
			try {
				int moreBtnID = PhoneStatContext.instance.getResourceId("id.moreBtn");
				int viewID = v.getId();
				// Any other view, such as the exit button, skips the launch and only closes.
				if(viewID == moreBtnID) {
					Intent intent = PhoneStatContext.instance.getActivity().getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME);
					PhoneStatContext.instance.getActivity().getApplicationContext().startActivity(intent);
					PhoneStatContext.instance.dispatchEvent(PhoneStatContext.EVENT_MORE);
				}
				// This is checked after the more branch, so one click can send both events.
				if(PhoneStatContext.instance != null && offCheckbox != null && offCheckbox.isChecked() == true) {
					PhoneStatContext.instance.dispatchEvent(PhoneStatContext.EVENT_OFF);
				}				
			} catch(Exception e) {
				Log.e("ZPDialogActivity", "启动帮帮异常：" + e.getMessage());
			}
			// Finish runs even after a caught exception, but only while a context exists.
			this.finish();
		}
	}
}
