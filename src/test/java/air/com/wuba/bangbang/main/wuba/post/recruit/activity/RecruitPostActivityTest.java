package air.com.wuba.bangbang.main.wuba.post.recruit.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.main.MainScreens;
import air.com.wuba.bangbang.main.wuba.main.activity.WubaMainActivity;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dortefen.loginsdk.LoginTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import example.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RecruitPostActivityTest {

    /** Picks a row in a screen's list, then hands the screen's answer back to the form. */
    static void choose(Activity form, Activity picker, String... rows) throws Exception {
        for (String row : rows) {
            // Picker rows load after the screen opens, so each row is awaited before it is tapped.
            // Rows are tapped in the order given, for example city and then district.
            LoginTestSupport.await(() -> MainScreens.texts(picker.getWindow().getDecorView()).contains(row));
            MainScreens.tap(picker.getWindow().getDecorView(), row);
        }
        // Robolectric does not pass a result back to the starting screen on its own, so it is
        // handed over here. This call takes the form's pending start-for-result, so each choose
        // needs a fresh click on the form field first.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Picks an item of the action sheet that shows last (its row's tap target holds no text). */
    static void sheet(String item) throws Exception {
        // Uses the latest dialog, so the click that opens the sheet must come right before this
        // call.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        MainScreens.texts(root);
        MainScreens.allowTaps();
        ((View) MainScreens.find(root, item).getParent()).findViewById(com.dortefen.bangbang.uicomponents.R.id.sheet_item).performClick();
        MainScreens.allowTaps();
    }

    @After
    public void closeScreens() {
        MainScreens.closeAll();
    }

    @Test
    public void fullTimeJobIsPublishedWithWhatTheFormHolds() throws Exception {
        StandInServer server = LoginTestSupport.startApp();
        Map<String, String> flags = new HashMap<>();
        flags.put("userId", "20113");
        flags.put("1002", "1");
        // The flag entry's userId must equal the id passed to MainScreens.open below.
        server.kept("main.postflags").add(flags);
        try {
            WubaMainActivity main = MainScreens.open(server, "20113");
            main.findViewById(R.id.iv_bottom_add).performClick();
            // add_02 in the add dialog leads to the recruit kind screen.
            ShadowDialog.getLatestDialog().findViewById(com.dortefen.bangbang.uicomponents.R.id.add_02).performClick();
            RecruitPostActivity kind = MainScreens.next(main, RecruitPostActivity.class);
            kind.findViewById(R.id.tv_recruit_all).performClick();
            FullTimeRecruitPostActivity form = MainScreens.next(kind, FullTimeRecruitPostActivity.class);

            ((EditText) form.findViewById(R.id.et_recruit_all_name)).setText("厨师长");
            form.findViewById(R.id.btn_recruit_all_commit).performClick();
            // With only the name filled in, the salary is the first missing field the form
            // reports.
            assertEquals("请选择薪资水平", ShadowToast.getTextOfLatestToast());

            form.findViewById(R.id.fl_recruit_salary).performClick();
            // Picks index 1. The check on salaryLevel reads index 1 of recruit_full_salary_id, so
            // the two arrays must stay aligned.
            String salary = form.getResources().getStringArray(R.array.recruit_full_salary)[1];
            sheet(salary);
            form.findViewById(R.id.fl_recruit_all_city).performClick();
            // City and then district are picked. The city field is expected to show them joined,
            // as "北京-朝阳".
            choose(form, MainScreens.next(form, ChoiceCityActivity.class), "北京", "朝阳");
            form.findViewById(R.id.fl_recruit_all_job_classification).performClick();
            choose(form, MainScreens.next(form, ChoiceCategoryActivity.class), "餐饮", "厨师");
            form.findViewById(R.id.fl_recruit_all_year).performClick();
            sheet(form.getResources().getStringArray(R.array.recruit_full_year)[0]);
            ((TextView) form.findViewById(R.id.et_recruit_all_job_requirements)).setText("三年以上经验");
            ((EditText) form.findViewById(R.id.et_recruit_all_person)).setText("王经理");
            ((EditText) form.findViewById(R.id.et_recruit_all_phone)).setText("13800138000");
            form.findViewById(R.id.btn_recruit_all_commit).performClick();

            // Either the start of a next screen or the form finishing ends the wait.
            LoginTestSupport.await(() -> shadowOf(form).getNextStartedActivity() != null || form.isFinishing());
            // The post just published is taken to be the last one kept.
            Map<String, String> posted = server.kept("main.posts").get(server.kept("main.posts").size() - 1);
            assertEquals("厨师长", posted.get("title"));
            assertEquals(form.getResources().getStringArray(R.array.recruit_full_salary_id)[1], posted.get("salaryLevel"));
            // These are the ids that the picks 朝阳 and 厨师 are expected to send.
            assertEquals("1142", posted.get("dispLocalID"));
            assertEquals("102", posted.get("dispCateID"));
            assertEquals("13800138000", posted.get("phone"));
            assertEquals("北京-朝阳", ((TextView) form.findViewById(R.id.tv_recruit_all_city)).getText().toString());
            server.kept("main.posts").remove(posted);
        } finally {
            server.kept("main.postflags").remove(flags);
        }
    }

    @Test
    public void partTimeJobIsPublishedAndAWrongHeadcountIsRefused() throws Exception {
        StandInServer server = LoginTestSupport.startApp();
        Map<String, String> flags = new HashMap<>();
        flags.put("userId", "20120");
        flags.put("1002", "1");
        server.kept("main.postflags").add(flags);
        try {
            WubaMainActivity main = MainScreens.open(server, "20120");
            main.findViewById(R.id.iv_bottom_add).performClick();
            ShadowDialog.getLatestDialog().findViewById(com.dortefen.bangbang.uicomponents.R.id.add_02).performClick();
            RecruitPostActivity kind = MainScreens.next(main, RecruitPostActivity.class);
            kind.findViewById(R.id.tv_recruit_half).performClick();
            PartTimeRecruitPostActivity form = MainScreens.next(kind, PartTimeRecruitPostActivity.class);

            ((EditText) form.findViewById(R.id.et_recruit_part_name)).setText("周末促销");
            form.findViewById(R.id.fl_recruit_part_category).performClick();
            // The category sheet fills in after it opens, so the test waits for 餐饮 before picking
            // it.
            LoginTestSupport.await(() -> MainScreens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("餐饮"));
            sheet("餐饮");
            ((EditText) form.findViewById(R.id.et_recruit_part_number)).setText("0");
            form.findViewById(R.id.btn_recruit_part_commit).performClick();
            // A headcount of 0 is refused, and the toast gives the allowed range of 1 to 999.
            assertEquals("招聘人数请输入1-999之间的整数！", ShadowToast.getTextOfLatestToast());

            ((EditText) form.findViewById(R.id.et_recruit_part_number)).setText("5");
            // After these two taps, parttimeEffect is expected to be "1".
            form.findViewById(R.id.cb_recruit_part_long).performClick();
            form.findViewById(R.id.cb_recruit_part_any).performClick();
            ((EditText) form.findViewById(R.id.et_recruit_part_salary)).setText("150");
            form.findViewById(R.id.fl_recruit_account).performClick();
            sheet(form.getResources().getStringArray(R.array.recruit_part_account)[0]);
            form.findViewById(R.id.tv_recruit_part_city).performClick();
            choose(form, MainScreens.next(form, ChoiceCityActivity.class), "北京", "朝阳");
            ((EditText) form.findViewById(R.id.et_recruit_part_content)).setText("商场门口发传单");
            form.findViewById(R.id.btn_recruit_part_commit).performClick();

            // After publishing, the part-time form finishes and starts PostResultActivity, which
            // is checked below.
            LoginTestSupport.await(form::isFinishing);
            Map<String, String> posted = server.kept("main.posts").get(server.kept("main.posts").size() - 1);
            assertEquals("周末促销", posted.get("title"));
            assertEquals("5", posted.get("numbers"));
            assertEquals("1", posted.get("parttimeEffect"));
            // This value is expected for the first entry of recruit_part_account, picked above.
            assertEquals("1", posted.get("paymentMode"));
            assertEquals("1142", posted.get("dispLocalID"));
            assertEquals(PostResultActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
            server.kept("main.posts").remove(posted);
        } finally {
            server.kept("main.postflags").remove(flags);
        }
    }
}
