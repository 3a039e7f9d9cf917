/*
 * Shows a list of job-seeker entries fetched through JobTalentSelectionProxy and lets the user
 * select entries, open a chat or resume detail, or jump to a resume search screen. onCreateView
 * wires views and the adapter in init, then requests data. onResponse routes each proxy reply by
 * its action string. separateListDataArray splits the data into pushed and unpushed entries and
 * leaves only the pushed ones in mListDataArray, the list the adapter shows. checkSelected gathers
 * the selected unpushed entries into needPushArray, which the push reply forwards to
 * JobTalentsInviteActivity; a "change_over" broadcast or a tap on the error layout fetches the
 * list again.
 */
package air.com.wuba.bangbang.job.fragment;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.ChatActivity;
import air.com.wuba.bangbang.common.view.viewpager.BaseViewPagerFragment;
import air.com.wuba.bangbang.job.activity.JobResumeDetailActivity;
import air.com.wuba.bangbang.job.activity.JobResumeFilterActivity;
import air.com.wuba.bangbang.job.activity.JobSearchResumeActivity;
import air.com.wuba.bangbang.job.activity.JobTalentsInviteActivity;
import air.com.wuba.bangbang.job.adapter.JobTalentsNearbyAdapter;
import air.com.wuba.bangbang.job.model.vo.JobTalentSelectionVo;
import air.com.wuba.bangbang.job.proxy.JobTalentSelectionProxy;
import air.com.wuba.bangbang.job.utils.JobChatInfoUtil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.IMLoadingDialog;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

import java.util.ArrayList;

/**
 * The fragment is its own listener for view clicks, head-bar back clicks and list row clicks, so
 * onClick dispatches on the view id.
 */
