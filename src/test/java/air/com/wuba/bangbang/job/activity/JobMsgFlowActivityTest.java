/*
 * Robolectric tests of the job workbench and the message flow reached from it, with the server's
 * team messages and resumes seeded first. The workbench list holds view objects of several kinds.
 * Tests locate rows with find, by the class or by the type the IJobMessageVO reports, and locate
 * flow rows with entry and title. A click on a row starts a screen, which JobScreens.next builds.
 * Some state enters outside the server: a push sent through NewNotify, and system messages
 * inserted straight into the user's DAO.
 */
package air.com.wuba.bangbang.job.activity;

import static air.com.wuba.bangbang.job.activity.JobScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.IMUserDaoMgr;
import air.com.wuba.bangbang.common.model.newnotify.NewNotify;
import air.com.wuba.bangbang.common.model.newnotify.NotifyEntity;
import air.com.wuba.bangbang.common.model.orm.SystemMsg;
import air.com.wuba.bangbang.job.interfaces.IJobMessageVO;
import air.com.wuba.bangbang.job.model.vo.JobCheckPhoneVO;
import air.com.wuba.bangbang.job.model.vo.JobMessageVO;
import air.com.wuba.bangbang.job.model.vo.JobMsgflowVo;
import air.com.wuba.bangbang.job.model.vo.JobResumeListItemVo;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.belnotec.protocol.Msg;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import example.StandInServer;

