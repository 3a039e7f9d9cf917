package air.com.wuba.bangbang.job.proxy;

import static air.com.wuba.bangbang.job.proxy.JobRobTalentListProxyTest.await;
import static org.junit.Assert.assertEquals;

import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.job.model.vo.JobResumeListItemVo;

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

/** Who called: ten a page, the next page on "more", a visitor's long name cut to six characters. */
@RunWith(RobolectricTestRunner.class)
public class JobCheckPhoneListProxyTest {

    @Test
    public void pagesAndCutsVisitorNames() throws Exception {
        StandInServer server = StandInServer.start();
        server.kept("job.resumes").clear();
        // Twelve calls: ten fill the first page, two are left for "more".
        for (int i = 0; i < 12; i++) {
            Map<String, String> call = new HashMap<>();
            // The first name is cut to its first six characters, 访客1380.
            call.put("name", i == 0 ? "访客13800138000" : "李四" + i);
            call.put("phone", "1380013800" + i);
            call.put("type", "4");
            server.kept("job.resumes").add(call);
        }
        final List<ProxyEntity> got = new ArrayList<>();
        // The handler runs on the main looper, so got fills only when that looper is run.
        JobCheckPhoneListProxy proxy = new JobCheckPhoneListProxy(new Handler(Looper.getMainLooper()) {
            public void handleMessage(android.os.Message msg) {
                got.add((ProxyEntity) msg.obj);
            }
        }, RuntimeEnvironment.getApplication());
        proxy.initData();
        await(got, 1);
        @SuppressWarnings("unchecked")
        List<JobResumeListItemVo> first = (List<JobResumeListItemVo>) got.get(0).getData();
        assertEquals(10, first.size());
        assertEquals("访客1380", first.get(0).name);

        proxy.getMoreListData();
        await(got, 2);
        assertEquals(JobCheckPhoneListProxy.GET_MORE_PHONE, got.get(1).getAction());
        @SuppressWarnings("unchecked")
        List<JobResumeListItemVo> more = (List<JobResumeListItemVo>) got.get(1).getData();
        // 12 kept calls less the 10 on the first page.
        assertEquals(2, more.size());
    }
}
