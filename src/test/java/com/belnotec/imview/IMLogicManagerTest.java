/*
 * Robolectric tests of IMLogicManager's socket client against an ImSocketServer on
 * ImSocketServer.PORT. A test registers a status listener, calls init and connServer, logs in,
 * then issues requests through the manager's logic objects with one listener that appends response
 * entities to answers and error codes to errors. Results are read by polling with await, then
 * removing the first answer and casting it to the expected response type. Server pushes reach
 * callbacks added with registerNotify only while the notify callback is open; while it is closed
 * they are held and delivered on opening. The manager is a singleton, so @After closes its socket
 * before the next test connects.
 */
package com.belnotec.imview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnotec.bean.BaseCallbackEntity;
import com.belnotec.bean.message.GetAllOfflineMessagesRequest;
import com.belnotec.bean.message.GetAllOfflineMessagesResponed;
import com.belnotec.bean.message.MsgGetOnlineNewRequest;
import com.belnotec.bean.message.MsgGetOnlineNewResponse;
import com.belnotec.bean.message.SendMessageRequest;
import com.belnotec.bean.message.SendMessageResponse;
import com.belnotec.bean.user.ContactInfo;
import com.belnotec.bean.user.UserLastContactsRequest;
import com.belnotec.bean.user.UserLastContactsResponse;
import com.belnotec.bean.user.UserLoginRequest;
import com.belnotec.bean.user.UserInfoValue;
import com.belnotec.bean.user.UserLoginResponse;
import com.belnotec.bean.user.UserQueryRequest;
import com.belnotec.bean.user.UserQueryResponse;
import com.belnotec.protocol.ImBase;
import com.belnotec.protocol.Msg;
import com.google.protobuf.ByteString;

