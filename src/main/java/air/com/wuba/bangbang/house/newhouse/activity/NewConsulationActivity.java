/*
 * Shows the consultation list for one building. onCreate reads the building passed in the intent
 * under "vo" and binds an empty list to the adapter. When a build id was found, it asks the proxy
 * for that building's items and shows the busy state. The proxy's answer arrives in onResponse,
 * which clears the busy state and either shows the error text or hands the returned list to the
 * adapter and redraws it. The back button only closes the screen.
 */
package air.com.wuba.bangbang.house.newhouse.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.house.newhouse.adapter.NewHouseConconsulaitonAdapter;
import air.com.wuba.bangbang.house.newhouse.model.NewConsulationVo;
import air.com.wuba.bangbang.house.newhouse.model.NewHouseVo;
import air.com.wuba.bangbang.house.newhouse.proxy.NewHouseConsulationProxy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼盘资讯
 */
public class NewConsulationActivity extends BaseActivity implements
		IMHeadBar.IOnBackClickListener {

	private IMHeadBar mHeadbar;
	private IMListView mListView;

	private NewHouseConconsulaitonAdapter mAdapter;
	private List<NewConsulationVo> mData;

	private NewHouseConsulationProxy proxy;

	private NewHouseVo vo;
	private Long buildid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The proxy is built on the base class callback handler, so its results come back through
		// onResponse; it must exist before the request below.
		proxy = new NewHouseConsulationProxy(getProxyCallbackHandler());

		// Runs before the request so buildid is set; without a "vo" extra buildid stays null, no
		// request is sent and the list stays empty.
		initIntentData();

		setContentView(R.layout.activity_new_consulation);

		mHeadbar = (IMHeadBar) findViewById(R.id.new_consultation_list_headbar);
		mHeadbar.setOnBackClickListener(this);
		mListView = (IMListView) findViewById(R.id.house_new_house_new_consultation_list);
		mData = new ArrayList<NewConsulationVo>();

		// The adapter starts with this empty list; onResponse later hands it the fetched list
		// through setData instead of filling this one.
		mAdapter = new NewHouseConconsulaitonAdapter(this, mData);
		mListView.setAdapter(mAdapter);

		if (buildid != null) {
			proxy.getNewConsulation(buildid);
			setOnBusy(true);
		}

	}

	/**
	 * 初始化获取数据
	 */
	private void initIntentData() {
		Intent in = this.getIntent();
		if (in != null) {
			if (in.hasExtra("vo")) {
				vo = (NewHouseVo) in.getSerializableExtra("vo");
				buildid = vo.getBuildid();
			}
		}
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		String action = entity.getAction();
		// Busy is cleared for every response, failure or success, before the branches decide what
		// to show.
		setOnBusy(false);
		if (entity.getErrorCode() != 0) {
			Crouton.makeText(this, entity.getData().toString(), Style.ALERT)
					.show();
		} else {
			if (NewHouseConsulationProxy.GET_NEW_CONSULATION_SUCCESS
					.equals(action)) {
				// The payload replaces mData, so the list created in onCreate is dropped;
				// responses with any other action are ignored.
				mData = (ArrayList<NewConsulationVo>) entity.getData();
				mAdapter.setData(mData);
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onBackClick(View view) {
		finish();
	}

}
