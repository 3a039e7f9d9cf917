/*
 * Holds one shared set of tracking settings: app credentials, a location record, and maps keyed by
 * an integer page type that store page ids, custom page ids and types, category ids and indexed
 * page attributes. The report methods store nothing themselves; they post the source object's
 * hashCode plus a value to EventManager. The public setters take the same TextBean and
 * IndexedKeyValue shapes and write them into the maps, and the getters later read them back by
 * type. A separate map records, per source hashCode, the hashCodes of fragments registered for
 * tracking, which isInTrackFragment checks.
 */
package com.dortefen.wmda.config;

import android.text.TextUtils;

import com.dortefen.wmda.autobury.EventManager;
import com.dortefen.wmda.autobury.bean.IndexedKeyValue;
import com.dortefen.wmda.autobury.bean.TextBean;
import com.dortefen.wmda.data.BaseProto;
import com.dortefen.wmda.data.EventProto;
import com.dortefen.wmda.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ConfigManager {

    /**
     * Created lazily by getInstance, so every caller shares the same maps and location.
     */
    private static ConfigManager instance;
    /**
     * These three stay null until setAppInfo runs, and the getters at the end of the class return
     * them unchanged.
     */
    private String appId;
    private String appKey;
    private String extraDevId;

    // <Type:pageId>
    private Map<Integer, String> customPageIds = new HashMap<>();
    // <Type:pageType>
    private Map<Integer, String> customPageTypes = new HashMap<>();
    // <Type:<pageIndex:Attribute>>
    private Map<Integer, Map<Integer, BaseProto.Attribute>> pageAttributes = new HashMap<>();
    // 保存页面分类ID
    private Map<Integer, String> pageCateIds = new HashMap<>();
    // <Type:pageId>
    private Map<Integer, String> pageIds = new HashMap<>();
    // 手动开启埋点的fragment初始化时保存页面id值 hashcode ,fragment hashcode
    private Map<Integer, List> trackFragments = new HashMap<>();
    // 地理位置属性
    private EventProto.Location location = new EventProto.Location();


    public static ConfigManager getInstance() {
        // The first check skips the lock once the instance exists; the second check inside the
        // lock stops two racing threads from each creating an instance.
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }

        }
        return instance;
    }

    protected void setAppInfo(String appId, String appKey, String extraDevId) {
        // All three are overwritten together, and null arguments are stored as given.
        this.appId = appId;
        this.appKey = appKey;
        this.extraDevId = extraDevId;
    }


    protected void setLocation(String lat, String lng) {
        // A null lat or lng is stored as an empty string, so after this call neither coordinate
        // field is null.
        if (location != null) {
            if (lat != null) {
                location.lat = lat;
            } else {
                location.lat = "";
            }

            if (lng != null) {
                location.lng = lng;
            } else {
                location.lng = "";
            }

        }

    }

    protected void setArea(String area) {
        if (location != null) {
            // Same null-to-empty rule as setLocation, applied to the area alone.
            if (area != null) {
                location.area = area;
            } else {
                location.area = "";
            }

        }
    }

    protected void setGPSArea(String gpsArea) {
        if (location != null) {
            // Same null-to-empty rule, for the GPS area.
            if (gpsArea != null) {
                location.gpsArea = gpsArea;
            } else {
                location.gpsArea = "";
            }

        }
    }

    public EventProto.Location getLocation() {
        // Returns the live shared object, so the setters above change what earlier callers already
        // hold.
        return location;
    }


    /**
     * 设置页面常量参数
     */
    public void addPageId(int type, String constPageId) {
        LogUtil.d("ConfigManager", "addPageID: " + type + " ,pageID: " + constPageId);

        // Null or empty ids are ignored rather than stored, so removePageId is the only way to
        // clear a type.
        if (!TextUtils.isEmpty(constPageId)) {
            if (pageIds == null) {
                pageIds = new HashMap<>();
            }
            try {
                // A later call for the same type replaces the earlier id.
                pageIds.put(type, constPageId);

            } catch (Exception e) {
                LogUtil.e("ConfigManager", "addPageID error: ", e);
            }

        }
    }

    /**
     * 清理PageIds数据
     */
    public void removePageId(int type) {
        if (pageIds != null) {
            try {
                if (pageIds.containsKey(type)) {
                    pageIds.remove(type);
                }
            } catch (Exception e) {
                LogUtil.e("ConfigManager", "removePageID error: ", e);
            }

        }
    }

    /**
     * 获取页面const参数id
     */
    public String getPageId(int type) {
        // A type of -1 is treated as no page and gives null; an unknown type also gives null.
        if (type != -1) {
            if (pageIds != null) {
                try {
                    if (pageIds.containsKey(type)) {
                        return pageIds.get(type);
                    }
                } catch (Exception e) {
                    LogUtil.e("ConfigManager", "getPageID error: ", e);
                }

            }


        }
        return null;
    }

    /**
     * 设置页面类型
     */
    protected void reportPageCateId(int type, Object source, String pageCateId) {
        // Null and empty category ids are both sent as an empty string.
        if (TextUtils.isEmpty(pageCateId)) {
            pageCateId = "";
        }
        if (source != null) {
            try {
                // Pages are identified only by source.hashCode(), so two objects with equal hash
                // codes are reported as the same page.
                EventManager.getInstance().postMessage(type, new TextBean(source.hashCode(), pageCateId));
            } catch (Exception e) {
                LogUtil.e("ConfigManager", "setPageCateID error: ", e);
            }

        }
    }

    /**
     * 设置自定义页面id
     */
    public void setCustomPageId(TextBean textBean) {
        if (textBean != null) {
            if (customPageIds == null) {
                customPageIds = new WeakHashMap<>();

            }
            try {
                Integer type = textBean.getType();
                // Empty text deletes an existing entry for the type. If no entry exists, the empty
                // text is stored; for example, type 3 with "" becomes 3 -> "".
                if (TextUtils.isEmpty(textBean.getText()) && customPageIds.size() > 0
                        && customPageIds.containsKey(type)) {
                    customPageIds.remove(type);
                } else {
                    customPageIds.put(type, textBean.getText());
                }

            } catch (Exception e) {
                LogUtil.e("ConfigManager", "setCustomPageID error: ", e);
            }


        }
    }

    /**
     * 自定义页面类型
     */
    public void setCustomPageType(TextBean textBean) {
        if (textBean != null) {
            if (customPageTypes == null) {
                customPageTypes = new WeakHashMap<>();

            }
            try {
                Integer type = textBean.getType();
                // Same remove-or-store rule as setCustomPageId, applied to page types.
                if (TextUtils.isEmpty(textBean.getText()) && customPageTypes.size() > 0
                        && customPageTypes.containsKey(type)) {
                    customPageTypes.remove(type);
                } else {
                    customPageTypes.put(type, textBean.getText());

                }

            } catch (Exception e) {
                LogUtil.e("ConfigManager", "setCustomPageType error: ", e);
            }


        }
    }


    /**
     * 设置页面参数
     */
    protected void reportPageExtra(Object source, int index, String key, String value) {
        // A null source or empty key drops the call, while an empty or null value is sent as "".
        if (source != null && !TextUtils.isEmpty(key)) {
            try {
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }

                // The attribute goes out as message 12, carrying the source hashCode, slot index,
                // key and value.
                EventManager.getInstance().postMessage(12, new IndexedKeyValue(source.hashCode(), index, key, value));
            } catch (Exception e) {
                LogUtil.e("ConfigManager", "setPageCateID error: ", e);
            }

        }
    }

    public void setPageAttribute(IndexedKeyValue indexedKeyValue) {
        if (indexedKeyValue != null && !TextUtils.isEmpty(indexedKeyValue.getKey())) {

            try {
                Integer type = indexedKeyValue.getType();
                // Attributes are kept only for types that already have a custom page id, so
                // setCustomPageId must run first for that type; otherwise the attribute is
                // silently dropped.
                if (customPageIds != null && customPageIds.size() != 0
                        && customPageIds.containsKey(type)) {
                    if (pageAttributes == null) {
                        pageAttributes = new WeakHashMap<>();

                    }

                    Map<Integer, BaseProto.Attribute> attributeMap = null;
                    if (pageAttributes.size() > 0 && pageAttributes.containsKey(type)) {
                        attributeMap = pageAttributes.get(type);
                    }
                    if (attributeMap == null) {
                        attributeMap = new HashMap<>();
                    }
                    // Writing the same index twice keeps only the last one. For example, index 2
                    // with a=x and then index 2 with b=y leaves b=y in slot 2.
                    attributeMap.put(indexedKeyValue.getIndex(),
                            createAttribute(indexedKeyValue.getKey(), indexedKeyValue.getValue()));
                    pageAttributes.put(type, attributeMap);

                }
            } catch (Exception e) {
                LogUtil.e("ConfigManager", "setPageExtra error: ", e);
            }

        }
    }

    /**
     * 设置页面分类ID
     */
    public void setPageCateId(TextBean textBean) {
        if (textBean != null) {
            if (pageCateIds == null) {
                pageCateIds = new WeakHashMap<>();

            }
            try {
                Integer type = textBean.getType();
                // Same remove-or-store rule as the other TextBean setters, applied to category
                // ids.
                if (TextUtils.isEmpty(textBean.getText()) && pageCateIds.size() > 0
                        && pageCateIds.containsKey(type)) {
                    pageCateIds.remove(type);
                } else {
                    pageCateIds.put(type, textBean.getText());
                }
            } catch (Exception e) {
                LogUtil.e("ConfigManager", "setPageCateID  error: ", e);
            }

        }

    }


    /**
     * 清理页面数据
     */
    public void reportPageRemoved(Object source) {
        if (source != null) {
            try {
                // Message 15 carries only the source hashCode; the per-type data is cleared
                // separately through removePageConfig.
                EventManager.getInstance().postMessage(15, source.hashCode());
            } catch (Exception e) {
                LogUtil.e("ConfigManager", "setPageCateID error: ", e);
            }

        }
    }

    /**
     * Clears the custom id, custom type, category id and attributes for one type, but leaves
     * pageIds and trackFragments untouched.
     */
    public void removePageConfig(Integer type) {
        if (type != null) {
            try {
                if (customPageIds != null && customPageIds.containsKey(type)) {
                    customPageIds.remove(type);
                }

                if (customPageTypes != null && customPageTypes.containsKey(type)) {
                    customPageTypes.remove(type);
                }

                if (pageCateIds != null && pageCateIds.containsKey(type)) {
                    pageCateIds.remove(type);
                }

                if (pageAttributes != null && pageAttributes.containsKey(type)) {
                    pageAttributes.remove(type);
                }

            } catch (Exception e) {
                LogUtil.e("ConfigManager", "removeTrackFragment error: ", e);
            }

        }
    }

    protected void addTrackFragment(Object source, Object fragment) {
        if (source != null && fragment != null) {
            try {
                if (trackFragments == null) {
                    trackFragments = new HashMap<>();
                }
                // Both sides are stored as hash codes, so the map holds no reference to the source
                // or the fragment objects.
                Integer key = source.hashCode();
                int valueHashCode = fragment.hashCode();

                List fragmentList = null;
                if (trackFragments.containsKey(key)) {
                    fragmentList = trackFragments.get(key);
                }

                if (fragmentList == null) {
                    fragmentList = new ArrayList(1);
                    fragmentList.add(valueHashCode);
                    trackFragments.put(key, fragmentList);
                } else {
                    // Registering the same fragment again for a source adds nothing, so each list
                    // holds distinct hash codes.
                    if (!fragmentList.contains(valueHashCode)) {
                        fragmentList.add(valueHashCode);
                    }
                }


            } catch (Exception e) {
                LogUtil.e("ConfigManager", "setTrackFragment error: ", e);
            }

        }
    }

    /**
     * 判断当前fragment 是否在trackFragments里
     */
    public boolean isInTrackFragment(Object source, Object fragment) {
        // Returns false when either argument is null, the map is null, or the pair was never
        // registered through addTrackFragment.
        if (source != null && fragment != null && trackFragments != null) {
            try {
                Integer key = source.hashCode();
                List fragmentList = trackFragments.get(key);
                if (fragmentList != null) {
                    if (fragmentList.contains(fragment.hashCode())) {
                        return true;
                    }
                }

            } catch (Exception e) {
                LogUtil.e("ConfigManager", "isInTrackFragment error: ", e);
            }

        }
        return false;
    }


    public void removeTrackFragment(Object source) {
        if (source != null) {
            try {
                // Drops every fragment registered under this source in one step.
                Integer key = source.hashCode();
                if (trackFragments != null && trackFragments.containsKey(key)) {
                    trackFragments.remove(key);
                }

            } catch (Exception e) {
                LogUtil.e("ConfigManager", "removeTrackFragment error: ", e);
            }

        }
    }


    /**
     * 获取自定义页面参数pageId
     */
    public String getCustomPageId(int type) {

        // Returns null when nothing is stored, the type is missing, or the stored text was null.
        if (customPageIds == null || customPageIds.size() == 0) {
            return null;
        }
        try {
            if (customPageIds.containsKey(type)) {
                return customPageIds.get(type);
            }

        } catch (Exception e) {
            LogUtil.e("ConfigManager", "getCustomPageID error:", e);
        }

        return null;
    }

    /**
     * 获取自定义页面类型
     */
    public String getCustomPageType(int type) {

        if (customPageTypes == null || customPageTypes.size() == 0) {
            return null;
        }
        try {
            if (customPageTypes.containsKey(type)) {
                return customPageTypes.get(type);
            }

        } catch (Exception e) {
            LogUtil.e("ConfigManager", "getCustomPageType error:", e);
        }

        return null;
    }


    /**
     * @return 页面参数
     */
    public BaseProto.Attribute[] getPageProperties(int type) {
        // The result always has 9 slots, each prefilled with an empty Attribute, so slots that
        // were never set are empty objects rather than null.
        BaseProto.Attribute[] attributes = initAttributeArray(9);

        try {
            if (pageAttributes != null && pageAttributes.size() != 0) {
                if (pageAttributes.containsKey(type)) {
                    Map<Integer, BaseProto.Attribute> attrs = pageAttributes.get(type);

                    if (attrs != null && attrs.size() > 0) {
                        for (Integer index : attrs.keySet()) {
                            // Indexes outside 0..8 are skipped. For example, stored indexes {0, 4,
                            // 12} fill slots 0 and 4, and 12 is dropped.
                            if (index != null && index >= 0
                                    && index < 9 && attrs.get(index) != null) {
                                attributes[index] = attrs.get(index);
                            }
                        }
                    }

                }

            }

        } catch (Exception e) {
            LogUtil.e("ConfigManager", "getPageProperties error:", e);
        }


        return attributes;
    }


    /**
     * 获取页面类型
     */
    protected String getPageCateId(int type) {
        // Follows the same null-for-missing rule as getCustomPageId, reading category ids stored
        // by setPageCateId.
        if (pageCateIds == null || pageCateIds.size() == 0) {
            return null;
        }
        try {
            if (pageCateIds.containsKey(type)) {
                return pageCateIds.get(type);
            }

        } catch (Exception e) {
            LogUtil.e("ConfigManager", "getPageCateID  error: ", e);
        }
        return null;
    }


    /**
     * 创建页面参数
     */
    public BaseProto.Attribute createAttribute(String key, String value) {
        // Key and value are stored exactly as given, with no null check, so a null value from
        // IndexedKeyValue stays null here.
        BaseProto.Attribute attribute = new BaseProto.Attribute();
        attribute.key = key;
        attribute.value = value;
        return attribute;
    }


    /**
     * 初始化属性数组，默认长度
     */
    protected BaseProto.Attribute[] initAttributeArray(int count) {
        // A negative count falls back to 9, while a count of 0 yields an empty array.
        if (count < 0) {
            count = 9;
        }
        BaseProto.Attribute[] result = new BaseProto.Attribute[count];

        try {
            for (int i = 0; i < count; i++) {
                result[i] = new BaseProto.Attribute();
            }

        } catch (Exception e) {
            LogUtil.e("ConfigManager", "initAttributeArray error: ", e);
        }

        return result;
    }

    /**
     * Returns null until setAppInfo has run.
     */
    public String getAppID() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getExtraDevID() {
        return extraDevId;
    }
}
