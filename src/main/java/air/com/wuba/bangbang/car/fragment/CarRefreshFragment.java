package air.com.wuba.bangbang.car.fragment;

import air.com.wuba.bangbang.car.model.vo.CarDataVO;

/** 车源管理-刷新: the cars that can be refreshed; each opens its detail, where it is refreshed. */
public class CarRefreshFragment extends CarShowingFragment {

	@Override
	protected String getType() {
		return "refresh";
	}

	/**
	 * The refresh list never shows tick boxes, so the push bar stays hidden and nothing here is
	 * batch pushed.
	 */
	@Override
	protected boolean canPush(CarDataVO vo) {
		return false;
	}
}
