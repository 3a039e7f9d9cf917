package air.com.wuba.bangbang.common.view.component;

import android.content.Context;

/**
 * The picture pager of the company page: the same as the one of post publishing.
 */
public class JobCompanyLocalImagePager extends CarLocalImagePager {

	/** What the company page does when a picture is deleted or made the cover. */
	public interface IImageRefresh extends CarLocalImagePager.IImageRefresh {
	}

	/**
	 * Adds nothing; pages are built and refreshed as in CarLocalImagePager.
	 */
	public JobCompanyLocalImagePager(Context context) {
		super(context);
	}
}
