package air.com.wuba.bangbang.common;

import air.com.wuba.bangbang.common.login.proxy.HttpLoginProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortefen.loginsdk.LoginTestSupport;

import org.robolectric.Robolectric;

import example.StandInServer;

/** The app's start-up set-up and a login through the first generation's own login proxy. */
public final class CommonTestSupport {

    /** Lets TabHost add its tab views, which Robolectric's own shadow leaves out. */
    @org.robolectric.annotation.Implements(android.widget.TabHost.class)
    public static class RealTabHost extends org.robolectric.shadows.ShadowViewGroup {
    }

    /**
     * Declares no methods, so the framework's own TabSpec code runs in place of the default
     * shadow.
     */
    @org.robolectric.annotation.Implements(android.widget.TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    private CommonTestSupport() {
    }

    /** Logs the account in as the login proxy does (industry "all"), which also saves it as the last user. */
    public static StandInServer login(String mobile, String password, String uid) throws Exception {
        // 3 is the "all" industry.
        return login(mobile, password, uid, 3);
    }

    /** Logs the account in as the login proxy does for a user of the industry, which also saves it as the last user. */
    public static StandInServer login(String mobile, String password, String uid, int industry) throws Exception {
        // Login callbacks that earlier tests' screens left registered would take this login as theirs too.
        java.lang.reflect.Field callbacks = com.dortefen.loginsdk.external.LoginClient.class.getDeclaredField("callbacks");
        // The callbacks list is a static field (read with a null target), so it outlives each
        // test.
        callbacks.setAccessible(true);
        ((java.util.List<?>) callbacks.get(null)).clear();
        com.dortefen.bangbang.uicomponents.crouton.Crouton.cancelAllCroutons(); // earlier tests' notes would queue this test's
        StandInServer server = LoginTestSupport.startApp();
        air.com.wuba.bangbang.App.isLive = true; // as LaunchActivity leaves it
        // The account is added only once, so repeated logins in one run keep no duplicates.
        if (server.kept("account").stream().noneMatch(a -> mobile.equals(a.get("mobile")))) {
            server.kept("account").add(LoginTestSupport.account(mobile, password, uid));
        }
        // A bare activity gives the proxy the context and activity it needs.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous handler write the result.
        final ProxyEntity[] result = new ProxyEntity[1];
        HttpLoginProxy proxy = new HttpLoginProxy(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                result[0] = (ProxyEntity) msg.obj;
            }
        }, activity);
        proxy.startLogin(activity, mobile, password, industry);
        // Waits until the handler has the proxy's reply.
        LoginTestSupport.await(() -> result[0] != null);
        // Released before the check, so the proxy is destroyed even when the login failed and the
        // assertion throws.
        proxy.destroy();
        // Any error code other than 0 is a failed login; its data goes into the failure message.
        if (result[0].getErrorCode() != 0) {
            throw new AssertionError("login failed: " + result[0].getData());
        }
        return server;
    }

    /** The first shown text view holding the text, if any. */
    public static TextView findText(View v, String text) {
        // Matches on contains and only on shown views, depth first in child order.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text) && v.isShown()) {
            return (TextView) v;
        }
        // A view that is not a group ends the loop at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = findText(((ViewGroup) v).getChildAt(i), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** The first list under the view. */
    public static android.widget.ListView findList(View v) {
        if (v instanceof android.widget.ListView) {
            return (android.widget.ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            android.widget.ListView l = findList(((ViewGroup) v).getChildAt(i));
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    /** Taps the text in the dialog shown last. */
    public static void tapInDialog(String text) {
        // With no dialog shown, or the text missing, the result is the same AssertionError.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        TextView view = dialog == null ? null : findText(dialog.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no dialog shows " + text);
        }
        view.performClick();
        // Runs the work the tap posted before returning.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }
}
