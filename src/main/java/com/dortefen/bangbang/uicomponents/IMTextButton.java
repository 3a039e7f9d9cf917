/*
 * TextView used as a button with an enabled and a disabled style, each a background and text
 * colour pair supplied by setColors. setmIsClickable applies the matching style, sets clickability
 * and records the flag that isClickEnabled returns.
 */
package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class IMTextButton extends TextView {


    public IMTextButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public IMTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMTextButton(Context context) {
        super(context);
    }
    
    /**
     * All four colours stay 0, which is fully transparent, until setColors runs. setColors does
     * not restyle the view, so call it before any style method.
     */
    private int normalBackgroundColor;
    private int normalTextColor;
    private int disabledBackgroundColor;
    private int disabledTextColor;

    public boolean isClickEnabled() {
        return clickEnabled;
    }

    private boolean clickEnabled = true;

    /**
     * Called directly, this method and setEnabledStyle leave clickEnabled unchanged; only
     * setmIsClickable updates it.
     */
    public void setDisabledStyle() {
        setBackgroundColor(disabledBackgroundColor);
        setTextColor(disabledTextColor);
        setClickable(false);

    }

    public void setEnabledStyle() {
        setBackgroundColor(normalBackgroundColor);
        setTextColor(normalTextColor);
        setClickable(true);
    }

    public void setmIsClickable(boolean isClickable) {
        if (isClickable) {
            setEnabledStyle();
        } else {
            setDisabledStyle();
        }
        this.clickEnabled = isClickable;
    }
    public void setColors(int normalBackgroundColor,int normalTextColor,int disabledBackgroundColor,int disabledTextColor){
        this.normalBackgroundColor = normalBackgroundColor;
        this.normalTextColor = normalTextColor;
        this.disabledBackgroundColor = disabledBackgroundColor;
        this.disabledTextColor = disabledTextColor;
    }
}
