package air.com.wuba.bangbang.car.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.car.CarLifeTestSupport;
import air.com.wuba.bangbang.car.model.vo.CarPublishDetailVo;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 车源详情: the details the publish page hands in are shown, edited, and go back; each yes/no pair holds one answer. */
@RunWith(RobolectricTestRunner.class)
public class CarPublishDetailActivityTest {

    @Test
    public void editedDetailsGoBack() throws Exception {
        CarLifeTestSupport.login();
        // the car template's script hands its details in as its startActivity command does
        CarPublishDetailVo vo = new Gson().fromJson("{\"guanggao\":\"个人一手车\",\"baoyang\":false}", CarPublishDetailVo.class);
        CarPublishDetailActivity details = Robolectric.buildActivity(CarPublishDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CarPublishDetailActivity.class).putExtra("vo", vo)).setup().get();
        assertEquals("个人一手车", ((TextView) details.findViewById(R.id.car_publish_guanggao_txt)).getText().toString());
        ((TextView) details.findViewById(R.id.car_publish_kanchedizhi_txt)).setText("朝阳区望京");
        // Checking yes must leave no unchecked, since each pair holds one answer.
        CheckBox serviced = (CheckBox) details.findViewById(R.id.car_publish_baoyang_yes_checkbox);
        serviced.performClick();
        assertTrue(serviced.isChecked());
        assertFalse(((CheckBox) details.findViewById(R.id.car_publish_baoyang_no_checkbox)).isChecked());
        // The header's back button returns the edited details with RESULT_OK rather than
        // cancelling.
        details.findViewById(R.id.head_bar_left_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        CarPublishDetailVo back = (CarPublishDetailVo) shadowOf(details).getResultIntent().getSerializableExtra("resultVo");
        // The address typed above must come back in the returned details.
        assertEquals("朝阳区望京", back.getKanchedizhi());
        assertTrue(back.isBaoyang());
    }
}
