package air.com.wuba.bangbang.car.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.car.adapter.CarManagerQuickBusinessListAdapter;
import air.com.wuba.bangbang.car.fragment.CarQuickPublishJishouFragment;
import air.com.wuba.bangbang.car.model.CarServerApiConfig;
import air.com.wuba.bangbang.car.model.vo.CarQuickBusinessItemVO;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.share.activity.ShareFragment;
import air.com.wuba.bangbang.common.share.model.ShareInfo;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 急求急售: the dealer's quick buy/sell messages (share, delete, publish again) above the form that
 * publishes a new one (CarQuickPublishJishouFragment, given how many may still be published).
 */
public class CarQuickBusinessListActivity extends BaseActivity {

	private static final String ACTION_LIST = "CAR_QUICK_LIST";
	private static final String ACTION_OPERATE = "CAR_QUICK_OPERATE";
	private CarManagerQuickBusinessListAdapter mAdapter;
	private View mMask;
	private boolean mFormAdded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_quick_business_list_activity);
		((IMHeadBar) findViewById(R.id.car_quick_business_headbar)).enableDefaultBackEvent(this);
		mMask = findViewById(R.id.car_quick_business_mask);
		ListView list = (ListView) findViewById(R.id.car_quick_business_list);
		mAdapter = new CarManagerQuickBusinessListAdapter(this, new ArrayList<CarQuickBusinessItemVO>(), this);
		list.setAdapter(mAdapter);
		list.setEmptyView(findViewById(R.id.car_quick_business_empty));
		// The first list load; its reply also sets up the publish form.
		request("getquicklist?uid=" + User.getInstance().getUid(), ACTION_LIST);
	}

	private void request(String call, final String action) {
		// Calls are relative to CarServerApiConfig.API.
		new HttpClient().get(CarServerApiConfig.API + call, new HttpResponse() {
			@Override
			public void onSuccess(int code, Header[] headers, byte[] data) {
				try {
					JSONObject json = new JSONObject(new String(data, "utf-8"));
					// Built before any parsing; replies to operations carry no data.
					ProxyEntity entity = new ProxyEntity(action, json.getInt("respCode"));
					if (action.equals(ACTION_LIST)) {
						// A list reply needs "respData" with "list" and "leftcount"; either one
						// missing fails the reply with -1.
						JSONObject resp = json.getJSONObject("respData");
						JSONArray array = resp.getJSONArray("list");
						ArrayList<CarQuickBusinessItemVO> items = new ArrayList<CarQuickBusinessItemVO>();
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							CarQuickBusinessItemVO vo = new CarQuickBusinessItemVO();
							vo.setInfoid(obj.getString("infoid"));
							vo.setCity(obj.optString("city"));
							vo.setContent(obj.getString("content"));
							vo.setShowTime(obj.optString("showtime"));
							vo.setPic(obj.optString("pic"));
							vo.setState(obj.optInt("state"));
							vo.setStateTxt(obj.optString("statetxt"));
							items.add(vo);
						}
						// Read back by index in onResponse: [0] the items, [1] how many may still
						// be published.
						entity.setData(new Object[] {items, resp.getInt("leftcount")});
					}
					getProxyCallbackHandler().obtainMessage(0, entity).sendToTarget();
				} catch (Exception e) {
					onFailure(code, headers, data, e);
				}
			}

			@Override
			public void onFailure(int code, Header[] headers, byte[] data, Throwable error) {
				getProxyCallbackHandler().obtainMessage(0, new ProxyEntity(action, -1)).sendToTarget();
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onResponse(ProxyEntity entity) {
		super.onResponse(entity);
		// Failures are dropped without a message, and the list keeps what it shows.
		if (entity.getErrorCode() != 0) {
			return;
		}
		if (ACTION_LIST.equals(entity.getAction())) {
			Object[] data = (Object[]) entity.getData();
			mAdapter.setListData((ArrayList<CarQuickBusinessItemVO>) data[0]);
			// The form is added once, with the count of the first good list; later reloads change
			// only the list.
			if (!mFormAdded) {
				mFormAdded = true;
				CarQuickPublishJishouFragment form = new CarQuickPublishJishouFragment();
				Bundle args = new Bundle();
				args.putInt("leftcount", (Integer) data[1]);
				form.setArguments(args);
				// Allows state loss because the reply can arrive after the state has been saved.
				getSupportFragmentManager().beginTransaction().replace(R.id.car_quick_business_publish, form).commitAllowingStateLoss();
			}
		} else {
			// Any successful delete or publish-again reloads the list.
			request("getquicklist?uid=" + User.getInstance().getUid(), ACTION_LIST);
		}
	}

	@Override
	public void onFragmentCallback(Intent intent) {
		super.onFragmentCallback(intent);
		String action = intent.getAction();
		if (CarQuickPublishJishouFragment.SHOW_MASK.equals(action)) {
			mMask.setVisibility(View.VISIBLE);
		} else if (CarQuickPublishJishouFragment.HIDE_MASK.equals(action)) {
			mMask.setVisibility(View.GONE);
		} else if (CarQuickPublishJishouFragment.PUBLISH_SUCCESS.equals(action)) {
			request("getquicklist?uid=" + User.getInstance().getUid(), ACTION_LIST);
		}
	}

	/** The rows' buttons: each carries its row's position as tag. */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the rows' buttons carry an Integer tag; other clicks stop after the base handling.
		if (!(v.getTag() instanceof Integer)) {
			return;
		}
		// The tag indexes the adapter's current list.
		CarQuickBusinessItemVO vo = mAdapter.getmArrayList().get((Integer) v.getTag());
		switch (v.getId()) {
		case R.id.car_manager_quickbusiness_item_menu_deletebtn:
			request("quickdelete?infoid=" + vo.getInfoid(), ACTION_OPERATE);
			break;
		case R.id.car_manager_quickbusiness_item_menu_updatebtn:
			request("quickupdate?infoid=" + vo.getInfoid(), ACTION_OPERATE);
			break;
		case R.id.car_manager_quickbusiness_item_menu_sharebtn:
			ShareInfo share = new ShareInfo();
			share.setTitle(vo.getCity());
			share.setText(vo.getContent());
			share.setUrl("http://share.example");
			// Uses the first picture, or a default image when there is none.
			share.setImageUrl(vo.getPicsUrl().isEmpty() ? "http://share.example/mobile/static/invite/share.png" : vo.getPicsUrl().get(0));
			new ShareFragment().open(getSupportFragmentManager(), share);
			break;
		}
	}
}
