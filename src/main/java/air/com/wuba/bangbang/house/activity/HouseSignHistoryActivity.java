/*
 * Shows the sign-in history in a list that loads its first page at start and more pages on
 * pull-up. onCreate binds an empty adapter and asks HouseSignHistoryProxy for the history. Every
 * reply comes back through onResponse and is handled according to its action string. The
 * first-load actions replace the adapter's list, hide the loading bar and toggle the no-history
 * text, while the load-more actions append rows and end the pull-up refresh.
 */
package air.com.wuba.bangbang.house.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.house.adapter.HouseSignHistoryAdapter;
import air.com.wuba.bangbang.house.proxy.HouseSignHistoryProxy;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belnotec.bean.sign.SignInfo;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.IMProgressBar;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class HouseSignHistoryActivity extends BaseActivity implements
		IMHeadBar.IOnBackClickListener,PullToRefreshBase.OnRefreshListener<IMListView> {

	private IMProgressBar mLoading;
	private IMHeadBar mHeadBar;

	private TextView mNoHistoryText;
	private PullToRefreshListView mListView;
	private HouseSignHistoryAdapter mAdapter;
	/**
	 * Starts as the adapter's empty list and is later pointed at whichever page the last reply
	 * held.
	 */
	private List<SignInfo> mList;
	private HouseSignHistoryProxy mProxy;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.house_sign_in_history_activity);

		mLoading = (IMProgressBar) findViewById(R.id.house_sign_in_history_loading);

		mHeadBar = (IMHeadBar) findViewById(R.id.house_sign_history_headbar);
		mHeadBar.setOnBackClickListener(this);
		mList = new ArrayList<SignInfo>();
		mAdapter = new HouseSignHistoryAdapter(this, mList);
		mListView = (PullToRefreshListView) findViewById(R.id.house_sign_in_history_list);
		mListView.setAdapter(mAdapter);
		// In pull-from-end mode, only pulling up at the bottom of the list triggers onRefresh.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mListView.setOnRefreshListener(this);

		mNoHistoryText = (TextView) findViewById(R.id.house_no_sign_in_history_text);

		mProxy = new HouseSignHistoryProxy(getProxyCallbackHandler());
		mProxy.getSignHistory();
		// The loading bar is hidden by GET_SIGN_HISTORY_SUCCESS or GET_SIGN_HISTORY_FAIL once the
		// first load ends.
		mLoading.setVisibility(View.VISIBLE);

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onResponse(ProxyEntity entity) {

		String action = entity.getAction();

		// A first load with an empty list shows the no-history text but still hands the empty list
		// to the adapter; null data shows a notice along with the same text.
		if (action.equals("GET_SIGN_HISTORY_SUCCESS")) {
			mLoading.setVisibility(View.GONE);
			if (entity.getData() != null) {
				mList = (List<SignInfo>) entity.getData();
				if (mList.size() <= 0)
					mNoHistoryText.setVisibility(View.VISIBLE);
				else
					mNoHistoryText.setVisibility(View.GONE);

				mAdapter.setList(mList);
				mAdapter.notifyDataSetChanged();
				mListView.onRefreshComplete();
			} else {
				Crouton.makeText(this, "没有签到历史记录", Style.CONFIRM).show();
				mNoHistoryText.setVisibility(View.VISIBLE);
			}

		} else if (action
				.equals("GET_SIGN_HISTORY_FAIL")) {
			// A failed first load leaves the list as it was and shows the no-history text.
			mLoading.setVisibility(View.GONE);
			Crouton.makeText(this, "拉取数据失败", Style.ALERT).show();

			mNoHistoryText.setVisibility(View.VISIBLE);
		} else if (action
				.equals("GET_MORE_SIGN_HISTORY_SUCCESS")) {
			if (entity.getData() != null) {

				// More results are appended, not replaced. Null data only completes the pull-up
				// refresh.
				mList = (List<SignInfo>) entity.getData();
				mAdapter.appendList(mList);
				mAdapter.notifyDataSetChanged();
				mListView.onRefreshComplete();
			} else {
				mListView.onRefreshComplete();
			}

		} else if (action
				.equals("GET_MORE_SIGN_HISTORY_FAIL")) {
			// A failed load-more only shows an alert and stops the refresh indicator.
			Crouton.makeText(this, "加载更多失败", Style.ALERT).show();
			mListView.onRefreshComplete();
		}

	}

	
	public void onBackClick(View v) {

		finish();
	}

	@Override
	public void onRefresh(PullToRefreshBase<IMListView> refreshView) {
		// More history is requested only when the footer is shown, meaning the pull came from the
		// end of the list.
		if(refreshView.isFooterShown())
		mProxy.getMoreSignHistory();
		
	}

}
