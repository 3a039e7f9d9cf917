/*
 * Drives a two-step image-captcha login: getValidcode fetches a captcha image for a key, and
 * loginWithImage posts the login form with the typed answer and the same key. Both requests run
 * asynchronously and report back through BaseProxy.callback as a ProxyEntity whose action is one
 * of the two ACTION constants. The private setData, setError and setCommError helpers build each
 * entity. An error code of 0 marks success, and any other code carries a message string in the
 * data slot.
 */
package air.com.wuba.bangbang.job.proxy;

import air.com.wuba.bangbang.common.model.config.ResultCode;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.job.model.JobInterfaceConfig;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class JobLoginValidateImageProxy extends BaseProxy{

    public static final String ACTION_GET_VALID_CODE = "JobLoginValidateImageProxy.action_get_valid_code";
    public static final String ACTION_LOGIN_WITH_IMAGE = "JobLoginValidateImageProxy.action_login_with_image";

    /**
     * Sent as validcodetype with both the image request and the login post, so the two requests
     * agree on the captcha kind.
     */
    public static final String VALIDCODETYPE = "180";


    /**
     * Success payload for ACTION_LOGIN_WITH_IMAGE: the raw response text, left unparsed for the
     * receiver, plus the response headers.
     */
    public class LoginWithImageEntity {
        public String jsonData;
        public Header[] headers;
    }


    public JobLoginValidateImageProxy(Handler callbackHandler) {
        super(callbackHandler);
    }

    public JobLoginValidateImageProxy(Handler callbackHandler, Context context) {
        super(callbackHandler, context);
    }

    public void getValidcode(String vcodekey){
        RequestParams params = new RequestParams();
        params.add("source", "zhaocaimao-android");
        params.add("vcodekey", vcodekey);
        params.add("validcodetype", VALIDCODETYPE);
        final AsyncHttpClient aClient = new AsyncHttpClient(false, 80, 443);
        aClient.get(JobInterfaceConfig.GOKU_GET_VALIDCODE, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    byte[] responseBody) {
                Logger.d(mTag, "[onSuccess]statusCode = " + statusCode);
                Logger.d(mTag, "[onSuccess]responseBody = " + responseBody);
                // decodeByteArray returns null when the bytes are not an image, which is how an
                // error body is told apart from the captcha.
                Bitmap bitmap = BitmapFactory.decodeByteArray(responseBody, 0,
                        responseBody.length);
                if (bitmap != null) {
                    setData(ACTION_GET_VALID_CODE, bitmap);
                } else {
                    try {
                        // A non-image body is read as JSON; a missing code or msg falls back to
                        // the optInt and optString defaults instead of throwing.
                        JSONObject object = new JSONObject(new String(responseBody));
                        setError(ACTION_GET_VALID_CODE, object.optInt("code"),
                                object.optString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        setCommError(ACTION_GET_VALID_CODE);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    byte[] responseBody, Throwable error) {
                Logger.d(mTag, "[onFailure]statusCode = " + statusCode);
                Logger.d(mTag, "[onFailure]responseBody = " + responseBody);
                setCommError(ACTION_GET_VALID_CODE);
            }

        }) ;
    }

    /**
     * Adds the answer, key and captcha type to the caller's own params object before posting, so
     * that object still carries them afterwards; url is used as given.
     */
    public void loginWithImage(String url, RequestParams params, String temp, String vcodekey){
        AsyncHttpClient aClient = new AsyncHttpClient(false, 80, 443);
        params.put("validcode", temp);
        params.put("vcodekey", vcodekey);
        params.put("validcodetype", VALIDCODETYPE);
        aClient.post(url, params, new HttpResponse() {
            
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String jsonData = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    // getString throws when code is absent, and that exception, like any other
                    // parse error, is caught below and reported as the common error.
                    String code = jsonObject.getString("code");
                    // Only this code becomes an error, with a null message; every other code is
                    // handed to the receiver as raw JSON for it to interpret.
                    if ("786".equals(code)) {
                        setError(ACTION_LOGIN_WITH_IMAGE, 786, null);
                    } else {
                        LoginWithImageEntity entity = new LoginWithImageEntity();
                        entity.jsonData = jsonData;
                        entity.headers = headers;
                        setData(ACTION_LOGIN_WITH_IMAGE, entity);
                    }
                } catch (Exception e) {
                    setCommError(ACTION_LOGIN_WITH_IMAGE);
                }
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                    Throwable error) {
                setCommError(ACTION_LOGIN_WITH_IMAGE);
            }
        });
    }
    
    /**
     * Shared fallback for transport failures and unparseable bodies, used by both actions, so the
     * receiver sees one fixed code and message for all of them.
     */
    private void setCommError(String action) {
        setError(action, 800002, ResultCode.getError(800003));
    }
    
    private void setData(String action, Object obj) {
        ProxyEntity entity = new ProxyEntity();
        entity.setAction(action);
        entity.setErrorCode(0);
        entity.setData(obj);
        callback(entity);
    }
    
    /**
     * The message takes the data slot, so a receiver reads getData as a String, possibly null,
     * whenever the error code is non-zero.
     */
    private void setError(String action, int errorCode, String msg) {
        ProxyEntity entity = new ProxyEntity();
        entity.setAction(action);
        entity.setErrorCode(errorCode);
        entity.setData(msg);
        callback(entity);
    }
}
