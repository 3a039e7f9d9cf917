package air.com.wuba.bangbang.post.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.post.model.vo.DraftBoxItemVo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The drafts: title and time; in delete mode a delete button tagged with the row's position. */
public class DraftBoxAdapter extends BaseAdapter {

	private final Context mContext;
	/**
	 * Starts empty, so getCount is 0 before setData.
	 */
	private List<DraftBoxItemVo> mData = new ArrayList<DraftBoxItemVo>();
	private View.OnClickListener mDeleteListener;

	public DraftBoxAdapter(Context context) {
		mContext = context;
	}

	public void setData(List<DraftBoxItemVo> data) {
		// The list is kept, not copied, and setData does not refresh the rows by itself.
		mData = data;
	}

	public List<DraftBoxItemVo> getData() {
		return mData;
	}

	public void setOnDeleteBtnClickListener(View.OnClickListener listener) {
		mDeleteListener = listener;
	}

	public int getCount() {
		return mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when earlier drafts are removed.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled. Every view state below is set on each call, so a reused row never
		// keeps another draft's state.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.post_draft_list_item, parent, false);
		}
		DraftBoxItemVo vo = mData.get(position);
		((TextView) convertView.findViewById(R.id.post_draft_item_title)).setText(vo.getTitle());
		((TextView) convertView.findViewById(R.id.post_draft_item_time)).setText(vo.getTime());
		View edit = convertView.findViewById(R.id.post_draft_item_edit);
		edit.setVisibility(vo.isEditMode() ? View.VISIBLE : View.GONE);
		View delete = convertView.findViewById(R.id.post_draft_item_delete);
		delete.setVisibility(vo.isDeleteMode() ? View.VISIBLE : View.GONE);
		// The delete listener learns the row from this tag. It is set on every bind because a
		// recycled row may show a different position.
		delete.setTag(position);
		delete.setOnClickListener(mDeleteListener);
		return convertView;
	}
}
