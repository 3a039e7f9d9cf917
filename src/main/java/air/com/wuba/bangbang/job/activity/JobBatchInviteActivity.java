/*
 * Lets the user pick candidates to invite in one batch and sends the invitations. A
 * JobPushResumeVo from the "needdata" extra supplies the candidate list, the message text and the
 * used and remaining invite counts. A sentinel row is appended for the list's action button. Row
 * taps and the select-all control flip each candidate's selected flag, then call checkSelected.
 * That method rebuilds the selection list, the uid and rid strings, the count, the select-all icon
 * and the button label. The invite button sends the uid and rid strings through the proxy.
 * onResponse handles the batch-push result: on code 0 it opens the success screen with the
 * remaining count and closes this one.
 */
package air.com.wuba.bangbang.job.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.config.ResultCode;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.common.view.activity.ChatActivity;
import air.com.wuba.bangbang.job.adapter.JobBatchInviteAdapter;
import air.com.wuba.bangbang.job.model.vo.JobPushOtherVo;
import air.com.wuba.bangbang.job.model.vo.JobPushResumeVo;
import air.com.wuba.bangbang.job.proxy.JobTalentSelectionProxy;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.customtoast.IMCustomToast;

import java.util.ArrayList;

public class JobBatchInviteActivity extends BaseActivity implements View.OnClickListener, IMHeadBar.IOnBackClickListener{
	
	private IMHeadBar mHeadBar;
	private IMLinearLayout mCheckall;
	private IMImageView mCheckallIcon;
	private IMListView mList;
	private IMButton mInviteBtn;
	private IMTextView mAmountLabel;
	private IMLinearLayout mTopLayout;
	private IMTextView mInviteInfo;
	
	private JobTalentSelectionProxy mJobTalentSelectionProxy;
	private JobBatchInviteAdapter mListAdapter;
	/**
	 * Codes for the screen that opened this one; fromWhere holds one of them and defaults to the
	 * normal publish view.
	 */
	public static final int FROM_TALENTS_OPTIMIZATION_LIST = 0;
	public static final int FROM_JIJIAN_PUBLISH_VIEW = 1;
	public static final int FROM_BATCH_PUBLISH_VIEW = 2;
	public static final int FROM_NORMAL_PUBLISH_VIEW = 3;
	
	/**
	 * Holds the candidates plus one trailing row whose isButton is true, so size()-1 is the number
	 * of real candidates throughout this class.
	 */
	private ArrayList<JobPushOtherVo> mListDataArray = new ArrayList<JobPushOtherVo>();	
	/**
	 * Selected real candidates. Only checkSelected rebuilds it, and init calls that method before
	 * any click can read it.
	 */
	private ArrayList<JobPushOtherVo> needPushArray;
	private JobPushResumeVo mPushResnmeVo;	
	private AdapterClickListener mAdapterClickListener;
	private String content = "";
	private String usednum = "";
	/**
	 * Remaining invites, kept as the server's string. It may be empty, so each numeric use either
	 * checks for "" or parses it directly.
	 */
	private String leftnum = "";
	
	private int pushnum = 0;
	private String needPushUids = "";//逗号分隔的uid，与rid顺序一致
	private String needPushRids = "";//逗号分隔的rid
	
	final private String INTENT_KEY = "seekerData";
	
	private int fromWhere = FROM_NORMAL_PUBLISH_VIEW;
	
