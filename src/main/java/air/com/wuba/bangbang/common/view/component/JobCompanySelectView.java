/*
 * Reuses CarPublishSelectView unchanged, adding only a listener type under its own name that
 * extends the parent's listener.
 */
package air.com.wuba.bangbang.common.view.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pictures of the company page: the same row as the one of post publishing.
 */
public class JobCompanySelectView extends CarPublishSelectView {

	public interface ISelectPictureListener extends CarPublishSelectView.ISelectPictureListener {
	}

	public JobCompanySelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
