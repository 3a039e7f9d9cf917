package com.adobe.fre;

import android.app.Activity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the AIR runtime's FREContext (the host program that loads the native extension):
 * it holds the activity the host runs in and keeps the status events that the runtime would
 * hand to ActionScript, so that a host can read them.
 */
public abstract class FREContext {
    private Activity activity;
    public final List<String[]> statusEvents = new CopyOnWriteArrayList<>();

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    /** The host's part: the activity the extension's functions run in. */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void dispatchStatusEventAsync(String code, String level) {
        statusEvents.add(new String[]{code, level});
    }

    /** Looks a resource up by "type.name", e.g. "id.moreBtn". */
    public int getResourceId(String name) {
        int dot = name.indexOf('.');
        return activity.getResources().getIdentifier(name.substring(dot + 1), name.substring(0, dot), activity.getPackageName());
    }
}
