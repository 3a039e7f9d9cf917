package air.com.wuba.bangbang.car.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.business.model.vo.BusinessProductDelegateVo;
import air.com.wuba.bangbang.car.adapter.CarPostAdapter;
import air.com.wuba.bangbang.common.model.bean.post.PostInfo;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.common.view.component.expandablelist.AbstractExpandListItemAdapter;
import air.com.wuba.bangbang.post.PostProxy;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 信息管理 of a car user: the posts of the car category, each with its options (view, refresh,
 * delete); the head bar's right button publishes a new post.
 */
public class CarPostActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		IMHeadBar.IOnRightBtnClickListener {

	private static final String ACTION_LIST = "CAR_POST_LIST";
	private static final String ACTION_OPERATE = "CAR_POST_OPERATE";
	private CarPostAdapter mAdapter;
	private ArrayList<PostInfo> mPosts = new ArrayList<PostInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_post_activity);
		IMHeadBar headBar = (IMHeadBar) findViewById(R.id.car_post_headbar);
		headBar.enableDefaultBackEvent(this);
		headBar.setOnRightBtnClickListener(this);
		ListView list = (ListView) findViewById(R.id.car_post_list);
		list.setEmptyView(findViewById(R.id.car_post_empty));
		mAdapter = new CarPostAdapter(this);
		mAdapter.setOptionItemClickListener(mOptionListener);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume, so the list is fresh after publishing or viewing a post.
		request("http://api.example/comm/getpostlist?state=1,3,5,11&cateId=29&pageNum=1&pageSize=20&uid=", ACTION_LIST);
	}

	private void request(String url, final String action) {
		// Every URL passed here ends in "uid=", completed with the current user's uid.
		new HttpClient().get(url + User.getInstance().getUid(), new HttpResponse() {
			@Override
			public void onSuccess(int code, Header[] headers, byte[] data) {
				// The result is handed to the proxy callback handler as a message; onResponse does
				// the rest.
				try {
					JSONObject json = new JSONObject(new String(data, "utf-8"));
					ArrayList<PostInfo> posts = new ArrayList<PostInfo>();
					JSONArray array = json.optJSONArray("respData");
					// A reply without "respData" gives an empty list rather than a failure.
					for (int i = 0; array != null && i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						PostInfo post = new PostInfo();
						// getString, getLong and getInt throw on a missing field and fail the
						// whole reply; optString gives "" and optInt 0.
						post.setPostId(obj.getString("postId"));
						post.setTitle(obj.getString("title"));
						post.setTime(obj.getLong("time"));
						post.setPostUrl(obj.optString("postUrl"));
						post.setState(obj.getInt("state"));
						post.setCateId(obj.optInt("cateId"));
						BusinessProductDelegateVo biz = new BusinessProductDelegateVo();
						biz.setPostId(post.getPostId());
						post.setBusinessProductDelegateVo(biz);
						posts.add(post);
					}
					// The list goes along even when respCode is not 0; onResponse then ignores it.
					getProxyCallbackHandler().obtainMessage(0, new ProxyEntity(action, json.getInt("respCode"), posts)).sendToTarget();
				} catch (Exception e) {
					// A parse error is reported like a network failure, with code -1.
					onFailure(code, headers, data, e);
				}
			}

			@Override
			public void onFailure(int code, Header[] headers, byte[] data, Throwable error) {
				getProxyCallbackHandler().obtainMessage(0, new ProxyEntity(action, -1)).sendToTarget();
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onResponse(ProxyEntity entity) {
		super.onResponse(entity);
		setOnBusy(false);
		if (ACTION_LIST.equals(entity.getAction()) && entity.getErrorCode() == 0) {
			// mPosts is replaced so onItemClick indexes the same list the adapter shows.
			mPosts = (ArrayList<PostInfo>) entity.getData();
			mAdapter.setData(mPosts);
			mAdapter.notifyDataSetChanged();
		} else if (ACTION_OPERATE.equals(entity.getAction())) {
			boolean ok = entity.getErrorCode() == 0;
			Crouton.makeText(this, getString(ok ? R.string.car_management_operate_success : R.string.car_load_error),
					ok ? Style.CONFIRM : Style.ALERT).show();
			// The list is reloaded after an operation, whether it worked or not.
			onResume();
		}
	}

	private View.OnClickListener mOptionListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The adapter tags each option view with a RowItemData whose data is its PostInfo.
			AbstractExpandListItemAdapter.RowItemData option = (AbstractExpandListItemAdapter.RowItemData) v.getTag();
			PostInfo post = (PostInfo) option.data;
			if ("view".equals(option.key)) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(post.getPostUrl())));
			} else if ("refresh".equals(option.key) || "delete".equals(option.key)) {
				setOnBusy(true);
				// The key forms the path: "postrefresh" or "postdelete".
				request("http://api.example/comm/transimit/post" + option.key + "?tid=" + post.getPostId() + "&uid=", ACTION_OPERATE);
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the tapped post shows its options; all the others close.
		for (int i = 0; i < mPosts.size(); i++) {
			mPosts.get(i).setIsShowControlView(i == position);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onRightBtnClick(View v) {
		new PostProxy(this).open();
	}
}
