/*
 * Shows the resumes submitted to the employer's jobs as a paged pull-to-refresh list, narrowed by
 * four dropdown filters (position, experience, education, age). Every request goes through
 * JobResumeManagerProxy, and each reply arrives in onResponse, which merges rows into mArrayList;
 * the adapter renders that same list. A filter choice records the new id in both a field and the
 * proxy, resets the proxy to page 1 and fetches again. A pull from the top reloads page 1 and a
 * pull from the bottom asks for the next page. onCreate must run before onCreateView, because it
 * creates the list and the proxy that the views use.
 */
package air.com.wuba.bangbang.job.fragment;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.config.ResultCode;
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
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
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
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 投递简历列表的TAB页面，支持按职位、经验、学历、年龄筛选
 */
public class JobResumeApplyFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, IMHeadBar.IOnBackClickListener {

    /**
     * Threshold for enabling pull-up loading, compared with the size of the whole accumulated list
     * rather than one page. With 25 rows loaded only pull-down works; with 30 or more, both
     * directions stay enabled.
     */
    private static final int COUNT = 30;

    private IMHeadBar mHeaderBar;
    private PullToRefreshListView mListView;
    /**
     * The same instance is handed to JobResumeListAdapter, so it is only mutated in place and
     * followed by notifyDataSetChanged, never replaced.
     */
    private ArrayList<JobResumeListItemVo> mArrayList;
    private JobResumeListAdapter mJobResumeListAdapter;

    private View mLayoutRoot;
    private JobResumeManagerProxy mJobResumeManagerProxy;
    private IMButton mSearchButton;
    private IMLinearLayout mNoresumeCondition;
    private IMLinearLayout mNoresumeMsgGroup;
    private IMTextView mNoresumeDown;
    private IMTextView mNoresumeUp;

    private IMExFilterComponent mFilterComponent;
    private ArrayList<View> mViewArray;
    private IMFilterListView posList;
    private IMFilterListView expList;
    private IMFilterListView eduList;
    private IMFilterListView ageList;
    /**
     * Current filter ids. Experience starts at -1 and the others at 0; the "filter active" checks
     * in onResponse and onActivityResult test mPos > 0, mExp > -1, mEdu > 0 and mAge > 0 against
     * exactly these starting values.
     */
    private long mPos = 0;
    private long mExp = -1;
    private long mEdu = 0;
    private long mAge = 0;
    private IMLoadingDialog dialog;

    private FragmentManager mFragmentManager;
    private FragmentTransaction mFragmentTransaction;

