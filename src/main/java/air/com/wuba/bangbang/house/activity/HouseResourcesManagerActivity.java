/*
 * Builds a tabbed house-listing manager whose tabs depend on the string resource IDs passed in the
 * "items" extra. Each included tab adds one entry to four parallel lists that share an index:
 * title, tag, icon and content container. Tab fragments are created lazily in onTabChanged under
 * their tab tag and reused on later visits. Fragments report batch-selection state through
 * onFragmentCallback, which swaps the tab bar for a select-all/confirm bar. Confirming on the
 * inventory tab opens an action sheet of day options, whose index feeds
 * HouseResourcesProxy.PRIOR_DAYS. Other listing tabs post the batch with -1.
 */
package air.com.wuba.bangbang.house.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.HouseNavigatingDrawerBaseActivity;
import air.com.wuba.bangbang.common.view.fragment.BaseFragment;
import air.com.wuba.bangbang.house.fragment.HouseResourcesFragment;
import air.com.wuba.bangbang.house.fragment.HouseSpreadFragment;
import air.com.wuba.bangbang.house.model.vo.HouseWorkbenchItemVo;
import air.com.wuba.bangbang.house.proxy.HouseResourcesProxy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.other.ActionSheet;
import com.dortefen.bangbang.uicomponents.other.IActionSheetListener;

import java.util.ArrayList;

