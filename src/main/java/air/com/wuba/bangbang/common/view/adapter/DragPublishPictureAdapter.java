package air.com.wuba.bangbang.common.view.adapter;

import com.dortefen.bangbang.uicomponents.draggridview.DragItemListener;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures in a grid whose cells can be dragged to another place; the first picture is marked as
 * the cover unless told not to; the "DEFAULT" entry is the add-picture cell.
 */
public class DragPublishPictureAdapter extends BaseAdapter implements DragItemListener {
	private static final String DEFAULT_TAG = "DEFAULT";
	private final Context mContext;
	private List<String> mPics;
	private final int mColumns;
	private final int mSpacingDp;
	private boolean mShowHeadIcon = true;
	/** The cell being dragged, hidden while its copy floats; -1 when none is. */
	private int mHidePosition = -1;

	/**
	 * pics is held, not copied, so swaps reorder the caller's list.
	 */
	public DragPublishPictureAdapter(Context context, ArrayList<String> pics, int columns, int spacingDp) {
		mContext = context;
		mPics = pics;
		mColumns = columns;
		mSpacingDp = spacingDp;
	}

	public void showHeadIcon(boolean show) {
		mShowHeadIcon = show;
	}

	/**
	 * Null is ignored and the current list is kept.
	 */
	public void setListData(List<String> pics) {
		if (pics != null) {
			mPics = pics;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mPics.size();
	}

	@Override
	public Object getItem(int position) {
		return mPics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		float density = mContext.getResources().getDisplayMetrics().density;
		// Cell side is the screen width minus (mColumns + 1) gaps of mSpacingDp in pixels, split
		// over mColumns. For example, 1080 px, density 3, 4 columns and 5 dp give (1080 - 5*5*3) /
		// 4 = 251 px.
		int size = (int) ((mContext.getResources().getDisplayMetrics().widthPixels - (mColumns + 1) * mSpacingDp * density) / mColumns);
		FrameLayout cell = new FrameLayout(mContext);
		ImageView image = new ImageView(mContext);
		cell.addView(image, new FrameLayout.LayoutParams(size, size));
		String url = mPics.get(position);
		if (DEFAULT_TAG.equals(url)) {
			image.setImageResource(android.R.drawable.ic_input_add);
		} else {
			ImageLoader.getInstance().displayImage(url.startsWith("http") ? url : "file://" + url, image);
			// The cover label goes only on the first cell, and never on the add cell.
			if (position == 0 && mShowHeadIcon) {
				TextView cover = new TextView(mContext);
				cover.setText("封面");
				cell.addView(cover);
			}
		}
		// Set on every bind, so a cell never keeps the hidden state of another position.
		cell.setVisibility(position == mHidePosition ? View.INVISIBLE : View.VISIBLE);
		return cell;
	}

	@Override
	public void onItemSwap(int fromPosition, int toPosition) {
		// A drop onto the add-picture cell is ignored.
		if (DEFAULT_TAG.equals(mPics.get(toPosition))) {
			return;
		}
		// Remove, then insert, so the pictures in between shift by one: [a, b, c] from 0 to 2
		// gives [b, c, a].
		mPics.add(toPosition, mPics.remove(fromPosition));
		notifyDataSetChanged();
	}

	@Override
	public void onItemRemove(int fromPosition) {
		// getView draws this position invisible, so the gap keeps its place in the grid.
		mHidePosition = fromPosition;
		notifyDataSetChanged();
	}
}
