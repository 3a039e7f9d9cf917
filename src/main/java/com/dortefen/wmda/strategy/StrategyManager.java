/*
 * Manages the active strategy configuration (currentConfig), the newest one received or stored
 * (latestConfig), and a copy of it in SharedPreferences "strategy_sp". init loads the stored copy.
 * Only in the main process does init start a background HandlerThread. requestConfigPull and
 * requestConfigRefresh post messages 1 and 3 to that thread, so fetching, converting, saving and
 * switching run there in order. Configurations are compared by md5 fingerprint, and saving or
 * switching is skipped when the fingerprints match. Requests are dropped before init, without a
 * context, or in processes that have no handler.
 */
package com.dortefen.wmda.strategy;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.dortefen.wmda.autobury.ActivityLifecycleHook;
import com.dortefen.wmda.autobury.InstrumentationHook;
import com.dortefen.wmda.config.BaseInfoManager;
import com.dortefen.wmda.config.ConfigManager;
import com.dortefen.wmda.config.WMDAManager;
import com.dortefen.wmda.data.ApiProto.ConfGet;
import com.dortefen.wmda.data.ConfProto.Conf;
import com.dortefen.wmda.multiprocess.MultiProcessManager;
import com.dortefen.wmda.http.HttpManager;
import com.dortefen.wmda.util.WmdaLogUtil;

public class StrategyManager {

    /**
     * Readers such as getConfig and isComplete take this without locking; volatile makes a swapped
     * reference visible at once.
     */
    private volatile StrategyConfig currentConfig;  // 当前有效配置
    /**
     * Tracks the configuration last saved to preferences or loaded from them, so an identical one
     * is not written twice.
     */
    private volatile StrategyConfig latestConfig;   // 最新配置

    /**
     * Stays null outside the main process, so the request methods do nothing there.
     */
    private StrategyHandler strategyHandler;
    private static StrategyManager instance;
    /**
     * Serializes loading, saving and updating between the caller of init and the strategy thread.
     */
    private Object mutex = new Object();
    /**
     * Set only after loading and thread setup finish; isReady checks it before any message is
     * posted.
     */
    private boolean mIsInit = false;

    private StrategyManager() {

    }

    public static synchronized StrategyManager getInstance() {
        if (instance == null) {
            instance = new StrategyManager();
        }
        return instance;
    }

    /**
     * Does nothing without a usable context.
     */
    public void init(Context context) {
        long startTime = System.currentTimeMillis();

        if (context == null || context.getApplicationContext() == null) {
            return;
        }
        // Loading reads preferences through WMDAManager's context, not the parameter, so stored
        // values load only if that context is already set.
        loadLocalConfig();

        // The thread and handler exist only in the main process, so only that process pulls and
        // applies remote configurations.
        if (MultiProcessManager.getInstance(context).isMainProcess()) {
            // 启动线程
            HandlerThread strategyThread = new HandlerThread("Wmda.StrategyThread", Process.THREAD_PRIORITY_BACKGROUND);
            strategyThread.start();
            strategyHandler = new StrategyHandler(strategyThread.getLooper());
        }

        WmdaLogUtil.debug("Strategy", "Strategy初始化完成，耗时：" + (System.currentTimeMillis() - startTime) + "ms");
        mIsInit = true;
    }

    public StrategyConfig getConfig() {
        // A new default is built on every call while no configuration exists; it is not cached.
        return currentConfig == null ? new StrategyConfig() : currentConfig;
    }

    public boolean isComplete() {
        // True when either hook reports a scheme launch, when nothing is loaded yet, or when the
        // active configuration's complete flag is set.
        return ActivityLifecycleHook.isLaunchedFromScheme() || InstrumentationHook.isLaunchedFromScheme() || currentConfig == null || currentConfig.complete;
    }

    public void requestConfigPull() {
        WmdaLogUtil.debug("Strategy", "请求拉取配置");
        if (isReady() && strategyHandler != null) {
            // Message 1 runs pullConfig on the strategy thread.
            strategyHandler.sendMessage(strategyHandler.obtainMessage(1));
        }
    }

    public void requestConfigRefresh(Conf foregroundConf) {
        WmdaLogUtil.debug("Strategy", "请求刷新配置");
        if (isReady() && strategyHandler != null) {
            // Message 3 carries the Conf in obj. The handler ignores a null obj.
            Message configRefreshMessage = strategyHandler.obtainMessage(3);
            configRefreshMessage.obj = foregroundConf;
            strategyHandler.sendMessage(configRefreshMessage);
        }
    }

