package air.com.wuba.bangbang.car.fragment;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.car.activity.CarDetailActivity;
import air.com.wuba.bangbang.car.adapter.CarShowingAdapter;
import air.com.wuba.bangbang.car.model.CarServerApiConfig;
import air.com.wuba.bangbang.car.model.CarWorkbenchData;
import air.com.wuba.bangbang.car.model.vo.CarDataVO;
import air.com.wuba.bangbang.car.proxy.CarDetailProxy;
import air.com.wuba.bangbang.car.proxy.CarWorkSpaceFragmentProxy;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.view.fragment.BaseFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 车源管理-显示中: the dealer's cars on show. Cars not yet pushed can be ticked and pushed together
 * for some days; the push bar of CarManagementActivity follows the ticks.
 */
public class CarShowingFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Tags the list answer, which goes through the same handler as the proxies' answers, so
	 * onResponse can tell it apart.
	 */
	private static final String ACTION_LIST = "CAR_MANAGE_LIST";
	private TextView mPushCount;
	private TextView mEmpty;
	private CarShowingAdapter mAdapter;
	private ArrayList<CarDataVO> mCars = new ArrayList<CarDataVO>();
	private CarDetailProxy mDetailProxy;
	private CarWorkSpaceFragmentProxy mCountProxy;
	/** Pushes sent by the last batch and not yet answered. */
	private int mPushing;

	/** The list the server gives: showing, refresh or push. */
	protected String getType() {
		return "showing";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDetailProxy = new CarDetailProxy(getProxyCallbackHandler(), mActivity);
		mCountProxy = new CarWorkSpaceFragmentProxy(getProxyCallbackHandler(), mActivity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.car_showing_fragment, container, false);
		mPushCount = (TextView) view.findViewById(R.id.car_showing_push_count);
		mEmpty = (TextView) view.findViewById(R.id.car_showing_empty);
		ListView list = (ListView) view.findViewById(R.id.car_showing_list);
		mAdapter = new CarShowingAdapter(mActivity, mCars);
		mAdapter.setOnCheckListener(this);
		list.setAdapter(mAdapter);
		list.setEmptyView(mEmpty);
		list.setOnItemClickListener(this);
		mPushCount.setVisibility(View.GONE);
		return view;
	}

	/**
	 * Loads the list named by getType(). On failure the message carries error -1, and onResponse
	 * keeps the list already shown.
	 */
	public void getData() {
		String url = CarServerApiConfig.API + "getmanagelist?uid=" + User.getInstance().getUid() + "&type=" + getType();
		new HttpClient().get(url, new HttpResponse() {
			@Override
			public void onSuccess(int code, Header[] headers, byte[] data) {
				ArrayList<CarDataVO> cars = new ArrayList<CarDataVO>();
				try {
					JSONArray array = new JSONObject(new String(data, "utf-8")).getJSONArray("respData");
					for (int i = 0; i < array.length(); i++) {
						CarDataVO vo = new CarDataVO();
						vo.pareJsonObj(array.getJSONObject(i), getType());
						cars.add(vo);
					}
					// Handed to the handler rather than used here, so mCars and the adapter change
					// only inside onResponse.
					getProxyCallbackHandler().obtainMessage(0, new ProxyEntity(ACTION_LIST, 0, cars)).sendToTarget();
				} catch (Exception e) {
					// A bad body or a missing respData is reported the same way as a network
					// failure.
					onFailure(code, headers, data, e);
				}
			}

			@Override
			public void onFailure(int code, Header[] headers, byte[] data, Throwable error) {
				getProxyCallbackHandler().obtainMessage(0, new ProxyEntity(ACTION_LIST, -1)).sendToTarget();
			}
		});
	}

	/** Asks the server how many pushes are left; the answer shows above the list. */
	public void showPushCount() {
		mCountProxy.getPushCount();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onResponse(ProxyEntity entity) {
		String action = entity.getAction();
		if (ACTION_LIST.equals(action) && entity.getErrorCode() == 0) {
			mCars.clear();
			boolean pushable = false;
			for (CarDataVO vo : (ArrayList<CarDataVO>) entity.getData()) {
				vo.setShowCheckBox(canPush(vo));
				pushable |= vo.getShowCheckBox();
				mCars.add(vo);
			}
			mAdapter.notifyDataSetChanged();
			// The push bar shows only if some car can be ticked; an empty list hides it.
			mListener.onFragmentCallback(new Intent(pushable ? "SHOW_PUSH_BAR" : "HIDE_PUSH_BAR"));
		} else if ("GET_PUSH_COUNT_RESULT".equals(action)) {
			mPushCount.setVisibility(View.VISIBLE);
			mPushCount.setText(getString(R.string.car_push_count_left, CarWorkbenchData.getInstance().getRemainingPushCount()));
		} else if (CarDetailProxy.GET_PUSH_INFO_DATA.equals(action) || CarDetailProxy.GET_PUSH_INFO_FAIL.equals(action)) {
			// Every answer of the batch counts down, success or failure; only the last one reloads
			// the list and the push count.
			if (--mPushing == 0) {
				setOnBusy(false);
				getData();
				showPushCount();
			}
		}
	}

	/** Only the showing list offers pushes, and only for cars not pushed yet. */
	protected boolean canPush(CarDataVO vo) {
		return !vo.ismIsPush();
	}

	/** Ticks or unticks every car that can be pushed. */
	public void checkAll(boolean check) {
		for (CarDataVO vo : mCars) {
			if (vo.getShowCheckBox()) {
				vo.setIsChecked(check);
			}
		}
		mAdapter.notifyDataSetChanged();
		// Tells the push bar the new counts; onClick never reads its view, so it is passed null.
		onClick(null);
	}

	public boolean canBatchPush() {
		return !checked().isEmpty();
	}

	public void doBatchPush(int day) {
		ArrayList<CarDataVO> cars = checked();
		// Set before any push is sent, so the countdown starts from the full batch. With nothing
		// ticked, nothing is sent and busy stays off.
		mPushing = cars.size();
		if (mPushing > 0) {
			setOnBusy(true);
		}
		for (CarDataVO vo : cars) {
			mDetailProxy.pushInfo(vo, day);
		}
	}

	private ArrayList<CarDataVO> checked() {
		ArrayList<CarDataVO> cars = new ArrayList<CarDataVO>();
		for (CarDataVO vo : mCars) {
			// A tick on a car whose box is hidden is not counted.
			if (vo.getShowCheckBox() && vo.getIsChecked()) {
				cars.add(vo);
			}
		}
		return cars;
	}

	/** A tick changed: the push bar learns how many cars can be and are ticked. */
	@Override
	public void onClick(View v) {
		int can = 0;
		for (CarDataVO vo : mCars) {
			can += vo.getShowCheckBox() ? 1 : 0;
		}
		// canNum counts the cars that can be ticked and needNum those ticked, e.g. 5 and 2.
		Intent intent = new Intent("SOMEONE_CHECKED_OR_NO");
		intent.putExtra("canNum", can);
		intent.putExtra("needNum", checked().size());
		mListener.onFragmentCallback(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(mActivity, CarDetailActivity.class);
		// position indexes mCars directly, since no header rows are added to the list.
		intent.putExtra("vo", mCars.get(position));
		startActivity(intent);
	}
}
