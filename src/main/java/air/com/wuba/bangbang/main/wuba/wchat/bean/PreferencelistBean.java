/*
 * Holds one visitor preference as two strings, an item and its value; VisitorCardInfo carries a
 * list of these beans.
 */
package air.com.wuba.bangbang.main.wuba.wchat.bean;

import air.com.wuba.bangbang.base.IBaseBean;

/**
 * 偏好数据的bean
 */
public class PreferencelistBean extends IBaseBean {

    private String preferItem;
    private String preferValue;

    /**
     * Stores both arguments as given, null included.
     */
    public PreferencelistBean(String prefer_item, String prefer_value) {
        this.preferItem = prefer_item;
        this.preferValue = prefer_value;
    }

    public PreferencelistBean() {
    }

    public String getPreferItem() {
        return preferItem;
    }

    public void setPreferItem(String preferItem) {
        this.preferItem = preferItem;
    }

    public String getPreferValue() {
        return preferValue;
    }

    public void setPreferValue(String preferValue) {
        this.preferValue = preferValue;
    }
}
