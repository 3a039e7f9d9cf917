package com.dortefen.loginsdk.login.network.toolbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that shows a picture from the network, with a default and an error picture.
 */
public class NetworkImageView extends ImageView {
    /**
     * Resource ids; both stay 0 until set.
     */
    int defaultImageId;
    int errorImageId;

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