	private int[] waveIconArr = new int[]{
			R.drawable.zp_tanlents_nearby_top1,
			R.drawable.zp_tanlents_nearby_top2,
			R.drawable.zp_tanlents_nearby_top3,
			R.drawable.zp_tanlents_nearby_top4,
			R.drawable.zp_tanlents_nearby_top5};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_batch_invite_activity);
		
		User.getInstance();
		mPushResnmeVo = (JobPushResumeVo) super.getIntent().getSerializableExtra("needdata");
		// The sentinel is added to the same list the received object holds. This is why every loop
		// skips isButton rows or compares against size()-1.
		mListDataArray = mPushResnmeVo.otherdatas;
		JobPushOtherVo mButtonVo = new JobPushOtherVo();
		mButtonVo.isButton = true;
		mListDataArray.add(mButtonVo);
		content = mPushResnmeVo.content;
		usednum = mPushResnmeVo.usednum;
		leftnum = mPushResnmeVo.leftnum;
		Logger.trace("zp_jlmy_yqcgy1_show", Integer.toString(User.getInstance().isVip()), "overplus", leftnum, "resumes", usednum);
		this.mJobTalentSelectionProxy = new JobTalentSelectionProxy(getProxyCallbackHandler(),this);
		init();
	}
	
	private void init(){
		mHeadBar = (IMHeadBar)findViewById(R.id.job_batch_invite_headbar);
		mHeadBar.setOnBackClickListener(this);
		mCheckall = (IMLinearLayout)findViewById(R.id.job_batch_invite_checkall);
		mCheckallIcon = (IMImageView)findViewById(R.id.job_batch_invite_checkall_icon);
		mInviteBtn = (IMButton)findViewById(R.id.job_batch_invite_invite_btn);
		mList = (IMListView)findViewById(R.id.job_batch_invite_list);
		mAmountLabel = (IMTextView)findViewById(R.id.job_batch_invite_amount_label);
		mAmountLabel.setText("可邀请："+leftnum+"人");
		// The header is inflated without a parent and added before setAdapter. Older Android
		// versions require headers to be added before the adapter is set.
		mTopLayout = (IMLinearLayout)LayoutInflater.from(this).inflate(R.layout.job_batch_invite_toplayout_activity, null);
		mInviteInfo = (IMTextView)mTopLayout.findViewById(R.id.job_batch_invite_info_bottom_second);
		
		mList.addHeaderView(mTopLayout);
		this.mAdapterClickListener = new AdapterClickListener();
		this.mListAdapter = new JobBatchInviteAdapter(this, R.layout.job_batch_invite_list_item, mListDataArray, mAdapterClickListener);
		mList.setAdapter(mListAdapter);
		mListAdapter.setListData(mListDataArray);
		mCheckall.setOnClickListener(this);
		mInviteBtn.setOnClickListener(this);
		initView();
		// This call creates needPushArray and counts any rows that arrive already selected, so the
		// counts and labels are right from the first frame.
		checkSelected();
	}
	private void initView() {
		// Builds HTML with the remaining count in orange between two string resources.
		// Html.fromHtml renders the colour.
		String info = this.getString(R.string.job_invitee_success_info_front) + "<font color='#ff7700'>" + leftnum + "</font>"+ this.getString(R.string.job_invitee_success_info_behind);
		mInviteInfo.setText(Html.fromHtml(info));
	}
	
	@Override
	protected void onResponse(ProxyEntity entity) {
		super.setOnBusy(false);
		String action = entity.getAction();
		User user = User.getInstance();
		int code = entity.getErrorCode();
		// Only the batch-push result is handled; responses for any other action just clear the
		// busy state.
		if(action.equals("air.com.wuba.bangbang.job.proxy.JobTalentSelectionProxy.action_batch_push_resume")){
			super.setOnBusy(false);
			switch(code){
			case 0:
				Intent intent = new Intent(this,JobBatchInviteScuessActivity.class);
				if(!leftnum.equals("")){
					// Example: leftnum "5" and pushnum 3 store 2 in the job cache and pass 2 to
					// the success screen. An empty leftnum passes 0 and leaves the cache
					// unchanged.
					user.getJobCache().mInvitenum = Integer.parseInt(leftnum) - pushnum;
					intent.putExtra("needdata", Integer.parseInt(leftnum) - pushnum);
				}else{
					intent.putExtra("needdata", 0);
				}
				startActivity(intent);
				finish();
				break;
			default:
				// Any nonzero code shows the generic error text for 800002 and keeps this screen
				// open.
				Crouton.makeText(this, ResultCode.getError(800002), Style.ALERT).show();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		User.getInstance();
		switch(v.getId()){
		case R.id.job_batch_invite_checkall:
			//统计
			Logger.trace("zp_jlmy_yqcgy1_allselect_click", Integer.toString(User.getInstance().isVip()));
			// Runs only when there is at least one real candidate besides the sentinel.
			if(mListDataArray != null && mListDataArray.size() > 1){
				// If every real row is selected, all rows are cleared; otherwise all are selected.
				// Example: 4 candidates (size 5) with 4 selected gives false, and with 2 selected
				// gives true. The sentinel's flag is set too, but checkSelected skips it.
				boolean selectstate = needPushArray.size() == (mListDataArray.size()-1)?false:true;
				for(int i = 0; i< mListDataArray.size(); i++){
					mListDataArray.get(i).selected = selectstate;
				}
				mListAdapter.setListData(mListDataArray);
				checkSelected();
			}
			break;
		case R.id.job_batch_invite_invite_btn:
			if(needPushArray != null && needPushArray.size() >0 ){
				// Sends only when leftnum is set and covers the selection. Example: leftnum "3"
				// with 4 selected shows the over-limit toast for 4000 ms instead.
				if(!leftnum.equals("") && Integer.parseInt(leftnum) >= needPushArray.size()){
					mJobTalentSelectionProxy.batchPushResume(needPushUids, needPushRids);
				}else{
					String info = this.getString(R.string.job_invite_overinfo_one) + leftnum + "次，" + this.getString(R.string.job_invite_overinfo_two) + leftnum + this.getString(R.string.job_invite_overinfo_three);
					IMCustomToast.makeText(this, info, 4000, 3).show();
					Logger.trace("zp_jlmy_yqcgy1_invitedexceede_tip_show", Integer.toString(User.getInstance().isVip()));
				}
				// This click trace is logged whether or not the request was sent.
				Logger.trace("zp_jlmy_yqcgy1_invite_click", Integer.toString(User.getInstance().isVip()), "selectresumes",Integer.toString(this.needPushArray.size()));
			}else{
				Crouton.makeText(this, this.getString(R.string.job_invite_selected_nothing),Style.ALERT).show();
				Logger.trace("zp_jlmy_yqcgy1_invite_click", Integer.toString(User.getInstance().isVip()), "selectresumes","0");
				Logger.trace("zp_jlmy_yqcgy1_invitedleast_tip_show", Integer.toString(User.getInstance().isVip()));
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
	/**
	 * Derives all selection state from the selected flags. Both uid and rid lists are filled in
	 * the same loop, so their entries stay paired by position. pushnum equals the selected count
	 * and is read later by onResponse.
	 */
	private void checkSelected(){
		ArrayList<String> uidArr = new ArrayList<String>();
		needPushUids = "";
		ArrayList<String> ridArr = new ArrayList<String>();
		needPushRids = "";
		if(needPushArray != null){
			needPushArray = null;
		}
		needPushArray = new ArrayList<JobPushOtherVo>();
		for(int i = 0; i< mListDataArray.size(); i++){
			JobPushOtherVo vo = mListDataArray.get(i);
			if(vo.isButton)continue;
			if(vo.selected){
				uidArr.add(vo.uid);
				ridArr.add(Long.toString(vo.rid));
				needPushArray.add(vo);
			}
		}
		if(needPushArray != null){
			pushnum = needPushArray.size();
		}
		// The icon shows checked when the selection covers every real row. With no real
		// candidates, 0 equals 0, so it also shows checked.
		if(uidArr.size() == mListDataArray.size()-1){
			mCheckallIcon.setImageResource(R.drawable.checked_pressed);
		}else{
			mCheckallIcon.setImageResource(R.drawable.unchecked);
		}
		needPushUids = StringUtils.join(uidArr, ",");
		needPushRids = StringUtils.join(ridArr, ",");
		if(uidArr.size()==0){
			mInviteBtn.setText("邀请");
		}else{
			// Example: three selected rows give the label "邀请（3）"; none gives plain "邀请".
			mInviteBtn.setText("邀请（"+Integer.toString(uidArr.size())+"）");
		}
	}
	private class AdapterClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// The adapter stores each row's index into mListDataArray as the view tag, and that
			// index picks the clicked item.
			int position = Integer.parseInt(v.getTag().toString());
			JobPushOtherVo vo = mListDataArray.get(position);
			switch(v.getId()){
			case R.id.job_batch_invite_item_check_layout:
			case R.id.job_batch_invite_item_check_icon:
				// Adding a row is refused once the selection count equals leftnum; removing a row
				// is always allowed. Example: leftnum "2" with 2 selected makes a tap on an
				// unselected row show the toast and change nothing.
				if(!vo.selected && needPushArray != null && needPushArray.size() >0 && needPushArray.size() == Integer.parseInt(leftnum)){
					String info = JobBatchInviteActivity.this.getString(R.string.job_invite_overinfo_one) + leftnum + "次，" + JobBatchInviteActivity.this.getString(R.string.job_invite_overinfo_two) + leftnum + JobBatchInviteActivity.this.getString(R.string.job_invite_overinfo_three);
					IMCustomToast.makeText(JobBatchInviteActivity.this, info, 3).show();
					Logger.trace("zp_jlmy_yqcgy1_selectexceed_tip_show", Integer.toString(User.getInstance().isVip()));
					break;
				}
				vo.selected = !vo.selected;
				mListAdapter.setListData(mListDataArray);
				checkSelected();
				break;
			case R.id.job_batch_invite_item:
				//作为默认的数据 无rid
				if(vo.rid == 0){
					User user = User.getInstance();
					if(Long.parseLong(vo.uid)!= user.getUid()){
						Intent intent = new Intent(JobBatchInviteActivity.this,ChatActivity.class);
						intent.putExtra("TOUID", Long.parseLong(vo.uid));
						intent.putExtra("NICKNAME",vo.name);
						intent.putExtra("TYPE", 3);
						startActivity(intent);
					}
					return;
				}
				//统计重点
				Intent resumeIntent = new Intent(JobBatchInviteActivity.this,JobResumeDetailActivity.class);
				// The resume page is opened with source code 8 and the item's URL as its detail.
				resumeIntent.putExtra("from",8);
				resumeIntent.putExtra("detail",vo.url);
				startActivity(resumeIntent);
				Logger.trace("zp_jlmy_yqcgy1_resume_click",Integer.toString(User.getInstance().isVip()));
				Logger.trace("zp_jlmy_yqcgy_pushresume_show",Integer.toString(User.getInstance().isVip()));
				break;
			case R.id.job_batch_invite_more_button:
				Logger.trace("zp_jlmy_yqcgy1_czqtrc_click",Integer.toString(User.getInstance().isVip()));
				// The cached search flag decides whether the filter screen or the search screen
				// opens.
				boolean isHaveRemSearchKey = User.getInstance().getJobCache().getJobSearch();
				if(isHaveRemSearchKey){
					Intent searchIntent = new Intent(JobBatchInviteActivity.this,JobResumeFilterActivity.class);
					startActivity(searchIntent);
				}else{
					Intent resultIntent = new Intent(JobBatchInviteActivity.this,JobSearchResumeActivity.class);
					startActivity(resultIntent);
				}
				break;
			default:
				break;
			}
		}
	}
	@Override
	public void onBackClick(View v) {
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen through onBackClick and returns false without calling super;
		// every other key goes to the default handling.
		if((keyCode == KeyEvent.KEYCODE_BACK)){
			onBackClick(null);
		}else{
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}
}
