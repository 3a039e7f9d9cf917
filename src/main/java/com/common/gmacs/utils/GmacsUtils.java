/*
 * Static helpers for storage size, deep copy by serialization, the soft keyboard, dip and pixel
 * conversion and a coordinate shift. It also has a lazily created singleton whose job is to run
 * work on the main thread. The keyboard and unit helpers read GmacsEnvi.appContext, so that
 * context must be set before their first call.
 */
package com.common.gmacs.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.StatFs;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class GmacsUtils {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile GmacsUtils instance;

    /**
     * Bound to the main looper when the singleton is built, so actions posted from any thread run
     * on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Fetched from the system on the first keyboard call, then shared by all three keyboard
     * methods.
     */
    private static InputMethodManager inputMethodManager;

    public static GmacsUtils getInstance() {
        if (null == instance) {
            synchronized (GmacsUtils.class) {
                if (null == instance) {
                    instance = new GmacsUtils();
                }
            }
        }
        return instance;
    }

    private GmacsUtils() {
    }

    /**
     * Free space on external storage in whole megabytes, truncated. For example, 1000 available
     * blocks of 4096 bytes are 4,096,000 bytes, which the two integer divisions turn into 3 MB.
     */
    public static long getSDFreeSize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return (availableBlocks * blockSize) / 1024 / 1024;
    }

    /**
     * Same computation as getSDFreeSize, but over the total block count instead of the available
     * blocks.
     */
    public static long getSDAllSize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long allBlocks = stat.getBlockCount();
        return (allBlocks * blockSize) / 1024 / 1024;
    }

    /**
     * 将当前`obj`进行深复制并返回复制生成的新对象
     */
    public static Object deepClone(Serializable obj) {
        Object cloneObj = null;
        try {
            // 写入字节流
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ObjectOutputStream obs = new ObjectOutputStream(out);
            // If any object reachable from obj isn't serializable, this throws
            // NotSerializableException, an IOException, and the caller gets null.
            obs.writeObject(obj);

            // 分配内存，写入原始对象，生成新对象
            ByteArrayInputStream ios = new ByteArrayInputStream(out.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(ios);
            // 返回生成的新对象
            cloneObj = ois.readObject();
        } catch (IOException e) {
            // 复制失败时返回 null
        } catch (ClassNotFoundException e) {
            // 复制失败时返回 null
        } catch (Exception e) {
            // 复制失败时返回 null
        }
        return cloneObj;
    }

    public static void hideSoftInputMethod(View view) {
        if (null == inputMethodManager) {
            inputMethodManager = (InputMethodManager) GmacsEnvi.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
    }

    public static void hideSoftInputMethod(IBinder binder) {
        if (null == inputMethodManager) {
            inputMethodManager = (InputMethodManager) GmacsEnvi.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.hideSoftInputFromWindow(binder, 0);
    }

    public static void showSoftInputMethod(View view) {
        if (null == inputMethodManager) {
            inputMethodManager = (InputMethodManager) GmacsEnvi.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.showSoftInput(view, 0);
    }

    public static int dipToPixel(float dip) {
        final float scale = GmacsEnvi.appContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative input to the nearest pixel: 10 dip at
        // density 2.75 gives 27.5 + 0.5, cast to 28 px.
        return (int) (dip * scale + 0.5f);
    }

    public static int pixelToDip(float pixel) {
        final float scale = GmacsEnvi.appContext.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 28 px at density 2.75 gives about 10.18 + 0.5, cast to 10 dip.
        return (int) (pixel / scale + 0.5f);
    }

    public void runOnUiThread(Runnable action) {
        // Off the main thread the action is queued and runs later. On the main thread it runs at
        // once, before this method returns.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(action);
        } else {
            action.run();
        }
    }

    /**
     * Turns the point into a radius and an angle, nudges each by a small sinusoidal term, then
     * adds fixed offsets. The result is latitude first, then longitude, in the same order as the
     * parameters.
     */
    public static double[] gmacsBdEncrypt(double lat, double lon) {
        double z = Math.sqrt(lat * lat + lon * lon) + 0.00002 * Math.sin(lat * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(Math.PI * 3000.0 / 180.0 * lon);
        double bd_lon = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        return new double[]{bd_lat, bd_lon};
    }
}
