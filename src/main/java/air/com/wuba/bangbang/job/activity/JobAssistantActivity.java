/*
 * Activity that runs only the base onCreate and adds no views or behavior of its own.
 */
package air.com.wuba.bangbang.job.activity;

import air.com.wuba.bangbang.common.view.activity.BaseActivity;

import android.os.Bundle;

public class JobAssistantActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
	}
	
	
}
