/*
 * Lists the user's promoted posts for the one business type (1, 2 or 3) read from the fragment
 * arguments. Pulling down reloads from page 1, and pulling up asks the proxy for more. Proxy
 * results arrive in onResponse as action strings, which update the shared list, the adapter and
 * the empty-list tip. Tapping a row records that item and its index, then opens a web page through
 * the product delegate. A later ACTION_MANAGE_VIEW_OPT response fetches that item's state, and
 * REFRESH_POST_DATA_SUCCESS removes the row if the post has lost this page's business.
 */
package air.com.wuba.bangbang.life.fragment;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.business.model.vo.BusinessProductDelegateVo;
import air.com.wuba.bangbang.business.proxy.BusinessProductDelegate;
import air.com.wuba.bangbang.common.model.vo.BusinessInfoVo;
import air.com.wuba.bangbang.common.proxy.BusinessInfoManageProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.fragment.BaseFragment;
import air.com.wuba.bangbang.life.adapter.LifeBusinessListAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 我的推广页面： 包含列表cpc竞价，cpc人工置顶，广告帖置顶
 *
 */
public class LifeBusinessManageFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener<IMListView> {

	/** 列表内容 */
	private PullToRefreshListView mlistView;
	/** 列表适配器 */
	private LifeBusinessListAdapter mAdapter;
	/** 业务代理类 */
	private BusinessInfoManageProxy mProxy;
	/** 列表内容 */
	private ArrayList<BusinessInfoVo> mArrayList;
	/** 根布局 */
	private View mContentView;
	/** 业务代理类 */
	private BusinessProductDelegate businessProductDelegate;
	/** 当前的业务类型 */
	private int mBusinessType = -1;
	/** 列表为空时的提示 */
	private IMTextView mEmptyTextView;
	/**
	 * The last tapped item, which stays null until the first click. Later state responses write to
	 * and read from it.
	 */
	private BusinessInfoVo currentVo = null;
	/** 当前被点击的条目的位置索引 */
	private int currentClickNum = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The proxy is created here so it already exists when onCreateView issues the first load.
		mProxy = new BusinessInfoManageProxy(getProxyCallbackHandler());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.life_business_manage_fragment,
				container, false);

		mlistView = (PullToRefreshListView) mContentView
				.findViewById(R.id.life_business_manager_list);
		mEmptyTextView = (IMTextView) mContentView
				.findViewById(R.id.life_business_list_empty);
		mArrayList = new ArrayList<BusinessInfoVo>();

		mAdapter = new LifeBusinessListAdapter(getActivity(), mArrayList,
				mBusinessType);

		mlistView.setAdapter(mAdapter); // 设置listview的适配器

		// BOTH enables pulling from the top, which resets to page 1, and from the bottom, which
		// continues without resetting the page number.
		mlistView.setMode(PullToRefreshBase.Mode.BOTH); // 设置模式
		mlistView.setOnRefreshListener(this); // 监听器
		mlistView.setOnItemClickListener(new MyListOnItemClickListener());

		// 加载网络数据以进行初始化这个页面
		mProxy.loadBusinessList(mBusinessType);
		// The busy state stays on until a response other than "setOnBusy" clears it.
		setOnBusy(true);

		businessProductDelegate = new BusinessProductDelegate(getActivity());

		return mContentView;
	}

	@Override
	protected void getArgument() {
		super.getArgument();
		// The "type" argument selects the list that is loaded, the row removal rule and the
		// managerType sent on click.
		mBusinessType = getArguments().getInt("type");
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		// 判断entit随携带的action是什么
		String action = entity.getAction();

		// This action only turns busy on and returns early, so the refresh indicator keeps
		// running.
		if ("setOnBusy".equals(action)) {
			setOnBusy(true);
		} else {
			entity.getErrorCode();
			// Every other action clears the busy state before being handled.
			setOnBusy(false);

			if ("GET_MANAGE_LIST_SUCCESS".equals(action)) {
				mEmptyTextView.setVisibility(View.GONE);
				// The old list is cleared first because it is the one the adapter currently holds.
				mArrayList.clear();
				// The list is replaced with the response object, so the adapter only sees the new
				// list through setmArrayList. An empty result gives the adapter the empty list and
				// shows the empty tip.
				mArrayList = (ArrayList<BusinessInfoVo>) entity.getData();

				if (mArrayList.size() > 0) {
					mAdapter.setmArrayList(mArrayList);
					mAdapter.notifyDataSetChanged();
				} else {
					mAdapter.setmArrayList(mArrayList);
					mAdapter.notifyDataSetChanged();
					mEmptyTextView.setVisibility(View.VISIBLE);
					mEmptyTextView
							.setText(R.string.business_manager_not_post_tip);
				}

			} else if ("GET_MANAGE_LIST_FAIL".equals(action)
					|| "GET_MORE_MANAGE_LIST_FAIL".equals(action)) {

				Crouton.makeText(
						getActivity(),
						getIMResources().getString(R.string.fail_server_data),
						Style.ALERT).show();

			} else if ("GET_MORE_MANAGE_LIST_SUCCESS".equals(action)) {
				ArrayList<BusinessInfoVo> aList = (ArrayList<BusinessInfoVo>) entity
						.getData();
				if (aList != null) {
					// The new page is appended to the list from the last full load, and that list
					// is handed back to the adapter. A null page leaves the list unchanged.
					mArrayList.addAll(aList);
					mAdapter.setmArrayList(mArrayList);
					mAdapter.notifyDataSetChanged();
				}
			} else if ("REFRESH_POST_DATA_SUCCESS".equals(action)) {

				// The fetched state is stored on the tapped item, which is also the element at
				// currentClickNum.
				currentVo.setBizstate((BusinessProductDelegateVo) entity
						.getData());
				// Page type 1 keeps only cpc posts, type 3 only advt posts and type 2 only top
				// posts. For example, on a type 2 page a refreshed post whose isTop is false is
				// removed.
				if ((mBusinessType == 1 && !currentVo.getBizstate().isCpc())
						|| (mBusinessType == 3 && !currentVo.getBizstate()
						.isAdvt())
						|| (mBusinessType == 2 && !currentVo.getBizstate()
						.isTop())) {
					mArrayList.remove(currentClickNum);
				}
				mAdapter.notifyDataSetChanged();
			} else if ("ACTION_MANAGE_VIEW_OPT".equals(action)
					&& currentVo != null) {

				// 获取这条数据的业务状态
				setOnBusy(true);
				// This only runs when an item has been tapped, because the condition above
				// requires currentVo to be non-null.
				mProxy.getBusinessState(currentVo.getBizstate().getPostId());

			} else if ("ACTION_NEW_VIEW_OPT".equals(action)) {
				setOnBusy(true);
				// The page is reset to 1 so the reload replaces the list through
				// GET_MANAGE_LIST_SUCCESS.
				mProxy.setmManagePageNum(1);
				mProxy.getBusinessList(mBusinessType);
			}
			// Ends the pull-to-refresh animation for every action except "setOnBusy".
			mlistView.onRefreshComplete();
		}
	}

	/**
	 * 刷新列表
	 */
	@Override
	public void onRefresh(PullToRefreshBase<IMListView> refreshView) {
		// If listview is scrolled to head
		if (refreshView.isHeaderShown()) {
			// A header pull starts again at page 1. A footer pull keeps whatever page the proxy
			// has reached.
			mProxy.setmManagePageNum(1);
			mProxy.getBusinessList(mBusinessType);
			setOnBusy(true);
		} else {
			mProxy.getBusinessList(mBusinessType);
			setOnBusy(true);
		}
	}

	/**
	 * 真正的列表条目监听事件
	 */
	private class MyListOnItemClickListener implements AdapterView.OnItemClickListener {

		/**
		 * List positions are one ahead of mArrayList indices, so row position 1 maps to element 0.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// 获取点击的一条数据
			BusinessInfoVo postVo = LifeBusinessManageFragment.this.mArrayList
					.get(position - 1);

			currentClickNum = position - 1;

			currentVo = postVo;

			// 改变业务模块中 BusinessProductDelegateVo 的数据PostId
			BusinessProductDelegateVo busiVo = new BusinessProductDelegateVo();

			busiVo.setPostId(String.valueOf(postVo.getPostId()));

			String managerType = "";

			// 根据不同的type 设置不同的managerType 并记录日志
			if (mBusinessType == 2) {
				managerType = "3";
				Logger.trace("life_topinfo_manage_click");
			} else if (mBusinessType == 3) {
				managerType = "2";
				// 进行监控
				Logger.trace("life_advtinfo_manage_click");
			} else if (mBusinessType == 1) {
				managerType = "1";
				// 进行监控
				Logger.trace("life_cpcinfo_manage_click");
			}

			// 完成请求工作
			businessProductDelegate.startWebPage(busiVo, managerType, true);
		}
	}

	@Override
	public void onDestroy() {
		// The proxy is released before the superclass teardown, and the null check covers the case
		// where onCreate never ran.
		if (mProxy != null) {
			mProxy.destroy();
		}
		super.onDestroy();
	}

}
