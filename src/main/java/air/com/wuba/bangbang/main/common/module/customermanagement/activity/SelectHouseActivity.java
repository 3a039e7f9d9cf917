/*
 * Loads the user's items, each with a title and a URL, page by page into a pull-to-refresh list,
 * so that one can be sent by SMS to the numbers passed in the phoneNumber extra. init and the
 * refresh listener ask the presenter for a page, choosing between two loaders by the current
 * user's origin string. The presenter replies through showCustomers or onApiError, and both share
 * the page counter mPageIndex with the listener. Tapping a row fills that item's title and URL
 * into a message template and sends it, while the button places a call to the same number string.
 */
package air.com.wuba.bangbang.main.common.module.customermanagement.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseActivity;
import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.frame.analytics.TrackingEvents;
import air.com.wuba.bangbang.frame.datasource.remote.bean.GanJiUserData;
import air.com.wuba.bangbang.frame.datasource.remote.bean.UserInfoData;
import air.com.wuba.bangbang.frame.datasource.remote.network.ApiException;
import air.com.wuba.bangbang.main.common.module.customermanagement.adapter.HouseAdapter;
import air.com.wuba.bangbang.main.common.module.customermanagement.contract.CustomerContract;
import air.com.wuba.bangbang.main.common.module.customermanagement.presenter.CustomerInfoPresenter;
import air.com.wuba.bangbang.utils.AppUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.notice.IMNotice;
import com.dortefen.bangbang.uicomponents.notice.IMNoticeStyle;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;

/**
 * 群发短信选择房源
 */
public class SelectHouseActivity extends BaseActivity 
    implements CustomerContract.CustomerListView,View.OnClickListener, AdapterView.OnItemClickListener{
    @BindView(R.id.common_select_house_button)
    Button mButton;
    @BindView(R.id.common_select_house_list)
    PullToRefreshListView mListView;
    @BindView(R.id.common_select_house_default_text)
    TextView mDefaultTextView;
    private HouseAdapter mAdapter;
    /**
     * Region, status and page size are passed unchanged to every page request; only mPageIndex
     * changes.
     */
    private int mRegionId = 0;
    private int mStatus = 1;
    private int mPageSize = 30;//默认设置页大小为30
    /**
     * Page numbers start at 1: a pull from the start resets the counter to 1, a pull from the end
     * raises it, and a failure takes it back down.
     */
    private int mPageIndex = 1;

    private String mPhoneNumber;
    private UserInfoData.InfoListBean mSelectedInfo;
    /**
     * Holds beans of one of two types, chosen by the user's origin string, so every cast in
     * onItemClick must use the same branch that loaded the data.
     */
    ArrayList mData;

    @Override
    protected BasePresenter createPresenter() {
        return createHousePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // SelectContactActivity passes its semicolon-joined recipients here.
        mPhoneNumber = intent.getStringExtra("phoneNumber");
    }

    @Override
    protected int setLayout() {
        return R.layout.select_house;
    }

    @Override
    public void init() {
        mHeadbar.setTitle(getString(R.string.common_select_house_title));
        mButton.setOnClickListener(this);
        mData = new ArrayList();
        mAdapter = new 
                HouseAdapter(this,R.layout.select_house_list_item,mData);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        // BOTH enables pulls from either end; RefreshListener decides from the pull direction
        // whether to reload or to page forward.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new RefreshListener());
        // The first page is requested as soon as the views are set up.
        if ((currentUser.getmUserFrom()).equals("user_wuba")) {
            ((CustomerInfoPresenter) presenter).loadCustomerPage(mPageIndex,
                    mPageSize,mRegionId,mStatus);
        }else {
            ((CustomerInfoPresenter) presenter).loadGanJiCustomerPage(mPageIndex,
                    mPageSize,mRegionId,mStatus);
        }
    }

    protected CustomerInfoPresenter createHousePresenter() {
        return new CustomerInfoPresenter(this);
    }

    @Override
    protected String getEventOperateType() {
        return null;
    }



    @Override
    public void onApiError(ApiException e) {
        // Undoes the increment made by a pull from the end, so a failed page 3 leaves the counter
        // at 2 and the next pull asks for page 3 again; page 1 is never lowered.
        if (mPageIndex > 1) {
            mPageIndex--;
        }
        // Ends the refresh animation even though no data arrived.
        mListView.onRefreshComplete();
        IMNotice.makeText(this,
                getResources().getString(R.string.fail_load_infomation), IMNoticeStyle.ALERT).show();
    }

    @Override
    public void showCustomers(ArrayList data) {
        // Page 1 replaces the list reference outright, even with null, while later pages append
        // only non-null data.
        if(1 == mPageIndex) {
            mData = data;
        } else if (data != null) {
            mData.addAll(data);
        }

        if (null != mData && mData.size() > 0) {
            mDefaultTextView.setVisibility(View.GONE);
        } else {
            // With no data the list is hidden and the default text is left in view.
            mListView.setVisibility(View.GONE);
        }
        // Passes the list again because page 1 may have swapped mData for a new object.
        mAdapter.setItems(mData);
        mAdapter.notifyDataSetChanged();
        mListView.onRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        switch (v.getId()) {
            case R.id.common_select_house_button:
                // Calls the full phoneNumber string as received, which may hold several numbers.
                AppUtils.call(mPhoneNumber, SelectHouseActivity.this);
                onClickAnalysisEvent(TrackingEvents.CLICK_SERVICE_POST,"");
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WmdaAgent.onItemClick(parent, view, position, id);
        // In the template, {0} receives the item's title and {1} its URL.
        String reqString = getString(R.string.house_send_sms_content);
        if ((currentUser.getmUserFrom()).equals("user_wuba")) {
            // Row positions are one ahead of data indexes, so position 1 reads mData index 0.
            reqString = reqString.replace("{0}",
                    ((UserInfoData.InfoListBean)mData.get(position - 1)).getTitle());
            reqString = reqString.replace("{1}",
                    ((UserInfoData.InfoListBean)mData.get(position - 1)).getInfoUrl());
        } else {
            reqString = reqString.replace("{0}",
                    ((GanJiUserData.InfoListBean)mData.get(position - 1)).getTitle());
            reqString = reqString.replace("{1}",
                    ((GanJiUserData.InfoListBean)mData.get(position - 1)).getInfoUrl());
        }

        // The filled message goes to the same number string used for calls.
        AppUtils.sendSms(mPhoneNumber, reqString, SelectHouseActivity.this);
    }

    /**
     * 刷新监听器
     */
    private class RefreshListener implements PullToRefreshBase.OnRefreshListener<IMListView> {
        @Override
        public void onRefresh(PullToRefreshBase<IMListView> refreshView) {
            // A pull from the start reloads from page 1, which showCustomers then treats as a full
            // replacement.
            if (refreshView.isPullFromStart()) {
                mPageIndex = 1;
                loadPage();
            } else {
                // A pull from the end loads the next page, which showCustomers appends.
                mPageIndex++;
                loadPage();
            }
        }

        /**
         * Uses the same origin check as init, so refreshes go through the same loader that filled
         * mData.
         */
        private void loadPage() {
            if ((currentUser.getmUserFrom()).equals("user_wuba")) {
                ((CustomerInfoPresenter) presenter).loadCustomerPage(mPageIndex,
                        mPageSize,mRegionId,mStatus);
            } else {
                ((CustomerInfoPresenter) presenter).loadGanJiCustomerPage(mPageIndex,
                        mPageSize,mRegionId,mStatus);
            }
        }
    }
}
