/*
 * Supplies EventBus with a prebuilt table of subscriber methods, so registering a listed class can
 * look its handlers up instead of scanning the class by reflection. A static initializer fills one
 * map, keyed by subscriber class, with a SimpleSubscriberInfo per class naming each handler
 * method, its event type and the thread mode it is delivered on. getSubscriberInfo then answers
 * EventBus's per-class queries from that map. The map is written only during class initialization
 * and only read afterwards.
 */
package com.dortefen.wchat;

import air.com.wuba.bangbang.base.BaseActivity;
import air.com.wuba.bangbang.base.BaseFragment;
import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.frame.eventbus.StringPair;
import air.com.wuba.bangbang.main.common.main.view.MainInterfaceActivity;
import air.com.wuba.bangbang.main.common.module.wchat.common.WChatNotifier;
import air.com.wuba.bangbang.main.common.module.wchat.view.WChatActivity;
import air.com.wuba.bangbang.main.common.module.wchat.view.WchatFragment;
import air.com.wuba.bangbang.main.ganji.my.fragment.GJMyFragment;
import air.com.wuba.bangbang.main.wuba.manage.fragment.ManageFragment;
import air.com.wuba.bangbang.main.wuba.my.bean.DataGridBean;
import air.com.wuba.bangbang.main.wuba.my.view.activity.DataCenterActivity;
import air.com.wuba.bangbang.main.wuba.my.view.fragment.MyFragment;
import air.com.wuba.bangbang.main.wuba.promoted.view.PromotedFragment;

import com.android.gmacs.event.RecentTalksEvent;
import com.android.gmacs.event.UnreadTotalEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Each entry must match a real method by name and by its single parameter type, because
 * SimpleSubscriberInfo resolves the method reflectively from those two values. Renaming a handler
 * or changing its event type without updating its entry here makes that lookup fail when the class
 * registers.
 */
public class WChatEventBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // A plain HashMap is enough here because every put happens inside this static block,
        // before any thread can call getSubscriberInfo.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true argument tells EventBus to keep checking superclasses, so a registered subclass
        // still reaches this handleEvent entry when EventBus walks up to BaseFragment.
        putIndex(new SimpleSubscriberInfo(BaseFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEvent", StringPair.class, ThreadMode.MAIN),
        }));

        // onMessageEvent is the one BACKGROUND entry in the table: a Map event posted from the
        // main thread is handed to EventBus's background thread, while every other handler listed
        // here runs on the main thread.
        putIndex(new SimpleSubscriberInfo(MainInterfaceActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", Map.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("cancleNotification", StringPair.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("finishSelf", StringPair.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("login", StringPair.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUnreadTotalCountEvent", UnreadTotalEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(WchatFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onTalkListChanged", RecentTalksEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleEvent", StringPair.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(WChatActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updataQuickMsg", StringPair.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(MyFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEvent", StringPair.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(PromotedFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEvent", StringPair.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ManageFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEvent", StringPair.class, ThreadMode.MAIN),
        }));

        // Written fully qualified because the imported ManageFragment is a different class with
        // the same simple name, and each of the two gets its own key.
        putIndex(new SimpleSubscriberInfo(air.com.wuba.bangbang.main.ganji.manage.fragment.ManageFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEvent", StringPair.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(App.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("unreadTotal", UnreadTotalEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(WChatNotifier.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("unreadCount", UnreadTotalEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(GJMyFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEvent", StringPair.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(BaseActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEvent", StringPair.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(DataCenterActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGridChanged", DataGridBean.LabelInfoListBean.class, ThreadMode.MAIN),
        }));

    }

    /**
     * HashMap.put replaces any earlier entry for the same class, so a class listed twice would
     * keep only its last listing.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Returns the entry for exactly this class, or null for any class not listed; in that case
        // EventBus finds that class's methods by reflection instead.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        }
        else {
            return null;
        }
    }
}
