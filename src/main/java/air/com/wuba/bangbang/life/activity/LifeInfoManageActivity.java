/*
 * Shows the main screen for the life category: a TabHost with four tabs whose fragments are
 * created lazily in onTabChanged. The creation hook, customerOnCreate, builds the tabs and then
 * acts on the static push key set through setmMiPushKey. Depending on the key, it opens a screen,
 * selects a tab or launches an advertisement, and clears the key after use. An EXTRA_TAB_INDEX
 * extra selects a tab and refreshes the fragment tagged "management". onResume sends refresh
 * notifications. When VisitorCallRemindActivity's static flag is set, onResume also routes the
 * intent's "customer" entity to a detail or add-customer screen and switches to the customer tab.
 */
package air.com.wuba.bangbang.life.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.life.adapter.LifeInfoManageAdapter;
import air.com.wuba.bangbang.life.model.vo.LifeInfoManagerListItemVo;
import air.com.wuba.bangbang.life.proxy.LifeInfoManageProxy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 生活-信息管理页面（VIP/普客）
 */
public class LifeInfoManageActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<IMListView> {

	/**
	 * Named values for the two states of isVip, so comparisons such as isVip == NOT_VIP read as
	 * VIP or non-VIP.
	 */
	public static final boolean IS_VIP = true;
	public static final boolean NOT_VIP = false;
	private IMHeadBar mHeadbar;
	private PullToRefreshListView mList;
	private LifeInfoManageAdapter mAdapter;
	private ArrayList<LifeInfoManagerListItemVo> mData;
	private LifeInfoManageProxy mProxy;
	/**
	 * Stays non-VIP unless onCreate reads a true "isVip" extra; every later load, title and trace
	 * event branches on this value.
	 */
	private boolean isVip = NOT_VIP;
	private IMTextView mEmptyTextView;

