/*
 * Lets the user edit a job description: the text passed in the "info" extra is shown in an edit
 * field, and tapping the confirm button returns the trimmed text as "resultInfo" with RESULT_OK on
 * the launching intent before closing.
 */
package air.com.wuba.bangbang.job.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMEditText;
import com.dortefen.bangbang.uicomponents.IMHeadBar;

/**
 * 职位描述编辑界面
 */
public class JobJiJianPublishJobInfoActivity extends BaseActivity implements OnClickListener{
	private IMEditText editView;
	private String jobInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_ji_jian_publish_job_info_activity);
		jobInfo = getIntent().getStringExtra("info");
		initView();
	}

	private void initView() {
		IMHeadBar titleBar = (IMHeadBar) findViewById(R.id.job_ji_jian_publish_job_info_headbar);
		titleBar.enableDefaultBackEvent(JobJiJianPublishJobInfoActivity.this);	
		
		editView = (IMEditText) findViewById(R.id.job_ji_jian_publish_info_edit);
		editView.setText(jobInfo);
		// Places the cursor after the prefilled text so typing continues at its end.
		editView.setSelection(editView.getText().length());
		
		
		IMButton sureButton = (IMButton) findViewById(R.id.job_ji_jian_publish_info_sure);
		sureButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.job_ji_jian_publish_info_sure:
				String text = editView.getText().toString().trim();
				// Writes the result into the same intent that started this activity, so any extras
				// it carried, such as "info", go back along with "resultInfo".
				getIntent().putExtra("resultInfo",text);
				setResult(Activity.RESULT_OK,getIntent());
				finish();
				break;
		}
	}
}
