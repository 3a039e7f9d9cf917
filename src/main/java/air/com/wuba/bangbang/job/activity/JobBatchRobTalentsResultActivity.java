/*
 * Plays a staged "invite" animation over a list of talents passed in through the "needRobArray"
 * extra, then opens chat or resume detail when an item is tapped. inviting chains 500 ms steps on
 * fresh Handlers, marking one more item as received on each step and updating a coloured counter.
 * A separate runnable cycles five wave images every 200 ms until the last item is reached. One
 * step after the last item, the activity broadcasts SKIP_OVER and finishes itself, unless the user
 * has already left through back, which sets mFinish.
 */
package air.com.wuba.bangbang.job.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.common.view.activity.ChatActivity;
import air.com.wuba.bangbang.job.adapter.JobBatchRobTalentResultAdapter;
import air.com.wuba.bangbang.job.model.vo.JobResumeListItemVo;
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

/**
 * 批量抢人结果页面
 * 
 *
 */
public class JobBatchRobTalentsResultActivity extends BaseActivity implements View.OnClickListener, IMHeadBar.IOnBackClickListener {

	/**
	 * 抢人列表数据
	 */
	private ArrayList<JobResumeListItemVo> mListDataArray = new ArrayList<JobResumeListItemVo>();
	private final String INTENT_KEY = "seekerData";
	private IMLinearLayout mAnimationLayout;
	private IMImageView mWaveIcon;
	private IMTextView mReceivedInfo;
	private IMRelativeLayout mSearchLayout;
	private IMButton mSearchButton;
	private IMHeadBar mHeadBar;
	private IMListView mList;
	private JobBatchRobTalentResultAdapter mListAdapter;
	private AdapterClickListener mAdapterClickListener;
	private Handler mWaveHandler;
	private SharedPreferencesUtil spUtil;
	/**
	 * 波动图片数组
	 */
	private int[] waveIconArr = { R.drawable.zp_tanlents_nearby_top1, R.drawable.zp_tanlents_nearby_top2,
			R.drawable.zp_tanlents_nearby_top3, R.drawable.zp_tanlents_nearby_top4, R.drawable.zp_tanlents_nearby_top5 };

