package air.com.wuba.bangbang.common.view.adapter;

import air.com.wuba.bangbang.job.adapter.CustomItemClickListener;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of one kind of item: subclasses make each row; the data can be replaced or added to.
 */
public abstract class CommBaseAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected ArrayList<T> mDataArray;
	protected CustomItemClickListener mOnClickListener;

	public CommBaseAdapter(Context context) {
		this(context, new ArrayList<T>());
	}

	/**
	 * The given list is used as is, not copied, so later changes the caller makes to it show up
	 * here.
	 */
	public CommBaseAdapter(Context context, ArrayList<T> dataArray) {
		this(context, dataArray, null);
	}

	public CommBaseAdapter(Context context, ArrayList<T> dataArray, CustomItemClickListener listener) {
		mContext = context;
		// A null list is replaced by an empty one so getCount and getItem work from the start.
		mDataArray = dataArray == null ? new ArrayList<T>() : dataArray;
		mOnClickListener = listener;
	}

	/** Replaces the data (clear) or adds it at the end, then redraws. */
	public void updateData(List<T> data, boolean clear) {
		if (clear) {
			mDataArray.clear();
		}
		// Null data with clear set just empties the list.
		if (data != null) {
			mDataArray.addAll(data);
		}
		// Redraws every time, even when nothing was added.
		notifyDataSetChanged();
	}

	/** Adds the data at the end and redraws. */
	public void insertData(List<T> data) {
		updateData(data, false);
	}

	public abstract View getItemView(int position, View convertView, ViewGroup parent);

	@Override
	public int getCount() {
		return mDataArray.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they do not follow an item across updates.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Subclasses make each row, and recycling convertView is left to them.
		return getItemView(position, convertView, parent);
	}
}
