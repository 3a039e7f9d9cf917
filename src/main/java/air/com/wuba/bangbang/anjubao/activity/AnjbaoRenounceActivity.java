/*
 * Collects a reason for renouncing a demand and submits it through AnjubaoProxy. Checking a radio
 * button sets clickRadioId, and the free-text field is editable only while the fourth option is
 * checked. The commit click checks that choice and, for the free-text option, the text length,
 * before calling sendRenounceData with the "demandId" extra. onResponse reports the outcome, and
 * on success it finishes with RESULT_OK and the returned demand ID.
 */
package air.com.wuba.bangbang.anjubao.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.anjubao.model.vo.AnjubaoDemandResultVo;
import air.com.wuba.bangbang.anjubao.proxy.AnjubaoProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioGroup;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMEditText;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

public class AnjbaoRenounceActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener,RadioGroup.OnCheckedChangeListener, View.OnClickListener {
	private IMHeadBar mHeaderBar;
	private RadioGroup mReasonGroup;
	private IMEditText mEdit;
	/**
	 * Encodes the choice: 0 means nothing chosen yet, 1 to 3 are the fixed reasons, and 4 is the
	 * free-text reason.
	 */
	private int clickRadioId = 0;
	private IMButton mCommitButton;
	private AnjubaoProxy mProxy;
	private String demandId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anjubao_renounce_activity);
		// The keyboard starts hidden, and the window resizes for it, so the field and the commit
		// button stay reachable while typing.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		onIntent();
		mProxy = new AnjubaoProxy(this.getProxyCallbackHandler(),this);
		mHeaderBar = (IMHeadBar)findViewById(R.id.anjubao_renounce_headbar);
		mReasonGroup = (RadioGroup)findViewById(R.id.anjubao_renounce_reason_group);
		mEdit = (IMEditText)findViewById(R.id.anjubao_renounce_other_reason_content);
		mCommitButton = (IMButton)findViewById(R.id.anjubao_renounce_commit_btn);
		
		// The field starts non-editable and only becomes editable when option 4 is checked.
		mEdit.setInputType(EditorInfo.TYPE_NULL);//进来默认editText不可编辑
		mReasonGroup.setOnCheckedChangeListener(this);
		mHeaderBar.setOnBackClickListener(this);
		mCommitButton.setOnClickListener(this);
	}
	private void onIntent(){
		Intent it = getIntent();
		if(it != null){
			demandId = it.getStringExtra("demandId");
		}
	}
	
	@Override
	public void onBackClick(View v) {
		this.finish();
	}
	
	@Override
	public void onClick(View v) {
		int clickId = v.getId();
		// The text is read and trimmed on every click, but it is only used when clickRadioId is 4.
		String content = mEdit.getText().toString().trim();
		switch (clickId) {
		case R.id.anjubao_renounce_commit_btn://提交到后台
			
			if (clickRadioId == 4) {
				//提交其他原因
				if (!TextUtils.isEmpty(content)) {
					// The trimmed text must be 5 to 100 characters. For example, "abcd" with 4
					// characters fails. Since "." does not match line breaks, text spanning
					// several lines also fails.
					if (content.matches("^.{5,100}$")) {
						mProxy.sendRenounceData(clickRadioId, content, demandId);
					} else {
						Crouton.makeText(this, R.string.anjubao_renounce_reason_error_hint, Style.ALERT).show();
				        // After a rejected entry the field is re-enabled and the cursor shown, so
				        // the user can correct it in place.
				        mEdit.setInputType(EditorInfo.TYPE_CLASS_TEXT);//恢复成可编辑状态
				        mEdit.setCursorVisible(true);//设置光标可见
					}
				
				} else {
					Crouton.makeText(this, R.string.anjubao_renounce_reason_choice_other_hint, Style.ALERT).show();
			        mEdit.setInputType(EditorInfo.TYPE_CLASS_TEXT);//恢复成可编辑状态
			        mEdit.setCursorVisible(true);//设置光标可见
				}
				
			} else if (clickRadioId == 0) {// 默认什么都没选择
				Crouton.makeText(this, R.string.anjubao_renounce_reason_no_choice_hint, Style.ALERT).show();
			} else {
				//提交中选中某一项
				mProxy.sendRenounceData(clickRadioId, "", demandId);
			}
			
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any checked ID other than these four leaves clickRadioId unchanged, but still disables
		// and clears the field below.
		if (checkedId == R.id.anjubao_renounce_first_radio) {
			clickRadioId = 1;
		} else if (checkedId == R.id.anjubao_renounce_second_radio) {
			clickRadioId = 2;
		} else if (checkedId == R.id.anjubao_renounce_third__radio) {
			clickRadioId = 3;
		} else if (checkedId == R.id.anjubao_renounce_four_radio) {
	        mEdit.setInputType(EditorInfo.TYPE_CLASS_TEXT);//恢复成可编辑状态
	        clickRadioId = 4;
	        // Returning here skips the disable-and-clear step below, which applies only when
	        // leaving the free-text option.
	        return;
	      }
		    mEdit.setInputType(EditorInfo.TYPE_NULL);//设置为不可编辑
		    mEdit.setText("");
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // Pending alerts are dropped and the proxy released, so no callback or alert outlives the
	    // screen.
	    Crouton.cancelAllCroutons();
	    if (mProxy != null){
		      mProxy.removeNotify();
		      mProxy.destroy();
	    }
	  }
	
	@Override
	protected void onResponse(ProxyEntity response) {
		super.onResponse(response);
		if (response != null) {
			String type = response.getAction();
			if ("get_anjubao_resp_data_SUCCESS"
					.equals(type)) {
				Crouton.makeText(this, "提交成功", Style.SUCCESS).show();
				AnjubaoDemandResultVo demandResultVo = (AnjubaoDemandResultVo) response.getData();
				Intent intent = new Intent();
				// With no result object, the caller still gets RESULT_OK but no "demandId" extra.
				if (demandResultVo != null) {
					intent.putExtra("demandId", demandResultVo.getDemandId());
				}
				setResult(RESULT_OK, intent);
				finish();
			} else if ("get_anjubao_resp_data_fail".equals(type)) {
				Crouton.makeText(this, "请求失败", Style.ALERT).show();
			}
		}
		
	}
}
