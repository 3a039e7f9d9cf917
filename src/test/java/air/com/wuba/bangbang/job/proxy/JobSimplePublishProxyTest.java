package air.com.wuba.bangbang.job.proxy;

import static air.com.wuba.bangbang.job.proxy.JobRobTalentListProxyTest.await;
import static org.junit.Assert.assertEquals;

import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.job.model.vo.JobMiniRelJobListVo;

import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import example.StandInServer;

/** Publishing a job: the server keeps it under the new id; publishing none shows the server's reason. */
@RunWith(RobolectricTestRunner.class)
public class JobSimplePublishProxyTest {

    @Test
    public void publishedJobIsKeptAndEmptyPublishIsRefused() throws Exception {
        StandInServer server = StandInServer.start();
        server.kept("job.jobs").clear();
        final List<ProxyEntity> got = new ArrayList<>();
        JobSimplePublishProxy proxy = new JobSimplePublishProxy(new Handler(Looper.getMainLooper()) {
            public void handleMessage(android.os.Message msg) {
                got.add((ProxyEntity) msg.obj);
            }
        }, RuntimeEnvironment.getApplication());
        JobMiniRelJobListVo job = new JobMiniRelJobListVo();
        job.setJobId("1");
        job.setJobTitle("服务员");
        job.setJobInfo("负责店内接待");
        job.setSalayrId("3");
        proxy.uploadPublishInfo(job, JobSimplePublishProxy.FROM_JIJIAN_VIEW, null);
        await(got, 1);
        assertEquals(0, got.get(0).getErrorCode());
        @SuppressWarnings("unchecked")
        String id = ((Map<String, String>) got.get(0).getData()).get("jobid");
        Map<String, String> kept = server.kept("job.jobs").get(0);
        assertEquals(id, kept.get("jobid"));
        assertEquals("3000-5000", kept.get("sal"));

        proxy.uploadPublishInfo(new ArrayList<JobMiniRelJobListVo>(), JobSimplePublishProxy.FROM_PILIANG_VIEW, null);
        await(got, 2);
        assertEquals(800002, got.get(1).getErrorCode());
        assertEquals("请选择职位", got.get(1).getData());
    }
}
