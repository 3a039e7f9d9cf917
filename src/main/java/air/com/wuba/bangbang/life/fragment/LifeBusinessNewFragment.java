/*
 * Shows a pull-to-refresh list of life business posts, loaded through BusinessInfoManageProxy, and
 * updates that list as proxy results arrive in onResponse. onCreate builds the proxy, and
 * onCreateView builds the list, its adapter and the BusinessProductDelegate. getArgument reads the
 * post type into mBusinessType. A first-page success replaces the list and a more-page success
 * appends to it. A click stores the chosen item in currentVo and opens its web page. Later
 * responses refresh or query that stored item, and onDestroy clears it and destroys the proxy.
 */
package air.com.wuba.bangbang.life.fragment;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.business.model.vo.BusinessProductDelegateVo;
import air.com.wuba.bangbang.business.proxy.BusinessProductDelegate;
import air.com.wuba.bangbang.common.proxy.BusinessInfoManageProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.fragment.BaseFragment;
import air.com.wuba.bangbang.life.adapter.LifeBusinessListAdapter;
import air.com.wuba.bangbang.life.model.vo.LifeInfoManagerListItemVo;

import android.app.Activity;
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

public class LifeBusinessNewFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener<IMListView> {
	/**
	 * fragment contentview
	 */
	private View mContentView;
	private int mBusinessType;// 该参数由 arguments 中的 type 传入
	/**
	 * list view
	 */
	private PullToRefreshListView mlistView;

	/**
	 * LifeInfoManagerListItemVo list
	 */
	private ArrayList<LifeInfoManagerListItemVo> mArrayList;

	/**
	 * list 适配器
	 */
	private LifeBusinessListAdapter mAdapter;

	/**
	 * BusinessInfoManageProxy
	 */
	private BusinessInfoManageProxy mProxy;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	public LifeBusinessNewFragment() {
		// -1 matches none of the type codes 1, 2 or 3 used on click, so without a "type" argument
		// a click sends an empty type string.
		mBusinessType = -1;
	}

	private IMTextView emptyTextView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built here rather than in onCreateView, so the refresh listener and onResponse can use
		// it once the view exists.
		mProxy = new BusinessInfoManageProxy(getProxyCallbackHandler());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContentView = inflater.inflate(
				R.layout.house_business_manage_fragment, container, false);
		mlistView = (PullToRefreshListView) mContentView
				.findViewById(R.id.house_business_manager_list);
		emptyTextView = (IMTextView) mContentView
				.findViewById(R.id.house_business_list_empty);

