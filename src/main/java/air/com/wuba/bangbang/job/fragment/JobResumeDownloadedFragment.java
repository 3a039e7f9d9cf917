/*
 * Shows the downloaded-resume list as a pull-to-refresh list, paged through JobResumeManagerProxy.
 * onCreate builds the proxy and the backing list, and onCreateView wires the adapter to that same
 * list and asks for page 1. The proxy answers through onResponse, which merges each page into
 * mDownloadList and picks which of the list and the empty-state panel is shown. RefreshListener
 * moves the proxy's page index before each request. Tapping an item opens the detail screen with
 * request code 5, and onActivityResult drops the resume the detail screen hands back.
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
import air.com.wuba.bangbang.job.model.vo.JobResumeListItemVo;
import air.com.wuba.bangbang.job.proxy.JobResumeManagerProxy;

import android.content.Context;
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
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase.Mode;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

public class JobResumeDownloadedFragment extends BaseFragment implements
		OnItemClickListener, IOnBackClickListener {
	/**
	 * Item count that decides whether pulling from the end stays enabled; it is checked against
	 * the whole accumulated list, not against one page.
	 */
	private static final int COUNT = 30;
	private JobResumeManagerProxy mJobResumeDownloadProxy;
	private IMHeadBar mHeaderBar;
	private IMLinearLayout mNoresumeMsgGroup;
	private View mLayoutRoot;
	private ArrayList<JobResumeListItemVo> mDownloadList;
	private FragmentManager mFragmentManager;
	private FragmentTransaction mFragmentTransaction;
	private PullToRefreshListView mListView;
	private IMButton mSearchButton;
	private JobResumeListAdapter mJobResumeDownloadAdapter;
	private Context context;
	private IMLoadingDialog dialog;

	@Override
	protected void onResponse(ProxyEntity entity) {
		// Busy state is cleared for every response, before the action is checked, so a request
		// that fails or returns some other action never leaves the fragment stuck busy.
		setOnBusy(false);
		String action = entity.getAction();
		int code = entity.getErrorCode();
		// Only the resume-list action is handled here; every other action goes straight on to the
		// superclass call at the end.
		if (action
				.equals("air.com.wuba.bangbang.job.proxy.JobResumeManagerProxy.action_get_applyresumelist_data")) {
			if (code == 0) {
				// Page 1 is a fresh load or a pull from the top, so it replaces the old rows;
				// later pages are appended.
				if (mJobResumeDownloadProxy.getPageIndex() == 1) {
					mDownloadList.clear();
				}
				mDownloadList.addAll((ArrayList<JobResumeListItemVo>) entity
						.getData());
				mListView.setVisibility(View.VISIBLE);
				// With 12 rows in total only pull-from-top remains, so no further page can be
				// asked for; with 30 or 60 rows both directions stay on.
				if (mDownloadList.size() < COUNT) {
					mListView.setMode(Mode.PULL_FROM_START);
				} else {
					mListView.setMode(Mode.BOTH);
				}
				// An empty result after a successful call swaps the list for the no-resume panel,
				// which holds the search button.
				if (mDownloadList != null && mDownloadList.size() > 0) {
					mNoresumeMsgGroup.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
				} else {
					mNoresumeMsgGroup.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}
				mJobResumeDownloadAdapter.notifyDataSetChanged();
				mListView.onRefreshComplete();
			} else {
				// A failed load-more rolls the page index back, e.g. from 3 to 2, so the next pull
				// from the end asks for page 3 again; page 1 is never lowered.
				if (mJobResumeDownloadProxy.getPageIndex() > 1) {
					mJobResumeDownloadProxy.setPageIndex(mJobResumeDownloadProxy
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
		super.onResponse(entity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		User user = User.getInstance();
		Logger.trace("zpshow_download_tab_"
				+ Integer.toString(user.isVip()));
		// This one list instance is shared with the adapter built in onCreateView and is only
		// changed in place, so replacing it would cut it off from the adapter.
		mDownloadList = new ArrayList<JobResumeListItemVo>();
		mJobResumeDownloadProxy = new JobResumeManagerProxy(
				getProxyCallbackHandler(), getActivity());
		mFragmentManager = getChildFragmentManager();
		mFragmentTransaction = mFragmentManager.beginTransaction();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mLayoutRoot = inflater.inflate(R.layout.job_download_resume_list,
				container, false);
		mHeaderBar = (IMHeadBar) mLayoutRoot
				.findViewById(R.id.download_resume_headbar);
		mHeaderBar.setOnBackClickListener(this);
		mListView = (PullToRefreshListView) mLayoutRoot
				.findViewById(R.id.download_resume_list);
		mNoresumeMsgGroup = (IMLinearLayout) mLayoutRoot
				.findViewById(R.id.download_noresume_msg_group);
		mSearchButton = (IMButton) mLayoutRoot
				.findViewById(R.id.download_job_noresume_search_button);

		// Both the list and the empty panel stay hidden until the first response decides which one
		// to show.
		mNoresumeMsgGroup.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);
		mSearchButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				User user = User.getInstance();
				// The cached search flag picks the target screen: the filter screen when it is
				// set, otherwise the plain search screen.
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
		// Shared with the adapter for the call button in each row; the row's item is read from the
		// view tag, and a null or empty phone does nothing.
		OnClickListener onClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				JobResumeListItemVo cur = (JobResumeListItemVo) v.getTag();
				if (cur.phone != null && !cur.phone.equals("")) {
					User user = User.getInstance();
					Logger.trace("zpresumedownload_call_"
							+ Integer.toString(user.isVip()));
					AndroidUtil.call(cur.phone, getActivity());
				}
			}
		};
		mJobResumeDownloadAdapter = new JobResumeListAdapter(getActivity(),
				mDownloadList, onClickListener);
		mListView.setAdapter(mJobResumeDownloadAdapter);
		mListView.setOnItemClickListener(JobResumeDownloadedFragment.this);
		mListView.setMode(Mode.BOTH);
		mListView.setOnRefreshListener(new RefreshListener());
		// First load always asks for page 1; the response arrives later through onResponse.
		mJobResumeDownloadProxy.getApplyResumeList(1, null,
				JobResumeDownloadedFragment.this);
		context = mLayoutRoot.getContext();
		dialog = new IMLoadingDialog.Builder(context).setCancelable(false)
				.setText("").create();
		// The busy state set here stays on until onResponse clears it.
		setOnBusy(true);
		return mLayoutRoot;
	}

	private class RefreshListener implements
			OnRefreshListener<IMListView> {

		@Override
		public void onRefresh(PullToRefreshBase<IMListView> refreshView) {
			// A pull from the top resets to page 1; a pull from the end moves the page index up by
			// one before asking again.
			if (refreshView.isHeaderShown()) {
				mJobResumeDownloadProxy.setPageIndex(1);
				mJobResumeDownloadProxy.getApplyResumeList(1,
						null, this);
			} else {
				User user = User.getInstance();
				Logger.trace("zpresumedownload_more_"
						+ Integer.toString(user.isVip()));
				mJobResumeDownloadProxy
						.setPageIndex(mJobResumeDownloadProxy.getPageIndex() + 1);
				mJobResumeDownloadProxy.getApplyResumeList(1,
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
		// List positions are one ahead of mDownloadList, so position 1 is index 0.
		JobResumeListItemVo cur = mDownloadList.get(pos - 1);

		switch (view.getId()) {
		case R.id.noread_resume_call:
			if (cur.phone != null && !cur.phone.equals("")) {
				AndroidUtil.call(cur.phone, getActivity());
			}
			break;
		default:
			// Closed resumes don't open; any other tap marks the row read and then opens its
			// detail.
			if (!cur.isClose) {
				setResumeRead(cur);
				Intent intent = new Intent(getActivity(),
						JobResumeDetailActivity.class);
				intent.putExtra("detail", cur);
				intent.putExtra("from", 7);
				// Request code 5 is the code that onActivityResult checks for.
				startActivityForResult(intent, 5);
			}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with no data, or with another request code, leaves the list alone.
		if (data != null && requestCode == 5) {
			JobResumeListItemVo mDelVo = (JobResumeListItemVo) data
					.getSerializableExtra("applyResultVo");
			if (mDelVo != null && mDownloadList != null
					&& mDownloadList.size() > 0) {
				// Removes only the first row whose resumeID equals the returned one, compared with
				// ==, then refreshes the view and stops.
				for (int i = 0; i < mDownloadList.size(); i++) {
					if (mDownloadList.get(i).resumeID == (mDelVo.resumeID)) {
						mDownloadList.remove(i);
						mJobResumeDownloadAdapter.notifyDataSetChanged();
						if (mDownloadList != null && mDownloadList.size() > 0) {
							mNoresumeMsgGroup.setVisibility(View.GONE);
							mListView.setVisibility(View.VISIBLE);
						} else {
							mNoresumeMsgGroup.setVisibility(View.VISIBLE);
							mListView.setVisibility(View.GONE);
						}
						break;
					}
				}
			}
		}
	}

	private void setResumeRead(JobResumeListItemVo data) {
		// The row is flagged read and redrawn at once, and the proxy is then told about it using
		// the item's id.
		data.isRead = true;
		mJobResumeDownloadAdapter.notifyDataSetChanged();
		mJobResumeDownloadProxy.sesetResumeRead(data.id);
	}

	@Override
	public void onBackClick(View v) {
		mActivity.finish();

	}
}