/** Messages: the workbench's assistant opens the message flow: the team's message opens its page, the assistant entry leads to the resume search; its phone entry lists who looked at the phone. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {JobMainInterfaceActivityTest.RealTabHost.class, JobMainInterfaceActivityTest.RealTabSpec.class})
public class JobMsgFlowActivityTest {

    @Test
    public void assistantLeadsToResumeSearch() throws Exception {
        StandInServer server = StandInServer.start();
        server.kept("job.teammsgs").clear();
        // The message carries the current time, so it counts as new when the workbench loads it.
        server.kept("job.teammsgs").add(new HashMap<>(Map.of("msgId", "1", "msgTitle", "招聘技巧", "msgType", "0",
                "msgUrl", "http://web.jobapp.example/team/1", "msgTimestamp", String.valueOf(System.currentTimeMillis()))));
        JobMainInterfaceActivity main = JobScreens.main(0);
        // The team message has to reach the local message-flow table before the row shows it, so
        // the count is awaited first.
        await(() -> IMUserDaoMgr.getInstance().getmJobMessageFlowDao().count() > 0); // the workbench keeps the team's messages
        ListView bench = (ListView) main.findViewById(R.id.job_workbench_list);
        // find(bench, 0) is the first row whose getType() is 0, and -1 until the list has one.
        await(() -> find(bench, 0) >= 0);
        bench.performItemClick(null, find(bench, 0), 0);
        await(() -> shadowOf(main).peekNextStartedActivity() != null);

        JobMsgFlowActivity flow = JobScreens.next(main);
        ListView flows = (ListView) flow.findViewById(R.id.job_lv_msg_flow);
        // The flow is filled after the screen is built, so the team entry is awaited before
        // clicking its position.
        await(() -> entry(flows, JobMsgflowVo.MsgFlowDataType.TYPE_BANGBANGTEAM) >= 0);
        flows.performItemClick(null, entry(flows, JobMsgflowVo.MsgFlowDataType.TYPE_BANGBANGTEAM), 0);
        JobBangTeamMsgActivity team = JobScreens.next(flow);
        // The team screen loads the msgUrl the server sent into its WebView.
        assertEquals("http://web.jobapp.example/team/1", shadowOf((WebView) team.findViewById(R.id.job_wb_bangteam_msg)).getLastLoadedUrl());

        // The same flow list is clicked again after the team screen opened, since that screen was
        // never brought to the front in this test.
        flows.performItemClick(null, entry(flows, JobMsgflowVo.MsgFlowDataType.TYPE_ASSIANTANT), 0);
        JobSearchResumeActivity search = JobScreens.next(flow);
        ViewGroup hot = (ViewGroup) search.findViewById(R.id.job_ll_hot_resume);
        // Hot positions come from the server, so the row is awaited inside the search screen.
        await(() -> JobScreens.row(hot, "服务员") != null);
        assertNotNull(JobScreens.row(hot, "服务员")); // the hot positions to search
    }

    @Test
    public void phoneViewersAreListed() throws Exception {
        StandInServer server = StandInServer.start();
        server.kept("job.resumes").clear();
        // The resume has type "4" and its sortid is now, so it appears among the phone viewers.
        server.kept("job.resumes").add(new HashMap<>(Map.of("resumeid", "8003", "ruserid", "7003", "name", "王五",
                "phone", "13800138003", "type", "4", "sortid", String.valueOf(System.currentTimeMillis()))));
        JobMainInterfaceActivity main = JobScreens.main(0);
        ListView bench = (ListView) main.findViewById(R.id.job_workbench_list);
        await(() -> find(bench, JobCheckPhoneVO.class) >= 0);
        bench.performItemClick(null, find(bench, JobCheckPhoneVO.class), 0);
        JobCheckPhoneActivity phone = JobScreens.next(main);
        // The pull-to-refresh wrapper holds the real ListView, whose items are read directly.
        ListView viewers = ((PullToRefreshListView) phone.findViewById(R.id.job_check_phone_list_view)).getRefreshableView();
        // Position 1 holds the resume, so the list must have more than one item before it is read.
        await(() -> viewers.getCount() > 1);
        assertEquals("王五", ((JobResumeListItemVo) viewers.getItemAtPosition(1)).name);
    }

    @Test
    public void assistantCountsEveryUnreadMessageAndFlowShowsTheNewest() throws Exception {
        StandInServer server = StandInServer.start();
        long now = System.currentTimeMillis();
        server.kept("job.teammsgs").clear();
        // Timestamps step back by whole hours: i=1 gives now minus 2 h, i=2 now minus 1 h.
        for (int i = 1; i <= 2; i++) {
            server.kept("job.teammsgs").add(new HashMap<>(Map.of("msgId", String.valueOf(i), "msgTitle", "招聘技巧" + i, "msgType", "0",
                    "msgUrl", "http://web.jobapp.example/team/" + i, "msgTimestamp", String.valueOf(now - 3600000L * (3 - i)))));
        }
        JobMainInterfaceActivity main = JobScreens.main(0);
        ListView bench = (ListView) main.findViewById(R.id.job_workbench_list);
        // The assistant row's numForCount must first reach 2, one for each team message, before
        // the push is sent.
        await(() -> find(bench, 0) >= 0 && ((JobMessageVO) bench.getItemAtPosition(find(bench, 0))).numForCount == 2);
        // a job sent back by the review arrives as a push; the assistant counts it with the two team messages
        NotifyEntity push = new NotifyEntity("msg", "push_notify");
        push.setType("2");
        push.setOtherMarks("004");
        // The XML is put into a CMsgPBContent with msgType 2, turned to bytes, and parsed back as
        // a CPushMsgPBContent, the form the push's object holds.
        push.setObject(Msg.CPushMsgPBContent.parseFrom(Msg.CMsgPBContent.newBuilder().setMsgType(2).setMsgData(
                "<msg tid=\"004\"><dataType>zpmodifyreason</dataType><title>服务员</title><reason>职位描述不完整</reason><sortid>"
                + now + "</sortid></msg>").build().toByteString()));
        // The push has type "2" and other marks "004", matching the tid in its XML, and it must
        // raise the assistant's count from 2 to 3.
        NewNotify.getInstance().sendNotify(push);
        await(() -> ((JobMessageVO) bench.getItemAtPosition(find(bench, 0))).numForCount == 3);
        assertEquals(3, ((JobMessageVO) bench.getItemAtPosition(find(bench, 0))).numForCount);

        // of more system messages than the flow holds, the newest are listed
        for (int i = 1; i <= 46; i++) {
            SystemMsg msg = new SystemMsg();
            msg.setMsgid((long) i);
            msg.setTime(now - 60000L * (47 - i));
            msg.setType(1);
            msg.setTitle("系统通知" + i);
            msg.setUnread(1);
            // The rows go straight into the system-message DAO after the workbench is built,
            // marked unread.
            IMUserDaoMgr.getInstance().getmSystemMsgDao().insert(msg);
        }
        bench.performItemClick(null, find(bench, 0), 0);
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        JobMsgFlowActivity flow = JobScreens.next(main);
        ListView flows = (ListView) flow.findViewById(R.id.job_lv_msg_flow);
        // Only the newest title is checked, since the flow lists the most recent of the 46.
        await(() -> title(flows, "系统通知46") >= 0);
        assertTrue(title(flows, "系统通知46") >= 0);
    }

    // Returns the first row whose title equals the given one, or -1; every item is cast to
    // JobMsgflowVo, so the list must hold only those.
    private static int title(ListView flows, String title) {
        for (int i = 0; i < flows.getCount(); i++) {
            if (title.equals(((JobMsgflowVo) flows.getItemAtPosition(i)).getMsgTitle())) {
                return i;
            }
        }
        return -1;
    }

    // Compares the enum by identity and returns the first matching position, or -1 while the flow
    // is still empty or lacks that entry.
    private static int entry(ListView flows, JobMsgflowVo.MsgFlowDataType type) {
        for (int i = 0; i < flows.getCount(); i++) {
            if (((JobMsgflowVo) flows.getItemAtPosition(i)).getMsgFlowDataType() == type) {
                return i;
            }
        }
        return -1;
    }

    // Matches by runtime class with isInstance, so subclasses of the type also count.
    private static int find(ListView list, Class<?> type) {
        for (int i = 0; i < list.getCount(); i++) {
            if (type.isInstance(list.getItemAtPosition(i))) {
                return i;
            }
        }
        return -1;
    }

    /** The workbench row of the given type. */
    private static int find(ListView list, int type) {
        for (int i = 0; i < list.getCount(); i++) {
            if (((IJobMessageVO) list.getItemAtPosition(i)).getType() == type) {
                return i;
            }
        }
        return -1;
    }
}
