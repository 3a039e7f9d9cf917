package com.android.gmacs.activity;

import static org.junit.Assert.assertEquals;

import air.com.wuba.bangbang.frame.bean.User;
import air.com.wuba.bangbang.main.common.module.wchat.view.WChatActivity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.android.gmacs.R;
import com.android.gmacs.utils.GmacsUiUtil;
import com.common.gmacs.core.GmacsConstant;
import com.common.gmacs.parse.message.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GmacsChatActivityTest {
    @Test
    public void sentTextShowsInTheTalkWithTheIntentsRefer() {
        User.getInstance().setmUserFrom("user_wuba"); // as the login sets it
        Intent intent = GmacsUiUtil.createToChatActivity(RuntimeEnvironment.getApplication(), 0, "42", 2)
                .putExtra(GmacsConstant.EXTRA_REFER, "{\"invitation\":{}}");
        WChatActivity chat = Robolectric.buildActivity(WChatActivity.class, intent).setup().get();
        User.setIntsance(null);
        ((EditText) chat.findViewById(R.id.send_msg_edit_text)).setText("hello");
        chat.findViewById(R.id.send_text).performClick();
        ShadowLooper.idleMainLooper();

        ListView list = (ListView) chat.findViewById(R.id.lv_chat_msgs);
        assertEquals(1, list.getAdapter().getCount());
        Message sent = (Message) list.getAdapter().getItem(0);
        assertEquals("hello", sent.getMsgContent().getPlainText());
        assertEquals("{\"invitation\":{}}", sent.getRefer());
    }
}
