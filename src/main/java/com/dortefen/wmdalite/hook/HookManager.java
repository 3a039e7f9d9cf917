/*
 * Replaces the Instrumentation held by the current ActivityThread with an InstrumentationHook that
 * wraps it, so every activity resume and pause passes through the SDK. Access is by reflection on
 * non-public framework members. Any failure is logged and leaves the original Instrumentation in
 * place.
 */
package com.dortefen.wmdalite.hook;

import android.app.Instrumentation;
import android.content.Context;

import com.dortefen.wmdalite.MDALiteUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class HookManager {

    public static void installActivityHook(Context context) {
		try {
			// Swap ActivityThread's Instrumentation for one that reports resume/pause
			Class<?> cls = Class.forName("android.app.ActivityThread");
            Method m = cls.getDeclaredMethod("currentActivityThread");
			m.setAccessible(true);
			Object currentActivityThread = m.invoke(null);

			Field field = cls.getDeclaredField("mInstrumentation");
			field.setAccessible(true);
			Instrumentation mInstrumentation = (Instrumentation) field.get(currentActivityThread);
			InstrumentationHook instrumentationHook = new InstrumentationHook(context, mInstrumentation);
			// Each call wraps whatever is installed, so a second call wraps the hook again.
			field.set(currentActivityThread, instrumentationHook);
		} catch (Exception e) {
            MDALiteUtil.logException("HookManager", "hook activity life failed", e);
		}
    }
}
