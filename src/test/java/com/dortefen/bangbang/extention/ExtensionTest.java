/*
 * Tests the extension as a host would: contexts are made by type name, bound to a Robolectric
 * activity, and their functions called by name with FREObject arguments. Results are read from the
 * returned FREObjects, from shadows of the system services the functions use, or from
 * statusEvents, where each dispatched event is kept as a String array with the event code first.
 */
package com.dortefen.bangbang.extention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does the host's part: creates the extension's contexts by name, gives them the host activity,
 * and calls their functions as ActionScript would.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtensionTest {
    private Activity host;
    private final Extension extension = new Extension();

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // initialize runs before any context is created, as a host would do it.
        extension.initialize();
    }

    private FREContext context(String type) {
        FREContext context = extension.createContext(type);
        // Functions reach the system through this activity, so it is set before any call.
        context.setActivity(host);
        return context;
    }

    private FREObject call(FREContext context, String name, FREObject... args) {
        // Looks the function up in the context's function map and calls it with the context itself
        // as its first argument.
        return context.getFunctions().get(name).call(context, args);
    }

    @Test
    public void unknownContextIsNull() {
        // An unrecognized type name gives null rather than an exception.
        assertNull(extension.createContext("nosuchcontext"));
    }

    @Test
    public void packageCheckFindsLaunchableApps() throws Exception {
        FREContext packages = context("packagenative");
        // The host's own package counts as launchable under Robolectric; a made-up package does
        // not.
        assertEquals(true, call(packages, "packageCheck", FREObject.newObject(host.getPackageName()), FREObject.newObject("")).getAsBool());
        assertEquals(false, call(packages, "packageCheck", FREObject.newObject("no.such.app"), FREObject.newObject("")).getAsBool());
    }

    @Test
    public void sendSmsOpensComposerOnlyWithNumber() throws Exception {
        FREContext contacts = context("andcontactcontext");
        // An empty number returns 0 and starts nothing, so the next started activity is the one
        // from the second call, which returns 1.
        assertEquals(0, call(contacts, "sendSMS", FREObject.newObject(""), FREObject.newObject("hi")).getAsInt());
        assertEquals(1, call(contacts, "sendSMS", FREObject.newObject("10086"), FREObject.newObject("hi")).getAsInt());
        Intent sms = shadowOf(host).getNextStartedActivity();
        assertEquals("smsto:10086", sms.getDataString());
        assertEquals("hi", sms.getStringExtra("sms_body"));
    }

    @Test
    public void locationIsDispatchedToTheHost() throws Exception {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        // The network provider's last known fix is set first, so startLocation can answer without
        // waiting for an update.
        shadowOf((LocationManager) host.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        FREContext contacts = context("andcontactcontext");
        call(contacts, "setLocation", FREObject.newObject(false), FREObject.newObject(1000), FREObject.newObject(5));
        call(contacts, "startLocation");
        // The event was dispatched inside startLocation; its second element joins fields with
        // "###", latitude third and longitude fourth.
        String[] event = contacts.statusEvents.get(0);
        assertEquals("getLocationComplete", event[0]);
        assertEquals("39.9", event[1].split("###")[2]);
        assertEquals("116.4", event[1].split("###")[3]);
    }

    @Test
    public void alarmRepeatsAndReachesTheContext() throws Exception {
        FREContext alarm = context("alarmcontext");
        // createManager must come before start, which schedules a repeating alarm with the given
        // interval in milliseconds.
        call(alarm, "createManager");
        call(alarm, "start", FREObject.newObject(60000));
        AlarmManager manager = (AlarmManager) host.getSystemService(Context.ALARM_SERVICE);
        assertEquals(60000, shadowOf(manager).peekNextScheduledAlarm().getIntervalMs());
        // The receiver is called directly with an empty intent and still reaches the context
        // created above, which records the alarm_ontime event.
        new com.dortefen.bangbang.extention.alarm.AlarmReceiver().onReceive(host, new Intent());
        assertEquals("alarm_ontime", alarm.statusEvents.get(0)[0]);
    }

    @Test
    public void recordingStoppedTwiceReturnsQuietly() throws Exception {
        FREContext record = context(com.dortefen.bangbang.extention.record.RecordExtensionContext.contextType);
        call(record, "recordInit");
        call(record, "stopRecord");
        // ActionScript stops again, e.g. when its record button is released twice
        assertNull(call(record, "stopRecord"));
    }

    @Test
    public void pushRegistrationSetsTheDeviceIdAsAlias() throws Exception {
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Reading the device id needs READ_PHONE_STATE, so the permission is granted before
        // registration.
        shadowOf((TelephonyManager) host.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        assertEquals(true, call(context("miPushContext"), "registerPush").getAsBool());
        // the system hands the push SDK's broadcast to the manifest's receiver
        Intent registered = shadowOf(host.getApplication()).getBroadcastIntents().get(0);
        new com.dortefen.bangbang.extention.mipush.PushiReceiver().onReceive(host, registered);
        // The receiver stores the device id under "alias" in the "mipush" preferences.
        assertEquals("860000000000001", host.getSharedPreferences("mipush", 0).getString("alias", null));
    }
}
