/*
 * Shows the resumes of one chosen group as a paged pull-to-refresh list, with a dropdown filter
 * for picking the group. onCreate makes the proxy and asks it for the groups, and onCreateView
 * fills the dropdown from the proxy's group list and loads the first page. Picking a group stores
 * its id in mGroup and on the proxy, then reloads from page 1. onResponse merges each page into
 * mArrayList, and onControlView uses mGroup to pick which empty-state panel appears. Item taps and
 * detail-screen results work as in the downloaded tab, except that the row is not marked read.
 */
package air.com.wuba.bangbang.job.fragment;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.AndroidUtil;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.fragment.BaseFragment;
import air.com.wuba.bangbang.job.activity.JobResumeDetailActivity;
import air.com.wuba.bangbang.job.activity.JobResumeFilterActivity;
import air.com.wuba.bangbang.job.activity.JobSearchResumeActivity;
import air.com.wuba.bangbang.job.adapter.JobResumeListAdapter;
import air.com.wuba.bangbang.job.model.vo.JobFilterJobVo;
import air.com.wuba.bangbang.job.model.vo.JobResumeListItemVo;
import air.com.wuba.bangbang.job.proxy.JobResumeManagerProxy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMHeadBar.IOnBackClickListener;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.IMLoadingDialog;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.filtercomponent.IIMExFilterSelectListener;
import com.dortefen.bangbang.uicomponents.filtercomponent.IMExFilterComponent;
import com.dortefen.bangbang.uicomponents.filtercomponent.IMFilterListView;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase.Mode;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

