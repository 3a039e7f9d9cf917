/*
 * Shows loaded call records in a list, with a bottom bar for sending SMS, adding a customer and
 * searching. onResume asks the CustomerListPresenter, which was given this fragment as its
 * ResultCallback, to load records. onSuccess passes results to onProxyEvent, and onError shows the
 * empty tip. mList holds the last loaded records and is shared by the adapter, the SMS action, the
 * search gate and filtering. Tapping search slides the bar away for the search view, typing
 * filters mList, and cancelling restores the list and slides the bar back.
 */
package air.com.wuba.bangbang.main.common.module.customermanagement.fragment;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.base.BaseFragment;
import air.com.wuba.bangbang.base.ResultCallback;
import air.com.wuba.bangbang.frame.analytics.TrackingEvents;
import air.com.wuba.bangbang.frame.datasource.remote.network.ApiException;
import air.com.wuba.bangbang.frame.eventbus.ProxyEvent;
import air.com.wuba.bangbang.main.common.module.customermanagement.activity.AddCustomerActivity;
import air.com.wuba.bangbang.main.common.module.customermanagement.activity.CustomerDetailActivity;
import air.com.wuba.bangbang.main.common.module.customermanagement.activity.SelectContactActivity;
import air.com.wuba.bangbang.main.common.module.customermanagement.adapter.CallRecordAdapter;
import air.com.wuba.bangbang.main.common.module.customermanagement.bean.ContactEntity;
import air.com.wuba.bangbang.main.common.module.customermanagement.common.AddCustomerView;
import air.com.wuba.bangbang.main.common.module.customermanagement.presenter.CustomerListPresenter;
import air.com.wuba.bangbang.utils.StringUtils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.dortefen.bangbang.uicomponents.IMSearchView;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;

/**
 * <br><b>Summary:</b>
 * <br>客户管理界面
 */
public class CustomerCallManageFragment extends BaseFragment implements ResultCallback {
	@BindView(R.id.commrec_iv_records)
    ListView commrec_iv_records;
	@BindView(R.id.commrec_ll_errortip)
    LinearLayout commrec_ll_errortip;
	@BindView(R.id.commrecc_tv_errortip)
    TextView commrecc_tv_errortip;
	@BindView(R.id.commrec_ll_search_bg)
    ViewGroup commrec_ll_search_bg;
	@BindView(R.id.mSearchView)
    IMSearchView mIMSearchView;
	@BindView(R.id.mAddCustomerView)
    AddCustomerView mAddCustomerView;

	private CallRecordAdapter recordAdapter;
	/**
	 * Last record list received. It is replaced on every ProxyEvent and is null until the first
	 * one arrives.
	 */
	private ArrayList<ContactEntity> mList;
	/**
	 * One instance serves both as the list's item click listener and as the click listener handed
	 * to each new adapter.
	 */
	private CallRecordClickListener itemClickListener;

	@Override
	protected BasePresenter createPresenter() {
		return this.newPresenter();
	}

	@Override
	public void onSuccess(Object param) {
		this.onProxyEvent((ProxyEvent) param);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.customer_call_records_activity;
	}

	@Override
	protected void initData() {

	}

	@Override
	public void initView() {
		itemClickListener = new CallRecordClickListener();
		commrec_iv_records.setOnItemClickListener(itemClickListener);
		mIMSearchView.setSearchResultListener(searchViewListener);
		mAddCustomerView.setCustomerListener(customerViewListener);
	}

	/**
	 * Protected so a subclass can supply its own presenter. Later code casts presenter to
	 * CustomerListPresenter, so a replacement must still be one.
	 */
	protected CustomerListPresenter newPresenter(){
		return new CustomerListPresenter(this, getActivity());
	}

