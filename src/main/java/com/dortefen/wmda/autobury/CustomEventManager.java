/*
 * Converts a custom event request into an EventProto.Custom and hands it to WMDAManager. It runs
 * on the EventManager thread as message 16. It takes the event id, category id and attribute map
 * from the ParamBean, stamps the current page's id and copies the map into attribute pairs.
 */
package com.dortefen.wmda.autobury;

import android.text.TextUtils;

import com.dortefen.wmda.autobury.bean.ParamBean;
import com.dortefen.wmda.config.ConfigManager;
import com.dortefen.wmda.config.WMDAManager;
import com.dortefen.wmda.data.BaseProto;
import com.dortefen.wmda.data.EventProto;
import com.dortefen.wmda.util.WmdaLogUtil;

import java.util.Map;

public class CustomEventManager {

    private static CustomEventManager instance = null;

    public static CustomEventManager getInstance() {
        if (instance == null) {
            synchronized (CustomEventManager.class) {
                if (instance == null) {
                    instance = new CustomEventManager();
                }
            }
        }
        return instance;
    }

    protected void handleCustomEvent(ParamBean paramBean) {
        try {
            if (paramBean != null) {
                String eventId = paramBean.getFirst();
                // An empty event id drops the whole event silently.
                if (TextUtils.isEmpty(eventId)) {
                    return;
                }
                String cateId = paramBean.getSecond();
                Map<String, String> attributes = paramBean.getParams();
                EventProto.Custom customEvent = new EventProto.Custom();
                int currentPageHashCode = PageManager.getInstance().getCurrentPageHashCode();
                String pageId = ConfigManager.getInstance().getPageId(currentPageHashCode);
                if (!TextUtils.isEmpty(pageId)) {
                    customEvent.pageId = pageId;
                } else {
                    customEvent.pageId = WmdaLogUtil.getDefaultPageId();
                }
                BaseProto.Attribute kv[] = null;
                if (attributes != null) {
                    // The array is sized to the whole map, but entries with empty keys are skipped
                    // without advancing i, so {a=1, ""=x} gives a first slot a/1 and a null second
                    // slot. A null value leaves value unset on that attribute, and a null map
                    // leaves kv null.
                    kv = new BaseProto.Attribute[attributes.size()];
                    int i = 0;
                    for (Map.Entry<String, String> entry : attributes.entrySet()) {
                        if (TextUtils.isEmpty(entry.getKey())) {
                            continue;
                        }
                        kv[i] = new BaseProto.Attribute();
                        kv[i].key = entry.getKey();
                        if (entry.getValue() != null) {
                            kv[i].value = entry.getValue();
                        }
                        i++;
                    }
                }
                customEvent.kv = kv;
                WMDAManager.getInstance().trackCustomEvent(eventId, cateId, customEvent);
            }
        } catch (Exception e) {
            WmdaLogUtil.error("CustomEventManager", "处理自定义事件出错", e);
        }
    }

}
