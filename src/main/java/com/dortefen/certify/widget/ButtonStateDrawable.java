/*
 * Builds a solid-color rounded button background whose color follows the pressed, enabled and
 * disabled states. Each state gets its own CornerGradientDrawable, which limits its corner radius
 * to half its height once bounds are known, so a large radius gives a pill shape.
 */
package com.dortefen.certify.widget;

import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;

public class ButtonStateDrawable extends StateListDrawable {

    /**
     * StateListDrawable uses the first entry whose states all match, so pressed+enabled must come
     * before enabled alone, and the empty set goes last to catch everything else, which here is
     * the disabled case.
     */
    public ButtonStateDrawable(int radius, int normalColor, int pressedColor, int disabledColor) {
        addState(new int[] { android.R.attr.state_pressed,android.R.attr.state_enabled  }, createShape(radius, pressedColor));
        addState(new int[] { android.R.attr.state_enabled }, createShape(radius, normalColor));
        addState(new int[0], createShape(radius, disabledColor));
    }

    private GradientDrawable createShape(int radius, int normalColor) {
        GradientDrawable drawable = new CornerGradientDrawable();
        drawable.setColor(normalColor);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static class CornerGradientDrawable extends GradientDrawable {

        float radius = 0f;

        @Override
        public void setBounds(@NonNull Rect bounds) {
            super.setBounds(bounds);
            // Example: radius 40 with height 60 gives maxRadius 30, so the corners become 30. A
            // zero height skips the clamp. Going through setCornerRadius also stores 30 as the new
            // radius.
            int maxRadius = (int) (bounds.height()/2f);
            if (maxRadius > 0 && radius > maxRadius) {
                setCornerRadius(maxRadius);
            }
        }

        @Override
        public void setCornerRadius(float radius) {
            this.radius = radius;
            super.setCornerRadius(radius);
        }
    }
}
