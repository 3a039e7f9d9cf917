package air.com.wuba.bangbang.car.activity;

import static air.com.wuba.bangbang.car.CarLifeTestSupport.await;
import static air.com.wuba.bangbang.car.CarLifeTestSupport.awaitText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.car.CarLifeTestSupport;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import com.dortefen.bangbang.uicomponents.custom.lettersortlist.IMLetterSortView;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import example.StandInServer;

/** 收车: the cars on the market are listed on the collect tab, a car's detail shows its owner, brands come from the catalogue. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CarLifeTestSupport.RealTabHost.class, CarLifeTestSupport.RealTabSpec.class})
public class CarCollectTest {

    @Test
    public void marketCarIsListedAndOpened() throws Exception {
        StandInServer server = CarLifeTestSupport.login();
        Map<String, String> car = new HashMap<>();
        car.put("infoid", "3001");
        car.put("userid", "9001");
        car.put("title", "丰田凯美瑞 2012款");
        car.put("brand", "丰田");
        car.put("MinPrice", "8.5");
        car.put("lxr", "赵先生");
        server.kept("car.market").clear();
        server.kept("car.market").add(car);
        CarMainInterfaceActivity main = Robolectric.buildActivity(CarMainInterfaceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CarMainInterfaceActivity.class)).setup().get();
        ((TabHost) main.findViewById(R.id.car_main_interface_tab)).setCurrentTab(1);
        View row = awaitText(main, "丰田凯美瑞 2012款");
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.car_collect_list)).getRefreshableView();
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals("3001", detail.getStringExtra("infoid"));
        awaitText(Robolectric.buildActivity(CarCollectDetailActivity.class, detail).setup().get(), "赵先生");

        main.findViewById(R.id.car_collect_brand).performClick();
        Intent brands = shadowOf(main).getNextStartedActivity();
        // the brand list is a letter-sorted list: its rows are read from it, not from the screen
        IMLetterSortView<?> first = (IMLetterSortView<?>) Robolectric.buildActivity(CarCollectTypeActivity.class, brands)
                .setup().get().findViewById(R.id.firstListView);
        await(() -> first.getSortList() != null && first.getSortList().stream().anyMatch(e -> "丰田".equals(e.getContent())));
    }
}
