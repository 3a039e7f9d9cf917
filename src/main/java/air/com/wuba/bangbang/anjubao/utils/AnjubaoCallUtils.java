/*
 * Starts phone calls and normalises numbers for dialling. call fires an ACTION_CALL intent for a
 * tel: URI and turns failures into an alert on the Activity. parseNumber strips hyphens, and gives
 * long numbers starting with 400 a comma after the tenth digit.
 */
package air.com.wuba.bangbang.anjubao.utils;

import air.com.wuba.bangbang.common.utils.log.Logger;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

public class AnjubaoCallUtils {

    public static void call(Context context, String number) {
        try {
            // The number is used as given; call does not run parseNumber.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(context, "您的设备不支持拨打电话");
        } catch (SecurityException e) {
            showToast(context, "没有拨打电话权限");
        } catch (Exception e) {
            showToast(context, "您的设备不支持拨打电话");
        }
    }

    private static void showToast(Context context, String content) {
        try {
            // Works only when context is an Activity; otherwise the cast fails and the message is
            // only logged.
            Crouton.makeText((Activity) context, content, Style.ALERT).show();

        } catch (ClassCastException e) {
            Logger.e("showToast", "", e);
        }
    }

    /**
     * 400号码后拼接分机号,本地号码删除‘-’
     */
    public static String parseNumber(String number) {
        if (!TextUtils.isEmpty(number)) {
            if (number.startsWith("400")) {

                // The threshold allows for one hyphen: "4001234567-89" (13 chars, over 11) becomes
                // "4001234567,89", while a bare "4001234567" is returned unchanged.
                int i = number.contains("-") ? 11 : 10;
                if (number.length() > i) {
                    StringBuffer sbuf = new StringBuffer(number.replace("-", ""));// 去掉"-"
                    sbuf.insert(10, ",");//截取手机号码， 添加分机号码，插入逗号以后继续拨打
                    number = sbuf.toString();
                }
            } else {
                if (number.contains("-")) {
                    number = number.replace("-", "");
                }
            }
        }
        return number;
    }
}
