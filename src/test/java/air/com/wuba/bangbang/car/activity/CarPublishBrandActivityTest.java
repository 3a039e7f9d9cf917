package air.com.wuba.bangbang.car.activity;

import static air.com.wuba.bangbang.car.CarLifeTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.car.CarLifeTestSupport;
import air.com.wuba.bangbang.car.model.vo.CarBrandInfoVo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dortefen.bangbang.uicomponents.custom.lettersortlist.IMLetterSortView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 发布车源的品牌: brand, line and model come from the catalogue one after the other and go back to the publish page. */
@RunWith(RobolectricTestRunner.class)
public class CarPublishBrandActivityTest {

    /** Taps the row: the linkage list's rows are told apart by position, not drawn text. */
    static void tap(ListView list, int position) {
        // A fresh empty view stands in for the row, and the index is passed as both position and
        // id, so only the position can pick the row.
        list.performItemClick(new View(list.getContext()), position, position);
    }

    @Test
    public void chosenBrandLineAndModelGoBack() throws Exception {
        CarLifeTestSupport.login();
        // the car template's script opens it through its startActivity command
        CarPublishBrandActivity brands = Robolectric.buildActivity(CarPublishBrandActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CarPublishBrandActivity.class).putExtra("sessionId", "1")).setup().get();
        IMLetterSortView<?> first = (IMLetterSortView<?>) brands.findViewById(R.id.firstListView);
        await(() -> first.getSortList() != null && first.getSortList().stream().anyMatch(e -> "丰田".equals(e.getContent())));
        // The await above guarantees that 丰田 is in the list, so this search ends inside it.
        int toyota = 0;
        while (!"丰田".equals(first.getSortList().get(toyota).getContent())) {
            toyota++;
        }
        tap((ListView) brands.findViewById(R.id.letter_list_view), toyota);
        ListView lines = (ListView) brands.findViewById(R.id.secondListView).findViewById(R.id.sliding_list_view);
        await(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 2);
        tap(lines, 0);
        ListView models = (ListView) brands.findViewById(R.id.thirdListView).findViewById(R.id.sliding_list_view);
        await(() -> models.getAdapter() != null && models.getAdapter().getCount() > 0);
        tap(models, 0);
        // Choosing a model finishes the screen; the result is read only after that.
        await(brands::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(brands).getResultCode());
        CarBrandInfoVo car = (CarBrandInfoVo) shadowOf(brands).getResultIntent().getSerializableExtra("resultVo");
        assertEquals("丰田", car.brandName);
        assertEquals("卡罗拉", car.lineName);
    }
}
