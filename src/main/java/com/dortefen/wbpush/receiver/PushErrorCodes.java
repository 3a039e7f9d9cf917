package com.dortefen.wbpush.receiver;

import android.content.Context;

import com.dortefen.wbpush.R;

/**
 * The codes the error listener gets, with their texts; some tell of a success.
 */
public class PushErrorCodes {
    public static final int ERROR_NETWORK = 1;
    public static final int ERROR_APPID_EMPTY = 2;
    public static final int ERROR_MESSAGE_ID_EMPTY = 3;
    public static final int ERROR_BINDER_USERID_DISABLED = 4;
    /**
     * Codes from 100 up tell of a success rather than an error: push registered, user id bound, or
     * alias bound.
     */
    public static final int ERROR_TOKEN = 100;
    public static final int ERROR_BIND_USERID = 101;
    public static final int ERROR_BIND_ALIAS = 102;

    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static final PushErrorCodes instance = new PushErrorCodes();

    public static PushErrorCodes getInstance() {
        return instance;
    }

    public String getErrorMessage(Context context, int code) {
        int id;
        switch (code) {
            case ERROR_NETWORK: id = R.string.wpush_network_error; break;
            case ERROR_APPID_EMPTY: id = R.string.wpush_appid_empty; break;
            case ERROR_MESSAGE_ID_EMPTY: id = R.string.wpush_messageid_empty; break;
            case ERROR_BINDER_USERID_DISABLED: id = R.string.wpush_bind_user_id_deny; break;
            case ERROR_TOKEN: id = R.string.wpush_register_push_ok; break;
            case ERROR_BIND_USERID: id = R.string.wpush_bind_user_id_ok; break;
            case ERROR_BIND_ALIAS: id = R.string.wpush_bind_alias_ok; break;
            // Any unlisted code, including 0 and negative values, gets the internal error text.
            default: id = R.string.wpush_internal_error;
        }
        // Returns an empty string when there is no context, so callers always get a non-null
        // string.
        return context == null ? "" : context.getString(id);
    }
}