	public void onProxyEvent(ProxyEvent proxyEvent) {
		String action = proxyEvent.getAction();
		// mList is replaced before the action is checked. An event with another action therefore
		// still changes the list used by SMS, search and filtering, without refreshing the view.
		mList = (ArrayList<ContactEntity>)proxyEvent.getData();
		if (action.equals("com.dortefen.bangbang.universal.proxy.CallRecordsProxy.SELECT_CALL_RECORD_RESULT")) {
			if (mList != null && 0 < mList.size()) {
				commrec_ll_errortip.setVisibility(View.GONE);
				// A fresh adapter is built on each successful load, so any filter applied to the
				// old adapter is dropped.
				recordAdapter = new CallRecordAdapter(mList, getActivity(), itemClickListener);
				commrec_iv_records.setAdapter(recordAdapter);
				commrec_iv_records.setVisibility(View.VISIBLE);
				commrec_ll_errortip.setVisibility(View.GONE);
				mAddCustomerView.setSendSmsEnable(true);
				recordAdapter.notifyDataSetChanged();
			} else {
				commrec_ll_errortip.setVisibility(View.VISIBLE);
				commrecc_tv_errortip.setText(getResources().getString(R.string.common_no_call_record));
				commrec_iv_records.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onError(ApiException e) {
		commrec_ll_errortip.setVisibility(View.VISIBLE);
		commrecc_tv_errortip.setText(getResources().getString(R.string.common_no_call_record));
		commrec_iv_records.setVisibility(View.GONE);
	}

	private class CallRecordClickListener implements View.OnClickListener, AdapterView.OnItemClickListener {

		@Override
		public void onClick(View v) {
			WmdaAgent.onViewClick(v);
			// Views clicked here must carry a string under the common_add_customer_layout tag key
			// and their ContactEntity as the plain tag. A value other than the two checked opens
			// nothing.
			if (v.getTag(R.id.common_add_customer_layout).equals("addCustomerCard")) {
				Intent it = new Intent(getActivity(), AddCustomerActivity.class);
				ContactEntity callRecord = (ContactEntity) v.getTag();
				it.putExtra("CALL_RECORD_ENTITY", callRecord);
				startActivity(it);
			} else if (v.getTag(R.id.common_add_customer_layout).equals("showInformation")){
				Intent customerDetailIntent = new Intent(getActivity(), CustomerDetailActivity.class);
				ContactEntity callRecord = (ContactEntity) v.getTag();
				customerDetailIntent.putExtra(
						"CALL_RECORD_ENTITY", callRecord);
				startActivity(customerDetailIntent);
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id){
			WmdaAgent.onItemClick(parent,view,position,id);
			// position indexes the adapter's current list, which may be a filtered one, so the
			// entity comes from the adapter rather than from mList.
			ContactEntity entity = (ContactEntity)CustomerCallManageFragment.this.recordAdapter.getItem(position);
			String tel = entity.getNumber();
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			// ACTION_DIAL opens the dialer with the number filled in and places no call by itself.
			// For example, number 10086 gives tel:10086.
			intent.setData(Uri.parse("tel:" + tel));
			startActivity(intent);
			onClickAnalysisEvent(TrackingEvents.CLICK_SERVICE_CONTACTS, "");
		}
	};

	private AddCustomerView.CustomerActionListener customerViewListener = new AddCustomerView.CustomerActionListener() {
		
		@Override
		public void onSendSmsClick() {
			// Both branches fire the same tracking event, so the click is counted whether or not
			// records exist.
			if(mList == null || mList.size() == 0){
				Toast.makeText(mContext, getResources().getString(R.string.common_no_call_record), Toast.LENGTH_SHORT).show();
				onClickAnalysisEvent(TrackingEvents.CLICK_SERVICE_MESSAGE, "");
			}else{
				Intent intent = new Intent(getActivity(), SelectContactActivity.class);
				// Passes the full mList, not the filtered adapter list, through getCallRecordList.
				intent.putExtra("FLAG", 1);
				intent.putExtra("CALL_RECORD_LIST", getCallRecordList());
				startActivity(intent);
				onClickAnalysisEvent(TrackingEvents.CLICK_SERVICE_MESSAGE, "");
			}
		}
		
		@Override
		public void onAddCustomerClick() {
			Intent distributeIntent = new Intent(getActivity(), AddCustomerActivity.class);
			startActivity(distributeIntent);
			onClickAnalysisEvent(TrackingEvents.CLICK_SERVICE_CUSTOMER_ADD, "");
		}
		
		@Override
		public void search() {
			// The search bar opens only when records exist, but the tracking event below fires
			// either way.
			if(mList != null && mList.size() > 0){
				showSearchView();
			}else{
				Toast.makeText(mContext, "当前无通话记录！", Toast.LENGTH_SHORT).show();
			}
			onClickAnalysisEvent(TrackingEvents.CLICK_SERVICE_CARD_SEARCH, "");
		}
	};

	public ArrayList<ContactEntity> getCallRecordList(){
		return mList;
	}

	private void showSearchView(){
		// The bar slides left by its own width over 300 ms; for example, a bar 720 px wide ends at
		// -720.
		int selfWidth = mAddCustomerView.getWidth();
		TranslateAnimation localAlphaAnimation = new TranslateAnimation(0, -selfWidth, 0, 0);
		localAlphaAnimation.setRepeatCount(0);
		localAlphaAnimation.setDuration(300);
		// With fill-after off the bar would snap back on finish, so onAnimationEnd hides it and
		// shows the search view in its place.
		localAlphaAnimation.setFillAfter(false);
		localAlphaAnimation.setFillEnabled(false);
		localAlphaAnimation.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{

			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mIMSearchView.setVisibility(View.VISIBLE);
				mIMSearchView.showSearch();
				mAddCustomerView.setVisibility(View.GONE);
			}
		});
		mAddCustomerView.startAnimation(localAlphaAnimation);
	}

	private IMSearchView.SearchListener searchViewListener = new IMSearchView.SearchListener() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Skips the event where the text is empty and nothing changed at position 0. Deleting
			// the last character (s empty, before 1) passes and reloads from the presenter, while
			// any non-empty text filters.
			if(!TextUtils.isEmpty(s) || start != 0 || before != 0){
				if("".equals(s.toString())){
	                commrec_ll_errortip.setVisibility(View.GONE);
	                ((CustomerListPresenter)presenter).loadCustomers();
	            }else{
	                filterRecords(s.toString());
	            }
			}
		}
		
		@Override
		public void onCancel() {
			// The full list is put back before the bar returns, so the list does not stay filtered
			// after cancelling.
			restoreRecordList();
			showAddCustomerView();
		}
	};
	
