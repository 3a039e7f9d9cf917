package com.dortefen.bangbang.uicomponents.pictureediter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A tag on the picture: an icon and its text on a dark bubble. */
public class IconBubbleView extends LinearLayout {

    private final ImageView icon;
    private final TextView text;

    public IconBubbleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        // Alpha 0x99 is 153 of 255, about 60 percent black.
        setBackgroundColor(0x99000000);
        icon = new ImageView(context);
        text = new TextView(context);
        text.setTextColor(Color.WHITE);
        addView(icon);
        addView(text);
    }

    public void setIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
    }

    public void setText(String s) {
        text.setText(s);
    }

    public String getText() {
        // Returns plain text; any styling is dropped.
        return text.getText().toString();
    }
}
