/*
 * Hosts a tab bar of applicant-management screens, each tab backed by a fragment that is created
 * on first use and placed into its own content container. The constructor picks the tab set once
 * from the user's VIP level: VIP users get five tabs including group, others get four. onCreate
 * chooses the matching title array with the same check. onTabChanged creates a tab's fragment the
 * first time it is selected and tags it with the tab id, so later selections reuse it. Back
 * presses first let the apply or group fragment close an open filter panel.
 */
package air.com.wuba.bangbang.job.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.common.view.fragment.BaseFragment;
import air.com.wuba.bangbang.job.fragment.JobChatListFragment;
import air.com.wuba.bangbang.job.fragment.JobCheckPhoneListFragment;
import air.com.wuba.bangbang.job.fragment.JobResumeApplyFragment;
import air.com.wuba.bangbang.job.fragment.JobResumeDownloadedFragment;
import air.com.wuba.bangbang.job.fragment.JobResumeGroupFragment;
import air.com.wuba.bangbang.job.fragment.JobWorkbenchFragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;

import com.dortefen.bangbang.uicomponents.IMTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 应聘者管理主界面
 */

public class JobResumeManagerActivity extends BaseActivity implements OnTabChangeListener {
    private TabHost mTabHost;
    private FragmentManager mFragmentManager;
    private LayoutInflater mLayoutInflater;
    private int[] mTabIcon;
    private String[] mTabTitle;
    /**
     * Parallel to mTabTag, mTabIcon and mTabTitle: index i in each describes the same tab.
     */
    private int[] mTabContent;
    public static final String BACK = "back";

    private String TAB_APPLY = "apply";
    private String TAB_DOWNLOAD = "download";
    private String TAB_PHONE = "phone";
    private String TAB_CHAT = "chat";
    private String TAB_GROUP = "group";
    private List<String> mTabTag;
    /**
     * Null until the first onTabChanged; onBackPressed relies on its catch block for that case.
     */
    private String currentTag;

    private BaseFragment currentFragment = null;// 当前的fragment

    private User user = User.getInstance();

    public JobResumeManagerActivity() {
        // The group tab sits third, between download and phone, with its own container tab5. Phone
        // and chat keep the tab3 and tab4 containers in both layouts.
        if (user.isVip() > 0) {// 高级版增加群组管理Tab
            mTabTag = new ArrayList<String>(Arrays.asList(TAB_APPLY, TAB_DOWNLOAD, TAB_GROUP, TAB_PHONE, TAB_CHAT));

            mTabIcon = new int[] {
                    R.drawable.tab_apply_resume_icon,
                    R.drawable.tab_download_resume_icon,
                    R.drawable.tab_group_resume_icon,
                    R.drawable.tab_phone_resume_icon,
                    R.drawable.tab_chat_resume_icon,
            };
            mTabContent = new int[] {
                    R.id.zp_resume_manager_tab1,
                    R.id.zp_resume_manager_tab2,
                    R.id.zp_resume_manager_tab5,
                    R.id.zp_resume_manager_tab3,
                    R.id.zp_resume_manager_tab4,
            };

        } else {// 普通版
            mTabTag = new ArrayList<String>(Arrays.asList(TAB_APPLY, TAB_DOWNLOAD, TAB_PHONE, TAB_CHAT));
            mTabIcon = new int[] {
                    R.drawable.tab_apply_resume_icon,
                    R.drawable.tab_download_resume_icon,
                    R.drawable.tab_phone_resume_icon,
                    R.drawable.tab_chat_resume_icon,
            };
            mTabContent = new int[] {
                    R.id.zp_resume_manager_tab1,
                    R.id.zp_resume_manager_tab2,
                    R.id.zp_resume_manager_tab3,
                    R.id.zp_resume_manager_tab4,
            };

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.job_resume_manager);
        mLayoutInflater = LayoutInflater.from(this);
        mFragmentManager = getSupportFragmentManager();
        mTabHost = (TabHost) findViewById(R.id.zp_resume_manager_tab);
        // The listener is registered before any tab is added, so the first addTab, which selects
        // tab 0, already builds that tab's fragment.
        mTabHost.setOnTabChangedListener(this);
        mTabHost.setup();

        if (user.isVip() > 0) {
            mTabTitle = getResources().getStringArray(R.array.zp_resume_manager_vip_tab);
        } else {
            mTabTitle = getResources().getStringArray(R.array.zp_resume_manager_tab);
        }

        // Adds one tab per tag; the title array read above must have at least as many entries as
        // mTabTag.
        for (int i = 0; i < mTabTag.size(); i++) {
            mTabHost.addTab(mTabHost.newTabSpec(mTabTag.get(i)).setIndicator(getTabItemView(i)).setContent(mTabContent[i]));
        }
    }

