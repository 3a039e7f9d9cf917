package air.com.wuba.bangbang.post.activity;

import static air.com.wuba.bangbang.car.CarLifeTestSupport.awaitText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.car.CarLifeTestSupport;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.template.activity.TemplatePublishActivity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 草稿箱: a kept draft is listed and reopens its template; a deleted one is gone from what is kept. */
@RunWith(RobolectricTestRunner.class)
public class DraftActivityTest {

    @After
    public void restoreUser() {
        // Puts back the user changed by login and setIndustryID.
        CarLifeTestSupport.restoreUser();
    }

    @Test
    public void draftReopensItsTemplateAndIsDeleted() throws Exception {
        CarLifeTestSupport.login();
        Context app = RuntimeEnvironment.getApplication();
        // Industry 1 must match both the "draftdata_1_" key prefix and the "industryId" extra.
        // Change all three together.
        User.getInstance().setIndustryID(1);
        // The key is "draftdata_", then the industry, "_", and the uid. For uid 123 it is
        // "draftdata_1_123".
        String key = "draftdata_1_" + User.getInstance().getUid();
        Intent open = new Intent(app, DraftActivity.class).putExtra("industryId", "1");
        // the template's script keeps drafts as base64 JSON under this key
        DraftActivity drafts = Robolectric.buildActivity(DraftActivity.class, open).get();
        SharedPreferencesUtil.getInstance(app).setString(key, drafts.getBase64EncodeStr(
                "[{\"title\":\"卡罗拉 2015款 自动挡\",\"time\":\"12-01 10:00\",\"data1\":\"{}\",\"data2\":\"29\"}]"));
        // A second instance is set up after the draft is stored, so it lists that draft.
        drafts = Robolectric.buildActivity(DraftActivity.class, open).setup().get();
        View row = awaitText(drafts, "卡罗拉 2015款 自动挡");
        ListView list = (ListView) drafts.findViewById(R.id.post_draft_list);
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent template = shadowOf(drafts).getNextStartedActivity();
        assertEquals(TemplatePublishActivity.class.getName(), template.getComponent().getClassName());
        // The draft's data2 value "29" becomes the template's categoryId.
        assertEquals("29", template.getStringExtra("categoryId"));
        // The template screen loads that category's form, and 车辆品牌 shows it has loaded.
        awaitText(Robolectric.buildActivity(TemplatePublishActivity.class, template).setup().get(), "车辆品牌");

        // The head bar's right button, then a click on the row, brings out the delete control
        // tapped below.
        drafts.findViewById(R.id.head_bar_right_button).performClick();
        list.performItemClick(row, list.getPositionForView(row), 0);
        list.getChildAt(0).findViewById(R.id.post_draft_item_delete).performClick();
        // Deleting the only draft leaves the stored value decoding to an empty JSON array.
        assertEquals("[]", drafts.getDecodeBase64Str(SharedPreferencesUtil.getInstance(app).getString(key)));
    }
}
