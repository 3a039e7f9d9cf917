/*
 * Lists quick-reply phrases and reports taps to a listener. onCreateView builds the list and a
 * ChatReplyProxy bound to the base fragment's callback handler. onResume asks the proxy for the
 * phrases each time the fragment resumes, and onResponse loads them into the adapter when the
 * action is QUERY_FAST_REPLY_DATA_SUCCEED. A tapped row passes its content string to
 * onReplyItemClick, and the custom-text view calls onDiyButtonClick.
 */
package air.com.wuba.bangbang.common.view.fragment;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.orm.ChatFastReply;
import air.com.wuba.bangbang.common.proxy.ChatReplyProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ChatReplyFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * View holder stored in each row's tag, so recycled rows skip findViewById.
	 */
	static class Holder {
		TextView textView;
	}

	private class ReplyListAdapter extends BaseAdapter {

		private final LayoutInflater mInflater;

		private ReplyListAdapter(LayoutInflater inflater) {
			mInflater = inflater;
		}
		
		private List<ChatFastReply> mData = new ArrayList<ChatFastReply>();
		
		/**
		 * Replaces the list reference instead of copying it; callers must then call
		 * notifyDataSetChanged, as onResponse does.
		 */
		private void setData(List<ChatFastReply> list) {
			mData = list;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are positions, so they change whenever the data is replaced.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				holder = new Holder();
				convertView = mInflater.inflate(R.layout.common_chat_reply_list_item, null);
				holder.textView = (TextView) convertView.findViewById(R.id.common_chat_reply_list_item_text);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.textView.setText(mData.get(position).getContent());
			return convertView;
		}

	}

	/**
	 * Hides BaseFragment's mListener of the same name and is set only by setListener, so taps are
	 * ignored until that is called.
	 */
	private IOnReplyListItemClick mListener;
	private ReplyListAdapter adapter;
	/**
	 * Hides BaseFragment's mProxy and is created in onCreateView, so onResume relies on the view
	 * having been created first.
	 */
	private ChatReplyProxy mProxy;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.common_chat_reply_fragment, container, false);
		ListView mReplyList = (ListView) rootView.findViewById(R.id.common_chat_reply_list);
		adapter = new ReplyListAdapter(inflater);
		mReplyList.setAdapter(adapter);
		mReplyList.setOnItemClickListener(this);
		rootView.findViewById(R.id.common_chat_replay_diy_text_view).setOnClickListener(this);
		mProxy = new ChatReplyProxy(getProxyCallbackHandler());
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		mProxy.getChatFastReply();
	}
	
	@Override
	protected void onResponse(ProxyEntity entity) {
		super.onResponse(entity);
		// Any other action is ignored.
		if (entity.getAction().equals("QUERY_FAST_REPLY_DATA_SUCCEED")) {
			List<ChatFastReply> data = (List<ChatFastReply>) entity.getData();
			adapter.setData(data);
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mListener != null) {
			mListener.onReplyItemClick(((ChatFastReply)adapter.getItem(position)).getContent());
		}
	}

	@Override
	public void onClick(View v) {
		if (mListener != null && v.getId() == R.id.common_chat_replay_diy_text_view) {
			mListener.onDiyButtonClick();
		}
	}

	public void setListener(IOnReplyListItemClick listener) {
		mListener = listener;
	}

	/** 常用语点击事件 */
	public interface IOnReplyListItemClick {
		void onReplyItemClick(String string);
		void onDiyButtonClick();
	}
	
}
