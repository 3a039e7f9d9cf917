/*
 * Finds the name of a process from its pid by scanning the running app processes reported by
 * ActivityManager through the application context. It returns an empty string when no process
 * matches.
 */
package air.com.wuba.bangbang.common.utils;

import air.com.wuba.bangbang.App;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import java.util.List;

/**
 * 进程工具
 * 
 */
public final class ProcessUtils {

    private ProcessUtils() {
    }

    /**
     * 根据PID获取进程名
     * 
     * @param pid
     * @return 进程名，未找到时为空串
     */
    public static String getProcessName(int pid) {
        String pName = "";
        ActivityManager activityManager = (ActivityManager) App.getApp().getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> processList = activityManager.getRunningAppProcesses();
        for (RunningAppProcessInfo processInfo : processList) {
            // The scan stops at the first process whose pid matches.
            if (processInfo.pid == pid) {
                pName = processInfo.processName;
                break;
            }
        }
        return pName;
    }

}
