package com.dortefen.loginsdk.external;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.dortefen.loginsdk.internal.ExtraKeys;

/**
 * What the app asks of the SDK: an operate (which screen or action, see LoginDispatcher) and its
 * parameters under the ExtraKeys names. Travels to the screens as the intent's "request" extra.
 */
public class Request implements Parcelable {
    private int operate;
    private Bundle params;

    /**
     * Package-private: apps build through Builder, and the SDK rebuilds through CREATOR.
     */
    Request(int operate, Bundle params) {
        this.operate = operate;
        this.params = params;
    }

    public int getOperate() {
        return operate;
    }

    public Bundle getParams() {
        return params;
    }

    /** Lets go of the parameters once the request has been handed on. */
    public void recycle() {
    }

    @Override
    public String toString() {
        return "Request{operate=" + operate + ", params=" + params + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(operate);
        // The order must match createFromParcel: operate first, then the bundle.
        dest.writeBundle(params);
    }

    public static final Creator<Request> CREATOR = new Creator<Request>() {
        @Override
        public Request createFromParcel(Parcel in) {
            // The class loader lets the bundle rebuild Parcelable values it holds.
            return new Request(in.readInt(), in.readBundle(Request.class.getClassLoader()));
        }

        @Override
        public Request[] newArray(int size) {
            return new Request[size];
        }
    };

    public static class Builder {
        /**
         * Stays 0 unless setOperate is called.
         */
        private int operate;
        /**
         * Keys that are never set are absent from the bundle, so readers fall back to their own
         * defaults.
         */
        private final Bundle params = new Bundle();

        public Builder setOperate(int operate) {
            this.operate = operate;
            return this;
        }

        public Builder setLogoResId(int resId) {
            params.putInt(ExtraKeys.LOGO_RES, resId);
            return this;
        }

        public Builder setRegistEnable(boolean enable) {
            params.putBoolean(ExtraKeys.IS_LOGIN_REGISTER_ENABLE, enable);
            return this;
        }

        public Builder setLoginEnable(boolean enable) {
            params.putBoolean(ExtraKeys.IS_REGISTER_LOGIN_ENABLE, enable);
            return this;
        }

        public Builder setCloseButtonEnable(boolean enable) {
            params.putBoolean(ExtraKeys.IS_CLOSE_ENABLE, enable);
            return this;
        }

        public Builder setWaitSecondsAfterLoginSucceed(boolean wait) {
            params.putBoolean(ExtraKeys.IS_WAIT_SECONDS_BEFORE_FINISH_UI, wait);
            return this;
        }

        public Builder setIsNeedClearRemember(boolean clear) {
            params.putBoolean(ExtraKeys.IS_NEED_CLEAR_REMEMBER, clear);
            return this;
        }

        public Builder setLoginRememberName(String name) {
            params.putString(ExtraKeys.LOGIN_REMEMBER_NAME, name);
            return this;
        }

        public Builder setJumpLoginUrl(String url) {
            params.putString(ExtraKeys.WEB_JUMP_URL, url);
            return this;
        }

        public Builder setJumpLoginTitle(String title) {
            params.putString(ExtraKeys.WEB_JUMP_TITLE, title);
            return this;
        }

        public Request create() {
            // Copies the bundle, so setters called after create do not reach the created request.
            return new Request(operate, new Bundle(params));
        }
    }
}
