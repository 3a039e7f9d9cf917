/*
 * Sets up the tabbed main screen for this variant by giving the base activity four arrays that
 * line up by index: fragments, title strings, page-tracking names and click-tracking tags. Index 0
 * is chat, 1 manage, 2 service and 3 my, so any edit has to keep all four arrays the same length
 * and in the same order. init runs the base setup, then starts the device-id service and turns off
 * the bottom bar's addition. No icon array is supplied.
 */
package air.com.wuba.bangbang.main.ganji.main.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseFragment;
import air.com.wuba.bangbang.frame.analytics.TrackingEvents;
import air.com.wuba.bangbang.main.common.main.view.MainInterfaceActivity;
import air.com.wuba.bangbang.main.ganji.manage.fragment.ManageFragment;
import air.com.wuba.bangbang.main.ganji.my.fragment.GJMyFragment;
import air.com.wuba.bangbang.main.ganji.service.ServiceFragment;
import air.com.wuba.bangbang.main.ganji.wchat.GanjiWchatFragment;

import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.xxzl.deviceid.DeviceIdManager;

import java.util.ArrayList;
import java.util.List;

public class GanJiMainActivity extends MainInterfaceActivity {

    @Override
    protected void init() {
        super.init();
        // Starts the device-id service with the app key and the user id currently held by the
        // login client.
        DeviceIdManager.start(GanJiMainActivity.this, "YOUR_APP_KEY", LoginClient.getUserID(GanJiMainActivity.this));
        mainButtomView.setAddition(false);
    }

    @Override
    protected List<BaseFragment> getFragments() {
        // The list order sets the tab order and must match the titles, names and tags below.
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new GanjiWchatFragment());
        fragments.add(new ManageFragment());
        fragments.add(new ServiceFragment());
        fragments.add(new GJMyFragment());
        return fragments;
    }

    @Override
    protected int[] getTabTitles() {
        return new int[]{
                R.string.head_bar_wchat,
                R.string.head_bar_manage,
                R.string.head_bar_service,
                R.string.head_bar_my};
    }

    @Override
    protected String[] getTabNames() {
        return new String[]{
                TrackingEvents.PAGE_WEILIAO_CHAT,
                TrackingEvents.PAGE_MANAGE,
                TrackingEvents.PAGE_SERVICE,
                TrackingEvents.PAGE_MINE
        };
    }

    @Override
    protected String[] getTabTags() {
        return new String[]{
                TrackingEvents.CLICK_WEILIAO,
                TrackingEvents.CLICK_MANAGE,
                TrackingEvents.CLICK_SERVICE,
                TrackingEvents.CLICK_MINE
        };
    }

    @Override
    protected int[] getTabIcons() {
        // Returns null rather than an icon array for these tabs.
        return null;
    }
}
