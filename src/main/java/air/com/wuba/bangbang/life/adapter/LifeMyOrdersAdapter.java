/*
 * Renders order records as list rows, using a layout resource and a confirm-button listener that
 * the caller supplies. getView reuses a recycled row's cached ViewHolder when it can and fills the
 * description, phone and a formatted time. It then picks the confirm button or the status text by
 * the order's type, and colours the status and chooses an icon by typeDescription(). For pending
 * orders it chains tags so the listener can reach the order.
 */
package air.com.wuba.bangbang.life.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.life.model.vo.LifeOrderVO;
import air.com.wuba.bangbang.life.utils.TimeUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMTextView;

import java.util.ArrayList;
import java.util.Date;

public class LifeMyOrdersAdapter extends BaseAdapter {

	private ArrayList<LifeOrderVO> mRawDataset;
	private Context mContext;
	/**
	 * Layout inflated for each new row; it has to contain every id looked up in getView.
	 */
	private int mRes;
	private View.OnClickListener orderSureClickListener;

	public LifeMyOrdersAdapter(Context context, int res,
			ArrayList<LifeOrderVO> s, View.OnClickListener l) {

		mContext = context;
		mRes = res;
		mRawDataset = s;
		orderSureClickListener = l;
	}

	public int getCount() {
		return mRawDataset.size();
	}

	public Object getItem(int position) {
		return mRawDataset.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mRes, null);
			holder = new ViewHolder();
			holder.imgView = (IMImageView) convertView
					.findViewById(R.id.shenghuo_my_orders_item_img);
			holder.titleView = (IMTextView) convertView
					.findViewById(R.id.shenghuo_my_orders_item_title);
			holder.infoView = (IMTextView) convertView
					.findViewById(R.id.shenghuo_my_orders_item_content);
			holder.phoneView = (IMTextView) convertView
					.findViewById(R.id.shenghuo_my_orders_item_phone);
			holder.timeView = (IMTextView) convertView
					.findViewById(R.id.shenghuo_my_orders_item_time);
			holder.buttonView = (IMButton) convertView
					.findViewById(R.id.shenghuo_my_orders_item_btn);
			holder.statusView = (IMTextView) convertView
					.findViewById(R.id.shenghuo_my_orders_item_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LifeOrderVO _vo = mRawDataset.get(position);
		holder.titleView.setText(mContext.getString(R.string.life_order));
		holder.infoView.setText(_vo.description);
		holder.phoneView.setText(_vo.cellphone);
		// date_time is parsed as milliseconds since the epoch; a non-numeric value makes
		// Long.parseLong throw NumberFormatException.
		Date targetTime = new Date(Long.parseLong(_vo.date_time));
		holder.timeView.setText(TimeUtils
				.compareTodayAndFormatString(targetTime));

		// Only this type literal shows the button; every other type hides it and shows the status
		// text. Both views are set each time because rows are recycled.
		if (_vo.type.equals("待确认")) {
			holder.statusView.setVisibility(View.GONE);
			holder.buttonView.setVisibility(View.VISIBLE);
			holder.buttonView.setOnClickListener(orderSureClickListener);
			// The listener gets the clicked button, reads the status view from its tag, then the
			// LifeOrderVO from that view's tag.
			holder.buttonView.setTag(holder.statusView);
			holder.statusView.setTag(_vo);
		} else {
			holder.buttonView.setVisibility(View.GONE);
			holder.statusView.setVisibility(View.VISIBLE);
		}

		// Colours are ARGB: the first description gets opaque red and the second opaque green. The
		// third and any unmatched description get black, and each case has its own icon.
		if ("买家取消".equals(_vo.typeDescription())) {
			holder.statusView.setTextColor(0xFFFF0000);
			holder.imgView.setImageResource(R.drawable.life_order_aborted);
		} else if ("已拒绝".equals(_vo.typeDescription())) {
			holder.statusView.setTextColor(0xFF00FF00);
			holder.imgView.setImageResource(R.drawable.life_order_denied);
		} else if ("已确认".equals(_vo.typeDescription())) {
			holder.statusView.setTextColor(0xFF000000);
			holder.imgView.setImageResource(R.drawable.life_order_confirmed);
		} else {
			holder.statusView.setTextColor(0xFF000000);
			holder.imgView
					.setImageResource(R.drawable.shenghuo_dingdanqueding);
		}

		// Every row gets the bracketed description, though it only shows when the button is
		// hidden.
		holder.statusView.setText("[" + _vo.typeDescription() + "]");
		return convertView;
	}

	private static final class ViewHolder {

		public IMImageView imgView;
		public IMTextView titleView;
		public IMTextView infoView;
		public IMTextView phoneView;
		public IMTextView timeView;
		public IMButton buttonView;
		public IMTextView statusView;
	}

}
