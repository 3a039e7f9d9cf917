package air.com.wuba.bangbang.common.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.CommonTestSupport;
import air.com.wuba.bangbang.job.model.vo.JobDistrictVo;

import android.app.Activity;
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

/** The district picker of a publishing form: a district of the city, then an area within it. */
@RunWith(RobolectricTestRunner.class)
public class DistrictActionSheetActivityTest {

    @Test
    public void aDistrictAndAnAreaAreChosen() throws Exception {
        CommonTestSupport.login("13800000111", "secret111", "30111");
        // As the job form opens it once a city is chosen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DistrictActionSheetActivity.class)
            .putExtra("show_my_local", 1).putExtra("cid", 1);
        DistrictActionSheetActivity sheet = Robolectric.buildActivity(DistrictActionSheetActivity.class, intent).setup().get();
        // More than one dialog may have been shown. Keep the last one that holds the district
        // list.
        Dialog dialog = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            dialog = shown.findViewById(R.id.job_district_selector_list) != null ? shown : dialog;
        }
        ListView districts = (ListView) dialog.findViewById(R.id.job_district_selector_list);
        // The districts arrive after the sheet opens. Clicking before all three are in would hit a
        // short adapter.
        LoginTestSupport.await(() -> districts.getAdapter().getCount() == 3);
        // A null view is passed, so the click handler must rely only on the position.
        districts.performItemClick(null, 0, 0);
        ListView areas = (ListView) dialog.findViewById(R.id.job_area_selector_list);
        LoginTestSupport.await(() -> areas.getAdapter().getCount() == 3);
        // Row 1 of the areas under district row 0. The result must carry both names.
        areas.performItemClick(null, 1, 1);

        assertEquals(Activity.RESULT_OK, shadowOf(sheet).getResultCode());
        JobDistrictVo chosen = (JobDistrictVo) shadowOf(sheet).getResultIntent().getSerializableExtra("resultVo");
        assertEquals("朝阳", chosen.getDistrictName());
        assertEquals("海淀", chosen.getCommerialGroupName());
    }
}