    @SuppressLint("InflateParams")
    private View getTabItemView(int index) {
        // Inflated without a parent, hence the InflateParams suppression; the TabHost attaches the
        // indicator itself.
        View view = mLayoutInflater.inflate(R.layout.tab_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.tab_item_icon);
        imageView.setImageResource(mTabIcon[index]);
        IMTextView textView = (IMTextView) view.findViewById(R.id.tab_item_text);
        textView.setText(mTabTitle[index]);
        return view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onTabChanged(String tabId) {
        // Animates the newly shown tab content before any fragment work.
        setTabWithAnim(mTabHost);
        currentTag = tabId;
        // An existing fragment found by tag becomes current, and the branch below then does
        // nothing.
        if (mFragmentManager.findFragmentByTag(tabId) != null) {
            currentFragment = (BaseFragment) mFragmentManager.findFragmentByTag(tabId);
        }
        if (mFragmentManager.findFragmentByTag(tabId) == null) {

            BaseFragment fragment;
            currentTag = tabId;
            if (tabId.equals(TAB_APPLY)) {
                fragment = new JobResumeApplyFragment();
                Logger.trace("zpclick_apply_tab_" + Integer.toString(user.isVip()));
                Logger.trace("zp_show_tab_view_" + Integer.toString(user.isVip()), "APPLY");
            } else if (tabId.equals(TAB_DOWNLOAD)) {
                fragment = new JobResumeDownloadedFragment();
                Logger.trace("zpclick_download_tab_" + Integer.toString(user.isVip()));
                Logger.trace("zp_show_tab_view_" + Integer.toString(user.isVip()), "DOWNLOAD");
            } else if (tabId.equals(TAB_PHONE)) {
                fragment = new JobCheckPhoneListFragment();
                Logger.trace("zpclick_phone_tab_" + Integer.toString(user.isVip()));
                Logger.trace("zp_show_tab_view_" + Integer.toString(user.isVip()), "PHONE");
            } else if (tabId.equals(TAB_CHAT)) {
                fragment = new JobChatListFragment();
                Logger.trace("zpclick_talk_tab_" + Integer.toString(user.isVip()));
                Logger.trace("zp_show_tab_view_" + Integer.toString(user.isVip()), "CHAT");
            } else if (tabId.equals(TAB_GROUP)) {
                fragment = new JobResumeGroupFragment();
                Logger.trace("zpclick_group_tab_" + Integer.toString(user.isVip()));
                Logger.trace("zp_show_tab_view_" + Integer.toString(user.isVip()), "GROUP");
            } else {
                // Any tag outside the five known ones gets a workbench fragment.
                fragment = new JobWorkbenchFragment();
            }
            currentFragment = fragment;
            if (fragment != null) {
                fragment.onAttach(this);
                // The container is found by the tag's index, e.g. the VIP "group" tag is at index
                // 2, which gives zp_resume_manager_tab5.
                int contentViewID = mTabContent[mTabTag.indexOf(tabId)];
                FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
                // Tagging the fragment with tabId is what lets findFragmentByTag reuse it on later
                // selections.
                fragmentTransaction.replace(contentViewID, fragment, tabId).commit();
            }
        }
    }

    @Override
    public void onFragmentCallback(Intent intent) {
        super.onFragmentCallback(intent);
        // A fragment sending the BACK action closes the whole screen.
        if (intent.getAction().equals(BACK)) {// 返回
            finish();
        }
    }

    @Override
    public void onBackPressed() {

        // Any exception in this block, such as a null currentTag before the first tab change or a
        // fragment of another type, falls back to the default back behaviour.
        try {
            if (currentTag.equals(TAB_APPLY)) {
                JobResumeApplyFragment applyFragment = (JobResumeApplyFragment) currentFragment;
                // A true result means a filter panel was just hidden, so this back press is used
                // up and the activity stays open.
                if (applyFragment.hiddenFilterComponent()) {
                    return;
                }

            } else if (currentTag.equals(TAB_GROUP)) {
                JobResumeGroupFragment applyFragment = (JobResumeGroupFragment) currentFragment;
                if (applyFragment.hiddenFilterComponent()) {

                    return;
                }
            }

            super.onBackPressed();
        } catch (Exception e) {
            super.onBackPressed();
        }
    }

    /**
     * 给Tab增加一个tween动画 标签发生变化时的。
     * 
     * @param tabHost
     */
    @Override
    protected void setTabWithAnim(TabHost tabHost) {
        if (tabHost != null) {
            // getCurrentView is the content of the selected tab, which plays the fragment_in
            // animation.
            tabHost.getCurrentView().startAnimation(AnimationUtils.loadAnimation(this, R.anim.fragment_in));
        }
    }
}
