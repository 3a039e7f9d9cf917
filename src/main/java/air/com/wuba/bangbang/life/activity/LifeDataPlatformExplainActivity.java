/*
 * Shows a static explanation page from its layout, and its only behaviour is closing when the head
 * bar's back button is tapped.
 */
package air.com.wuba.bangbang.life.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;

import android.os.Bundle;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMHeadBar;

/**
 * 
 * @ClassName: LifeDataPlatformExplainActivity
 * @Description: 生活大数据平台 顶部说明页面
 */
public class LifeDataPlatformExplainActivity extends BaseActivity implements
		IMHeadBar.IOnBackClickListener {

	private IMHeadBar imHeadBar;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.life_data_platform_explain_activity);
		imHeadBar = (IMHeadBar) findViewById(R.id.life_data_platform_explain_headbar);
		// Back clicks are routed to onBackClick below, which finishes the activity.
		imHeadBar.setOnBackClickListener(this);
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	public void onBackClick(View v) {
		finish();
	}
}
