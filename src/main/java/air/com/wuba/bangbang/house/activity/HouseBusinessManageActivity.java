/*
 * Presents a head bar and two tabs, manage and new, for the business type passed in the "type"
 * extra, and each tab holds a fragment that receives that type in its arguments. initView builds
 * the tabs, and every tab change creates any fragment not yet found under its tag, so each
 * fragment is created once. State reaches the fragments through NewNotify broadcasts: onResume
 * sends a refresh carrying the current tab, and the first switch to the new tab sends a first-list
 * notification. The head bar's right button starts publishing through PostProxy.
 */
package air.com.wuba.bangbang.house.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.newnotify.NewNotify;
import air.com.wuba.bangbang.common.model.newnotify.NotifyEntity;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.common.view.fragment.BaseFragment;
import air.com.wuba.bangbang.house.fragment.HouseBusinessManageFragment;
import air.com.wuba.bangbang.house.fragment.HouseBusinessNewFragment;
import air.com.wuba.bangbang.post.PostProxy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 房源业务管理界面
 */
@SuppressWarnings("deprecation")
public class HouseBusinessManageActivity extends BaseActivity implements
		IMHeadBar.IOnBackClickListener, IMHeadBar.IOnRightBtnClickListener, TabHost.OnTabChangeListener {

	/** 新Tab 标签 */
	private static final String NEW_BUSINESS_TAG = "new";

	/** 管理Tab标签 */
	private static final String MANAGE_BUSINESS_TAG = "manage";
	
	private IMHeadBar mHeaderBar;
	
	/** 布局填充工具：用于填充Tab中的布局*/
	private LayoutInflater mLayoutInflater;

	/** Fragment管理工具：用于添加、替换、移除Activity中的Fragment */
	private FragmentManager mFragmentManager;
	
	/** 当前业务类型 */
	private int mBusinessType = -1;

	/** 传给子fragment的参数 */
	private Bundle mBundle;

	/**
	 * List同Array的区别是：List可以动态增长，Array在创建时候决定长度后不能改变 =============>
	 * 存放Tab标签的集合(标签TAG：用于区分每个Tab，通过标签能找到对应的Fragment)
	 */
	private final List<String> mTabTag = new ArrayList<String>(Arrays.asList(
			MANAGE_BUSINESS_TAG, NEW_BUSINESS_TAG));

	/** 管理、新增 */
	private String[] mTabTitle;

	/** Tab布局Tab1 */
	private TabHost mTabHost;
	
	/** 存放Tab的容器 */
	private final int[] mTabContent = { R.id.house_business_tab1,
			R.id.house_business_tab2 };
	
	/**
	 * Stays true until the new tab is first opened; it gates the one-time first-list notification
	 * and is sent as "true" or "false" on each resume.
	 */
	private boolean isFirstIntoNewManage = true;
	/**
	 * 当前tab标签
	 */
	private String currentTab;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.house_business_manager_activity);
		Intent intent = getIntent();
		// Defaults to -1 when the extra is missing. mBundle is filled before initView because
		// building the tabs can already create the fragments with this bundle.
		mBusinessType = intent.getIntExtra("type", -1);
		mBundle = new Bundle();
		mBundle.putInt("type", mBusinessType);

		initView();
		// Only types 12, 13 and 14 change the title; any other type keeps the title from the
		// layout.
		if(mBusinessType == 12){
			mHeaderBar.setTitle(getResources().getString(R.string.business_product_set_precision));
		}else if(mBusinessType == 13){
			mHeaderBar.setTitle(getResources().getString(R.string.business_product_set_top_spread));
		}else if(mBusinessType == 14){
			mHeaderBar.setTitle(getResources().getString(R.string.business_product_set_intelligence));
		}
		isFirstIntoNewManage = true;
		// Manage is the first tag, so it is the tab TabHost selects when the first tab is added,
		// and currentTab starts out matching it.
		currentTab = mTabTag.get(0);
	}

	private void initView() {
		mLayoutInflater = LayoutInflater.from(this);
		mFragmentManager = this.getSupportFragmentManager();

		// headerbar
		mHeaderBar = (IMHeadBar) this
				.findViewById(R.id.house_business_manager_headbar);
		mHeaderBar.setRightButtonText(R.string.house_publish);
		mHeaderBar.setOnBackClickListener(this);
		mHeaderBar.setOnRightBtnClickListener(this);

		// 1. tabhost setting
		mTabHost = (TabHost) super.findViewById(R.id.house_business_manager_tabhost);

		// Registered before any tab is added: adding the first tab makes TabHost select it and
		// call onTabChanged, which creates both fragments on entry.
		mTabHost.setOnTabChangedListener(this);
		mTabHost.setup();

		// 2. add tab
		mTabTitle = this.getResources().getStringArray(R.array.business_opt); // 管理、新增
		// Index i ties the tag to its title from business_opt and to its container id, so mTabTag,
		// mTabContent and that string array must stay in the same order and have matching lengths.
		for (int i = 0; i < mTabTag.size(); i++) {
			mTabHost.addTab(mTabHost.newTabSpec(mTabTag.get(i))
					.setIndicator(getTabItemView(i)).setContent(mTabContent[i]));
		}
	}

	@SuppressLint("InflateParams")
	private View getTabItemView(int index) {
		// 填充布局
		View view = mLayoutInflater.inflate(R.layout.tab_item, null);
		// 获取tab_item的图片控件
		ImageView icon = (ImageView) view.findViewById(R.id.tab_item_icon);

		// Tabs show text only; the icon is hidden.
		icon.setVisibility(View.GONE);

		// 获取tab_item的文本控件
		IMTextView title = (IMTextView) view.findViewById(R.id.tab_item_text);
		// 设置文字
		title.setText(mTabTitle[index]);
		return view;
	}

	@Override
	public void onTabChanged(String tabId) {
		/** Tab 点击动画 */
		currentTab = tabId;
		setTabWithAnim(mTabHost);
		// Both fragments are created on the first call, whichever tab was chosen. The tag lookup
		// makes later calls skip creation, and each fragment sits in its own container, so
		// switching tabs only shows a different container.
		if (mFragmentManager.findFragmentByTag(MANAGE_BUSINESS_TAG) == null) {
			BaseFragment fragment = new HouseBusinessManageFragment();
			fragment.onAttach(this);
			fragment.setArguments(mBundle);
			int contentViewID = mTabContent[mTabTag
					.indexOf(MANAGE_BUSINESS_TAG)];
			mFragmentManager.beginTransaction()
					.replace(contentViewID, fragment, MANAGE_BUSINESS_TAG)
					.commit();
		}
		if (mFragmentManager.findFragmentByTag(NEW_BUSINESS_TAG) == null) {
			BaseFragment fragment = new HouseBusinessNewFragment();
			fragment.onAttach(this);
			fragment.setArguments(mBundle);
			int contentViewID = mTabContent[mTabTag.indexOf(NEW_BUSINESS_TAG)];
			mFragmentManager.beginTransaction()
					.replace(contentViewID, fragment, NEW_BUSINESS_TAG)
					.commit();
		}
		/** 如果是第一次进入新增列表，刷新列表数据；*/
		if(mFragmentManager.findFragmentByTag(NEW_BUSINESS_TAG)!=null && tabId.equals(NEW_BUSINESS_TAG) && isFirstIntoNewManage){
			// The flag is cleared before sending, so this notification goes out only on the first
			// switch to the new tab.
			isFirstIntoNewManage = false;
			NewNotify.getInstance().sendNotify("NEW_GET_ALL_SPREAD_FIRST_LIST_SUCCESS", new NotifyEntity());
		}
	}

	@Override
	public void onBackClick(View backBtn) {
		this.finish();
	}

	@Override
	public void onRightBtnClick(View rightBtn) {
		new PostProxy(this).open();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		NotifyEntity notifyEntity = new NotifyEntity();
		// The refresh carries the current tab tag as its command. Its other mark is "true" while
		// the new tab has never been opened and "false" once it has.
		notifyEntity.setCmd(currentTab);
		/*如果是第一次进入，自动刷新管理的列表***********************************************************************/
		if(isFirstIntoNewManage){
			notifyEntity.setOtherMarks("true");
		}
		else{
			notifyEntity.setOtherMarks("false");
		}
		NewNotify.getInstance().sendNotify("REFRESH_POST_DATA_SUCCESS", notifyEntity);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mProxy != null) {
			mProxy.destroy();
		}
	}
}
