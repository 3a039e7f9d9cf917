package air.com.wuba.bangbang.job.proxy;

import static air.com.wuba.bangbang.job.proxy.JobRobTalentListProxyTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import air.com.wuba.bangbang.common.proxy.ProxyEntity;

import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import example.StandInServer;

/** Batch rob: the picked talents are taken at once and the rest are counted as left. */
@RunWith(RobolectricTestRunner.class)
public class JobBatchRobTalentManagerProxyTest {

    @Test
    public void batchRobTakesPickedTalents() throws Exception {
        StandInServer server = StandInServer.start();
        server.kept("job.talents").clear();
        server.kept("job.resumes").clear();
        for (String id : new String[] {"7001", "7002", "7003"}) {
            Map<String, String> seeker = new HashMap<>();
            seeker.put("ruserid", id);
            seeker.put("name", "求职者" + id);
            server.kept("job.talents").add(seeker);
        }
        final List<ProxyEntity> got = new ArrayList<>();
        new JobBatchRobTalentManagerProxy(new Handler(Looper.getMainLooper()) {
            public void handleMessage(android.os.Message msg) {
                got.add((ProxyEntity) msg.obj);
            }
        }, RuntimeEnvironment.getApplication()).getBatchAheadTalent("7001,7003");
        await(got, 1);
        assertEquals(JobBatchRobTalentManagerProxy.ACTION_BATCH_AHEAD_TALENTS_DATA, got.get(0).getAction());
        assertArrayEquals(new String[] {"1", "1", "7001,7003"}, (String[]) got.get(0).getData());
        assertEquals(2, server.kept("job.resumes").size());
    }
}
