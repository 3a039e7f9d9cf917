package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.post.PostInfo;
import air.com.wuba.bangbang.common.proxy.BusinessInfoManageProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.share.activity.ShareFragment;
import air.com.wuba.bangbang.common.share.model.ShareInfo;
import air.com.wuba.bangbang.common.view.adapter.CommonInfoPostAdapter;
import air.com.wuba.bangbang.common.view.component.expandablelist.AbstractExpandListItemAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.List;

/**
 * 信息管理：我发布的帖子；点开一条可查看、分享
 */
public class InfomationManagementActivity extends BaseActivity {
	private BusinessInfoManageProxy mPostProxy;
	private CommonInfoPostAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_infomation_management_activity);
		ListView listView = (ListView) findViewById(R.id.common_infomation_management_list);
		listView.setEmptyView(findViewById(R.id.common_infomation_management_empty));
		mAdapter = new CommonInfoPostAdapter(this);
		// Option buttons in the rows call back into onClick, which picks them out by their
		// RowItemData tag.
		mAdapter.setOptionItemClickListener(this);
		listView.setAdapter(mAdapter);
		mPostProxy = new BusinessInfoManageProxy(getProxyCallbackHandler());
		setOnBusy(true);
		// Busy until the first response arrives.
		mPostProxy.loadHouseListData();
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		// Cleared on every response, failures included.
		setOnBusy(false);
		if (BusinessInfoManageProxy.NEW_GET_ALL_SPREAD_FIRST_LIST_SUCCESS.equals(entity.getAction())) {
			// Only this action fills the list. Other responses leave it as it was.
			mAdapter.setData((List<?>) entity.getData());
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		// Views without a RowItemData tag are ordinary clicks for the base class.
		if (!(v.getTag() instanceof AbstractExpandListItemAdapter.RowItemData)) {
			super.onClick(v);
			return;
		}
		AbstractExpandListItemAdapter.RowItemData option = (AbstractExpandListItemAdapter.RowItemData) v.getTag();
		// The option's data must be a PostInfo, or the cast throws.
		PostInfo post = (PostInfo) option.data;
		// "view" opens the post's page in a web view and "share" shares its title and link. Any
		// other key does nothing.
		if ("view".equals(option.key)) {
			Intent intent = new Intent(this, SimpleWebViewActivity.class);
			intent.putExtra("title", post.getTitle());
			intent.putExtra("url", post.getPostUrl());
			startActivity(intent);
		} else if ("share".equals(option.key)) {
			ShareInfo info = new ShareInfo();
			info.setTitle(post.getTitle());
			// The title doubles as the share text.
			info.setText(post.getTitle());
			info.setUrl(post.getPostUrl());
			new ShareFragment().open(getSupportFragmentManager(), info);
		}
	}

	@Override
	protected void onDestroy() {
		mPostProxy.destroy();
		super.onDestroy();
	}
}
