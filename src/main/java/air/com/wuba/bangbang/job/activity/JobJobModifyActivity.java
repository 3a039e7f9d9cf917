/*
 * Shows the job-modify screen: onCreate inflates the layout, reads the serialized job list item
 * passed under the extra key "vo", then init wires the head bar's back action and the
 * area-selector button. A click on that button opens JobAreaSelectorWithMapActivity.
 */
package air.com.wuba.bangbang.job.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.job.model.vo.JobJobManagerListVo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMHeadBar;

public class JobJobModifyActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private JobJobManagerListVo vo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.job_activity_job_modify);
		
		Intent in = getIntent();
		// getExtras() must return a bundle here, so the caller has to start this activity with
		// extras set, at least the "vo" entry.
		vo = (JobJobManagerListVo) in.getExtras().getSerializable("vo");
		init();
	}

	private void init() {
		IMHeadBar headBar = (IMHeadBar) findViewById(R.id.job_jobmodify_headbar);
		headBar.enableDefaultBackEvent(this);

		findViewById(R.id.job_job_modify_area_selector_btn)
				.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.job_job_modify_area_selector_btn:
			Intent in = new Intent(this, JobAreaSelectorWithMapActivity.class);
			startActivity(in);
			break;
		}
	}

}