	/**
	 * Set only in onBackClick; it keeps the final animation step from broadcasting and finishing a
	 * second time after the user has left.
	 */
	private boolean mFinish = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_batch_jobtalents_result_activity);
		mListDataArray = (ArrayList<JobResumeListItemVo>) super.getIntent().getSerializableExtra("needRobArray");
		for (int i = 0; i < mListDataArray.size(); i++) {
			JobResumeListItemVo itemVo = mListDataArray.get(i);
			// Clears both flags so the animation starts with no item shown as received or ready to
			// talk.
			itemVo.showReceive = false;
			itemVo.showTalk = false;
		}
		init();
	}

	/**
	 * 初始化
	 * 
	 */
	private void init() {
		mHeadBar = (IMHeadBar) findViewById(R.id.job_batch_jobtalents_invite_headbar);
		mHeadBar.setOnBackClickListener(this);
		mSearchLayout = (IMRelativeLayout) findViewById(R.id.job_batch_jobtalents_invite_more_talents_layout);
		mSearchButton = (IMButton) findViewById(R.id.job_batch_jobtalents_invite_more_talents_button);
		mSearchLayout.setVisibility(View.GONE);
		mAnimationLayout = (IMLinearLayout) findViewById(R.id.job_batch_jobtalents_invite_animation_layout);
		mWaveIcon = (IMImageView) findViewById(R.id.job_batch_jobtalents_invite_wave_icon);
		mReceivedInfo = (IMTextView) findViewById(R.id.job_batch_jobtalents_received_info);
		mList = (IMListView) findViewById(R.id.job_batch_jobtalents_invite_list);
		mAdapterClickListener = new AdapterClickListener();
		// The adapter is given the same list instance, so flags changed in inviting appear once
		// setListData is called again.
		mListAdapter = new JobBatchRobTalentResultAdapter(this, R.layout.job_batch_jobtalents_result_list_item, mListDataArray, mAdapterClickListener);
		mList.setAdapter(mListAdapter);
		mListAdapter.setListData(mListDataArray);
		mSearchButton.setOnClickListener(this);

		initView();
		// The first step runs 500 ms from now, and the first wave frame runs 200 ms from now.
		inviting(0);
		showWave();
	}

	/**
	 * 初始化页面
	 * 
	 */
	private void initView() {
		// The counter starts at 0 before the first step raises it.
		String info = getString(R.string.job_batch_tanlent_info_front) + "<font color='#ff7700'>0</font>" + getString(R.string.job_invite_info_behind);
		mReceivedInfo.setText(Html.fromHtml(info));
	}

	// 实现动画的发送和结束
	private void inviting(final int index) {
		// Example with 3 items: at 500, 1000 and 1500 ms the counter shows 1, 2 and 3. The 1500 ms
		// step also enables talk for every item and stops the wave. At 2000 ms, index 3 is no
		// longer below the size, so the else branch broadcasts and finishes.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// 从0开始
				if (index < mListDataArray.size()) {
					String info = getString(R.string.job_batch_tanlent_info_front) + "<font color='#66CC00'>"
							+ String.valueOf((index + 1)) + "</font>" + getString(R.string.job_invite_info_behind);
					mReceivedInfo.setText(Html.fromHtml(info));
					mListDataArray.get(index).showReceive = true;
					if (index == mListDataArray.size() - 1) {
						for (int i = 0; i < mListDataArray.size(); i++) {
							mListDataArray.get(i).showTalk = true;
						}
						hideWave();
						// Passing the list size makes the next step take the else branch, which
						// ends the screen.
						inviting(mListDataArray.size());
					} else {
						inviting(index + 1);
					}
					mListAdapter.setListData(mListDataArray);
				} else {
					// Skipped if the user already pressed back.
					if (!mFinish) {
						// Tells the list activity to move to its third page.
						Intent sendintent = new Intent(JobBatchRobTalentListActivity.SKIP_OVER);
						sendBroadcast(sendintent);
						JobBatchRobTalentsResultActivity.this.finish();
					}
				}
			}
		}, 500);
	}

	private void showWave() {
		mWaveHandler = new Handler();
		mWaveHandler.postDelayed(runnable, 200);
	}

	private void hideWave() {
		if (mWaveHandler != null) {
			// Each wave frame re-posts itself through showWave, so removing the one pending
			// callback ends the loop.
			mWaveHandler.removeCallbacks(runnable);
			mWaveHandler = null;
		}
	}

	/**
	 * 实现动画的效果
	 */
	private Runnable runnable = new Runnable() {
		// One Runnable instance is reused, so index persists between runs. It counts 0 to 4 and
		// then wraps, so each image shows for 200 ms and a full cycle takes 1000 ms.
		int index = 0;

		@Override
		public void run() {
			if (index == 5) { // 循环播放
				index = 0;
			}
			if (index < waveIconArr.length) {
				mWaveIcon.setImageResource(waveIconArr[index]);
				mWaveIcon.setVisibility(View.VISIBLE);
			}
			index++;
			// Schedules the next frame on a new Handler, which replaces mWaveHandler so that
			// hideWave targets the latest post.
			showWave();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.job_batch_jobtalents_invite_more_talents_button: // 查看更多牛人
			Logger.trace("zpbatch_robtanlent_resultview_robmorebutton_click", Integer.toString(User.getInstance().isVip()));
			// Leaves through onBackClick so that mFinish is set before finishing.
			onBackClick(null);
			break;

		default:
			break;
		}
	}

	/**
	 * item点击事件
	 * 
	 */
	private class AdapterClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The view's tag text is parsed as the item's index into mListDataArray.
			int pos = Integer.parseInt(v.getTag().toString());
			JobResumeListItemVo detailData = mListDataArray.get(pos);
			switch (v.getId()) {
			case R.id.job_batch_jobtalents_result_item:// 列表被点击
				// A resumeID of 0 opens a chat with the talent; any other value opens the resume
				// detail screen.
				if (detailData.resumeID == 0) {
					// 与求职者聊天
					final User selfUser = User.getInstance();
					// Chatting with your own account is refused with an alert.
					if (Long.parseLong(detailData.ruserId) == selfUser.getUid()) {
						Crouton.makeText(JobBatchRobTalentsResultActivity.this, getString(R.string.job_chat_is_self), Style.ALERT).show();
						return;
					}
					Intent intent = new Intent(JobBatchRobTalentsResultActivity.this, ChatActivity.class);
					intent.putExtra("TOUID", Long.parseLong(detailData.ruserId));
					intent.putExtra("NICKNAME", detailData.name);
					intent.putExtra("TYPE", 3);
					JobChatInfoUtil.sentAddInfoNotify(detailData.applyJob, Long.parseLong(detailData.ruserId));

					spUtil = SharedPreferencesUtil.getInstance(JobBatchRobTalentsResultActivity.this);
					// The key is per user id, and "1" is stored after the first time, so the two
					// intro messages are attached only on the first chat with that user.
					String hasPrint = spUtil.getString("rob_tanlent_chat" + Long.parseLong(detailData.ruserId));
					if (StringUtils.isNullOrEmpty(hasPrint)) {
						spUtil.setString("rob_tanlent_chat" + Long.parseLong(detailData.ruserId), "1");
						String ms1;
						String ms2;
						if (detailData.resumeID > 0) {
							ms1 = "您已成功邀请求职者\"" + detailData.name.toString() + "\"！Ta可能通过电话或即时消息联系您";
							ms2 = "Ta在" + detailData.district.toString() + "/" + detailData.sex.toString() + "/" + detailData.educational.toString() + "/"
									+ detailData.experience.toString() + "，正在找" + detailData.applyJob.toString() + "相关工作。2分钟内只有您能联系Ta，抓住这个机会说点什么吧，提高Ta的求职意向，免得被其他招聘方抢走哦！";
						} else {
							ms1 = "您已成功邀请\"" + detailData.name.toString() + "\"！Ta可能通过电话或即时消息联系您";
							ms2 = "Ta（" + detailData.distance.toString() + "），正在找" + detailData.applyJob.toString() + "工作。2分钟内只有您能联系Ta，抓住这个机会说点什么吧，提高Ta的求职意向，免得被其他招聘方抢走哦！";
						}
						ArrayList<String> msgList = new ArrayList<String>();
						msgList.add(ms1);
						msgList.add(ms2);
						// The two intro messages travel to the chat screen as the "DATA" list,
						// together with ACTION 2.
						intent.putExtra("ACTION", 2);
						intent.putStringArrayListExtra("DATA", msgList);
					}
					startActivity(intent);
				} else {
					// 跳转到简历详情
					Intent intent = new Intent(JobBatchRobTalentsResultActivity.this, JobResumeDetailActivity.class);
					intent.putExtra("from", 3);
					intent.putExtra("detail", detailData);
					startActivity(intent);
				}

				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		hideWave();
	}

	@Override
	public void onBackClick(View isLeftClick) {
		// The flag is set before finish() so that a pending final step does not broadcast
		// SKIP_OVER.
		mFinish = true;
		JobBatchRobTalentsResultActivity.this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key goes through onBackClick, so mFinish is set; returning without calling
			// super skips the default back handling.
			onBackClick(null);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