		mArrayList = new ArrayList<LifeInfoManagerListItemVo>();
		mAdapter = new LifeBusinessListAdapter(getActivity(), mArrayList);
		// The adapter gets the type value held at this point, so it depends on getArgument having
		// already run.
		mAdapter.setmBusinessType(mBusinessType);
		mAdapter.setmBusinessType(mBusinessType);
		mlistView.setAdapter(mAdapter);
		// BOTH turns on the top and bottom pull gestures, and both are handled in onRefresh.
		mlistView.setMode(PullToRefreshBase.Mode.BOTH);
		mlistView.setOnRefreshListener(this);
		mlistView.setOnItemClickListener(new MyListOnItemClickListener());
		businessProductDelegate = new BusinessProductDelegate(getActivity());
		return mContentView;
	}

	@Override
	protected void getArgument() {
		super.getArgument();
		mBusinessType = getArguments().getInt("type");
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		String action = entity.getAction();
		// Only switches the busy state on and returns early, so the refresh indicator keeps
		// running until the real result arrives.
		if ("setOnBusy".equals(action)) {
			setOnBusy(true);
			return;
		}
		entity.getErrorCode();
		// Every action other than "setOnBusy" clears the busy state here and also reaches
		// onRefreshComplete at the end, even when the action is not recognised.
		setOnBusy(false);
		if ("NEW_GET_ALL_SPREAD_FIRST_LIST_SUCCESS"
				.equals(action)) {// 获取数据成功
			emptyTextView.setVisibility(View.GONE);
			// The old list is emptied before the field is pointed at the list from the response,
			// and the adapter is handed the new list only when it has items.
			mArrayList.clear();
			mArrayList = (ArrayList<LifeInfoManagerListItemVo>) entity
					.getData();
			if (mArrayList.size() > 0) {
				mAdapter.setmPostArrayList(mArrayList);
				// 动态刷新展示
				mAdapter.notifyDataSetChanged();
			} else {
				mAdapter.notifyDataSetChanged();
				emptyTextView.setVisibility(View.VISIBLE);
				emptyTextView.setText(R.string.business_new_not_post_tip);
			}
		} else if ("NEW_GET_ALL_SPREAD_FIRST_LIST_FAIL"
				.equals(action)
				|| "NEW_GET_ALL_SPREAD_MORE_LIST_FAIL"
						.equals(action)) {// 获取数据失败
			Crouton.makeText(
					getActivity(),
					getIMResources().getString(R.string.fail_server_data),
					Style.ALERT).show();
		} else if ("NEW_GET_ALL_SPREAD_MORE_LIST_SUCCESS"
				.equals(action)) {
			ArrayList<LifeInfoManagerListItemVo> tmpArrayList = (ArrayList<LifeInfoManagerListItemVo>) entity
					.getData();
			// A null page is ignored, so the shown items stay as they are.
			if (tmpArrayList != null) {
				mArrayList.addAll(tmpArrayList);
				mAdapter.setmPostArrayList(mArrayList);
				// 动态刷新展示
				mAdapter.notifyDataSetChanged();
			}
		} else if ("REFRESH_POST_DATA_SUCCESS"
				.equals(action)) {
			// Writes the refreshed product data into the last clicked item, so it only makes sense
			// after a click has set currentVo.
			currentVo.setBusinessProductDelegateVo((BusinessProductDelegateVo) entity
					.getData());
			mAdapter.notifyDataSetChanged();
		} else if ("ACTION_MANAGE_VIEW_OPT"
				.equals(action)) {
			String isRefresh = (String) entity.getData();
			// Only the string "false" reloads; it resets paging to page 1 and requests the first
			// page again.
			if ("false".equals(isRefresh)) {
				setOnBusy(true);
				mProxy.setmNewPageNum(1);
				mProxy.loadLifeListData("0");
			}
		} else if ("ACTION_NEW_VIEW_OPT".equals(action)) {
			// Skipped when no item has been clicked since creation, or after onDestroy has cleared
			// the selection.
			if (currentVo != null) {
				setOnBusy(true);
				mProxy.getBusinessState(currentVo.getBusinessProductDelegateVo()
						.getPostId());
			}
		}
		// Ends the pull animation for either pull direction.
		mlistView.onRefreshComplete();

	}

	private BusinessProductDelegate businessProductDelegate;

	private class MyListOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 列表带有头部，position 需减 1
			currentClickNum = position - 1;
			LifeInfoManagerListItemVo tmpVo = mArrayList.get(position - 1);
			String type = "";
			BusinessProductDelegateVo businessProductDelegateVo = new BusinessProductDelegateVo();
			// Remembered so that later "REFRESH_POST_DATA_SUCCESS" and "ACTION_NEW_VIEW_OPT"
			// responses act on this item.
			currentVo = tmpVo;
			businessProductDelegateVo.setPostId(String.valueOf(tmpVo.postId));

			// The list type maps to a different request code: 2 sends "3", 3 sends "2", and 1
			// sends "1". Any other value sends "" and logs nothing.
			if (mBusinessType == 2) {
				type = "3";
				Logger.trace("life_topinfo_new_click");
			} else if (mBusinessType == 3) {
				type = "2";
				Logger.trace("life_advtinfo_new_click");
			} else if (mBusinessType == 1) {
				type = "1";
				Logger.trace("life_cpcinfo_new_click");
			}

			businessProductDelegate.startWebPage(businessProductDelegateVo,
					type, true);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<IMListView> refreshView) {
		// Both pull directions issue the same "0" request; a pull from the top resets the proxy's
		// page number to 1 first, otherwise paging follows the proxy's own page number.
		if (refreshView.isHeaderShown()) {
			mProxy.setmNewPageNum(1);
			mProxy.loadLifeListData("0");
			setOnBusy(true);
		} else {
			mProxy.loadLifeListData("0");
			setOnBusy(true);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the selection so that no later response can act on a stale item.
		currentVo = null;
		currentClickNum = -1;
		if (null != mProxy) {
			mProxy.destroy();
		}
	}

	private LifeInfoManagerListItemVo currentVo = null;
	/**
	 * Index of the last clicked data item, already adjusted for the header; -1 means no item is
	 * selected.
	 */
	private int currentClickNum = -1;
}