    private boolean isReady() {
        boolean isReady = true;
        // Both a context from WMDAManager and a finished init are required.
        if (WMDAManager.getInstance().getContext() == null || !mIsInit) {
            WmdaLogUtil.debug("Strategy", "Context为空或Strategy没有进行初始化");
            isReady = false;
        }
        return isReady;
    }

    /**
     * Run for message 2. With an active configuration, it adopts latestConfig only when that
     * exists, has a fingerprint, and differs in md5. With no active configuration, it falls back
     * to loading from preferences.
     */
    private void switchConfig() {
        long startTime = System.currentTimeMillis();

        WmdaLogUtil.debug("Strategy", "切换配置");
        WmdaLogUtil.debug("Strategy", "当前配置为null：" + (currentConfig == null));
        if (currentConfig != null) {
            if (latestConfig == null || latestConfig.isEmpty()) {
                WmdaLogUtil.debug("Strategy", "最新配置为空，不切换");
            } else if (!latestConfig.md5.equals(currentConfig.md5)) {
                currentConfig = latestConfig;
                WmdaLogUtil.debug("Strategy", "从内存中切换最新配置");
            } else {
                WmdaLogUtil.debug("Strategy", "最新配置与当前配置相同，不切换");
            }
        } else {
            loadLocalConfig();
        }
        WmdaLogUtil.debug("Strategy", "切换配置完成，总耗时：" + (System.currentTimeMillis() - startTime) + "ms");
    }

    /**
     * Copies stored values into currentConfig only when the stored md5 differs from the active
     * one. Each key defaults to the active value, so missing keys leave fields unchanged. The
     * stored md5 is copied too, so it describes the stored fields rather than being recomputed.
     */
    private void loadLocalConfig() {
        synchronized (mutex) {
            WmdaLogUtil.debug("Strategy", "从本地加载配置");
            long startTime = System.currentTimeMillis();
            // Ensures a default exists first, so the md5 comparison below has a value.
            if (currentConfig == null) {
                currentConfig = new StrategyConfig();
            }
            SharedPreferences sp;
            Context context = WMDAManager.getInstance().getContext();
            if (context != null) {
                try {
                    sp = context.getSharedPreferences("strategy_sp", Context.MODE_PRIVATE);
                    // On first run there is no "md5" key, so getString returns the active md5, the
                    // two are equal, and nothing is loaded.
                    if (!sp.getString("md5", currentConfig.md5).equals(currentConfig.md5)) {
                        currentConfig.md5 = sp.getString("md5", currentConfig.md5);
                        currentConfig.complete = sp.getBoolean("complete", currentConfig.complete);
                        currentConfig.version = sp.getInt("v", currentConfig.version);
                        currentConfig.timeIntervalMs = sp.getLong("time_interval_ms", currentConfig.timeIntervalMs);
                        currentConfig.countInterval = sp.getInt("count_interval", currentConfig.countInterval);
                        currentConfig.onlyWifi = sp.getBoolean("only_wifi", currentConfig.onlyWifi);
                        currentConfig.mobileNetMaxBytes = sp.getLong("mobile_net_max_bytes", currentConfig.mobileNetMaxBytes);
                        currentConfig.gps = sp.getBoolean("gps", currentConfig.gps);
                        currentConfig.compress = sp.getBoolean("compress", currentConfig.compress);
                        currentConfig.select = sp.getBoolean("select", currentConfig.select);
                        currentConfig.localCacheMaxBytes = sp.getLong("local_cache_max_bytes", currentConfig.localCacheMaxBytes);
                        currentConfig.eventCountPerRound = sp.getInt("event_count_per_round", currentConfig.eventCountPerRound);
                        currentConfig.gpsInterval = sp.getLong("gps_interval", currentConfig.gpsInterval);
                        currentConfig.sessionTtl = sp.getInt("session_ttl", currentConfig.sessionTtl);
                        // latestConfig now refers to the same object as currentConfig, so a later
                        // save with this md5 is skipped.
                        latestConfig = currentConfig;
                        WmdaLogUtil.debug("Strategy", "从本地加载配置成功，耗时：" + (System.currentTimeMillis() - startTime) + "ms");
                    } else {
                        WmdaLogUtil.debug("Strategy", "无需从本地加载，md5相同（或第一次生成）");
                    }
                } catch (Exception e) {
                    WmdaLogUtil.error("Strategy", "从本地加载配置失败，error：" + e.toString());
                    // currentConfig was set above, so this only matters if that assignment did not
                    // happen.
                    if (currentConfig == null) {
                        currentConfig = new StrategyConfig();
                    }
                }
            }
        }
    }

