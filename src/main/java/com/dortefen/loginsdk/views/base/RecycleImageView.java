package com.dortefen.loginsdk.views.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view of the login screens (picture codes, avatars, badges).
 */
public class RecycleImageView extends ImageView {
    /**
     * Only the inflation constructor is defined, so this view is built from layouts.
     */
    public RecycleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
