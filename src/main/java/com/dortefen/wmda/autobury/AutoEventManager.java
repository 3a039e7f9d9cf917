/*
 * Turns a view click into an auto-tracked element event in two stages. handleViewClick runs on the
 * caller's thread. It drops the click when collection is not complete, when the same view hash
 * repeats within 100 ms, or when the view carries a tag under key 58585804. Otherwise it captures
 * view info with the current page hash and posts it to EventManager as message 10. The event
 * thread then calls reportViewEvent, which resolves the page id, builds the element path and
 * passes the element to WMDAManager.
 */
package com.dortefen.wmda.autobury;

import android.text.TextUtils;
import android.view.View;

import com.dortefen.wmda.autobury.bean.PathBean;
import com.dortefen.wmda.autobury.bean.ViewBean;
import com.dortefen.wmda.autobury.bean.ViewListBean;
import com.dortefen.wmda.config.ConfigManager;
import com.dortefen.wmda.config.WMDAManager;
import com.dortefen.wmda.data.EventProto;
import com.dortefen.wmda.strategy.StrategyManager;
import com.dortefen.wmda.util.WmdaLogUtil;

import java.util.List;

public class AutoEventManager {

    private static AutoEventManager instance = null;

    /**
     * Hash and time of the last click seen, updated on every call to isDuplicateClick, duplicates
     * included.
     */
    private int lastClickViewHash = -1;
    private long lastClickTime = 0;

    public static AutoEventManager getInstance() {
        if (instance == null) {
            synchronized (AutoEventManager.class) {
                if (instance == null) {
                    instance = new AutoEventManager();
                }
            }
        }
        return instance;
    }

    protected void handleViewClick(View view) {
        try {
            if (view != null) {
                if (!StrategyManager.getInstance().isComplete()) {
                    WmdaLogUtil.debug("AutoEventManager", "采集开关关闭，此次不做处理");
                    return;
                }
                // The dedup check runs before the tag check, so clicks on tagged views still
                // update the stored hash and time.
                if (isDuplicateClick(view.hashCode())) {
                    WmdaLogUtil.debug("AutoEventManager", "同一点击事件，此次不做处理");
                    return;
                }
                // 带有该 tag 的 view 不做采集
                if (view.getTag(58585804) == null) {
                    // The page hash is read at click time, so the click stays tied to the page
                    // shown when it happened, even if the page changes before the event thread
                    // runs.
                    int hashCode = PageManager.getInstance().getCurrentPageHashCode();
                    List<ViewBean> viewList = ViewPathBuilder.buildViewInfoList(view);
                    EventManager.getInstance().sendMessage(10, new ViewListBean(hashCode, viewList));
                }
            }
        } catch (Exception e) {
            WmdaLogUtil.error("AutoEventManager", "onEvent error: ", e);
        }
    }

    protected void reportViewEvent(ViewListBean viewListBean) {
        if (viewListBean == null) {
            return;
        }

        try {
            if (viewListBean != null) {
                // The event is dropped when no page id is found for the bean's type value, or when
                // the built path is null or empty.
                String pageId = ConfigManager.getInstance().getPageId(viewListBean.getType());
                if (!TextUtils.isEmpty(pageId)) {
                    PathBean pathBean = ViewPathBuilder.buildViewPath(viewListBean.getViews());
                    if (pathBean != null) {
                        String path = pathBean.getPath();
                        if (!TextUtils.isEmpty(path)) {
                            EventProto.Elemet elemet = new EventProto.Elemet();
                            elemet.pageId = pageId;
                            elemet.elemPath = path;
                            // The index is sent as text, e.g. index 3 becomes "3"; the element
                            // value is set only for non-null text.
                            elemet.elemIndex = String.valueOf(pathBean.getIndex());
                            if (pathBean.getText() != null) {
                                elemet.elemValue = pathBean.getText();
                            }
                            WMDAManager.getInstance().trackAutoEvent(pathBean.getEventId(), pathBean.getCateId(), elemet, 1);
                        }
                    }
                }
            }
        } catch (Exception e) {
            WmdaLogUtil.error("AutoEventManager", "构造view path error: ", e);
        }
    }

    /**
     * Example: clicks on one view at 1000, 1050 and 1110 ms. 1050 is 50 ms after 1000 and is a
     * duplicate; 1110 is 60 ms after 1050 and is also a duplicate, because the stored time moves
     * on with each call. A gap of exactly 100 ms, or a negative gap from a clock that went back,
     * is not a duplicate.
     */
    private boolean isDuplicateClick(int viewHash) {
        boolean duplastClick = false;
        long currentTimeMillis = WmdaLogUtil.currentTimeMillis();
        if (viewHash == lastClickViewHash) {
            if ((currentTimeMillis - lastClickTime) >= 0 && (currentTimeMillis - lastClickTime) < 100) {
                duplastClick = true;
            }
        }
        lastClickViewHash = viewHash;
        lastClickTime = currentTimeMillis;
        return duplastClick;
    }

}
