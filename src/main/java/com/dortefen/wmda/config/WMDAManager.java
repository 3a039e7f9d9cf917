/*
 * Public entry point of the analytics SDK: a lazily created singleton whose API methods forward to
 * manager singletons or tag views. The static `init` must run first and succeed: it stores the
 * application context in the static `mContext`, which every guarded method checks through
 * `checkInitialized`. Main-process setup configures app info, base info, strategy and event
 * storage, and then activity lifecycle tracking is hooked up in every process. Collection paths
 * build an `Event` through `buildEvent`, fill in custom, element or page data, and hand it to
 * `EventStrategy.saveEvent`.
 */
package com.dortefen.wmda.config;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.dortefen.wmda.api.WMDAConfig;
import com.dortefen.wmda.autobury.ActivityLifecycleHook;
import com.dortefen.wmda.autobury.ActivityTracker;
import com.dortefen.wmda.autobury.EventManager;
import com.dortefen.wmda.autobury.ViewClassUtil;
import com.dortefen.wmda.autobury.bean.ParamBean;
import com.dortefen.wmda.crypto.CryptoUtil;
import com.dortefen.wmda.data.EventProto.Custom;
import com.dortefen.wmda.data.EventProto.Elemet;
import com.dortefen.wmda.data.EventProto.Event;
import com.dortefen.wmda.data.EventProto.Page;
import com.dortefen.wmda.multiprocess.MultiProcessManager;
import com.dortefen.wmda.strategy.EventStrategy;
import com.dortefen.wmda.strategy.SessionTracker;
import com.dortefen.wmda.strategy.StrategyManager;
import com.dortefen.wmda.util.WmdaLogUtil;

import java.util.Map;

/**
 * 外部接口类
 */
public class WMDAManager {
    private static final String TAG = "WMDAManager";
    /**
     * Created on the first `getInstance` call; holds no state of its own, because the context
     * lives in the static field below.
     */
    private static WMDAManager  sInstance = null;
    /**
     * Static, so it is shared by the singleton and the static `init`; null means not initialized,
     * or that initialization failed.
     */
    private static Context mContext;

    /**
     * Checks for null again inside the class lock, so two threads racing on first use end up
     * sharing one instance.
     */
    public static WMDAManager getInstance() {
        if (sInstance == null) {
            synchronized (WMDAManager.class) {
                if (sInstance == null) {
                    sInstance = new WMDAManager();
                }
            }
        }
        return sInstance;
    }

    public Context getContext(){
        return mContext;
    }

