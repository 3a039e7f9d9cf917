package com.android.gmacs.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.common.view.activity.PicturesTest;
import air.com.wuba.bangbang.common.view.activity.SelectPictureActivity;
import air.com.wuba.bangbang.main.MainScreens;
import air.com.wuba.bangbang.main.common.module.wchat.view.WChatActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;

import com.android.gmacs.R;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMImageMsg;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.parse.talk.Talk;
import com.dortefen.loginsdk.LoginTestSupport;

import example.StandInServer;
import example.WChatServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The chat's send panel: pictures of the device, a photo and the location reach the other side and show in the chat. */
@RunWith(RobolectricTestRunner.class)
public class WChatSendPanelTest {
    /**
     * Both fields are set by talk() and read by sent().
     */
    private WChatServer im;
    private ListView talks;

    @After
    public void closeScreens() {
        MainScreens.closeAll();
    }

    /** ME logged in on the app's login screen, in the talk with OTHER opened from the talk list, its send panel open. */
    private WChatActivity talk(String me, String other) throws Exception {
        // The app login server and the IM server are both started before the main screen opens.
        StandInServer server = LoginTestSupport.startApp();
        im = WChatServer.start();
        im.user(other, 2, "U" + other, "");
        // This message gives OTHER a talk in the list, shown under the name "U" + OTHER.
        im.deliver(other, 2, me, 2, "text", "{\"type\":\"text\",\"msg\":\"hi\"}");
        Activity main = MainScreens.open(server, me);
        talks = main.findViewById(R.id.lv_conversation_list);
        LoginTestSupport.await(() -> MainScreens.texts(talks).contains("U" + other));
        // Rows are matched by their text because the order of talks is not fixed.
        for (int i = 0; i < talks.getChildCount(); i++) {
            if (MainScreens.find(talks.getChildAt(i), "U" + other) != null) talks.performItemClick(talks.getChildAt(i), i, 0);
        }
        WChatActivity chat = MainScreens.next(main, WChatActivity.class);
        // This opens the panel whose entries tap() then picks by label.
        chat.findViewById(R.id.send_more_button).performClick();
        return chat;
    }

    /**
     * The message the server got for OTHER, once the talk list has it as the talk's last, sent
     * (then no news of it is left for the screens), and the sender's chat shows it as its last.
     */
    private JSONObject sent(WChatActivity chat, String other, String type) throws Exception {
        // The incoming "hi" does not satisfy this wait, because only a message this side sent and
        // that succeeded counts.
        LoginTestSupport.await(() -> {
            for (int i = 0; i < talks.getAdapter().getCount(); i++) {
                Object t = talks.getAdapter().getItem(i);
                Message last = t instanceof Talk && other.equals(((Talk) t).mTalkOtherUserId) ? ((Talk) t).mLastMessage : null;
                if (last != null && last.mIsSelfSendMsg && last.isMsgSendSuccess()) return true;
            }
            return false;
        });
        ListView msgs = chat.findViewById(R.id.lv_chat_msgs);
        assertEquals(type, ((Message) msgs.getAdapter().getItem(msgs.getAdapter().getCount() - 1)).getMsgContent().showType);
        // The first matching message is taken, so when two pictures are sent this returns the
        // first one.
        JSONObject sent = im.sent().stream().filter(m -> other.equals(m.optString("to_id")) && type.equals(m.optString("content_type"))).findFirst().get();
        return new JSONObject(sent.getString("content"));
    }

    /** The picture the other side loads is the file that was sent. */
    private static void assertServes(String url, byte[] file) throws Exception {
        // The bytes are read back over HTTP, as the other side would fetch them.
        assertArrayEquals(file, new URL(url).openStream().readAllBytes());
    }

    @Test
    public void twoPicturesOfTheDeviceArePickedAndSent() throws Exception {
        File kitchen = new File(RuntimeEnvironment.getApplication().getCacheDir(), "kitchen.jpg");
        File balcony = new File(RuntimeEnvironment.getApplication().getCacheDir(), "balcony.jpg");
        Files.write(kitchen.toPath(), "kitchen".getBytes());
        Files.write(balcony.toPath(), "balcony".getBytes());
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new PicturesTest.Pictures() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
                MatrixCursor cursor = new MatrixCursor(projection);
                if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                    cursor.addRow(new Object[]{1, kitchen.getPath()});
                    cursor.addRow(new Object[]{2, balcony.getPath()});
                }
                return cursor;
            }
        });
        WChatActivity chat = talk("20150", "20151");
        MainScreens.tap(chat.sendMsgLayout, "图片");

        Intent toPicker = shadowOf(chat).getNextStartedActivityForResult().intent;
        SelectPictureActivity picker = MainScreens.build(SelectPictureActivity.class, toPicker).get();
        GridView grid = picker.findViewById(air.com.wuba.bangbang.R.id.select_picture_grid_view);
        LoginTestSupport.await(() -> grid.getChildCount() == 2);
        for (int i = 0; i < 2; i++) grid.getChildAt(i).findViewById(air.com.wuba.bangbang.R.id.select_picture_grid_item_normal).performClick();
        picker.findViewById(air.com.wuba.bangbang.R.id.complete).performClick();
        // Robolectric does not pass results between activities, so the picker's result is handed
        // back by hand.
        shadowOf(chat).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // Both images are awaited here, because sent() only waits for the talk's last message.
        LoginTestSupport.await(() -> im.sent().stream().filter(m -> "image".equals(m.optString("content_type"))).count() == 2);
        assertServes(sent(chat, "20151", "image").getString("url"), "kitchen".getBytes());
        JSONObject second = im.sent().stream().filter(m -> "image".equals(m.optString("content_type"))).skip(1).findFirst().get();
        assertServes(new JSONObject(second.getString("content")).getString("url"), "balcony".getBytes());
        ListView msgs = chat.findViewById(R.id.lv_chat_msgs);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < msgs.getAdapter().getCount(); i++) {
            IMMessage content = ((Message) msgs.getAdapter().getItem(i)).getMsgContent();
            shown.add(content instanceof IMImageMsg ? ((IMImageMsg) content).mLocalUrl : content.getPlainText());
        }
        // Sent pictures show their local paths, in the order they were picked, after the incoming
        // "hi".
        assertEquals(Arrays.asList("hi", kitchen.getPath(), balcony.getPath()), shown);
    }

    @Test
    public void aPhotoOfTheCameraIsSent() throws Exception {
        WChatActivity chat = talk("20152", "20153");
        MainScreens.tap(chat.sendMsgLayout, "拍摄");

        Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No camera runs in the test, so the photo is written to the cache file named by the
        // output URI's last segment.
        Files.write(new File(chat.getCacheDir(), output.getLastPathSegment()).toPath(), "photo".getBytes());
        // The data is null because the photo is read from the output file, not from the result.
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);

        assertServes(sent(chat, "20153", "image").getString("url"), "photo".getBytes());
    }

    @Test
    public void theLocationIsSent() throws Exception {
        // The network provider's last known location is what gets sent, and it is compared exactly
        // (delta 0).
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(39.9);
        here.setLongitude(116.4);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        WChatActivity chat = talk("20154", "20155");
        MainScreens.tap(chat.sendMsgLayout, "位置");

        JSONObject location = sent(chat, "20155", "location");
        assertEquals(39.9, location.getDouble("latitude"), 0);
        assertEquals(116.4, location.getDouble("longitude"), 0);
    }
}
