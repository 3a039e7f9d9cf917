/*
 * Shows the user's customer cards in a list, under a header strip that either offers add, send-SMS
 * and search actions or, after a slide animation, a search box that filters that list. The
 * presenter delivers results through onSuccess as a ProxyEvent, and handleProxyEvent stores the
 * list in mCustomerList and builds a new adapter around it. Searching, resetting and item clicks
 * all work from that list and adapter. onResume restores the full list, slides the action strip
 * back in and asks the presenter for pending customers. The fragment is passed to the adapter, and
 * onClick handles the import button and the phone and SMS row ids by starting other activities and
 * logging tracking events.
 */
package air.com.wuba.bangbang.main.common.module.customermanagement.fragment;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseFragment;
import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.base.ResultCallback;
import air.com.wuba.bangbang.frame.analytics.TrackingEvents;
import air.com.wuba.bangbang.frame.datasource.remote.network.ApiException;
import air.com.wuba.bangbang.frame.eventbus.ProxyEvent;
import air.com.wuba.bangbang.main.common.module.customermanagement.activity.AddCustomerActivity;
import air.com.wuba.bangbang.main.common.module.customermanagement.activity.CustomerDetailActivity;
import air.com.wuba.bangbang.main.common.module.customermanagement.activity.SelectContactActivity;
import air.com.wuba.bangbang.main.common.module.customermanagement.activity.SelectHouseActivity;
import air.com.wuba.bangbang.main.common.module.customermanagement.adapter.CustomerCardAdapter;
import air.com.wuba.bangbang.main.common.module.customermanagement.bean.ContactEntity;
import air.com.wuba.bangbang.main.common.module.customermanagement.bean.CustomerEntity;
import air.com.wuba.bangbang.main.common.module.customermanagement.common.AddCustomerView;
import air.com.wuba.bangbang.main.common.module.customermanagement.presenter.CustomerManagePresenter;
import air.com.wuba.bangbang.utils.AppUtils;
import air.com.wuba.bangbang.utils.StringUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.dortefen.bangbang.uicomponents.IMSearchView;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;

public class CustomerCardFragment extends BaseFragment implements ResultCallback, View.OnClickListener, AdapterView.OnItemClickListener {

    @BindView(R.id.common_start_import_btn)
    Button mBtnStartImport;
    @BindView(R.id.common_no_customer_card_layout)
    RelativeLayout mNoCustomerLayout;
    @BindView(R.id.common_customer_card_lv)
    ListView mListView;
    @BindView(R.id.common_card_search_bg)
    LinearLayout mSearchListBgImLinearLayout;
    @BindView(R.id.common_lv_no_records_tip)
    LinearLayout mRecordNotFindLayout;
    @BindView(R.id.mSearchView)
    IMSearchView mIMSearchView;
    @BindView(R.id.addCustomerView)
    AddCustomerView mAddCustomerView;

    /**
     * Stays null until the first non-null result arrives, which is why searchCustomers and
     * resetList check it before use.
     */
    private CustomerCardAdapter mAdapter;

    /**
     * Starts as an empty list in initView, is replaced by each result and is set to null when a
     * result carries no data, so every reader checks both null and size.
     */
    private ArrayList<CustomerEntity> mCustomerList;
    /**
     * Holds the phone number taken from the tag of the last SMS row clicked.
     */
    private String mPhoneNumber;

