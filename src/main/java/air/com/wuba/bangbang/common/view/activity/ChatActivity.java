package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.common.NewMessageItem;
import air.com.wuba.bangbang.common.model.bean.post.PostInfo;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.proxy.ChatProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.view.adapter.MessageAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 与一位好友（TOUID、NICKNAME）聊天
 */
public class ChatActivity extends BaseActivity {
	/** 聊天界面是否在前台，及当前聊天的好友；通知服务据此决定是否弹出通知 */
	public static boolean isOpen = false;
	/**
	 * onPause clears isOpen, but openFriendUid keeps the last friend, so readers must check isOpen
	 * first.
	 */
	public static long openFriendUid = 0;

	private long mFriendUid;
	private ChatProxy mChatProxy;
	private MessageAdapter mAdapter;
	private ListView mListView;
	private EditText mInput;
	private static final int SELECT_POSTS = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_activity_chat);
		// A missing TOUID gives 0.
		mFriendUid = getIntent().getLongExtra("TOUID", 0);
		String nickname = getIntent().getStringExtra("NICKNAME");
		((TextView) findViewById(R.id.common_chat_title)).setText(nickname);
		mListView = (ListView) findViewById(R.id.common_chat_list);
		mInput = (EditText) findViewById(R.id.common_chat_input);
		findViewById(R.id.common_chat_send).setOnClickListener(this);
		findViewById(R.id.common_chat_send_post).setOnClickListener(this);
		mAdapter = new MessageAdapter(this);
		mListView.setAdapter(mAdapter);
		mChatProxy = new ChatProxy(getProxyCallbackHandler(), mFriendUid, nickname, User.getInstance().getUserName());
		mChatProxy.setMsgAdaper(mAdapter);
		mChatProxy.getChatData();
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		String action = entity.getAction();
		List<NewMessageItem> data = (List<NewMessageItem>) entity.getData();
		// A null payload is ignored for every action, so the list stays as it was.
		if (data == null) {
			return;
		}
		if (ChatProxy.ACTION_GET_CHAT_MSG_REFRESH.equals(action)) {
			// A refresh puts older messages at the top. A full load or update replaces the list,
			// and new messages are appended.
			mAdapter.getMsgData().addAll(0, data);
		} else if (ChatProxy.ACTION_GET_CHAT_MSG.equals(action) || ChatProxy.NOTIFY_CHAT_MESSAGE_UPDATE.equals(action)) {
			mAdapter.getMsgData().clear();
			mAdapter.getMsgData().addAll(data);
		} else if (ChatProxy.NOTIFY_CHAT_HAS_NEW_MESSAGE.equals(action)) {
			mAdapter.getMsgData().addAll(data);
		} else {
			return;
		}
		mAdapter.notifyDataSetChanged();
		// Jumps to the last row after every change, including a refresh that added older messages
		// above.
		mListView.setSelection(mAdapter.getCount() - 1);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.common_chat_send) {
			String text = mInput.getText().toString();
			// Whitespace-only text or the text "null" is not sent. Anything else is sent as typed,
			// untrimmed.
			if (!StringUtils.isNullOrEmpty(text.trim())) {
				mChatProxy.sendTextMessage(text);
				mInput.setText("");
			}
		} else if (v.getId() == R.id.common_chat_send_post) {
			startActivityForResult(new Intent(this, ChatPostListActivity.class), SELECT_POSTS);
		} else {
			super.onClick(v);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SELECT_POSTS && resultCode == RESULT_OK) {
			// Each chosen post goes out as its own message, in list order.
			for (PostInfo post : (ArrayList<PostInfo>) data.getSerializableExtra("posts")) {
				mChatProxy.sendPostInfo(post);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isOpen = true;
		openFriendUid = mFriendUid;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// While the chat is hidden, isOpen is false, so notifications for this friend can appear.
		isOpen = false;
	}

	@Override
	protected void onDestroy() {
		// The proxy is destroyed before the activity's own teardown.
		mChatProxy.destroy();
		super.onDestroy();
	}
}