import example.ImSocketServer;
import example.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IMLogicManagerTest {
    /**
     * getInstance hands every test the same manager, while the lists below are new for each test,
     * because JUnit creates a new test instance per test.
     */
    private final IMLogicManager im = IMLogicManager.getInstance();
    private final List<Integer> statuses = new ArrayList<>();
    private final List<BaseCallbackEntity> answers = new ArrayList<>();
    private final List<Integer> errors = new ArrayList<>();
    private final IMLogicCallbackListener listener = new IMLogicCallbackListener() {
        @Override
        public void responseCallback(BaseCallbackEntity entity) {
            answers.add(entity);
        }

        @Override
        public void responseErrorCodeCallback(int errorCode) {
            errors.add(errorCode);
        }
    };

    @After
    public void close() {
        im.closeSocket();
    }

    /**
     * Tries up to 500 times, sleeping 10 ms and running pending main-looper tasks each time, about
     * 5 seconds in all; callbacks posted to the main thread run only inside idleMainLooper.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Fails the test if the condition still does not hold when the tries run out.
        assertTrue(done.getAsBoolean());
    }

    private void connect(int port) throws Exception {
        // The status listener is registered before connServer so the first status is not missed;
        // the tests expect 1 after a good connect and 2 after a failed one.
        im.registerSocketConnectStatusListener((status, msg) -> statuses.add(status));
        im.init("im.example", port);
        im.connServer();
        await(() -> !statuses.isEmpty());
    }

    private long login(String name) throws Exception {
        im.mUserLogic.doLogin(new UserLoginRequest(name, "pw", "1.0", "device", "", 1, ByteString.EMPTY,
                ByteString.copyFromUtf8("device"), 0, ByteString.EMPTY, ""), listener);
        await(() -> answers.size() + errors.size() > 0);
        // If the login only produced an error, answers is empty and remove(0) throws, so the test
        // still fails.
        UserLoginResponse resp = (UserLoginResponse) answers.remove(0);
        assertEquals(200000, resp.getResponseCode());
        return resp.getUid();
    }

    @Test
    public void connectsLogsInAndGetsPushedMessages() throws Exception {
        // ImSocketServer.start() runs only when StandInServer.start() returns non-null.
        ImSocketServer server = StandInServer.start() == null ? null : ImSocketServer.start();
        connect(ImSocketServer.PORT);
        assertEquals(Collections.singletonList(1), statuses);
        long uid = login("alice");
        assertEquals(server.uid("alice"), uid);
        assertTrue(server.isOnline(uid));

        List<ImBase.CProtocolServerResp> pushed = new ArrayList<>();
        im.registerNotify(pushed::add);
        // Opening the notify callback lets pushes reach the callback just registered.
        im.openReceiveNotifyCallback();
        server.deliver(server.uid("bob"), uid, "hello alice");
        await(() -> !pushed.isEmpty());
        assertEquals(3, pushed.get(0).getType().getNumber());
        // The push's protocol content parses as CPushMsgPBContent and carries the delivered text
        // unchanged.
        assertEquals("hello alice", Msg.CPushMsgPBContent.parseFrom(pushed.get(0).getProtocolContent()).getMsgData());
    }

    @Test
    public void sentMessagesComeBackInHistoryAndRecentTalks() throws Exception {
        ImSocketServer server = StandInServer.start() == null ? null : ImSocketServer.start();
        connect(ImSocketServer.PORT);
        long uid = login("carol");
        long dave = server.uid("dave");
        SendMessageRequest req = new SendMessageRequest();
        // The 42 passed here comes back as the response's message id, checked below.
        req.createCharMessageRequest(42L, dave, uid, "hi", "<msg>hi dave</msg>");
        im.messageLogic.sendMessage(req, listener);
        await(() -> !answers.isEmpty());
        SendMessageResponse sent = (SendMessageResponse) answers.remove(0);
        assertEquals(Long.valueOf(42L), sent.getMessageID());
        assertTrue(sent.mMsgTimestamp > 0);

        // The history with dave must hold the message just sent as its first entry, with carol's
        // uid as the sender.
        im.messageLogic.getNewChatMsg(new MsgGetOnlineNewRequest(dave, 20, 0, null), listener);
        await(() -> !answers.isEmpty());
        MsgGetOnlineNewResponse history = (MsgGetOnlineNewResponse) answers.remove(0);
        assertEquals("<msg>hi dave</msg>", history.chatDatas.get(0).mMsgContent);
        assertEquals(uid, history.chatDatas.get(0).mFromeUid);

        // Delivering from dave before asking for recent chats makes this the talk's last message,
        // with one unread.
        server.deliver(dave, uid, "<msg>hi carol</msg>");
        im.mUserLogic.getRecentChats(new UserLastContactsRequest(), listener);
        await(() -> !answers.isEmpty());
        ContactInfo talk = ((UserLastContactsResponse) answers.remove(0)).mContactInfos.get(0);
        assertEquals(dave, talk.mUid);
        assertEquals("<msg>hi carol</msg>", talk.mLastMsg);
        assertEquals(1, talk.mUnread);
    }

    @Test
    public void offlineMessagesArriveAfterReconnectingAndProfilesAreKept() throws Exception {
        ImSocketServer server = StandInServer.start() == null ? null : ImSocketServer.start();
        long erin = server.uid("erin");
        // The message is delivered before erin has a connection.
        server.deliver(server.uid("frank"), erin, "sent while away");
        connect(ImSocketServer.PORT);
        assertEquals(erin, login("erin"));
        List<ImBase.CProtocolServerResp> pushed = new ArrayList<>();
        im.registerNotify(pushed::add);
        im.openReceiveNotifyCallback();
        GetAllOfflineMessagesRequest req = new GetAllOfflineMessagesRequest();
        req.setCount(10);
        im.messageLogic.getAllOfflineMessages(req, listener);
        // The count response and the push carrying the held message come back as separate
        // callbacks, so await waits for both.
        await(() -> !answers.isEmpty() && !pushed.isEmpty());
        assertEquals(1, ((GetAllOfflineMessagesResponed) answers.remove(0)).getCount());
        assertEquals("sent while away", Msg.CPushMsgPBContent.parseFrom(pushed.get(0).getProtocolContent()).getMsgData());

        // Sets field 3 to "Erin E."; the setter's own answer is dropped by the clear below.
        im.mUserLogic.setUserSetInfo(Collections.singletonList(new UserInfoValue(3, "Erin E.")), listener);
        await(() -> !answers.isEmpty());
        answers.clear();
        // Asks for fields 2 and 3 of erin; the values come back in that order: the login name,
        // then the value just set.
        im.mUserLogic.doUserQuery(new UserQueryRequest(Collections.singletonList(erin), Arrays.asList(2, 3), 1, null, null), listener);
        await(() -> !answers.isEmpty());
        List<UserInfoValue> fields = ((UserQueryResponse) answers.remove(0)).getList().get(0).getFieldResults();
        assertEquals("erin", fields.get(0).getInfoValue());
        assertEquals("Erin E.", fields.get(1).getInfoValue());
    }

    @Test
    public void pushesKeptUntilTheScreenIsReadyComeInArrivalOrder() throws Exception {
        ImSocketServer server = StandInServer.start() == null ? null : ImSocketServer.start();
        connect(ImSocketServer.PORT);
        long uid = login("gina");
        // With the notify callback closed, arriving pushes are held instead of delivered.
        im.closeReceiveNotifyCallback();
        List<ImBase.CProtocolServerResp> pushed = new ArrayList<>();
        im.registerNotify(pushed::add);
        server.deliver(server.uid("hank"), uid, "first");
        server.deliver(server.uid("hank"), uid, "second");
        // The recent-chats answer comes after both pushes, so once it arrives both pushes have
        // been received and are held.
        im.mUserLogic.getRecentChats(new UserLastContactsRequest(), listener);
        await(() -> !answers.isEmpty()); // answered after both pushes, which wait in the buffer
        assertTrue(pushed.isEmpty());
        im.openReceiveNotifyCallback();
        // Opening the callback hands over the held pushes before it returns, which is why the size
        // is checked without await.
        assertEquals(2, pushed.size());
        assertEquals("first", Msg.CPushMsgPBContent.parseFrom(pushed.get(0).getProtocolContent()).getMsgData());
        assertEquals("second", Msg.CPushMsgPBContent.parseFrom(pushed.get(1).getProtocolContent()).getMsgData());
    }

    @Test
    public void aRequestMadeAsTheSendThreadFindsItsQueueEmptyIsStillSent() throws Exception {
        ImSocketServer server = StandInServer.start() == null ? null : ImSocketServer.start();
        connect(ImSocketServer.PORT);
        login("ivy");
        CountDownLatch idle = new CountDownLatch(1);
        CountDownLatch queued = new CountDownLatch(1);
        // ShadowLog.stream receives Robolectric's log output; replacing it lets the test react to
        // a line the send thread writes.
        PrintStream logs = ShadowLog.stream;
        // holds the send thread for a moment after it finds its queue empty, before it parks
        ShadowLog.stream = new PrintStream(new ByteArrayOutputStream()) {
            @Override
            public void println(String line) {
                // On the first line containing "没有待处理任务", which the send thread writes when it
                // finds its queue empty, the thread is held for up to 500 ms or until queued is
                // counted down.
                if (line.contains("没有待处理任务") && idle.getCount() > 0) {
                    idle.countDown();
                    try {
                        queued.await(500, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        };
        try {
            im.mUserLogic.getRecentChats(new UserLastContactsRequest(), listener);
            assertTrue(idle.await(5, TimeUnit.SECONDS));
            // This request is queued while the send thread is held between finding its queue empty
            // and parking.
            im.mUserLogic.getRecentChats(new UserLastContactsRequest(), listener);
            queued.countDown();
            // Two answers show that the request queued in that window was still sent.
            await(() -> answers.size() == 2);
        } finally {
            // Restores the original log stream even if the test fails, so later tests log
            // normally.
            ShadowLog.stream = logs;
        }
    }

    @Test
    public void failedConnectIsReportedAndRequestsFailAtOnce() throws Exception {
        // Nothing accepts connections on port 1, so the connect fails and status 2 is reported.
        connect(1);
        assertEquals(Collections.singletonList(2), statuses);
        im.mUserLogic.getRecentChats(new UserLastContactsRequest(), listener);
        // errors holds 10 right after the call returns, with no await, so the failure is reported
        // synchronously.
        assertEquals(Collections.singletonList(10), errors);
    }
}
