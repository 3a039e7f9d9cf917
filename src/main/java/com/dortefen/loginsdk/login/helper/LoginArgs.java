/*
 * Builds and reads the Bundle that carries login arguments: a go-back callback string, a default
 * value, a type and an auto-back flag. The string getters return "" for a null bundle. A non-null
 * bundle without the key yields null instead.
 */
package com.dortefen.loginsdk.login.helper;

import android.os.Bundle;

public class LoginArgs {

    /**
     * Both builders write the go-back and type keys. Only one writes the default value and only
     * the other writes auto-back.
     */
    static final String KEY_GO_BACK_CB = "login_goBackCb";
    static final String KEY_DEF_VAL = "login_defVal";
    static final String KEY_TYPE = "login_type";

    static final String KEY_AUTO_BACK = "login_auto_back";

    public static Bundle buildBundle(String goBackCb,String defVal,String type) {
        Bundle b = new Bundle();
        b.putString(KEY_GO_BACK_CB,goBackCb);
        b.putString(KEY_DEF_VAL,defVal);
        b.putString(KEY_TYPE, type);
        return b;
    }

    public static String getType(Bundle bd) {
        if(bd != null) {
            return bd.getString(KEY_TYPE);
        }
        // A null bundle gives "", but a bundle lacking the key gives null, so callers must handle
        // both.
        return "";
    }

    public static String getDefVal(Bundle bd) {
        if(bd != null) {
            return bd.getString(KEY_DEF_VAL);
        }
        return "";
    }

    public static String getGoBackCb(Bundle bd) {
        if(bd != null) {
            return bd.getString(KEY_GO_BACK_CB);
        }
        return "";
    }

    /**
     * No default value is stored here, so getDefVal on this bundle returns null.
     */
    public static Bundle buildAutoBackBundle(String goBackCb, boolean autoBack, String type) {
        Bundle b = new Bundle();
        b.putString(KEY_GO_BACK_CB, goBackCb);
        b.putBoolean(KEY_AUTO_BACK, autoBack);
        b.putString(KEY_TYPE, type);
        return b;
    }

    public static boolean isAutoBack(Bundle bd){
        if(bd != null) {
            // Returns false when the bundle is null or the key is absent.
            return bd.getBoolean(KEY_AUTO_BACK,false);
        }
        return false;
    }
}
