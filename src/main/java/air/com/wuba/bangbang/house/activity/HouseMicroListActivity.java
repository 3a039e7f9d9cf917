/*
 * Pages through the user's micro property listings in a pull-to-refresh list and opens the detail
 * screen for a tapped row. Requests go through HouseMicroProxy, and the results come back through
 * onResponse to handleMicroHouse. On the first non-empty result it builds the adapter; after that
 * it replaces the data following a pull down or appends it following a pull up. mDownPageIndex is
 * post-incremented at each request, so it then holds the next page to ask for, and mIsDownOrUp
 * records which gesture started the request. An empty first result swaps the list for an error
 * view whose button opens posting.
 */
package air.com.wuba.bangbang.house.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.proxy.ProxyFactory;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.house.adapter.HouseMicroAdapter;
import air.com.wuba.bangbang.house.model.vo.HouseMicroVo;
import air.com.wuba.bangbang.house.proxy.HouseMicroProxy;
import air.com.wuba.bangbang.post.PostProxy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

public class HouseMicroListActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2 {

	private Context mCtx;

	private IMHeadBar mHouseMicroHB;

	private PullToRefreshListView mHouseListV; // 显示
	private HouseMicroProxy mHouseMicroProxy; // 业务逻辑处理

	private ArrayList<HouseMicroVo> mHouseMicroVos; // 现在的数据

	private HouseMicroAdapter mMicroAdapter;

	/**
	 * Next page to request, starting at 1. For example, after the initial load it is 2; a pull up
	 * asks for page 2 and leaves 3; a pull down resets it and leaves 2.
	 */
	private int mDownPageIndex = 1; // 下拉页页索引
	/**
	 * Rows per page, passed with every list request.
	 */
	private final int DOWN_PAGE_SIZE = 30;
	/**
	 * True after a pull down (replace data), false after a pull up (append). handleMicroHouse
	 * reads it once a list already exists, and on failure to step the page index back.
	 */
	private boolean mIsDownOrUp = true; // 是否下拉或者上拉

	/**
	 * Error layout shown instead of the list when the first load returns no rows; it holds the
	 * publish button.
	 */
	private View errView;
	private Button mHouseMicroPublicBT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mCtx = this;

		initializeView();

		initializeData();

		setListener();
	}

	private void setListener() {
		// BOTH enables pull down, which reloads from page 1, and pull up, which loads the next
		// page; they are routed to the two OnRefreshListener2 callbacks below.
		mHouseListV.setMode(PullToRefreshBase.Mode.BOTH);
		mHouseListV.setOnRefreshListener(this);

		// Clicks reach onClick below, which handles only this button's id.
		mHouseMicroPublicBT.setOnClickListener(this);

		mHouseListV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Logger.trace("hos_mic_item_info_click");
				
				// 点击进入详情页面
				HouseMicroVo houseMicroVo = mHouseMicroVos.get(position - 1);

				Intent intent = new Intent(mCtx, HouseMicroDetailActivity.class);
				intent.putExtra(HouseMicroDetailActivity.KEY_MICRO_HOUSE,
						houseMicroVo);
				startActivity(intent);
			}
		});
	}

	private void initializeView() {
		setContentView(R.layout.house_activity_micro);

		mHouseMicroHB = (IMHeadBar) findViewById(R.id.mHouseMicroHB);
		mHouseMicroHB.enableDefaultBackEvent(this);
		mHouseMicroHB.setBackButtonText("我");

		mHouseListV = (PullToRefreshListView) findViewById(R.id.mHouseListV);
		errView = findViewById(R.id.error_tip);
		errView.setVisibility(View.GONE);

		mHouseMicroPublicBT = (Button) errView
				.findViewById(R.id.mHouseMicroPublicBT);
	}

	private void initializeData() {
		mHouseMicroProxy = ProxyFactory.createProxy(HouseMicroProxy.class,
				getProxyCallbackHandler(), this);
		// Requests page 1 and leaves mDownPageIndex at 2.
		mHouseMicroProxy.getMicroHouseList(mDownPageIndex++, DOWN_PAGE_SIZE);
		setOnBusy(true);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		setOnBusy(true);
		mIsDownOrUp = true;
		// Resetting to 1 means the post-increment below requests page 1 and leaves 2 for the next
		// pull up.
		mDownPageIndex = 1;
		mHouseMicroProxy.getMicroHouseList(mDownPageIndex++, DOWN_PAGE_SIZE);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		setOnBusy(true);
		mIsDownOrUp = false;
		// Requests the stored next page; handleMicroHouse appends these rows because mIsDownOrUp
		// is now false.
		mHouseMicroProxy.getMicroHouseList(mDownPageIndex++, DOWN_PAGE_SIZE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mHouseMicroPublicBT: {
			
			Logger.trace("hos_mic_post_button_click");
			
			PostProxy proxy = new PostProxy(this);
			proxy.open();

			break;
		}
		}
	}

	@Override
	protected void onResponse(ProxyEntity proxyEntity) {
		String action = proxyEntity.getAction();

		// Only the list action is handled; any other response is ignored.
		if ("HouseMicroProxy.action_get_microhouse_list".equals(action)) {
			handleMicroHouse(proxyEntity);
		}
	}

	private void handleMicroHouse(ProxyEntity proxyEntity) {
		// The busy state and the refresh spinner are cleared first, whether the request succeeded
		// or failed.
		setOnBusy(false);
		mHouseListV.onRefreshComplete();

		if (proxyEntity.getErrorCode() == 0) {

			ArrayList<HouseMicroVo> datas = (ArrayList<HouseMicroVo>) proxyEntity
					.getData();

			// A null list means no rows have been shown yet, so the adapter is created here and
			// the else branch reuses it afterwards. An empty first page leaves the list null, so
			// the next response takes this path again.
			if (mHouseMicroVos == null) {
				// 无数据显示错误页面
				if (datas.size() == 0) {
					errorShow(true);
				} else {
					errorShow(false);
					// This list is handed to the adapter and is also the one onItemClick indexes
					// into.
					mHouseMicroVos = new ArrayList<HouseMicroVo>();

					mHouseMicroVos.addAll(datas);
					mMicroAdapter = new HouseMicroAdapter(this, mHouseMicroVos);

					mHouseListV.setAdapter(mMicroAdapter);
				}
			} else {
				// The gesture is read from mIsDownOrUp when the response arrives, not when the
				// request was sent.
				if (mIsDownOrUp) {
					// 下拉显示
					mMicroAdapter.updateData(datas, true);
				} else {
					// 上拉显示
					mMicroAdapter.insertData(datas);
				}
			}

		} else {

			// On a failed pull up the page index is stepped back, so the next pull up asks for the
			// same page again.
			if (!mIsDownOrUp) {
				mDownPageIndex--;
			}
			Crouton.makeText(this, HouseMicroListActivity.this
					.getString(R.string.car_load_error), Style.ALERT).show();
		}
	}

	/**
	 * Switches between the error view and the list, so exactly one of them is visible after each
	 * call.
	 */
	private void errorShow(boolean show) {
		if (show) {
			errView.setVisibility(View.VISIBLE);
			mHouseListV.setVisibility(View.GONE);
		} else {
			errView.setVisibility(View.GONE);
			mHouseListV.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDownPageIndex = 1;
	}
}
