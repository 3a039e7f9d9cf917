/*
 * Lets the user edit a job description: the job item passed by the mini-release screen pre-fills
 * an edit box, and the complete button returns the edited text under MINI_JOBREL_DESC with result
 * code 102, then finishes. Trace events tagged with the user's VIP value are logged on open and on
 * completion.
 */
package air.com.wuba.bangbang.job.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.job.model.vo.JobMiniRelJobListVo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMEditText;
import com.dortefen.bangbang.uicomponents.IMHeadBar;

public class JobMiniRelDescActivity extends BaseActivity implements View.OnClickListener{

	private IMHeadBar job_minirele_jobdesc_headbar;
	private IMEditText job_tv_minirel_desc;
	private IMButton job_bt_complete;
	
	private JobMiniRelJobListVo jobVo;
	/**
	 * The caller compares the result code with this value to know that the returned extra holds
	 * the description.
	 */
	public static final int RESULT_MINI_JOBREL_DESC_CODE = 102; 
	public static final String MINI_JOBREL_DESC = "air.com.wuba.bangbang.job.activity.JobMiniRelDescActivity.mini_jobrel_desc"; 
	
	/* (non-Javadoc)
	 * @see air.com.wuba.bangbang.common.view.activity.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_minirelease_jobdesc);
		// initalizeView reads jobVo, so data must be loaded first; when the intent lacks the job
		// item, jobVo is null and the view setup cannot fill the text.
		initializeData();
		initalizeView();
		setListener();
		
		User u = User.getInstance();
		// Both the show and the click events are logged on creation; the click event is logged
		// again when the button is pressed.
		Logger.trace("change_companyinfo_show_" + Integer.toString(u.isVip()));
		Logger.trace("change_companyinfo_click_" + Integer.toString(u.isVip()));
	}
	
	private void setListener() {
		job_minirele_jobdesc_headbar.enableDefaultBackEvent(this);
		job_bt_complete.setOnClickListener(this);
	}
	
	private void initalizeView(){
		job_minirele_jobdesc_headbar = (IMHeadBar) findViewById(R.id.job_minirele_jobdesc_headbar);
		job_tv_minirel_desc = (IMEditText) findViewById(R.id.job_tv_minirel_desc);
		job_bt_complete = (IMButton) findViewById(R.id.job_bt_complete);
		job_tv_minirel_desc.setText(jobVo.getJobInfo());
	}
	
	private void initializeData(){
		jobVo = (JobMiniRelJobListVo) getIntent().getSerializableExtra("air.com.wuba.bangbang.job.activity.JobMiniReleaseActivity.job_list_vo");
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.job_bt_complete:
			User u = User.getInstance();
			Logger.trace("change_companyinfo_click_" + Integer.toString(u.isVip()));
			// The text is returned as typed, including an empty string when the box is cleared.
			String result = job_tv_minirel_desc.getText().toString();
			
			Intent mIntent = new Intent();
			mIntent.putExtra(MINI_JOBREL_DESC, result);
			setResult(RESULT_MINI_JOBREL_DESC_CODE, mIntent); 
			finish(); 
			break;
		}
	}

}
