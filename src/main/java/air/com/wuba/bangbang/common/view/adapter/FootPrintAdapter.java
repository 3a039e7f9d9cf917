package air.com.wuba.bangbang.common.view.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.orm.ClientFootprint;
import air.com.wuba.bangbang.common.utils.DateUtil;
import air.com.wuba.bangbang.common.utils.FootprintImgRandomUtil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.swipe.SwipeBaseAdapter;

import java.util.ArrayList;
import java.util.Map;

/**
 * 访客足迹：访客（在线状态）、浏览的信息、时间；未读的标出
 */
public class FootPrintAdapter extends SwipeBaseAdapter {

	public interface IItemClick {
		void itemClick();
	}

	private final Context mContext;
	private final int mRes;
	private ArrayList<ClientFootprint> mArray;
	private Map<Long, Boolean> mStates;

	/**
	 * states maps a visitor's getFromuid value to whether that visitor is online.
	 */
	public FootPrintAdapter(Context context, int res, ArrayList<ClientFootprint> array, Map<Long, Boolean> states) {
		mContext = context;
		mRes = res;
		mArray = array;
		mStates = states;
	}

	/**
	 * Does not refresh the list; call notifyDataSetChanged after it.
	 */
	public void setList(ArrayList<ClientFootprint> array) {
		mArray = array;
	}

	/**
	 * Replaces the online states without refreshing; call notifyDataSetChanged after it.
	 */
	public void setList(Map<Long, Boolean> states) {
		mStates = states;
	}

	@Override
	public int getCount() {
		return mArray.size();
	}

	@Override
	public Object getItem(int position) {
		return mArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mRes, parent, false);
		}
		ClientFootprint cur = mArray.get(position);
		// A missing or null state counts as offline.
		boolean online = Boolean.TRUE.equals(mStates.get(cur.getFromuid()));
		FootprintImgRandomUtil.setLogo(mContext, (TextView) convertView.findViewById(R.id.common_foot_print_item_logo),
				cur.getShowname(), online);
		((TextView) convertView.findViewById(R.id.common_foot_print_item_title)).setText(cur.getShowname()
				+ mContext.getString(online ? R.string.common_foot_print_online_state : R.string.common_foot_print_default_state));
		((TextView) convertView.findViewById(R.id.common_foot_print_item_content)).setText(cur.getTitle());
		((TextView) convertView.findViewById(R.id.common_foot_print_item_time)).setText(
				cur.getTime() == null ? "" : DateUtil.formatDateYesterday(cur.getTime()));
		// The new-visit marker shows only when the unread count is set and above zero.
		convertView.findViewById(R.id.common_foot_print_item_new).setVisibility(
				cur.getUnread() != null && cur.getUnread() > 0 ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
