/*
 * Callback run once an animation this package drives has finished.
 */
package com.dortefen.loginsdk.login.anim;

public interface ActionCallback {
    void onComplete();
}
