/*
 * Runs the recruiting management home screen: it hosts a child optimize fragment, shows a hint
 * with the pending invite count, and sends its buttons to the job, resume, search and publish
 * screens. onCreate creates the proxy, begins a child transaction and registers a receiver, and
 * initializeView commits that transaction, so onCreate must run before the view is built. The head
 * bar's right button starts a JobPublishSelectorProxy load. Its result comes back through the
 * proxy callback handler into onResponse, which opens either the publish selector activity or the
 * post flow. The receiver refreshes the invite hint on a matching broadcast and is unregistered in
 * onDestroy.
 */
package air.com.wuba.bangbang.job.fragment;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.fragment.BaseFragment;
import air.com.wuba.bangbang.common.view.fragment.IFragmentCallbackListener;
import air.com.wuba.bangbang.job.activity.JobJobManagerActivity;
import air.com.wuba.bangbang.job.activity.JobPublishSelectorActivity;
import air.com.wuba.bangbang.job.activity.JobResumeFilterActivity;
import air.com.wuba.bangbang.job.activity.JobResumeManagerActivity;
import air.com.wuba.bangbang.job.activity.JobSearchResumeActivity;
import air.com.wuba.bangbang.job.model.vo.JobMiniRelJobListVo;
import air.com.wuba.bangbang.job.model.vo.JobNewsInfoVO;
import air.com.wuba.bangbang.job.proxy.JobManagementFragmentProxy;
import air.com.wuba.bangbang.job.proxy.JobPublishSelectorProxy;
import air.com.wuba.bangbang.post.PostProxy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

import java.util.ArrayList;

/**
 * @Title: JobManagementFragment
 * @Package: air.com.wuba.bangbang.job.fragment
 * @Description: 招聘管理主页面
 */
public class JobManagementFragment extends BaseFragment implements View.OnClickListener,IMHeadBar.IOnRightBtnClickListener {
	
