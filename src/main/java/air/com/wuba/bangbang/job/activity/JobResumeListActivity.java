/*
 * Shows the applicant resumes for one job, passed in as the serializable extra "vo", in a
 * pull-to-refresh list with an empty-state panel. init asks the list proxy for the first page and
 * resets the unread count. Replies arrive in onResponse, which either replaces the adapter's list
 * (refresh) or appends to it (more), and switches the pull modes by page size. A top pull asks for
 * the first page again and a bottom pull asks for the next one. Tapping a row marks it read and
 * opens the detail screen with request code 5, and a result code of 2 removes the returned resume
 * from the held list.
 */
package air.com.wuba.bangbang.job.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.AndroidUtil;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.job.adapter.JobResumeListAdapter;
import air.com.wuba.bangbang.job.model.vo.JobJobManagerListVo;
import air.com.wuba.bangbang.job.model.vo.JobResumeListItemVo;
import air.com.wuba.bangbang.job.proxy.JobResumeListProxy;
import air.com.wuba.bangbang.job.proxy.JobResumeManagerProxy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase.Mode;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 普通简历管理-简历列表
 * 
 */
public class JobResumeListActivity extends BaseActivity implements OnRefreshListener<IMListView>, OnClickListener,OnItemClickListener {

	private PullToRefreshListView mListLv;
	/**
	 * Job entry whose getJobId keys every list request made by this screen.
	 */
	private JobJobManagerListVo vo = null;
	private JobResumeListAdapter mAdapter;
	private IMLinearLayout mNoDataGroup;
	private JobResumeListProxy mProxy;

	private JobResumeManagerProxy mJobResumeManagerProxy;
	
