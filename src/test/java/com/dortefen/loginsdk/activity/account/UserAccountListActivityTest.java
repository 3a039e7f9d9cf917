/*
 * Tests the account list screen of the login library under Robolectric, against the server that
 * LoginTestSupport.startApp returns with seeded accounts. Each test logs in through LoginClient
 * with a registered callback. It polls until the login has reported and its uid is in the local
 * user database, then builds the list screen from the intent that LoginClient.launch started on
 * the host. Callbacks are unregistered in finally blocks because LoginClient.register is static
 * and would otherwise keep them for later tests.
 */
package com.dortefen.loginsdk.activity.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.dortefen.loginsdk.LoginTestSupport;
import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.database.UserDbManager;
import com.dortefen.loginsdk.external.LoginCallback;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.SimpleLoginCallback;
import com.dortefen.loginsdk.model.LoginSDKBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import example.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UserAccountListActivityTest {

    @Test
    public void listsTheAccountsLoggedInBeforeAndSwitchesToAnother() throws Exception {
        StandInServer server = LoginTestSupport.startApp();
        server.kept("account").add(LoginTestSupport.account("13300133000", "Firstpw1", "20005"));
        server.kept("account").add(LoginTestSupport.account("13300133001", "Secondpw2", "20006"));
        // A one-element array lets the anonymous callback write the outcome that the await lambdas
        // read. The value is "isSuccess:message", and null means this login has not reported yet.
        final String[] result = new String[1];
        LoginCallback callback = new SimpleLoginCallback() {
            @Override
            public void onLogin58Finished(boolean isSuccess, String message, LoginSDKBean data) {
                result[0] = isSuccess + ":" + message;
            }
        };
        LoginClient.register(callback);
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            for (String[] login : new String[][]{{"13300133000", "Firstpw1"}, {"13300133001", "Secondpw2"}}) {
                // Cleared before each login so the await below waits for this login's callback and
                // not the previous one's.
                result[0] = null;
                LoginClient.requestLoginWithAccountPassword(host, login[0], login[1]);
                LoginTestSupport.await(() -> result[0] != null);
                // each login is stored before the next one starts
                LoginTestSupport.await(() -> saved(host, LoginClient.getUserID(host)));
            }
            assertEquals("20006", LoginClient.getUserID(host));

            LoginClient.launch(host, 23);
            // Robolectric only records the launched intent, so the test takes it from the host and
            // builds the screen from it.
            UserAccountListActivity screen = Robolectric.buildActivity(UserAccountListActivity.class,
                    shadowOf(host).getNextStartedActivity()).setup().get();
            ListView list = (ListView) screen.findViewById(R.id.useraccount_listview);
            // The adapter fills in later. More than two rows means both saved accounts are in,
            // plus at least one further row.
            LoginTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
            // Rows are expected newest login first: the account logged in second is row 0 and the
            // first one is row 1.
            assertEquals("13300133001", rowName(list, 0));
            assertEquals("13300133000", rowName(list, 1));

            // Clicking row 1 picks the earlier account, so the current uid must go back from 20006
            // to 20005.
            list.performItemClick(null, 1, 1);
            LoginTestSupport.await(() -> "20005".equals(LoginClient.getUserID(host)));
            LoginTestSupport.await(screen::isFinishing); // the switch is stored before the screen closes
        } finally {
            LoginClient.unregister(callback);
        }
    }

    @Test
    public void anAccountListOpenedAsTheLoginFinishesLeavesTheNewAccountSaved() throws Exception {
        StandInServer server = LoginTestSupport.startApp();
        server.kept("account").add(LoginTestSupport.account("13300133002", "Thirdpw3", "20007"));
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final UserAccountListActivity[] screen = new UserAccountListActivity[1];
        LoginCallback callback = new SimpleLoginCallback() {
            @Override
            public void onLogin58Finished(boolean isSuccess, String message, LoginSDKBean data) {
                // the host opens the account list at once: it reads the stored accounts while the
                // new one is still on its way to the store
                LoginClient.launch(host, 23);
                screen[0] = Robolectric.buildActivity(UserAccountListActivity.class,
                        shadowOf(host).getNextStartedActivity()).setup().get();
            }
        };
        LoginClient.register(callback);
        try {
            LoginClient.requestLoginWithAccountPassword(host, "13300133002", "Thirdpw3");
            // The callback must have built the screen, and uid 20007 must still end up stored even
            // though the list read the store first.
            LoginTestSupport.await(() -> screen[0] != null);
            LoginTestSupport.await(() -> saved(host, "20007"));
        } finally {
            LoginClient.unregister(callback);
        }
    }

    /**
     * Opens a new UserDbManager on every poll and closes it in finally, so repeated checks from
     * await never leave it open, even when existsUid throws.
     */
    private static boolean saved(Context context, String uid) {
        UserDbManager db = new UserDbManager(context);
        db.open();
        try {
            return db.existsUid(uid);
        } finally {
            db.close();
        }
    }

    private static String rowName(ListView list, int row) {
        // Passing no view to reuse makes the adapter inflate a new row, from which the user name
        // TextView is read.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.loginsdk_user_name)).getText().toString();
    }
}
