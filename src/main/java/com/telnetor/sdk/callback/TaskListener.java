/*
 * Receives task state changes as TaskState ordinals, along with the sending runner.
 */
package com.telnetor.sdk.callback;

import java.util.HashMap;

public interface TaskListener {

    void onStateChanged(int state, Object sender, HashMap extra);
}
