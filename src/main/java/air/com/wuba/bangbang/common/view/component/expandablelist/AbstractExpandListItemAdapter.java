package air.com.wuba.bangbang.common.view.component.expandablelist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A list whose rows open, on a tap, into option buttons (view, share, delete, ...). Subclasses
 * make the row's header and its options; a tapped option reaches the option listener with its
 * RowItemData as the view's tag.
 */
public abstract class AbstractExpandListItemAdapter extends BaseAdapter {

	/** One option under a row. */
	public static class RowItemData {
		public String title;
		public int icon;
		public String key;
		public Object data;
	}

	protected Context mContext;
	/**
	 * Rows of any type. setData and appendData do not redraw, so call notifyDataSetChanged after
	 * them.
	 */
	protected final List<Object> arr = new ArrayList<Object>();
	private int mOptionRowCount = 4;
	private View.OnClickListener mOptionItemClickListener;
	/**
	 * At most one row is open; -1 means none.
	 */
	private int mOpenedPosition = -1;

	public AbstractExpandListItemAdapter(Context context) {
		mContext = context;
	}

	/** Options per line of buttons. */
	public void setOptionRowCount(int count) {
		// Values below 1 become 1, so the modulo in optionsView never divides by zero.
		mOptionRowCount = Math.max(1, count);
	}

	public void setOptionItemClickListener(View.OnClickListener listener) {
		mOptionItemClickListener = listener;
	}

	public void setData(List<?> data) {
		arr.clear();
		if (data != null) {
			arr.addAll(data);
		}
		// New data closes the open row, since its position referred to old rows. appendData keeps
		// it, as existing positions stay the same.
		mOpenedPosition = -1;
	}

	public void appendData(List<?> data) {
		if (data != null) {
			arr.addAll(data);
		}
	}

	public abstract View generateHeaderView();

	public abstract Object generateHolder(View convertView);

	public abstract void renderViewByHolder(Object vo, Object holder);

	public abstract ArrayList<RowItemData> generateOptionArrayByVo(Object vo);

	@Override
	public int getCount() {
		return arr.size();
	}

	@Override
	public Object getItem(int position) {
		return arr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final IMExpandableLayoutItem item;
		// Only views this adapter made are reused. Their header and holder are built once.
		if (convertView instanceof IMExpandableLayoutItem) {
			item = (IMExpandableLayoutItem) convertView;
		} else {
			item = new IMExpandableLayoutItem(mContext, null);
			View header = generateHeaderView();
			// The holder rides in the header's tag and is handed back to renderViewByHolder.
			header.setTag(generateHolder(header));
			item.setHeaderView(header);
		}
		Object vo = arr.get(position);
		renderViewByHolder(vo, item.getHeaderView().getTag());
		item.setAttachedVo(vo);
		item.setAttachedPosition(position);
		// The options are rebuilt on every bind, since they depend on vo.
		item.setContentView(optionsView(vo));
		item.hideNow(); // setContentView empties an open row too, and showNow fills only a closed one
		if (position == mOpenedPosition) {
			item.showNow();
		}
		item.getHeaderView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the open row closes it; tapping another opens that one and closes the
				// previous.
				mOpenedPosition = mOpenedPosition == position ? -1 : position;
				notifyDataSetChanged();
			}
		});
		return item;
	}

	private View optionsView(Object vo) {
		LinearLayout options = new LinearLayout(mContext);
		options.setOrientation(LinearLayout.VERTICAL);
		LinearLayout line = null;
		ArrayList<RowItemData> rows = generateOptionArrayByVo(vo);
		for (int i = 0; i < rows.size(); i++) {
			// A new line starts every mOptionRowCount options: 6 options at 4 per line give lines
			// of 4 and 2.
			if (i % mOptionRowCount == 0) {
				line = new LinearLayout(mContext);
				options.addView(line);
			}
			RowItemData row = rows.get(i);
			Button button = new Button(mContext);
			button.setText(row.title);
			button.setCompoundDrawablesWithIntrinsicBounds(0, row.icon, 0, 0);
			// The option listener gets this RowItemData from v.getTag().
			button.setTag(row);
			button.setOnClickListener(mOptionItemClickListener);
			line.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		return options;
	}
}
