/*
 * Lists call records loaded through a CustomerProxy, lets the user filter them by typed text, dial
 * a record, and open add-customer, customer-detail or contact-selection screens. onCreateView
 * finds the views, wires the listeners and starts an asynchronous load, whose result arrives in
 * onResponse, is kept in mList and is wrapped in a new CallRecordAdapter. Typed text filters mList
 * through the proxy and swaps the adapter's list, while clearing or cancelling the search brings
 * back the full records. The search view and AddCustomerView share one place on screen and are
 * swapped by 300 ms sliding animations.
 */
package air.com.wuba.bangbang.common.view.fragment;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.main.common.module.customermanagement.bean.ContactEntity;
import air.com.wuba.bangbang.common.model.config.CommonReportLogData;
import air.com.wuba.bangbang.common.proxy.CustomerProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.main.common.module.customermanagement.activity.AddCustomerActivity;
import air.com.wuba.bangbang.common.view.activity.CustomerDetailActivity;
import air.com.wuba.bangbang.main.common.module.customermanagement.activity.SelectContactActivity;
import air.com.wuba.bangbang.common.view.adapter.CallRecordAdapter;
import air.com.wuba.bangbang.common.view.component.AddCustomerView;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.IMSearchView;
import com.dortefen.bangbang.uicomponents.IMTextView;

import java.util.ArrayList;

