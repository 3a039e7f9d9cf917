/*
 * Shows the agent's customer list for new houses, loaded page by page through
 * NewHouseMyCustomerProxy, with a search box that asks the server for matches. onCreateView builds
 * the views and requests page 1. onResponse then picks a branch by the action string: it replaces
 * the list, appends a page, shows search results or reloads everything. The static
 * NewHouseMyCustomerProxy.pageCount is the page number sent with the next load, and it is shared
 * across these methods. Search mode starts with a tap on the edit box and ends through the cancel
 * button, the mask or reRreshListView.
 */
package air.com.wuba.bangbang.house.newhouse.fragment;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.imtips.IMTipsTools;
import air.com.wuba.bangbang.common.model.config.ResultCode;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.fragment.BaseFragment;
import air.com.wuba.bangbang.house.model.vo.HouseMyCustomerVo;
import air.com.wuba.bangbang.house.newhouse.activity.NewHouseMyCustomerDetailActivity;
import air.com.wuba.bangbang.house.newhouse.adapter.HouseMyCustomerAdapter;
import air.com.wuba.bangbang.house.newhouse.proxy.NewHouseMyCustomerProxy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMEditText;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.IMView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 新房展示在底部 --我的客户---界面
 * **/
public class HouseMyCustomerFragement extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener<IMListView>, IMHeadBar.IOnBackClickListener,View.OnTouchListener {
	private View view;
	private PullToRefreshListView mlistView;// 下拉View
	private IMEditText mEditText;// 搜索栏
	private NewHouseMyCustomerProxy newHouseMyCustomerProxy;// proxy
	private HouseMyCustomerAdapter mAdapter;
	private IMView mViewMask;// 透明层
	private List<HouseMyCustomerVo> mData;
	/**
	 * Holds the last search result; it is set to null when the search text is cleared, so item
	 * clicks fall back to mData.
	 */
	private List<HouseMyCustomerVo> mSearchData;
	private IMHeadBar mHeadBar;
	private IMButton mButton;
	/**
	 * Page size, sent as a string with every request.
	 */
	public static final String onceCount = "15";// 每页请求数据的条数

