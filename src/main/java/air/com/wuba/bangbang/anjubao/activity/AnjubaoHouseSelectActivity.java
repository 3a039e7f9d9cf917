/*
 * Lists the user's house posts so one can be picked for an order, with paged loading and a local
 * search by village name. HouseResourcesProxy loads page 1 in onCreate and the error retry, and
 * further pages on pull-up. onResponse replaces the lists with first-page results or appends later
 * pages. mPostArrayList keeps every loaded post, while mToDetailArrayList is what the adapter
 * shows after filtering. Picking a row copies its details into OrderDataPool, opens
 * AnjubaoOrderInfoAct and closes this screen.
 */
package air.com.wuba.bangbang.anjubao.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.anjubao.adapter.HouseResourceListAdapter;
import air.com.wuba.bangbang.anjubao.utils.OrderDataPool;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.house.model.vo.HousePostVo;
import air.com.wuba.bangbang.house.model.vo.HouseWorkbenchItemVo;
import air.com.wuba.bangbang.house.proxy.HouseResourcesProxy;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

public class AnjubaoHouseSelectActivity extends BaseActivity implements
		IMHeadBar.IOnBackClickListener, View.OnClickListener,
		PullToRefreshBase.OnRefreshListener<IMListView>, AdapterView.OnItemClickListener, TextWatcher,
		View.OnTouchListener {

	private IMHeadBar mHeadBar;
	private View mRoot;
	private IMTextView mSearchBg;
	private View mSearchLayout;
	private EditText mSearchText;
	private IMImageView mSearchDeleteBt;

	private PullToRefreshListView mListView;
	private HouseResourceListAdapter mAdapter;

	private HouseResourcesProxy mProxy;
	private IMRelativeLayout mTipsLayout;
	private IMLinearLayout mErrorLayout;

	private InputMethodManager mInputManager;

	private HouseWorkbenchItemVo mItemVo;

	/**
	 * Every post loaded so far. Search filters from this list and never changes it.
	 */
	private ArrayList<HousePostVo> mPostArrayList;// 数据采集
	/**
	 * The posts currently shown: either a copy of mPostArrayList or the subset matching the search
	 * text.
	 */
	private ArrayList<HousePostVo> mToDetailArrayList;// 逻辑处理
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.trace("ajb_order_list");
		mInputManager = (InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE);
		setContentView(R.layout.anjubao_house_select);
		mRoot = findViewById(R.id.anjubao_house_select_root);
		mHeadBar = (IMHeadBar) findViewById(R.id.anjubao_house_select_headbar);
		mSearchBg = (IMTextView) findViewById(R.id.anjubao_search_bg);
		mSearchLayout = findViewById(R.id.anjubao_search);
		mSearchText = (EditText) findViewById(R.id.anjubao_house_search_et);
		mSearchDeleteBt = (IMImageView) findViewById(R.id.anjubao_search_delete_bt);
		mSearchDeleteBt.setOnClickListener(this);
		mTipsLayout = (IMRelativeLayout) findViewById(R.id.resources_error_ll);
		mTipsLayout.setVisibility(View.GONE);
		mListView = (PullToRefreshListView) findViewById(R.id.house_resources_list);
		// The header is added as non-selectable, so tapping it produces no item selection.
		mListView
				.getRefreshableView()
				.addHeaderView(
						View.inflate(this,
								R.layout.anjubao_house_select_headview, null),
						null, false);
		mErrorLayout = (IMLinearLayout) findViewById(R.id.anjubao_select_house_error_layout);
		mErrorLayout.setOnClickListener(this);
		mRoot.setOnTouchListener(this);
		mHeadBar.setOnBackClickListener(this);
		mSearchBg.setOnClickListener(this);
		mSearchText.addTextChangedListener(this);
		mListView.setOnItemClickListener(this);
		mAdapter = new HouseResourceListAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(this);
		// Only pulling up at the end of the list triggers onRefresh, which loads the next page.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mToDetailArrayList = new ArrayList<HousePostVo>();
		mItemVo = new HouseWorkbenchItemVo();
		mProxy = new HouseResourcesProxy(getProxyCallbackHandler(), this,
				mItemVo);

		mPostArrayList = new ArrayList<HousePostVo>();

		initListData();
		// The watcher added above is still attached when searchCancel runs setText(""). That
		// triggers search(""), which shows the still-empty list before the watcher is removed.
		searchCancel();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
        if (mProxy != null){
            mProxy.destroy();   
        }
		super.onDestroy();
	}

	@Override
	protected void onResponse(ProxyEntity response) {
		String action = response.getAction();
		int code = response.getErrorCode();
		if ("air.com.wuba.bangbang.house.proxy.HouseResourcesProxy.action_get_post_list".equals(action)) {
			if (code == 0) {
				mErrorLayout.setVisibility(View.GONE);
				mPostArrayList.clear();
				// The old list is cleared and then replaced by the response's list, which later
				// pages append to.
				mPostArrayList = (ArrayList<HousePostVo>) response.getData();
				mToDetailArrayList.clear();
				mToDetailArrayList.addAll(mPostArrayList);

				// With no posts, the tips layout is shown and the adapter keeps its previous
				// contents.
				if (mToDetailArrayList.size() > 0) {
					mTipsLayout.setVisibility(View.GONE);
					mAdapter.notifyDataChange(mToDetailArrayList, false);
				} else {
					mTipsLayout.setVisibility(View.VISIBLE);
				}

			} else {
				mErrorLayout.setVisibility(View.VISIBLE);
			}

			// Both paths end the pull indicator and the busy state, whether the load succeeded or
			// failed.
			mListView.onRefreshComplete();
			setOnBusy(false);
		}
        else if ("air.com.wuba.bangbang.house.proxy.HouseResourcesProxy.action_get_post_list_more".equals(action)) {
			if (code == 0) {
				ArrayList<HousePostVo> list = (ArrayList<HousePostVo>) response.getData();
                // New posts go to both lists, and the adapter is given only the new page with
                // append set to true.
                mPostArrayList.addAll(list);
                mToDetailArrayList.addAll(list);
                mAdapter.notifyDataChange(list, true);
			} else {
				// Undoes the page increment made in onRefresh, so the next pull asks for the same
				// page again.
				mProxy.setPageIndex(mProxy.getPageIndex() - 1);
			}

			mListView.onRefreshComplete();			
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<IMListView> refreshView) {
		// The page index goes up before the request and is rolled back in onResponse if the request fails.
		mProxy.setPageIndex(mProxy.getPageIndex() + 1);
		// The third argument is true here and false for the page-1 loads in initListData and the
		// error retry.
		mProxy.getVipPostData("12", 1, true);
	}

	private void initListData() {

		setOnBusy(true);

		// Page 1 is set explicitly, so any earlier paging is reset before the first load.
		mProxy.setPageIndex(1);
		mProxy.getVipPostData("12", 1, false);

	}

	@Override
	public void onBackClick(View v) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (mToDetailArrayList != null) {
			// The post comes from the row view's tag instead of the position, so the header row's
			// offset does not matter. Rows without a tag are ignored.
			HousePostVo vo = (HousePostVo) view
					.getTag(R.integer.house_select_itemview_tag);
			if (vo != null) {
				Logger.trace("fcb_ajb_order_choose");
				// OrderDataPool is static shared state: the order screen reads the selected post
				// from these fields rather than from intent extras.
				OrderDataPool.infoid = vo.postInfoId;
				OrderDataPool.houseName = vo.villageName;
				OrderDataPool.hall = vo.houseType;
				OrderDataPool.price = vo.price;

				Intent in = new Intent(this, AnjubaoOrderInfoAct.class);
				startActivity(in);

				finishWithoutAnim();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.anjubao_search_bg:
			clickSearchEditText();
			break;
		case R.id.anjubao_search_delete_bt:
			mSearchText.setText("");
			break;
		case R.id.anjubao_select_house_error_layout:
			// The retry repeats initListData's first-page load after hiding the error view.
			mErrorLayout.setVisibility(View.GONE);
			setOnBusy(true);
			mProxy.setPageIndex(1);
			mProxy.getVipPostData("12", 1, false);
			break;
		default:
			break;
		}
	}

	/**
	 * 输入框获取焦点
	 */
	private void clickSearchEditText() {
		Logger.trace("fcb_ajb_order_search");
		mSearchBg.setVisibility(View.GONE);
		mSearchLayout.setVisibility(View.VISIBLE);
		// The watcher is re-attached because searchCancel removes it. The search background is
		// hidden after this, so a second click cannot add it twice before the next searchCancel.
		mSearchText.addTextChangedListener(this);
		mSearchText.setFocusable(true);
		mSearchText.setFocusableInTouchMode(true);
		mSearchText.requestFocus();
		mInputManager.showSoftInput(mSearchText, 0);
	}

	/**
	 * 输入框失去焦点
	 */
	private void searchCancel() {
		mSearchText.setText("");
		mSearchText.removeTextChangedListener(this);
		mSearchBg.setVisibility(View.VISIBLE);
		mSearchLayout.setVisibility(View.GONE);
		hideIMSoftKeyboard();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		search(s.toString());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.anjubao_house_select_root:
			searchCancel();
			break;
		default:
			break;
		}
		// Returning false leaves the touch unconsumed, so the root's normal handling still runs
		// after collapsing the search.
		return false;
	}

	private void search(String str) {
		// Empty text restores the full loaded list and the pull-to-load-more mode.
		if (TextUtils.isEmpty(str)) {
			mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			mToDetailArrayList.clear();
			mToDetailArrayList.addAll(mPostArrayList);
			mAdapter.notifyDataChange(mToDetailArrayList, false);
		} else {
			mToDetailArrayList.clear();
			for (int i = 0; i < mPostArrayList.size(); i++) {
				HousePostVo vo = mPostArrayList.get(i);
				String villageName = vo.villageName;
				// The match is a case-sensitive substring test. For example, "Park" matches "Green
				// Park" but not "park view".
				if (villageName.indexOf(str) != -1) {
					mToDetailArrayList.add(vo);
				}
			}
			mAdapter.notifyDataChange(mToDetailArrayList, false);
		}
	}
}
