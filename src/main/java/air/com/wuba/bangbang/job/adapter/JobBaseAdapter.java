package air.com.wuba.bangbang.job.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over one data list; subclasses build each row in getItemView and report row clicks
 * to mOnItemListener.
 */
public abstract class JobBaseAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected LayoutInflater mLayInflater;
	/**
	 * Starts empty so appending and counting work before any setDataArray call.
	 */
	protected List<T> mDataArray = new ArrayList<T>();
	protected CustomItemClickListener mOnItemListener;

	public JobBaseAdapter(Context mContext) {
		this.mContext = mContext;
		this.mLayInflater = LayoutInflater.from(mContext);
	}

	public JobBaseAdapter(Context mContext, CustomItemClickListener onclickListener) {
		this(mContext);
		this.mOnItemListener = onclickListener;
	}

	/**
	 * Subclasses do their own row recycling; getView passes every call straight here.
	 */
	public abstract View getItemView(int position, View convertView, ViewGroup parent);

	public List<T> getDataArray() {
		return mDataArray;
	}

	public void setDataArray(List<T> dataArray) {
		// The given list is kept, not copied, so the caller's later changes show at the next
		// notify.
		mDataArray = dataArray;
		notifyDataSetChanged();
	}

	/** Shows the given rows in place of the old ones when refresh is true, else after them. */
	public void updateData(List<T> data, boolean refresh) {
		if (refresh) {
			mDataArray = data;
		} else {
			// Appends into whatever list is held, which may be a caller's list; after
			// setDataArray(null) this throws.
			mDataArray.addAll(data);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Only the count copes with a null list; getItem still needs a list.
		return mDataArray == null ? 0 : mDataArray.size();
	}

	@Override
	public T getItem(int position) {
		return mDataArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItemView(position, convertView, parent);
	}
}
