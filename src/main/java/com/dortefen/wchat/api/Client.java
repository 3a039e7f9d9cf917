/*
 * Static entry points to the chat SDK that forward each call to the ClientInternal singleton. Most
 * calls first check ClientInternal.libraryLoaded and do nothing when it is false. They then wrap
 * the native call so that any Throwable is passed to NativeUtils.handleError instead of reaching
 * the caller. Callback registrations get one retry: after a first failure they sleep retryDelay
 * milliseconds on the calling thread, try once more, and report a second failure through
 * NativeUtils.handleRetryError. init is expected before login, since login only starts the async
 * call when the stored InitResult says initialization succeeded.
 */
package com.dortefen.wchat.api;

import android.content.Context;

import com.dortefen.wchat.api.internal.ClientInternal;
import com.dortefen.wchat.api.utils.NativeUtils;

/**
 * Every member is static, so the class acts as a namespace, and retryDelay is shared by all
 * registration methods.
 */
public class Client {

    /** delay in ms before retrying a failed callback registration */
    public static int retryDelay = 200;
    /**
     * init
     */
    public static Client.InitResult init(String appId, String dataDir, String serverEnv, String userId, boolean enableViewLog, Context ctx) {
        // init has no libraryLoaded check and no try block, so whatever initSdk returns or throws
        // reaches the caller directly.
        return ClientInternal.getInstance().initSdk(appId, dataDir, serverEnv, userId, enableViewLog, ctx);
    }

    /**
     * uninit
     */
    public static void release() {
        if (ClientInternal.libraryLoaded) {
            try {
                // cleanup and setLoggedIn share one try block, so if cleanup throws, the logged-in
                // flag is left as it was.
                ClientInternal.getInstance().cleanup();
                ClientInternal.getInstance().setLoggedIn(false);
            } catch (Throwable e) {
                NativeUtils.handleError(e);
            }
        }
    }

    /**
     * setHttpExtendFlag
     *
     * @param flag
     */
    public static void setHttpExtendFlag2(long flag) {
        // The setters from here down follow one pattern. They are a silent no-op when the native
        // library is not loaded, and they report errors rather than throw them, so a caller cannot
        // tell from the call whether the setting took effect.
        if (ClientInternal.libraryLoaded) {
            try {                
                ClientInternal.getInstance().setHttpExtendFlag(flag);
            } catch (Throwable e) {
                NativeUtils.handleError(e);
            }
        }

    }

    /**
     * setServerLevel
     *
     * @param serverLevel
     */
    public static void setServerLevel2(Define.ServerLevel serverLevel) {
        if (ClientInternal.libraryLoaded) {
            try {                
                ClientInternal.getInstance().setServerLevel(serverLevel);
            } catch (Throwable e) {
                NativeUtils.handleError(e);
            }
        }
    }

    /**
     * setNetworkStatus
     *
     * @param status
     */
    public static void setNetworkStatus2(Define.NetworkStatus status) {
        if (ClientInternal.libraryLoaded) {
            try {                
                ClientInternal.getInstance().setNetworkStatus(status);
            } catch (Throwable e) {
                NativeUtils.handleError(e);
            }
        }
        
    }

    /**
     * setAppStatus
     *
     * @param status
     */
    public static void setAppStatus2(Define.AppStatus status) {
        if (ClientInternal.libraryLoaded) {
            try {  
                ClientInternal.getInstance().setAppStatus(status);
            } catch (Throwable e) {
                NativeUtils.handleError(e);
            }
        }
    }

    /**
     * setProxy
     *
     * @param proxy
     */
    public static void setProxy2(Define.ProxyInfo proxy) {
        if (ClientInternal.libraryLoaded) {
            try {                
                ClientInternal.getInstance().setProxy(proxy);
            } catch (Throwable e) {
                NativeUtils.handleError(e);
            }
        }
    }

    /**
     * clearProxy
     */
    public static void clearProxy2() {
        if (ClientInternal.libraryLoaded) {
            try {
                ClientInternal.getInstance().clearProxy();
            } catch (Throwable e) {
                NativeUtils.handleError(e);
            }
        }
    }

    /**
     * get SDK version
     *
     * @return 0 if the library is not loaded, -1 on failure
     */
    public static int getSDKVersion2() {
        // The result encodes three cases. It is 0 when the library is not loaded. It is -1 when
        // the library is loaded but the call throws, because the value set on the next line
        // survives the catch. Otherwise it is the version the SDK returns.
        int getSdkVersionResult = 0;
        if (ClientInternal.libraryLoaded) {
            getSdkVersionResult = -1;
            try {
                getSdkVersionResult = ClientInternal.getInstance().getSDKVersion();
            } catch (Throwable e) {
                NativeUtils.handleError(e);
            }
        }
        return getSdkVersionResult;
    }

