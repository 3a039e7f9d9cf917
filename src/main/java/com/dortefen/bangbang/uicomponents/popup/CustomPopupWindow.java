package com.dortefen.bangbang.uicomponents.popup;

import android.content.Context;
import android.view.View;

/** The popup of a layout under the names the post screens use: PopupHelper's builder. */
public class CustomPopupWindow {

    public static class Builder extends PopupHelper.PopupBuilder {
        private boolean mFocusable;

        public Builder(Context context) {
            super(context);
        }

        public Builder setView(int layoutId) {
            setContentView(layoutId);
            return this;
        }

        public Builder setFocusable(boolean focusable) {
            mFocusable = focusable;
            return this;
        }

        /** Touching outside closes the popup; this needs a focusable popup, as set before. */
        public Builder setOutsideTouchable(boolean touchable) {
            // Reads mFocusable at this call, so call setFocusable first; changing it later leaves
            // this setting as it was.
            setFocusableOutside(mFocusable && touchable);
            return this;
        }

        /**
         * Returns this Builder, so a chain can go on with this class's setters.
         */
        @Override
        public Builder showAtLocation(View parent, int gravity, int x, int y) {
            super.showAtLocation(parent, gravity, x, y);
            return this;
        }
    }
}