    /**
     * Needs a non-empty uuid from BaseInfoManager; without one it returns before any request. The
     * response body is parsed as ConfGet.Response. A non-zero status stops here, a missing cnf
     * installs defaults, and otherwise cnf is applied.
     */
    private void pullConfig() {
        long startTime = System.currentTimeMillis();
        WmdaLogUtil.debug("Strategy", "拉取配置");
        String uuid = BaseInfoManager.getInstance().getUuid();
        if (TextUtils.isEmpty(uuid)) {
            WmdaLogUtil.debug("Strategy", "UUID为空，本次不进行拉去配置");
            return;
        }

        try {
            String url = WmdaLogUtil.STRATEGY_URL + "?api_v=2&sdk_v=1.1.2&timestamp="
                    + System.currentTimeMillis() + "&appid=" + ConfigManager.getInstance().getAppID()
                    + "&p=2&uuid=" + uuid + "&app_v="
                    + WmdaLogUtil.getAppVersion(WMDAManager.getInstance().getContext());
            // The second argument is passed as false.
            HttpManager.HttpResponse statusData = HttpManager.get(url, false);
            // A null response, a statusCode of 1 or an empty body ends the pull with nothing
            // changed.
            if (statusData == null || statusData.statusCode == 1 || statusData.data == null) {
                WmdaLogUtil.debug("Strategy", "拉取配置失败");
                return;
            }
            try {
                ConfGet.Response response = ConfGet.Response.parseFrom(statusData.data);
                if (response.status != 0) {
                    WmdaLogUtil.debug("Strategy", "拉取配置失败：" + response.desc);
                    return;
                }
                if (response.cnf == null) {
                    WmdaLogUtil.debug("Strategy", "拉取配置为null，启用本地默认配置");
                    // Persists and activates the built-in defaults, replacing any stored settings.
                    refreshDefaults(new StrategyConfig());
                } else {
                    WmdaLogUtil.debug("Strategy", "拉取配置成功");
                    applyConfig(response.cnf);
                }
            } catch (Exception e) {
                WmdaLogUtil.error("Strategy", e.toString());
            }
        } catch (Exception e) {
            WmdaLogUtil.error("Strategy", e.toString());
        }
        WmdaLogUtil.debug("Strategy", "拉取配置完成，总耗时：" + (System.currentTimeMillis() - startTime) + "ms");
    }

    private void applyConfig(Conf foregroundConf) {
        try {
            long startTime = System.currentTimeMillis();
            WmdaLogUtil.debug("Strategy", "刷新配置");
            if (foregroundConf == null) {
                WmdaLogUtil.debug("Strategy", "配置结果为null，不进行刷新");
            } else {
                // The save runs before the update, so preferences and latestConfig hold the new
                // values even when the active configuration already matches.
                StrategyConfig config = convertConfig(foregroundConf);
                saveLatestConfig(config);
                updateCurrentConfig(config);
                WmdaLogUtil.debug("Strategy", "刷新配置完成，总耗时：" + (System.currentTimeMillis() - startTime) + "ms");
            }
        } catch (Exception e) {
            WmdaLogUtil.error("Strategy", "刷新配置出现异常：" + e.toString());
        }
    }

    /**
     * Substitutes defaults for null, then saves and activates them like applyConfig does.
     */
    private void refreshDefaults(StrategyConfig config) {
        try {
            long startTime = System.currentTimeMillis();
            WmdaLogUtil.debug("Strategy", "刷新配置");
            if (config == null) {
                config = new StrategyConfig();
            }
            saveLatestConfig(config);
            updateCurrentConfig(config);
            WmdaLogUtil.debug("Strategy", "刷新配置完成，总耗时：" + (System.currentTimeMillis() - startTime) + "ms");
        } catch (Exception e) {
            WmdaLogUtil.error("Strategy", "刷新配置出现异常：" + e.toString());
        }
    }

    /**
     * Returns null for a null conf. Otherwise it copies every field and recomputes md5 last,
     * because the constructor's fingerprint describes the defaults. A server config equal to the
     * defaults gets the default fingerprint, so no change is saved or applied.
     */
    private StrategyConfig convertConfig(Conf conf) {
        StrategyConfig config = null;
        if (conf == null) {
            WmdaLogUtil.debug("Strategy", "配置结果为null，不进行刷新");
        } else {
            config = new StrategyConfig();
            config.complete = conf.complete;
            config.version = conf.v;
            config.timeIntervalMs = conf.timeIntervalMs;
            config.countInterval = conf.countInterval;
            config.onlyWifi = conf.onlyWifi;
            config.mobileNetMaxBytes = conf.mobileNetMaxBytes;
            config.gps = conf.gps;
            config.compress = conf.compress;
            config.select = conf.select;
            config.localCacheMaxBytes = conf.localCacheMaxBytes;
            config.eventCountPerRound = conf.eventCountPerRound;
            config.gpsInterval = conf.gpsInterval;
            config.sessionTtl = conf.sessionTtl;
            config.md5 = WmdaLogUtil.md5(config.toString());
        }
        return config;
    }

