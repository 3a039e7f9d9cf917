package air.com.wuba.bangbang.common.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.CommonTestSupport;
import air.com.wuba.bangbang.common.model.bean.common.SettingEntity;
import air.com.wuba.bangbang.common.view.activity.CommonSettingActivity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.dortefen.loginsdk.LoginTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import example.StandInServer;

/** Checking for a new version from the settings: none, a new one to take or leave, a forced one. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    /** Taps "check for updates" in the settings and waits for the answer. */
    static CommonSettingActivity check(StandInServer server) throws Exception {
        // Every call builds a fresh settings screen, so one test can check twice.
        CommonSettingActivity settings = Robolectric.buildActivity(CommonSettingActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), CommonSettingActivity.class)).setup().get();
        ListView list = (ListView) settings.findViewById(R.id.mCommSettingLV);
        // Counting requests beforehand lets the assertion below demand exactly one new update
        // request per tap.
        int asked = (int) server.calls().stream().filter(r -> r.path.endsWith("/update.jsp")).count();
        // The row is found by its title, not its position, and the loop clicks every row with that
        // title.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (settings.getString(R.string.setting_update_title).equals(((SettingEntity) list.getAdapter().getItem(i)).getLeftTitle())) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        Dialog before = ShadowDialog.getLatestDialog();
        int toasts = ShadowToast.shownToastCount();
        // The answer is either a new dialog (an offer) or one more toast (no new version), so both
        // are compared with their state before the wait.
        LoginTestSupport.await(() -> ShadowDialog.getLatestDialog() != before || ShadowToast.shownToastCount() > toasts);
        assertEquals(asked + 1, server.calls().stream().filter(r -> r.path.endsWith("/update.jsp")).count());
        return settings;
    }

    /**
     * The entry stays on the server until the caller removes it, which the tests do in finally.
     */
    static Map<String, String> release(StandInServer server, String version, String type) {
        Map<String, String> update = new HashMap<>();
        update.put("versionNumber", version);
        update.put("updateType", type);
        update.put("description", "修复了若干问题");
        // The url follows the version: "9.9.9" gives ".../app-9.9.9.apk".
        update.put("url", "http://updates.example/app-" + version + ".apk");
        server.kept("update").add(update);
        return update;
    }

    @Test
    public void aNewerVersionIsOfferedAndTheCurrentOneIsNot() throws Exception {
        StandInServer server = CommonTestSupport.login("13800000081", "secret81", "30081");
        check(server);
        // With no release kept, the answer is the no-new-version toast.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.update_no_new_version), ShadowToast.getTextOfLatestToast());

        Map<String, String> update = release(server, "9.9.9", UpdateType.NORMAL);
        try {
            check(server);
            Dialog offer = ShadowDialog.getLatestDialog();
            assertNotNull(CommonTestSupport.findText(offer.getWindow().getDecorView(), "修复了若干问题"));
            // A normal update can be left for later.
            assertNotNull(CommonTestSupport.findText(offer.getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(R.string.update_later)));
        } finally {
            server.kept("update").remove(update);
        }
    }

    @Test
    public void aForcedUpdateCannotBeLeftForLater() throws Exception {
        StandInServer server = CommonTestSupport.login("13800000082", "secret82", "30082");
        Map<String, String> update = release(server, "9.9.8", UpdateType.FORCE);
        try {
            check(server);
            Dialog offer = ShadowDialog.getLatestDialog();
            assertNotNull(CommonTestSupport.findText(offer.getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(R.string.update_now)));
            // A forced update offers no way to put it off.
            assertNull(CommonTestSupport.findText(offer.getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(R.string.update_later)));
        } finally {
            server.kept("update").remove(update);
        }
    }
}
