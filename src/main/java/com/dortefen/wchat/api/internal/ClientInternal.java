/*
 * Singleton bridge between Java callers and the native chat library. A static block loads the
 * native libraries. initSdk initializes the native side, falling back to a remote library load.
 * The getters hand out lazily built API implementations once the client is logged in.
 * postEventFromNative wraps each event in a CallbackHolder and posts it to a private handler
 * thread. There ClientHandler routes it by its what code, in blocks of 4096, to handleCallback or
 * to the matching implementation's handleMessage. The loggedIn flag is shared between that thread,
 * which sets it on login events, and the getters that read it.
 */
package com.dortefen.wchat.api.internal;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.dortefen.wchat.api.Client;
import com.dortefen.wchat.api.ContactApi;
import com.dortefen.wchat.api.Define;
import com.dortefen.wchat.api.FileTransferApi;
import com.dortefen.wchat.api.FileUploadApi;
import com.dortefen.wchat.api.GroupApi;
import com.dortefen.wchat.api.MessageApi;
import com.dortefen.wchat.api.SearchVideoApi;
import com.dortefen.wchat.api.TalkApi;
import com.dortefen.wchat.api.bean.CallbackHolder;
import com.dortefen.wchat.api.utils.WChatLogger;
import com.dortefen.wchat.api.utils.NativeUtils;
import com.dortefen.wchat.api.utils.loader.RemoteLoader;

import java.lang.ref.WeakReference;
import java.util.List;

public class ClientInternal {
    /**
     * Starts empty and is replaced by the application's package name on each initSdk call.
     */
    private static String packageName = "";
    /**
     * Written by the static block and read by initSdk and loadRemoteLibrary; volatile so a value
     * set on one thread is visible on others.
     */
    public static volatile boolean libraryLoaded = false;
    /**
     * One shared result for the whole process: loadTimeResult[0] holds 1 or 0 for the static load,
     * initSdk sets initSucceed, and every initSdk call returns this same object.
     */
    public static final Client.InitResult initResult = new Client.InitResult();

    private Context context;
    /**
     * Handler on a dedicated thread; every posted event, and every callback it triggers, runs
     * there one at a time.
     */
    private ClientHandler handler;
    private MessageImp messageImp;
    private ContactsImp contactsImp;
    private RecentTalkImp recentTalkImp;
    private ImageToolsImp imageToolsImp;
    private MediaToolsImp mediaToolsImp;
    private GroupImp groupImp;
    private UniversalToolsImp universalToolsImp;

    /**
     * Read by the getters on any thread and set both by setLoggedIn and by login events on the
     * handler thread, hence volatile.
     */
    private volatile boolean loggedIn = false;

    /**
     * Holder idiom: the JVM builds the instance once, on the first getInstance call, without
     * explicit locking.
     */
    private static class InstanceHolder {
        private static final ClientInternal instance = new ClientInternal();
    }

    private ClientInternal() {
        // Priority 10 is Android's THREAD_PRIORITY_BACKGROUND; the thread must be started before
        // getLooper can return its looper.
        HandlerThread handlerThread = new HandlerThread("ClientInternalHandler", 10);
        handlerThread.start();
        handler = new ClientHandler(handlerThread.getLooper());
    }


    public static ClientInternal getInstance() {
        return InstanceHolder.instance;
    }

    static {
        // The libraries are loaded in this order. Catching Throwable covers UnsatisfiedLinkError,
        // so a failure at any step leaves libraryLoaded false and loadTimeResult[0] at 0 instead
        // of failing class initialization.
        try {
            System.loadLibrary("crypto.1.0.0");
            System.loadLibrary("ssl.1.0.0");
            System.loadLibrary("wchat");
            libraryLoaded = true;
            initResult.loadTimeResult[0] = 1;
        } catch (Throwable e) {
            Log.d("ClientInternal", e.toString());
            libraryLoaded = false;
            initResult.loadTimeResult[0] = 0;
        }
    }

    /**
     * Requires a non-null context, which is dereferenced before the try block. With the library
     * already loaded it calls init directly. Otherwise it tries a remote load first, and if that
     * leaves libraryLoaded false it returns without touching initSucceed.
     */
    public Client.InitResult initSdk(String userName, String accessCode, String appId, String companyType, boolean tdLog, Context context) {
        this.context = context;
        ClientInternal.packageName = context.getPackageName();
        try {
            if (libraryLoaded) {
                init(userName, accessCode, appId, companyType, tdLog);
                initResult.initSucceed = true;
            } else if (loadRemoteLibrary()) {
                init(userName, accessCode, appId, companyType, tdLog);
                initResult.initSucceed = true;
            }
        } catch (Throwable e) {
            // A throw from either init path is reported. If either loadTimeResult slot holds 1,
            // init is tried once more after Client.retryDelay milliseconds; a second failure is
            // reported and sets initSucceed to false.
            NativeUtils.reportError(e);
            try {
                if (initResult.loadTimeResult[0] == 1 || initResult.loadTimeResult[1] == 1) {
                    Thread.sleep(Client.retryDelay);
                    init(userName, accessCode, appId, companyType, tdLog);
                    initResult.initSucceed = true;
                }
            } catch (Throwable e1) {
                NativeUtils.reportError(e1, true);
                initResult.initSucceed = false;
            }
        }
        return initResult;
    }

