/*
 * A confirmation step placed before the revoke-demand screen. It reads the "demandid" and
 * "hotline" extras, and it forwards them unchanged to AJBRevokeDemandActivity when the user
 * confirms. The cancel button and the head bar back button both just close this screen.
 */
package air.com.wuba.bangbang.anjubao.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMTextView;

public class AJBRevokeDemandTipsActivity extends BaseActivity implements View.OnClickListener, IMHeadBar.IOnBackClickListener{
	
	private IMHeadBar headBar;
	private Button cancelBtn;
	private Button okBtn;
	private IMTextView warningText;
	private String demandId;
	private String hotline;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.trace("ajb_complain_alert");
		onIntent();
		setContentView(R.layout.anjubao_revoke_demand);
		headBar = (IMHeadBar)findViewById(R.id.anjubao_revoke_demand_confirm_title);
		cancelBtn = (Button)findViewById(R.id.anjubao_revoke_demand_confirm_cancel_btn);
		okBtn = (Button)findViewById(R.id.anjubao_revoke_demand_confirm_sure_btn);
		warningText = (IMTextView)findViewById(R.id.ajb_revoke_warning_txt);
		
		cancelBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);
		headBar.setOnBackClickListener(this);
		
	}
	private void onIntent(){
		Intent it = getIntent();
		if(it != null){
			// These are only stored so they can be forwarded on confirm; this screen never
			// displays them.
			demandId = it.getStringExtra("demandid");
			hotline = it.getStringExtra("hotline");
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		case R.id.anjubao_revoke_demand_confirm_cancel_btn:
			Logger.trace("fcb_ajb_complain_back");
			this.finish();
			break;
		case R.id.anjubao_revoke_demand_confirm_sure_btn:
			Logger.trace("fcb_ajb_complain_next");
			// The same two extra keys are reused, so the next screen's onIntent finds them under
			// identical names.
			Intent it = new Intent(this,AJBRevokeDemandActivity.class);
			it.putExtra("demandid", demandId);
			it.putExtra("hotline", hotline);
			startActivity(it);
			// The screen finishes right after starting the next one, so going back from the revoke
			// screen skips this confirmation.
			finishWithoutAnim();
			break;
		}
	}
	@Override
	public void onBackClick(View v) {
		finish();
	}
	
}
