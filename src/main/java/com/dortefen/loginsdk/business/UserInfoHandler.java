/*
 * Persists a UserEvent's text as the PPU value in both LoginPrefs and UserCenter, then hands the
 * stored user id and that PPU to Analytics as cookies.
 */
package com.dortefen.loginsdk.business;

import android.app.Activity;

import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.model.UserEvent;
import com.dortefen.loginsdk.service.SafeHandler;
import com.dortefen.loginsdk.utils.Analytics;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;

import java.util.HashMap;

/**
 * 账户信息持久化.
 */
public class UserInfoHandler extends ModelHandler<UserEvent> {

    public static final int TYPE_SAVE = 1;
    public static final int TYPE_CLEAR = 2;

    private SafeHandler loginService;
    private Activity activity;

    public UserInfoHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(UserEvent model) throws Exception {
        if (model != null) {
            // Prefs are written first; the user id put into the map below is read from LoginPrefs
            // at call time, not taken from the model.
            LoginPrefs.setPpu(model.getText());
            UserCenter.getInstance(activity).setPpu(model.getText());
            HashMap<String, String> argsMap = new HashMap<>();
            argsMap.put("uid", LoginPrefs.getUserId());
            argsMap.put("PPU", model.getText());
            Analytics.setCookiesFromMap(activity.getApplicationContext(), argsMap);
        }

    }
}
