package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

/**
 * 功能介绍：标题、介绍网页和底部按钮；按钮打开给定的设置页，没有则关闭本页
 */
public class IntroduceFunctionActivity extends BaseActivity {

	/**
	 * settingActivity may be null, and then the button only closes the page. A Class is
	 * Serializable, so it travels as an extra and is read back with getSerializableExtra.
	 */
	public static Intent getIntent(Context context, String title, String buttonText, Class<?> settingActivity, String url) {
		Intent intent = new Intent(context, IntroduceFunctionActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("button", buttonText);
		intent.putExtra("setting", settingActivity);
		intent.putExtra("url", url);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_introduce_function_activity);
		((TextView) findViewById(R.id.common_introduce_function_title)).setText(getIntent().getStringExtra("title"));
		((WebView) findViewById(R.id.common_introduce_function_web)).loadUrl(getIntent().getStringExtra("url"));
		Button button = (Button) findViewById(R.id.common_introduce_function_button);
		button.setText(getIntent().getStringExtra("button"));
		button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.common_introduce_function_button) {
			Class<?> setting = (Class<?>) getIntent().getSerializableExtra("setting");
			if (setting != null) {
				startActivity(new Intent(this, setting));
			}
			// Finishes in both cases, so this page is not left under the settings page.
			finish();
		} else {
			super.onClick(v);
		}
	}
}