    /**
     * login
     */
    public static InitResult login(String userId, String ppToken, String uid, String token, int loginMode, LoginCallback loginCb) {
        // When the library is not loaded, the caller gets the stored InitResult back, and its
        // loadMsg and initSucceed fields can be inspected.
        if (!ClientInternal.libraryLoaded) {
            return ClientInternal.initResult;
        }

        // With the library loaded, this method returns null in every path; loginCb is handed to
        // loginAsync rather than a result being returned here.
        InitResult result = null;

        try {
            // If initialization did not succeed, login skips the async call without any error, and
            // loginCb is never passed on.
            if (ClientInternal.initResult.initSucceed) {
                ClientInternal.getInstance().loginAsync(userId, ppToken, uid, token, loginMode, loginCb);
            }
        } catch (Throwable e) {
            NativeUtils.handleError(e);
        }

        return result;
    }

    /**
     * reg connect listen
     *
     * @param listener
     */
    public static void registerConnectListener(ConnectListener listener) {
        if (ClientInternal.libraryLoaded) {
            try {
                // The first attempt runs on the calling thread. A failure here is reported through
                // handleError before the retry below, so a registration that fails once and then
                // succeeds still produces an error report.
                ClientInternal.getInstance().regConnectCb(listener);
            } catch (Throwable e) {
                NativeUtils.handleError(e);
                try {
                    // Thread.sleep blocks the calling thread for retryDelay ms (200 unless
                    // changed). An interruption during the sleep lands in the catch below and is
                    // reported as a retry failure.
                    Thread.sleep(retryDelay);
                    ClientInternal.getInstance().regConnectCb(listener);
                } catch (Throwable ex2) {
                    // A second failure is not rethrown, and the caller gets no exception or return
                    // value that signals it.
                    NativeUtils.handleRetryError(ex2, true);
                }
            }
        }
    }

    /**
     * reg toast listen
     *
     * @param listener
     */
    public static void registerToastListener(ToastListener listener) {
        if (ClientInternal.libraryLoaded){
            try{
                 ClientInternal.getInstance().regToastCb(listener);
            } catch(Throwable e) {
                NativeUtils.handleError(e);
                try {
                    Thread.sleep(retryDelay);
                    ClientInternal.getInstance().regToastCb(listener);
                } catch (Throwable ex2) {
                    NativeUtils.handleRetryError(ex2, true);
                }
            }
        }
        
    }

    /**
     * reg logview listen
     *
     * @param listener
     */
    public static void registerLogviewListener(LogviewListener listener){
        if (ClientInternal.libraryLoaded){
            try{
                 ClientInternal.getInstance().regLogviewCb(listener);
            } catch(Throwable e) {
                NativeUtils.handleError(e);
                try {
                    Thread.sleep(retryDelay);
                    ClientInternal.getInstance().regLogviewCb(listener);
                } catch (Throwable ex2) {
                    NativeUtils.handleRetryError(ex2, true);
                }
            }
        }
        
    }

    /**
     * reg user info change
     *
     * @param RegRegistedUserInfoChangedCb
     */
    public static void registerUserInfoChangedCallback(Define.ContactsCb RegRegistedUserInfoChangedCb) {
        if (ClientInternal.libraryLoaded) {
            try {
                ClientInternal.getInstance().regRegistedUserInfoChangedCb(RegRegistedUserInfoChangedCb);
            } catch (Throwable e) {
                NativeUtils.handleError(e);
                try {
                    Thread.sleep(retryDelay);
                    ClientInternal.getInstance().regRegistedUserInfoChangedCb(RegRegistedUserInfoChangedCb);
                } catch (Throwable ex2) {
                    NativeUtils.handleRetryError(ex2, true);
                }
            }
        }
    }

    /**
     * Unlike the register methods, this setter makes a single attempt with no retry.
     */
    public static void setDeviceExtraInfo(String key, String value) {
        if (ClientInternal.libraryLoaded) {
            try {
                ClientInternal.getInstance().SetDeviceExtraInfo(key, value);
            } catch (Throwable e) {
                NativeUtils.handleError(e);
            }
        }
    }

    /**
     * get the message module
     *
     * @return MessageApi
     */
    public static MessageApi getMessage() {
        // The module getters neither check libraryLoaded nor catch anything, so they expose
        // whatever getInstance and the module lookup return or throw.
        return ClientInternal.getInstance().getMessage();
    }

    /**
     * get the Contacts module
     *
     * @return ContactApi
     */
    public static ContactApi getContacts() {
        return ClientInternal.getInstance().getContacts();
    }

    public static TalkApi getRecentTalk() {
        return ClientInternal.getInstance().getRecentTalk();
    }

    public static FileUploadApi getImageTools() {
        return ClientInternal.getInstance().getImageTools();
    }

    public static FileTransferApi getMediaTools() {
        return ClientInternal.getInstance().getMediaTools();
    }

    public static GroupApi getGroup() {
        return ClientInternal.getInstance().getGroup();
    }

    public static SearchVideoApi getUniversalTools() {
        return ClientInternal.getInstance().getUniversalTools();
    }