public class HouseResourcesManagerActivity extends HouseNavigatingDrawerBaseActivity implements
        TabHost.OnTabChangeListener, View.OnClickListener, IActionSheetListener {

    private LayoutInflater mLayoutInflater;
    private TabHost mTabHost;
    private FragmentManager mFragmentManager;
    /**
     * These four lists stay aligned by index, and their order is the order of the if-blocks in
     * onCreate.
     */
    private ArrayList<String> mTabTitle = new ArrayList<String>();
    private ArrayList<String> mTabTag = new ArrayList<String>();
    private ArrayList<Integer> mTabIcon = new ArrayList<Integer>();
    private ArrayList<Integer> mTabContent = new ArrayList<Integer>();

    private IMRelativeLayout mAllSelectLayout;
    private IMTextView mConfirmView, mAllView;
    private IMLinearLayout mTabsView;
    /**
     * Mirrors the select-all label: true while the label offers "cancel".
     */
    private boolean isSelectAll;

    /**
     * Action sheet labels; the chosen index is used directly in PRIOR_DAYS, so both must have the
     * same length and order.
     */
    private String[] mProirDays;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_resources_manager_activity);
        mLayoutInflater = LayoutInflater.from(this);
        mFragmentManager = getSupportFragmentManager();
        mAllSelectLayout = (IMRelativeLayout) findViewById(R.id.selected_all_layout);
        mConfirmView = (IMTextView) findViewById(R.id.confirm_push_view);
        mConfirmView.setOnClickListener(this);
        mAllView = (IMTextView) findViewById(R.id.select_all_view);
        mAllView.setOnClickListener(this);
        mTabsView = (IMLinearLayout) findViewById(R.id.resources_tabs);
        mTabHost = (TabHost) findViewById(R.id.house_resources_tab);
        // The listener is set before tabs are added. TabHost selects the first added tab and fires
        // onTabChanged, which creates that tab's fragment using mTabContent, already filled by
        // then.
        mTabHost.setOnTabChangedListener(this);
        mTabHost.setup();
        // The extra holds string resource IDs used only as membership keys; for example, inventory
        // plus spread gives tab 0 inventory and tab 1 spread.
        ArrayList<Integer> items = getIntent().getIntegerArrayListExtra("items");
        if (items.contains(R.string.house_inventory_tab_title)) {
            mTabTitle.add(getString(R.string.house_inventory_tab_title));
            mTabTag.add("2131493917");
            mTabIcon.add(R.drawable.tab_inventory_icon);
            mTabContent.add(R.id.main_interface_tab1);
        }
        if (items.contains(R.string.house_priority_tab_title)) {
            mTabTitle.add(getString(R.string.house_priority_tab_title));
            mTabTag.add("2131494018");
            mTabIcon.add(R.drawable.tab_priority_icon);
            mTabContent.add(R.id.main_interface_tab2);
        }
        if (items.contains(R.string.house_free_tab_title)) {
            mTabTitle.add(getString(R.string.house_free_tab_title));
            mTabTag.add("2131493894");
            mTabIcon.add(R.drawable.tab_free_icon);
            mTabContent.add(R.id.main_interface_tab3);
        }
        if (items.contains(R.string.house_sincerity_tab_title)) {
            mTabTitle.add(getString(R.string.house_sincerity_tab_title));
            mTabTag.add("2131494084");
            mTabIcon.add(R.drawable.tab_sincerity_icon);
            mTabContent.add(R.id.main_interface_tab3);
        }
        if (items.contains(R.string.house_spread_tab_title)) {
            mTabTitle.add(getString(R.string.house_spread_tab_title));
            mTabTag.add("2131494086");
            mTabIcon.add(R.drawable.tab_spread_icon);
            mTabContent.add(R.id.main_interface_tab4);
        }
        // Each index i reads the same position from the tag, icon, title and content lists.
        int len = mTabTag.size();
        for (int i = 0; i < len; i++) {
            mTabHost.addTab(mTabHost.newTabSpec(mTabTag.get(i)).setIndicator(getTabItemView(i))
                    .setContent(mTabContent.get(i)));
        }
        // Loaded after the tabs, and read only when the confirm action sheet is shown.
        mProirDays = getResources().getStringArray(R.array.house_proir_days);
    }

    @Override
    public void onFragmentCallback(Intent intent) {
        String action = intent.getAction();
        if (action
                .equals("air.com.wuba.bangbang.house.fragment.HouseResourcesFragment.ACTION_SHOW_BATCH_VIEW")) {
            boolean showSelect = intent.getBooleanExtra("show", false);
            // Defaults to the inventory list type, which picks the "confirm prior" label.
            int listType = intent.getIntExtra("listType", R.string.house_inventory_tab_title);
            showSelectAllView(showSelect, listType);
            if (!showSelect) {
                isSelectAll = false;
                setSelectAll(false);
                setConfirmButton(false);
            }
        } else if (action
                .equals("air.com.wuba.bangbang.house.fragment.HouseResourcesFragment.ACTION_SHOW_PRIOR_VIEW")) {
            // The fragment reports whether everything is selected and whether anything is, which
            // drive the label and the button color.
            boolean all = intent.getBooleanExtra("all", false);
            boolean confirm = intent.getBooleanExtra("confirm", false);
            setSelectAll(all);
            setConfirmButton(confirm);
        }
    }

    @SuppressLint("InflateParams")
    private View getTabItemView(int index) {
        // No parent is given; the TabHost attaches the returned view itself.
        View view = mLayoutInflater.inflate(R.layout.tab_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.tab_item_icon);
        imageView.setImageResource(mTabIcon.get(index));
        IMTextView textView = (IMTextView) view.findViewById(R.id.tab_item_text);
        textView.setText(mTabTitle.get(index));
        return view;
    }

    private void showSelectAllView(boolean show, int type) {
        Logger.d(getTag(), "showSelectAllView", getString(type));
        // Confirm label by list type: inventory gives the prior label, sincerity the sincerity
        // refresh label, and any other type the plain refresh label.
        if (type == R.string.house_inventory_tab_title) {
            mConfirmView.setText(getString(R.string.house_confirm_prior));
        } else if (type == R.string.house_sincerity_tab_title){
            mConfirmView.setText(getString(R.string.house_sincerity_refresh));
        } else {
            mConfirmView.setText(getString(R.string.house_confirm_refresh));
        }
        // The two bars take turns; showing batch selection hides the tabs.
        if (show) {
            mTabsView.setVisibility(View.GONE);
            mAllSelectLayout.setVisibility(View.VISIBLE);
        } else {
            mTabsView.setVisibility(View.VISIBLE);
            mAllSelectLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        // Fragments are registered under their tab tag in the replace below, so only the first
        // visit to a tab reaches this branch.
        if (mFragmentManager.findFragmentByTag(tabId) == null) {
            BaseFragment fragment = null;
            if (tabId.equals("2131493917")) {
                fragment = new HouseResourcesFragment();
            } else if (tabId.equals("2131494018")) {
                fragment = new HouseResourcesFragment();
            } else if (tabId.equals("2131493894")) {
                fragment = new HouseResourcesFragment();
            } else if (tabId.equals("2131494084")) {
                fragment = new HouseResourcesFragment();
            } else if (tabId.equals("2131494086")) {
                // The spread tag gets a HouseSpreadFragment; the other tags share
                // HouseResourcesFragment and differ only by the listType argument.
                fragment = new HouseSpreadFragment();
            }
            if (fragment != null) {
                Bundle bundle = new Bundle();
                HouseWorkbenchItemVo vo = (HouseWorkbenchItemVo) getIntent().getSerializableExtra(
                        "vo");
                // With a vo title of "Rent", the inventory tab receives "Rent - " plus the
                // inventory title, while the spread tab receives just "Rent - ".
                String title = vo.getTitle() + " - ";
                if (tabId.equals("2131493917")) {
                    bundle.putString("title", title + getString(R.string.house_inventory_tab_title));
                    bundle.putInt("listType", R.string.house_inventory_tab_title);
                    bundle.putSerializable("vo", vo);
                } else if (tabId.equals("2131494018")) {
                    bundle.putString("title", title + getString(R.string.house_priority_tab_title));
                    bundle.putInt("listType", R.string.house_priority_tab_title);
                    bundle.putSerializable("vo", vo);
                } else if (tabId.equals("2131493894")) {
                    bundle.putString("title", title + getString(R.string.house_free_tab_title));
                    bundle.putInt("listType", R.string.house_free_tab_title);
                    bundle.putSerializable("vo", vo);
                } else if (tabId.equals("2131494084")) {
                    bundle.putString("title", title + getString(R.string.house_sincerity_tab_title));
                    bundle.putInt("listType", R.string.house_sincerity_tab_title);
                    bundle.putSerializable("vo", vo);
                } else if (tabId.equals("2131494086")) {
                    bundle.putString("title", title);
                    bundle.putInt("listType", R.string.house_spread_tab_title);
                    bundle.putSerializable("vo", vo);
                }
                fragment.onAttach(this);
                fragment.setArguments(bundle);
                // Container found through the tag's index: the second tab added uses
                // mTabContent.get(1).
                int contentViewID = mTabContent.get(mTabTag.indexOf(tabId));
                // commitAllowingStateLoss lets the switch proceed even after the activity's state
                // was saved, at the cost of the change not being restored.
                mFragmentManager.beginTransaction().replace(contentViewID, fragment, tabId)
                        .commitAllowingStateLoss();
            }
        } else if (mFragmentManager.findFragmentByTag(tabId) instanceof HouseResourcesFragment) {
            HouseResourcesFragment fragment = (HouseResourcesFragment) mFragmentManager
                    .findFragmentByTag(tabId);
            fragment.onTabToShowThisAgain();
        }
        // Logged on every switch to the spread tab, including the first.
        if (tabId.equals("2131494086")) {
            Logger.trace("house_promotiontab_click");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_all_view :
                TextView selectAllTextView = (TextView) view;
                String curTag = mTabHost.getCurrentTabTag();
                // The spread tab is skipped because its fragment is not a HouseResourcesFragment
                // and the cast below would fail.
                if (!curTag.equals("2131494086")) {
                    String allText = selectAllTextView.getText().toString();
                    // The new state is read from the current label: the cancel label gives false,
                    // the select-all label gives true, and any other text keeps the previous
                    // value.
                    if (getString(R.string.house_batch_cancel).equals(allText)) {
                        isSelectAll = false;
                    } else if (getString(R.string.common_select_all).equals(allText)) {
                        isSelectAll = true;
                    }
                    setSelectAll(isSelectAll);
                    HouseResourcesFragment myFragment = (HouseResourcesFragment) mFragmentManager
                            .findFragmentByTag(curTag);
                    // The fragment applies the selection itself; only the label is updated here.
                    myFragment.setSelectAll(isSelectAll);
                }
                break;

            case R.id.confirm_push_view :
                curTag = mTabHost.getCurrentTabTag();
                if (!curTag.equals("2131494086")) {
                    HouseResourcesFragment myFragment = (HouseResourcesFragment) mFragmentManager
                            .findFragmentByTag(curTag);
                    if (myFragment != null) {
                        // With nothing selected, an alert is shown and nothing is posted.
                        if (myFragment.isSelectedSome()) {
                            // The inventory tab asks for a day count through the action sheet; the
                            // other listing tabs post immediately.
                            if (curTag.equals("2131493917")) {
                                if (myFragment.getmItemVo() != null) {
                                    Logger.trace("houseview_batch_push_summit_btn", null, "cid",
                                            myFragment.getmItemVo().getDispcateId());
                                }

                                // The sheet's listener is this activity, so a chosen option
                                // arrives in onOtherButtonClick.
                                if (myFragment.isSelectedSome()) {
                                    ActionSheet
                                            .createBuilder(this, getSupportFragmentManager())
                                            .setCancelButtonTitle("取消")
                                            .setOtherButtonTitles(mProirDays)
                                            .setCancelableOnTouchOutside(true).setListener(this)
                                            .show();
                                }
                            } else {
                                if (myFragment.getmItemVo() != null) {
                                    Logger.trace("houseview_batch_fresh_summit_btn", null, "cid",
                                            myFragment.getmItemVo().getDispcateId());
                                }
                                // -1 stands in for a day count on tabs that refresh rather than
                                // prioritize.
                                myFragment.confirmBatchPost(-1);
                            }
                        } else {
                            Crouton.makeText(this, getString(R.string.house_must_choose),
                                    Style.ALERT).show();
                        }
                    }
                }
                break;

            default :
                break;
        }
    }

    private void setSelectAll(boolean isSelect) {
        // The label names the next action: "cancel" when everything is selected, "select all"
        // otherwise.
        if (isSelect) {
            mAllView.setText(getString(R.string.house_batch_cancel));
        } else {
            mAllView.setText(getString(R.string.common_select_all));
        }
    }

    private void setConfirmButton(boolean isSelect) {
        // Yellow when at least one item is selected, gray otherwise.
        if (isSelect) {
            mConfirmView.setTextColor(getResources().getColor(R.color.yellow_text));
        } else {
            mConfirmView.setTextColor(getResources().getColor(R.color.gray_text));
        }
    }

    @Override
    public void onDismiss(Fragment actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(Fragment actionSheet, int index) {
        // The sheet is opened only from the inventory tab, so the current tab here is expected to
        // be that tab's HouseResourcesFragment.
        String curTag = mTabHost.getCurrentTabTag();
        HouseResourcesFragment myFragment = (HouseResourcesFragment) mFragmentManager
                .findFragmentByTag(curTag);
        // The index of the tapped option picks the matching day value, e.g. index 0 posts
        // PRIOR_DAYS[0].
        myFragment.confirmBatchPost(HouseResourcesProxy.PRIOR_DAYS[index]);
    }

}