	/**
	 * EditText监听器
	 */
	private TextWatcher textChangeListener = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			Logger.d(getTag(), "beforetextchange");
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			Logger.d(getTag(), "ontextchange");
			// Hides the mask as soon as any text is typed, so the results underneath can be
			// tapped.
			if (s.toString().length() != 0) {
				mViewMask.setVisibility(View.GONE);
			}
		}

		public void afterTextChanged(Editable s) {
			Logger.d(getTag(), "aftertextchange");
			Log.d(getTag(), s.toString());
			// Empty or whitespace-only text leaves search: the full mData list is shown again,
			// with the no-customer tip if it is empty.
			if (s.toString().trim().equals("")) {
				if (mData.size() > 0) {
					IMTipsTools.getInstance().showTips(false);
				} else {
					IMTipsTools.getInstance().setText(
							R.string.house_new_house_no_customer_tip);
					IMTipsTools.getInstance().showTips(true);
				}
				mSearchData = null;
				mAdapter.setData(mData);
			} else {
				// Every text change sends its own page-1 search with the untrimmed text; the
				// results come back in onResponse under the search action.
				newHouseMyCustomerProxy.getMyCustomerList("1", onceCount,
						s.toString().toString());
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	// 绘制页面
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.house_my_customer_fragment, container,
				false);
		View root = view.findViewById(R.id.new_house_customer_root);
		// A touch on the root hides the soft keyboard through onTouch.
		root.setOnTouchListener(this);
		mViewMask = (IMView) view
				.findViewById(R.id.house_new_house_my_customer_mask);
		// Taps on the mask, the cancel button and the edit box are all handled in onClick by view
		// id.
		mViewMask.setOnClickListener(this);
		mHeadBar=(IMHeadBar) view.findViewById(R.id.new_house_my_customer_header);
		mHeadBar.setOnBackClickListener(this);

		mButton = (IMButton) view.findViewById(R.id.house_new_house_search_cancel_bt);// 取消
		mButton.setOnClickListener(this);
		mlistView = (PullToRefreshListView) view
				.findViewById(R.id.house_new_house_my_customer_list);
		mlistView.setOnTouchListener(this);
		mData = new ArrayList<HouseMyCustomerVo>();
		mAdapter = new HouseMyCustomerAdapter(getActivity(), mData);
		mEditText = (IMEditText) view
				.findViewById(R.id.house_new_house_search_edit);// 搜索栏
		// 设置输入框为聚焦
		mEditText.setFocusable(true);
		// Touch alone does not give the box focus, so a tap arrives as a click that onClick turns
		// into search mode.
		mEditText.setFocusableInTouchMode(false);
		mEditText.setOnClickListener(this);
		mEditText.setCursorVisible(false);
		mEditText.addTextChangedListener(textChangeListener);
		mlistView.setAdapter(mAdapter);
		// Only a pull up from the bottom of the list reaches onRefresh, which loads the next page.
		mlistView.setMode(com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase.Mode.PULL_FROM_END);
		mlistView.setOnRefreshListener(this);
		mlistView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 客户详情页面
						Logger.trace("house_new_house_my_customer_see_detail");
						// The first data row comes in as position 1, so one is subtracted:
						// position 1 becomes index 0.
						int pos = position - 1;
						List<HouseMyCustomerVo> l = mData;
						// A value of 0 is View.VISIBLE. While the cancel button shows and search
						// results exist, clicks read mSearchData; otherwise they read mData.
						if (mButton.getVisibility() == 0 && mSearchData != null) {
							l = mSearchData;
						}
						String customerid = l.get(pos).getCustomerid();
						String username = l.get(pos).getUserName();
						String tel = l.get(pos).getUserTel();
						String housename = l.get(pos).getBuildName();
						String safeTime = l.get(pos).getSavetime();
						String dataCount = l.get(pos).getDataCount();
						String invalidreason = l.get(pos).getInvalidreason();
						Intent it = new Intent();
						it.putExtra("username", username);
						it.putExtra("customerid", customerid);
						it.putExtra("tel", tel);
						it.putExtra("housename", housename);
						it.putExtra("safeTime", safeTime);
						it.putExtra("dataCount", dataCount);
						it.putExtra("invalidreason", invalidreason);

						it.setClass(getActivity(),
								NewHouseMyCustomerDetailActivity.class);
						startActivity(it);
					}

				});
		newHouseMyCustomerProxy = new NewHouseMyCustomerProxy(
				getProxyCallbackHandler());
		// The first load asks for page 1 with no keyword; the busy state stays on until onResponse
		// clears it.
		newHouseMyCustomerProxy.getMyCustomerList("1", onceCount, null);
		setOnBusy(true);
		// Resetting pageCount to 1 makes onResponse treat the first reply as the first page and
		// replace the list.
		NewHouseMyCustomerProxy.pageCount = 1;
		IMTipsTools.getInstance().setAnotherLayout(
				R.id.house_new_house_my_customer_list, view);
		return view;
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	/**
	 * Reloads from page 1 and leaves search mode. The final setText("") fires afterTextChanged,
	 * which nulls mSearchData and shows mData again.
	 */
	public void reRreshListView() {
		if (mData != null && mData.size() > 0) {

		}
		setOnBusy(true);
		NewHouseMyCustomerProxy.pageCount = 1;
		newHouseMyCustomerProxy.getMyCustomerList(String
				.valueOf(NewHouseMyCustomerProxy.pageCount), onceCount,
				null);
		mEditText.setCursorVisible(false);
		mViewMask.setVisibility(View.GONE);
		mButton.setVisibility(View.GONE);
		mlistView.setMode(com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase.Mode.PULL_FROM_END);
		mEditText.setText("");
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onResponse(ProxyEntity entity) {
		// Every reply, good or failed, clears the busy state, hides the tips and stops the pull
		// animation.
		setOnBusy(false);
		IMTipsTools.getInstance().showTips(false);
		String action = entity.getAction();
		Logger.d(getTag(), action);
		mlistView.onRefreshComplete();
		// Any nonzero error code shows one generic alert and leaves the shown data as it is.
		if (entity.getErrorCode() != 0) {
			Crouton.makeText(getActivity(),
					ResultCode.getError(800002),
					Style.ALERT).show();
		} else {
			Logger.d(getTag(), "code:" + entity.getErrorCode(), action);
			if ("GET_NEW_HOUSE_MY_CUSTOMER_LIST_SUCCESS_ACTION"
					.equals(action)) {
				// A first-page reply is applied only while pageCount is 1. pageCount moves on only
				// when rows arrive: 15 rows set it to 2, so the next pull asks for page "2". An
				// empty reply leaves it at 1.
				if (NewHouseMyCustomerProxy.pageCount == 1) {
					// The adapter is given the same list object that mData now holds.
					mData = (ArrayList<HouseMyCustomerVo>) entity.getData();
					mAdapter.setData(mData);
					if (mData.size() == 0) {
						IMTipsTools.getInstance().setText(
								R.string.house_new_house_no_customer_tip);
						IMTipsTools.getInstance().showTips(true);
					} else {
						NewHouseMyCustomerProxy.pageCount++;
					}

					Logger.d(getTag(), mData.size());
				}

			} else if ("GET_NEW_HOUSE_MY_CUSTOMER_LIST_SUCCESS_ACTION_MORE"
					.equals(action)) {// 上拉加载
				ArrayList<HouseMyCustomerVo> list = (ArrayList<HouseMyCustomerVo>) entity
						.getData();
				// Each later page is appended and pageCount goes up by one. After pages 1 and 2,
				// the next pull asks for page 3.
				mData.addAll(list);
				mAdapter.setData(mData);
				NewHouseMyCustomerProxy.pageCount++;
			} else if ("GET_NEW_HOUSE_MY_CUSTOMER_LIST_SEARCH_SUCCESS_ACTION"
					.equals(action)) {
				// Search results go only to the adapter, so mData stays whole and cancel can bring
				// it back.
				mSearchData = (ArrayList<HouseMyCustomerVo>) entity.getData();
				mAdapter.setData(mSearchData);
				if (mSearchData.size() == 0) {
					IMTipsTools.getInstance().setText(
							R.string.house_new_house_no_customer_search_tip);
					IMTipsTools.getInstance().showTips(true);
				}
			} else if ("GET_NEW_HOUSE_MY_CUSTOMER_LIST_REFRESH_ACTION"
					.equals(action)) {
				reRreshListView();
			}

		}

	}

	// 请求数据刷新
	@Override
	public void onRefresh(PullToRefreshBase<IMListView> refreshView) {

		// Only a pull at the footer loads more; other refresh directions do nothing here.
		if (refreshView.isFooterShown()) {
			initData();

		}
	}

	/**
	 * 加载更多初始化方法
	 * */
	private void initData() {
		// More pages are requested only when some data is already loaded. Otherwise the refresh
		// indicator is stopped at once, because no reply will come to stop it.
		if (mData != null && mData.size() > 0) {
			newHouseMyCustomerProxy.getMyCustomerList(
					Integer.toString(NewHouseMyCustomerProxy.pageCount),
					onceCount, null);

		} else {
			mlistView.onRefreshComplete();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Enters search mode: shows the cancel button, turns off pulling, shows the mask, then
		// focuses the box and opens the keyboard.
		case R.id.house_new_house_search_edit:// 点击编辑框
			Logger.d(getTag(), "onsearch click");
			mButton.setVisibility(View.VISIBLE);
			mlistView
					.setMode(com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase.Mode.DISABLED);
			mViewMask.setVisibility(View.VISIBLE);
			mEditText.requestFocus();
			mEditText.requestFocusFromTouch();
			mEditText
					.setCursorVisible(true);
			InputMethodManager inputManager = (InputMethodManager) mEditText
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(mEditText, 0);
			Logger.trace("house_new_house_my_customer_list_search_click");
			break;
		// Leaves search mode and puts the full list back. Clearing the text also runs
		// afterTextChanged.
		case R.id.house_new_house_search_cancel_bt:// 点击取消按钮
			mViewMask.setVisibility(View.GONE);
			mlistView.setEnabled(true);
			mButton.setVisibility(View.GONE);
			mlistView.setMode(com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase.Mode.PULL_FROM_END);
			mEditText.setText("");
			mEditText.setCursorVisible(false);
			hideSoftKeyboard();
			if (mData != null) {
				mAdapter.setData(mData);
				if (mData.size() == 0) {
					IMTipsTools.getInstance().setText(
							R.string.house_new_house_no_customer_tip);
					IMTipsTools.getInstance().showTips(true);
				}
			}
			break;
		// Leaves search mode like cancel, but relies on the text watcher to put mData back in the
		// adapter.
		case R.id.house_new_house_my_customer_mask://点击透明层
			mViewMask.setVisibility(View.GONE);
			mlistView.setEnabled(true);
			mButton.setVisibility(View.GONE);
			mlistView.setMode(com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase.Mode.PULL_FROM_END);
			mEditText.setText("");
			mEditText.setCursorVisible(false);
			hideSoftKeyboard();
			break;
		}

	}

	private void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when the input method is active and a focused view exists
		// whose window token can be passed.
		if (imm.isActive()) {
			View focusView = getActivity().getCurrentFocus();
			if (focusView != null)
				imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
		}
	}

	@Override
	public void onDestroy() {
		// The proxy is destroyed only if it exists, since onCreateView may never have created it.
		if (newHouseMyCustomerProxy != null) {
			newHouseMyCustomerProxy.destroy();
		}
		Logger.d(getTag(), "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onBackClick(View view) {
		getActivity().finish();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.new_house_customer_root:
			hideSoftKeyboard();
			break;

		default:
			break;
		}
		// Returns false so the touch is not used up here, and the list still scrolls and takes
		// clicks.
		return false;
	}

}
