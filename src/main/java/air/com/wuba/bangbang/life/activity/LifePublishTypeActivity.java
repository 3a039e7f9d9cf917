/*
 * Shows the categories a user can publish into. On creation it asks the proxy for the big-class
 * data and shows a busy state, and the reply arrives in onResponse. That reply fills two lists: an
 * optional list of purchased types and the full list of big classes. Tapping a big class opens the
 * subtype screen with that entry, while tapping a purchased type builds a web address from the
 * entry's city and category ids and opens the publish screen with it. The view fields are bound
 * inside the overridden setContentView, so that call must come before initView.
 */
package air.com.wuba.bangbang.life.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.config.ResultCode;
import air.com.wuba.bangbang.common.model.vo.City;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.Tools;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.life.adapter.LifePublishBuyTypeListAdapter;
import air.com.wuba.bangbang.life.adapter.LifePublishTypeListAdapter;
import air.com.wuba.bangbang.life.model.vo.LifePublishTypeVo;
import air.com.wuba.bangbang.life.proxy.LifePublishTypeProxy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LifePublishTypeActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, IMHeadBar.IOnBackClickListener {

	private IMLinearLayout mHasBuyLayout;
	private IMListView mAllList;
	private IMHeadBar mHeadBar;
	/**
	 * Set only by a successful reply; onItemClick indexes it by row position, so it must stay the
	 * same list the adapter was built from.
	 */
	private ArrayList<LifePublishTypeVo> mTypeList;
	/**
	 * Each map must hold the keys cityId, cateId and cateName, which onItemClick reads when a
	 * purchased row is tapped.
	 */
	private ArrayList<Map<String, String>> mBuyTypeList;
	private LifePublishBuyTypeListAdapter mBuyAdapter;
	private IMListView mBuyListView;
	private LifePublishTypeListAdapter mAdapter;
	private ScrollView mScroller;
	private Handler handler;
	private LifePublishTypeProxy mProxy;

	public static final String CHOOSE_CITY = "LifePublishTypeActivity.CHOOSE_CITY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs the override below, which binds every view field; initView uses mHeadBar, so this
		// call must come first.
		this.setContentView(R.layout.activity_life_publish_type);

		mProxy = new LifePublishTypeProxy(getProxyCallbackHandler(), this);
		initView();
		// onResponse posts the scroll-to-top task to this handler.
		handler = new Handler();
	}

	private void initView() {
		mHeadBar.setOnBackClickListener(this);

		// The request is asynchronous. The busy state set here is cleared at the start of
		// onResponse.
		mProxy.getBigClassData();
		setOnBusy(true);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onResponse(ProxyEntity entity) {
		// Busy is cleared before the action and error code are checked, so it also ends on a
		// failed reply.
		setOnBusy(false);
		String action = entity.getAction();
		int code = entity.getErrorCode();
		// Only the big-class reply is handled here; any other action is ignored.
		if (action.equals("LifePublishTypeProxy.ACTION_GET_BIG_CLASS")) {
			// Zero means success. Any other code shows an alert with the text ResultCode gives for
			// that code, and the lists are left untouched.
			if (code == 0) {
				final Map<String, List<?>> data = (Map<String, List<?>>) entity
						.getData();

				mBuyTypeList = (ArrayList<Map<String, String>>) data
						.get("buyType");
				// A missing or empty buyType entry hides the whole purchased section, and its list
				// gets no adapter.
				if (mBuyTypeList != null && mBuyTypeList.size() > 0) {
					mHasBuyLayout.setVisibility(View.VISIBLE);
					mBuyAdapter = new LifePublishBuyTypeListAdapter(this,
							mBuyTypeList);

					mBuyListView.setAdapter(mBuyAdapter);
					mBuyListView.setOnItemClickListener(this);
					Tools.setListViewHeight(mBuyListView);
				} else
					mHasBuyLayout.setVisibility(View.GONE);
				mTypeList = (ArrayList<LifePublishTypeVo>) data.get("bigClass");
				mAdapter = new LifePublishTypeListAdapter(this, mTypeList);
				mAllList.setAdapter(mAdapter);
				mAllList.setOnItemClickListener(this);
				Tools.setListViewHeight(mAllList);
				
				// Posting the scroll, instead of calling it directly, makes it run after this
				// callback returns and the lists have been given their adapters and heights.
				handler.post(new Runnable() {

					@Override
					public void run() {
						mScroller.fullScroll(View.FOCUS_UP);
					}
				});
			} else {
				Crouton.makeText(this, ResultCode.getError(code), Style.ALERT)
						.show();
			}
		}
	}

	@Override
	public void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 0 with RESULT_OK opens the publish screen; any other result does
		// nothing here.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				City param = (City) data.getSerializableExtra("city_out");
				startActivity(new Intent(this, LifePublishActivity.class));
			}
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		mHasBuyLayout = (IMLinearLayout) findViewById(R.id.life_hasvip_layout);
		mAllList = (IMListView) findViewById(R.id.life_type_list);
		mHeadBar = (IMHeadBar) findViewById(R.id.life_publish_type_header);
		mBuyListView = (IMListView) findViewById(R.id.life_buy_type_list);
		mScroller = (ScrollView)findViewById(R.id.life_publish_type_scroller);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent;
		// Both lists share this listener, so the parent's view id tells which list was tapped.
		switch (parent.getId()) {
		case R.id.life_type_list:
			LifePublishTypeVo type = mTypeList.get(position);
			intent = new Intent(this, LifePublishSubTypeActivity.class);
			intent.putExtra("bigClass", type);
			startActivity(intent);
			break;
		case R.id.life_buy_type_list:
			Map<String, String> buyType = mBuyTypeList.get(position);
			// For example, cityId "1" and cateId "23" give the path segment "/1/23/s5?ct=bbweb"
			// after the host. A missing key appends the text "null", because StringBuilder.append
			// does that with a null String.
			String url = new StringBuilder("http://p.m.example/").append(buyType.get("cityId")).append("/").append(buyType.get("cateId")).append("/s5?ct=bbweb").toString();
			intent = new Intent(this, LifePublishActivity.class);
			intent.putExtra("url", url);
			// The category name becomes the subtitle of the publish screen.
			intent.putExtra("subTitle", buyType.get("cateName"));
			startActivity(intent);
			break;
		}

	}

}