    /* The modules under the names the gmacs layer calls them by. */
    public static MessageManager getMessageManager() { return (MessageManager) getContacts(); }
    /**
     * Like getMessageManager above, each alias only forwards to one getter and adds no library
     * check. The casts in getMessageManager and getNotificationManager throw ClassCastException
     * when the module object does not implement that type.
     */
    public static MessageApi getTalkManager() { return getMessage(); }
    public static TalkApi getGroupManager() { return getRecentTalk(); }
    public static GroupApi getAccountManager() { return getGroup(); }
    public static FileTransferApi getConnectionManager() { return getMediaTools(); }
    public static FileUploadApi getContactManager() { return getImageTools(); }
    public static NotificationManager getNotificationManager() { return (NotificationManager) getUniversalTools(); }

    /** A command receiver under the name CommandManager gives it. */
    public interface ReceiveCommandCallback extends RegReceiveCommandCb {
        /**
         * Implementors provide only handleReceiveCommand. The default done below forwards each
         * command to it, so an instance can be passed straight to registerReceiveCommandCallback.
         */
        void handleReceiveCommand(String command);

        @Override
        default void done(String command) { handleReceiveCommand(command); }
    }

    public static class InitResult {
        /**
         * Both slots start at -1 and initSucceed starts at false, so a fresh InitResult reads as
         * not initialized until something fills it in.
         */
        public int[] loadTimeResult = {-1, -1};
        public String loadMsg = "";
        //本地初始化是否成功
        public boolean initSucceed = false;

        public InitResult() {
        }
    }

    public interface LoginCallback {

        void onLoginCallback(Define.ErrorInfo error);
    }

    /**
     * Callback for connect.
     */
    public interface ConnectListener {

        void done(Define.ErrorInfo err, Define.ConnectionStatus status);
    }

    public interface LogviewListener {
        void popLogview(String log);
    }

    public interface ToastListener {
        void popToast(String text);
    }

    public interface RegReceiveMsgCb {
        void done(Define.Msg msg);
    }
    
    /**
     * This registration and the ones below repeat the pattern of registerConnectListener: one
     * attempt, a retryDelay sleep, one retry, and a second failure that is reported but not
     * thrown.
     */
    public static void registerReceiveMsgCallback(RegReceiveMsgCb callback) {
        if (ClientInternal.libraryLoaded) {
            try {
                ClientInternal.getInstance().regRecvMsgCallback(callback);
            } catch (Throwable e) {
                NativeUtils.handleError(e);
                try {
                    Thread.sleep(retryDelay);
                    ClientInternal.getInstance().regRecvMsgCallback(callback);
                } catch (Throwable ex2) {
                    NativeUtils.handleRetryError(ex2, true);
                }
            }
        }
    }
    
    public interface RegReceiveCommandCb {
        void done(String command);
    }
    
    public static void registerReceiveCommandCallback(RegReceiveCommandCb callback) {
        if (ClientInternal.libraryLoaded) {
            try {
                ClientInternal.getInstance().regRecvCommandCallback(callback);
            } catch (Throwable e) {
                NativeUtils.handleError(e);
                try {
                    Thread.sleep(retryDelay);
                    ClientInternal.getInstance().regRecvCommandCallback(callback);
                } catch (Throwable ex2) {
                    NativeUtils.handleRetryError(ex2, true);
                }
            }
        }
    }
    
    public interface RegContactsChangeCb {
        void done();
    }
    
    public static void registerContactsChangeCallback(RegContactsChangeCb callback) {
        if (ClientInternal.libraryLoaded) {
            try {
                ClientInternal.getInstance().regContactsChangeCallback(callback);
            } catch (Throwable e) {
                NativeUtils.handleError(e);
                try {
                    Thread.sleep(retryDelay);
                    ClientInternal.getInstance().regContactsChangeCallback(callback);
                } catch (Throwable ex2) {
                    NativeUtils.handleRetryError(ex2, true);
                }
            }
        }
    }
    
    public interface RegTalkChangeCb {
        void done();
    }
    
    public static void registerTalkChangeCallback(RegTalkChangeCb callback) {
        if (ClientInternal.libraryLoaded) {
            try {
                ClientInternal.getInstance().regTalkChangeCallback(callback);
            } catch (Throwable e) {
                NativeUtils.handleError(e);
                try {
                    Thread.sleep(retryDelay);
                    ClientInternal.getInstance().regTalkChangeCallback(callback);
                } catch (Throwable ex2) {
                    NativeUtils.handleRetryError(ex2, true);
                }
            }
        }
    }
    
    public interface RegCheckCertCb {
        void done(boolean isValid);
    }

    /**
     * This is the last of the retrying registrations. None of them checks initResult.initSucceed,
     * so each one can run before or after login, as long as the library is loaded.
     */
    public static void registerCheckCertCallback(RegCheckCertCb callback) {
        if (ClientInternal.libraryLoaded) {
            try {
                ClientInternal.getInstance().regCheckCertCb(callback);
            } catch (Throwable e) {
                NativeUtils.handleError(e);
                try {
                    Thread.sleep(retryDelay);
                    ClientInternal.getInstance().regCheckCertCb(callback);
                } catch (Throwable ex2) {
                    NativeUtils.handleRetryError(ex2, true);
                }
            }
        }
    }
    
}
