package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.vo.AutoRefreshRechargeInfo;
import air.com.wuba.bangbang.common.model.vo.RefreshRechargeInfo;
import air.com.wuba.bangbang.common.proxy.AutoRefreshRechargeQueryProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.house.adapter.AutoRefreshInfoAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

import java.util.ArrayList;

/**
 * 购买自动刷新：选一个套餐（天数与每天次数）后购买；买好后到购买成功页
 */
public class AutoRefreshRechargeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private AutoRefreshRechargeQueryProxy mRechargeProxy;
	private RefreshRechargeInfo mInfo;
	private AutoRefreshInfoAdapter mAdapter;
	/**
	 * Starts at 0, so Buy without a tap buys the first package.
	 */
	private int mSelected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_auto_refresh_recharge_activity);
		mInfo = new RefreshRechargeInfo(getIntent().getStringExtra("immediarefreshprice"), getIntent().getStringExtra("unitprice"));
		ArrayList<AutoRefreshRechargeInfo> packages = getIntent().getParcelableArrayListExtra("autorefreshrechargeinfo");
		if (packages != null) {
			// With no package extra the list stays empty.
			mInfo.getAutoRefreshRechargeInfoList().addAll(packages);
		}
		((TextView) findViewById(R.id.common_auto_refresh_price)).setText(getString(R.string.common_auto_refresh_price) + mInfo.getRefreshPrice());
		ListView list = (ListView) findViewById(R.id.common_auto_refresh_list);
		mAdapter = new AutoRefreshInfoAdapter(this, mInfo);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(this);
		findViewById(R.id.common_auto_refresh_buy).setOnClickListener(this);
		mRechargeProxy = new AutoRefreshRechargeQueryProxy(getProxyCallbackHandler(), this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mSelected = position;
		mAdapter.setfocusePosition(position);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.common_auto_refresh_buy) {
			setOnBusy(true);
			// onResponse finds the bought package through the same mSelected.
			mRechargeProxy.buyAutoRefresh(getIntent().getStringExtra("infoid"), mSelected);
		} else {
			super.onClick(v);
		}
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		setOnBusy(false);
		if ("BUY_AUTOREFRESH_SUCCESS".equals(entity.getAction())) {
			AutoRefreshRechargeInfo bought = mInfo.getAutoRefreshRechargeInfoList().get(mSelected);
			Intent intent = new Intent(this, BuyAutoRefreshSuccessActivity.class);
			intent.putExtra("infoid", getIntent().getStringExtra("infoid"));
			intent.putExtra("posturl", getIntent().getStringExtra("posturl"));
			// Total refreshes are the per-day count times the days: 3 a day for 7 days gives 21.
			// Integer.decode reads "0x" as hex and a leading "0" as octal, so "010" gives 8.
			// Non-numeric text throws.
			intent.putExtra("mCount", Integer.decode(bought.getmDayRefreshCount()) * Integer.decode(bought.getDays()));
			startActivity(intent);
			// Finishing keeps Back from returning to the purchase screen.
			finish();
		} else if ("BUY_AUTOREFRESH_FAIL".equals(entity.getAction())) {
			// Shows the server's message when there is one, otherwise a generic failure text.
			Crouton.makeText(this, entity.getData() == null ? getString(R.string.fail_server) : entity.getData().toString(),
					Style.ALERT).show();
		}
	}
}