public class JobTalentsInviteFragment extends BaseViewPagerFragment implements
		View.OnClickListener, IMHeadBar.IOnBackClickListener, AdapterView.OnItemClickListener {
	private JobTalentSelectionProxy mProxy;

	private View mLayoutRoot;
	private ArrayList<JobTalentSelectionVo> mListDataArray = new ArrayList<JobTalentSelectionVo>();// 跟服务器交互的list
	private ArrayList<JobTalentSelectionVo> mIsPushedArray = new ArrayList<JobTalentSelectionVo>();// 已经推送的list
	private ArrayList<JobTalentSelectionVo> mLeftArray = new ArrayList<JobTalentSelectionVo>();// 未推送的list

	private IMLinearLayout mErrorLayout;
	private IMLinearLayout mContentLayout;
	private IMRelativeLayout mNodataLayout;
	private IMLinearLayout mBottomLayout;
	private IMRelativeLayout mBottomMoreLayout;
	private IMTextView mSearchButton;

	private IMTextView mNodataDownLabel;
	private IMButton mNodataButton;

	private IMLinearLayout mCheckall;
	private IMImageView mCheckallIcon;
	private IMButton mInviteBtn;

	private IMListView mList;
	private JobTalentsNearbyAdapter mListAdapter;
	private AdapterClickListener mAdapterClickListener;

	private IMLoadingDialog mDialog;

	private ChangeBroadcastReceiver mChangeReceiver;

	/**
	 * The entry most recently tapped through AdapterClickListener; onActivityResult writes the
	 * returned push state back into this same object.
	 */
	private JobTalentSelectionVo voCurrent;

	/**
	 * needPushArray and needPushIds are rebuilt by each checkSelected call from the selected
	 * entries in mLeftArray, and the push reply marks the entries in needPushArray.
	 */
	private ArrayList<JobTalentSelectionVo> needPushArray;
	private String needPushIds = "";
	private boolean mClick = false;//是否为点击列表事件

	@Override
	protected void lazyLoad() {
		if (isPrepared && !isVisible) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated with attachToRoot false, so the container adds the returned view
		// itself.
		mLayoutRoot = inflater.inflate(R.layout.job_talents_optimization_activity,container, false);
		// 初始化页面控件 监听
		init();
		User user = User.getInstance();
		// The trace tag has the user's VIP value appended as a number.
		Logger.trace("zpshow_talentselection_workbench_"+ Integer.toString(user.isVip()));
		// 用于显示等待的对话框
		mDialog = new IMLoadingDialog.Builder(getActivity()).setCancelable(false).setText("").create();
		// 代理
		mProxy = new JobTalentSelectionProxy(getProxyCallbackHandler(),getActivity());
		// 调用代理方法
		mProxy.getJobSeeker("");
		// 创建对象
		mChangeReceiver = new ChangeBroadcastReceiver();
		// 注册接收器
		getIMActivity().registerReceiver(mChangeReceiver,new IntentFilter("change_over"));
		// The receiver is registered on the host activity, so onDestroy must unregister it from
		// that same activity.
		return mLayoutRoot;
	}

	// 活动没有被销毁 从回退的时候调用
	@Override
	public void onResume() {
		super.onResume();
		// mClick is set only when a resume detail screen is opened, so a plain resume of the
		// fragment does not rebuild the list.
		if (mClick) {
			if (mListDataArray != null && mListDataArray.size() >0) {
				// 服务器未推送和推送的区分
				separateListDataArray();
				// BottomLayout底部显示
				setBottomLayout();
				// 显示设置数据
				mListAdapter.setListData(mListDataArray);
				// 显示控制
				checkSelected();
			} else {
				Logger.d(getTag(),"没有获取到人才优选数据");
			}
			// Reset so the next resume does not repeat the rebuild until another detail screen is
			// opened.
			mClick = false;
		}
	}
	
	private void init() {
		// 回去加载失败 布局
		mErrorLayout = (IMLinearLayout) mLayoutRoot.findViewById(R.id.job_talents_optimization_error_layout);
		// 有数据的布局 底部按钮的布局
		mContentLayout = (IMLinearLayout) mLayoutRoot.findViewById(R.id.job_talents_optimization_content);
		// 隐藏的底部按钮栏 
		mBottomLayout = (IMLinearLayout) mLayoutRoot.findViewById(R.id.job_talents_optimization_bottom);
		// 底部的UI 发现其他人才
		mBottomMoreLayout = (IMRelativeLayout) mLayoutRoot.findViewById(R.id.job_talents_more_talents_layout);
		// 底部的UI 发现其他人才
		mSearchButton = (IMTextView) mLayoutRoot.findViewById(R.id.job_talents_more_talents_label);
		// 发现其他人才栏 显示
		mBottomMoreLayout.setVisibility(View.VISIBLE);
		// The "find more talents" bar is shown here and stays visible, since nothing else in the
		// class hides it.
		mSearchButton.setVisibility(View.VISIBLE);
		
		// 获取没有人才优选数据的布局
		mNodataLayout = (IMRelativeLayout) mLayoutRoot.findViewById(R.id.job_talents_optimization_nodata_layout);
		mNodataDownLabel = (IMTextView) mLayoutRoot.findViewById(R.id.talents_optimization_noresume_down);
		// The no-data area reuses a shared layout, so its label and button text are replaced with
		// this screen's strings.
		mNodataDownLabel.setText(R.string.job_talents_noinvited_down);
		mNodataButton = (IMButton) mLayoutRoot.findViewById(R.id.talents_optimization_noresume_optimize_button);
		mNodataButton.setText(R.string.job_prefer_searchmore);

		// 全选框
		mCheckall = (IMLinearLayout) mLayoutRoot.findViewById(R.id.job_talents_optimization_checkall);
		// 全选框图标
		mCheckallIcon = (IMImageView) mLayoutRoot.findViewById(R.id.job_talents_optimization_checkall_icon);
		// 发送邀请按钮
		mInviteBtn = (IMButton) mLayoutRoot.findViewById(R.id.job_talents_optimization_invite_btn);

		// 列表数据显示控件
		mList = (IMListView) mLayoutRoot.findViewById(R.id.job_talents_optimization_list);
		mAdapterClickListener = new AdapterClickListener();
		// The adapter starts with the initial empty list; later data reaches it through
		// setListData, because onResponse swaps in a new list object.
		mListAdapter = new JobTalentsNearbyAdapter(getActivity(),R.layout.job_talents_nearby_list_item, mListDataArray,mAdapterClickListener);
		mList.setAdapter(mListAdapter);
		mList.setOnItemClickListener(this);

		// 添加监听事件
		// 数据获取失败 重新加载
		mErrorLayout.setOnClickListener(this);
		// 全选按钮
		mCheckall.setOnClickListener(this);
		// 页面底部是邀请按钮
		mInviteBtn.setOnClickListener(this);
		// 没有找到数据 显示 构造按钮监听事件
		// 页面底部是 搜索其他人才按钮
		mSearchButton.setOnClickListener(this);

		// 一事件无简历显示的监听
		mNodataButton.setOnClickListener(this);
	}

	// 获取的数据信息显示
	@Override
	protected void onResponse(ProxyEntity entity) {
		// Clears the busy state that the error-layout retry sets before it calls the proxy again.
		setOnBusy(false);
		// 活动的常量
		String action = entity.getAction();
		// 获取请求错误码 看是否请求成功
		int errorCode = entity.getErrorCode();
		// 判断是否为人才优选控件的数据
		if (action.equals("air.com.wuba.bangbang.job.proxy.JobTalentSelectionProxy.action_get_jobseekerlist")) {
			// 请求失败
			if (errorCode != 0) {
				User user = User.getInstance();
				mErrorLayout.setVisibility(View.VISIBLE);
				mNodataLayout.setVisibility(View.GONE);
				mContentLayout.setVisibility(View.GONE);
			} else {
				User user = User.getInstance();
				// 正常加载 获取到人才优选数据
				mListDataArray = (ArrayList<JobTalentSelectionVo>) entity.getData();
				// A null or empty result shows the no-data layout instead of the list.
				if (mListDataArray != null && mListDataArray.size() > 0) {
					// 服务器未推送和推送的区分
					separateListDataArray();
					// 切换显示UI 底部的显示 或者隐藏 底部提示框
					setBottomLayout();
					// 人才优选的列表数据
					mListAdapter.setListData(mListDataArray);
					// 处理 全选按钮 是否被全部选定 选定的个数设置
					checkSelected();
				} else {
					Logger.d(getTag(), "没有获取到人才优选数据");
					mErrorLayout.setVisibility(View.GONE);
					mNodataLayout.setVisibility(View.VISIBLE);
					mContentLayout.setVisibility(View.GONE);
					Logger.trace("zp_invited_czgdrc_show",
							Integer.toString(User.getInstance().isVip()));
				}
			}
		} else if (action
				.equals("air.com.wuba.bangbang.job.proxy.JobTalentSelectionProxy.action_push_jobseekerlist_data")) {
			if (errorCode != 0) {
				Crouton.makeText(getActivity(), getString(R.string.job_invite_fail), Style.ALERT).show();
			} else {
				// On a successful push, each entry sent is marked as pushed and its receive and
				// talk flags are cleared before it is passed on.
				for (int i = 0; i < needPushArray.size(); i++) {
					JobTalentSelectionVo vo = needPushArray.get(i);
					vo.ispush = true;
					vo.showReceive = false;
					vo.showTalk = false;
				}
				// The marked entries go to the invite screen as a serializable extra with "from"
				// 0, and the host activity is finished so this screen is not returned to.
				Intent intent = new Intent(getActivity(), JobTalentsInviteActivity.class);
				intent.putExtra("needarray", needPushArray);
				intent.putExtra("from", 0);
				startActivity(intent);
				getActivity().finish();
			}
		}
	}
	// 是否已经推送的处理

	private void separateListDataArray() {
		// Both split lists are cleared first, so repeated calls do not add entries twice.
		mIsPushedArray.clear();
		mLeftArray.clear();
		// 分别设置数据到正确的list中
		for (int i = 0; i < mListDataArray.size(); i++) {
			JobTalentSelectionVo vo = mListDataArray.get(i);
			if (vo.ispush) {
				mIsPushedArray.add(vo);
			} else {
				mLeftArray.add(vo);
			}
		}

		// The list is refilled in place with only the pushed entries. After the first call, a
		// later call sees only pushed entries, so mLeftArray ends up empty unless an entry's
		// ispush has been reset in between.
		mListDataArray.clear();
		mListDataArray.addAll(mIsPushedArray);
		// An empty pushed set shows the no-data layout even when unpushed entries exist.
		if (mListDataArray != null && mListDataArray.size() > 0) {
			mErrorLayout.setVisibility(View.GONE);
			mNodataLayout.setVisibility(View.GONE);
			mContentLayout.setVisibility(View.VISIBLE);
		} else {
			mErrorLayout.setVisibility(View.GONE);
			mNodataLayout.setVisibility(View.VISIBLE);
			mContentLayout.setVisibility(View.GONE);
			Logger.trace("zp_invited_czgdrc_show",
					Integer.toString(User.getInstance().isVip()));
		}
	}

	/**
	 * 隐藏底部按钮栏
	 */
	private void setBottomLayout() {
		mBottomLayout.setVisibility(View.GONE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mChangeReceiver != null) {
			getIMActivity().unregisterReceiver(mChangeReceiver);
		}
	}

	/**
	 * 后退按钮点击 关闭页面
	 */
	@Override
	public void onBackClick(View v) {
		// mActivity is the host activity kept by the base fragment.
		mActivity.finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row actions go through AdapterClickListener on the row's child views; this callback only
		// logs the position.
		Logger.d(getTag(), "点击了第" + position + "项");
	}

	@Override
	public void onClick(View v) {
		User user = User.getInstance();
		switch (v.getId()) {
		// 人才优选重新获取数据
		case R.id.job_talents_optimization_error_layout:
			// 代理数据
			setOnBusy(true);
			// Retrying shows the content area at once and hides the error layout; onResponse sets
			// the final visibility when the reply arrives.
			mProxy.getJobSeeker("");
			// 控件的显示 加载时去除
			mErrorLayout.setVisibility(View.GONE);
			mContentLayout.setVisibility(View.VISIBLE);
			break;
		// 一事件无简历显示的监听
		case R.id.talents_optimization_noresume_optimize_button:
		case R.id.job_talents_more_talents_label:
			Logger.trace("zp_invited_czgdrc_click",
					Integer.toString(User.getInstance().isVip()));
			// The cached job-search flag picks the screen: with a remembered search the filter
			// screen opens, otherwise the search screen.
			boolean isHaveRemSearchKey = user.getJobCache().getJobSearch();
			if (isHaveRemSearchKey) {
				Intent searchIntent = new Intent(getActivity(),
						JobResumeFilterActivity.class);
				startActivity(searchIntent);
			} else {
				Intent resultIntent = new Intent(getActivity(),
						JobSearchResumeActivity.class);
				startActivity(resultIntent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 处理 全选按钮 是否被全部选定 选定的个数设置
	 */
	private void checkSelected() {
		ArrayList<String> idArr = new ArrayList<String>();
		// State from the previous call is discarded, so the ids and array reflect only the current
		// selection.
		needPushIds = "";
		if (needPushArray != null) {
			needPushArray = null;
		}
		needPushArray = new ArrayList<JobTalentSelectionVo>();
		for (int i = 0; i < mLeftArray.size(); i++) {
			JobTalentSelectionVo vo = mLeftArray.get(i);
			if (vo.selected) {
				idArr.add(vo.id);
				needPushArray.add(vo);
			}
		}
		// The select-all icon is checked when every unpushed entry is selected, including when
		// there are none. With three unpushed entries and two selected, 2 differs from 3 and the
		// normal icon is shown.
		if (idArr.size() == mLeftArray.size()) {
			mCheckallIcon.setImageResource(R.drawable.radio_selectd);
		} else {
			mCheckallIcon.setImageResource(R.drawable.radio_ormal);
		}
		// The selected ids are joined with a comma separator into a single string.
		needPushIds = StringUtils.join(idArr, ",");
		Logger.d(getTag(), "needPushIds:", needPushIds);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 2 triggers a rebuild; the request code is not checked.
		if (resultCode == 2) {
			// 获取回传信息
			JobTalentSelectionVo inviteReusmeVo = (JobTalentSelectionVo)data.getSerializableExtra("air.com.wuba.bangbang.job.activity.JobResumeDetailActivity.invite_resume");
			// voCurrent is the same object held in mListDataArray, so copying ispush here changes
			// which list it falls into during the split below.
			if(inviteReusmeVo != null&&voCurrent != null){
				voCurrent.ispush = inviteReusmeVo.ispush;
			}
			// 服务器未推送和推送重新的区分
			separateListDataArray();
			// 切换显示UI 底部的显示 或者隐藏 底部提示框
			setBottomLayout();
			// 人才优选的列表设置数据
			mListAdapter.setListData(mListDataArray);
			// 处理 全选按钮 是否被全部选定 选定的个数设置
			checkSelected();
			// 人才优选的列表数据
			mListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 列表点击事件的处理监听
	 * 
	 */
	private class AdapterClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// 获取点击的Tag信息
			int position = Integer.parseInt(v.getTag().toString());
			// 选取当前的数据
			voCurrent = mListDataArray.get(position);
			switch (v.getId()) {
			case R.id.job_talents_optimization_item_check_layout:
			case R.id.job_talents_optimization_item_check_icon:
				// Toggling changes the flag on any row, but checkSelected counts it toward
				// needPushArray only if the entry is in mLeftArray.
				voCurrent.selected = !voCurrent.selected;
				mListAdapter.setListData(mListDataArray);
				checkSelected();
				break;
			case R.id.job_talents_optimization_item_talk:
				// 判断是否为自己 与自己聊天
				User user = User.getInstance();
				// The entry id is parsed as a long and compared with the user's own uid, which
				// blocks a chat with oneself; a non-numeric id throws here.
				if (Long.parseLong(voCurrent.id) == user.getUid()) {
					Crouton.makeText(
							getActivity(),
							getString(R.string.job_chat_is_self),
							Style.ALERT)
							.show();
					return;
				}
				// 去聊天界面
				Intent intent = new Intent(getActivity(), ChatActivity.class);
				intent.putExtra("TOUID", Long.parseLong(voCurrent.id));
				intent.putExtra("NICKNAME", voCurrent.name);
				// Chat is opened with type 3, and before the activity starts JobChatInfoUtil is
				// sent the entry's applyjob value and its id.
				intent.putExtra("TYPE", 3);
				JobChatInfoUtil.sentAddInfoNotify(
						voCurrent.applyjob, Long.parseLong(voCurrent.id));
				startActivity(intent);
				break;
			case R.id.job_talents_optimization_item:
				// An isresume of 0 means no resume detail can be opened, so a pushed entry goes
				// straight to chat and an unpushed one gets an alert.
				if (voCurrent.isresume == 0) {
					// 用户没有简历（不显示收藏）
					Logger.trace("zp_invited_visitor_click",
							Integer.toString(User.getInstance().isVip()));
					if (voCurrent.ispush) {
						user = User.getInstance();
						if (Long.parseLong(voCurrent.id) == user.getUid()) {
							Crouton.makeText(
									getActivity(),
									getString(R.string.job_chat_is_self),
									Style.ALERT)
									.show();
							return;
						}
						// 去聊天界面
						intent = new Intent(getActivity(), ChatActivity.class);
						intent.putExtra("TOUID", Long.parseLong(voCurrent.id));
						intent.putExtra("NICKNAME", voCurrent.name);
						intent.putExtra("TYPE", 3);
						JobChatInfoUtil.sentAddInfoNotify(voCurrent.applyjob,
								Long.parseLong(voCurrent.id));
						startActivity(intent);
					} else {
						Crouton.makeText(
								getActivity(),
								getString(R.string.job_noresume),
								Style.ALERT)
								.show();
					}
				} else {
					Logger.trace("zp_invited_resume_click",
							Integer.toString(User.getInstance().isVip()));
					// 去简历详情界面
					Intent resumeIntent = new Intent(getActivity(),
							JobResumeDetailActivity.class);
					resumeIntent.putExtra("from", 0);
					resumeIntent.putExtra("detail", voCurrent);
					// The detail screen is started for a result with request code 0, and mClick
					// makes onResume rebuild the list when this fragment comes back.
					startActivityForResult(resumeIntent, 0);
					// 单纯在进入onResume方法时，增加判断小if
					mClick = true;
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 数据变更广播接收器 重新获取数据
	 */
	private class ChangeBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			// The registered filter already limits deliveries to this action; the check also
			// guards against a null action reaching equals on a delivered intent.
			if (!intent.getAction().equals("change_over")) {
				return;
			}
			// The reply comes back through onResponse like the first load.
			mProxy.getJobSeeker("");
		}
	}
}
