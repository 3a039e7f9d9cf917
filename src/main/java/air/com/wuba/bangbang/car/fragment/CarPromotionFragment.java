package air.com.wuba.bangbang.car.fragment;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.car.activity.CarDetailActivity;
import air.com.wuba.bangbang.car.adapter.CarPromotionAdapter;
import air.com.wuba.bangbang.car.model.vo.CarDataVO;
import air.com.wuba.bangbang.car.proxy.CarPromotionProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.view.fragment.BaseFragment;
import air.com.wuba.bangbang.house.model.vo.HouseScreenVo;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 车源管理-推广: the promoted cars, filtered by kind of promotion (all, accurate, top, intelligent),
 * with the promotion account's balance.
 */
public class CarPromotionFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private CarPromotionProxy mProxy;
	private CarPromotionAdapter mAdapter;
	private ArrayList<HouseScreenVo> mScreens;
	private LinearLayout mScreenBar;
	private TextView mBalance;

	/** The filter chosen first: the position in CarPromotionProxy.getScreenListData. */
	protected int getFirstScreen() {
		return 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mProxy = new CarPromotionProxy(getProxyCallbackHandler(), mActivity);
		mScreens = mProxy.getScreenListData();
		for (HouseScreenVo vo : mScreens) {
			// Compares ids: a subclass picks its first filter by returning that filter's id.
			vo.setSelected(vo.getId() == getFirstScreen());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.car_promotion_fragment, container, false);
		mBalance = (TextView) view.findViewById(R.id.car_promotion_balance);
		mScreenBar = (LinearLayout) view.findViewById(R.id.car_promotion_screen_bar);
		for (final HouseScreenVo vo : mScreens) {
			// Tabs are added in the order of mScreens, so getData pairs bar child i with
			// mScreens.get(i); nothing else may go in the bar.
			TextView tab = (TextView) inflater.inflate(R.layout.car_promotion_screen_item, mScreenBar, false);
			tab.setText(vo.getName());
			tab.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					for (HouseScreenVo other : mScreens) {
						// Exactly one filter stays selected; the filters are compared by identity.
						other.setSelected(other == vo);
					}
					getData();
				}
			});
			mScreenBar.addView(tab);
		}
		ListView list = (ListView) view.findViewById(R.id.car_promotion_list);
		mAdapter = new CarPromotionAdapter(mActivity);
		list.setAdapter(mAdapter);
		list.setEmptyView(view.findViewById(R.id.car_promotion_empty));
		list.setOnItemClickListener(this);
		return view;
	}

	/**
	 * Needs the view to exist, since it marks the tabs in mScreenBar.
	 */
	public void getData() {
		for (int i = 0; i < mScreens.size(); i++) {
			mScreenBar.getChildAt(i).setSelected(mScreens.get(i).isSelected());
			if (mScreens.get(i).isSelected()) {
				// Each filter load starts again from page 1.
				mProxy.setPageIndex(1);
				mProxy.getPromotionListData(mScreens.get(i));
			}
		}
		// The balance is reloaded along with every list.
		mProxy.getPromotionAccount();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onResponse(ProxyEntity entity) {
		// Errors are dropped; the list and balance keep what they show.
		if (entity.getErrorCode() != 0) {
			return;
		}
		if (CarPromotionProxy.ACTION_GET_PROMOTION_LIST.equals(entity.getAction())) {
			mAdapter.setListData((ArrayList<CarDataVO>) entity.getData());
		} else if (CarPromotionProxy.ACTION_GET_PROMOTION_ACCOUNT.equals(entity.getAction())) {
			// The balance is the format argument of car_promotion_balance.
			mBalance.setText(getString(R.string.car_promotion_balance, entity.getData()));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(mActivity, CarDetailActivity.class);
		// The car goes to the detail screen as its "vo" extra.
		intent.putExtra("vo", (CarDataVO) mAdapter.getItem(position));
		startActivity(intent);
	}
}
