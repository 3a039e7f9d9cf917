package com.dortefen.certify.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A status label whose layout background can be put back after a row has replaced it.
 */
public class CertifyTextView extends TextView {
    private final Drawable layoutBackground;

    public CertifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read after super has applied attrs, so this is the layout's background, kept as the same
        // drawable.
        layoutBackground = getBackground();
    }

    public void resetBackground() {
        setBackground(layoutBackground);
    }
}
