package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.orm.ClientRecommend;
import air.com.wuba.bangbang.common.proxy.ClientRecommendProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.view.adapter.ClientRecommendAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户推荐：推荐来的访客列表，点一项与其聊天，删除按钮删掉该项
 */
public class ClientRecommendActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/** 是否处于编辑（显示删除按钮）状态 */
	public static boolean mIsEdit = false;
	/** 显示删除按钮的行，-1为无 */
	public static int mItemPosition = -1;

	private ClientRecommendProxy mRecommendProxy;
	private ClientRecommendAdapter mAdapter;
	private ArrayList<ClientRecommend> mList = new ArrayList<ClientRecommend>();
	private Map<Long, Boolean> mStates = new HashMap<Long, Boolean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_client_recommend_activity);
		ListView listView = (ListView) findViewById(R.id.common_client_recommend_list);
		listView.setEmptyView(findViewById(R.id.common_client_recommend_empty));
		mAdapter = new ClientRecommendAdapter(this, R.layout.common_client_recommend_item, mList, mStates, this);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// A long press shows the delete button on that row.
				mItemPosition = position;
				// Redraws so the delete button shows on the pressed row.
				mAdapter.notifyDataSetChanged();
				// Returning true consumes the long press, so onItemClick does not also fire and
				// open a chat.
				return true;
			}
		});
		mRecommendProxy = new ClientRecommendProxy(getProxyCallbackHandler(), this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetched again on every resume, for example when coming back from a chat opened here.
		mRecommendProxy.getListData();
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		if (ClientRecommendProxy.ACTION_GET_LIST_DATA.equals(entity.getAction())) {
			mList.clear();
			// Any list response replaces the whole list, so the data must be a non-null list.
			mList.addAll((List<ClientRecommend>) entity.getData());
			mAdapter.notifyDataSetChanged();
		} else if (ClientRecommendProxy.ACTION_GET_STATE_DATA.equals(entity.getAction())) {
			mAdapter.setList((Map<Long, Boolean>) entity.getData());
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ClientRecommend item = mList.get(position);
		// Marked read before the chat opens.
		mRecommendProxy.setIsRead(item);
		Intent intent = new Intent(this, ChatActivity.class);
		intent.putExtra("TOUID", item.getFromuid());
		intent.putExtra("NICKNAME", item.getShowname());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// The bounds check covers an mItemPosition left over from a longer list, e.g. after a
		// reload. Other clicks go to the base handler.
		if (v.getId() == R.id.client_recommend_item_delete_bt && mItemPosition >= 0 && mItemPosition < mList.size()) {
			// The row leaves the local list at once, and the removed item is what the proxy
			// deletes.
			mRecommendProxy.deleteItemData(mList.remove(mItemPosition));
			// Reset so no row keeps showing a delete button after the removal.
			mItemPosition = -1;
			mAdapter.notifyDataSetChanged();
		} else {
			super.onClick(v);
		}
	}

	@Override
	protected void onDestroy() {
		mRecommendProxy.destroy();
		// These fields are static and outlive this activity. They are reset so the next instance
		// starts out of edit mode with no delete button.
		mIsEdit = false;
		mItemPosition = -1;
		super.onDestroy();
	}
}
