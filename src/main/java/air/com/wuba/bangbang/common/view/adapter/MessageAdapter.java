package air.com.wuba.bangbang.common.view.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.common.NewMessageItem;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息列表：收到的靠左，发出的靠右
 */
public class MessageAdapter extends BaseAdapter {
	private final Context mContext;
	private final List<NewMessageItem> mMsgData = new ArrayList<NewMessageItem>();

	public MessageAdapter(Context context) {
		mContext = context;
	}

	/**
	 * This is the adapter's own list: add messages here, then call notifyDataSetChanged.
	 */
	public List<NewMessageItem> getMsgData() {
		return mMsgData;
	}

	@Override
	public int getCount() {
		return mMsgData.size();
	}

	@Override
	public Object getItem(int position) {
		return mMsgData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.common_chat_message_item, parent, false);
		}
		NewMessageItem item = mMsgData.get(position);
		TextView text = (TextView) convertView.findViewById(R.id.common_chat_message_text);
		text.setText(item.getText());
		// A null received flag counts as sent, so the message is aligned to the end.
		text.setGravity(Boolean.TRUE.equals(item.getIsRecrived()) ? Gravity.START : Gravity.END);
		return convertView;
	}
}
