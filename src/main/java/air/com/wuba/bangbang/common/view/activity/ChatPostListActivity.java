package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.post.PostInfo;
import air.com.wuba.bangbang.common.proxy.ChatPostlistProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.view.adapter.ChatPostListAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 在聊天中发送自己的帖子：勾选帖子后由标题栏右键返回所选帖子（posts）
 */
public class ChatPostListActivity extends BaseActivity implements IMHeadBar.IOnRightBtnClickListener {
	/** 列表根据是否有选中项启用右键 */
	public IMHeadBar headBar;
	private final List<PostInfo> mPosts = new ArrayList<PostInfo>();
	private ChatPostListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_chat_post_list_activity);
		headBar = (IMHeadBar) findViewById(R.id.common_chat_post_list_headbar);
		headBar.setRightButtonText(R.string.common_label_send);
		// Send starts disabled so it cannot be pressed before any post is selected.
		headBar.setRightButtonClickable(false);
		headBar.setOnRightBtnClickListener(this);
		mAdapter = new ChatPostListAdapter(this, mPosts);
		((ListView) findViewById(R.id.common_chat_post_list)).setAdapter(mAdapter);
		new ChatPostlistProxy(getProxyCallbackHandler()).getPostList();
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		// Only a successful response with data replaces the list. Any other response keeps the
		// posts already shown.
		if (ChatPostlistProxy.QUERY_POST_LIST_DATA_SUCCEED.equals(entity.getAction()) && entity.getData() != null) {
			mPosts.clear();
			// mPosts is final and is the list the adapter was built on, so it is refilled in
			// place.
			mPosts.addAll((List<PostInfo>) entity.getData());
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRightBtnClick(View v) {
		// Keeps list order. If nothing is selected, an empty list is still returned with
		// RESULT_OK.
		ArrayList<PostInfo> selected = new ArrayList<PostInfo>();
		for (PostInfo post : mPosts) {
			if (post.isSelected()) {
				selected.add(post);
			}
		}
		// This goes through putExtra(String, Serializable), so PostInfo must be serializable for
		// the result to reach the caller.
		setResult(RESULT_OK, new Intent().putExtra("posts", selected));
		finish();
	}
}
