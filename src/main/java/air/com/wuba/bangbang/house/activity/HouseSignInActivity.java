package air.com.wuba.bangbang.house.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.house.adapter.HouseSignSearchListAdapter;
import air.com.wuba.bangbang.house.model.HouseConfig;
import air.com.wuba.bangbang.house.model.vo.HouseSignSearchVo;
import air.com.wuba.bangbang.house.model.vo.HouseXiaoQuVo;
import air.com.wuba.bangbang.house.proxy.HouseSignInProxy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMEditText;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

import java.util.ArrayList;
import java.util.List;

/**
 * 小区签到：搜索小区，在一个小区签到，签到成功后进入签到成功页
 */
public class HouseSignInActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener {

	private IMEditText mSearchText;
	private HouseSignSearchListAdapter mAdapter;
	private HouseSignInProxy mSignProxy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_sign_in_activity);
		((IMHeadBar) findViewById(R.id.house_sign_in_headbar)).setOnBackClickListener(this);
		mSearchText = (IMEditText) findViewById(R.id.house_sign_in_search_text);
		// The search button and the list rows share this activity as click listener. onClick tells
		// them apart by id and by tag.
		findViewById(R.id.house_sign_in_search_btn).setOnClickListener(this);
		// onClick treats any view whose tag is a HouseSignSearchVo as a row to sign in at.
		mAdapter = new HouseSignSearchListAdapter(this, new ArrayList<HouseSignSearchVo>(), this);
		((IMListView) findViewById(R.id.house_sign_in_list)).setAdapter(mAdapter);
		mSignProxy = new HouseSignInProxy(getProxyCallbackHandler(), this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.house_sign_in_search_btn) {
			String key = mSearchText.getText().toString().trim();
			// A blank search is ignored: there is no busy state and no request.
			if (key.length() > 0) {
				setOnBusy(true);
				mSignProxy.searchDistrict(key);
			}
		} else if (v.getTag() instanceof HouseSignSearchVo) {
			setOnBusy(true);
			// Sign-in goes by the row's village id.
			mSignProxy.getRealNameAndSignIn(((HouseSignSearchVo) v.getTag()).getmVillageId());
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onResponse(ProxyEntity entity) {
		// Busy is cleared for every answer before the action is read, so error answers also free
		// the screen.
		setOnBusy(false);
		String action = entity.getAction();
		if (HouseConfig.HOUSE_SIGN_SEARCH_DISTRICT.equals(action)) {
			// On any non-zero error code, the alert is shown and the old list stays.
			if (entity.getErrorCode() != 0) {
				Crouton.makeText(this, getString(R.string.house_net_is_bad), Style.ALERT).show();
				return;
			}
			List<HouseSignSearchVo> data = new ArrayList<HouseSignSearchVo>();
			// For this action the data is a list of HouseXiaoQuVo, and each one is wrapped for the
			// adapter.
			for (HouseXiaoQuVo vo : (ArrayList<HouseXiaoQuVo>) entity.getData()) {
				data.add(new HouseSignSearchVo(vo));
			}
			mAdapter.setData(data);
			mAdapter.notifyDataSetChanged();
		} else if (HouseConfig.SIGN_IN_SUCCESS.equals(action)) {
			Intent intent = new Intent(this, HouseSignInSuccessActivity.class);
			// cateId goes to the success screen as the int 0.
			intent.putExtra("cateId", 0);
			startActivityForResult(intent, HouseConfig.START_HOUSE_SIGN_SUCCESS_REQUEST_CODE);
		} else if (HouseConfig.SIGN_IN_FAIL.equals(action)) {
			Crouton.makeText(this, getString(R.string.house_sign_in_fail), Style.ALERT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the success screen closes this one. Backing out of it returns to
		// the search.
		if (requestCode == HouseConfig.START_HOUSE_SIGN_SUCCESS_REQUEST_CODE && resultCode == RESULT_OK) {
			finish();
		}
	}

	@Override
	public void onBackClick(View view) {
		finish();
	}
}