	/*
	 * (non-Javadoc)
	 * 
	 * @see air.com.wuba.bangbang.common.view.activity.BaseActivity#
	 * onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_life_info_manage);
		mHeadbar = (IMHeadBar) findViewById(R.id.life_info_manage_headbar);
		mEmptyTextView=(IMTextView) findViewById(R.id.life_business_list_empty);
		mHeadbar.enableDefaultBackEvent(this);
		// 初始化adapter
		mData = new ArrayList<LifeInfoManagerListItemVo>();
		// The adapter starts on this empty list; onResponse later swaps or grows mData and hands
		// it back through setData, so the adapter and mData stay the same list.
		mAdapter = new LifeInfoManageAdapter(this, mData);
		// 初始化listview
		mList = (PullToRefreshListView) findViewById(R.id.life_info_manage_list);
		// BOTH enables pull-down, which calls onPullDownToRefresh to reload, and pull-up, which
		// calls onPullUpToRefresh to fetch more.
		mList.setMode(PullToRefreshBase.Mode.BOTH);
		mList.setAdapter(mAdapter);
		mList.setOnRefreshListener(this);
		mList.setOnItemClickListener(this);
		// 初始化proxy
		mProxy = new LifeInfoManageProxy(getProxyCallbackHandler());
		// 取出需要加载的vip信息还是非vip信息
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra reads as false, so a plain launch shows the non-VIP list and title.
			isVip = intent.getBooleanExtra("isVip", false);
		}
		if (isVip) {
			mHeadbar.setTitle(getResources().getString(R.string.life_vip_info_manage));
		} else {
			mHeadbar.setTitle(getResources().getString(R.string.life_normal_info_manage));
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 重新加载新的数据
		if (isVip) {
			// Runs on every resume, including the first display and the return from the detail
			// screen, so the list is reloaded from page 1 each time; the busy state is cleared in
			// onResponse.
			mProxy.loadVipInfoList(1);
		} else {
			mProxy.loadNormalInfoList();
		}
		// 设置加载中
		setOnBusy(true);
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		String action = entity.getAction();
		Object data = entity.getData();
		// Hidden before every response; only the two branches below that call
		// setVisibility(VISIBLE) show it again, so any success clears an earlier empty tip.
		mEmptyTextView.setVisibility(View.GONE);
		if ("GET_VIP_LIST_SUCCESS".equals(action)) {
			// vip数据请求成功
			if (data instanceof ArrayList) {
				// A first-page success replaces the whole list, for example 40 rows become the 20
				// just returned; later load-more results are appended to this new list. Data that
				// is not an ArrayList leaves the list as it was.
				mData = (ArrayList<LifeInfoManagerListItemVo>) data;
				mAdapter.setData(mData);
				mAdapter.notifyDataSetChanged();
			}
		} else if ("GET_VIP_LIST_FAIL".equals(action)) {
			// vip数据请求失败
			Crouton.makeText(this, getResources().getString(R.string.fail_server_data),
					Style.ALERT).show();
		} else if ("GET_MORE_VIP_LIST_SUCCESS".equals(action)) {
			// vip数据加载更多请求成功
			if (data instanceof ArrayList) {
				ArrayList<LifeInfoManagerListItemVo> moreData = (ArrayList<LifeInfoManagerListItemVo>) data;
				// Appends rather than replaces, e.g. 20 shown plus 20 more gives 40 rows.
				mData.addAll(moreData);
				mAdapter.setData(mData);
				mAdapter.notifyDataSetChanged();
			}
		} else if ("GET_MORE_VIP_LIST_FAIL".equals(action)) {
			// vip数据加载更多请求失败
			mEmptyTextView.setVisibility(View.VISIBLE);
			mEmptyTextView.setText(R.string.business_new_not_post_tip);
		} else if ("GET_NORMAL_LIST_SUCCESS".equals(action)) {
			// 非vip数据请求成功
			if (data instanceof ArrayList) {
				mData = (ArrayList<LifeInfoManagerListItemVo>) data;
				mAdapter.setData(mData);
				mAdapter.notifyDataSetChanged();
			}
		} else if ("GET_NORMAL_LIST_FAIL".equals(action)) {
			// 非vip数据请求失败
			mEmptyTextView.setVisibility(View.VISIBLE);
			mEmptyTextView.setText(R.string.business_new_not_post_tip);
		} else if ("GET_MORE_NORMAL_LIST_SUCCESS".equals(action)) {
			// 非vip数据加载更多请求成功
			if (data instanceof ArrayList) {
				ArrayList<LifeInfoManagerListItemVo> moreData = (ArrayList<LifeInfoManagerListItemVo>) data;
				mData.addAll(moreData);
				mAdapter.setData(mData);
				mAdapter.notifyDataSetChanged();
			}
		} else if ("GET_MORE_NORMAL_LIST_FAIL".equals(action)) {
			// 非vip数据加载更多请求失败
			Crouton.makeText(this, getResources().getString(R.string.fail_server_data),
					Style.ALERT).show();
		} else if ("EMPTY_JSON".equals(action)) {
			// 字符串为空
			Crouton.makeText(this, getResources().getString(R.string.car_management_no_more_data),
					Style.ALERT).show();
		}
		// Runs after every action, including unmatched ones, so the pull spinner and busy state
		// end whatever the outcome.
		mList.onRefreshComplete();
		setOnBusy(false);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * 信息列表item点击事件
	 * 
	 * @see
	 * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
	 * .AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from the clicked view's own adapter, so the position is resolved by that
		// adapter rather than by indexing mData directly.
		LifeInfoManagerListItemVo vo = (LifeInfoManagerListItemVo) parent.getAdapter().getItem(position);
		Intent intent = new Intent(this, LifeDetailActivity.class);
		intent.putExtra("life_detail_vo", vo);
		startActivity(intent);
		// Trace event name records which of the two list modes the tap came from.
		if (isVip == NOT_VIP) {
			Logger.trace("life_unvip_infomanage_detail");
		} else {
			Logger.trace("life_vip_infomanage_detail");
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the proxy before the base class tears down the activity.
		if (mProxy != null) {
			mProxy.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<IMListView> refreshView) {

		// Pull-down repeats the onResume reload of page 1.
		if (isVip) {
			mProxy.loadVipInfoList(1);
		} else {
			mProxy.loadNormalInfoList();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<IMListView> refreshView) {
		if (isVip) {
			// Pull-up uses the proxy's get methods instead of the load methods used for reloading,
			// still passing 1 in VIP mode.
			mProxy.getVipInfoList(1);
		} else {
			mProxy.getNormalInfoList();
		}
	}
}
