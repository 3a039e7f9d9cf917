/*
 * Base for activities whose layout sits inside a sliding-pane drawer. setContentView wraps the
 * subclass's layout in a fixed drawer shell and builds the left list from the subclass's title,
 * icon and number lists, with a non-clickable header showing the user name. onCreate registers a
 * NetworkBroadcastReceiver for the login offline and success broadcasts, and onDestroy unregisters
 * it. startActivity closes the pane whenever another activity is launched.
 */
package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.receiver.NetworkBroadcastReceiver;
import air.com.wuba.bangbang.common.view.adapter.LeftDrawerListViewAdapler;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.dortefen.bangbang.uicomponents.IMFrameLayout;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.IMSlidingPaneLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;

/*
 * Drawer侧边栏基类
 */
public abstract class NavigatingDrawerBaseActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		NetworkBroadcastReceiver.NetworkChangeResponser {

	protected IMSlidingPaneLayout mSlidPanel;

	private IMFrameLayout mContentFrame;

	private IMListView mLeftDrawerListView;

	private IMTextView mLeftDrawerTitle;

	private ListAdapter mDrawerTitleListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver reports back to this activity as its NetworkChangeResponser. Registering it
		// here and unregistering it in onDestroy must stay paired.
		networkReceiver = new NetworkBroadcastReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dortefen.bangbang.common.login.offline");
		filter.addAction("com.dortefen.bangbang.common.login.success");
		registerReceiver(networkReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(networkReceiver);
	}

	@Override
	public void setContentView(int layoutResID) {
		// The requested layout is not set directly. The drawer shell is set instead, and
		// layoutResID is inflated into its content frame, which is emptied first so that a second
		// call replaces the earlier content.
		super.setContentView(R.layout.common_navigating_drawer_activity);
		mSlidPanel = (IMSlidingPaneLayout) findViewById(R.id.common_navig_drawer);
		mContentFrame = (IMFrameLayout) findViewById(R.id.common_navig_drawer_content_frame);
		View view = LayoutInflater.from(this).inflate(layoutResID, null);
		mContentFrame.removeAllViewsInLayout();
		mContentFrame.addView(view);

		// A fade colour of 0 is fully transparent, so the content is not dimmed while the pane is
		// open.
		mSlidPanel.setSliderFadeColor(0);

		// 侧边栏
		mLeftDrawerListView = (IMListView) findViewById(R.id.common_navig_drawer_left_drawer);
		mDrawerTitleListAdapter = new LeftDrawerListViewAdapler(this, getDrawerTitleList(), getDrawerIconList(),
				getDrawerNumberList());
		// The header is added before setAdapter and takes list position 0, so item positions given
		// to onItemClick are one higher than the adapter's title indices.
		mLeftDrawerListView.addHeaderView(getHeaderView());
		mLeftDrawerListView.setAdapter(mDrawerTitleListAdapter);
		
		mLeftDrawerListView.setOnItemClickListener(this);
	}

	private View getHeaderView() {
		View view = LayoutInflater.from(this).inflate(R.layout.common_navigating_drawer_item, null);
		mLeftDrawerTitle = (IMTextView) view.findViewById(R.id.common_navig_drawer_item);
		User user = User.getInstance();
		String userTitle = user.getUserName();
		mLeftDrawerTitle.setText(userTitle);
		view.setClickable(false);
		return view;
	}

	protected void setHeaderDraw(boolean isConnect) {
	}

	protected abstract String[] getDrawerTitleList();

	protected abstract int[] getDrawerIconList();

	protected abstract int getOnlineHeaderIcon();

	protected abstract int getOfflineHeaderIcon();

	public void swapLeftDrawerState() {
		if (mSlidPanel != null) {
			if (mSlidPanel.isOpen()) {
				mSlidPanel.closePane();
			} else {
				mSlidPanel.openPane();
			}
		}

	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// mSlidPanel is assigned only in setContentView. Starting an activity before a layout is
		// set would throw here.
		if (mSlidPanel.isOpen()) {
			mSlidPanel.closePane();
		}
	}

	protected void setNotificationNumbers(int itemIndex, int numbers) {
		if (mDrawerTitleListAdapter != null && mDrawerTitleListAdapter instanceof LeftDrawerListViewAdapler) {
			((LeftDrawerListViewAdapler) mDrawerTitleListAdapter).setNotificationNumers(itemIndex, numbers);
		}
	}

	protected int[] getDrawerNumberList() {
		// Returns one zeroed slot more than there are icons. For example, 3 icons give {0, 0, 0,
		// 0}.
		return new int[getDrawerIconList().length + 1];
	}

	NetworkBroadcastReceiver networkReceiver; // 网络状态广播接收器

}
