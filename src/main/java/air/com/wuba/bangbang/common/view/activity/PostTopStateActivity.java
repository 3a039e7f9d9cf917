/*
 * Shows the top-placement state of one post, with the post ID, title and state ID taken from the
 * intent. onCreate asks PostTopProxy for the state data. The reply comes back to onResponse
 * through this activity's callback handler. onResponse then shows the fragment that matches
 * stateId, and it receives the proxy, post fields and loaded data. Any error code, or a
 * delete_posttop_action reply, ends the activity with a result code and a message extra on its
 * intent.
 */
package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.vo.StateTopDataVO;
import air.com.wuba.bangbang.common.proxy.PostTopProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.view.fragment.PostTopStateImmediateFragment;
import air.com.wuba.bangbang.common.view.fragment.PostTopStatePlanFragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMHeadBar;

/**
 * 置顶状态界面
 */
public class PostTopStateActivity extends BaseActivity implements View.OnClickListener {

	private FragmentTransaction ft;
	private FragmentManager fm;
	private PostTopProxy topProxy; // 逻辑处理类
	/**
	 * Read from the "stateId" extra, with 0 as the default.
	 */
	public int stateId; // 状态id
	private String postId = "19807809710083"; // 帖子id
	private String postTitle = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_posttop_state_activity);
		stateId = this.getIntent().getIntExtra("stateId", 0);
		postId = this.getIntent().getStringExtra("postId");
		this.postTitle = this.getIntent().getStringExtra("postTitle");
		this.topProxy = new PostTopProxy(getProxyCallbackHandler(), this);
		// The fragment is not created here; it is added only when this request answers in
		// onResponse.
		this.topProxy.loadStatePostTopData(postId, stateId,
				"get_posttop_state_data_action");
		this.fm = this.getSupportFragmentManager();
		initView();
	}

	private void initView() {
		// 附加默认的返回事件在 header 上
		((IMHeadBar) findViewById(R.id.common_posttop_state_header))
				.enableDefaultBackEvent(PostTopStateActivity.this);
	}

	/**
	 * 按状态显示对应的置顶信息页
	 */
	private void changeFragment(StateTopDataVO stateVO) {

		// States 0 and 2 show the immediate fragment and state 4 shows the plan fragment. Any
		// other value adds no fragment, so the container stays empty.
		switch (stateId) {
		case 0:
		case 2:
			PostTopStateImmediateFragment imFragment = new PostTopStateImmediateFragment();
			// The fragment receives this activity's proxy, so requests it makes report back
			// through this activity's callback handler.
			imFragment.topProxy = this.topProxy;
			imFragment.postId = this.postId;
			imFragment.postTitle = this.postTitle;
			imFragment.stateVO = stateVO;
			ft = fm.beginTransaction();
			ft.replace(R.id.common_posttop_state_fragment_container, imFragment);
			ft.commit();
			break;
		case 4:
			PostTopStatePlanFragment pf = new PostTopStatePlanFragment();
			pf.topProxy = this.topProxy;
			pf.postId = this.postId;
			pf.postTitle = this.postTitle;
			pf.stateVO = stateVO;
			ft = fm.beginTransaction();
			ft.replace(R.id.common_posttop_state_fragment_container, pf);
			ft.commit();
			break;
		default:
			break;

		}
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		super.onResponse(entity);
		// Any non-zero error code finishes the activity with RESULT_CANCELED, whatever the action.
		// When data is present, its text is passed back as "errorMsg".
		if (entity.getErrorCode() != 0) {
			if (entity.getData() != null) {
				this.getIntent().putExtra("errorMsg",
						entity.getData().toString());
			}
			this.setResult(RESULT_CANCELED, getIntent());
			this.finish();
		} else if (entity.getAction().equals(
				"get_posttop_state_data_action")) {
			StateTopDataVO stateVO = (StateTopDataVO) entity
					.getData();
			this.changeFragment(stateVO);

		} else if (entity.getAction().equals(
				"delete_posttop_action")) {
			// 调用成功，关闭页面,显示提示语
			this.getIntent().putExtra("showMsg",
					entity.getData().toString());
			this.setResult(RESULT_OK, getIntent());
			this.finish();
		}
	}

	@Override
	public void onClick(View v) {

	}

}
