/*
 * Presents a list of talent entries handed over in the starting intent and plays a timed invite
 * animation over them before moving on to the nearby-talents screen. Entries come either from a
 * JSON array string or from a serialized list, and are shown through
 * JobTalentsOptimizationAdapter. The invite task changes those entries in place: it walks the list
 * one entry per 500 ms, updates the counter text, and finally flags every entry for chat. A second
 * task cycles a wave icon every 200 ms until the invite task stops it. Back sets mFinish, so the
 * pending last invite step ends without opening the next screen.
 */
package air.com.wuba.bangbang.job.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.common.view.activity.ChatActivity;
import air.com.wuba.bangbang.job.adapter.JobTalentsOptimizationAdapter;
import air.com.wuba.bangbang.job.model.vo.JobTalentSelectionVo;
import air.com.wuba.bangbang.job.utils.JobChatInfoUtil;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobTalentsInviteActivity extends BaseActivity implements View.OnClickListener ,IMHeadBar.IOnBackClickListener{
	private IMHeadBar mHeadBar;
	private IMRelativeLayout mSearchLayout;
	private IMButton mSearchButton;
	private IMLinearLayout mAnimationLayout;
	private IMImageView mWaveIcon;
	private IMTextView mReceivedInfo;
	private IMListView mList;
	private Handler mWaveHandler;
	
	private JobTalentsOptimizationAdapter mListAdapter;
	/**
	 * The adapter and the invite task share this list: the task flips showReceive and showTalk on
	 * these same objects, then sets the list on the adapter again to redraw. It starts empty, so
	 * an empty or unparsable seekerData string leaves an empty list.
	 */
	private ArrayList<JobTalentSelectionVo> mListDataArray = new ArrayList<JobTalentSelectionVo>();
	private AdapterClickListener mAdapterClickListener;
	/**
	 * Set only by onBackClick and read by the final invite step, so leaving with back does not
	 * launch JobTalentsNearbyActivity afterwards.
	 */
	private boolean mFinish=false;

    public static final int FROM_TALENTS_OPTIMIZATION_LIST = 0;
    public static final int FROM_JIJIAN_PUBLISH_VIEW = 1;
    public static final int FROM_BATCH_PUBLISH_VIEW = 2;
    public static final int FROM_NORMAL_PUBLISH_VIEW = 3;
    private final String INTENT_KEY="seekerData";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_talents_invite_activity);
		User user = User.getInstance();
		// Defaults to FROM_NORMAL_PUBLISH_VIEW when the extra is absent. Besides this trace, it
		// only decides whether the more-talents click is traced.
		fromWhere = getIntent().getIntExtra("from", FROM_NORMAL_PUBLISH_VIEW);
		Logger.trace("batchpublish_talant_view",Integer.toString(user.isVip()),"fromwhere",Integer.toString(fromWhere));
		if (getIntent().hasExtra(INTENT_KEY)){
			// Any seekerData extra sets the cache's reGetTalent flag, even an empty string.
			user.getJobCache().reGetTalent=true;
    		JSONArray resultDataArray;
			ArrayList<JobTalentSelectionVo> mArrayList=new ArrayList<JobTalentSelectionVo>();
			if (!getIntent().getStringExtra(INTENT_KEY).equals("")){
				try {
					resultDataArray = new JSONArray(getIntent().getStringExtra(INTENT_KEY));
					// Both flags are set as soon as the string parses as a JSON array, even when
					// the array is empty.
					user.getJobUserInfo().setCreatedJob("1");
					user.getJobUserInfo().setCreateqy("1");
					if(resultDataArray.length() > 0) {
						for(int i = 0, len = resultDataArray.length(); i < len; i++) {
							// Each element is read as a string and parsed again as an object.
							// Incoming entries start as pushed, with neither the received mark nor
							// the talk button, so the invite animation can reveal them.
							JobTalentSelectionVo dataVo = JobTalentSelectionVo.parse(new JSONObject(resultDataArray.getString(i)));
							dataVo.ispush = true;
							dataVo.showReceive = false;
							dataVo.showTalk = false;
							mArrayList.add(dataVo);
						}
					}
					// Assigned only after the whole loop succeeds. A JSONException on any element
					// leaves the empty initial list, not a partial one.
					mListDataArray=mArrayList;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		else{
			// Without seekerData, the list comes ready-made as a serialized ArrayList under
			// needarray, with its display flags as the sender set them.
			mListDataArray = (ArrayList<JobTalentSelectionVo>) super.getIntent().getSerializableExtra("needarray");
		}
	
		init();
	}
	private void init() {
		mHeadBar = (IMHeadBar) findViewById(R.id.job_talents_invite_headbar);
		mHeadBar.setOnBackClickListener(this);
		mSearchLayout = (IMRelativeLayout) findViewById(R.id.job_talents_invite_more_talents_layout);
		mSearchButton = (IMButton) findViewById(R.id.job_talents_invite_more_talents_button);
		mSearchLayout.setVisibility(View.GONE);
		mAnimationLayout = (IMLinearLayout) findViewById(R.id.job_talents_invite_animation_layout);
		mWaveIcon = (IMImageView) findViewById(R.id.job_talents_invite_wave_icon);
		mReceivedInfo = (IMTextView) findViewById(R.id.job_talents_received_info);
		mList = (IMListView) findViewById(R.id.job_talents_invite_list);
		mAdapterClickListener = new AdapterClickListener();
        mListAdapter = new JobTalentsOptimizationAdapter(JobTalentsInviteActivity.this,
        		R.layout.job_talents_nearby_list_item, mListDataArray, mAdapterClickListener);
        mList.setAdapter(mListAdapter);
        mListAdapter.setListData(mListDataArray);
        
        mSearchButton.setOnClickListener(this);
        
        // Order matters here: the counter text shows 0 first, and only then are the invite task
        // and the wave task scheduled on the main thread.
        initView();
        inviting(0);
        showWave();
	}
	private void initView() {
		String info = getString(R.string.job_tanlent_info_front) 
				+ "<font color='#ff7700'>" 
				+ "0" 
				+ "</font>"+ getString(R.string.job_invite_info_behind);
		mReceivedInfo.setText(Html.fromHtml(info));
	}
	private int[] waveIconArr = new int[] {R.drawable.zp_tanlents_nearby_top1, R.drawable.zp_tanlents_nearby_top2, R.drawable.zp_tanlents_nearby_top3, 
			R.drawable.zp_tanlents_nearby_top4, R.drawable.zp_tanlents_nearby_top5 };
	
	private int fromWhere = FROM_NORMAL_PUBLISH_VIEW;
	/**
	 * Schedules step index 500 ms ahead, and each step schedules the next. For 3 entries the steps
	 * run at about 500, 1000, 1500 and 2000 ms. Indices 0 to 2 mark entries received and set the
	 * counter to 1, 2 and 3; index 2 also enables talk on all entries and stops the wave. Index 3,
	 * equal to size, opens the nearby screen. With an empty list, the first step goes straight to
	 * the nearby screen.
	 */
	private void inviting(final int index) {
		Handler handler = new Handler();
		
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(index < mListDataArray.size()) {
					String info = getString(R.string.job_tanlent_info_front) 
							+ "<font color='#ff7700'>" 
							+ String.valueOf(index + 1) 
							+ "</font>"+ getString(R.string.job_invite_info_behind);
					mReceivedInfo.setText(Html.fromHtml(info));
					mListDataArray.get(index).showReceive = true;
					if(index == mListDataArray.size() - 1) {
						for(int itr = 0; itr < mListDataArray.size(); ++itr) {
							mListDataArray.get(itr).showTalk = true;
						}
						hideWave();
						inviting(mListDataArray.size());
					} else {
						inviting(index + 1);
					}
					// The list is set again after the next step is scheduled, so the adapter
					// redraws with the flags changed in this step.
					mListAdapter.setListData(mListDataArray);
				}
				else {
					// Skips starting the next screen when the user has already left with back.
					if (!mFinish){
						Intent intent = new Intent(JobTalentsInviteActivity.this, JobTalentsNearbyActivity.class);
						// SKIP_OVER makes JobTalentsNearbyActivity open on its second tab without
						// the radar overlay.
						intent.putExtra("from", JobTalentsNearbyActivity.SKIP_OVER);
						startActivity(intent);
						finish();
					}
				}
			}
		}, 500);
		
	}
	
	/**
	 * Each call creates a new Handler and stores it in mWaveHandler, so hideWave removes the
	 * pending wave step from the handler that holds it.
	 */
	private void showWave() {
		mWaveHandler = new Handler();
		mWaveHandler.postDelayed(runnable, 200);
	}
	
	private void hideWave() {
		if (mWaveHandler != null) {
			mWaveHandler.removeCallbacks(runnable);
			mWaveHandler = null;
		}
	}
	
	/**
	 * Each wave step shows waveIconArr entry 0 to 4, wraps back to 0 after the fifth, and
	 * reschedules itself through showWave every 200 ms. The index lives in this one anonymous
	 * instance and is not reset by hideWave.
	 */
	private Runnable runnable = new Runnable() {

		int index = 0;

		@Override
		public void run() {
			if (index == 5) {
				index = 0;
			}
			if (index < waveIconArr.length) {
				mWaveIcon.setImageResource(waveIconArr[index]);
				mWaveIcon.setVisibility(View.VISIBLE);
			}
			index++;
			showWave();
		}
	};
	
	
	/**
	 * Handles clicks from list rows. The clicked view's tag holds the row position as text, and it
	 * must be a valid index into mListDataArray.
	 */
	private class AdapterClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Logger.d(JobTalentsInviteActivity.this.getTag(), "onClick"+ v.getId());
			int position = Integer.parseInt(v.getTag().toString());
			JobTalentSelectionVo item = mListDataArray.get(position);
			
			switch (v.getId()) {
				case R.id.job_talents_optimization_item:
					// Row click: an entry with isresume 0 opens chat only when it is pushed and
					// not the current user; clicking oneself does nothing. An unpushed entry shows
					// a no-resume alert, and any other isresume value opens the resume detail
					// screen.
					if(item.isresume == 0){
						if (item.ispush) {
							User user = User.getInstance();
							Logger.trace("zpclick_talk_button_"+Integer.toString(user.isVip()));
							// Long.parseLong throws NumberFormatException if the entry id is not a
							// plain number.
							if(Long.parseLong(item.id) != user.getUid()) {
								Intent intent = new Intent(JobTalentsInviteActivity.this, ChatActivity.class);
								intent.putExtra("TOUID", Long.parseLong(item.id));
								intent.putExtra("NICKNAME", item.name);
								
								intent.putExtra("TYPE", 3);
								// Sends a notification with the entry's applyjob before
								// ChatActivity starts with type 3.
								JobChatInfoUtil.sentAddInfoNotify(item.applyjob, Long.parseLong(item.id));
								
								JobTalentsInviteActivity.this.startActivity(intent);
							}
						}else {
							Crouton.makeText(JobTalentsInviteActivity.this, getString(R.string.job_noresume), Style.ALERT).show();
						}
					}else{
						Intent intent = new Intent(JobTalentsInviteActivity.this, JobResumeDetailActivity.class);
						intent.putExtra("from", 0);
						intent.putExtra("detail", item);
						startActivity(intent);
					}
					break;

				// Unlike the row click, the talk button ignores isresume and ispush, and it shows
				// an alert when the entry is the current user.
				case R.id.job_talents_optimization_item_talk:
					User user = User.getInstance();
					Logger.trace("zpclick_talk_button_"+Integer.toString(user.isVip()));
					if(Long.parseLong(item.id) != user.getUid()) {
						Intent intent = new Intent(JobTalentsInviteActivity.this, ChatActivity.class);
						intent.putExtra("TOUID", Long.parseLong(item.id));
						intent.putExtra("NICKNAME", item.name);
						
						intent.putExtra("TYPE", 3);
						JobChatInfoUtil.sentAddInfoNotify(item.applyjob, Long.parseLong(item.id));
						
						JobTalentsInviteActivity.this.startActivity(intent);
					}else {
						Crouton.makeText(JobTalentsInviteActivity.this, getString(R.string.job_chat_is_self), Style.ALERT).show();
					}
					break;
				default:
					break;
			}
		}

	}
	@Override
	public void onClick(View v) {
		User user = User.getInstance();
		switch (v.getId()) {
		case R.id.job_talents_invite_more_talents_button:
			if (fromWhere == FROM_BATCH_PUBLISH_VIEW) {
				Logger.trace("batchpublish_talant_morebtn_click_"+Integer.toString(user.isVip()));
			}

			// The job cache's search flag picks the screen: the filter screen when set, the
			// search-resume screen otherwise. Both get back_to_top 1.
			boolean isHaveRemSearchKey = user.getJobCache()
					.getJobSearch();
			if (isHaveRemSearchKey) {
				Intent intent = new Intent(JobTalentsInviteActivity.this,
						JobResumeFilterActivity.class);
				intent.putExtra("back_to_top", 1);
				startActivity(intent);
			}else{
				Intent intent = new Intent(JobTalentsInviteActivity.this,
						JobSearchResumeActivity.class);
				intent.putExtra("back_to_top", 1);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the wave loop so it no longer reposts itself after destruction.
		hideWave();
	}
	@Override
	public void onBackClick(View v) {
		mFinish=true;
		finish();
	}
	 @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {
             // The hardware back key takes the same path as the head-bar back, so mFinish is set
             // either way.
             if (keyCode == KeyEvent.KEYCODE_BACK) {
            	 onBackClick(null);
            	 return false;
             }
             return super.onKeyDown(keyCode, event);
     }
}
