package com.dortefen.wmda.multiprocess;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.dortefen.wmda.proto.ProtoMessage;

/**
 * Tells whether this process is the app's main one, where WMDA keeps its state and sends.
 */
public class MultiProcessManager {
    private static MultiProcessManager instance;
    private final Context context;
    private final boolean mainProcess;

    private MultiProcessManager(Context context) {
        this.context = context;
        // Falls back to the package name. If the running processes can't be listed, this process
        // counts as the main one.
        String name = context.getPackageName();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == android.os.Process.myPid()) {
                    name = info.processName;
                }
            }
        }
        // Only a process named exactly like the package is the main one, so "pkg:push" is not.
        mainProcess = context.getPackageName().equals(name);
    }

    public static synchronized MultiProcessManager getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the singleton holds no activity. The first
            // caller's context is the one kept.
            instance = new MultiProcessManager(context.getApplicationContext());
        }
        return instance;
    }

    /** An event recorded outside the main process, kept for the main one. */
    public void save(int subType, ProtoMessage event) {
        SharedPreferences prefs = context.getSharedPreferences("wmda_sub_process", Context.MODE_PRIVATE);
        // The key is subType plus nanoTime, e.g. "3_81234567890". An equal key replaces the
        // earlier entry. The value is the event's bytes as single-line Base64, written
        // asynchronously by apply().
        prefs.edit().putString(subType + "_" + System.nanoTime(), Base64.encodeToString(ProtoMessage.toByteArray(event), Base64.NO_WRAP)).apply();
    }

    public boolean isMainProcess() {
        return mainProcess;
    }
}
