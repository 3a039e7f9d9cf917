package air.com.wuba.bangbang;

import air.com.wuba.bangbang.common.model.UpdateConfigVO;
import air.com.wuba.bangbang.frame.wpush.PushListener;

import android.app.Application;
import android.content.Context;

import java.util.List;

import cn.sharesdk.framework.Platform;
import com.android.gmacs.core.GmacsManager;
import com.dortefen.wbpush.Push;

/**
 * The application: the process-wide flags that the launch flow and the screens share.
 */
public class App extends Application {

    /**
     * Null until onCreate runs; code that calls getApp() earlier gets null.
     */
    private static App app;
    /** No MultiDex on this build: every class is loaded once the base context is attached. */
    private static boolean muitlDexInstalled = false;
    public static boolean isLive = false;
    public static boolean sAnonymousMergeDialogShown = false;
    public static boolean isClickOperationsImage = false;
    public static boolean isUpdateNotificated = false;
    public static Platform platform;
    public List<UpdateConfigVO> configVOs;

    public static App getApp() {
        return app;
    }

    public static boolean getMuitlDexInstalled() {
        return muitlDexInstalled;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set as soon as the base context is attached, which is before onCreate, so
        // getMuitlDexInstalled() is true from then on.
        muitlDexInstalled = true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the initialisers run, so code they reach can already use getApp().
        app = this;
        SystemInitialiser.getInstance().initSystemParameters(this);
        GmacsManager.getInstance().initialize(this);
    }

    private PushListener mPushListener;

    /** Hands the push callbacks to the given screen; null detaches the current one. */
    public void setmPushListener(PushListener listener) {
        Push push = Push.getInstance();
        // The old listener is removed first, so at most one screen gets message callbacks at a
        // time.
        if (mPushListener != null) {
            push.unregisterMessageListener(mPushListener);
        }
        mPushListener = listener;
        if (listener != null) {
            push.registerMessageListener(listener);
        }
        // These three are set even when listener is null, so passing null clears them as well.
        push.setErrorListener(listener);
        push.setNotificationClickedListener(listener);
        push.setDeviceIDAvalibleListener(listener);
    }
}
