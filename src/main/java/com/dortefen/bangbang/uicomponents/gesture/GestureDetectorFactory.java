/*
 * Picks a ScaleDetector by platform API level and attaches the given listener before returning it.
 */
package com.dortefen.bangbang.uicomponents.gesture;

import android.content.Context;
import android.os.Build;

/**
 * 根据不同版本创建不同的手势监听方式
 */
public final class GestureDetectorFactory {

    public static ScaleDetector create(Context context, GestureListener l) {
        final ScaleDetector detector;

        final int SDK_INT = Build.VERSION.SDK_INT;
        // Below level 5 it uses ScaleDetectorBase, from 5 to 7 ScaleDetectorApi5, and from 8 up
        // ScaleGestureHandler, which uses the platform ScaleGestureDetector.
        if(SDK_INT < 5) {
            detector = new ScaleDetectorBase(context);
        } else if (SDK_INT < 8) {
            detector = new ScaleDetectorApi5(context);
        } else {
            detector = new ScaleGestureHandler(context);
        }

        detector.setListener(l);
        return detector;
    }

}
