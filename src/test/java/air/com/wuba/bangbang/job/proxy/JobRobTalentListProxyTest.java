package air.com.wuba.bangbang.job.proxy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.job.model.vo.JobResumeListItemVo;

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

/** Talents nearby: the list shows the seekers around, and robbing one takes it from the others. */
@RunWith(RobolectricTestRunner.class)
public class JobRobTalentListProxyTest {

    @Test
    public void robbedTalentCannotBeRobbedTwice() throws Exception {
        StandInServer server = StandInServer.start();
        // Cleared so the nearby list holds only this seeker, and index 0 is this seeker.
        server.kept("job.talents").clear();
        Map<String, String> seeker = new HashMap<>();
        seeker.put("ruserid", "7001");
        seeker.put("resumeid", "8001");
        seeker.put("name", "张三");
        seeker.put("distance", "1.2km");
        seeker.put("infoid", "0");
        server.kept("job.talents").add(seeker);

        final List<ProxyEntity> got = new ArrayList<>();
        JobRobTalentListProxy proxy = new JobRobTalentListProxy(new Handler(Looper.getMainLooper()) {
            public void handleMessage(android.os.Message msg) {
                got.add((ProxyEntity) msg.obj);
            }
        }, RuntimeEnvironment.getApplication());
        proxy.initData(0);
        await(got, 1);
        @SuppressWarnings("unchecked")
        JobResumeListItemVo vo = ((ArrayList<JobResumeListItemVo>) got.get(0).getData()).get(0);
        assertEquals("张三", vo.name);

        proxy.getAheadTalent(vo);
        await(got, 2);
        assertEquals(JobRobTalentListProxy.ACTION_ROB_TALENT, got.get(1).getAction());
        // The rob answer carries the seeker's user id and resume id, in that order.
        assertArrayEquals(new String[] {"7001", "8001"}, (String[]) got.get(1).getData());

        // Robbing the same seeker again is refused with -98, since the first rob took it.
        proxy.getAheadTalent(vo);
        await(got, 3);
        assertEquals(-98, got.get(2).getErrorCode());
    }

    /**
     * Polls up to 100 times at 50 ms, about 5 seconds, until n messages have arrived. On timeout
     * it returns quietly, so the caller's get fails instead.
     */
    static void await(List<?> got, int n) throws InterruptedException {
        for (int i = 0; i < 100 && got.size() < n; i++) {
            Thread.sleep(50);
            // Runs what was posted to the main looper, so the handler can add to got.
            ShadowLooper.idleMainLooper();
        }
    }
}
