package air.com.wuba.bangbang.job.proxy;

import static air.com.wuba.bangbang.job.proxy.JobRobTalentListProxyTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.job.activity.JobScreens;
import air.com.wuba.bangbang.job.model.vo.JobOptimizeVo;

import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import example.StandInServer;

/** One-tap optimizing for a VIP: the free refresh goes through, the paid boutique steps stay unpaid. */
@RunWith(RobolectricTestRunner.class)
public class JobOptimizingActivityProxyTest {

    @Test
    public void refreshSucceedsWhileBoutiqueStaysUnpaid() throws Exception {
        StandInServer server = StandInServer.start();
        Map<String, String> job = JobScreens.recruitingJob(server);
        // The user is a VIP, the case the class comment describes.
        User.getInstance().setVip(1);
        // Both lists name the same job. ArrayList wraps them because Arrays.asList gives a
        // fixed-size list that throws if ids are added or removed.
        JobOptimizeVo.getInstance().setRefreshJobIds(new ArrayList<>(Arrays.asList("1000")));
        JobOptimizeVo.getInstance().setSetBoutiqueIds(new ArrayList<>(Arrays.asList("1000")));

        final List<ProxyEntity> got = new ArrayList<>();
        new JobOptimizingActivityProxy(new Handler(Looper.getMainLooper()) {
            public void handleMessage(android.os.Message msg) {
                got.add((ProxyEntity) msg.obj);
            }
        }, RuntimeEnvironment.getApplication()).optimizeOptions();
        await(got, 1);
        assertEquals(String.valueOf(JobOptimizingActivityProxy.OPTIMIZE_OPTIONS_RESULT), got.get(0).getAction());
        assertNotEquals("2000-01-01 00:00", job.get("updatetime"));
        // The boutique flag stays false, so that step never counted as done.
        assertFalse(JobOptimizeVo.getInstance().optimizeSetBoutiqueOK);
    }
}
