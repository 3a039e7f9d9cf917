package air.com.wuba.bangbang.job.activity;

import static air.com.wuba.bangbang.job.activity.JobScreens.await;
import static air.com.wuba.bangbang.job.activity.JobScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;

import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        server.kept("job.company").clear();
        Map<String, String> company = new HashMap<>();
        company.put("companyname", "好味餐厅");
        company.put("entTrade", "1");
        company.put("address", "朝阳区建国路八十八号");
        company.put("cityid", "1");
        company.put("localid", "1");
        company.put("sqid", "11");
        server.kept("job.company").add(company);

        JobScreens.main(2);
        // as the setting tab opens it for a merchant with a company
        JobCompanyDetailActivity detail = Robolectric.buildActivity(JobCompanyDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JobCompanyDetailActivity.class)).setup().get();
        ViewGroup rows = (ViewGroup) detail.findViewById(R.id.mJobCompyDtlLinear);
        await(() -> row(rows, "餐饮") != null); // the trade's name
        assertNotNull(row(rows, "朝阳区建国路八十八号"));
        detail.findViewById(R.id.company_detail_done).performClick();
        assertEquals(1, server.kept("job.company").size()); // no property yet

        row(rows, "公司性质").performClick();
        ShadowActivity.IntentForResult picker = shadowOf(detail).getNextStartedActivityForResult();
        JobCompanyHyActivity property = Robolectric.buildActivity(JobCompanyHyActivity.class, picker.intent).setup().get();
        await(() -> JobScreens.choices() != null && JobScreens.choices().getCount() > 0);
        JobScreens.choices().performItemClick(null, 0, 0); // 私营
        shadowOf(detail).receiveResult(picker.intent, shadowOf(property).getResultCode(), shadowOf(property).getResultIntent());

        row(rows, "公司福利").performClick();
        Intent welfares = shadowOf(detail).getNextStartedActivity();
        JobCompanyFlActivity welfare = Robolectric.buildActivity(JobCompanyFlActivity.class, welfares).setup().get();
        await(() -> JobScreens.choices() != null && JobScreens.choices().getCount() > 0);
        JobScreens.choices().performItemClick(null, 1, 0); // 包吃
        JobScreens.inDialog(R.id.action_sheet_complete).performClick();
        shadowOf(detail).receiveResult(welfares, shadowOf(welfare).getResultCode(), shadowOf(welfare).getResultIntent());
        detail.findViewById(R.id.company_detail_done).performClick();
        JobScreens.inDialog(R.id.im_alert_positive).performClick(); // the new welfare goes to the jobs too
        await(() -> server.kept("job.company").size() > 1);
        assertEquals("1", server.kept("job.company").get(1).get("entType"));
        assertEquals("2", server.kept("job.company").get(1).get("welfareid"));
        assertEquals("1", server.kept("job.company").get(1).get("identical"));
    }

    @Test
    public void companyTypeIsPickedFromTheServersList() throws Exception {
        JobCompanyDetailActivity detail = savedCompany(StandInServer.start());
        ViewGroup rows = (ViewGroup) detail.findViewById(R.id.mJobCompyDtlLinear);
        row(rows, detail.getString(R.string.setting_job_company_wsyj)).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(detail).getNextStartedActivityForResult();
        JobCompanyTypeActivity type = Robolectric.buildActivity(JobCompanyTypeActivity.class, picker.intent).setup().get();
        await(() -> JobScreens.choices() != null && JobScreens.choices().getCount() > 0);
        JobScreens.choices().performItemClick(null, 1, 0);
        shadowOf(detail).receiveResult(picker.intent, shadowOf(type).getResultCode(), shadowOf(type).getResultIntent());
        assertNotNull(row(rows, "企业"));
    }

    @Test
    public void savingTheIntroKeepsTheCompanyName() throws Exception {
        StandInServer server = StandInServer.start();
        JobCompanyDetailActivity detail = savedCompany(server);
        detail.findViewById(R.id.company_detail_done).performClick();
        await(() -> server.kept("job.company").size() > 1);
        assertEquals("好味餐厅", server.kept("job.company").get(1).get("companyname"));
    }

    /** The company screen, as the setting tab opens it, of a merchant whose company the server holds with all it needs to be saved. */
    private static JobCompanyDetailActivity savedCompany(StandInServer server) throws Exception {
        server.kept("job.company").clear();
        server.kept("job.company").add(new HashMap<>(Map.of("companyname", "好味餐厅", "entTrade", "1", "entType", "1",
                "address", "朝阳区建国路八十八号", "cityid", "1", "localid", "1", "sqid", "11")));
        JobScreens.main(2);
        JobCompanyDetailActivity detail = Robolectric.buildActivity(JobCompanyDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JobCompanyDetailActivity.class)).setup().get();
        ViewGroup rows = (ViewGroup) detail.findViewById(R.id.mJobCompyDtlLinear);
        await(() -> row(rows, "餐饮") != null);
        return detail;
    }
}