    @Override
    protected void onResponse(ProxyEntity entity) {
        String action = entity.getAction();
        int code = entity.getErrorCode();
        // The busy indicator is cleared for every reply before the action is checked, so replies
        // for other actions also dismiss it.
        setOnBusy(false);
        if (action.equals("air.com.wuba.bangbang.job.proxy.JobResumeManagerProxy.action_get_applyresumelist_data")) {
            if (code == 0) {
                // Page 1 replaces the list (initial load, pull-down or a new filter); later pages
                // are appended after the rows already shown.
                if (mJobResumeManagerProxy.getPageIndex() == 1) {
                    mArrayList.clear();
                }
                mArrayList.addAll((ArrayList<JobResumeListItemVo>) entity
                        .getData());
                mListView.setVisibility(View.VISIBLE);

                if (mArrayList.size() < COUNT) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    mListView.setMode(PullToRefreshBase.Mode.BOTH);
                }
                // Picks which empty state applies: with any filter set, an empty result shows the
                // no-match panel, otherwise the general no-resume message.
                if (mPos > 0 || mExp > -1 || mEdu > 0 || mAge > 0) {
                    onControlView(true);
                } else {
                    onControlView(false);
                }
                mJobResumeListAdapter.notifyDataSetChanged();
                mListView.onRefreshComplete();
            } else {
                // On failure the page counter is stepped back, so the next pull-up asks for the
                // same page again. For example, a failed page 3 leaves the index at 2, while a
                // failed page 1 stays at 1.
                if (mJobResumeManagerProxy.getPageIndex() > 1) {
                    mJobResumeManagerProxy.setPageIndex(mJobResumeManagerProxy
                            .getPageIndex() - 1);
                }
                mListView.onRefreshComplete();
                Crouton.makeText(getActivity(), ResultCode.getError(800002),
                        Style.ALERT).show();
            }
        }
        // The base class handles the entity only after this fragment has updated its list and
        // views.
        super.onResponse(entity);
    }

    /**
     * Keeps exactly one of three views visible. If rows exist, the list is shown whatever the flag
     * says. With no rows, showfilter true shows the no-match panel containing the search button,
     * and false shows the plain no-resume message.
     */
    public void onControlView(boolean showfilter) {

        if (showfilter) {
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
        User userInfo = User.getInstance();
        // Logs a tab-view trace tagged with the user's VIP flag; the same pattern is used for the
        // other trace events below.
        Logger.trace("zpshow_apply_tab_" + Integer.toString(userInfo.isVip()) );
        mArrayList = new ArrayList<JobResumeListItemVo>();
        // The proxy is built with this fragment's callback handler, which is how its replies reach
        // onResponse.
        mJobResumeManagerProxy = new JobResumeManagerProxy(
                getProxyCallbackHandler(), getActivity());
        //获取分类的职位列表信息
        mJobResumeManagerProxy.getResumePositions();
        //获取分类的工作经验列表信息
        mJobResumeManagerProxy.getResumeExperience();
        //获取分类的教育程度列表信息
        mJobResumeManagerProxy.getResumeEducation();
        //获取分类的年龄列表信息
        mJobResumeManagerProxy.getResumeAge();
        mFragmentManager = getChildFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mLayoutRoot = inflater.inflate(R.layout.job_apply_resume_list, container,
                false);
        mHeaderBar = (IMHeadBar) mLayoutRoot.findViewById(R.id.apply_resume_headbar);
        mHeaderBar.setOnBackClickListener(this);
        mListView = (PullToRefreshListView) mLayoutRoot
                .findViewById(R.id.apply_resume_list);
        mSearchButton = (IMButton) mLayoutRoot
                .findViewById(R.id.apply_job_noresume_search_button);
        mNoresumeCondition = (IMLinearLayout) mLayoutRoot
                .findViewById(R.id.apply_job_noresume_condition);
        mNoresumeMsgGroup = (IMLinearLayout) mLayoutRoot
                .findViewById(R.id.apply_job_noresume_msg_group);
        // All three content views start hidden, so nothing shows until the first reply lets
        // onResponse and onControlView decide.
        mNoresumeMsgGroup.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
        mNoresumeCondition.setVisibility(View.GONE);
        // The empty-state search button opens the filter screen when the user's job cache reports
        // a remembered search, otherwise the resume search screen.
        mSearchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                User userInfo = User.getInstance();
                boolean isHaveRemSearchKey = userInfo.getJobCache()
                        .getJobSearch();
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

        // Shared by every row's call button. The row's item comes from the clicked view's tag, and
        // a null or empty phone number makes the click do nothing.
        View.OnClickListener call_listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                JobResumeListItemVo cur = (JobResumeListItemVo) v.getTag();

                if (cur.phone != null && !cur.phone.equals("")) {
                	User userInfo = User.getInstance();
    			    //拨打电话
                	Logger.trace("zpresumelist_call_" + Integer.toString(userInfo.isVip()) );
                    AndroidUtil.call(cur.phone,
                            JobResumeApplyFragment.this.getActivity());

                }
            }
        };
        mJobResumeListAdapter = new JobResumeListAdapter(getActivity(),
                mArrayList, call_listener);
        mListView.setAdapter(mJobResumeListAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new RefreshListener());

        // First page request; the arguments 2 and null are passed unchanged to the proxy, exactly
        // as in every later request.
        mJobResumeManagerProxy.getApplyResumeList(2, null, this);
        dialog = new IMLoadingDialog.Builder(getActivity())
                .setCancelable(false).setText("").create();
        setOnBusy(true);

        // Built after the list, using the option lists the proxy holds; onCreate already asked the
        // proxy for them.
        initFilterCom();
        return mLayoutRoot;
    }

    private void initFilterCom() {
        mFilterComponent = (IMExFilterComponent) mLayoutRoot
                .findViewById(R.id.apply_resume_filter);
        // The order of the four views here (position, experience, education, age) defines the
        // indexes 0 to 3. The select listeners pass those indexes, and they pick both the switch
        // case in onrefreshData and the title slot in applyResumeFilterNames().
        posList = new IMFilterListView(getActivity(),
                mJobResumeManagerProxy.getPosArrayList());
        expList = new IMFilterListView(getActivity(),
                mJobResumeManagerProxy.getExpArrayList());
        eduList = new IMFilterListView(getActivity(),
                mJobResumeManagerProxy.getEduArrayList());
        ageList = new IMFilterListView(getActivity(),
                mJobResumeManagerProxy.getAgeArrayList());
        mViewArray = new ArrayList<View>();
        mViewArray.add(posList);
        mViewArray.add(expList);
        mViewArray.add(eduList);
        mViewArray.add(ageList);

        // Filter titles and dropdown views are supplied together, so both lists must keep the same
        // order.
        mFilterComponent.setValue(mJobResumeManagerProxy.applyResumeFilterNames(),
                mViewArray);

        posList.setOnSelectListener(new IIMExFilterSelectListener() {

            @Override
            public void getValue(Object data) {
                onrefreshData(0, data);

            }
        });

        expList.setOnSelectListener(new IIMExFilterSelectListener() {

            @Override
            public void getValue(Object data) {
                onrefreshData(1, data);
            }
        });

        eduList.setOnSelectListener(new IIMExFilterSelectListener() {

            @Override
            public void getValue(Object data) {
                onrefreshData(2, data);
            }
        });

        ageList.setOnSelectListener(new IIMExFilterSelectListener() {

            @Override
            public void getValue(Object data) {
                onrefreshData(3, data);
            }
        });
    }

    /**
     * Closes the open dropdown and then updates that slot's title; "不限" restores the category's
     * default name. If the chosen id equals the stored one, it returns without reloading. For
     * example, picking experience id 3 while mExp is -1 sets mExp to 3, resets to page 1 and
     * fetches, and picking it again only refreshes the title. Data that is not a JobFilterJobVo
     * just closes the dropdown.
     */
    private void onrefreshData(int index, Object data) {
        mFilterComponent.onPressBack();
        if (data != null && data instanceof JobFilterJobVo) {
            JobFilterJobVo mFilterJobVo = (JobFilterJobVo) data;
            User userInfo = User.getInstance();
            if (mFilterJobVo.getmName().equals("不限")) {
                mFilterComponent.setTitle(mJobResumeManagerProxy
                        .applyResumeFilterNames().get(index), index);
            } else {
                mFilterComponent
                        .setTitle(mFilterJobVo.getmName(), index);
            }
            switch (index) {
                case 0:
                    if (mPos != Long.valueOf(mFilterJobVo.getmId())) {
                        Logger.trace("zpresumelist_screening_job_" + Integer.toString(userInfo.isVip()) );
                        mPos = Long.valueOf(mFilterJobVo.getmId());
                        mJobResumeManagerProxy.setPid(Long.valueOf(mFilterJobVo
                                .getmId()));
                    } else {
                        return;
                    }
                    break;
                case 1:
                    if (mExp != Long.valueOf(mFilterJobVo.getmId())) {
                        Logger.trace("zpresumelist_screening_exp_" + Integer.toString(userInfo.isVip()) );
                        mExp = Long.valueOf(mFilterJobVo.getmId());
                        mJobResumeManagerProxy.setExper(Long.valueOf(mFilterJobVo
                                .getmId()));
                    } else {
                        return;
                    }
                    break;
                case 2:
                    if (mEdu != Long.valueOf(mFilterJobVo.getmId())) {
                        Logger.trace("zpresumelist_screening_edu_" + Integer.toString(userInfo.isVip()) );
                        mEdu = Long.valueOf(mFilterJobVo.getmId());
                        mJobResumeManagerProxy.setEdu(Long.valueOf(mFilterJobVo
                                .getmId()));
                    } else {
                        return;
                    }
                    break;
                case 3:
                    if (mAge != Long.valueOf(mFilterJobVo.getmId())) {
                        Logger.trace("zpresumelist_screening_age_" + Integer.toString(userInfo.isVip()) );
                        mAge = Long.valueOf(mFilterJobVo.getmId());
                        mJobResumeManagerProxy.setAge(Long.valueOf(mFilterJobVo
                                .getmId()));
                    } else {
                        return;
                    }
                    break;

            }

            // A changed filter always restarts at page 1, so onResponse clears the old rows
            // instead of appending to them.
            mJobResumeManagerProxy.setPageIndex(1);
            mJobResumeManagerProxy.getApplyResumeList(2, null, this);
            setOnBusy(true);

        }
    }

    /**
     * Lets the host close an open dropdown (for example on the back key). It returns onPressBack's
     * result, or false before onCreateView has built the component.
     */
    public boolean hiddenFilterComponent() {
        if (mFilterComponent != null) {
            return mFilterComponent.onPressBack();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Pull-to-refresh list positions include the refresh header row, so position 1 maps to
        // index 0.
        JobResumeListItemVo cur = mArrayList
                .get(pos - 1);

        // A click whose view id is the row's call button dials directly. Any other click opens the
        // detail screen, but only for resumes whose isClose is false.
        switch (view.getId()) {
            case R.id.noread_resume_call: {
                if (cur.phone != null && !cur.phone.equals("")) {
                    AndroidUtil.call(cur.phone, getActivity());
                }
                break;
            }
            default: {

                if (cur.isClose == false) {
                    // The resume is marked read before the detail screen opens, so the row already
                    // shows as read when the user returns.
                    setResumeRead(cur);

                    Intent intent = new Intent(getActivity(),
                            JobResumeDetailActivity.class);

                    intent.putExtra("detail", cur);
                    intent.putExtra("from", 7);
                    // Request code 5 is what onActivityResult checks for before it removes a
                    // resume returned by the detail screen.
                    startActivityForResult(intent, 5);
                }
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen may hand back a resume under "applyResultVo". The first row with the
        // same resumeID is removed and the empty state is recomputed with the same filter test as
        // onResponse. If nothing matches, the list is left unchanged.
        if (data != null && requestCode == 5) {
            JobResumeListItemVo mDelVo = (JobResumeListItemVo) data
                    .getSerializableExtra("applyResultVo");
            if (mDelVo != null && mArrayList != null
                    && mArrayList.size() > 0) {
                for (int i = 0; i < mArrayList.size(); i++) {
                    if (mArrayList.get(i).resumeID == mDelVo.resumeID) {
                        mArrayList.remove(i);
                        mJobResumeListAdapter.notifyDataSetChanged();
                        if (mPos > 0 || mExp > -1 || mEdu > 0 || mAge > 0) {
                            onControlView(true);
                        } else {
                            onControlView(false);
                        }
                        // Stops after one removal, so at most one row is removed per result.
                        return;
                    }
                }
            }
        }
    }
	/**
	 * Updates the row locally and redraws at once, then reports the read state to the proxy by the
	 * item's id rather than its resumeID.
	 */
	private void setResumeRead(JobResumeListItemVo data) {
       		data.isRead = true;

		mJobResumeListAdapter.notifyDataSetChanged();
		mJobResumeManagerProxy.sesetResumeRead(data.id);
	}

    /**
     * Pulling the header reloads page 1, and pulling the footer advances the page index before
     * requesting. If that request fails, onResponse steps the index back. Here the third argument
     * to getApplyResumeList is this listener rather than the fragment.
     */
    private class RefreshListener implements
            PullToRefreshBase.OnRefreshListener<IMListView> {

        @Override
        public void onRefresh(PullToRefreshBase<IMListView> refreshView) {
            if (refreshView.isHeaderShown()) {
                mJobResumeManagerProxy.setPageIndex(1);
                mJobResumeManagerProxy.getApplyResumeList(2, null, this);
            } else {
                User userInfo = User.getInstance();
                Logger.trace("zpresumelist_more_" + Integer.toString(userInfo.isVip()) );
                mJobResumeManagerProxy.setPageIndex(mJobResumeManagerProxy
                        .getPageIndex() + 1);
                mJobResumeManagerProxy.getApplyResumeList(2, null, this);
            }
        }
    }

    @Override
    public void onBackClick(View v) {
        // The head bar's back button finishes the hosting activity, reached through mActivity from
        // BaseFragment.
        mActivity.finish();
    }

}
