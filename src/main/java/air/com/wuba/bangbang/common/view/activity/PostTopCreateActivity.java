/*
 * Runs the screen for putting a post on top, either for the first time or to change its current
 * top state, as chosen by intent extras. onCreate reads the extras, creates one PostTopProxy and
 * starts the data loads. Replies come back through onResponse, which builds the tabs or swaps in
 * one of three fragments. Each fragment is handed the same proxy, postId, optionType and stateId
 * before it is committed, so all of them share the proxy's data. An error or a finished upload
 * closes the screen with a result for the caller.
 */
package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.proxy.PostTopProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.view.fragment.PostTopCreateFreeFragment;
import air.com.wuba.bangbang.common.view.fragment.PostTopCreateImmediateFragment;
import air.com.wuba.bangbang.common.view.fragment.PostTopCreatePlanFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TabHost;

import com.dortefen.bangbang.uicomponents.IMFrameLayout;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMTitleTab;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

import java.util.List;

/**
 * 创建置顶界面
 */
public class PostTopCreateActivity extends BaseActivity implements
		TabHost.OnTabChangeListener {

	private IMTitleTab tab;
	private List<String> mLabels;
	private FragmentTransaction ft;
	private FragmentManager fm;
	private PostTopProxy topProxy; // 逻辑处理类
	private int stateId; // 状态id
	/**
	 * onCreate overwrites this from the "postId" extra, so the initial value only lasts until
	 * then, and a missing extra leaves null.
	 */
	private String postId = "19807809710083"; // 帖子id
	private int optionType; // 操作类型
	/**
	 * 当前正在显示的Fragment
	 */
	private Fragment currentFragment;

	/**
	 * Content ids in tab order; initTab indexes this array by label position, so at most three
	 * labels can be added.
	 */
	private static final int[] mcontent = {
			R.id.common_posttop_create_tab_content1,
			R.id.common_posttop_create_tab_content2,
			R.id.common_posttop_create_tab_content3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_posttop_create_activity);
		tab = (IMTitleTab) this.findViewById(R.id.common_posttop_create_tab);
		
		// Defaults to -1 when the extra is absent; in change mode the value decides which fragment
		// onResponse shows.
		stateId = this.getIntent().getIntExtra("stateId", -1);

		// 设置操作类型,1表示首次置顶,2表示改变置顶状态
		optionType = this.getIntent().getIntExtra("optionType", 1);

		postId = this.getIntent().getStringExtra("postId");
		this.topProxy = new PostTopProxy(getProxyCallbackHandler(), this);

		IMFrameLayout tabGroup = (IMFrameLayout) this
				.findViewById(R.id.common_posttop_create_tab_group);
		// Change mode hides the tab group and asks for change data, whose reply shows one fragment
		// directly instead of building tabs. The user's money is loaded in both modes.
		if (optionType == 2) {
			tabGroup.setVisibility(View.GONE);
			this.topProxy.loadChangePostTopData(postId,
					"get_change_posttop_action", stateId);

		} else {
			tabGroup.setVisibility(View.VISIBLE);
			this.topProxy.loadCreatePostTopData(postId,
					"get_posttop_create_data_action");
		}
		this.topProxy.loadUserMoney();

		this.fm = this.getSupportFragmentManager();
		initView();
	}

	private void initView() {
		// 附加默认的返回事件在 header 上
		((IMHeadBar) findViewById(R.id.common_posttop_create_header))
				.enableDefaultBackEvent(PostTopCreateActivity.this);
	}

	/**
	 * 按置顶类型创建标签页
	 */
	private void initTab() {
		tab.setup();
		// The proxy fills this list, and initTab is only called after the create-data reply, so
		// the list is loaded by then.
		mLabels = this.topProxy.createTopTabs;
		for (int i = 0; i < mLabels.size(); i++) {
			String label = mLabels.get(i);
			// The first tab gets 1, the last gets 2 and middle tabs 0; for three labels that gives
			// 1, 0, 2, and a single label gets 1.
			int drawable = 0;
			if (i == 0) {
				drawable = 1;
			} else if (i == (mLabels.size() - 1)) {
				drawable = 2;
			}
			tab.addIMTab(label, drawable, label, mcontent[i]);
		}
		tab.setOnTabChangedListener(this);
	}

	@Override
	public void onTabChanged(String tabId) {
		// Tab ids are matched against three fixed label texts, so a label with any other text
		// selects no fragment.
		if (tabId.equals("立即置顶")) {
			this.changeFragment(1);
		} else if (tabId.equals("计划置顶")) {
			this.changeFragment(2);
		} else if (tabId.equals("免费置顶")) {
			this.changeFragment(3);
		}
	}

	private void changeFragment(int type) {
		// Replies can arrive after the screen is gone, so no fragment transaction is started then.
		if (isDestroyed) {
			return;
		}
		switch (type) {
		case 1:
			PostTopCreateImmediateFragment imFragment = new PostTopCreateImmediateFragment();
			// The fields are set before the commit, so the fragment already has them when it is
			// attached.
			imFragment.topProxy = this.topProxy;
			imFragment.postId = this.postId;
			imFragment.optionType = this.optionType;
			imFragment.stateId = this.stateId;
			ft = fm.beginTransaction();
			ft.replace(R.id.common_posttop_create_fragment_container, imFragment);
			// commitAllowingStateLoss still commits after the state has been saved, for example
			// when a reply arrives in the background; the change may then be lost if the screen is
			// restored.
			ft.commitAllowingStateLoss();
			// Kept so that a later plan-money reply can reach the plan fragment.
			currentFragment = imFragment;
			break;
		case 2:
			PostTopCreatePlanFragment pf = new PostTopCreatePlanFragment();
			pf.topProxy = this.topProxy;
			pf.postId = this.postId;
			pf.optionType = this.optionType;
			pf.stateId = this.stateId;
			ft = fm.beginTransaction();
			ft.replace(R.id.common_posttop_create_fragment_container, pf);
			ft.commitAllowingStateLoss();
			currentFragment = pf;
			break;
		case 3:
			PostTopCreateFreeFragment ff = new PostTopCreateFreeFragment();
			ff.topProxy = this.topProxy;
			ff.postId = this.postId;
			ff.optionType = this.optionType;
			ff.stateId = this.stateId;
			ft = fm.beginTransaction();
			ft.replace(R.id.common_posttop_create_fragment_container, ff);
			ft.commitAllowingStateLoss();
			currentFragment = ff;
			break;
		}
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		if (isDestroyed) {
			return;
		}
		super.onResponse(entity);
		// Any nonzero error code ends the screen with RESULT_CANCELED, and the error data goes
		// back as "errorMsg" on the launching intent; if there is no data, no message is added.
		if (entity.getErrorCode() != 0) {

			if (entity.getData() != null) {
				this.getIntent().putExtra("errorMsg",
						entity.getData().toString());
			}
			this.setResult(RESULT_CANCELED, getIntent());
			this.finish();
		} else if (entity.getAction().equals(
				"get_posttop_create_data_action")) {
			this.initTab();
			// After the tabs are built, the immediate fragment (type 1) is shown by default.
			this.changeFragment(1);
		} else if (entity.getAction().equals(
				"upload_create_posttop_action")) {
			// 调用成功，关闭页面,显示提示语
			Crouton.makeText(this, entity.getData().toString(), Style.ALERT)
					.show();
			// The message goes back as "showMsg" with RESULT_OK.
			Intent intent = new Intent();
			intent.putExtra("showMsg", entity.getData().toString());
			this.setResult(RESULT_OK, intent);
			this.finish();
		} else if (entity.getAction().equals(
				"get_change_posttop_action")) {
			// stateId 4 shows the plan fragment; 0 and every other value, including the -1
			// default, show the immediate fragment.
			if (stateId == 0) {
				PostTopCreateImmediateFragment imFragment = new PostTopCreateImmediateFragment();
				imFragment.topProxy = this.topProxy;
				imFragment.postId = this.postId;
				imFragment.optionType = this.optionType;
				imFragment.stateId = this.stateId;
				ft = fm.beginTransaction();
				ft.replace(R.id.common_posttop_create_fragment_container,
						imFragment);
				ft.commitAllowingStateLoss();
				currentFragment = imFragment;
			} else if (stateId == 4) {
				PostTopCreatePlanFragment pf = new PostTopCreatePlanFragment();
				pf.topProxy = this.topProxy;
				pf.postId = this.postId;
				pf.optionType = this.optionType;
				pf.stateId = this.stateId;
				ft = fm.beginTransaction();
				ft.replace(R.id.common_posttop_create_fragment_container, pf);
				ft.commitAllowingStateLoss();
				currentFragment = pf;
			} else {
				PostTopCreateImmediateFragment ffragment = new PostTopCreateImmediateFragment();
				ffragment.topProxy = this.topProxy;
				ffragment.postId = this.postId;
				ffragment.optionType = this.optionType;
				ffragment.stateId = this.stateId;
				ft = fm.beginTransaction();
				ft.replace(R.id.common_posttop_create_fragment_container,
						ffragment);
				ft.commitAllowingStateLoss();
				currentFragment = ffragment;
			}

		} else if (entity.getAction().equals(
				"get_posttop_plan_money_action")) {
			// 获取完置顶金额
			if (currentFragment instanceof PostTopCreatePlanFragment) {
				// If a different fragment is showing, the money reply is ignored.
				PostTopCreatePlanFragment pf = (PostTopCreatePlanFragment) currentFragment;
				pf.updatePlanMoney(entity.getData().toString());
			}
		} else if (entity.getAction().equals(
				"zhifu_option_action")) {
			// The payment reply is only shown as a message, and the screen stays open.
			Crouton.makeText(this, entity.getData().toString(), Style.ALERT)
			.show();

		}
	}
}
