package air.com.wuba.bangbang.common.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.CommonTestSupport;
import air.com.wuba.bangbang.common.receiver.PhoneStatReceiver;
import air.com.wuba.bangbang.common.visitorremind.VisitorCallRemindService;
import air.com.wuba.bangbang.main.common.module.customermanagement.bean.CustomerEntity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.dortefen.loginsdk.LoginTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import example.StandInServer;

/** A call from a visitor of the user's posts: when it ends, the reminder says which post the caller saw. */
@RunWith(RobolectricTestRunner.class)
public class VisitorCallRemindActivityTest {

    /** The phone's state change as the system broadcasts it, and the command it gives the reminder service. */
    static Intent phone(int state) {
        // The receiver is given only the incoming number, so the call state must already be set on
        // the telephony service before the broadcast.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
        // Drains services started earlier, so the service returned below is the receiver's.
        while (shadowOf(app).getNextStartedService() != null) {
            // the services the login started
        }
        new PhoneStatReceiver().onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
            .putExtra("incoming_number", "13700001234"));
        // The command the receiver started, or null if it started none.
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void aVisitorsCallEndsWithTheReminderOfThePostSeen() throws Exception {
        StandInServer server = CommonTestSupport.login("13800000161", "secret161", "30161");
        Map<String, String> guest = new HashMap<>();
        guest.put("mobile", "13700001234");
        guest.put("from", "网站");
        guest.put("title", "望京两居室出租");
        // The guest's mobile matches the incoming number, so the visitor lookup finds the post
        // title.
        server.kept("guest").add(guest);

        Intent ringing = phone(TelephonyManager.CALL_STATE_RINGING);
        // create() runs only onCreate, so the start commands are delivered by hand with start ids
        // 1 and 2.
        VisitorCallRemindService service = Robolectric.buildService(VisitorCallRemindService.class, ringing).create().get();
        service.onStartCommand(ringing, 0, 1);
        // The visitor lookup must return before the call ends, or the reminder has no post to
        // show.
        LoginTestSupport.await(() -> service.http_get_visitor_info_isback);
        service.onStartCommand(phone(TelephonyManager.CALL_STATE_IDLE), 0, 2);

        // The reminder is started from the application, not from an activity.
        Intent remind = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VisitorCallRemindActivity.class.getName(), remind.getComponent().getClassName());
        assertEquals(242, remind.getIntExtra("type", 0)); // a visitor not among the customers
        assertEquals("13700001234", ((CustomerEntity) remind.getSerializableExtra("customer")).getPhone());
        VisitorCallRemindActivity shown = Robolectric.buildActivity(VisitorCallRemindActivity.class, remind).setup().get();
        assertNotNull(CommonTestSupport.findText(shown.getWindow().getDecorView(), "望京两居室出租"));
    }
}
