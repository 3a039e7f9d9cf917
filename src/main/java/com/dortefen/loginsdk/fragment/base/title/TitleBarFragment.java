package com.dortefen.loginsdk.fragment.base.title;

import android.app.Activity;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dortefen.loginsdk.R;

/**
 * The title bar part of a login page: its back button and its title, found in the page's layout.
 */
public class TitleBarFragment {
    public final ImageButton leftButton;
    public final TextView titleText;

    /**
     * Looks both views up at once, so construct only after the content view is set; a missing id
     * gives null.
     */
    public TitleBarFragment(Activity activity) {
        leftButton = (ImageButton) activity.findViewById(R.id.title_left_btn);
        titleText = (TextView) activity.findViewById(R.id.title);
    }
}
