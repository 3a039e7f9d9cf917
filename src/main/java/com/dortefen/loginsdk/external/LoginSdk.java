/*
 * Initializes the SDK once per process: register runs a fixed list of init steps in order, then
 * later calls are skipped, with the static flag and logo id shared by the other methods. Steps run
 * logger first, then preferences with the location, then the service step, then a step that copies
 * the LoginConfig values into the internal login settings. A failing step is only logged, and the
 * steps after it still run.
 */
package com.dortefen.loginsdk.external;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dortefen.loginsdk.analytics.ActionLogger;
import com.dortefen.loginsdk.internal.InitStep;
import com.dortefen.loginsdk.internal.LoggerInitStep;
import com.dortefen.loginsdk.internal.ServiceInitStep;
import com.dortefen.loginsdk.internal.SpInitStep;
import com.dortefen.loginsdk.log.SdkLogger;


/**
 * Client API to initialize the SDK
 * <p>
 * This API should be used as the entry point for the SDK
 */
public class LoginSdk {

    /**
     * Set to true before any step runs, so it stays true even when a step reports failure, and a
     * second register call is then skipped.
     */
    private static Boolean initialized = false;

    /**
     * Stays -1 until register runs; after that it holds config.logoResId, which is 0 if
     * setLogoResId was never called.
     */
    static int logoResId = -1;

    public static void register(@NonNull final Context context, LoginConfig config) {
        register(context, config, null);
    }

    /**
     * config must not be null, since building the first step reads config.logger. On the first
     * call the callback is not invoked; it is invoked only on later calls that find the SDK
     * already initialized.
     */
    public static void register(@NonNull final Context context, final LoginConfig config, final RegisterCallback callback) {
        SdkLogger.log("call register");
        if (initialized) {
            if (callback != null) {
                callback.onInitialized();
            }
            SdkLogger.log("skip register");
            return;
        }

        initialized = true;

        InitStep[] todoArr = new InitStep[]{
                new LoggerInitStep(context.getPackageName(), config.logger, config.logLevel),
                new SpInitStep(context, config.locationLatitude, config.locationLongitude),
                new ServiceInitStep(context),
                new InitStep() {
                    @Override
                    public boolean process(Context context) {
                        com.dortefen.loginsdk.login.LoginConfig.setAppId(config.thirdLoginAppId);
                        com.dortefen.loginsdk.login.LoginConfig.setWxAppId(config.thirdLoginSecret);
                        com.dortefen.loginsdk.login.LoginConfig.setSinaConfig(config.thirdLoginExtra, config.thirdLoginScope);
                        com.dortefen.loginsdk.login.LoginConfig.defaultPath = config.shieldPrivateKey;
                        // The product id gets a fixed suffix: productId "shop" gives
                        // "shop-android", and an unset id gives "null-android" through string
                        // concatenation.
                        com.dortefen.loginsdk.login.LoginConfig.clientSource = config.productId + "-android";

                        LoginSdk.logoResId = config.logoResId;

                        ActionLogger.setLoginAction(config.loginActionLogger);
                        return true;
                    }
                }
        };

        InitStep processor;
        for (InitStep step : todoArr) {
            processor = step;
            SdkLogger.log("call processor:" + processor.toString());
            // A false result is logged and the loop moves on; register neither throws nor undoes
            // the flag.
            if (!processor.process(context)) {
                SdkLogger.log("init failed " + processor.toString());
            }
        }

        SdkLogger.log("init completed");
    }

    /**
     * Check if SDK has been initialized
     */
    public static void checkSdkInitialized() {
        // Throws IllegalStateException when register has not been called yet.
        if (!isInitialized()) {
            throw new IllegalStateException("The SDK has not been initialized, "
                    + "make sure to call LoginSdk.register() first.");
        }
    }

    /**
     * Query if SDK has been initialized
     */
    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static int getLogoResId() {
        return logoResId;
    }

    /**
     * Config class for register
     */
    @SuppressWarnings("WeakerAccess")
    public static final class LoginConfig {
        /**
         * Fields are package-private so that register can read them directly; each setter returns
         * this, so calls can be chained.
         */
        String appId;
        String productId;

        String channel;

        String thirdLoginAppId;
        String thirdLoginSecret;
        String thirdLoginExtra;
        String thirdLoginScope;

        /**
         * Defaults to 0 when setLogLevel is not called; the value is passed unchanged to the
         * logger init step.
         */
        int logLevel = 0;

        ILogger logger;

        String shieldPrivateKey;

        String locationLatitude;
        String locationLongitude;

        int logoResId;

        ILoginAction loginActionLogger;

        public LoginConfig setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public LoginConfig setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public LoginConfig setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public LoginConfig setThirdLoginConfig(String appId, String secret, String sinaExtra, String sinaScope) {
            this.thirdLoginAppId = appId;
            this.thirdLoginSecret = secret;
            this.thirdLoginExtra = sinaExtra;
            this.thirdLoginScope = sinaScope;
            return this;
        }

        public LoginConfig setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        /**
         * Set the Logger for SDK
         */
        public LoginConfig setLogger(ILogger logger) {
            this.logger = logger;
            return this;
        }

        public LoginConfig setShieldPrivateKey(String key) {
            this.shieldPrivateKey = key;
            return this;
        }

        public LoginConfig setLocationInfo(String latiude, String longtitude) {
            this.locationLatitude = latiude;
            this.locationLongitude = longtitude;
            return this;
        }

        public LoginConfig setLogoResId(int resId) {
            this.logoResId = resId;
            return this;
        }

        public LoginConfig setLoginActionLog(ILoginAction loginActionLogger) {
            this.loginActionLogger = loginActionLogger;
            return this;
        }
    }

    public interface RegisterCallback {
        void onInitialized();
    }

}
