package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.vo.LeaveMessageDetailVo;
import air.com.wuba.bangbang.common.model.vo.LeaveMessageVo;
import air.com.wuba.bangbang.common.proxy.LeaveMessageProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的留言：访客留言列表，点一条看详情并回复
 */
public class LeaveMessageActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private LeaveMessageProxy mMessageProxy;
	private final List<LeaveMessageVo> mMessages = new ArrayList<LeaveMessageVo>();
	private ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_leave_message_activity);
		ListView list = (ListView) findViewById(R.id.common_leave_message_list);
		list.setEmptyView(findViewById(R.id.common_leave_message_empty));
		// simple_list_item_2 is bound to text1 only, so each row fills just the first line with
		// "name：content".
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_2, android.R.id.text1, new ArrayList<String>());
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(this);
		mMessageProxy = new LeaveMessageProxy(getProxyCallbackHandler(), this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume, for example after returning from the reply screen.
		mMessageProxy.refreshMyMessageList("");
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		String action = entity.getAction();
		if (LeaveMessageProxy.GET_LEAVE_MESSAGE_LIST_SUCCESS.equals(action)) {
			mMessages.clear();
			// mMessages keeps the same order as the adapter rows, so a clicked position indexes
			// both.
			mMessages.addAll((List<LeaveMessageVo>) entity.getData());
			mAdapter.clear();
			for (LeaveMessageVo vo : mMessages) {
				mAdapter.add(vo.getUserName() + "：" + vo.getLeaveContent());
			}
		} else if (LeaveMessageProxy.GET_LEAVE_MESSAGE_DETAIL_SUCCESS.equals(action)) {
			Intent intent = new Intent(this, ReplyContentActivity.class);
			intent.putExtra("title", getString(R.string.leave_message_reply_tip));
			intent.putExtra("detail", (LeaveMessageDetailVo) entity.getData());
			startActivity(intent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LeaveMessageVo vo = mMessages.get(position);
		// Nothing opens here. The reply screen starts on the detail response.
		mMessageProxy.getMessageDetail(vo.getUserid(), vo.getLeaveTime(), vo.getStatus());
	}
}
