package air.com.wuba.bangbang.common.view.fragment;

/**
 * 免费置顶：用免费次数置顶
 */
public class PostTopCreateFreeFragment extends PostTopCreateImmediateFragment {

	@Override
	protected int topType() {
		// Sends type 3 (free); the screen and submit are the immediate one's.
		return 3;
	}
}
