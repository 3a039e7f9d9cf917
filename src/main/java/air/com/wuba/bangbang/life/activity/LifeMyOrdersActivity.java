/*
 * Lists the user's orders in a pull-to-refresh list, loads them page by page through
 * LifeOrdersProxy, and lets the user accept an order from its row or open it in
 * LifeMyOrderDetailActivity. allInfoList is the one list shared with the adapter. A first-page
 * result replaces its contents, a next-page result appends to it, and notifyDataSetChanged redraws
 * the list. Before an accept request, the row's button and status text are stored in fields so
 * that onResponse can update that row when the "accept" reply arrives.
 */
package air.com.wuba.bangbang.life.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.life.adapter.LifeMyOrdersAdapter;
import air.com.wuba.bangbang.life.model.vo.LifeOrderVO;
import air.com.wuba.bangbang.life.proxy.LifeOrdersProxy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

public class LifeMyOrdersActivity extends BaseActivity {

	private PullToRefreshListView listView;
	private LifeMyOrdersAdapter adapter;
	private LifeOrdersProxy mProxy;
	/**
	 * Row widgets from the most recent accept click; if a second row is clicked before the first
	 * reply arrives, both replies update the newer row.
	 */
	private IMButton currentSureOrderBtn;
	private IMTextView currentOrderStatusTxt;
	private ArrayList<LifeOrderVO> allInfoList;
	public static final String ORERO_VO = "ORERO_VO";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.trace("sh_show_view_appointment");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.life_my_orders_activity);
		listView = (PullToRefreshListView) findViewById(R.id.sh_my_orders_list);
		// BOTH enables pull-down, which reloads the first page, and pull-up, which loads the next
		// page, as handled by pullDownImpl.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(pullDownImpl);
		listView.setOnItemClickListener(listClickHandler);
		((IMHeadBar) findViewById(R.id.sh_my_orders_bar))
				.enableDefaultBackEvent(this);
		// This same instance is handed to the adapter and is only changed in place afterwards, so
		// the adapter keeps seeing the current contents.
		allInfoList = new ArrayList<LifeOrderVO>();
		adapter = new LifeMyOrdersAdapter(this, R.layout.life_my_orders_item,
				allInfoList, orderSureBtnClickListener);
		listView.setAdapter(adapter);
		mProxy = new LifeOrdersProxy(getProxyCallbackHandler(), this);
		mProxy.loadFirstPage();
		// Busy state is cleared at the start of onResponse for every result, success or error.
		setOnBusy(true);
	}

	private PullToRefreshBase.OnRefreshListener2<IMListView> pullDownImpl = new PullToRefreshBase.OnRefreshListener2<IMListView>() {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<IMListView> refreshView) {
			mProxy.loadFirstPage();
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<IMListView> refreshView) {
			mProxy.loadNextPage();

		}
	};

	@Override
	protected void onResponse(ProxyEntity entity) {
		setOnBusy(false);
		String action = entity.getAction();

		// Checked before the generic error branch so that code 800002 on accept gets its own
		// notice; nothing is reloaded from this branch.
		if ((entity.getErrorCode() == 800002)
				&& action.equals("accept")) {

			Crouton.makeText(this, "订单状态已改变，正在刷新，请稍后", Style.ALERT).show();

		} else if (entity.getErrorCode() != 0) {
			Crouton.makeText(this, entity.getData().toString(), Style.ALERT)
					.show();
			listView.onRefreshComplete();

		} else if (action.equals("GET_NEW_ORDERS_RESULT")) {
			// For example, a list of three followed by a first page of two holds two items; a next
			// page of two then makes four.
			allInfoList.clear();
			allInfoList.addAll((ArrayList<LifeOrderVO>) entity.getData());
			showTips();
			adapter.notifyDataSetChanged();
			listView.onRefreshComplete();
		} else if (action.equals("GET_NEW_ORDERS_MORE_RESULT")) {
			allInfoList.addAll((ArrayList<LifeOrderVO>) entity.getData());
			showTips();
			adapter.notifyDataSetChanged();
			listView.onRefreshComplete();
		} else if (action.equals("accept")) {
			Crouton.makeText(this, entity.getData().toString(), Style.ALERT)
					.show();
			currentSureOrderBtn.setVisibility(View.GONE);
			currentOrderStatusTxt.setVisibility(View.VISIBLE);
			currentOrderStatusTxt.setText("["
					+ getString(R.string.life_already_sure) + "]");
		}
	}
	
	private void showTips() {
		// The empty notice appears only when the whole list is empty, so an empty next page after
		// earlier items shows nothing.
		if (allInfoList != null && allInfoList.size() <= 0) {
			Crouton.makeText(this, "您暂时没有预约消息噢~", Style.ALERT).show();
		}
	}

	private AdapterView.OnItemClickListener listClickHandler = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// 列表带有下拉刷新头，位置需减一
			LifeOrderVO lifeOrderVO = allInfoList
					.get(position - 1);
			if (lifeOrderVO != null) {
				Logger.trace("sh_button_confirmation_appointment_by_appointmentpage");
				Intent intent = new Intent(LifeMyOrdersActivity.this,
						LifeMyOrderDetailActivity.class);
				// Passed under the key that the detail screen reads in its onCreate.
				intent.putExtra(LifeMyOrderDetailActivity.EXTRA_LIFEORDER_KEY,
						lifeOrderVO);
				LifeMyOrdersActivity.this.startActivity(intent);
			}
		}
	};

	/**
	 * The proxy is destroyed before the superclass teardown.
	 */
	protected void onDestroy() {
		mProxy.destroy();
		super.onDestroy();
	}

	/**
	 * Relies on the adapter tagging each accept button with its row's status text view, and that
	 * text view with the row's LifeOrderVO; the casts fail otherwise.
	 */
	private View.OnClickListener orderSureBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			currentSureOrderBtn = (IMButton) v;
			currentOrderStatusTxt = (IMTextView) v.getTag();
			LifeOrderVO vo = (LifeOrderVO) currentOrderStatusTxt.getTag();
			mProxy.acceptOrderHandler(vo);

		}
	};

}
