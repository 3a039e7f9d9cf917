/*
 * One unit of SDK setup; process returns false when the step fails.
 */
package com.dortefen.loginsdk.internal;

import android.content.Context;

public interface InitStep {
    boolean process(Context context);
}
