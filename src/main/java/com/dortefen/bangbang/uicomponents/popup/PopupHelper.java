/*
 * Builds a PopupWindow from a layout resource, shows it, and can dim the activity behind it.
 * setContentView must be called first: it inflates the layout, creates the window and registers
 * the builder as its dismiss listener. Until then the show and dismiss methods do nothing, because
 * the window is null. Each show call adds a translucent colored drawable to the root view's
 * overlay, and the dismiss callback clears that overlay, so the dimming lasts exactly as long as
 * the popup. The context must be an Activity whenever dimming is on.
 */
package com.dortefen.bangbang.uicomponents.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.PopupWindow;

public class PopupHelper {
    public static class PopupBuilder implements PopupWindow.OnDismissListener {
        private Context mContext;
        private View mContentView;
        @NonNull
        protected ViewGroup contentContainer;
        private PopupWindow popupWindow;

        /**
         * Fraction of full opacity for the dim layer; 0.7 gives an alpha of (int)(255 * 0.7) = 178
         * in showOverlay.
         */
        protected float overlayAlpha = 0.7f;

        @ColorInt
        protected int overlayColor = Color.BLACK;

        /**
         * Off by default, so no overlay is added or cleared unless setDimEnabled(true) is called
         * before showing.
         */
        protected boolean dimEnabled = false;

        public PopupBuilder(Context context){
            this.mContext = context;
        }

        public PopupBuilder setContentView(int contentView){
            this.mContentView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(contentView, null);
            // The true argument makes the window focusable from the start; setFocusableOutside can
            // change that later.
            popupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Registering the builder here is what lets onDismiss clear the dim layer however the
            // popup is closed.
            popupWindow.setOnDismissListener(this);
            return this;
        }

        public View getContentView(){
            return mContentView;
        }

        public PopupBuilder showAsDropDown(View anchor){
            if(popupWindow != null){
                showOverlay();
                popupWindow.showAsDropDown(anchor);
            }
            return this;
        }

        public PopupBuilder showAsDropDownAt(View anchor, int xoff, int yoff){
            if(popupWindow != null){
                showOverlay();
                popupWindow.showAsDropDown(anchor, xoff, yoff);
            }
            return this;
        }
        public PopupBuilder showAtLocation(View parent, int gravity, int x, int y){
            if(popupWindow != null){
                showOverlay();
                popupWindow.showAtLocation(parent, gravity, x, y);
            }
            return this;
        }

        public PopupBuilder setDimEnabled(boolean enabled){
            this.dimEnabled = enabled;
            return this;
        }

        /**
         * Must follow setContentView, since popupWindow is used here without a null check. The
         * enabled branch pairs outside touch with a fully transparent background drawable, and the
         * disabled branch removes the background.
         */
        public PopupBuilder setFocusableOutside(boolean focusableOutside){
            if(focusableOutside){
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                popupWindow.setFocusable(true);
            }else {
                popupWindow.setFocusable(false);
                popupWindow.setOutsideTouchable(false);
                popupWindow.setBackgroundDrawable(null);
            }
            return this;
        }

        public PopupBuilder dismiss(){
            if(popupWindow != null){
                popupWindow.dismiss();
            }
            return this;
        }

        public PopupBuilder setOverlayColor(@ColorInt int colorInt){
            this.overlayColor = colorInt;
            return this;
        }

        private void showOverlay(){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && dimEnabled){
                // The cast fails for a non-Activity context. The drawable is sized to the root
                // view's width and height at show time, and a later resize does not change it.
                final ViewGroup parent = (ViewGroup) ((Activity) mContext).getWindow().getDecorView().getRootView();
                Drawable dimmer = new ColorDrawable(overlayColor);
                dimmer.setBounds(0, 0, parent.getWidth(), parent.getHeight());
                dimmer.setAlpha((int) (0xff * overlayAlpha));
                ViewGroupOverlay overlay = parent.getOverlay();
                overlay.add(dimmer);
            }
        }

        private void hideOverlay(){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && dimEnabled){
                final ViewGroup parent = (ViewGroup) ((Activity) mContext).getWindow().getDecorView().getRootView();
                ViewGroupOverlay overlay = parent.getOverlay();
                // Removes every drawable in the root overlay, not only the dimmer this builder
                // added.
                overlay.clear();
            }
        }

        @Override
        public void onDismiss() {
            hideOverlay();
        }
    }
}