public class CustomerCallRecordsFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Created in initializeData and used both to load records and to filter them, so
	 * searchCallRecord and the text listener depend on onCreateView having run first.
	 */
	private CustomerProxy mCallRecordsProxy;
	private CallRecordAdapter mCallRecordAdapter;
	private IMSearchView mIMSearchView;
	private AddCustomerView mAddCustomerView;
	private IMListView commrec_iv_records;
	private IMLinearLayout commrec_ll_errortip;
	private IMTextView commrecc_tv_errortip;

	/**
	 * Full unfiltered result of the last load; null before onResponse runs, and put back into the
	 * adapter when the query is emptied or the search is cancelled.
	 */
	private ArrayList<ContactEntity> mList;

	private ViewGroup commrec_ll_search_bg;
	private View mLayoutRoot;
	/**
	 * One instance handles list item clicks and is also handed to each new adapter for clicks on
	 * its card views.
	 */
	private AdapterClickListener mClickListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mLayoutRoot = inflater.inflate(R.layout.common_customer_call_records_fragment, container, false);
		// Views must be found before setListener uses them, and the listener must exist before
		// data loads, because onResponse passes mClickListener into the adapter.
		initializeView(mLayoutRoot);
		setListener();
		initializeData();
		return mLayoutRoot;
	}

	private void initializeData() {
		mCallRecordsProxy = new CustomerProxy(getProxyCallbackHandler(), getActivity());
		// Only starts the load; the records come back later through onResponse with the select
		// action.
		mCallRecordsProxy.selectCallRecords();

	}

	private void initializeView(View rootView) {
		mIMSearchView = (IMSearchView) rootView.findViewById(R.id.mSearchView);
		mAddCustomerView = (AddCustomerView) rootView.findViewById(R.id.mAddCustomerView);
		commrec_iv_records = (IMListView) rootView.findViewById(R.id.commrec_iv_records);
		commrec_ll_errortip = (IMLinearLayout) rootView.findViewById(R.id.commrec_ll_errortip);
		commrecc_tv_errortip = (IMTextView) rootView.findViewById(R.id.commrecc_tv_errortip);
		commrec_ll_search_bg = (ViewGroup) rootView.findViewById(R.id.commrec_ll_search_bg);
	}

	private void setListener() {
		mClickListener = new AdapterClickListener();
		commrec_iv_records.setOnItemClickListener(mClickListener);
		mIMSearchView.setSearchResultListener(mSearchRltListener);
		mAddCustomerView.setCustomerListener(mCutomerListener);
	}

	/**
	 * Slides AddCustomerView left by its own width, for example from 0 to -720 for a 720 px wide
	 * view; with fill off it would jump back, but onAnimationEnd makes it GONE and shows the
	 * search view instead.
	 */
	private void hideSendSmsLayout() {
		int width = mAddCustomerView.getWidth();
		TranslateAnimation translateAnimationOne = new TranslateAnimation(0, -width, 0, 0);
		translateAnimationOne.setRepeatCount(0);
		translateAnimationOne.setDuration(300);
		translateAnimationOne.setFillAfter(false);
		translateAnimationOne.setFillEnabled(false);
		translateAnimationOne.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mIMSearchView.setVisibility(View.VISIBLE);
				mIMSearchView.showSearchView();
				mAddCustomerView.setVisibility(View.GONE);
			}
		});
		mAddCustomerView.startAnimation(translateAnimationOne);
	}

	/**
	 * Slides AddCustomerView in from the left by the search view's width to offset 0; fillAfter
	 * keeps it at that final place, and on end the search view is dismissed.
	 */
	private void showSendSmsLayout() {
		int width = mIMSearchView.getWidth();
		TranslateAnimation translateAnimationOne = new TranslateAnimation(-width, 0, 0, 0);
		translateAnimationOne.setRepeatCount(0);
		translateAnimationOne.setDuration(300);
		translateAnimationOne.setFillAfter(true);
		translateAnimationOne.setFillEnabled(true);
		translateAnimationOne.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mIMSearchView.dismissSearchView(true);
				mAddCustomerView.setVisibility(View.VISIBLE);
			}
		});
		mAddCustomerView.startAnimation(translateAnimationOne);
	}


	@Override
    public void onStart() {
	    super.onStart();
    }

	@Override
	protected void onResponse(ProxyEntity entity) {
		final String action = entity.getAction();
		final Object data = entity.getData();
		// Only the call-record select result is handled; any other action is ignored.
		if (action.equals("air.com.wuba.bangbang.universal.proxy.CallRecordsProxy.SELECT_CALL_RECORD_RESULT")) {//查询通话记录
			// A null or empty result falls to the else branch, which shows the "no call record"
			// tip and disables sending SMS, since there is no record to send to.
			mList = (ArrayList<ContactEntity>) data;
			if(mList != null && mList.size() > 0) {
				// The adapter is rebuilt on every load, including the reload triggered when the
				// search text is cleared.
				mCallRecordAdapter = new CallRecordAdapter(mList, getActivity(), mClickListener);
				commrec_iv_records.setAdapter(mCallRecordAdapter);
				
				commrec_iv_records.setVisibility(View.VISIBLE);
				commrec_ll_errortip.setVisibility(View.GONE);
				mAddCustomerView.setSendSmsEnable(true);
			} else {
				commrec_ll_errortip.setVisibility(View.VISIBLE);
				commrecc_tv_errortip.setText(getIMResources()
		                .getString(R.string.common_no_call_record));
				commrec_iv_records.setVisibility(View.GONE);
				mAddCustomerView.setSendSmsEnable(false);
			}
	
		}
	}

	/**
	 * An empty query puts the full list back only if an adapter exists, meaning an earlier load
	 * returned records. A non-empty query is filtered by the proxy; if no adapter exists or the
	 * result is null, the screen is left unchanged.
	 */
	public void searchCallRecord(String str) {
		if (StringUtils.isNullOrEmpty(str)) {
			if (null != commrec_iv_records && null != mCallRecordAdapter) {
				mCallRecordAdapter.setList(mList);
				mCallRecordAdapter.notifyDataSetChanged();
			}
		}else{
			ArrayList<ContactEntity> result = mCallRecordsProxy.searchByNumberOrName(mList, str);
			if (null != result) {
				if (null!= mCallRecordAdapter) {
					mCallRecordAdapter.setList(result);
					mCallRecordAdapter.notifyDataSetChanged();
					if (result.size() > 0) {
						commrec_iv_records.setVisibility(View.VISIBLE);
						commrec_ll_errortip.setVisibility(View.GONE);
					} else {
						// An empty match hides the list and shows the "not found" tip. A later
						// non-empty match shows the list again and hides the tip.
						commrec_iv_records.setVisibility(View.GONE);
						commrec_ll_errortip.setVisibility(View.VISIBLE);
						commrecc_tv_errortip.setText(getResources()
				                .getString(R.string.common_call_record_not_found));
					}
				}
			}
			
		}
	}
	
	/**
	 * Restores the full list and hides the tip; does nothing until a load has produced both mList
	 * and the adapter.
	 */
	public void onCancelSearchRecord(){
		if (null != mList) {
			if (null != mCallRecordAdapter) {
				mCallRecordAdapter.setList(mList);
				mCallRecordAdapter.notifyDataSetChanged();
				commrec_iv_records.setVisibility(View.VISIBLE);
				commrec_ll_errortip.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Returns the live field itself, so callers get null before the first load.
	 */
	public ArrayList<ContactEntity> getCallRecordList(){
		return mList;
	}

	@Override
	public void onClick(View v) {
		// Only a click on the search background view is acted on, and it just hides that view.
		switch ((v.getId())) {
		case R.id.commrec_ll_search_bg:
			if (null != commrec_ll_search_bg) {
				commrec_ll_search_bg.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void update() {
		super.update();
		if(null != mIMSearchView){
			mIMSearchView.setVisibility(View.GONE);
		}
		if(null != mAddCustomerView){
			showSendSmsLayout();
		}
	}

	private class AdapterClickListener implements View.OnClickListener,
			AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Logger.trace(CommonReportLogData.CALL_CRM_TELPHONE);
			// The position indexes the adapter's current list, so while a filter is active the
			// filtered entry is the one dialed.
			ContactEntity callRecordEntity = (ContactEntity) mCallRecordAdapter.getItem(position);
			String phoneNumberString = callRecordEntity.getNumber();
			Logger.trace(CommonReportLogData.CALL_CRM_TELPHONE);
			Intent dialIntent = new Intent();
			dialIntent.setAction(Intent.ACTION_DIAL);
			// ACTION_DIAL opens the dialer with the number filled in and leaves placing the call
			// to the user.
			dialIntent.setData(Uri.parse("tel:" + phoneNumberString));
			startActivity(dialIntent);

		}

		@Override
		public void onClick(View v) {
			// Card views carry two tags: the keyed tag chooses between adding a customer and
			// showing details, and the default tag holds the ContactEntity sent as the extra.
			if (v.getTag(R.id.common_add_customer_layout).equals("addCustomerCard")) { // 添加客户
				Intent addCustomerIntent = new Intent(getActivity(),
						AddCustomerActivity.class);
				addCustomerIntent.putExtra("CALL_RECORD_ENTITY",
						(ContactEntity) v.getTag());
				startActivity(addCustomerIntent);
			}else if (v.getTag(R.id.common_add_customer_layout).equals("showInformation")) { // 显示客户信息
					Logger.trace(CommonReportLogData.USE_CRM_CUSTOMERCARDINFO_VIEW);
				Intent addCustomerIntent = new Intent(getActivity(),
						CustomerDetailActivity.class);
				addCustomerIntent.putExtra("CALL_RECORD_ENTITY",
						(ContactEntity) v.getTag());
				startActivity(addCustomerIntent);
			}
		}
	}

	private AddCustomerView.IAddCustomerListener mCutomerListener = new AddCustomerView.IAddCustomerListener() {

		@Override
		public void sendSms() {
			Intent sendSmsIntent = new Intent(getActivity(),
					SelectContactActivity.class);
			// FLAG 1 is sent together with mList, the full unfiltered records, whatever filter is
			// currently shown.
			sendSmsIntent.putExtra("FLAG", 1);
			sendSmsIntent.putExtra("CALL_RECORD_LIST", getCallRecordList());
			startActivity(sendSmsIntent);
		}

		@Override
		public void addCustomer() {
			Intent addCustomerIntent = new Intent(getActivity(),
					AddCustomerActivity.class);
			startActivity(addCustomerIntent);
		}

		@Override
		public void search() {
			// The search view is only slid in when there are loaded records to search.
			if (null != mList && mList.size() > 0) {
				hideSendSmsLayout();
			}
		}
	};
	private IMSearchView.ISearchListener mSearchRltListener = new IMSearchView.ISearchListener() {

		@Override
		public void onCancel() {
			// The full list is restored before the sliding animation brings back the add-customer
			// bar.
			onCancelSearchRecord();
			showSendSmsLayout();
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Acts on non-empty text or on any edit at a nonzero start or with deleted characters,
			// and skips an empty, unchanged state. For example deleting the last character "a"
			// gives s "", start 0, before 1, so the tip is hidden and records are reloaded through
			// the proxy instead of being restored from mList.
			if (!TextUtils.isEmpty(s) || start != 0 || before != 0) {
        		if ("".equals(s.toString())) {
					commrec_ll_errortip.setVisibility(View.GONE);
        			mCallRecordsProxy.selectCallRecords();
        		} else {
        			searchCallRecord(s.toString());
        		}
        	}
		}
	};
}
