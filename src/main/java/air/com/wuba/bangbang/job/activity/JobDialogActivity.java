/*
 * Shows a call-time dialog about a job seeker, with text taken from the shared
 * PhoneStatusObserver's vo, and lets the user open the full resume or close it. onCreate registers
 * this activity as the observer's currentActivity and fills the name and a joined info line. Any
 * button click applies the "turn off" checkbox, then finishes the activity and clears both
 * currentActivity and the vo, so the shared state only lives for one dialog.
 */
package air.com.wuba.bangbang.job.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.model.PhoneStatusObserver;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.log.Logger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * 当用户拨打招聘电话时，弹出该对话框
 */
public class JobDialogActivity extends Activity implements View.OnClickListener {

	private CheckBox offCheckbox = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Registers this activity in the observer's shared field; onClick sets it back to null
			// when the dialog closes.
			PhoneStatusObserver.getInstance().currentActivity = this;
			setContentView(R.layout.job_dialog_zp_phone);
			((TextView) findViewById(R.id.job_dialog_nameTextView)).setText(PhoneStatusObserver.getInstance().getVo().name);// 设置姓名
			TextView mInfoTextView = (TextView) findViewById(R.id.job_dialog_infoTextView);
			// The info line is built as sex/age岁/district/experience; for example sex "男", age 25,
			// district "A" and experience "3年" give "男/25岁/A/3年", which then gets "经验" appended.
			String info = PhoneStatusObserver.getInstance().getVo().sex;
			info=info+"/"+PhoneStatusObserver.getInstance().getVo().age;
			info=info+"岁/"+PhoneStatusObserver.getInstance().getVo().district;
			info=info+"/"+PhoneStatusObserver.getInstance().getVo().experience;
			// The check searches the whole joined string, so "经验" anywhere in it (not only in
			// experience) suppresses the suffix.
			if(info.indexOf("经验")<0){
				info=info+"经验";
			}
			mInfoTextView.setText(info);
			Button moreBtn = (Button) findViewById(R.id.job_dialog_moreBtn);
			Button exitBtn = (Button) findViewById(R.id.job_dialog_exitBtn);
			moreBtn.setOnClickListener(this);
			exitBtn.setOnClickListener(this);
			offCheckbox = (CheckBox) findViewById(R.id.job_dialog_offCheckbox);
		} catch (Exception e) {
			// Any failure during setup is only logged, so the dialog may show with some views
			// unset and offCheckbox still null.
			Log.e("ZPDialogActivity", "初始化电话监听页面异常：" + e.getMessage());
		}
	}

	@Override
	public void onClick(View v) {
		if(PhoneStatusObserver.getInstance()!=null){
			try {
				// The more button opens the resume detail with the shared vo as "detail" and a
				// "from" value of 6; either button then continues to the checkbox and close steps
				// below.
				if (v.getId() == R.id.job_dialog_moreBtn) { // 查看更多
					User user = User.getInstance();
					Logger.trace("phonelistener_resume_click_" + Integer.toString(user.isVip()));
					Intent jobIntent = new Intent(this, JobResumeDetailActivity.class);
					jobIntent.putExtra("detail", PhoneStatusObserver.getInstance().getVo());
					jobIntent.putExtra("from", 6);
					startActivity(jobIntent);
				}

				if ((PhoneStatusObserver.getInstance() != null) && (offCheckbox != null)) {
					// A checked box turns the reminder off in two places, a per-user preference
					// keyed by uid followed by "job_remind" and the in-memory User flag.
					if (offCheckbox.isChecked()) {
						User user = User.getInstance();
						SharedPreferencesUtil.getInstance(this).setBoolean(user.getUid() + "job_remind", false);
						user.setJobRemind(false);
						Logger.trace("phonelistener_settingcancel_click_" + Integer.toString(user.isVip()));
					}
				}
			} catch (Exception e) {
				Log.e("ZPDialogActivity", "启动帮帮异常：" + e.getMessage());
			}

			// Finishing and clearing run after every click, even when the block above threw; the
			// vo is cleared only after it was put into the intent.
			finish();
			if (PhoneStatusObserver.getInstance().currentActivity != null) {
				PhoneStatusObserver.getInstance().currentActivity = null;
			}

			if (PhoneStatusObserver.getInstance().getVo() != null) {
				PhoneStatusObserver.getInstance().setVo(null);
			}
		}
	}

}
