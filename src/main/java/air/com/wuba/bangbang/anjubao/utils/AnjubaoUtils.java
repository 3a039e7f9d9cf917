/*
 * Null-safe string helper: caculateStr returns its argument, or an empty string when that is null.
 */
package air.com.wuba.bangbang.anjubao.utils;

public class AnjubaoUtils {

    /**
     * 处理null的问题，因为有数据为null无法显示
     */
    public static String caculateStr(String str) {
        String string = "";
        if (str == null) {
            string = "";
        } else {
            string = str;
        }

        return string;
    }
}
