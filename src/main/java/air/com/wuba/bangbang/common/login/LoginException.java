/*
 * Login failure that carries an internal error code, an optional socket code and an optional
 * cause; getMessage builds text from them. The static getErrorMessage separately maps a server
 * result code string to a string resource id.
 */
package air.com.wuba.bangbang.common.login;

import air.com.wuba.bangbang.R;

/**
 * 登陆异常
 * 
 */
public class LoginException extends Exception {

	private static final long serialVersionUID = 1L;

	/** 账号密码信息校验失败 */
	public static final int ACCOUNT_PWD_ERROR = 0;
	/** 参数错误 */
	public static final int PARAM_ERROR = 1;
	/** 服务器地址信息解析错误 */
	public static final int SERVER_XML_ERROR = 2;
	/** 连接服务器错误 */
	public static final int SOCKET_CONN_ERROR = 3;
	/** 登录服务器错误 */
	public static final int SOCKET_LOGIN_ERROR = 4;
	/** 查询当前用户信息错误 */
	public static final int SOCKET_USER_QUERY_ERROR = 5;
	public static final int SOCKET_ERROR = 9;

	/** 错误码 */
	private int mCode = -1;
	/** socket错误码 */
	private int mSocketCode = -1;
	/** 捕获的异常 */
	private Throwable mThrowable;

	/**
	 * Non-numeric or null input parses to -1 and falls to the generic resource. For example, "5"
	 * maps to login_http_result_error_4 and "12" to the generic one.
	 */
	public static int getErrorMessage(String errorCode) {
		int code = -1;
		try {
			code = Integer.parseInt(errorCode);

		} catch (NumberFormatException e) {
			code = -1;

		}
		switch (code) {
		case 1:
		case 2:
			return R.string.login_http_result_error_1;
		case 3:
			return R.string.login_http_result_error_3;
		case 4:
		case 5:
			return R.string.login_http_result_error_4;
		case 6:
		case 7:
		case 10:
			return R.string.login_http_result_error_6;
		case 8:
			return R.string.login_http_result_error_8;
		case 9:
			return R.string.login_http_result_error_9;
		case 11:
			return R.string.login_http_result_error_11;
		case 97:
			return R.string.login_http_result_error_97;
		case 98:
			return R.string.login_http_result_error_98;
		default:// 未知异常
			return R.string.login_http_result_error;
		}
	}

	public LoginException(int code) {
		super();
		this.mCode = code;
	}

	public LoginException(int code, int socketCode) {
		this(code);
		this.mSocketCode = socketCode;
	}

	public LoginException(int code, Throwable throwable) {
		this(code);
		this.mThrowable = throwable;
	}

	@Override
	public String getMessage() {
		// Codes not listed below, such as 6 or 7, leave the message empty.
		String errorMsg = "";
		switch (this.mCode) {
		case ACCOUNT_PWD_ERROR:
			errorMsg = "账号密码信息校验失败";
			break;
		case PARAM_ERROR:
			errorMsg = "参数错误";
			break;
		case SERVER_XML_ERROR:
			errorMsg = "服务器地址信息解析错误";
			break;
		case SOCKET_CONN_ERROR:
			errorMsg = "连接服务器错误";
			break;
		case SOCKET_LOGIN_ERROR:
			errorMsg = "登录服务器错误";
			break;
		case SOCKET_USER_QUERY_ERROR:
			errorMsg = "查询当前用户信息错误";
			break;
		case SOCKET_ERROR:
			errorMsg = "Socket在登录过程中异常";
			break;
		}
		// The socket code stays -1 unless the two-argument constructor set it, so only then is it
		// appended. Code 3 with socket code 110 gives the connection error text followed by "
		// (110)".
		if (this.mSocketCode >= 0) {
			errorMsg = errorMsg + " (" + this.mSocketCode + ")";
		}
		return errorMsg;
	}

	public int getCode() {
		return this.mCode;
	}

	public Throwable getThrowable() {
		return this.mThrowable;
	}

	public int getmSocketCode() {
		return mSocketCode;
	}
}
