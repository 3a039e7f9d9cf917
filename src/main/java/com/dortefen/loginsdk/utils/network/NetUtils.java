/*
 * Gathers device connectivity facts and controls the soft keyboard through static helpers, each of
 * which fetches the system service it needs from the given Context on every call. The phone number
 * is read once from the telephony service and then cached in a static field for the life of the
 * process. The network type is worked out again and logged on each call. The keyboard helpers hide
 * input for a window token, either directly or through an activity's decor view, or show it for a
 * view.
 */
package com.dortefen.loginsdk.utils.network;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import com.dortefen.loginsdk.log.SdkLogger;

/**
 * 网路工具
 */
public class NetUtils {

    private static final String TAG = "58_NetUtils";


    /**
     * Process-wide cache for the line number. Null means it has not been queried yet, and an empty
     * string records a lookup that gave nothing, so the service is not asked again.
     */
    private static String lineNumber = null;

    public static String getPhoneNumber(Context context) {
        String phoneNumber;
        if (lineNumber != null) {
            phoneNumber = lineNumber;
        } else {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // getLine1Number may return null, and the check below turns that into "".
                lineNumber = tm.getLine1Number();
            }
            if (lineNumber == null) {
                lineNumber = "";
            }
            phoneNumber = lineNumber;
        }

        return phoneNumber;
    }

    public static boolean isWifi(Context context) {
        String type = getNetworkType(context);
        // The empty string returned when offline or after an error makes this false.
        return !TextUtils.isEmpty(type) && "WIFI".equalsIgnoreCase(type);
    }

    public static final String getNetworkType(Context context) {
        String networkType = null;
        try {
            ConnectivityManager mConnectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = mConnectivity.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                networkType = info.getTypeName();
                // For mobile networks the extra info replaces the type name. If there is no extra
                // info, a marker is appended instead, so a type name "MOBILE" with no extra info
                // yields "MOBILE#[]".
                if ("MOBILE".equalsIgnoreCase(networkType)) {
                    String extraAPN = info.getExtraInfo();
                    if (null != extraAPN) {
                        networkType = extraAPN;
                    } else {
                        networkType += "#[]";
                    }
                }
            }
        } catch (Exception e) {
            networkType = null;
            SdkLogger.logErrorCompat(TAG, "getNetType", e);
        }

        SdkLogger.logTagged(TAG, "networkType:" + networkType);

        // Callers always get a non-null string: both "no active network" and any exception during
        // the lookup end up as "".
        if (networkType == null) {
            networkType = "";
        }

        return networkType;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // An active network that reports itself unavailable still counts as offline.
        return (ni != null) && ni.isAvailable();
    }

    public static void resetWindow(Window window) {
    }

    public static void hideKeyboard(@NonNull Activity activity) {
        // peekDecorView returns null until the window's decor view exists, and in that case
        // nothing is hidden.
        View v = activity.getWindow().peekDecorView();
        if (v != null) {
            hideSoftInput(activity, v.getWindowToken());
        }
    }

    /**
     * 隐藏输入法，一方面隐藏，另一方面清除焦点，防止点击被唤起
     */
    public static void clearFocusAndHideSoftInput(@NonNull Context mContext, EditText contentOfEtv) {
        // A null field makes the whole call a no-op.
        if (contentOfEtv != null) {
            contentOfEtv.clearFocus();
            InputMethodManager inputMgr = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMgr.hideSoftInputFromWindow(contentOfEtv.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(@NonNull Context mContext, IBinder token) {
        InputMethodManager m = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // A flags value of 0 sets neither HIDE_IMPLICIT_ONLY nor HIDE_NOT_ALWAYS, so an explicitly
        // shown keyboard is hidden as well.
        m.hideSoftInputFromWindow(token, 0);
    }

    public static void showSoftInput2(@NonNull Context mContext, @Nullable View view) {
        InputMethodManager m = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // A flags value of 0 makes this an explicit show request rather than SHOW_IMPLICIT.
        m.showSoftInput(view, 0);
    }
}
