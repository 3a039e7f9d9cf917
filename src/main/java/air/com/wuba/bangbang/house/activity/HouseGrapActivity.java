/*
 * Runs a two-tab screen whose tab tags "grap" and "graped" map by list position to content
 * container ids, with each tab's fragment created lazily the first time that tab is selected. A
 * counter shown as a badge on the second tab goes up when a fragment reports REQUEST_ONE through
 * onFragmentCallback. It is cleared whenever the "graped" tab is selected. REQUEST_TWO carries
 * house data to the "graped" fragment, but only if that fragment already exists.
 */
package air.com.wuba.bangbang.house.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.common.view.fragment.BaseFragment;
import air.com.wuba.bangbang.house.fragment.HouseGrapFragment;
import air.com.wuba.bangbang.house.fragment.HouseGrapedFragment;
import air.com.wuba.bangbang.house.model.vo.HouseGrapData;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HouseGrapActivity extends BaseActivity implements TabHost.OnTabChangeListener {
    public static final int REQUEST_ONE = 1;
    public static final int REQUEST_TWO = 2;
    public static final String FRAGMENT_CALLBACK_REQUEST_KEY = "FRAGMENT_CALLBACK_REQUEST_KEY";
    private LayoutInflater mLayoutInflater;
    private FragmentManager mFragmentManager;
    private TabHost mTabHost;
    private String[] mTabTitle = new String[]{};
    /**
     * Tag order must match mTabContent and the title array: the position of a tag here selects
     * both its container id and its title.
     */
    private final List<String> mTabTag = new ArrayList<String>(Arrays.asList("grap", "graped"));
    private final int[] mTabContent = new int[]{R.id.main_interface_tab1, R.id.main_interface_tab2};
    
    /**
     * Badge count for the second tab; reset to 0 each time the "graped" tab is selected.
     */
    private int mGrappedNum = 0;
    private TextView mNumTextView;
    
    /* (non-Javadoc)
     * @see air.com.wuba.bangbang.common.view.activity.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_grap_activity);
        
        mLayoutInflater = LayoutInflater.from(this);
        mFragmentManager = getSupportFragmentManager();
        
        mTabHost = (TabHost)findViewById(R.id.house_grap_tab);
        // The listener is registered before tabs are added, so it is in place when the first
        // addTab makes that tab current.
        mTabHost.setOnTabChangedListener(this);
        mTabHost.setup();
        
        // Titles must be loaded before the loop because getTabItemView indexes this array; it
        // needs at least as many entries as mTabTag.
        mTabTitle = getResources().getStringArray(R.array.house_grap_tab);
        for(int i=0; i < mTabTag.size(); i++){
            mTabHost.addTab(mTabHost.newTabSpec(mTabTag.get(i)).
                    setIndicator(getTabItemView(i)).setContent(mTabContent[i]));
        }
    }

    @SuppressLint("InflateParams") private View getTabItemView(int index) {
        View view = mLayoutInflater.inflate(R.layout.grap_house_tab_item, null);
        TextView textView = (TextView)view.findViewById(R.id.house_grap_tab_item_text);
        textView.setText(mTabTitle[index]);
        // Only the second tab's view (index 1, "graped") carries the count badge, so mNumTextView
        // stays null until that tab is built.
        if (index == 1) {
            mNumTextView = (TextView)view.findViewById(R.id.house_grap_tab_item_num);
        }
        
        return view;
    }

    /* (non-Javadoc)
     * @see android.widget.TabHost.OnTabChangeListener#onTabChanged(java.lang.String)
     */
    @Override public void onTabChanged(String tabId) {
        
        // Fragments are looked up by their tab tag, so each tab gets at most one fragment instance
        // no matter how often it is reselected.
        if (mFragmentManager.findFragmentByTag(tabId) == null) {
            BaseFragment fragment = null;
            if("grap".equals(tabId)){
                fragment = new HouseGrapFragment();
            }
            else if("graped".equals(tabId)){
                fragment = new HouseGrapedFragment();
            }
            
            if (fragment != null) {
                fragment.onAttach(this);
                // The tag's position picks the container; for example "graped" is at index 1,
                // giving R.id.main_interface_tab2.
                int fragmentContentId = mTabContent[mTabTag.indexOf(tabId)];
                mFragmentManager.beginTransaction().replace(fragmentContentId, fragment, tabId).commit();
            }
        }
        if ("graped".equals(tabId)) {
            mGrappedNum = 0;
            notifyNumChanged();
        }
    }

    private void notifyNumChanged() {
        // Guards the window before the second tab view exists, when there is no badge to update.
        if (mNumTextView != null) {
            // A count of 0 hides the badge; a count of 3 shows it with the text "3".
            if (mGrappedNum == 0) {
                mNumTextView.setVisibility(View.GONE);
            }
            else {
                mNumTextView.setVisibility(View.VISIBLE);
                mNumTextView.setText("" + mGrappedNum);
            }
        }
    }
    
    @Override
    public void onFragmentCallback(Intent intent){
        super.onFragmentCallback(intent);
        
        // A missing key yields -1, which matches neither case, so the callback is ignored.
        int requestId = intent.getIntExtra(FRAGMENT_CALLBACK_REQUEST_KEY, -1);
        switch(requestId){
            case REQUEST_ONE:
                // 通知mNumTextView，mGrappedNum个数加1
                mGrappedNum++;
                notifyNumChanged();
                break;
            case REQUEST_TWO:
                HouseGrapedFragment fragment = (HouseGrapedFragment)mFragmentManager.findFragmentByTag("graped");
                // If the "graped" tab was never opened, its fragment does not exist yet and the
                // house data is dropped.
                if (fragment != null) {
                    HouseGrapData houseData = (HouseGrapData)intent.getSerializableExtra("gethouse");
                    fragment.addGrappedHouse(houseData);
                }
                break;
        }
    }
}
