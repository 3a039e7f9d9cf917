package com.dortefen.loginsdk;

import air.com.wuba.bangbang.SystemInitialiser;

import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.model.DataCoreCenter;
import com.dortefen.loginsdk.model.UserCenter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import example.StandInServer;

/** The app's start-up set-up (which registers the login SDK) with the server stand-in up. */
public final class LoginTestSupport {

    /**
     * Static helpers only; never instantiated.
     */
    private LoginTestSupport() {
    }

    /**
     * The server starts first; singletons are then cleared and the app's set-up runs against it.
     */
    public static StandInServer startApp() throws Exception {
        StandInServer server = StandInServer.start();
        // UserCenter and DataCoreCenter keep the application they were first made with, and
        // LoginClient the callbacks of screens that earlier tests opened; each test starts without.
        for (Class<?> single : new Class<?>[]{UserCenter.class, DataCoreCenter.class}) {
            Field instance = single.getDeclaredField("instance");
            instance.setAccessible(true);
            // Static fields, so the object argument is null; the next getInstance builds a new
            // instance.
            instance.set(null, null);
        }
        Field callbacks = LoginClient.class.getDeclaredField("callbacks");
        callbacks.setAccessible(true);
        ((List<?>) callbacks.get(null)).clear();
        // Runs after the reset so the singletons are rebuilt with this test's application.
        SystemInitialiser.getInstance().initSystemParametersInMainProgress(RuntimeEnvironment.getApplication());
        return server;
    }

    /** A passport account as the stand-in keeps it after a registration. */
    public static Map<String, String> account(String mobile, String password, String uid) {
        Map<String, String> account = new HashMap<>();
        account.put("mobile", mobile);
        account.put("password", password);
        account.put("uid", uid);
        return account;
    }

    /** Runs the main looper (its clock too) until the condition holds (answers come back from background threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 150 × 100 ms (about 15 s); each idle also moves the looper clock 100 ms, so
        // delayed posts fire.
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // Unlike the other wait helpers, a timeout throws here.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("no answer in time");
        }
    }
}
