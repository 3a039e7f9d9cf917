package air.com.wuba.bangbang.car.fragment;

/** 车源管理-精准推广: the promotion list filtered to accurate (cpc) promotion first. */
public class CarAccurateSpread extends CarPromotionFragment {

	@Override
	protected int getFirstScreen() {
		// Matched against each filter's id, not its place in the list.
		return 1;
	}
}