	/**
	 * List from the latest refresh reply; onActivityResult removes entries from it.
	 */
	private ArrayList<JobResumeListItemVo> mArrayList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_activity_resume_list);
		Intent in =getIntent();
		// Started without extras, getExtras() returns null and this line throws, so callers must
		// always supply "vo".
		vo=(JobJobManagerListVo) in.getExtras().getSerializable("vo");
		init();
		mJobResumeManagerProxy = new JobResumeManagerProxy(getProxyCallbackHandler(), this);
	}

	private void init() {
		IMHeadBar headBar = (IMHeadBar) findViewById(R.id.job_resumelist_headbar);
		headBar.enableDefaultBackEvent(this);
		mListLv = (PullToRefreshListView) findViewById(R.id.job_resumelist_list);
		mListLv.setOnRefreshListener(this);
		mListLv.setOnItemClickListener(this);
		mNoDataGroup = (IMLinearLayout) findViewById(R.id.job_resumelist_nodata_group);
		// 初始化适配器使用
		mAdapter = new JobResumeListAdapter(this, new ArrayList<JobResumeListItemVo>(), this);
		mProxy = new JobResumeListProxy(getProxyCallbackHandler());
		// 初始化时获取第一页数据
		mProxy.refreshResumeList(vo.getJobId());
		mListLv.setAdapter(mAdapter);
		// Only the top pull is allowed until a reply shows a full page.
		mListLv.setMode(Mode.PULL_FROM_START);
		setOnBusy(true);
		mProxy.resetUnReadCount(vo); 
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		// Any nonzero error code clears the busy state, completes the pull-to-refresh, lowers a
		// failed next page's number and shows the error text.
		if (entity.getErrorCode() != 0) {
			setOnBusy(false);
			mListLv.onRefreshComplete();
			// Rolls the proxy's page counter back by one after a failed next page (3 becomes 2),
			// but never below 1.
			if (JobResumeListProxy.GET_MORE_RESUME_LIST.equals(entity.getAction()) && mProxy.currentPage > 1) {
				mProxy.currentPage--;
			}
			Crouton.makeText(this, entity.getData().toString(), Style.ALERT).show();
		} else if (entity.getAction().equals("refresh_resume_list")) {
			// 刷新数据
			mArrayList = (ArrayList<JobResumeListItemVo>) entity.getData();
			if (mArrayList.size() == 0) {
				mNoDataGroup.setVisibility(View.VISIBLE);
				mListLv.setVisibility(View.GONE);
			} else {
				mNoDataGroup.setVisibility(View.GONE);
				mListLv.setVisibility(View.VISIBLE);
			}
			// Thirty items count as a full page. A shorter page means nothing more to load, so the
			// bottom pull is turned off; 30 or more enables both directions.
			if (mArrayList.size() < 30) {
				mListLv.setMode(Mode.PULL_FROM_START);
			} else {
				mListLv.setMode(Mode.BOTH);
			}
			mAdapter.setmArrayList(mArrayList);
			mAdapter.notifyDataSetChanged();
			mListLv.onRefreshComplete();
			setOnBusy(false);
		} else if (entity.getAction().equals("get_more_resume_list")) {
			// 获取更多数据
			@SuppressWarnings("unchecked")
			ArrayList<JobResumeListItemVo> al = (ArrayList<JobResumeListItemVo>) entity.getData();
			if (al.size() < 30) {
				mListLv.setMode(Mode.PULL_FROM_START);
			} else {
				mListLv.setMode(Mode.BOTH);
			}
			// Appends the new page to the list the adapter already shows, rather than replacing
			// it.
			mAdapter.getmArrayList().addAll(al);
			mAdapter.notifyDataSetChanged();
			// 停止刷新
			mListLv.onRefreshComplete();
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<IMListView> refreshView) {
		// A visible header means the user pulled from the top, so the first page is fetched again.
		if (refreshView.isHeaderShown()) {
			mProxy.refreshResumeList(vo.getJobId());
		} else {
			User user = User.getInstance();
			Logger.trace("zpresumelistbyjobid_more_" + Integer.toString(user.isVip()));
			mProxy.getMoreResumeList(vo.getJobId());
		}
	}

	@Override
	public void onClick(View view) {
		if (view instanceof IMImageView) {
			// 拨打电话
			if (view.getTag() != null && view.getTag() instanceof JobResumeListItemVo) {
                JobResumeListItemVo cur = (JobResumeListItemVo)view.getTag();
				// A blank or whitespace-only number places no call.
				if (!cur.phone.trim().equals("")) { // 有真实号码
                    User user = User.getInstance();
                    Logger.trace("zpresumelistbyjobid_call_" + Integer.toString(user.isVip()));
					AndroidUtil.call(cur.phone, this);
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    // Position 0 is not a resume row, so position n maps to item n-1.
	    if (position >= 1) {
            JobResumeListItemVo curvo = mAdapter.getmArrayList().get(position-1);
            // Closed resumes neither open the detail screen nor get marked read.
            if(!curvo.isClose){
            	setResumeRead(curvo);
				Intent intent = new Intent(this, JobResumeDetailActivity.class);
				intent.putExtra("detail", curvo);
				intent.putExtra("from", 7);
				startActivityForResult(intent, 5);
            }
       }
	}
	/**
	 * Marks the resume read locally and redraws at once, then reports the read state through the
	 * manager proxy using the resume id.
	 */
	private void setResumeRead(JobResumeListItemVo data) {
		data.isRead=true;
		mAdapter.notifyDataSetChanged();
		mJobResumeManagerProxy.sesetResumeRead(data.id);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 2 from the detail screen means the resume should leave this list; data is
		// assumed to be non-null then.
		if(resultCode==2){
			// 从列表中移除详情页返回的简历
			JobResumeListItemVo mDelVo=(JobResumeListItemVo) data.getSerializableExtra("applyResultVo");
			if (null != mDelVo && mArrayList != null && mArrayList.size() > 0)
	        {
	            for (int i = 0; i < mArrayList.size(); i++) {
		                // Only the first entry with a matching resumeID is removed before
		                // returning. Visibility and pull mode are then recomputed with the same
		                // rules as onResponse.
		                if (mArrayList.get(i).resumeID ==mDelVo.resumeID) {
		                	mArrayList.remove(i);
				            if (mArrayList.size() == 0) {
				                mNoDataGroup.setVisibility(View.VISIBLE);
				                mListLv.setVisibility(View.GONE);
				            } else {
				                mNoDataGroup.setVisibility(View.GONE);
				                mListLv.setVisibility(View.VISIBLE);
				            }
				            if (mArrayList.size() < 30) {
				            	mListLv.setMode(Mode.PULL_FROM_START);
				            } else {
				            	mListLv.setMode(Mode.BOTH);
				            }
				            mAdapter.notifyDataSetChanged();
		                    return;
		                }
		            }
	            }
	        	}
	}
}
