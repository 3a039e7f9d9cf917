/*
 * Shows a two-tab pager of talent fragments, a nearby list and an invited list. On entry it either
 * jumps to the invited tab or shows a radar overlay with a talent count. The overlay appears at
 * most once per calendar day per user: the date it was last shown, formatted yyyy.MM.dd, is stored
 * in shared preferences under a key built from the user id. A 3-second delayed task hides it
 * again. waveFlag marks that the overlay is still up so a back press during it is traced, and back
 * returns to JobMainInterfaceActivity.
 */
package air.com.wuba.bangbang.job.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.common.view.viewpager.PagerAdapter;
import air.com.wuba.bangbang.common.view.viewpager.TextTabStrip;
import air.com.wuba.bangbang.common.view.viewpager.vo.ViewPagerVo;
import air.com.wuba.bangbang.job.component.JobRadarView;
import air.com.wuba.bangbang.job.fragment.JobTalentsInviteFragment;
import air.com.wuba.bangbang.job.fragment.JobTalentsNearbyFragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class JobTalentsNearbyActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener {
    public static final String SKIP_NEARBY = "skip_nearby";
    public static final String SKIP_OVER = "skip_over";
    public static final String CHANGE_OVER = "change_over";

    public TabHost mTabHost;
    private SharedPreferencesUtil spUtil;
    
    private PagerAdapter adapter;
    private TextTabStrip tabs ;
    private ViewPager pager;
    private String[] mTabTitle ;
    private IMHeadBar job_headbar;
    private Handler mWaveHandler;
    private IMRelativeLayout mRadarLayout;
    private JobRadarView radar_device_view;
    private IMTextView mRadarLabel;
    private String mfrom = "";
    /**
     * True from showWave until the hide task runs. Only onBackClick reads it, for tracing.
     */
    private boolean waveFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.job_batch_tanlent_view);
        tabs = (TextTabStrip) findViewById(R.id.batch_tanlent_tabs);
        pager = (ViewPager) findViewById(R.id.batch_tanlent_pager);
        // Keeps one page on each side alive, so with two tabs both fragments stay loaded.
        pager.setOffscreenPageLimit(1);
        adapter = new PagerAdapter(getSupportFragmentManager());
        mTabTitle = getResources().getStringArray(R.array.zp_tanlent_nearby);
        job_headbar = (IMHeadBar) findViewById(R.id.job_batch_talents_headbar);
        job_headbar.setOnBackClickListener(this);
        job_headbar.setTitle(getResources().getString(R.string.job_talents_optimization_title));
        mRadarLayout = (IMRelativeLayout)findViewById(R.id.job_radar_device_view_layout);
        radar_device_view = (JobRadarView)findViewById(R.id.radar_device_view);
        radar_device_view.setWillNotDraw(false);
        mRadarLabel = (IMTextView)findViewById(R.id.radar_device_view_label);
        // Tab order fixes positions: index 0 is JobTalentsNearbyFragment and index 1 is
        // JobTalentsInviteFragment, which tabs.setPosition(1) below relies on. mTabTitle must hold
        // at least two entries.
        ArrayList<ViewPagerVo> data = new ArrayList<ViewPagerVo>();
        ViewPagerVo titshou = new ViewPagerVo();
        titshou.title = mTabTitle[0];
        titshou.fragmentClassName = JobTalentsNearbyFragment.class.getName();
        data.add(titshou);
        ViewPagerVo zhulong = new ViewPagerVo();
        zhulong.title = mTabTitle[1];
        zhulong.fragmentClassName = JobTalentsInviteFragment.class.getName();
        data.add(zhulong);
        adapter.setData(data);
        pager.setAdapter(adapter);
        // Converts 4 dp to pixels for the current screen density, e.g. 8 px at density 2.0.
        int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                        .getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        tabs.setViewPager(pager);
        
        Intent intent = getIntent();
        if (intent == null) {
        	finish();
        } else {
        	// from is read as a serializable and cast to String. SKIP_OVER is the value
        	// JobTalentsInviteActivity sends after its animation.
        	mfrom = (String) getIntent().getSerializableExtra("from");
        	if(mfrom.equals(SKIP_OVER)) {
        		Logger.trace("zp_invited_show", Integer.toString(User.getInstance().isVip()));
        		tabs.setPosition(1);
        	} else {
        		Logger.trace("zp_near_show", Integer.toString(User.getInstance().isVip()));
        		// Any other from value shows the radar label, whose highlighted number is the job
        		// cache's mTanlentsnum.
        		mRadarLabel.setVisibility(View.VISIBLE);
		        String info = this.getString(R.string.job_radar_tips) 
		                + "<font color='#ff7700'>" 
		                + Integer.toString(User.getInstance().getJobCache().mTanlentsnum) 
		                + "</font>"+ getString(R.string.job_invite_info_behind);
		        mRadarLabel.setText(Html.fromHtml(info));
        		User user = User.getInstance();
        		// Today's date at day precision; comparing it with the stored string decides
        		// whether the overlay was already shown today.
        		String datetime = new SimpleDateFormat("yyyy.MM.dd").format(new Date(Calendar.getInstance().getTimeInMillis()));
                spUtil = SharedPreferencesUtil.getInstance(this);
                String firstValue = spUtil.getString("tanlent_nearby_radar" + user.getUid());
                // No stored date for this uid: record today and show the overlay.
                if (StringUtils.isBlank(firstValue) || StringUtils.isEmpty(firstValue)) {
                    spUtil.setString("tanlent_nearby_radar" + user.getUid(), datetime);
                    mRadarLayout.setVisibility(View.VISIBLE);
                    showWave();
                } else {
                    // Same day: keep the overlay hidden. A different day overwrites the stored
                    // date and shows it, so the overlay appears on the first visit of each day.
                    if (datetime.equals(firstValue)) {
                        mRadarLayout.setVisibility(View.GONE);
                    } else {
                        spUtil.setString("tanlent_nearby_radar"  + user.getUid(), datetime);
                        mRadarLayout.setVisibility(View.VISIBLE);
                        showWave();
                    }
                }
        	}
        }
    }
    
    /**
     * Schedules the hide task 3000 ms ahead on a new main-thread handler; onDestroy removes it if
     * the activity is destroyed first.
     */
    private void showWave() {
        mWaveHandler = new Handler();
        mWaveHandler.postDelayed(runnable, 3000);
        waveFlag = true;
    }

    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            mRadarLayout.setVisibility(View.GONE);
            waveFlag = false;
        }
    };
    
    
    
    @Override
    public void onBackClick(View v) {
        if (waveFlag) {
            Logger.trace("zp_near_radaring_back");
        }
        Intent intent = new Intent();
        intent.setClass(JobTalentsNearbyActivity.this, JobMainInterfaceActivity.class);
        // CLEAR_TOP brings an existing JobMainInterfaceActivity in the task to the front and drops
        // the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                onBackClick(null);
                // The back key is handled by onBackClick instead of passing on to the default key
                // handling.
                return false;
            }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mWaveHandler != null) {
            mWaveHandler.removeCallbacks(runnable);
            mWaveHandler = null;
        }
    }
}
