/*
 * Holds constants for the memory monitor: a one-second interval, usage-percent and byte
 * thresholds, a package name and switches; OPEN is always false because it is ANDed with false.
 */
package air.com.wuba.bangbang.common.memory;

public class MemoryConfig {
    public static final long INTERVAL_TIME = 1000;
    public static final float WARNING_USAGE = 70.0f;
    /**
     * 25 × 1024 × 1024 = 26,214,400 bytes.
     */
    public static final long WARNING_MEMORY = 25 * 1024 * 1024;
    public static final long WARNING_MEMORY_OFFSET = 5 * 1024 * 1024;

    public static final String PACKAGE_NAME = "air.com.wuba.bangbang";
    // 显示悬浮窗口的开关
    public static final boolean SHOW_FLOAT_VIEW = true;
    
    // 总的开关
    public static final boolean OPEN = (SHOW_FLOAT_VIEW && false);

    // 截屏和切割图切开关
    public static final boolean SCREEN_CUT = false;

    // 截屏保存路径
    public static final String SCREEN_SHOT_PATH = "/sdcard/memory/screenshot/";
}
