package air.com.wuba.bangbang.car.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import air.com.wuba.bangbang.car.model.vo.CarDataVO;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;

import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import example.StandInServer;

/** The promotion list of the car management screen: a state made only of 顶/智/精 shows as icons. */
@RunWith(RobolectricTestRunner.class)
public class CarPromotionProxyTest {

    @Test
    public void accuratePlanShowsAsIconNotText() throws Exception {
        StandInServer server = StandInServer.start();
        Map<String, String> car = new HashMap<>();
        car.put("id", "2901");
        car.put("cateId", "29");
        car.put("title", "大众速腾");
        car.put("state", "1");
        server.kept("house.posts").add(car);
        Map<String, String> plan = new HashMap<>();
        plan.put("infoid", "2901");
        plan.put("state", "1");
        // The plan's infoid matches the post's id, so the post has a plan in state 1.
        server.kept("car.cpc").add(plan);

        final List<ProxyEntity> got = new ArrayList<>();
        // Collects each message the proxy posts to the main looper.
        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(android.os.Message msg) {
                got.add((ProxyEntity) msg.obj);
            }
        };
        CarPromotionProxy proxy = new CarPromotionProxy(handler, RuntimeEnvironment.getApplication());
        // Uses the first entry of the proxy's own screen list as the filter.
        proxy.getPromotionListData(proxy.getScreenListData().get(0));
        // Bounded polling, about 5 s, until the first message arrives.
        for (int i = 0; i < 100 && got.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(CarPromotionProxy.ACTION_GET_PROMOTION_LIST, got.get(0).getAction());
        @SuppressWarnings("unchecked")
        CarDataVO vo = ((ArrayList<CarDataVO>) got.get(0).getData()).get(0);
        assertEquals("大众速腾", vo.getmTitle());
        assertTrue(vo.getBusinessProductDelegateVo().isCpc());
        // A state made only of 顶/智/精 is drawn as an icon, so the status text stays empty.
        assertEquals("", vo.getBusinessProductDelegateVo().getPromotionStatus());
    }
}
