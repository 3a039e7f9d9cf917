package air.com.wuba.bangbang.common.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 侧边栏：每行图标、标题和未读数
 */
public class LeftDrawerListViewAdapler extends BaseAdapter {
	private final Context mContext;
	private final String[] mTitles;
	private final int[] mIcons;
	private final int[] mNumbers;

	/**
	 * The arrays are held, not copied. The row count comes from titles, so icons and numbers may
	 * be shorter.
	 */
	public LeftDrawerListViewAdapler(Context context, String[] titles, int[] icons, int[] numbers) {
		mContext = context;
		mTitles = titles;
		mIcons = icons;
		mNumbers = numbers;
	}

	/**
	 * An index outside the numbers array is ignored and nothing redraws.
	 */
	public void setNotificationNumers(int itemIndex, int numbers) {
		if (itemIndex >= 0 && itemIndex < mNumbers.length) {
			mNumbers[itemIndex] = numbers;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mTitles.length;
	}

	@Override
	public Object getItem(int position) {
		return mTitles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(android.R.id.text1);
		// The count is added only when above zero, as in "Title (3)". A row with no entry shows
		// none.
		text.setText(mTitles[position] + (position < mNumbers.length && mNumbers[position] > 0 ? " (" + mNumbers[position] + ")" : ""));
		// A row with no icon gets resource 0, which means no drawable.
		text.setCompoundDrawablesWithIntrinsicBounds(position < mIcons.length ? mIcons[position] : 0, 0, 0, 0);
		return convertView;
	}
}
