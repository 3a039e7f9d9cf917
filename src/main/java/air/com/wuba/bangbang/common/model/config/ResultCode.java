package air.com.wuba.bangbang.common.model.config;

/** The text shown for an error code of a server call. */
public class ResultCode {

    public static String getError(int code) {
        switch (code) {
            // Codes 9 and 800001 share the network text; any code not listed, including 0, gets
            // the generic text.
            case 9:
            case 800001:
                return "网络连接失败，请检查网络后重试";
            case 800002:
                return "数据解析失败，请稍后重试";
            case 800003:
                return "服务器返回错误，请稍后重试";
            case 600001:
                return "数据格式错误";
            default:
                return "请求失败，请稍后重试";
        }
    }
}
