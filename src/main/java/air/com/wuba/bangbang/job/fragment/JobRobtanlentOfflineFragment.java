/*
 * Shows the offline tab of a batch talent list inside a view pager, loading data lazily through
 * JobBatchRobTalentManagerProxy and handling its results in onResponse. A list request with
 * argument 2 fills mArrayList; when that list is nonempty a toggle row (ROBOFF_TYPE_CLICK) is
 * appended, otherwise a second request with -1 fetches rows that are tagged ROBOFF_TYPE_ANABLE and
 * cached in mUnableList. Tapping the toggle row shows or hides those cached rows, tapping a normal
 * row opens its resume detail, and the item button sends a rob request. A successful rob removes
 * the row and raises the static mRobSucess flags of the over and online fragments so they reload
 * on resume. A receiver registered in onCreate and unregistered in onDestroy hides the layer view
 * when close_layer is broadcast.
 */
package air.com.wuba.bangbang.job.fragment;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.config.ResultCode;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.ChatActivity;
import air.com.wuba.bangbang.common.view.viewpager.BaseViewPagerFragment;
import air.com.wuba.bangbang.job.activity.JobResumeDetailActivity;
import air.com.wuba.bangbang.job.adapter.JobBatchRobTalentAdapter;
import air.com.wuba.bangbang.job.model.vo.JobResumeListItemVo;
import air.com.wuba.bangbang.job.proxy.JobBatchRobTalentManagerProxy;
import air.com.wuba.bangbang.job.utils.JobChatInfoUtil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.IMLoadingDialog;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase.Mode;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

