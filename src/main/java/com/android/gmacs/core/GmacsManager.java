package com.android.gmacs.core;

import android.app.Application;
import android.content.Context;

import com.android.gmacs.dragback.ParallaxBackActivityHelper;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.utils.GmacsEnvi;

/** Starts the IM SDK's Android side with the app and stops it when the user leaves. */
public class GmacsManager {
    private static final GmacsManager instance = new GmacsManager();

    public static GmacsManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        GmacsEnvi.init(context);
        // Activity tracking needs the Application and is skipped otherwise. track registers only
        // once, however often this runs.
        if (context.getApplicationContext() instanceof Application) {
            ParallaxBackActivityHelper.track((Application) context.getApplicationContext());
        }
    }

    public void stopGmacs() {
        ClientManager.getInstance().logout();
    }
}
