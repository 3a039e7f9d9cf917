package air.com.wuba.bangbang.job.model.vo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;

/** The download check's answer: what the pay list shows when the balance is short. */
public class JobResumeDownloadVoTest {

    @Test
    public void shortBalanceListsEachPackageWithItsShortfall() throws Exception {
        JobResumeDownloadVo vo = new JobResumeDownloadVo();
        vo.parseResumeDownload(new JSONObject("{\"resultcode\":-99,\"resultmsg\":\"余额不足\",\"result\":{"
                + "\"balanceremain\":\"12.5\",\"buyurl\":\"u\",\"paylist\":[{\"num\":10,\"initnum\":1,\"money\":50}]}}"));
        assertEquals(12.5f, vo.getBalanceremain(), 0f);
        // 37.5 is the package money 50 less the 12.5 balance remaining.
        assertEquals(37.5f, vo.getResumePackageVos().get(0).getNeedMoney(), 0f);
        assertEquals("余额不足", vo.getResultMsg());
    }

    @Test
    public void pageErrorReadsOnlyTheMessage() throws Exception {
        JobResumeDownloadVo vo = new JobResumeDownloadVo();
        // No result object comes with -89, so only the message is read and the phone stays null.
        vo.parseResumeDownload(new JSONObject("{\"resultcode\":-89,\"resultmsg\":\"页面错误\"}"));
        assertNull(vo.getPhone());
        assertEquals("页面错误", vo.getResultMsg());
    }
}
