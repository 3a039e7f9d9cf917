/*
 * Runs password recovery against a passport service. It can request an SMS code for a mobile
 * number, check that code to get a token, reset the password using the mobile, token and new
 * password, or start recovery by email. Each call posts the shared fields from setCommReqParam
 * plus its own fields, then reports to the handler with its action constant, the server's code and
 * its message. Network failures report code -1 with a fixed network-error message. Only
 * verification returns the token that resetPwd needs, so the mobile flow is getAuthCode, then
 * invalidateAuthCode, then resetPwd.
 */
package air.com.wuba.bangbang.common.proxy;

import air.com.wuba.bangbang.common.utils.AndroidUtil;
import air.com.wuba.bangbang.common.utils.Tools;
import air.com.wuba.bangbang.common.utils.http.HttpClient;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public class FindPwdProxy extends BaseProxy {

    public static final String ACTION_FIND_PWD_BYMOBILE = "air.com.wuba.bangbang.common.proxy.FindPwdProxy.find_pwd_bymobile";

    public static final String ACTION_INVALIDATE_AUTHCODE = "air.com.wuba.bangbang.common.proxy.FindPwdProxy.action_invalidate_authcode";

    public static final String ACTION_RESET_PWD = "air.com.wuba.bangbang.common.proxy.FindPwdProxy.action_reset_pwd";
    
    public static final String ACTION_RESET_PWD_BY_EMAIL = "air.com.wuba.bangbang.common.proxy.FindPwdProxy.action_reset_pwd_by_email";
    
    public FindPwdProxy(Handler proxyCallbackHandler) {
	super(proxyCallbackHandler);
    }

    public FindPwdProxy(Handler proxyCallbackHandler, Context context) {
	super(proxyCallbackHandler, context);
    }

    /**
     * 获取验证码
     */
    public void getAuthCode(String mobileNumber) {
	HttpClient httpClient = new HttpClient();
	RequestParams params = setCommReqParam();
	params.put("mobile", mobileNumber);
	
	httpClient.post("https://passport.example/forget/mclient/forgetbymobile", params, new JsonHttpResponseHandler() {
	    @Override
	    public void onSuccess(int statusCode,  Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		// optInt gives 0 when the response has no code field, and opt gives null for a missing
		// errorMsg, which the cast passes through unchanged.
		int code = response.optInt("code");
		String errorMsg = (String) response.opt("errorMsg");
		setResultDataAndCallback(ACTION_FIND_PWD_BYMOBILE, code, errorMsg);
	    }

	    @Override
	    public void onFailure(int statusCode,  Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		// Any failure reports code -1 with the fixed message, whatever the HTTP status was.
		setResultDataAndCallback(ACTION_FIND_PWD_BYMOBILE, -1, "网络错误");
	    }
	});
    }
    
    /**
     * 验证验证码
     */
    public void invalidateAuthCode(String mobileNum, String authCode) {
	HttpClient httpClient = new HttpClient();
	RequestParams params = setCommReqParam();
	params.put("mobile", mobileNum);
	params.put("mobilecode", authCode);
	
	httpClient.post("https://passport.example/forget/mclient/checkmobilecode", params, new JsonHttpResponseHandler() {
	    @Override
	    public void onSuccess(int statusCode,  Header[] headers,
		    JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		int code = response.optInt("code");
		String errorMsg = (String) response.opt("errorMsg");
		// optString returns an empty string when there is no token, so the map always holds a
		// non-null token on success.
		String token = response.optString("token");
		Map<String,String> respMap = new HashMap<String,String>();
		respMap.put("errMsg", errorMsg);
		respMap.put("token", token);
		// The entity is built directly here so its data can be a map holding both errMsg and token
		// instead of a bare message.
		ProxyEntity entity = new ProxyEntity(ACTION_INVALIDATE_AUTHCODE, code, respMap);
		callback(entity);
	    }
	    
	    @Override
	    public void onFailure(int statusCode,  Header[] headers,
	    	Throwable throwable, JSONObject errorResponse) {
	        super.onFailure(statusCode, headers, throwable, errorResponse);
	        // The failure map has only errMsg, so reading token from it gives null.
	        Map<String,String> respMap = new HashMap<String,String>();
		respMap.put("errMsg", "网络错误");
		setResultDataAndCallback(ACTION_INVALIDATE_AUTHCODE, -1, respMap);
	    }
	});
    }
    
    /**
     * 重置密码
     */
    public void resetPwd(String mobileNum, String authToken, String newPwd) {
	HttpClient httpClient = new HttpClient();
	RequestParams params = setCommReqParam();
	params.put("mobile", mobileNum);
	params.put("token", authToken);
	params.put("newpassword", newPwd);
	httpClient.post("https://passport.example/forget/mclient/resetpassword", params, new JsonHttpResponseHandler() {
	    @Override
	    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		int code = response.optInt("code");
		String errorMsg = (String) response.opt("errorMsg");
		setResultDataAndCallback(ACTION_RESET_PWD, code, errorMsg);
	    }

	    @Override
	    public void onFailure(int statusCode,  Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		setResultDataAndCallback(ACTION_RESET_PWD, -1, "网络错误");
	    }
	});
    }
    
    private RequestParams setCommReqParam() {
	// Every request carries these shared fields: a fixed username, the device id as mid, ctype 4,
	// and the vcode derived below.
	RequestParams params = new RequestParams();
	params.put("username", "forget");
	String mid = AndroidUtil.getDeviceId(mContext);
	params.put("mid", mid);
	params.put("ctype", "4");
	// vcode is the 8 characters at indexes 8 through 15 of the Tools.Md5 hash of the fixed
	// username, the device id and a constant, so it changes with the device.
	String vcodeString = Tools.Md5("forget" + mid + "YOUR_VCODE_SALT", 32).substring(8, 16);
	params.put("vcode", vcodeString);
	return params;
    }
    
    /**
     * 通过邮箱找回密码
     */
    public void resetPwdByEmail(String email){
    	// Uses the same request and callback pattern as getAuthCode, with email in place of mobile
    	// and its own action constant.
    	HttpClient httpClient=new HttpClient();
	RequestParams params=setCommReqParam();
	params.put("email", email);
	
	httpClient.post("https://passport.example/forget/mclient/forgetbyemail", params, new JsonHttpResponseHandler(){
		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			super.onSuccess(statusCode, headers, response);
			int code=response.optInt("code");
			String errorMsg=(String) response.opt("errorMsg");
			setResultDataAndCallback(ACTION_RESET_PWD_BY_EMAIL, code, errorMsg);
		}
		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
			setResultDataAndCallback(ACTION_RESET_PWD_BY_EMAIL, -1, "网络错误");
		}
	});
    }
    
}