    /**
     * Returns libraryLoaded as it stands when load returns, so the result is true only if
     * libraryLoaded has become true by then.
     */
    private boolean loadRemoteLibrary() {
        RemoteLoader.builder(new RemoteLoadErrorCallback(this)).build()
                .load(context, "wchat", String.valueOf(1709301617), new RemoteLoadCallback(this));
        return libraryLoaded;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    private boolean checkLoggedIn(String function) {
        return this.loggedIn;
    }

    /**
     * Creates the implementation on first use even before login, so ClientHandler can route its
     * events once it exists, but returns null until loggedIn is true; each getter below follows
     * the same pattern.
     */
    public MessageApi getMessage() {
        if (messageImp == null) {
            messageImp = new MessageImp(new WeakReference<>(this));
        }
        return checkLoggedIn("getMessage") ? messageImp : null;
    }

    public ContactApi getContacts() {
        if (contactsImp == null) {
            contactsImp = new ContactsImp(new WeakReference<>(this));
        }
        return checkLoggedIn("getContacts") ? contactsImp : null;
    }

    public TalkApi getRecentTalk() {
        if (recentTalkImp == null) {
            recentTalkImp = new RecentTalkImp(new WeakReference<>(this));
        }
        return checkLoggedIn("getRecentTalk") ? recentTalkImp : null;
    }

    public FileUploadApi getImageTools() {
        if (imageToolsImp == null) {
            imageToolsImp = new ImageToolsImp(new WeakReference<>(this));
        }
        return checkLoggedIn("getImageTools") ? imageToolsImp : null;
    }

    public FileTransferApi getMediaTools() {
        if (mediaToolsImp == null) {
            mediaToolsImp = new MediaToolsImp(new WeakReference<>(this));
        }
        return checkLoggedIn("getMediaTools") ? mediaToolsImp : null;
    }

    public GroupApi getGroup() {
        if (groupImp == null) {
            groupImp = new GroupImp(new WeakReference<>(this));
        }
        return checkLoggedIn("getGroup") ? groupImp : null;
    }

    public SearchVideoApi getUniversalTools() {
        if (universalToolsImp == null) {
            universalToolsImp = new UniversalToolsImp(new WeakReference<>(this));
        }
        return checkLoggedIn("getUniversalTools") ? universalToolsImp : null;
    }

    /**
     * Runs on the handler thread and forwards each message by its what range; an implementation
     * not yet created by its getter receives nothing, and its message is dropped.
     */
    private class ClientHandler extends Handler {
        ClientHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // For example, 24577 is not below 24576 but is below 28672, so it goes to
                // groupImp, while 1 goes to handleCallback.
                if (msg.what < 4096) {// 0 - 4095 client event
                    handleCallback(msg);
                } else if (msg.what < 8192) {// 4096 - 8191 message event
                    if (ClientInternal.this.messageImp != null)
                        ClientInternal.this.messageImp.handleMessage(msg);
                } else if (msg.what < 12288) {// 8192 - 12287 contacts event
                    if (ClientInternal.this.contactsImp != null)
                        ClientInternal.this.contactsImp.handleMessage(msg);
                } else if (msg.what < 16384) {// 12288 - 16383 recent event
                    if (ClientInternal.this.recentTalkImp != null)
                        ClientInternal.this.recentTalkImp.handleMessage(msg);
                } else if (msg.what < 20480) {//16384 - 20479 image tools event
                    if (ClientInternal.this.imageToolsImp != null)
                        ClientInternal.this.imageToolsImp.handleMessage(msg);
                } else if (msg.what < 24576) {//20480 - 24575 media tools event
                    if (ClientInternal.this.mediaToolsImp != null)
                        ClientInternal.this.mediaToolsImp.handleMessage(msg);
                } else if (msg.what < 28672) {//24576 - 28671 group event
                    if (ClientInternal.this.groupImp != null)
                        ClientInternal.this.groupImp.handleMessage(msg);
                } else {//28672 and above universal tools event
                    if (ClientInternal.this.universalToolsImp != null)
                        ClientInternal.this.universalToolsImp.handleMessage(msg);
                }
            } catch (Exception e) {
                // Catching here keeps an exception thrown by a callback, including a failed cast
                // or parse, from escaping the looper; it is logged and reported as a callback
                // error instead.
                WChatLogger.error("ClientInternal handleMessage " + msg.what + " error:" + e.toString());
                NativeUtils.reportError(NativeUtils.CALLBACK_ERROR, e, false);
            }
        }

    }

    @SuppressWarnings("unchecked")
    private void handleCallback(Message msg) {
        CallbackHolder holder = (CallbackHolder) msg.obj;
        Define.ErrorInfo errorInfo = (Define.ErrorInfo) holder.getErrorInfo();
        Object obj = holder.getObj();
        switch (msg.what) {
            // Codes 1 and 2 both mark the client logged in before the login callback runs, so the
            // getters return their implementations from then on.
            case 1:
                loggedIn = true;
                ((Client.LoginCallback) holder.getCallback()).onLoginCallback(errorInfo);
                break;
            case 2:
                loggedIn = true;
                ((Client.LoginCallback) holder.getCallback()).onLoginCallback(errorInfo);
                break;
            case 4:
                ((Client.ConnectListener) holder.getCallback()).done(errorInfo, (Define.ConnectionStatus) obj);
                break;
            case 5:
                ((Client.ToastListener) holder.getCallback()).popToast((String) obj);
                break;
            case 6:
                ((Client.LogviewListener) holder.getCallback()).popLogview((String) obj);
                break;
            case 17:
                ((Client.RegContactsChangeCb) holder.getCallback()).done();
                break;
            case 18:
                ((Client.RegReceiveMsgCb) holder.getCallback()).done((Define.Msg) obj);
                break;
            case 19:
                ((Client.RegTalkChangeCb) holder.getCallback()).done();
                break;
            case 23:
                ((Client.RegReceiveCommandCb) holder.getCallback()).done((String) obj);
                break;
            case 25:
                ((Define.ContactsCb) holder.getCallback()).done((List) obj);
                break;
            // arg2 is turned into a boolean: 1 gives true, any other value false.
            case 32:
                ((Client.RegCheckCertCb) holder.getCallback()).done(msg.arg2 == 1);
                break;
        }
    }

    /**
     * Finds the owning client from clientObj, which may be the client itself or a MessageImp,
     * ContactsImp or RecentTalkImp reached through its weak reference. It then queues the event on
     * that client's handler, with what, arg1 and arg2 kept in the Message.
     */
    private static void postEventFromNative(Object clientObj, int what, int arg1, int arg2, Object errorInfo, Object obj, Object java_callback) {
        ClientInternal clientInternal = null;
        if (clientObj instanceof ClientInternal) {
            clientInternal = (ClientInternal) clientObj;
        } else if (clientObj instanceof MessageImp) {
            clientInternal = ((MessageImp) clientObj).getReference().get();
        } else if (clientObj instanceof ContactsImp) {
            clientInternal = ((ContactsImp) clientObj).getReference().get();
        } else if (clientObj instanceof RecentTalkImp) {
            clientInternal = ((RecentTalkImp) clientObj).getReference().get();
        }
        // Any other clientObj type, a cleared weak reference or a missing handler drops the event
        // silently.
        if (clientInternal == null || clientInternal.handler == null) {
            return;
        }
        CallbackHolder holder = new CallbackHolder();
        holder.setErrorInfo(errorInfo);
        holder.setObj(obj);
        // A null callback is only logged and is still queued; invoking it later throws
        // NullPointerException, which ClientHandler catches and reports.
        if (java_callback == null) {
            Log.d("ClientInternal","java_callback is null");
        }
        holder.setCallback(java_callback);
        Message msg = clientInternal.handler.obtainMessage(what, arg1, arg2, holder);
        clientInternal.handler.sendMessage(msg);
    }
	private native void init(String accessCode, String companyType, String accessKey, String appName, boolean enableLog);

    public native void SetDeviceExtraInfo(String key, String value);
    
    /* APP Status */
    public native void setAppStatus(Object status);
    
    /* Network Status */
    public native void setNetworkStatus(Object status);
    
    /* Http Extend Flag*/
    public native void setHttpExtendFlag(long flag);
    
    /* Server Level */
    public native void setServerLevel(Object level);
    
    /* set Proxy */
    public native void setProxy(Object info);
    
    /* Clear Proxy */
    public native void clearProxy();
    
    /* Login */
    public native void loginAsync(String userId, String token, String tag, String push_id, int security_flag, Object callback);
    
    /* reg cb */
    public native void regContactsChangeCallback(Object callback);
    
    public native void regRecvMsgCallback(Object callback);
    
    public native void regTalkChangeCallback(Object callback);
    
    public native void regRecvCommandCallback(Object callback);
    
    public native void regConnectCb(Object callback);
    
    public native void regRegistedUserInfoChangedCb(Object callback);
    
    public native void regLogviewCb(Object callback);

    public native void regToastCb(Object callback);

    public native void cleanup();
    
    public native void regCheckCertCb(Object java_callback);
    
    public native int getSDKVersion();

}
