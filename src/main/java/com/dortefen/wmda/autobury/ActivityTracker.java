/*
 * Reaches the process's hidden ActivityThread by reflection and replaces its mInstrumentation
 * field with an InstrumentationHook built from the given context.
 */
package com.dortefen.wmda.autobury;

import android.content.Context;

import com.dortefen.wmda.util.WmdaLogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Where there are no lifecycle callbacks, puts InstrumentationHook in the place of the process's
 * Instrumentation, so that every activity is still tracked.
 */
public class ActivityTracker {

    public static void init(Context context) {
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method current = cls.getDeclaredMethod("currentActivityThread");
            current.setAccessible(true);
            Object thread = current.invoke(null);
            Field field = cls.getDeclaredField("mInstrumentation");
            field.setAccessible(true);
            // The previous instrumentation object is overwritten, not passed to the hook. Any
            // reflective failure leaves the old object in place and is only logged.
            field.set(thread, new InstrumentationHook(context));
        } catch (Exception e) {
            WmdaLogUtil.error("ActivityTracker", "hook instrumentation failed: ", e);
        }
    }
}