	/**
	 * Intent extra key, set to true when the resume filter screen is opened from here.
	 */
	public static final String IS_FROMM_MANAGEMENT_FRAGMENT = "is_fromm_management_fragment";
	/**
	 * Tag under which the optimize child fragment is added; checked and optimized look it up by
	 * this tag.
	 */
	public static final String OPTIMIZE_FRAGMENT_TAG = "optimizefragment"; 
	/**
	 * Broadcast action the receiver listens for to re-evaluate the invite hint.
	 */
	public static final String SHOW_INVITEICON = "show_inviteicon";
	private FragmentManager  mFragmentManager;
	private showBroadcastReceiver  mShowReceiver;//通知页面显示提示
	private View 						mLayoutRoot;//页面根View
	private IMHeadBar 					mHeadBar; //头部标题
	private IMButton					mJobBtn;	//招聘信息按钮
	private IMButton					mResumeBtn; //简历管理按钮
	private IMRelativeLayout 			mSearchBtn; //搜索简历按钮
	private IMTextView 					mUnreadTxt;//人才邀请提示view
	private JobManagementOptimizeFragment mOptimizeFragment; //职位优化FRAGMENT
	private String 					mNewsInfoUrl = ""; //刷新新闻Url
	/**
	 * Begun in onCreate and committed in initializeView; a FragmentTransaction can be committed
	 * only once.
	 */
	FragmentTransaction mTransaction;
	private JobNewsInfoVO 				mNewsInfoVO; 
	private JobManagementFragmentProxy 	mProxy; //数据处理
	/**
	 * Replaced by a new proxy on every head bar right button click.
	 */
	private JobPublishSelectorProxy selectorProxy = null;				//职位发布选择器Proxy
	/**
	 * 通知职位优化FRAGMENT执行checked
	 */
	public void checked(){
		// Before onCreate the manager is null, and before the view is built no fragment carries
		// the tag, so the call is dropped without effect.
		if (mFragmentManager != null) {
			JobManagementOptimizeFragment taskfragment = (JobManagementOptimizeFragment) mFragmentManager
					.findFragmentByTag(OPTIMIZE_FRAGMENT_TAG);
			if (taskfragment != null) {
				taskfragment.checked();
			}
		}
	}
	/**
	 * 通知职位优化FRAGMENT执行optimized
	 */
	public void optimized(){
		if (mFragmentManager != null) {
			JobManagementOptimizeFragment taskfragment = (JobManagementOptimizeFragment) mFragmentManager
					.findFragmentByTag(OPTIMIZE_FRAGMENT_TAG);
			if (taskfragment != null) {
				taskfragment.optimized();
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initializeData();
		// A child manager ties the optimize fragment to this fragment's own view and lifecycle.
		mFragmentManager = this.getChildFragmentManager();
		mTransaction = mFragmentManager.beginTransaction();
		mShowReceiver = new showBroadcastReceiver();
		// Registered on the hosting activity; onDestroy unregisters it from the same activity.
		getIMActivity().registerReceiver(mShowReceiver,new IntentFilter(SHOW_INVITEICON));
	}

	
	@Override
	public void onPause() {
		super.onPause();
		// Clears any busy indicator left by a pending publish request when the screen goes to the
		// background.
		setOnBusy(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		initializeView(inflater, container);
		setListener();
		return mLayoutRoot;
	}

	/**
	 * 初始化数据
	 */
	private void initializeData() {
		// Proxy results are delivered through getProxyCallbackHandler into onResponse.
		mProxy = new JobManagementFragmentProxy(getProxyCallbackHandler(),mActivity);
	}

	/**
	 * 设置监听器
	 */
	private void setListener() {
		mHeadBar.setOnRightBtnClickListener(this);
	}

	/**
	 * @param inflater
	 * @param container 初始化View
	 */
	private void initializeView(LayoutInflater inflater, ViewGroup container) {
		mLayoutRoot = inflater.inflate(R.layout.job_management_fragment, container,false);
		mHeadBar = (IMHeadBar) mLayoutRoot.findViewById(R.id.zp_management_headbar);
		
		// The hosting activity is cast to IFragmentCallbackListener; an activity that does not
		// implement it fails here with ClassCastException.
		mOptimizeFragment = new JobManagementOptimizeFragment((IFragmentCallbackListener) mActivity);
		// Commits the transaction begun in onCreate, placing the child in the optimize layout slot
		// under OPTIMIZE_FRAGMENT_TAG.
		mTransaction.replace(R.id.zp_management_optimize_layout, mOptimizeFragment,OPTIMIZE_FRAGMENT_TAG).commit();
		mOptimizeFragment.setInWhere(1);
		
		mJobBtn = (IMButton) mLayoutRoot.findViewById(R.id.zp_management_job_btn);
		mResumeBtn = (IMButton) mLayoutRoot.findViewById(R.id.zp_management_resume_btn);
		mSearchBtn = (IMRelativeLayout) mLayoutRoot.findViewById(R.id.zp_management_search_btn);
		mUnreadTxt = (IMTextView) mLayoutRoot.findViewById(R.id.zp_management_search_txt);
		//判断是否要显示通知
		showInviteIcon();
		mJobBtn.setOnClickListener(this);
		mResumeBtn.setOnClickListener(this);
		mSearchBtn.setOnClickListener(this);
	}
	

	@Override
	public void onResume() {
		super.onResume();
		// Re-checked on return, since the invite count or the click flag may have changed on
		// another screen.
		showInviteIcon();
	}
	
	
	/**
	 * 根据人才邀请数和是否已点击搜索而显示通知
	 */
	public void showInviteIcon() {
		User user = User.getInstance();
		// Hidden first so each call ends in the right state whether or not the condition below
		// holds.
		mUnreadTxt.setVisibility(View.GONE);
		int mInvitenum = user.getJobCache().mInvitenum;
		boolean mClickSearchBtn = user.getJobCache().mClickSearchBtn;
		// Example: three invites and search never clicked make the hint visible with the number 3
		// wrapped in a font tag between the two string resources; after search is clicked the hint
		// stays hidden whatever the count.
		if(mInvitenum>0 && !mClickSearchBtn){//当有人才邀请，并且没点击搜索，显示提示
			mUnreadTxt.setVisibility(View.VISIBLE);
			String msg = getString(R.string.job_invite_overinfo_one) + "<font color='#ff7700'> " + Integer.toString(User.getInstance().getJobCache().mInvitenum) + " </font>" + 
					getString(R.string.job_invitee_success_info_behind);
			mUnreadTxt.setText(Html.fromHtml(msg));
		}
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		setOnBusy(false);
		// A nonzero error code shows the entity's data as an alert, and super.onResponse is
		// skipped on this path.
		if (entity.getErrorCode() != 0) {
			Crouton.makeText(getActivity(), entity.getData().toString(),Style.ALERT).show();
		} else {
			if (entity.getAction().equals("show_job_publish_selector_action")) {
				// A list result opens the selector with those jobs; any other data falls back to
				// opening the post flow directly.
				if (entity.getData() instanceof ArrayList) {
					popPublishSelectorView((ArrayList<JobMiniRelJobListVo>) entity.getData());
				} else {
					PostProxy proxy=new PostProxy(getActivity());
					proxy.open();
				}
			}
			// Passed to the base class only for successful responses, after the publish action is
			// handled.
			super.onResponse(entity);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mShowReceiver != null) {
			getIMActivity().unregisterReceiver(mShowReceiver);
		}
	}
	
	private class showBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				if (intent.getAction().equals(SHOW_INVITEICON)) {
					showInviteIcon();
				}
			}
		}
	}

	
	/**
	 * 职位发布选择器
	 */
	private void popPublishSelectorView(ArrayList<JobMiniRelJobListVo> arrayList) {
		Intent intent = new Intent(getActivity(), JobPublishSelectorActivity.class);
		// The ArrayList is stored through the Serializable putExtra overload under "listData".
		intent.putExtra("listData", arrayList);
		startActivity(intent, false);
	}
	