    /**
     * Handles the three buttons of the action strip; each one logs its tracking event whatever
     * branch it takes.
     */
    private AddCustomerView.CustomerActionListener mAddCustomerListener = new AddCustomerView.CustomerActionListener(){

        @Override
        public void onSendSmsClick() {

            // A null or empty list shows a toast instead of opening the contact picker, but the
            // click is still tracked below.
            if (mCustomerList == null || mCustomerList.size() == 0) {
                Toast.makeText(mContext, "暂无客户名片，请添加客户名片！", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(getActivity(), SelectContactActivity.class);
                // FLAG is 1 here with the customers passed as contacts, while the import button
                // sends FLAG 2 and no list.
                intent.putExtra("FLAG", 1);
                intent.putExtra("CALL_RECORD_LIST", toContactEntities(mCustomerList));

                startActivity(intent);
            }

            onClickAnalysisEvent(TrackingEvents.CLICK_SERVICE_MESSAGE, "");
        }

        @Override
        public void onAddCustomerClick() {
            startActivity(new Intent(getActivity(), AddCustomerActivity.class));
            onClickAnalysisEvent(TrackingEvents.CLICK_SERVICE_CUSTOMER_ADD, "");
        }

        @Override
        public void search() {

            // The strip only slides away to reveal the search box when there is at least one
            // customer to filter.
            if (mCustomerList != null && mCustomerList.size() > 0){
                animateSearchOut();
            } else {
                Toast.makeText(mContext, "当前无客户名片！", Toast.LENGTH_SHORT).show();
            }
            onClickAnalysisEvent(TrackingEvents.CLICK_SERVICE_CARD_SEARCH, "");

        }
    };

    /**
     * Drives filtering from the search box and restores the list when the search is cancelled.
     */
    private IMSearchView.SearchListener mSearchListener = new IMSearchView.SearchListener() {

        @Override
        public void onCancel() {
            resetList();
            animateSearchIn();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Skips a call that has empty text, starts at 0 and removes nothing, as with a box
            // that is still empty. Deleting the last character gives s="", start=0 and before=1,
            // which passes and reloads from the presenter.
            if (!TextUtils.isEmpty(s) || start != 0 || before != 0){
                if ("".equals(s.toString())){
                    mRecordNotFindLayout.setVisibility(View.GONE);
                    ((CustomerManagePresenter)presenter).loadCustomers();
                } else {
                    searchCustomers(s.toString());
                }
            }
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    public void onSuccess(Object result) {
        ProxyEvent proxyEvent = (ProxyEvent) result;
        handleProxyEvent(proxyEvent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void initView() {
        mBtnStartImport.setOnClickListener(this);
        // An empty list, not null, so the action-strip checks see size 0 until data arrives.
        mCustomerList = new ArrayList<CustomerEntity>();
        mSearchListBgImLinearLayout.setOnClickListener(this);
        mIMSearchView.setSearchResultListener(mSearchListener);
        mAddCustomerView.setCustomerListener(mAddCustomerListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.customer_card_fragment;
    }

    /**
     * createPresenter delegates here, so the presenter is always a CustomerManagePresenter and the
     * casts elsewhere hold.
     */
    protected CustomerManagePresenter buildPresenter() {
        return new CustomerManagePresenter(this, getActivity());
    }

    /**
     * An empty keyword puts the full list back. Any other keyword shows what the presenter's
     * filter returns, and swaps the list for the not-found tip when that result is empty. The tip
     * is hidden first so an earlier miss does not linger.
     */
    public void searchCustomers(String keyword){
        mRecordNotFindLayout.setVisibility(View.GONE);
        if (StringUtils.isNullOrEmpty(keyword)){
            if (mCustomerList != null && mAdapter != null) {
                mAdapter.setList(mCustomerList);
                mAdapter.notifyDataSetChanged();
                hideSearchBackground();
            }
        } else {
            ArrayList<CustomerEntity> searchedList = ((CustomerManagePresenter)presenter).filterCustomers(mCustomerList,keyword);
            // With no adapter yet, or a null filter result, the list is left untouched and only
            // the dimmed background is hidden.
            if (searchedList != null && mAdapter != null){
                mAdapter.setList(searchedList);
                mAdapter.notifyDataSetChanged();

                if (searchedList.size() > 0 ){
                    mListView.setVisibility(View.VISIBLE);
                } else {
                    mListView.setVisibility(View.GONE);
                    mRecordNotFindLayout.setVisibility(View.VISIBLE);
                }
            }
            hideSearchBackground();
        }
    }

    private void showSearchBackground() {
        mSearchListBgImLinearLayout.setVisibility(View.VISIBLE);
    }

    private void hideSearchBackground() {
        // Only changes visibility when the background is not already gone.
        if (mSearchListBgImLinearLayout.getVisibility() != View.GONE){
            mSearchListBgImLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Slides the action strip from one search-box width off the left edge back to 0 over 300 ms.
     * Fill-after keeps it at 0, and at the end the search box is closed and the add and search
     * buttons are re-enabled.
     */
    private void animateSearchIn(){
        int width = mIMSearchView.getWidth();

        TranslateAnimation translateAnimation = new TranslateAnimation(-width, 0, 0, 0);

        translateAnimation.setRepeatCount(0);
        translateAnimation.setDuration(300);
        translateAnimation.setFillAfter(true);
        translateAnimation.setFillEnabled(true);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mIMSearchView.closeSearch(true);
                mAddCustomerView.setVisibility(View.VISIBLE);
                mAddCustomerView.setAddAndSearchEnable(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mAddCustomerView.startAnimation(translateAnimation);
    }

    /**
     * Slides the action strip left by its own width over 300 ms without fill-after. At the end the
     * strip is set GONE and the search box is shown and opened.
     */
    private void animateSearchOut() {
        int width = mAddCustomerView.getWidth() ;

        TranslateAnimation translateAnimation = new TranslateAnimation(0, -width, 0, 0);

        translateAnimation.setRepeatCount(0);
        translateAnimation.setDuration(300);
        translateAnimation.setFillAfter(false);
        translateAnimation.setFillEnabled(false);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mIMSearchView.setVisibility(View.VISIBLE);
                mIMSearchView.openSearch();
                mAddCustomerView.setVisibility(View.GONE);
            }
        });
        mAddCustomerView.startAnimation(translateAnimation);
    }

    @Override
    public void onResume() {
        // The full list and action strip are restored before pending customers are requested, so a
        // search left open when leaving the screen does not survive a return.
        resetList();
        animateSearchIn();
        ((CustomerManagePresenter)presenter).loadPendingCustomers();
        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WmdaAgent.onItemClick(parent, view, position, id);
        // Reads the adapter, so after a search the position indexes the filtered results.
        CustomerEntity entity = (CustomerEntity) mAdapter.getItem(position);
        Intent intent = new Intent(mActivity, CustomerDetailActivity.class);
        intent.putExtra("CUSTOMER_CARD_ENTITY", entity);
        startActivity(intent);
        onClickAnalysisEvent(TrackingEvents.CLICK_SERVICE_MAILLIST, "");
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        int btnId = v.getId();
        // The import button opens the contact picker with FLAG 2; the phone and SMS branches read
        // the number from the clicked view's tag.
        if (btnId == R.id.common_start_import_btn) {
            Intent intent = new Intent(mActivity, SelectContactActivity.class);
            intent.putExtra("FLAG", 2);
            startActivity(intent);
            onClickAnalysisEvent(TrackingEvents.CLICK_SERVICE_CARD_IMPORT, "");

        } else if (btnId == R.id.common_customer_card_phone_layout) {
            // A view with no tag makes toString throw NullPointerException here.
            AppUtils.callPhone(v.getTag().toString(), mActivity);
            onClickAnalysisEvent(TrackingEvents.CLICK_SERVICE_CARD_TELEPHONE, "");
        } else if (btnId == R.id.common_customer_card_sms_layout) {
            mPhoneNumber = v.getTag().toString();
            Intent intent = new Intent(getActivity(), SelectHouseActivity.class);
            intent.putExtra("phoneNumber", mPhoneNumber);
            startActivity(intent);
            onClickAnalysisEvent(TrackingEvents.CLICK_SERVICE_CARD_MESSAGE, "");
        } else if (btnId == R.id.common_card_search_bg){
            hideSoftKeyboard();
            mSearchListBgImLinearLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Copies name, phone and time into a contact's name, number and showDate, keeping the order. A
     * null input gives an empty list.
     */
    public ArrayList<ContactEntity> toContactEntities(ArrayList<CustomerEntity> callRecords) {
        ArrayList<ContactEntity> contacts = new ArrayList<>();
        if (callRecords != null) {
            for (CustomerEntity record : callRecords) {
                ContactEntity contact = new ContactEntity();
                contact.setName(record.getName());
                contact.setNumber(record.getPhone());
                contact.setShowDate(record.getTime());
                contacts.add(contact);
            }
        }
        return contacts;
    }

    /**
     * Puts the full customer list back on the adapter and makes the list visible, but only once an
     * adapter exists.
     */
    public void resetList(){
        hideSearchBackground();

        if (mCustomerList != null && mAdapter != null) {
            mAdapter.setList(mCustomerList);
            mAdapter.notifyDataSetChanged();
            mListView.setVisibility(View.VISIBLE);
        }
    }

    public ArrayList<CustomerEntity> getCustomerList() {
        return this.mCustomerList;
    }

    /**
     * A missing activity or no focused view causes a NullPointerException, which is caught and
     * printed so the call does nothing.
     */
    private void hideSoftKeyboard(){
        try {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getActivity().getCurrentFocus()
                            .getWindowToken(), 0);
        }catch(NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * Hides the search box and slides the action strip back in; the null checks let this run while
     * the views are unbound.
     */
    @Override
    protected void update() {
        super.update();

        if (mIMSearchView != null){
            mIMSearchView.setVisibility(View.GONE);
        }

        if (mAddCustomerView != null){
            animateSearchIn();
        }
    }

    public void handleProxyEvent(ProxyEvent proxyEvent) {

        // Only this action is handled; events with any other action are ignored.
        if ("com.dortefen.bangbang.universal.proxy.CallRecordsProxy.SELECT_CUSTOMER_RESULT".equals(proxyEvent.getAction())) {
            // Null data clears the list and shows the empty-state layout, but keeps the old
            // adapter, so a later search toast reports no customers.
            if (proxyEvent.getData() == null) {
                mCustomerList = null;
                mNoCustomerLayout.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                return;
            }
            // Each result builds a fresh adapter around the new list, so the search filter and
            // item clicks start from this same list.
            mCustomerList = (ArrayList<CustomerEntity>) proxyEvent.getData();
            mAdapter = new CustomerCardAdapter(mCustomerList, mActivity, this);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(this);
            mNoCustomerLayout.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            // Send-SMS is enabled once a list arrives; no branch here disables it again.
            mAddCustomerView.setSendSmsEnable(true);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(ApiException error) {
        // Failures only show the error message; the current list and views stay as they are.
        showToast(error.getMessage());
    }
}