public class JobRobtanlentOfflineFragment extends BaseViewPagerFragment implements
		OnClickListener, IMHeadBar.IOnBackClickListener{
	private IMLoadingDialog dialog;
	private LayerBroadcastReceiver mLayerReceiver;
	/**
	 * Row kinds kept in JobResumeListItemVo.roboffstatus: 0 is an ordinary talent row, 1 is the
	 * single toggle row that expands or collapses the extra rows, and 2 marks the extra rows from
	 * the -1 request, which ignore item clicks.
	 */
	public static final int ROBOFF_TYPE_COMMON = 0;
	public static final int ROBOFF_TYPE_CLICK = 1;
	public static final int ROBOFF_TYPE_ANABLE = 2;
	/**
	 * Static so other screens can ask this fragment to reload; onResume consumes it by reloading
	 * once and clearing it.
	 */
	public static boolean mRobSucess = false;
	private JobBatchRobTalentManagerProxy mJobRobTalentManagerProxy;
	private View mLayoutRoot;
	private PullToRefreshListView mListView;
	private JobBatchRobTalentAdapter mJobRobTalentAdapter;
	private ArrayList<JobResumeListItemVo> mArrayList;
	private AdapterClickListener mAdapterClickListener;
	/**
	 * Row the user last tapped; the rob and resume-detail results, the chat intent and
	 * robtanlentScuess all read it.
	 */
	private JobResumeListItemVo voCurrent;
	private FragmentTransaction mFragmentTransaction;
	private FragmentManager mFragmentManager;
	private IMLinearLayout mLayerLayout;
	private IMImageView mNoresumeImage;
	private IMTextView mNoresumeDown;
	private IMButton mOptimizeButton;
	/**
	 * The toggle row object; its showAnable field records whether the extra rows are expanded, and
	 * it is re-added to the list after each reload.
	 */
	private JobResumeListItemVo mClickVo;
	private ArrayList<JobResumeListItemVo> mUnableList;
	private SharedPreferencesUtil spUtil;
	/**
	 * Set by pull-to-refresh and read by both result handlers to choose between first-load and
	 * reload handling.
	 */
	private boolean isRefresh = false;
	/**
	 * True only while the first expand request is in flight, so its result is appended instead of
	 * rebuilding the toggle row; onResponse clears it after the -1 result.
	 */
	private boolean isClickUnable = false;
	/**
	 * True until the toggle row is first expanded; that first expansion fetches the extra rows and
	 * later ones reuse mUnableList.
	 */
	private boolean isFirst = false;
	/**
	 * Keys accepted by sendBroadcast; each maps to one broadcast action.
	 */
	public String CLOSE = "close";
	public String OVER = "over";
	public String ONLINE = "online";

	@Override
	protected void lazyLoad() {
		// Loads only once the view exists and the page is visible; clearing isPrepared stops later
		// visibility changes from reloading the same view.
		if (isPrepared && isVisible) {
			setOnBusy(true);
			mJobRobTalentManagerProxy.getBatchTalentsList(2);
			isPrepared = false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mArrayList=new ArrayList<JobResumeListItemVo>();
		mJobRobTalentManagerProxy = new JobBatchRobTalentManagerProxy(
				getProxyCallbackHandler(), getIMActivity());
		// Requested at creation; no branch of onResponse here handles its result, so it is left to
		// the base class.
		mJobRobTalentManagerProxy.getTanlentPositions();
		mFragmentManager = getChildFragmentManager();
		mFragmentTransaction = mFragmentManager.beginTransaction();
		// Cleared at creation so the first onResume does not trigger a reload on top of the lazy
		// load.
		mRobSucess = false;
		mLayerReceiver = new LayerBroadcastReceiver();
		// Must stay paired with the unregisterReceiver call in onDestroy.
		getIMActivity().registerReceiver(mLayerReceiver,
				new IntentFilter("close_layer"));
		// Makes the first expansion of the toggle row fetch the extra rows from the server.
		isFirst = true;
	}

	@Override
    public void onResume() {
        super.onResume();
        if(mRobSucess){
			mJobRobTalentManagerProxy.getBatchTalentsList(2);
			mRobSucess = false;
		}
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {        
		mLayoutRoot = inflater.inflate(R.layout.job_robtanlent_offline_list,
				container, false);

		mListView = (PullToRefreshListView) mLayoutRoot
				.findViewById(R.id.robtanlent_offline_list);
		mLayerLayout = (IMLinearLayout) mLayoutRoot
				.findViewById(R.id.job_batch_robtalent_other_layer_layout);
		// All content starts hidden; onControlView later shows either the list or the empty-state
		// views.
		mLayerLayout.setVisibility(View.GONE);
		mNoresumeImage = (IMImageView) mLayoutRoot
				.findViewById(R.id.robtanlent_offline_noresume_icon);
		mNoresumeDown = (IMTextView) mLayoutRoot
				.findViewById(R.id.robtanlent_offline_noresume_down);
		mOptimizeButton = (IMButton) mLayoutRoot
				.findViewById(R.id.robtanlent_offline_noresume_optimize_button);

		mNoresumeImage.setVisibility(View.GONE);
		mNoresumeDown.setVisibility(View.GONE);
		mOptimizeButton.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);
		mOptimizeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sets the job cache flag before closing the host activity.
				User.getInstance().getJobCache().mSkiptoManage=true;
				mActivity.finish();
			}
		});
		
		mAdapterClickListener=new AdapterClickListener();
		// The adapter holds mArrayList itself, so the list is only ever cleared and refilled in
		// place and notifyDataSetChanged is called after each change.
		mJobRobTalentAdapter=new JobBatchRobTalentAdapter(getIMActivity(), R.layout.job_batch_robtalent_online_list_item, mArrayList,mAdapterClickListener,2);
		mListView.setAdapter(mJobRobTalentAdapter);
		mListView.setMode(Mode.PULL_FROM_START);
		mListView.setOnRefreshListener(new RefreshListener());
		// Marks the view as ready, then calls lazyLoad directly, which covers a page that is
		// already visible.
		isPrepared=true;
		lazyLoad();
		return mLayoutRoot;
	}
	
	private class RefreshListener implements OnRefreshListener<IMListView>{
		@Override
        public void onRefresh(PullToRefreshBase<IMListView> refreshView) {
			// Signals both result handlers to run their reload branches instead of the first-load
			// ones.
			isRefresh=true;
			mJobRobTalentManagerProxy.getBatchTalentsList(2);
        }
	}
	
	/**
	 * Unknown types send nothing; a null type throws because equals is called on it.
	 */
	private void sendBroadcast(String type){
		if(type.equals(CLOSE)){
			Intent intent = new Intent("close_layer");
			getIMActivity().sendBroadcast(intent);
		}else if(type.equals(OVER)){
			Intent intent = new Intent("over_tanlent");
			getIMActivity().sendBroadcast(intent);
		}else if(type.equals(ONLINE)){
			Intent intent = new Intent("online_tanlent");
			getIMActivity().sendBroadcast(intent);
		}
	}
	
	@Override
	protected void onResponse(ProxyEntity entity) {
		String action = entity.getAction();
		int code = entity.getErrorCode();
		if (entity
				.getAction()
				.equals("air.com.wuba.bangbang.job.proxy.JobBatchRobTalentManagerProxy.action_get_ahead_talents_data")) {
			setOnBusy(false);
			// Shows success only when a row is selected; resultArr[2] carries the robbed user's
			// id, or an empty string, and robtanlentScuess falls back to voCurrent's id in that
			// case.
			if (code == 0 && voCurrent != null) {
				String[] resultArr = (String[]) entity.getData();
		        String str = resultArr[2];
				robtanlentScuess(str);
				Crouton.makeText(getIMActivity(), getString(R.string.job_rob_talent_success),
						Style.INFO).show();
				// Tells other screens, through these two broadcasts, that the over and online
				// lists have changed.
				sendBroadcast(OVER);
				sendBroadcast(ONLINE);
			} else {
				if (voCurrent != null) {
					Crouton.makeText(getIMActivity(),
							entity.getData().toString(), Style.ALERT).show();
				}
			}
		} else if (action
				.equals("air.com.wuba.bangbang.job.proxy.JobBatchRobTalentManagerProxy.action_get_batch_talentslist_data")) {
			// On success the busy state is cleared later, either in getRoblistScuess or after the
			// follow-up -1 request returns.
			if (code == 0) {
				@SuppressWarnings("unchecked")
				ArrayList<JobResumeListItemVo> mResumeList = (ArrayList<JobResumeListItemVo>) ((HashMap<String, Object>) entity
						.getData()).get("talentList");
				// Clears in place so the adapter, which holds the same list, sees the new
				// contents.
				if(mArrayList.size()!=0){
					mArrayList.clear();
				}
				mArrayList.addAll(mResumeList);
				getRoblistScuess(mResumeList);
			}else{
				setOnBusy(false);
				mListView.onRefreshComplete();
				Crouton.makeText(getIMActivity(),ResultCode.getError(800002), Style.ALERT).show();
			}
		}else if(action.equals("air.com.wuba.bangbang.job.proxy.JobBatchRobTalentManagerProxy.action_get_batch_talentslist_offline_anable_data")){
			setOnBusy(false);
			if(code == 0){
				@SuppressWarnings("unchecked")
				HashMap<String, Object> talentMap = (HashMap<String, Object>) entity.getData();
				if(mUnableList!=null && mUnableList.size()!=0){
					mUnableList.clear();
				}
				mUnableList = (ArrayList<JobResumeListItemVo>) talentMap.get("talentList");
				if((mUnableList!=null) && (mUnableList.size()>0)){
					// Tags every fetched row as type 2 so item clicks ignore them and they can
					// later be removed as a group.
					for(int i=0;i<mUnableList.size();i++){
						mUnableList.get(i).roboffstatus=ROBOFF_TYPE_ANABLE;
					}
				}
				getUnableRoblistScuess();
			}else{
				mListView.onRefreshComplete();
				Crouton.makeText(getIMActivity(),ResultCode.getError(800002), Style.ALERT).show();
			}
			isClickUnable = false;
		}
		super.onResponse(entity);
	}
	
	/**
	 * Merges mUnableList into mArrayList by case. After a first expand it appends the rows if the
	 * toggle is still expanded. On a first load with an empty main list it adds a collapsed toggle
	 * row when extra rows exist. On a reload it restores the toggle row, plus the extra rows when
	 * it was expanded.
	 */
	public void getUnableRoblistScuess(){	
		if(!isClickUnable){
			if(!isRefresh){
				if((mUnableList!=null) &&(mUnableList.size()>0)){
					mClickVo=null;
					mClickVo = new JobResumeListItemVo();
					mClickVo.roboffstatus = ROBOFF_TYPE_CLICK;
					mClickVo.showAnable = false;
					mArrayList.add(mClickVo);
				}else{
					onControlView();
				}
			}else{
				if((mClickVo != null) && (mClickVo.showAnable)){
					if((mUnableList!=null) &&(mUnableList.size()>0)){
						mArrayList.add(mClickVo);
						mArrayList.addAll(mUnableList);
					}else if((mArrayList != null) && (mArrayList.size()>0)){
						mArrayList.add(mClickVo);
					}
				}
			}
		}else{
			if((mClickVo != null) && (mClickVo.showAnable)){
				mArrayList.addAll(mUnableList);
			}
		}
		// Always ends by updating empty-state visibility, the adapter and the refresh indicator,
		// whichever branch ran.
		onControlView();
		mJobRobTalentAdapter.notifyDataSetChanged();
		mListView.onRefreshComplete();
	}
	
	/**
	 * Called with the freshly filled list; a nonempty first load finishes here, while an empty
	 * first load or a reload with the toggle expanded needs the -1 request, and
	 * getUnableRoblistScuess completes it.
	 */
	public void getRoblistScuess(ArrayList<JobResumeListItemVo> mResumeList){
		if(!isRefresh){
			if((mResumeList!=null) &&(mResumeList.size()>0)){
				mClickVo=null;
				mClickVo = new JobResumeListItemVo();
				mClickVo.roboffstatus = ROBOFF_TYPE_CLICK;
				mClickVo.showAnable = false;
				// The toggle row always goes last in the list, after the real rows.
				mArrayList.add(mClickVo);
				setOnBusy(false);
				onControlView();
				mJobRobTalentAdapter.notifyDataSetChanged();
				mListView.onRefreshComplete();
			}else{
				mJobRobTalentManagerProxy.getBatchTalentsList(-1);
			}
		}else{
			if(mClickVo != null){
				if(!mClickVo.showAnable){
					setOnBusy(false);
					mArrayList.add(mClickVo);
					onControlView();
					mJobRobTalentAdapter.notifyDataSetChanged();
					mListView.onRefreshComplete();
				}else{
					mJobRobTalentManagerProxy.getBatchTalentsList(-1);
				}
			}
		}
	}
	/**
	 * Removes every row whose ruserId equals the returned id, or voCurrent's id when str is empty,
	 * then flags the over and online fragments for reload.
	 */
	public void robtanlentScuess(String str){
		if(!str.equals("")){
			JobRobtanlentOverFragment.mRobSucess = true;
			JobRobtanlentOnlineFragment.mRobSucess = true;
			if((mArrayList!=null) && (mArrayList.size()>0)){
				for(int i=0;i<mArrayList.size();i++){
					if(mArrayList.get(i).ruserId.equals(str)){
						mArrayList.remove(i);
					}
				}
			}
			onControlView();
			mJobRobTalentAdapter.notifyDataSetChanged();
			mListView.onRefreshComplete();
		}else{
			JobRobtanlentOverFragment.mRobSucess = true;
			JobRobtanlentOnlineFragment.mRobSucess = true;
			if((mArrayList!=null) && (mArrayList.size()>0)){
				for(int i=0;i<mArrayList.size();i++){
					if(mArrayList.get(i).ruserId.equals(voCurrent.ruserId)){
						mArrayList.remove(i);
					}
				}
			}
			onControlView();
			mJobRobTalentAdapter.notifyDataSetChanged();
			mListView.onRefreshComplete();
		}
	}

	/**
	 * Refuses to chat with oneself by comparing the parsed ruserId with the current uid; ruserId
	 * must parse as a long or this throws.
	 */
	public void onSkiptoChatview() {
		User user = User.getInstance();
		if (Long.parseLong(voCurrent.ruserId) == user.getUid()) {
			Crouton.makeText(getIMActivity(), getString(R.string.job_chat_is_self), Style.ALERT).show();
		} else {
			Intent intent = new Intent(getIMActivity(), ChatActivity.class);
			intent.putExtra("NICKNAME", voCurrent.name);
			intent.putExtra("TOUID", Long.parseLong(voCurrent.ruserId));
			intent.putExtra("TYPE", 3);
			JobChatInfoUtil.sentAddInfoNotify(voCurrent.applyJob,  Long.parseLong(voCurrent.ruserId));

			spUtil = SharedPreferencesUtil.getInstance(getIMActivity());
			// The preference key is per target user, for example rob_tanlent_chat123 for user 123,
			// so the intro messages are attached only on the first chat with that user.
			String firstValue = spUtil.getString("rob_tanlent_chat" + Long.parseLong(voCurrent.ruserId));
			if (StringUtils.isNullOrEmpty(firstValue)) {
				spUtil.setString("rob_tanlent_chat" + Long.parseLong(voCurrent.ruserId),"1");
				ArrayList<String> strArr = null;
				String ms1 = "";
				String ms2 = "";
				// Rows with a resume build messages from district, sex, education, experience and
				// job; rows without one use distance and job instead.
				if (voCurrent.resumeID > 0) {// 有简历
					ms1 = getIMResources().getString(R.string.job_rob_tanlent_chatview_no_fir)
							+ voCurrent.name.toString()
							+ getIMResources().getString(R.string.job_rob_tanlent_chatview_no_sec);
					ms2 = getIMResources().getString(R.string.job_rob_tanlent_chatview_no_thi)
							+ voCurrent.district.toString()
							+ "/"
							+ voCurrent.sex.toString()
							+ "/"
							+ voCurrent.educational.toString()
							+ "/"
							+ voCurrent.experience.toString()
							+ getIMResources().getString(R.string.job_rob_tanlent_chatview_no_four)
							+ voCurrent.applyJob.toString()
							+ getIMResources().getString(R.string.job_rob_tanlent_chatview_no_five);
				}else{
					ms1 = getIMResources().getString(R.string.job_rob_tanlent_chatview_fir)
							+ voCurrent.name.toString()
							+ getIMResources().getString(R.string.job_rob_tanlent_chatview_sec);
					ms2 = getIMResources().getString(R.string.job_rob_tanlent_chatview_thi)
							+ voCurrent.distance.toString()
							+ getIMResources().getString(R.string.job_rob_tanlent_chatview_four)
							+ voCurrent.applyJob.toString()
							+ getIMResources().getString(R.string.job_rob_tanlent_chatview_five);
				}
				strArr = new ArrayList<String>();
				strArr.add(ms1);
				strArr.add(ms2);
				// ACTION 2 with the two-line DATA list passes the generated intro text to
				// ChatActivity; later chats start without it.
				intent.putExtra("ACTION", 2);
				intent.putStringArrayListExtra("DATA", strArr);
			}
			startActivity(intent);
		}
	}

	/**
	 * The toggle row counts as an item, so the empty-state views appear only when mArrayList is
	 * fully empty.
	 */
	public void onControlView(){
		if((mArrayList!=null) && (mArrayList.size() > 0)){
			mNoresumeImage.setVisibility(View.GONE);
			mNoresumeDown.setVisibility(View.GONE);
			mOptimizeButton.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}else{
			mNoresumeImage.setVisibility(View.VISIBLE);
			mNoresumeDown.setVisibility(View.VISIBLE);
			mOptimizeButton.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
	}

	@Override
    public void onDestroy() {
        super.onDestroy();
        getIMActivity().unregisterReceiver(mLayerReceiver);
    }
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 from the resume detail carries the invited resume; only the first row with
        // its ruserId is removed before the loop stops.
        if(2 == resultCode){
            JobResumeListItemVo inviteReusmeVo = (JobResumeListItemVo) data.getSerializableExtra("air.com.wuba.bangbang.job.activity.JobResumeDetailActivity.invite_resume");
            if (null != voCurrent && null != mArrayList && mArrayList.size() > 0) {
				for (int i = 0; i < mArrayList.size(); i++) {
					if (mArrayList.get(i).ruserId.equals(inviteReusmeVo.ruserId)) {
						mArrayList.remove(i);
						onControlView();
						mJobRobTalentAdapter.notifyDataSetChanged();
						mListView.onRefreshComplete();
						JobRobtanlentOverFragment.mRobSucess = true;
						JobRobtanlentOnlineFragment.mRobSucess = true;
						break;
					}
				}
            }
        }
    }

	@Override
	public void onBackClick(View v) {
		mActivity.finish();
	}

	private class AdapterClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			// Each clickable view's tag holds its row position as text; positions outside the
			// current list are ignored.
			int position = Integer.parseInt(v.getTag().toString());
			if((mArrayList!=null) && (mArrayList.size()>position)){
				voCurrent=mArrayList.get(position);
				switch (v.getId()) {
				case R.id.job_robtalent_online_item_group:
					Logger.trace("zpbatch_robtanlent_offline_item_click", Integer.toString(User.getInstance().isVip()));
					// Extra rows (type 2) react to nothing on item click.
					if(voCurrent.roboffstatus != ROBOFF_TYPE_ANABLE){
						if(voCurrent.roboffstatus == ROBOFF_TYPE_CLICK){
							Logger.trace("zp_robtanlent_offline_unablebtn_bclick", Integer.toString(User.getInstance().isVip()));
							// Flips the toggle state, then either fetches, re-appends or removes
							// the extra rows to match the new state.
							voCurrent.showAnable = !voCurrent.showAnable;
							boolean mShowAnable = voCurrent.showAnable;
							if(mShowAnable){
								if(isFirst){
									// The fetched rows are appended in getUnableRoblistScuess,
									// which sees isClickUnable and skips the first-load branch.
									isClickUnable = true;
									isFirst=false;
									setOnBusy(true);
									mJobRobTalentManagerProxy.getBatchTalentsList(-1);
								}else{
									if (mUnableList != null && mUnableList.size() != 0) {
										mArrayList.addAll(mUnableList);
										mListView.setVisibility(View.VISIBLE);
									}
								}
							}else{
								// Removes the extra rows only when every cached one is still in
								// the list, so a partial set is left as is.
								if((mArrayList!= null) && (mArrayList.size() != 0) && (mUnableList != null) && (mUnableList.size() != 0) && (mArrayList.containsAll(mUnableList))){
									mArrayList.removeAll(mUnableList);
								}
							}
							mJobRobTalentAdapter.notifyDataSetChanged();
							mListView.onRefreshComplete();
						}else {
							// Only rows with a resume id above zero open the detail screen; its
							// result comes back to onActivityResult.
							if (voCurrent.resumeID > 0) {// 有简历
								Intent intent = new Intent(getIMActivity(),JobResumeDetailActivity.class);
								intent.putExtra("from",3);
								intent.putExtra("detail",voCurrent);
								startActivityForResult(intent, 0);
							} else {
								Crouton.makeText(getIMActivity(),getString(R.string.job_batch_rob_talent_noresume_titile),
										Style.ALERT).show();
							}
						}
					}
					break;
				case R.id.job_robtalent_online_item_button:
					setOnBusy(true);
					Logger.trace("zpbatch_robtanlent_offline_robbutton_click",Integer.toString(User.getInstance().isVip()));
					// Rob key joins four fields with underscores, for example ruserId 123, infoId
					// 45, resumeID 678, distance 2km gives 123_45_678_2km.
					String str = voCurrent.ruserId + "_" + Long.toString(voCurrent.infoId) + "_"
							+ Long.toString(voCurrent.resumeID) + "_" + voCurrent.distance;
					mJobRobTalentManagerProxy.getAheadTalent(str);
					break;
				}
			}
		
		}
	}
	
	private class LayerBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				// Besides hiding this fragment's layer, it clears the online fragment's static
				// layer flag.
				if (intent.getAction().equals("close_layer")) {
					mLayerLayout.setVisibility(View.GONE);
					JobRobtanlentOnlineFragment.mShowLayer = false;
				}
			}
		}
	}

}
