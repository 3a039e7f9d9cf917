/*
 * Shows the result after a batch invite, using the remaining-invite count passed as the "needdata"
 * int. With 0 left, the button and text point the user to searching for more candidates. Otherwise
 * the button offers to keep inviting and the text shows the count in orange. The button opens the
 * filter or search screen, chosen by a cached flag, and the header's right button and the back key
 * close this screen.
 */
package air.com.wuba.bangbang.job.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMTextView;

public class JobBatchInviteScuessActivity extends BaseActivity implements View.OnClickListener, IMHeadBar.IOnRightBtnClickListener{
	
	private IMHeadBar mHeadBar;
	private IMButton mInviteBtn;
	private IMTextView mInviteInfo;
	
	private int leftnum = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_batch_invite_scuess_activity);
		
		// Defaults to 0 when the extra is absent. The invite screen sends leftnum minus the pushed
		// count, or 0 when leftnum was empty.
		leftnum = super.getIntent().getIntExtra("needdata", 0);
		Logger.trace("zp_jlmy_yqcgy2_show",Integer.toString(User.getInstance().isVip()),"overplus",Integer.toString(leftnum));
		init();
	}
	
	private void init(){
		mHeadBar = (IMHeadBar)findViewById(R.id.job_batch_invite_scuess_headbar);
		mHeadBar.setOnRightBtnClickListener(this);
		mInviteBtn = (IMButton)findViewById(R.id.job_batch_invite_info_scuess_button);
		mInviteInfo = (IMTextView)findViewById(R.id.job_batch_invite_info_scuess_bottom_second);
		mInviteBtn.setOnClickListener(this);
		// Zero remaining invites selects the search-more texts and skips the count line, since
		// there is nothing left to show.
		if(leftnum == 0){
			Logger.trace("zp_jlmy_yqcgy2_czgdrc_show", Integer.toString(User.getInstance().isVip()));
			mInviteBtn.setText(this.getString(R.string.job_prefer_searchmore));
			mInviteInfo.setText(this.getString(R.string.job_invite_success_second));
		} else{
			Logger.trace("zp_jlmy_yqcgy2_continueinvite_show",Integer.toString(User.getInstance().isVip()));
			mInviteBtn.setText(this.getString(R.string.job_invite_success_button));
			initView();
		}
	}
	
	private void initView() {
		// Same orange-count HTML template as the invite screen's header, here with the updated
		// remaining count.
		String info = this.getString(R.string.job_invitee_success_info_front) + "<font color='#ff7700'>" + Integer.toString(leftnum)+ "</font>"+ this.getString(R.string.job_invitee_success_info_behind);
		mInviteInfo.setText(Html.fromHtml(info));
	}
	
	@Override
	public void onClick(View v) {
		User user = User.getInstance();
		switch(v.getId()){
		case R.id.job_batch_invite_info_scuess_button:
			if(leftnum == 0){
				Logger.trace("zp_jlmy_yqcgy2_czgdrc_click", Integer.toString(User.getInstance().isVip()));
			} else{
				Logger.trace("zp_jlmy_yqcgy2_continueinvite_click",Integer.toString(User.getInstance().isVip()));
			}
			// A saved search opens the filter screen, otherwise the search screen. Both intents
			// carry "back_to_top" 1.
			boolean isHaveRemSearchKey = user.getJobCache().getJobSearch();
			if(isHaveRemSearchKey){
				Intent searchIntent = new Intent(JobBatchInviteScuessActivity.this,JobResumeFilterActivity.class);
				searchIntent.putExtra("back_to_top", 1);
				startActivity(searchIntent);
			}else{
				Intent resultIntent = new Intent(JobBatchInviteScuessActivity.this,JobSearchResumeActivity.class);
				resultIntent.putExtra("back_to_top", 1);
				startActivity(resultIntent);
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onRightBtnClick(View v) {
		// Logs completion, then closes only this screen.
		Logger.trace("zp_jlmy_yqcgy2_complete_click", Integer.toString(User.getInstance().isVip()));
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen and returns false without calling super; every other key goes
		// to the default handling.
		if((keyCode == KeyEvent.KEYCODE_BACK)){
			finish();
		}else{
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}
}
