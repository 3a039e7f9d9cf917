package air.com.wuba.bangbang.job.proxy;

import static air.com.wuba.bangbang.job.proxy.JobRobTalentListProxyTest.await;
import static org.junit.Assert.assertEquals;

import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.job.model.vo.JobCompanyInfoVo;

import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import example.StandInServer;

/** The company screen: what is saved comes back, with the names of the picked size and welfare. */
@RunWith(RobolectricTestRunner.class)
public class JobCompanyDetailProxyTest {

    @Test
    public void savedCompanyComesBackWithPickedNames() throws Exception {
        StandInServer.start().kept("job.company").clear();
        final List<ProxyEntity> got = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(android.os.Message msg) {
                got.add((ProxyEntity) msg.obj);
            }
        };
        JobCompanyDetailProxy proxy = new JobCompanyDetailProxy(handler, RuntimeEnvironment.getApplication());
        proxy.getCompanyInfo();
        await(got, 1);
        JobCompanyInfoVo vo = (JobCompanyInfoVo) got.get(0).getData();
        vo.sizeid = "2";
        vo.welfareid = "1,3";
        vo.summary = "连锁餐厅";
        proxy.saveCompanyIntro();
        await(got, 2);
        assertEquals(JobCompanyDetailProxy.ACTION_SET_COMPANY_INFO, got.get(1).getAction());
        assertEquals(0, got.get(1).getErrorCode());

        new JobCompanyDetailProxy(handler, RuntimeEnvironment.getApplication()).getCompanyInfo();
        await(got, 3);
        JobCompanyInfoVo back = (JobCompanyInfoVo) got.get(2).getData();
        assertEquals("50-99人", back.size);
        assertEquals("五险一金,包住", back.welfare);
        assertEquals("连锁餐厅", back.summary);
    }
}
