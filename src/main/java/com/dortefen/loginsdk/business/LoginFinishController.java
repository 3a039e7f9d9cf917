/*
 * Routes an AccountDetail to one of three ResultHandler subclasses by decoding its account id as
 * an integer, then runs that handler with the stored LoadingController and activity. The type
 * constants map 1, 2 and 3 to the no-op, login-status and auth-status handlers. Parse failures and
 * anything thrown by the chosen handler are caught here and logged, not rethrown.
 */
package com.dortefen.loginsdk.business;

import android.app.Activity;

import com.dortefen.loginsdk.business.handlers.AuthStatusHandler;
import com.dortefen.loginsdk.business.handlers.LoginStatusHandler;
import com.dortefen.loginsdk.business.handlers.NoopResultHandler;
import com.dortefen.loginsdk.internal.LoadingController;
import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.model.AccountDetail;

public class LoginFinishController extends ModelHandler<AccountDetail> {

    private static final int TYPE_LOGIN_RESULT = 1;
    private static final int TYPE_STATUS = 2;
    private static final int TYPE_AUTH = 3;

    /**
     * Kept as a field, so it holds its value between calls; the default branch of the switch
     * leaves it unchanged.
     */
    private ResultHandler handler;
    LoadingController callback;
    private Activity activity;

    public LoginFinishController(Activity activity, LoadingController lc){
        this.activity = activity;
        this.callback = lc;
    }

    @Override
    public void handle(AccountDetail model) throws Exception {

        if (model != null){

            try {
                // Integer.decode also accepts hex such as "0x2" (giving 2) and throws on a null or
                // non-numeric id, which lands in the catch below.
                int id = Integer.decode(model.getAccountId());
                switch (id) {
                    case TYPE_LOGIN_RESULT:
                        handler = new NoopResultHandler(model);
                        break;
                    case TYPE_STATUS:
                        handler = new LoginStatusHandler(model);
                        break;
                    case TYPE_AUTH:
                        handler = new AuthStatusHandler(model);
                        break;
                    default:
                        break;
                }
                if (handler != null){
                    handler.handle(callback, activity);
                }
            } catch (Exception e) {
                SdkLogger.logError("LoginBusinessFinishCtrl", "parser-format-error", e);
            }
        }
    }
}
