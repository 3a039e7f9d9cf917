package air.com.wuba.bangbang.common.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.CommonTestSupport;
import air.com.wuba.bangbang.common.login.activity.BindNativeAccountActivity;
import air.com.wuba.bangbang.common.model.vo.SelectListItemVo;
import air.com.wuba.bangbang.common.view.mosaicpicture.IMMosaicActivity;
import air.com.wuba.bangbang.common.view.mosaicpicture.IMMosaicView;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.dortefen.loginsdk.LoginTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/** The screens that no code of the app starts, opened from the extras they read. */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {

    /**
     * setClass replaces any component on the intent, so callers pass only the extras the screen
     * reads.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    @Test
    public void theLotteryOpensTheServersPageAndThePrizesTheirs() throws Exception {
        Map<String, String> lottery = new LinkedHashMap<>();
        lottery.put("id", "1");
        lottery.put("title", "签到有礼");
        lottery.put("time", "2026-12-31");
        lottery.put("url", "https://lottery.example/active/1.htm");
        // The lottery kept by the server is the one the screen loads.
        CommonTestSupport.login("13800000111", "secret111", "30111").kept("lottery").add(lottery);
        WebView page = (WebView) open(LotteryActivity.class, new Intent()).findViewById(R.id.common_activity_lottert_wv);
        // The page's URL is set only after the lottery is fetched, so this waits for it.
        LoginTestSupport.await(() -> shadowOf(page).getLastLoadedUrl() != null);
        // A query string follows the "?", so only the prefix is fixed.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://lottery.example/active/1.htm?"));

        WebView prizes = (WebView) open(PrizeActivity.class, new Intent()).findViewById(R.id.prize_web);
        // The prizes page loads a fixed address during setup, so no wait is needed.
        assertEquals("http://promo.example/wx/yjhd.htm?from=bb-shezhi", shadowOf(prizes).getLastLoadedUrl());
    }

    @Test
    public void aResetRefusesAMismatchedPassword() throws Exception {
        CommonTestSupport.login("13800000112", "secret112", "30112");
        // The mobile number and auth code are the extras the screen reads.
        ResetPwdActivity reset = open(ResetPwdActivity.class, new Intent()
            .putExtra("common_mobile_number", "13800000112").putExtra("common_auth_code", "a-112"));
        ((EditText) reset.findViewById(R.id.et_common_new_pwd)).setText("newpass1");
        ((EditText) reset.findViewById(R.id.et_comm_confirm_pwd)).setText("newpass2");
        // The two passwords differ, so the screen shows invalidate_new_pwd instead of going on.
        reset.findViewById(R.id.bt_conmmon_reset_pwd).performClick();
        assertNotNull(CommonTestSupport.findText(reset.getWindow().getDecorView(), reset.getString(R.string.invalidate_new_pwd)));
    }

    @Test
    public void bindingAPartnerAccountNeedsThePassword() throws Exception {
        CommonTestSupport.login("13800000115", "secret115", "30115");
        // Only the user name is filled and the password is left empty, so tapping complete shows
        // the required-password message.
        BindNativeAccountActivity bind = open(BindNativeAccountActivity.class, new Intent().putExtra("open_id", "o-115")
            .putExtra("access_token", "t-115").putExtra("expirein", 0L).putExtra("flat_type", "wechat"));
        ((EditText) bind.findViewById(R.id.username)).setText("13800000115");
        bind.findViewById(R.id.login_complete_button).performClick();
        assertNotNull(CommonTestSupport.findText(bind.getWindow().getDecorView(), bind.getString(R.string.bind_third_login_password_not_null)));
    }

    @Test
    public void theLetterPickerSortsItsItemsAndReturnsTheChosenOne() throws Exception {
        CommonTestSupport.login("13800000113", "secret113", "30113");
        // The items are given Shanghai (id 2) first and Beijing (id 1) second. Sorted by letter,
        // 北京 becomes item 0.
        SelectWithLetterSortActivity picker = open(SelectWithLetterSortActivity.class, new Intent().putExtra("title", "城市")
            .putExtra("jsonStr", "[{\"data\":\"sh\",\"id\":\"2\",\"name\":\"上海\"},{\"data\":\"bj\",\"id\":\"1\",\"name\":\"北京\"}]"));
        ListView list = (ListView) picker.findViewById(R.id.common_select_list_with_letter_lv);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The chosen item is returned as the activity result under "resultVo".
        assertEquals("北京", ((SelectListItemVo) shadowOf(picker).getResultIntent().getSerializableExtra("resultVo")).getName());

        // PublishActivity is opened here only to check that its back button finishes it.
        PublishActivity publish = open(PublishActivity.class, new Intent());
        publish.findViewById(R.id.head_bar_left_button).performClick();
        assertTrue(publish.isFinishing());
    }

    @Test
    public void theMosaicScreenShowsThePictureItWasGiven() throws Exception {
        CommonTestSupport.login("13800000114", "secret114", "30114");
        // A real 40 × 30 PNG. A width of 40 shows that the screen decoded this very file.
        File picture = File.createTempFile("mosaic", ".png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);
        IMMosaicActivity mosaic = open(IMMosaicActivity.class, new Intent().putExtra("path", picture.getPath()));
        IMMosaicView view = (IMMosaicView) mosaic.findViewById(R.id.mosaic_view);
        // The bitmap may be set after setup returns.
        LoginTestSupport.await(() -> view.getBitmap() != null);
        assertEquals(40, view.getBitmap().getWidth());
    }
}
