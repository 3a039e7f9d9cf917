package air.com.wuba.bangbang.post.activity;

import static air.com.wuba.bangbang.car.CarLifeTestSupport.await;
import static air.com.wuba.bangbang.car.CarLifeTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.car.CarLifeTestSupport;
import air.com.wuba.bangbang.post.model.vo.ListSelectorVo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 选择列表: the choices of a type come from the stand-in, and the chosen one goes back with its value. */
@RunWith(RobolectricTestRunner.class)
public class ListSelectorActivityTest {

    @Test
    public void chosenEducationGoesBack() throws Exception {
        CarLifeTestSupport.login();
        // the publish page's script opens the selector with its vo, as its startActivity command does
        ListSelectorVo vo = new Gson().fromJson("{\"type\":\"education\"}", ListSelectorVo.class);
        ListSelectorActivity selector = Robolectric.buildActivity(ListSelectorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ListSelectorActivity.class).putExtra("vo", vo)).setup().get();
        // the choices show in the action sheet, a dialog over the screen
        View sheet = ShadowDialog.getShownDialogs().stream().map(d -> d.getWindow().getDecorView())
                .filter(v -> v.findViewById(com.dortefen.bangbang.uicomponents.R.id.list) != null).findFirst().get();
        // The choices arrive after the sheet opens.
        await(() -> findText(sheet, "本科") != null);
        View row = findText(sheet, "本科");
        ListView list = (ListView) sheet.findViewById(com.dortefen.bangbang.uicomponents.R.id.list);
        // The position is taken from the row itself, so the list's listener gets the index of 本科.
        list.performItemClick(row, list.getPositionForView(row), 0);
        // A choice sets RESULT_OK and puts the chosen vo under "resultVo", carrying both label and
        // value.
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        ListSelectorVo chosen = (ListSelectorVo) shadowOf(selector).getResultIntent().getSerializableExtra("resultVo");
        assertEquals("本科", chosen.getLabel());
        // The value goes back as a string, not a number.
        assertEquals("3", chosen.getValue());
    }
}
