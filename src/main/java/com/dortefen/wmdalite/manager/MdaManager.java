/*
 * Public entry point. init configures the library and wires up activity tracking and optional
 * crash capture. trackEvent, beginEvent and endEvent turn app calls into records handed to
 * SaveDataLogic along with the shared EventDispatcher. Instances are cached per application
 * context and share that context's dispatcher and worker thread with CrashHandler and the WebView
 * bridge.
 */
package com.dortefen.wmdalite.manager;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dortefen.wmdalite.MDALiteUtil;
import com.dortefen.wmdalite.datastruct.DataStructManager;
import com.dortefen.wmdalite.datastruct.bean.EventParameter;
import com.dortefen.wmdalite.datastruct.bean.FullHeader;
import com.dortefen.wmdalite.hook.HookManager;
import com.dortefen.wmdalite.logic.BusinessLogic;
import com.dortefen.wmdalite.logic.SaveDataLogic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MdaManager {

    private static final Map<Context, MdaManager> INSTANCES = new HashMap<Context, MdaManager>();
    private final Context mContext;
    private final EventDispatcher dispatcher;

    /**
     * Public, but instances built here bypass the INSTANCES cache that getInstance fills and
     * returns from.
     */
    public MdaManager(Context context) {
        mContext = context;
        dispatcher = EventDispatcher.getInstance(context);
    }

    public static MdaManager getInstance(Context context) {
        if (context == null) {
            return null;
        } else {
            synchronized (INSTANCES) {
                Context appContext = context.getApplicationContext();
                MdaManager instance = INSTANCES.get(appContext);
                if (instance == null) {
                    instance = new MdaManager(appContext);
                    INSTANCES.put(appContext, instance);
                }
                return instance;
            }
        }
    }

    /**
     * Null properties give an event with no key-values. Events are created with type 1, where
     * CrashHandler uses 3, and the active state is saved before the event is passed to
     * saveEventData.
     */
    public void trackEvent(String eventId, Map<String, String> properties) {
        ArrayList<FullHeader.KeyValue> keyValues = new ArrayList<FullHeader.KeyValue>();
        if (properties != null) {
            for (String tag : properties.keySet()) {
                keyValues.add(new FullHeader.KeyValue(tag, properties.get(tag)));
            }
        }
        EventParameter event = new EventParameter(eventId, 1, MDALiteUtil.getTimestampSeconds(), keyValues);
        SaveDataLogic.getInstance(mContext).saveStateIfActive(dispatcher);
        SaveDataLogic.getInstance(mContext).saveEventData(dispatcher, event);
    }

    public void init(final String appId, final String appKey, final String packageName, boolean isDebug,
                     final boolean isCatchException) {
        // The steps run in order inside one try, so an exception stops the rest: if configure
        // throws, no lifecycle tracking or crash handler is installed and only a log line remains.
        try {
            MDALiteUtil.DEBUG = isDebug;
            MDALiteUtil.initUrls(mContext);
            DataStructManager.getInstance(mContext).configure(appId, appKey, packageName, isCatchException);
            BusinessLogic.getInstance(mContext).ensureDeviceId();
            // API 16 and later register lifecycle callbacks on the Application; older versions
            // fall back to HookManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ((Application) mContext.getApplicationContext()).registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(mContext));
            } else {
                HookManager.installActivityHook(mContext);
            }
            if (isCatchException) {
                CrashHandler.getInstance(mContext.getApplicationContext()).install();
            }
        } catch (Exception e) {
            MDALiteUtil.logError("WBMdaManager", "init exception:" + e.toString());
        }
    }

    public void beginEvent(String pageId) {
        // Page start is forwarded only when pageId is non-null and MDALiteUtil.reportEnabled is
        // false; otherwise the call does nothing, and endEvent follows the same rule.
        if (pageId != null) {
            if (!MDALiteUtil.reportEnabled) {
                SaveDataLogic.getInstance(mContext).onPageStart(dispatcher, pageId);
                return;
            }
        }
    }

    public void endEvent(String pageId) {
        if (pageId != null) {
            if (!MDALiteUtil.reportEnabled) {
                SaveDataLogic.getInstance(mContext).onPageEnd(dispatcher, pageId);
                return;
            }
        }
    }

    public void setUserId(String uid) {
        DataStructManager.getInstance(mContext).setUserId(uid);
    }

    /**
     * JavaScript is turned on so that page scripts can call prompt() with the keywords
     * WebChromeClientWrapper handles; a null client is accepted.
     */
    public void hookWebView(WebView view, WebChromeClient client) {
        view.getSettings().setJavaScriptEnabled(true);
        view.setWebChromeClient(new WebChromeClientWrapper(mContext, client));
    }
}
