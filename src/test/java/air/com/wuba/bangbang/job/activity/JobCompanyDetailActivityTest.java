/*
 * Robolectric tests of the job company detail screen, each opened through fromSettingTab after the
 * company is seeded into the server's "job.company" list. Every save appends one more map to that
 * list. Clearing it first therefore leaves the seed at index 0, a size above 1 means a save
 * happened, and get(1) is what was saved. Pickers started from the screen are built from the
 * intent it started. Their result code and intent are then handed back with receiveResult,
 * standing in for the system returning from a picker.
 */
package air.com.wuba.bangbang.job.activity;

import static air.com.wuba.bangbang.job.activity.JobScreens.await;
import static air.com.wuba.bangbang.job.activity.JobScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;

import example.StandInServer;

/** Company: the company screen shows the saved company; saving needs its property, picked from the server's list, and a changed welfare may go to the jobs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {JobMainInterfaceActivityTest.RealTabHost.class, JobMainInterfaceActivityTest.RealTabSpec.class})
public class JobCompanyDetailActivityTest {

    @Test
    public void propertyIsRequiredThenSaved() throws Exception {
        StandInServer server = StandInServer.start();
        // Clearing makes the seed the only entry, so the size checks below count saves exactly.
        server.kept("job.company").clear();
        // The map has no entType, which leaves the company property unset and blocks the first
        // save.
        Map<String, String> company = new HashMap<>();
        company.put("companyname", "好味餐厅");
        company.put("entTrade", "1");
        company.put("address", "朝阳区建国路八十八号");
        company.put("cityid", "1");
        company.put("localid", "1");
        company.put("sqid", "11");
        server.kept("job.company").add(company);

        JobCompanyDetailActivity detail = fromSettingTab();
        ViewGroup rows = (ViewGroup) detail.findViewById(R.id.mJobCompyDtlLinear);
        // Waits until the server's company has been loaded and its trade "1" is shown as "餐饮".
        await(() -> row(rows, "餐饮") != null); // the trade's name
        assertNotNull(row(rows, "朝阳区建国路八十八号"));
        // Saving now must not reach the server; the size is checked at once, with no wait, and
        // stays 1.
        detail.findViewById(R.id.company_detail_done).performClick();
        assertEquals(1, server.kept("job.company").size()); // no property yet

        row(rows, "公司性质").performClick();
        // The property row is started for a result, so it is read from the for-result queue, not
        // with getNextStartedActivity.
        ShadowActivity.IntentForResult picker = shadowOf(detail).getNextStartedActivityForResult();
        JobCompanyHyActivity property = Robolectric.buildActivity(JobCompanyHyActivity.class, picker.intent).setup().get();
        // The picker's list is filled from the server, so the click waits until it has at least
        // one row.
        await(() -> JobScreens.choices() != null && JobScreens.choices().getCount() > 0);
        JobScreens.choices().performItemClick(null, 0, 0); // 私营
        shadowOf(detail).receiveResult(picker.intent, shadowOf(property).getResultCode(), shadowOf(property).getResultIntent());

        row(rows, "公司福利").performClick();
        // The welfare screen is read from the plain started queue, yet its result is still
        // delivered back with the same intent.
        Intent welfares = shadowOf(detail).getNextStartedActivity();
        JobCompanyFlActivity welfare = Robolectric.buildActivity(JobCompanyFlActivity.class, welfares).setup().get();
        await(() -> JobScreens.choices() != null && JobScreens.choices().getCount() > 0);
        JobScreens.choices().performItemClick(null, 1, 0); // 包吃
        // Picking a welfare does not end the screen; the action sheet's complete button returns
        // the choice.
        JobScreens.inDialog(R.id.action_sheet_complete).performClick();
        shadowOf(detail).receiveResult(welfares, shadowOf(welfare).getResultCode(), shadowOf(welfare).getResultIntent());
        detail.findViewById(R.id.company_detail_done).performClick();
        // Saving with a changed welfare asks whether to apply it to the jobs as well; the positive
        // button answers yes.
        JobScreens.inDialog(R.id.im_alert_positive).performClick(); // the new welfare goes to the jobs too
        await(() -> server.kept("job.company").size() > 1);
        // entType "1" follows from property row 0, welfareid "2" from welfare row 1, and identical
        // "1" records the yes to the dialog.
        assertEquals("1", server.kept("job.company").get(1).get("entType"));
        assertEquals("2", server.kept("job.company").get(1).get("welfareid"));
        assertEquals("1", server.kept("job.company").get(1).get("identical"));
    }

    @Test
    public void companyTypeIsPickedFromTheServersList() throws Exception {
        JobCompanyDetailActivity detail = savedCompany(StandInServer.start());
        ViewGroup rows = (ViewGroup) detail.findViewById(R.id.mJobCompyDtlLinear);
        // The company-type row is found by its resource text, not by a literal.
        row(rows, detail.getString(R.string.setting_job_company_wsyj)).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(detail).getNextStartedActivityForResult();
        JobCompanyTypeActivity type = Robolectric.buildActivity(JobCompanyTypeActivity.class, picker.intent).setup().get();
        await(() -> JobScreens.choices() != null && JobScreens.choices().getCount() > 0);
        JobScreens.choices().performItemClick(null, 1, 0);
        shadowOf(detail).receiveResult(picker.intent, shadowOf(type).getResultCode(), shadowOf(type).getResultIntent());
        // Choosing row 1 must change the row's text to "企业".
        assertNotNull(row(rows, "企业"));
    }

    @Test
    public void savingTheIntroKeepsTheCompanyName() throws Exception {
        StandInServer server = StandInServer.start();
        JobCompanyDetailActivity detail = savedCompany(server);
        // savedCompany seeds an entType, so the save goes through without any picker.
        detail.findViewById(R.id.company_detail_done).performClick();
        await(() -> server.kept("job.company").size() > 1);
        assertEquals("好味餐厅", server.kept("job.company").get(1).get("companyname"));
    }

    @Test
    public void industryPickerMarksOnlyTheCompanysOwnAndBackAsksBeforeLeaving() throws Exception {
        StandInServer server = StandInServer.start();
        server.kept("job.company").clear();
        // entTrade is the single id "12", and the picker must not read it as the ids "1" and "2"
        // as well.
        server.kept("job.company").add(new HashMap<>(Map.of("companyname", "好味餐厅", "entTrade", "12", "entType", "1",
                "address", "朝阳区建国路八十八号", "cityid", "1", "localid", "1", "sqid", "11")));
        JobCompanyDetailActivity detail = fromSettingTab();
        ViewGroup rows = (ViewGroup) detail.findViewById(R.id.mJobCompyDtlLinear);
        await(() -> row(rows, "物流") != null);

        row(rows, "物流").performClick();
        ShadowActivity.IntentForResult picker = shadowOf(detail).getNextStartedActivityForResult();
        JobCompanyHyActivity industry = Robolectric.buildActivity(JobCompanyHyActivity.class, picker.intent).setup().get();
        await(() -> JobScreens.choices() != null && JobScreens.choices().getCount() > 0);
        // Completing without a click returns only what the picker marked from the company's own
        // trade.
        JobScreens.inDialog(R.id.action_sheet_complete).performClick();
        assertEquals("12", shadowOf(industry).getResultIntent().getStringExtra("id")); // not 1 and 2 as well
        shadowOf(detail).receiveResult(picker.intent, shadowOf(industry).getResultCode(), shadowOf(industry).getResultIntent());

        // Both the down and the up event are sent, since Android reacts to back on the key
        // release.
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // A changed industry keeps the screen open on back, and a save prompt appears instead.
        assertFalse(detail.isFinishing());
        assertNotNull(JobScreens.inDialog(R.id.im_alert_positive)); // save the changes first?
    }

    /** The company screen, as the setting tab opens it, of a merchant whose company the server holds with all it needs to be saved. */
    private static JobCompanyDetailActivity savedCompany(StandInServer server) throws Exception {
        // The seed has an entTrade and an entType, which gives the save all it needs.
        server.kept("job.company").clear();
        server.kept("job.company").add(new HashMap<>(Map.of("companyname", "好味餐厅", "entTrade", "1", "entType", "1",
                "address", "朝阳区建国路八十八号", "cityid", "1", "localid", "1", "sqid", "11")));
        JobCompanyDetailActivity detail = fromSettingTab();
        ViewGroup rows = (ViewGroup) detail.findViewById(R.id.mJobCompyDtlLinear);
        // The screen is returned only after the server's data is shown, so callers can act on its
        // rows at once.
        await(() -> row(rows, "餐饮") != null);
        return detail;
    }

    /** The company screen, opened from the settings tab's company row. */
    private static JobCompanyDetailActivity fromSettingTab() throws Exception {
        JobMainInterfaceActivity main = JobScreens.main(2);
        // The company row exists only once the tab's content has been built, so it is awaited
        // before the click.
        await(() -> main.findViewById(R.id.setting_job_layout) != null);
        main.findViewById(R.id.setting_job_layout).performClick();
        return JobScreens.next(main);
    }

    @Test
    public void picturesShowAndOneIsAddedUpToTheLimit() throws Exception {
        StandInServer server = StandInServer.start();
        server.kept("job.company").clear();
        Map<String, String> company = new HashMap<>();
        company.put("companyname", "好味餐厅");
        StringBuilder urls = new StringBuilder();
        // Builds seven entries joined by "-": i=0 gives "/p/big/0.jpg|店面|" and i=1 appends
        // "-/p/big/1.jpg|店面|".
        for (int i = 0; i < 7; i++) { // one short of the eight allowed
            urls.append(i == 0 ? "" : "-").append("/p/big/").append(i).append(".jpg|店面|");
        }
        company.put("urls", urls.toString());
        server.kept("job.company").add(company);
        JobCompanyDetailActivity detail = fromSettingTab();
        await(() -> detail.findViewById(R.id.mJobSelectView) != null && JobScreens.row((ViewGroup) detail.findViewById(R.id.mJobSelectView), "+") != null);
        // The pictures sit in the first child of mJobSelectView, one child per picture plus the
        // "+" button.
        ViewGroup pictures = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.mJobSelectView)).getChildAt(0);
        assertEquals(7 + 1, pictures.getChildCount()); // the pictures and the add button

        JobScreens.row(pictures, "+").performClick();
        // Item 1 of the dialog opened by "+" is the album choice.
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 从相册选择
        Intent album = shadowOf(detail).getNextStartedActivity();
        // The test media provider is given two files and registered under the MediaStore authority
        // before the album screen is built, so the grid lists exactly those.
        air.com.wuba.bangbang.common.view.activity.PicturesTest.Pictures.files = new String[] {"/sdcard/a.jpg", "/sdcard/b.jpg"};
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(android.provider.MediaStore.AUTHORITY,
                new air.com.wuba.bangbang.common.view.activity.PicturesTest.Pictures());
        android.app.Activity picker = Robolectric.buildActivity(air.com.wuba.bangbang.common.view.activity.SelectPictureActivity.class, album).setup().get();
        android.widget.GridView grid = (android.widget.GridView) picker.findViewById(R.id.select_picture_grid_view);
        await(() -> grid.getChildCount() == 2);
        // Both files are clicked with only one slot left, so the second click must show the
        // eight-picture limit message.
        grid.getChildAt(0).findViewById(R.id.select_picture_grid_item_normal).performClick();
        grid.getChildAt(1).findViewById(R.id.select_picture_grid_item_normal).performClick();
        assertNotNull(air.com.wuba.bangbang.common.CommonTestSupport.findText(picker.getWindow().getDecorView(), "只能选择8张图片"));
        picker.findViewById(R.id.complete).performClick();
        // The album's result is handed back the same way as a picker's.
        shadowOf(detail).receiveResult(album, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Seven plus one picture reaches the limit of eight, so the add button is removed and the
        // count stays 8.
        assertEquals(8, pictures.getChildCount()); // the eighth picture, and no more add button
        assertEquals(null, JobScreens.row(pictures, "+"));
    }
}
