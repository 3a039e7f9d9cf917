package air.com.wuba.bangbang.car.fragment;

import air.com.wuba.bangbang.car.model.vo.CarDataVO;

/** 车源管理-优先推送: the cars being pushed first. */
public class CarFirstPushFragment extends CarShowingFragment {

	@Override
	protected String getType() {
		return "push";
	}

	@Override
	protected boolean canPush(CarDataVO vo) {
		// Cars on this list are never offered for a push.
		return false;
	}
}
