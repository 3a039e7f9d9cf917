package air.com.wuba.bangbang.life.activity;

import static air.com.wuba.bangbang.car.CarLifeTestSupport.awaitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.car.CarLifeTestSupport;
import air.com.wuba.bangbang.common.model.vo.City;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 发布: a category and its sub category from the stand-in, a city, then the publish form of that sub category. */
@RunWith(RobolectricTestRunner.class)
public class LifePublishTypeActivityTest {

    /**
     * Waits for the text, taps its row, and returns the intent the tap started, or null if none.
     */
    static Intent click(Activity a, int list, String text) throws InterruptedException {
        View row = awaitText(a, text);
        ListView rows = (ListView) a.findViewById(list);
        rows.performItemClick(row, rows.getPositionForView(row), 0);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void subCategoryOpensItsPublishForm() throws Exception {
        CarLifeTestSupport.login();
        // nothing in the app starts the category screen: it is opened as a publish entry would
        LifePublishTypeActivity types = Robolectric.buildActivity(LifePublishTypeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LifePublishTypeActivity.class)).setup().get();
        Intent sub = click(types, R.id.life_type_list, "搬家");
        LifePublishSubTypeActivity subs = Robolectric.buildActivity(LifePublishSubTypeActivity.class, sub).setup().get();
        // The sub category tap starts the city picker. Its intent is handed back with a result
        // below.
        Intent city = click(subs, R.id.life_subtype_list, "居民搬家");
        // Beijing, with id 1, comes back as if it had been picked, which makes the screen start
        // the form.
        shadowOf(subs).receiveResult(city, Activity.RESULT_OK, new Intent().putExtra("city_out", new City("1", "北京", "")));
        Intent form = shadowOf(subs).getNextStartedActivity();
        // The form carries the sub category's title.
        assertEquals("居民搬家", form.getStringExtra("subTitle"));
        LifePublishActivity page = Robolectric.buildActivity(LifePublishActivity.class, form).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.life_publish_web)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://p.m.example/1/22/"));
    }
}
