/* Stand-in for the Umeng social share SDK (not served by Maven Central): only the members this app calls. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public final int resId;

    /**
     * The context is ignored here; Umeng's UMImage loads the resource through it.
     */
    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
