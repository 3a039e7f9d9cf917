/*
 * Searches house posts for one workbench item and lists the results page by page. Typing updates
 * searchText and shows a search button. Pressing the button resets to page 1 and sends a request
 * through HouseSearchProxy. The reply arrives in onResponse, where disposeHouseSearch either
 * builds a new adapter or appends to the existing one. Pulling up at the list end fetches the next
 * page the same way. Tapping a row opens HouseDetailActivity for a result, and a deleted post
 * returned from it is removed from the shared mHouseEntities list.
 */
package air.com.wuba.bangbang.house.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.house.adapter.HouseResourcesAdapter;
import air.com.wuba.bangbang.house.model.vo.HousePostVo;
import air.com.wuba.bangbang.house.model.vo.HouseWorkbenchItemVo;
import air.com.wuba.bangbang.house.proxy.HouseSearchProxy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMSearchView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;
import com.dortefen.bangbang.uicomponents.utils.InputTools;

import java.util.ArrayList;

public class HouseSearchActivity extends BaseActivity implements
		IMSearchView.ISearchListener, PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {

	private IMSearchView mPostSearchSV;// 搜索控件

	private IMButton mPostSearchBT;// 搜索触发按钮

	private PullToRefreshListView mPostSearchPullLV;// 搜索结果列表

	private HouseResourcesAdapter mHouseAdapter;// 贴子列表适配器

	private HouseSearchProxy mSearchProxy;
	/**
	 * Read from the "houseItem" extra; its dispcate id scopes every search, and it is also passed
	 * to the adapter and to the detail screen.
	 */
	private HouseWorkbenchItemVo mHouseItem;
	/**
	 * Null means the next successful reply starts a fresh adapter; non-null means later replies
	 * are appended as further pages.
	 */
	private ArrayList<HousePostVo> mHouseEntities;

	/**
	 * Defaults to -1 when the extra is absent; onItemClick compares it against string resource ids
	 * to pick a product id.
	 */
	private int mSearchType;// 搜索类型
	private int mListType;// 列表类型
	private String searchText;
	private IMTextView errorTV;
	private IMImageView lineIV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Data is read before the views are bound, and the views must be bound before setListener
		// attaches listeners to them.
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
		mSearchProxy = new HouseSearchProxy(getProxyCallbackHandler(), this);
		Intent intent = getIntent();
		mHouseItem = (HouseWorkbenchItemVo) intent
				.getSerializableExtra("houseItem");
		mSearchType = intent.getIntExtra("searchType", -1);
		mListType = intent.getIntExtra("listType", -1);
		Logger.d("houseitem", "houst1-----------=" + mHouseItem);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initializeView() {
		setContentView(R.layout.activity_comm_search);

		mPostSearchSV = (IMSearchView) findViewById(R.id.mPostSearchSV);
		mPostSearchSV.showSearchView();

		mPostSearchBT = ((IMButton) findViewById(R.id.mPostSearchBT));
		lineIV = ((IMImageView) findViewById(R.id.lineIV));

		mPostSearchPullLV = ((PullToRefreshListView) findViewById(R.id.mPostSearchPullLV));
		mPostSearchPullLV.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		errorTV = ((IMTextView) findViewById(R.id.errorTV));
	}

	@Override
	public void onCancel() {
		mPostSearchBT.setVisibility(View.GONE);
		lineIV.setVisibility(View.GONE);
		finish();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		this.searchText = s.toString();
		if (!StringUtils.isNullOrEmpty(this.searchText)) {
			mPostSearchBT.setVisibility(View.VISIBLE);
			lineIV.setVisibility(View.VISIBLE);
			mPostSearchBT.setText("搜索：\"" + searchText + "\"");
		} else {
			// Clearing the text resets the proxy's paging, shows the error tip and empties any
			// adapter, so results from the old query do not stay on screen.
			mSearchProxy.resetPageSie();
			mPostSearchBT.setVisibility(View.GONE);
			lineIV.setVisibility(View.GONE);
			showErrorTip(true);
			if (mHouseAdapter != null) {
				mHouseAdapter.setmArrayList(new ArrayList<HousePostVo>());
				mHouseAdapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mPostSearchBT:
			// Dropping the entity list makes disposeHouseSearch build a new adapter instead of
			// appending to the previous query's results.
			if (mHouseEntities != null) {
				mHouseEntities = null;
			}
			mSearchProxy.mSearchPageNum = 1;
			doSearchPost();
			InputTools.hideKeyboard(mPostSearchSV);
			break;
		default:
			break;
		}
	}

	private void doSearchPost() {
		// 搜索帖子
		if (!StringUtils.isNullOrEmpty(this.searchText)) {

			// Nothing is sent for empty text; otherwise the page number kept in the proxy decides
			// which page is fetched.
			mSearchProxy.doSearchPost(mHouseItem.getDispcateId(),
					this.searchText, mSearchType,
					HouseSearchProxy.mSearchPageSize);

		}

	}

	protected void onResponse(ProxyEntity entity) {
		super.onResponse(entity);
		if (entity.getAction().equals(
				"HouseSearchProxy.ACTION_HOUSE_SEARCH")) {
			// The refresh indicator is stopped before the data is handled, for the first page and
			// for later pages alike.
			mPostSearchPullLV.onRefreshComplete();
			disposeHouseSearch(entity);
		}
	}

	private void disposeHouseSearch(ProxyEntity entity) {
		if (entity.getErrorCode() == 0 && entity.getData() != null) {
			ArrayList<HousePostVo> housePostVos = (ArrayList<HousePostVo>) entity
					.getData();

			// An existing list and adapter mean this reply is a later page, so its rows are
			// appended even when the page is empty.
			if (mHouseEntities != null && mHouseAdapter != null) {
				mHouseAdapter.addmArrayList((ArrayList<HousePostVo>) entity
						.getData());
				mHouseAdapter.notifyDataSetChanged();

			} else {

				// For a first page, an empty result shows the error tip instead of the list.
				if (housePostVos != null && housePostVos.size() > 0) {
					showErrorTip(false);
					mHouseEntities = housePostVos;
					mHouseAdapter = new HouseResourcesAdapter(this,
							mHouseEntities, null, mListType);
					mHouseAdapter.setmWorkbenchItemVo(mHouseItem);
					mPostSearchPullLV.setAdapter(mHouseAdapter);
				} else {
					showErrorTip(true);
				}

			}

		} else {
			showErrorTip(true);
		}
	}

	private void showErrorTip(boolean flag) {
		if (flag) {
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
		// Pull-up only adds one to the page number; the query text and search type stay as they
		// were.
		mSearchProxy.mSearchPageNum++;

		doSearchPost();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, HouseDetailActivity.class);
		// position - 1 maps the clicked row to the entity list; for example, position 1 reads
		// element 0.
		HousePostVo vo = mHouseEntities.get(position - 1);
		intent.putExtra("vo", vo);
		intent.putExtra("HouseWorkbenchItemVo", mHouseItem);

		// The free tab maps to 100303 and the sincerity tab to 100302; the inventory, priority and
		// spread tabs, like any unmatched type, keep 100301.
		int productId = 100301;
		if (mSearchType == R.string.house_inventory_tab_title) {
			productId = 100301;
		} else if (mSearchType == R.string.house_priority_tab_title) {
			productId = 100301;
		} else if (mSearchType == R.string.house_free_tab_title) {
			productId = 100303;
		} else if (mSearchType == R.string.house_sincerity_tab_title) {
			productId = 100302;
		} else if (mSearchType == R.string.house_spread_tab_title) {
			productId = 100301;
		}

		vo.productId = productId;
		startActivityForResult(intent, 1);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mSearchProxy.destroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the detail screen started in onItemClick.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			Crouton.makeText(this, data.getStringExtra("info"), Style.CONFIRM)
					.show();
			HousePostVo delVo = (HousePostVo) data
					.getSerializableExtra("delVo");
			if (delVo != null) {

				// Only the first entity whose postInfoId equals the deleted one is removed; the
				// adapter is then given the updated list.
				int len = mHouseEntities.size();
				for (int i = 0; i < len; i++) {
					if (delVo.postInfoId == mHouseEntities.get(i).postInfoId) {

						mHouseEntities.remove(i);
						break;
					}
				}
				mHouseAdapter.setmArrayList(mHouseEntities);
				mHouseAdapter.notifyDataSetChanged();

			}
		}
	}

}
