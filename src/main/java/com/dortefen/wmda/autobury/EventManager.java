/*
 * Moves SDK work onto one background HandlerThread. Callers on any thread queue an integer code
 * with a payload through sendMessage, sendMessageDelayed or postMessage. EventHandler runs each
 * message in queue order on that thread and dispatches by code to PageManager, AutoEventManager,
 * ConfigManager or CustomEventManager. Work dispatched this way runs one message at a time. The
 * thread is created once, when getInstance first builds the singleton.
 */
package com.dortefen.wmda.autobury;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.dortefen.wmda.autobury.bean.IndexedKeyValue;
import com.dortefen.wmda.autobury.bean.ParamBean;
import com.dortefen.wmda.autobury.bean.TextBean;
import com.dortefen.wmda.autobury.bean.ValueBean;
import com.dortefen.wmda.autobury.bean.ViewListBean;
import com.dortefen.wmda.config.ConfigManager;
import com.dortefen.wmda.util.WmdaLogUtil;

public class EventManager {

    private static EventManager instance = null;

    /**
     * Stays null if the thread fails to start in the constructor; each send then throws inside its
     * try and only logs the error, so that event is lost.
     */
    private EventHandler handler;

    public static EventManager getInstance() {
        if (instance == null) {
            synchronized (EventManager.class) {
                if (instance == null) {
                    instance = new EventManager();
                }
            }
        }
        return instance;
    }

    private EventManager() {
        try {
            // getLooper blocks until the new thread has prepared its looper, so the handler is
            // bound before the constructor returns.
            HandlerThread thread = new HandlerThread("Wmda.EventManagerThread", Thread.MAX_PRIORITY);
            thread.start();
            handler = new EventHandler(thread.getLooper());
        } catch (Exception e) {
            WmdaLogUtil.error("EventManager", "EventManager构造函数error: ", e);
        }
    }

    public void sendMessage(int what, Object obj) {
        sendMessageDelayed(what, obj, 0);
    }

    /**
     * A delay of zero or less queues the message at once; a positive delay is in milliseconds,
     * e.g. 500 runs it about half a second later.
     */
    protected void sendMessageDelayed(int what, Object obj, long delay) {
        try {
            Message msg = Message.obtain();
            msg.what = what;
            msg.obj = obj;
            if (delay <= 0) {
                handler.sendMessage(msg);
            } else {
                handler.sendMessageDelayed(msg, delay);
            }
        } catch (Exception e) {
            WmdaLogUtil.error("EventManager", "sendHandleMessageDelayed error: ", e);
        }
    }

    /**
     * Same effect as sendMessage with no delay.
     */
    public void postMessage(int what, Object obj) {
        try {
            Message msg = Message.obtain();
            msg.what = what;
            msg.obj = obj;
            handler.sendMessage(msg);
        } catch (Exception e) {
            WmdaLogUtil.error("EventManager", "sendHandleMessage error: ", e);
        }
    }

    public class EventHandler extends Handler {

        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Messages with a null payload are dropped before dispatch, so every case can cast
                // obj without a null check.
                if (msg.obj == null) {
                    return;
                }
                // Codes 1, 2, 5 and 6 mean fragment resumed with a ValueBean, and 3 and 4 mean
                // fragment paused with an Integer. Codes 8 and 9 are activity resume and pause, 10
                // is a view click, 11 to 15 are page config updates and 16 is a custom event. Code
                // 7 and any other code are ignored. A payload of the wrong type throws
                // ClassCastException, which is caught and logged.
                switch (msg.what) {
                    // Fragment 相关
                    case 1:
                        PageManager.getInstance().handleOnFragmentResumed((ValueBean) msg.obj);
                        break;
                    case 2:
                        PageManager.getInstance().handleOnFragmentResumed((ValueBean) msg.obj);
                        break;
                    case 3:
                        PageManager.getInstance().handleOnFragmentPaused((Integer) msg.obj);
                        break;
                    case 4:
                        PageManager.getInstance().handleOnFragmentPaused((Integer) msg.obj);
                        break;
                    case 5:
                        PageManager.getInstance().handleOnFragmentResumed((ValueBean) msg.obj);
                        break;
                    case 6:
                        PageManager.getInstance().handleOnFragmentResumed((ValueBean) msg.obj);
                        break;

                    // Activity相关
                    case 8:
                        PageManager.getInstance().handleOnActivityResumed((ValueBean) msg.obj);
                        break;
                    case 9:
                        PageManager.getInstance().handleOnActivityPaused((ValueBean) msg.obj);
                        break;

                    // view点击事件
                    case 10:
                        AutoEventManager.getInstance().reportViewEvent((ViewListBean) msg.obj);
                        break;

                    // 配置相关
                    case 11:
                        ConfigManager.getInstance().setPageCateId((TextBean) msg.obj);
                        break;
                    case 12:
                        ConfigManager.getInstance().setPageAttribute((IndexedKeyValue) msg.obj);
                        break;
                    case 13:
                        ConfigManager.getInstance().setCustomPageType((TextBean) msg.obj);
                        break;
                    case 14:
                        ConfigManager.getInstance().setCustomPageId((TextBean) msg.obj);
                        break;
                    case 15:
                        ConfigManager.getInstance().removePageConfig((Integer) msg.obj);
                        break;

                    // 自定义事件
                    case 16:
                        CustomEventManager.getInstance().handleCustomEvent((ParamBean) msg.obj);
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                WmdaLogUtil.error("PageHandler", "事件处理 error：", e);
            } catch (NoClassDefFoundError e) {
                WmdaLogUtil.error("PageHandler", "事件处理NoClassDefFoundError: ", e);
            }
        }
    }

}
