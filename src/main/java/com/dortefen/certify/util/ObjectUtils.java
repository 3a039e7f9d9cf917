package com.dortefen.certify.util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Lets go of what a finished page holds: its view fields, so the views and their activity can be
 * freed even while a late callback still holds the page. That happens once the page's own
 * onDestroy, which may still use its views after the base class's, has run.
 */
public class ObjectUtils {
    public static void consume(final Object page) {
        // Posting defers the clearing until the current main-thread work, the whole onDestroy
        // chain, has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Only fields the page's own class declares are cleared. View fields of its
                // superclasses stay.
                for (Field field : page.getClass().getDeclaredFields()) {
                    // Static fields are shared, so they are left alone.
                    if (View.class.isAssignableFrom(field.getType()) && !Modifier.isStatic(field.getModifiers())) {
                        try {
                            field.setAccessible(true);
                            field.set(page, null);
                        } catch (IllegalAccessException e) {
                            // a final field keeps its view
                        }
                    }
                }
            }
        });
    }
}