    /**
     * Skips the write when config has the same md5 as latestConfig. Otherwise it replaces
     * latestConfig and writes every field plus md5 under the keys loadLocalConfig reads. Without a
     * context, nothing changes, including latestConfig.
     */
    private void saveLatestConfig(StrategyConfig config) {
        WmdaLogUtil.debug("Strategy", "保存最新配置到内存与本地");
        synchronized (mutex) {
            SharedPreferences.Editor editor;
            long startTime = System.currentTimeMillis();
            Context context = WMDAManager.getInstance().getContext();
            if (context != null) {
                try {
                    if (latestConfig != null && config.md5.equals(latestConfig.md5)) {
                        WmdaLogUtil.debug("Strategy", "无需保存配置到本地，md5值相同");
                    } else {
                        latestConfig = config;
                        SharedPreferences sp = context.getSharedPreferences("strategy_sp", Context.MODE_PRIVATE);
                        editor = sp.edit();
                        editor.putString("md5", latestConfig.md5);
                        editor.putBoolean("complete", latestConfig.complete);
                        editor.putInt("v", latestConfig.version);
                        editor.putLong("time_interval_ms", latestConfig.timeIntervalMs);
                        editor.putInt("count_interval", latestConfig.countInterval);
                        editor.putBoolean("only_wifi", latestConfig.onlyWifi);
                        editor.putLong("mobile_net_max_bytes", latestConfig.mobileNetMaxBytes);
                        editor.putBoolean("gps", latestConfig.gps);
                        editor.putBoolean("compress", latestConfig.compress);
                        editor.putBoolean("select", latestConfig.select);
                        editor.putLong("local_cache_max_bytes", latestConfig.localCacheMaxBytes);
                        editor.putInt("event_count_per_round", latestConfig.eventCountPerRound);
                        editor.putLong("gps_interval", latestConfig.gpsInterval);
                        editor.putInt("session_ttl", latestConfig.sessionTtl);
                        // commit writes synchronously on the strategy thread, so the values are on
                        // disk before updateCurrentConfig runs.
                        editor.commit();
                        WmdaLogUtil.debug("Strategy", "保存配置到本地成功，耗时：" + (System.currentTimeMillis() - startTime) + "ms");
                    }
                } catch (Exception e) {
                    WmdaLogUtil.error("Strategy", "保存配置到本地失败，error：" + e.toString());
                }
            }
        }
    }

    /**
     * Needs an existing currentConfig, which init's load provides. It swaps in the whole new
     * object only when the fingerprints differ, so readers never see a half-updated configuration.
     */
    private void updateCurrentConfig(StrategyConfig config) {
        WmdaLogUtil.debug("Strategy", "开始更新当前配置");
        if (currentConfig != null && config != null) {
            try {
                synchronized (mutex) {
                    if (!config.md5.equals(currentConfig.md5)) {
                        currentConfig = config;
                        WmdaLogUtil.debug("Strategy", "配置更新成功，立即生效");
                    } else {
                        WmdaLogUtil.debug("Strategy", "配置不需更新，md5值相同");
                    }
                }
            } catch (Exception e) {
                WmdaLogUtil.error("Strategy", "配置更新失败");
            }
        }
    }

    /**
     * Runs on the background looper, so each message is handled one at a time in arrival order.
     */
    private class StrategyHandler extends Handler {

        private StrategyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // 1 pulls from the server, 2 switches to latestConfig, and 3 applies a Conf
                // supplied by the caller. Other values are ignored.
                switch (msg.what) {
                    case 2:
                        switchConfig();
                        break;
                    case 1:
                        pullConfig();
                        break;
                    case 3:
                        try {
                            // A wrong obj type throws ClassCastException, which the inner catch
                            // logs.
                            Conf foregroundConf = (Conf) msg.obj;
                            if (foregroundConf != null) {
                                applyConfig(foregroundConf);
                            }
                        } catch (Exception e) {
                            WmdaLogUtil.error("Strategy", e.toString());
                        }
                        break;
                }
            } catch (Exception e) {
                WmdaLogUtil.error("Strategy", e.toString());
            }

        }
    }
}
