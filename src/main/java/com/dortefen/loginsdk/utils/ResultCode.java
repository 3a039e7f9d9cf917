/*
 * Holds the integer result codes used across the SDK, grouped as 0 for success, negatives for
 * local request problems, small positives and 100001 for transport and internal failures, and
 * 2000xx and 2001xx for server and login replies. An instance pairs one code with a message,
 * either looked up from a fixed table or supplied by the caller, and parseCodeOrDefault turns a
 * code string into an int.
 */
package com.dortefen.loginsdk.utils;

/**
 * 统一使用的错误码
 */
public class ResultCode {

    public static final int SUCCESS = 0; // 成功

    public static final int ERROR_FAILED = -1; // 未定义的错误
    public static final int ERROR_CONTENT_TOO_LARGE = -2; // 发送的内容超出大小
    public static final int ERROR_EMPTY_CREDENTIALS = -3; // 用户名或密码为空
    public static final int ERROR_INVALID_PARAM     = -4; // 输入参数错误
    public static final int ERROR_IMAGE_TOO_LARGE   = -5; // 上传图片过大
    // 特殊错误
    public static final int ERROR_NETWORK          = 1; // 网络错误
    public static final int ERROR_RESPONSE_TOO_LARGE = 2; // 返回内容超出大小
    public static final int ERROR_SESSION_EXPIRED = 3; // http连接状态失效
    public static final int ERROR_NO_NETWORK = 4; // 无网络
    public static final int ERROR_INTERNAL = 100001; // 程序内部错误

    // 服务器返回的错误
    public static final int ERROR_NO_DATA =  200001;    // 返回的内容为空
    public static final int STATUS_NOT_MODIFIED = 200002; //版本不要更新
    public static final int RESULT_CODE_200003 = 200003;
    public static final int RESULT_CODE_200004 = 200004;

    // 登录业务
    public static final int RESULT_CODE_200101 = 200101;
    public static final int RESULT_CODE_200102 = 200102;
    public static final int RESULT_CODE_200103 = 200103;
    public static final int RESULT_CODE_200104 = 200104;
    public static final int RESULT_CODE_200105 = 200105;
    public static final int RESULT_CODE_200106 = 200106;
    public static final int RESULT_CODE_200107 = 200107;
    public static final int RESULT_CODE_200108 = 200108;
    public static final int RESULT_CODE_200109 = 200109;
    public static final int RESULT_CODE_200110 = 200110;
    public static final int RESULT_CODE_200111 = 200111;
    public static final int RESULT_CODE_200112 = 200112;
    public static final int RESULT_CODE_200113 = 200113;
    public static final int RESULT_CODE_200114 = 200114;
    public static final int RESULT_CODE_200115 = 200115;
    public static final int RESULT_CODE_200116 = 200116;

    /**
     * The defaults describe success with an empty message, as the no-argument constructor leaves
     * them.
     */
    public int errorCode = SUCCESS;
    public String errorMessage = "";


    public ResultCode(){

    }

    /**
     * Package-private lookup from code to a fixed Chinese message. Codes without a case, including
     * SUCCESS, ERROR_FAILED and every 2000xx or 2001xx code except 200001 and 200002, fall to the
     * unknown-error text, so a ResultCode built with 0 reads as an unknown error.
     */
    ResultCode(int code){
        errorCode = code;
        switch (errorCode) {
            case ResultCode.ERROR_NETWORK:
                errorMessage = "网络传输错误，请重试！";
                break;
            case ResultCode.ERROR_RESPONSE_TOO_LARGE:
                errorMessage = "返回数据过大！";
                break;
            case ResultCode.ERROR_SESSION_EXPIRED:
                errorMessage = "连接已失效，请重新登录！";
                break;
            case ResultCode.ERROR_CONTENT_TOO_LARGE:
                errorMessage = "发送内容过大！";
                break;
            case ResultCode.ERROR_EMPTY_CREDENTIALS:
                errorMessage = "用户名和密码不能为空！";
                break;
            case ResultCode.ERROR_INVALID_PARAM:
                errorMessage = "输入参数有误！";
                break;
            case ResultCode.ERROR_INTERNAL:
                errorMessage = "程序代码异常！";
                break;
            case ResultCode.ERROR_NO_NETWORK:
                errorMessage = "网络不可用！";
                break;
            case ResultCode.ERROR_IMAGE_TOO_LARGE:
                errorMessage = "上传图片过大！";
                break;
            case ResultCode.ERROR_NO_DATA:
                errorMessage = "没有该数据！";
                break;
            case ResultCode.STATUS_NOT_MODIFIED:
                errorMessage = "有数据，因为版本号相同不需要更新！";
                break;
            default:
                errorMessage = "未知错误！";
                break;
        }
    }

    /**
     * Takes the message as given, with no lookup.
     */
    ResultCode(int code, String message){
        errorCode = code;
        errorMessage = message;
    }

    /**
     * Parses a decimal code string, so "200101" gives 200101 and a leading sign is accepted; null,
     * blanks, surrounding spaces or text such as "12a" make parseInt throw NumberFormatException,
     * which yields ERROR_INTERNAL (100001).
     */
    public static int parseCodeOrDefault(String error) {
        int code = ResultCode.ERROR_INTERNAL;
        try {
            code = Integer.parseInt(error);
        } catch (NumberFormatException e) {
            code = ResultCode.ERROR_INTERNAL;
        }
        return code;
    }
}