	public void restoreRecordList(){
		// Does nothing until a first load has created the adapter.
		if(mList != null && recordAdapter != null){
			recordAdapter.setList(mList);
			recordAdapter.notifyDataSetChanged();
			commrec_iv_records.setVisibility(View.VISIBLE);
			commrec_ll_errortip.setVisibility(View.GONE);
		}
	}
	
	public void filterRecords(String s){
		// Empty text puts mList back into the adapter without changing which of the list and the
		// tip is visible.
		if(StringUtils.isNullOrEmpty(s)){
			if(commrec_iv_records != null && recordAdapter != null){
				recordAdapter.setList(mList);
				recordAdapter.notifyDataSetChanged();
			}
		}else{
			// The presenter does the matching over mList; for example, typing 138 hands mList and
			// "138" to filterCustomers. A null result leaves the list unchanged.
			ArrayList<ContactEntity> searchList = (ArrayList<ContactEntity>)((CustomerListPresenter)presenter).filterCustomers(mList, s);
			if(searchList != null && recordAdapter != null){
				recordAdapter.setList(searchList);
				recordAdapter.notifyDataSetChanged();
				// An empty match hides the list and shows the not-found tip instead of a blank
				// list.
				if(searchList.size() > 0){
					commrec_iv_records.setVisibility(View.VISIBLE);
					commrec_ll_errortip.setVisibility(View.GONE);
				}else{
					commrec_iv_records.setVisibility(View.GONE);
					commrec_ll_errortip.setVisibility(View.VISIBLE);
					commrecc_tv_errortip.setText(getResources().getString(R.string.common_call_record_not_found));
				}
			}
		}
	}

	private void showAddCustomerView(){
    	// The bar starts offset left by the search view's width and slides back to 0 over 300 ms,
    	// the reverse of showSearchView.
    	int selfWidth = mIMSearchView.getWidth();
		TranslateAnimation localAlphaAnimation = new TranslateAnimation(-selfWidth, 0, 0, 0);
		localAlphaAnimation.setRepeatCount(0);
		localAlphaAnimation.setDuration(300);
		// Fill-after keeps the final offset of 0, so the bar rests where its layout places it.
		localAlphaAnimation.setFillAfter(true);
		localAlphaAnimation.setFillEnabled(true);
		localAlphaAnimation.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mIMSearchView.hideSearch(true);
				mAddCustomerView.setVisibility(View.VISIBLE);
			}
			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}
		});
		mAddCustomerView.startAnimation(localAlphaAnimation);
    }

	@Override
	public void onResume(){
		// Records are requested again on every resume, including on return from the activities
		// started here.
		super.onResume();
		((CustomerListPresenter)presenter).loadCustomers();
	}
}
