/*
 * Main screen with four tabs (chat, manage, promoted, my) plus an add action. `init` runs the base
 * setup and starts a background thread that caches two asset JSON files in SharedPrefs. It then
 * starts DeviceIdManager with the logged-in user's ID and enables the extra bottom-bar button.
 * `getFragments`, `getTabTitles`, `getTabNames` and `getTabTags` return parallel arrays indexed by
 * tab position, so they must keep the same order and length. Selecting tab index -1 opens a
 * posting dialog that is built once and gates its two posting items on flags from the current
 * user's `VipData`.
 */
package air.com.wuba.bangbang.main.wuba.main.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseFragment;
import air.com.wuba.bangbang.frame.analytics.TrackingEvents;
import air.com.wuba.bangbang.frame.bean.User;
import air.com.wuba.bangbang.frame.datasource.local.prefs.SharedPrefs;
import air.com.wuba.bangbang.frame.datasource.remote.bean.VipData;
import air.com.wuba.bangbang.main.common.main.view.MainInterfaceActivity;
import air.com.wuba.bangbang.main.wuba.manage.fragment.ManageFragment;
import air.com.wuba.bangbang.main.wuba.my.view.fragment.MyFragment;
import air.com.wuba.bangbang.main.wuba.post.recruit.activity.RecruitPostActivity;
import air.com.wuba.bangbang.main.wuba.promoted.view.PromotedFragment;
import air.com.wuba.bangbang.main.wuba.wchat.view.WubaWchatFragment;

import android.content.Intent;
import android.text.TextUtils;

import com.dortefen.bangbang.uicomponents.dialog.actionsheets.MainAddDialog;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.xxzl.deviceid.DeviceIdManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 主界面
 */
public class WubaMainActivity extends MainInterfaceActivity {

    /**
     * Created on the first `showAddDialog` call and reused afterwards, so its listener and enabled
     * states reflect the post flags read at that first call.
     */
    private MainAddDialog addDialog;

    @Override
    protected void init() {
        super.init();
        loadLocalJsonData();
        DeviceIdManager.start(this, "YOUR_DEVICE_ID_APP_KEY", LoginClient.getUserID(this));
        mainButtomView.setAddition(true);
    }

    @Override
    protected List<BaseFragment> getFragments() {
        // New fragment instances are created on each call; list index 0 to 3 matches the title,
        // name and tag arrays below.
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new WubaWchatFragment());
        fragments.add(new ManageFragment());
        fragments.add(new PromotedFragment());
        fragments.add(new MyFragment());
        return fragments;
    }

    @Override
    protected int[] getTabIcons() {
        // No tab icons are provided.
        return null;
    }

    @Override
    protected int[] getTabTitles() {
        return new int[]{R.string.head_bar_wchat,
                R.string.head_bar_manage,
                R.string.head_bar_promote,
                R.string.head_bar_my};
    }


    @Override
    protected String[] getTabNames() {
        return new String[]{TrackingEvents.PAGE_WEILIAO_CHAT,
                TrackingEvents.PAGE_MANAGE,
                TrackingEvents.PAGE_TUIGUANG,
                TrackingEvents.PAGE_MINE};
    }

    @Override
    protected String[] getTabTags() {
        return new String[]{TrackingEvents.CLICK_WEILIAO,
                TrackingEvents.CLICK_MANAGE,
                TrackingEvents.CLICK_TUIGUANG,
                TrackingEvents.CLICK_MINE};
    }

    @Override
    public void onTabSelected(int index) {
        // The base handling runs before the -1 case is checked.
        super.onTabSelected(index);
        switch (index) {
            case -1:
                showAddDialog();
                break;

            default:
                break;
        }
    }

    public void showAddDialog() {
        if (addDialog == null) {
            addDialog = new MainAddDialog(this).create();
            // `postFlag` is captured once; because the dialog is cached, later changes to the
            // user's flags do not reach the listener or the enabled states.
            final VipData.PostFlagBean postFlag = User.getInstance().getPostFlag();
            addDialog.setItemClickListener(new MainAddDialog.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    switch (position) {
                        case 1:
                            // Only the exact string "1" lets item 1 proceed; a null flag or any
                            // other value shows the unsupported toast. The dialog is dismissed
                            // before the list activity starts.
                            if (postFlag != null && "1".equals(postFlag.get_$1006())) {
                                addDialog.dismiss();
                                startActivity(new Intent(WubaMainActivity.this, SalePostListActivity.class));
                            } else {
                                showUnsupportedToast();
                            }
                            break;
                        case 2:
                            // Same rule for item 2 with its own flag. Here the activity is started
                            // first and the dialog dismissed after.
                            if (postFlag != null && "1".equals(postFlag.get_$1002())) {
                                startActivity(new Intent(WubaMainActivity.this, RecruitPostActivity.class));
                                addDialog.dismiss();
                            } else {
                                showUnsupportedToast();
                            }
                            break;
                        default:
                            // Any other position always shows the unsupported toast.
                            showUnsupportedToast();
                            break;
                    }
                }
            });
            // An item is disabled only when the flag is null or exactly "0". A value such as "2"
            // leaves the item enabled, but tapping it still reaches the toast branch above.
            if (postFlag == null || "0".equals(postFlag.get_$1006())) {
                addDialog.setItemEnabled(1, false);
            }
            if (postFlag == null || "0".equals(postFlag.get_$1002())) {
                addDialog.setItemEnabled(2, false);
            }
        }
        addDialog.show();
    }

    private void showUnsupportedToast() {
        showToast("示例助手暂不支持该类别的信息发布，请您登录pc商家中心进行信息发布。");
    }

    private void loadLocalJsonData() {
        // Runs off the main thread, and a new thread starts on every `init`.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String city = SharedPrefs.getInstance(mContext).getString("cityJson", "");
                    // The asset is read only while the cached string is empty or absent; once a
                    // non-empty value is stored, later runs skip the file.
                    if (TextUtils.isEmpty(city)) {
                        InputStreamReader isr = new InputStreamReader(getAssets().open("cityJson.json"), "UTF-8");
                        BufferedReader br = new BufferedReader(isr);
                        String line;
                        StringBuffer buffer = new StringBuffer();
                        // `readLine` drops line terminators, so the stored text is the file's
                        // lines joined with no separators.
                        while ((line = br.readLine()) != null) {
                            buffer.append(line);
                        }
                        SharedPrefs.getInstance(mContext).putString("cityJson", buffer.toString());
                    }
                    String category = SharedPrefs.getInstance(mContext).getString("categoryJson", "");
                    if (TextUtils.isEmpty(category)) {
                        InputStreamReader isr = new InputStreamReader(getAssets().open("recruitCategoryJson.json"), "UTF-8");
                        BufferedReader br = new BufferedReader(isr);
                        String line;
                        StringBuffer buffer = new StringBuffer();
                        while ((line = br.readLine()) != null) {
                            buffer.append(line);
                        }
                        SharedPrefs.getInstance(mContext).putString("categoryJson", buffer.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

}
