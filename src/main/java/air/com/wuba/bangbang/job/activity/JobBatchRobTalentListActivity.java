/*
 * Shows three pages (online, offline and over fragments) in a ViewPager driven by a TextTabStrip,
 * with tab titles read from a string array. A broadcast receiver is registered in onCreate and
 * removed in onDestroy; while registered, it jumps the pager to the second or third page when a
 * SKIP_OFF or SKIP_OVER action arrives. The head bar's back button finishes the activity.
 */
package air.com.wuba.bangbang.job.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.common.view.fragment.IFragmentCallbackListener;
import air.com.wuba.bangbang.common.view.viewpager.PagerAdapter;
import air.com.wuba.bangbang.common.view.viewpager.TextTabStrip;
import air.com.wuba.bangbang.common.view.viewpager.vo.ViewPagerVo;
import air.com.wuba.bangbang.job.fragment.JobRobtanlentOfflineFragment;
import air.com.wuba.bangbang.job.fragment.JobRobtanlentOnlineFragment;
import air.com.wuba.bangbang.job.fragment.JobRobtanlentOverFragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TabHost;

import com.dortefen.bangbang.uicomponents.IMHeadBar;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class JobBatchRobTalentListActivity extends BaseActivity implements IFragmentCallbackListener, IMHeadBar.IOnBackClickListener {

	/**
	 * Broadcast action that moves the pager to the second page (index 1).
	 */
	public static final String SKIP_OFF = "skip_off";
	/**
	 * Broadcast action that moves the pager to the third page (index 2); the result screen sends
	 * it just before finishing.
	 */
	public static final String SKIP_OVER = "skip_over";
	
	private String[] mTabTitle;
	public TabHost mTabHost;
	private IMHeadBar job_headbar;
	private ViewPager pager;
	private PagerAdapter adapter;
	private SkipBroadcastReceiver mSkipReceiver;

	private TextTabStrip tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_batch_tanlent_view);
		tabs = (TextTabStrip) findViewById(R.id.batch_tanlent_tabs);
		pager = (ViewPager) findViewById(R.id.batch_tanlent_pager);
		// With three pages and a limit of 2, the other two pages stay in range from any selected
		// page.
		pager.setOffscreenPageLimit(2);
		adapter = new PagerAdapter(this.getSupportFragmentManager());
		// Indices 0, 1 and 2 are read below, so the array must hold at least three titles.
		mTabTitle = getResources().getStringArray(R.array.zp_bantch_tanlent_tab);
		job_headbar = (IMHeadBar) findViewById(R.id.job_batch_talents_headbar);
		job_headbar.setOnBackClickListener(this);
		
		ArrayList<ViewPagerVo> data = new ArrayList<ViewPagerVo>();
		
		ViewPagerVo onlineVo = new ViewPagerVo();
		onlineVo.title = mTabTitle[0];
		onlineVo.fragmentClassName = JobRobtanlentOnlineFragment.class.getName();
		data.add(onlineVo);
		
		ViewPagerVo offVo = new ViewPagerVo();
		offVo.title = mTabTitle[1];
		offVo.fragmentClassName = JobRobtanlentOfflineFragment.class.getName();
		data.add(offVo);
		
		ViewPagerVo overVo = new ViewPagerVo();
		overVo.title = mTabTitle[2];
		overVo.fragmentClassName = JobRobtanlentOverFragment.class.getName();
		data.add(overVo);
		
		adapter.setData(data);

		pager.setAdapter(adapter);

		// Converts 4 dp to pixels for the current screen; at a density of 2.0 this gives 8 px.
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		
		tabs.setViewPager(pager);
		
		mSkipReceiver = new SkipBroadcastReceiver();
		// One receiver is registered under two filters; the single unregisterReceiver in onDestroy
		// removes both.
		registerReceiver(mSkipReceiver, new IntentFilter(SKIP_OFF));
		registerReceiver(mSkipReceiver, new IntentFilter(SKIP_OVER));
	}

	@Override
	public void onBackClick(View isLeftClick) {
		finish();
	}
	
	private class SkipBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent != null){
				// The filters only match the two skip actions, so getAction is one of them here.
				if(intent.getAction().equals(SKIP_OFF)){
					pager.setCurrentItem(1);
				}else if(intent.getAction().equals(SKIP_OVER)){
					pager.setCurrentItem(2);
				}
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mSkipReceiver != null){
			unregisterReceiver(mSkipReceiver);
		}
	}
}
