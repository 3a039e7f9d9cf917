/*
 * Feedback form. The head bar's right button checks the text and sends it with
 * ResponseProxy.submitResponse. Any response then closes the screen, after a success or failure
 * toast for the submit action.
 */
package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.proxy.ResponseProxy;
import air.com.wuba.bangbang.common.utils.StringUtils;

import android.os.Bundle;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMEditText;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.customtoast.IMCustomToast;

public class ResponseActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener,
IMHeadBar.IOnRightBtnClickListener {
	private IMHeadBar mHeadBar;
	private IMEditText mEditText;
	private ResponseProxy mResponseProxy;
	
	public ResponseActivity () {
		// The proxy is built in the constructor with this activity's callback handler.
		mResponseProxy = new ResponseProxy(getProxyCallbackHandler(),this);
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		String action = entity.getAction();
		int responseCode = entity.getErrorCode();
		if(action.equals("action_submit_response")){
			// Error code 0 means success; any other code shows the failure toast.
			if(responseCode == 0){
				IMCustomToast.makeText(this, "提交成功", 1).show();
			}else{
				IMCustomToast.makeText(this, "提交失败", 2).show();
			}
		}
		// Finishes for every response, not only the submit action.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_setting_response);
		
		mHeadBar = (IMHeadBar)findViewById(R.id.response_headbar);
		mHeadBar.setOnBackClickListener(this);
		mEditText = (IMEditText)findViewById(R.id.response_text);
		
		mHeadBar.setOnRightBtnClickListener(this);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackClick(View v) {
		finish();
	}

	@Override
	public void onRightBtnClick(View v) {
		String content = mEditText.getText().toString();
		// Empty or blank text is rejected first. Non-blank text shorter than 15 characters is then
		// rejected, so 10 characters gives the "too short" alert. Each check cancels earlier
		// croutons first, so alerts don't stack.
		if(StringUtils.isEmpty(content) || StringUtils.isBlank(content)){
			Crouton.cancelAllCroutons();
			Crouton.makeText(this, R.string.common_feedback_please_input, Style.ALERT).show();
			return;
		}else if(content.length() < 15){
			Crouton.cancelAllCroutons();
			Crouton.makeText(this, R.string.common_feedback_too_short, Style.ALERT).show();
			return;
		}
		mResponseProxy.submitResponse(content);
	}
}