	@Override
	public void onClick(View v) {
		User user = User.getInstance();
		switch (v.getId()) {
		// 招聘信息
		case R.id.zp_management_job_btn:
			// Trace tags append the user's VIP value as text.
			Logger.trace("zp_jobmanager_btn_click_" + Integer.toString(user.isVip()));
			getActivity().startActivity(new Intent(getActivity(),JobJobManagerActivity.class));
			break;
		// 简历管理
		case R.id.zp_management_resume_btn:
			Logger.trace("zpclick_jobseekermanager_message_" + Integer.toString(user.isVip()));
			Logger.trace("zp_resumemanager_btn_click_" + Integer.toString(user.isVip()));
			startActivity(new Intent(getActivity(), JobResumeManagerActivity.class));
			break;
		// 搜索简历
		case R.id.zp_management_search_btn:
			Logger.trace("zpclick_searchview_" + Integer.toString(user.isVip()));
			// Setting the flag before the refresh hides the invite hint from now on, following the
			// rule in showInviteIcon.
			user.getJobCache().mClickSearchBtn = true;
			showInviteIcon();
			// A remembered search key sends the user straight to the filter screen, flagged as
			// coming from here; otherwise the plain search screen opens.
			boolean isHaveRemSearchKey = user.getJobCache().getJobSearch();
			if(isHaveRemSearchKey){
				Intent intent = new Intent(getActivity(), JobResumeFilterActivity.class);
				intent.putExtra(IS_FROMM_MANAGEMENT_FRAGMENT, true);
				startActivity(intent);
			}else{
				startActivity(new Intent(getActivity(), JobSearchResumeActivity.class));
			}
			break;
		}
	}
	
	/**
	 * 顶部发布
	 */
	@Override
	public void onRightBtnClick(View v) {
		User user = User.getInstance();
		Logger.trace("manager_publish_button_click_" + Integer.toString(user.isVip()));
		// 显示忙碌状态
		setOnBusy(true);
		// The busy state set above stays on until onResponse or onPause clears it.
		selectorProxy = new JobPublishSelectorProxy(getProxyCallbackHandler(), getActivity());
		// 加载数据
		selectorProxy.loadData();
	}

}
