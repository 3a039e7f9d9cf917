package org.wrtc;

import android.content.Context;

/** Stand-in for the call engine's camera list (org.wrtc): the stand-in camera is not a Camera2 one. */
public class Camera2Enumerator {
    public static boolean isSupported(Context context) { return false; }
}
