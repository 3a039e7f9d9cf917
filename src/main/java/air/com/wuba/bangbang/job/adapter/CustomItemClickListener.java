/*
 * Callback for item-view clicks at a list position, optionally with a result flag.
 */
package air.com.wuba.bangbang.job.adapter;

import android.view.View;

public interface CustomItemClickListener {
	public void onCustomItemClick(View v, int position);

	public void onCustomItemClick(View v, boolean hasResult, int position);
}
