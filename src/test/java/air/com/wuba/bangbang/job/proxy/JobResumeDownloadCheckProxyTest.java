package air.com.wuba.bangbang.job.proxy;

import static air.com.wuba.bangbang.job.proxy.JobRobTalentListProxyTest.await;
import static org.junit.Assert.assertEquals;

import air.com.wuba.bangbang.common.proxy.ProxyEntity;

import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.RequestParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import example.StandInServer;

/** The download check: the code is sent, and an unpaid download is refused with the server's reason. */
@RunWith(RobolectricTestRunner.class)
public class JobResumeDownloadCheckProxyTest {

    @Test
    public void codeIsSentButUnpaidDownloadIsRefused() throws Exception {
        StandInServer.start();
        final List<ProxyEntity> got = new ArrayList<>();
        JobResumeDownloadCheckProxy proxy = new JobResumeDownloadCheckProxy(new Handler(Looper.getMainLooper()) {
            public void handleMessage(android.os.Message msg) {
                got.add((ProxyEntity) msg.obj);
            }
        }, RuntimeEnvironment.getApplication());
        // The values s1 and c1 come back, in swapped order, in the download call below.
        proxy.resumeSendChkTask("s1", "c1");
        await(got, 1);
        assertEquals(JobResumeDownloadCheckProxy.ACTION_RESUMESENDCHKTASK, got.get(0).getAction());
        // Error code 0 marks the code as sent.
        assertEquals(0, got.get(0).getErrorCode());

        RequestParams params = new RequestParams();
        params.put("rid", 8001);
        proxy.downloadResumeWithCheckTask("http://web.recruit.example/zhaopin/downloadresumewithcheck", params,
                "13800138000", "1234", "c1", "s1");
        // got keeps every message, so the download's answer is the second.
        await(got, 2);
        // The refusal arrives as error code -3, with the server's reason as the data.
        assertEquals(-3, got.get(1).getErrorCode());
        assertEquals("简历点不足，请先购买简历套餐", got.get(1).getData());
    }
}
