/*
 * Search screen for car listings that pages results from CarSearchProxy into a pull-up list.
 * Typing shows a button labelled with the query, and tapping it clears old results and requests
 * page 1. Pulling up at the list's end requests the next page. onResponse hands each result to
 * disposeCarSearch, which builds the adapter for a first page or appends to it for later pages.
 * Clearing the text resets paging and empties the list, and onDestroy releases the proxy.
 */
package air.com.wuba.bangbang.car.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.car.adapter.CarShowingAdapter;
import air.com.wuba.bangbang.car.model.vo.CarDataVO;
import air.com.wuba.bangbang.common.proxy.CarSearchProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMSearchView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;
import com.dortefen.bangbang.uicomponents.utils.InputTools;

import java.util.ArrayList;

/**
 * 车帮帮搜索页
 */
public class CarSearchActivity extends BaseActivity implements
		IMSearchView.ISearchListener, PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {
	private CarSearchProxy mSearchProxy;
	private IMSearchView mPostSearchSV;
	private IMButton mPostSearchBT;
	private PullToRefreshListView mPostSearchPullLV;
	private IMImageView lineIV;
	private IMTextView errorTV;
	private String searchText;
	private String type;
	private CarShowingAdapter mCarAdapter;
	private ArrayList<CarDataVO> mCarDataVOs;
	private static int cateId = 29;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Data comes before the view so the proxy and the "type" extra exist before any listener
		// can fire a search.
		initializeData();
		initializeView();
		setListener();
	}

	private void setListener() {
		mPostSearchSV.setSearchResultListener(this);
		mPostSearchBT.setOnClickListener(this);
		mPostSearchPullLV.setOnRefreshListener(this);
		mPostSearchPullLV.setOnItemClickListener(this);
	}

	private void initializeData() {
		mSearchProxy = new CarSearchProxy(getProxyCallbackHandler(), this);
		type = getIntent().getStringExtra("type");
	}

	private void initializeView() {
		setContentView(R.layout.activity_comm_search);
		mPostSearchSV = (IMSearchView) findViewById(R.id.mPostSearchSV);
		mPostSearchSV.showSearchView();
		mPostSearchBT = (IMButton) findViewById(R.id.mPostSearchBT);
		mPostSearchPullLV = (PullToRefreshListView) findViewById(R.id.mPostSearchPullLV);
		// Only pulling from the list's end loads data, so onPullUpToRefresh does the paging and
		// onPullDownToRefresh stays empty.
		mPostSearchPullLV.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// 下拉方向
		lineIV = (IMImageView) findViewById(R.id.lineIV);
		errorTV = (IMTextView) findViewById(R.id.errorTV);
	}

	@Override
	public void onCancel() {
		mPostSearchBT.setVisibility(View.GONE);
		lineIV.setVisibility(View.GONE);
		finish();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		searchText = s.toString();
		// A non-empty query only relabels the button; no request goes out until it is tapped.
		if (!StringUtils.isNullOrEmpty(searchText)) {
			mPostSearchBT.setVisibility(View.VISIBLE);
			lineIV.setVisibility(View.VISIBLE);
			mPostSearchBT.setText("搜索：\"" + searchText + "\"");
		} else {
			mPostSearchBT.setVisibility(View.GONE);
			lineIV.setVisibility(View.GONE);
			showErrorTip(true);
			// An empty query resets the proxy's paging and shows the error tip instead of the
			// list.
			mSearchProxy.resetPageSie();
			if (mCarAdapter != null) {
				mCarAdapter.setList(new ArrayList<CarDataVO>());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mPostSearchBT:
			// Nulling mCarDataVOs makes the next response build a fresh adapter in
			// disposeCarSearch rather than append to the old results.
			if (mCarDataVOs != null) {
				mCarDataVOs = null;
			}
			if (mCarAdapter != null) {
				mCarAdapter.clearData();
			}
			// A new search always starts from page 1, whatever page the previous query reached.
			mSearchProxy.mSearchPageNum = 1;
			doSearchPost();
			InputTools.hideKeyboard(mPostSearchSV);
			break;
		default:
			break;
		}
	}

	/**
	 * 根据搜索词执行网络搜索
	 */
	private void doSearchPost() {
		// An empty query sends nothing, including from a pull-up.
		if (!StringUtils.isNullOrEmpty(searchText)) {
			mSearchProxy.doSearchPost(searchText, type,
					CarSearchProxy.mSearchPageSize);
		}
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		super.onResponse(entity);
		if (entity.getAction().equals("CarSearchProxy.ACTION_CAR_SEARCH")) {
			// The refresh spinner is stopped before the data is handled, so it stops on error
			// results too.
			mPostSearchPullLV.onRefreshComplete();
			disposeCarSearch(entity);
		}
	}

	/**
	 * 处理车帮帮搜索网络请求的结果
	 * 
	 * @param e
	 */
	private void disposeCarSearch(ProxyEntity e) {
		if (e.getErrorCode() == 0 && e.getData() != null) {
			ArrayList<CarDataVO> postVos = (ArrayList<CarDataVO>) e.getData();
			// Trace: a search gets page 1 while mCarDataVOs is null, so the second branch creates
			// the adapter. A pull-up then fetches page 2, and because both fields are now set,
			// that page is appended.
			if (mCarDataVOs != null && mCarAdapter != null) {
				mCarAdapter.appendList((ArrayList<CarDataVO>) e.getData());
			} else if (postVos != null && postVos.size() > 0) {
				showErrorTip(false);
				mCarDataVOs = (ArrayList<CarDataVO>) e.getData();
				mCarAdapter = new CarShowingAdapter(this, mCarDataVOs);
				mPostSearchPullLV.setAdapter(mCarAdapter);
			} else {
				// A successful but empty first page shows the error tip instead of an empty list.
				showErrorTip(true);
			}
		} else {
			showErrorTip(true);
		}
	}

	/**
	 * 展示列表或者错误提示
	 * 
	 * @param isShow
	 */
	private void showErrorTip(boolean isShow) {
		if (isShow) {
			errorTV.setVisibility(View.VISIBLE);
			mPostSearchPullLV.setVisibility(View.GONE);
		} else {
			errorTV.setVisibility(View.GONE);
			mPostSearchPullLV.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// The page number is raised before the request, so it already names the page being asked
		// for.
		mSearchProxy.mSearchPageNum += 1;
		doSearchPost();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions are shifted by one, so position 1 reads index 0 of mCarDataVOs.
		CarDataVO vo = mCarDataVOs.get(position - 1);
		if (vo != null) {
			Intent intent = new Intent(this, CarDetailActivity.class);
			intent.putExtra("vo", vo);
			startActivity(intent);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mSearchProxy.destroy();
	}
}