public class JobResumeGroupFragment extends BaseFragment implements
		OnItemClickListener, IOnBackClickListener {
	private static final int COUNT = 30;
	private JobResumeManagerProxy mJobResumeManagerProxy;
	private IMHeadBar mHeaderBar;
	private IMLinearLayout mNoresumeMsgGroup;
	private IMLinearLayout mNoresumeCondition;
	private View mLayoutRoot;
	private ArrayList<JobResumeListItemVo> mArrayList;
	private FragmentManager mFragmentManager;
	private FragmentTransaction mFragmentTransaction;
	private PullToRefreshListView mListView;
	private IMLoadingDialog dialog;
	private IMButton mSearchButton;
	private JobResumeListAdapter mJobResumeListAdapter;
	private IMTextView mNoresumeUp;
	private IMExFilterComponent mFilterComponent;
	private ArrayList<View> mViewArray;
	private IMFilterListView groupList;
	/**
	 * Id of the selected group, starting at 0; any value above -1 makes the empty state show the
	 * no-result-for-condition panel instead of the general no-resume panel.
	 */
	private long mGroup = 0L;
	private IMTextView mNoresumeConditionTxt;

	@Override
	protected void onResponse(ProxyEntity entity) {
		String action = entity.getAction();
		int code = entity.getErrorCode();
		// Only the resume-list response is handled; here busy is cleared at the end, after the
		// views are updated.
		if (action
				.equals("air.com.wuba.bangbang.job.proxy.JobResumeManagerProxy.action_get_applyresumelist_data")) {
			if (code == 0) {
				if (mJobResumeManagerProxy.getPageIndex() == 1) {
					mArrayList.clear();
				}
				mArrayList.addAll((ArrayList<JobResumeListItemVo>) entity
						.getData());
				mListView.setVisibility(View.VISIBLE);
				if (mArrayList.size() < COUNT) {
					mListView.setMode(Mode.PULL_FROM_START);
				} else {
					mListView.setMode(Mode.BOTH);
				}
				// With mGroup at 0 or at a chosen id of 0 or more, an empty page shows the
				// condition panel; an id of -1 or lower shows the general empty panel.
				if (mGroup > -1) {
					onControlView(true);

				} else {
					onControlView(false);
				}
				mJobResumeListAdapter.notifyDataSetChanged();
				mListView.onRefreshComplete();
			} else {
				if (mJobResumeManagerProxy.getPageIndex() > 1) {
					mJobResumeManagerProxy.setPageIndex(mJobResumeManagerProxy
							.getPageIndex() - 1);
				}
				mListView.onRefreshComplete();
				Crouton.makeText(
						getActivity(),
						getResources().getString(
								R.string.fail_common_error),
						Style.ALERT).show();
			}
		}
		setOnBusy(false);
		super.onResponse(entity);
	}

	/**
	 * view控制
	 * 
	 * @param hasGroup
	 */
	public void onControlView(boolean hasGroup) {
		// Given a non-empty list, both flags show only the list; for an empty list the flag picks
		// the condition panel (true) or the no-resume panel (false).
		if (hasGroup) {
			if (mArrayList != null && mArrayList.size() > 0) {
				mNoresumeMsgGroup.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				mNoresumeCondition.setVisibility(View.GONE);
			} else {
				mNoresumeMsgGroup.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				mNoresumeCondition.setVisibility(View.VISIBLE);
			}
		} else {
			if (mArrayList != null && mArrayList.size() > 0) {
				mNoresumeMsgGroup.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				mNoresumeCondition.setVisibility(View.GONE);
			} else {
				mNoresumeMsgGroup.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				mNoresumeCondition.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		User user = User.getInstance();
		Logger.trace("zpshow_group_tab_"
				+ Integer.toString(user.isVip()));
		mArrayList = new ArrayList<JobResumeListItemVo>();
		mJobResumeManagerProxy = new JobResumeManagerProxy(
				getProxyCallbackHandler(), getActivity());
		// The group request is sent once, when the fragment is created; initFilterCom later reads
		// the groups back from this same proxy.
		mJobResumeManagerProxy.getResumeGroup();
		mFragmentManager = getChildFragmentManager();
		mFragmentTransaction = mFragmentManager.beginTransaction();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mLayoutRoot = inflater.inflate(R.layout.job_apply_resume_list,
				container, false);
		mHeaderBar = (IMHeadBar) mLayoutRoot
				.findViewById(R.id.apply_resume_headbar);
		mHeaderBar.setTitle(getResources().getString(
				R.string.job_resume_group_title));
		mHeaderBar.setOnBackClickListener(this);
		mListView = (PullToRefreshListView) mLayoutRoot
				.findViewById(R.id.apply_resume_list);
		mNoresumeUp = (IMTextView) mLayoutRoot
				.findViewById(R.id.apply_job_noresume_up);
		mNoresumeMsgGroup = (IMLinearLayout) mLayoutRoot
				.findViewById(R.id.apply_job_noresume_msg_group);
		mNoresumeCondition = (IMLinearLayout) mLayoutRoot
				.findViewById(R.id.apply_job_noresume_condition);
		mSearchButton = (IMButton) mLayoutRoot
				.findViewById(R.id.apply_job_noresume_search_button);
		mNoresumeConditionTxt = (IMTextView) mLayoutRoot
				.findViewById(R.id.apply_job_noresume_condition_txt);
		mNoresumeConditionTxt.setText(getResources().getText(
				R.string.job_nogroupresume_condition));
		mListView.setVisibility(View.GONE);
		mNoresumeCondition.setVisibility(View.GONE);
		mNoresumeUp.setText(R.string.job_nogroupresume_up);
		mSearchButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				User user = User.getInstance();
				boolean isHaveRemSearchKey = user.getJobCache().getJobSearch();
				if (isHaveRemSearchKey) {
					Intent intent = new Intent(getActivity(),
							JobResumeFilterActivity.class);
					startActivity(intent);

				} else {
					startActivity(new Intent(getActivity(),
							JobSearchResumeActivity.class));
				}

			}
		});
		OnClickListener onClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				JobResumeListItemVo cur = (JobResumeListItemVo) v.getTag();
				if (cur.phone != null && !cur.phone.equals("")) {
					User user = User.getInstance();
					Logger.trace("zpresumegroup_call_"
							+ Integer.toString(user.isVip()));
					AndroidUtil.call(cur.phone, getActivity());
				}
			}
		};
		mJobResumeListAdapter = new JobResumeListAdapter(getActivity(),
				mArrayList, onClickListener);
		mListView.setAdapter(mJobResumeListAdapter);
		mListView.setOnItemClickListener(JobResumeGroupFragment.this);
		mListView.setMode(Mode.BOTH);
		mListView.setOnRefreshListener(new RefreshListener());
		// First load, before any group is picked, uses -1 as the first argument, where the
		// downloaded tab passes 1.
		mJobResumeManagerProxy.getApplyResumeList(-1, null,
				JobResumeGroupFragment.this);
		// Must run after the layout is inflated, because it looks up the filter view in
		// mLayoutRoot.
		initFilterCom();
		dialog = new IMLoadingDialog.Builder(getActivity()).setCancelable(false)
				.setText("").create();
		setOnBusy(true);
		return mLayoutRoot;
	}

	private void initFilterCom() {
		mFilterComponent = (IMExFilterComponent) mLayoutRoot
				.findViewById(R.id.apply_resume_filter);
		// The dropdown has one tab, named by the group title resource, and its one panel lists the
		// proxy's current groups.
		groupList = new IMFilterListView(getActivity(),
				mJobResumeManagerProxy.getGroupArrayList());
		mViewArray = new ArrayList<View>();
		mViewArray.add(groupList);
		ArrayList<String> nameArr = new ArrayList<String>();
		nameArr.add(getResources().getString(R.string.job_job_group));
		mFilterComponent.setValue(nameArr, mViewArray);
		// 获得选择类型
		groupList.setOnSelectListener(new IIMExFilterSelectListener() {

			@Override
			public void getValue(Object data) {
				// The dropdown is closed first for every pick, including null picks and picks of
				// another type, which change nothing else.
				mFilterComponent.onPressBack();
				if (data != null && data instanceof JobFilterJobVo) {
					User user = User.getInstance();
					JobFilterJobVo vo = (JobFilterJobVo) data;
					// If the picked name equals the fixed label checked here, the tab shows the
					// default group title; otherwise it shows the picked name.
					if (vo.getmName().equals("不限")) {
						mFilterComponent.setTitle(getResources().getString(
								R.string.job_job_group), 0);
					} else {
						mFilterComponent.setTitle(vo.getmName(), 0);
					}
					Logger.trace("zpresumegroup_screening_group_"
							+ Integer.toString(user.isVip()));
					// The group id parsed with Long.valueOf goes both to mGroup, for the
					// empty-state choice, and to the proxy; the page resets to 1 so the new
					// group's rows replace the old ones.
					mGroup = Long.valueOf(vo.getmId());
					mJobResumeManagerProxy.setGid(Long.valueOf(vo.getmId()));
					mJobResumeManagerProxy.setPageIndex(1);
					mJobResumeManagerProxy.getApplyResumeList(-1,
							null, this);
					setOnBusy(true);
				}
			}
		});
	}

	/**
	 * 隐藏筛选功能
	 * 
	 */
	public boolean hiddenFilterComponent() {
		// Before onCreateView has run there is no filter component, so this returns false and lets
		// the caller carry on with its back handling.
		return mFilterComponent != null ? mFilterComponent.onPressBack()
				: false;

	}

	private class RefreshListener implements
			OnRefreshListener<IMListView> {

		@Override
		public void onRefresh(PullToRefreshBase<IMListView> refreshView) {
			// A pull from the top restarts at page 1 within the current group; a pull from the end
			// asks for the next page.
			if (refreshView.isHeaderShown()) {
				mJobResumeManagerProxy.setPageIndex(1);
				mJobResumeManagerProxy.getApplyResumeList(-1,
						null, this);
			} else {
				User user = User.getInstance();
				Logger.trace("zpresumegroup_more_"
						+ Integer.toString(user.isVip()));
				mJobResumeManagerProxy
						.setPageIndex(mJobResumeManagerProxy.getPageIndex() + 1);
				mJobResumeManagerProxy.getApplyResumeList(-1,
						null, this);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int pos,
			long id) {
		// Position 0 is skipped, so list position n maps to index n - 1.
		JobResumeListItemVo cur = mArrayList.get(pos - 1);
		switch (view.getId()) {
		case R.id.noread_resume_call:
			if (cur.phone != null && !cur.phone.equals("")) {
				AndroidUtil.call(cur.phone, getActivity());
			}
			break;
		default:
			// Unlike the downloaded tab, the row is not marked read before its detail opens.
			if (!cur.isClose) {
				Intent intent = new Intent(getActivity(),
						JobResumeDetailActivity.class);
				intent.putExtra("detail", cur);
				intent.putExtra("from", 7);
				startActivityForResult(intent, 5);
			}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 5 with data is handled; the first row with a matching resumeID is
		// removed.
		if (data != null && requestCode == 5) {
			JobResumeListItemVo mDelVo = (JobResumeListItemVo) data .getSerializableExtra("applyResultVo");
			if (mDelVo != null && mArrayList != null && mArrayList.size() > 0) {
				for (int i = 0; i < mArrayList.size(); i++) {
					if (mArrayList.get(i).resumeID == (mDelVo.resumeID)) {
						mArrayList.remove(i);
						mJobResumeListAdapter.notifyDataSetChanged();
						// The same mGroup test as in onResponse, so removing the last row brings
						// up the matching empty panel.
						if (mGroup > -1) {
							onControlView(true);
						} else {
							onControlView(false);
						}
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

}