    /**
     * WMDA初始化接口，必须实现
     *
     */
    public static void init(WMDAConfig wmdaConfig) {
        // Each validation failure logs and returns before `mContext` is set, so the SDK stays
        // uninitialized and every guarded API call is refused.
        if (wmdaConfig == null) {
            WmdaLogUtil.e(TAG, "WmdaConfig为空, WMDA无法初始化！");
            return;
        }
        try {
            if (wmdaConfig.getContext() == null) {
                WmdaLogUtil.e(TAG, "context为空, WMDA无法初始化！");
                return;
            }
            if (TextUtils.isEmpty(wmdaConfig.getAppID())) {
                WmdaLogUtil.e(TAG, "AppID为空, WMDA无法初始化！如果没有AppID，请先登录wmda管理后台进行申请");
                return;
            }
            if (TextUtils.isEmpty(wmdaConfig.getAppKey())) {
                WmdaLogUtil.e(TAG, "AppKey为空, WMDA无法初始化！如果没有AppKey，请先登录wmda管理后台进行申请");
                return;
            }

            // Keeps the application context rather than the caller's context, so a passed Activity
            // is not held by this static field.
            mContext = wmdaConfig.getContext().getApplicationContext();

            WmdaLogUtil.debug = wmdaConfig.isDebug();
            if (WmdaLogUtil.debug) {
                WmdaLogUtil.logLevel = Log.ERROR;
            }
            WmdaLogUtil.setEventLogCallBack(wmdaConfig.getEventLogCallBack());
            // Configuration, strategy and event storage are set up only in the main process; other
            // processes still reach the lifecycle registration below.
            if (MultiProcessManager.getInstance(mContext).isMainProcess()) {
                WmdaLogUtil.d(TAG, "WMDA正在初始化，当前WMDA版本为：1.1.2");
                long ts = System.currentTimeMillis();
                String emptyString = wmdaConfig.getEncryptKey();
                CryptoUtil.emptyString = emptyString == null ? "" : emptyString;
                WmdaLogUtil.init();
                ConfigManager.getInstance().setAppInfo(wmdaConfig.getAppID(), wmdaConfig.getAppKey(), wmdaConfig.getExtraDevID());
                BaseInfoManager.getInstance().init(mContext);
                StrategyManager.getInstance().init(mContext);
                // Runs after `StrategyManager.init`, which it depends on; `trackEvent` later
                // refuses events while `StrategyManager.isComplete()` is false.
                StrategyManager.getInstance().requestConfigPull();
                EventStrategy.getInstance().init(mContext);
                EventStrategy.getInstance().registerUuid();
                String channel = wmdaConfig.getChannelID();
                // A null channel is stored as an empty string.
                BaseInfoManager.getInstance().setChannel(channel == null ? "" : channel);
                long time2 = System.currentTimeMillis() - ts;
                WmdaLogUtil.d(TAG, "基础信息初始化完成，耗时：" + time2 + "ms");
            }

            //注册activity生命周期的监听
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // The cast assumes the application context is an `Application`; a failure here is
                // logged without undoing the rest of `init`.
                try {
                    ((Application) mContext.getApplicationContext()).registerActivityLifecycleCallbacks(
                            new ActivityLifecycleHook(mContext));
                } catch (Exception e) {
                    WmdaLogUtil.e(TAG, "注册页面监听LifecycleCallback失败: ", e);
                }
            } else {
                // Fallback for API levels below 14, where `registerActivityLifecycleCallbacks`
                // does not exist.
                ActivityTracker.init(mContext);
            }
        } catch (Exception e) {
            // Clearing the context after any unexpected failure makes later API calls report that
            // the SDK is not initialized, even if some managers were already set up.
            mContext = null;
            WmdaLogUtil.e(TAG, "WMDA初始化错误: ", e);
        }
    }

    /**
     * 设置用户id
     */
    public void setUserId(String userId) {
        // `checkInitialized` returns true when the SDK is NOT ready, so a true result means
        // "return early". Every guarded method follows this pattern.
        if (checkInitialized("setUserId")) {
            return;
        }
        BaseInfoManager.getInstance().setUserId(userId);
    }

    /**
     * 设置用户属性
     */
    public void setUserAttribute(int type, String key, String value) {
        if (checkInitialized("setUS")) {
            return;
        }
        // Note the argument order differs from this method's signature: the type is passed last.
        BaseInfoManager.getInstance().setExtra(key, value, type);
    }

    /**
     * 设置地理位置
     */
    public void setLocation(String longitude, String latitude) {

        if (checkInitialized("setLocation")) {
            return;
        }

        ConfigManager.getInstance().setLocation(longitude, latitude);
    }

    /**
     * 设置地区
     */
    public void setArea(String area) {
        if (checkInitialized("setArea")) {
            return;
        }

        ConfigManager.getInstance().setArea(area);
    }

    /**
     * 设置基于GPS定位的地区信息
     */
    public void setGPSArea(String area) {
        if (checkInitialized("setGPSArea")) {
            return;
        }

        ConfigManager.getInstance().setGPSArea(area);
    }

    /*
     *设置页面的pageID，pageID不能为0
     */
    public void setPageId(Object activity, long pageId) {
        if (checkInitialized("setPageID")) {
            return;
        }

        // A zero id is rejected with a log message; any other value, including negatives, is
        // passed on as its decimal string.
        if (pageId == 0) {
            WmdaLogUtil.e(TAG, "设置pageID失败，pageID不能为0");
        } else {
            // Page ids, page types and page category ids share `reportPageCateId` and are told
            // apart only by the leading int code.
            ConfigManager.getInstance().reportPageCateId(14, activity, String.valueOf(pageId));
        }
    }

    /**
     * 设置页面的pageType
     */
    public void setPageType(Object activity, String pageType) {
        if (checkInitialized("setPageType")) {
            return;
        }

        ConfigManager.getInstance().reportPageCateId(13, activity, pageType);
    }

    /**
     * 页面信息采集
     *
     */
    public void setPageParam(Object object, int type, String propertyName, String propertyValue) {

        if (checkInitialized("setPS")) {
            return;
        }
        ConfigManager.getInstance().reportPageExtra(object, type, propertyName, propertyValue);
    }

    /**
     * 元素viewID，非必须实现，视情况而定
     *
     */
    public void setViewID(View view, long viewId) {
        if (checkInitialized("setViewID")) {
            return;
        }
        if (view == null) {
            return;
        }

        if (viewId == 0) {
            WmdaLogUtil.e(TAG, "设置ViewID失败，ViewID不能为0");
        } else {
            // The id is stored as a String view tag under a fixed key, for the collection code to
            // read back from the view; nothing is sent at this point.
            view.setTag(58585801, String.valueOf(viewId));
        }
    }

    /**
     * 元素类别Id，非必须实现，视情况而定
     *
     */
    public void setCateID(View view, String cateId) {
        if (checkInitialized("setCateID")) {
            return;
        }
        if (view == null) {
            return;
        }

        // A null category id is stored as an empty string, so the tag is still present on the
        // view.
        view.setTag(58585802, cateId == null ? "" : cateId);
    }

    /**
     * 设置页面类别Id
     */
    public void setPageCateId(Object activity, String cateId) {

        // Logs under the same name as `setCateID`, so an uninitialized-call log line cannot tell
        // these two methods apart.
        if (checkInitialized("setCateID")) {
            return;
        }

        ConfigManager.getInstance().reportPageCateId(11, activity, cateId);
    }

    /**
     * 轮播图接口
     *
     */
    public void trackBanner(View banner) {
        if (checkInitialized("traceBanner")) {
            return;
        }

        if (banner == null) {
            WmdaLogUtil.e(TAG, "banner为null,无法统计该banner");
            return;
        }

        // Only scrollable containers are accepted; other views are logged and left untagged.
        if (!ViewClassUtil.isScrollableView(banner)) {
            WmdaLogUtil.e(TAG, "当前只支持AdapterView, ViewPager 和 RecyclerView 实现的Banner");
            return;
        }

        // Marks the view with a Boolean tag; as with `ignoreView`, nothing is reported here.
        banner.setTag(58585803, true);
    }

    /**
     * 忽略统计元素的接口
     *
     */
    public void ignoreView(View view) {
        if (checkInitialized("ignoreView")) {
            return;
        }

        if (view == null) {
            WmdaLogUtil.e(TAG, "view为null,无法忽略该元素");
            return;
        }

        // Sets a Boolean true tag under its own key; the view is otherwise left unchanged.
        view.setTag(58585804, true);
    }

    /**
     * 设置是否自动监听Fragment
     *
     */
    public void enableAutoTrackFragment(boolean shouldTrackFragment) {
        // Not guarded by the init check, so it can be called before `init`; the flag is a static
        // on `WmdaLogUtil`.
        WmdaLogUtil.autoTrackFragment = shouldTrackFragment;
    }

    /**
     * 监听Fragment
     *
     */
    public void trackFragment(Object fragment, Object activity) {

        if (checkInitialized("trackFragment")) {
            return;
        }

        // Manual fragment tracking is accepted only after automatic tracking has been switched off
        // through `enableAutoTrackFragment(false)`.
        if (WmdaLogUtil.autoTrackFragment) {
            WmdaLogUtil.e(TAG, "使用trackFragment接口前，请先调用enableAutoTrackFragment()接口关闭由SDK自动监听Fragment");
        } else {
            ConfigManager.getInstance().addTrackFragment(fragment, activity);
        }
    }

    /**
     * 控制是否显示可圈选的元素
     *
     */
    public void enableShowCirclableView(boolean shouldShowCirclableView) {
        if (checkInitialized("showCirclableView")) {
            return;
        }
        // Unlike `enableAutoTrackFragment`, this flag can only be changed after a successful
        // `init`.
        WmdaLogUtil.showCirclableView = shouldShowCirclableView;
    }

    //****************************************************自定义事件接口******************************************************//
    public boolean trackEvent(long eventId, String eventLabel, Map<String, String> eventProperty)

    {
        if (checkInitialized("trackEvent")) {
            return false;
        }
        if (eventId == 0) {
            WmdaLogUtil.e(TAG, "设置自定义事件ID失败，eventID不能为0");
            return false;
        }

        // Events are dropped and false is returned while the strategy manager reports not
        // complete.
        if (!StrategyManager.getInstance().isComplete()) {
            WmdaLogUtil.d(TAG, "采集开关关闭，此次不做处理");
            return false;
        }
        // Counts the characters of all non-null keys and values; for example, {"ab":"cde"} gives
        // 5. If iterating the map throws, the partial count so far is still used.
        int custom = 0;
        if (eventProperty != null) {
            try {
                for (Map.Entry<String, String> entry : eventProperty.entrySet()) {
                    if (entry.getKey() != null) {
                        custom += entry.getKey().length();
                    }
                    if (entry.getValue() != null) {
                        custom += entry.getValue().length();
                    }
                }
            } catch (Exception e) {
                WmdaLogUtil.e(TAG, "计算自定义事件map大小出错", e);
            }
        }
        // The limit is 524288 characters; counts up to and including it pass.
        if (custom > 1024 * 512) {
            WmdaLogUtil.e(TAG, "单次自定义事件内容超过524288b, 请根据接入文档说明限制自定义事件单次上报的内容大小，可以选择分片进行上报");
            return false;

        }
        // The event is queued with message code 16 rather than built here; the id is sent as its
        // decimal string. True means it was queued, not that it was sent.
        EventManager.getInstance().sendMessage(16, new ParamBean(String.valueOf(eventId), eventLabel, eventProperty));
        return true;
    }

    public void trackCustomEvent(String eventId, String cateId, Custom custom) {
        long startTime = WmdaLogUtil.currentTime();
        try {
            // A null or empty id returns before the cost log at the end is written.
            if (TextUtils.isEmpty(eventId)) {
                return;
            }
            Event event = buildEvent(2, cateId);
            // The action id set by `buildEvent` is replaced here with a freshly generated one.
            event.id = eventId;
            event.actionID = WmdaLogUtil.generateActionId();
            event.custom = custom;

            WmdaLogUtil.logEvent(TAG, "自定义事件", event);
            EventStrategy.getInstance().saveEvent(4, event);
        } catch (Exception e) {
            WmdaLogUtil.e(TAG, "自定义事件处理error: ", e);
        }

        WmdaLogUtil.logCost(TAG, "trackEvent", startTime);
    }

    //****************************************************采集接口******************************************************//
    public void trackAutoEvent(String id, String cateId, Elemet element, int eventType) {

        long startTime = WmdaLogUtil.currentTime();

        // Uses a direct context check instead of `checkInitialized`, so an uninitialized call
        // returns silently without an error log.
        if (element == null || mContext == null) {
            return;
        }

        try {
            Event event = buildEvent(eventType, cateId);
            if (id != null) {
                event.id = id;
            }
            event.element = element;

            WmdaLogUtil.logEvent(TAG, "点击事件", event);
            // Saved with storage code 1, the same code the page events use; custom events use 4.
            EventStrategy.getInstance().saveEvent(1, event);
        } catch (Exception e) {
            WmdaLogUtil.e(TAG, "自动采集事件处理error: ", e);
        }

        WmdaLogUtil.logCost(TAG, "onAutoEvent", startTime);
    }

    public void trackPageEvent(int pageType, String appPage, String customPage, int eventType) {
        long startTime = WmdaLogUtil.currentTime();
        if (TextUtils.isEmpty(appPage) || mContext == null) {
            return;
        }

        try {
            // The page id comes from `ConfigManager` by page type; if none is recorded, the event
            // is dropped.
            String pageId = ConfigManager.getInstance().getPageId(pageType);
            if (TextUtils.isEmpty(pageId)) {
                return;
            }

            Event event = buildEvent(eventType, ConfigManager.getInstance().getPageCateId(pageType));
            //设置了自定义页面id时使用该id
            String id = ConfigManager.getInstance().getCustomPageId(pageType);
            if (id != null) {
                event.id = id;
            }

            Page pageElement = new Page();
            pageElement.pageId = pageId;
            // Optional page fields are set only when non-null, so the values `Page` starts with
            // stay in place otherwise.
            if (customPage != null) {
                pageElement.title = customPage;
            }
            String domain = mContext.getPackageName();
            if (domain != null) {
                pageElement.domain = domain;
            }
            pageElement.appPage = appPage;

            String pageType2 = ConfigManager.getInstance().getCustomPageType(pageType);
            if (pageType2 != null) {
                pageElement.pageType = pageType2;
            }
            com.dortefen.wmda.data.BaseProto.Attribute[] map = ConfigManager.getInstance().getPageProperties(pageType);
            // Assigned as returned, even when `getPageProperties` yields null.
            pageElement.extra = map;

            event.page = pageElement;
            WmdaLogUtil.logEvent(TAG, "页面事件", event);
            // Any exception while building the page is logged; the cost is still logged after the
            // catch block.
            EventStrategy.getInstance().saveEvent(1, event);
        } catch (Exception e) {
            WmdaLogUtil.e(TAG, "页面事件处理error: ", e);
        }

        WmdaLogUtil.logCost(TAG, "onPageEvent", startTime);
    }


    /**
     * Fills in the fields every event shares: a generated action id, session data, type, timestamp
     * taken at the start, and the current location. A null `cateId` leaves the event's default in
     * place.
     */
    private Event buildEvent(int eventType, String cateId) {
        long ts = WmdaLogUtil.currentTime();
        Event event = new Event();
        event.actionID = WmdaLogUtil.generateActionId();
        event.session = SessionTracker.getInstance(mContext).getData();
        event.eventType = eventType;
        if (cateId != null) {
            event.cateId = cateId;
        }
        event.timestamp = ts;
        event.location = ConfigManager.getInstance().getLocation();

        return event;
    }

    /**
     * Returns true when `mContext` is null, meaning `init` was never called or failed, and logs
     * which API method was called too early.
     */
    private boolean checkInitialized(String invokeMethodName) {
        if (mContext == null) {
            WmdaLogUtil.e(TAG, "调用接口" + invokeMethodName + "前，必须先调用init接口进行初始化,或初始化失败，请检查初始化接口！");
            return true;
        }
        return false;
    }
}
