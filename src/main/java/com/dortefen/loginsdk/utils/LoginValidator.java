/*
 * Checks login form input and, at the first failing rule, shows a short toast and reports failure.
 * validateLogin and validatePhoneAndCode run the account or phone check first and look at the
 * second field only if that passes. The character tests come from the LoginValidator class in the
 * activity package.
 */
package com.dortefen.loginsdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.dortefen.loginsdk.R;

import java.io.UnsupportedEncodingException;

public class LoginValidator {

    public static boolean validateLogin(Context context, String accountInput, String passwordInput){
        String temp=null;
        if (validateAccount(context, accountInput)){
            if (TextUtils.isEmpty(passwordInput)){
                temp =context.getString(R.string.reg_check_format_6);
            }else if(!passwordInput.matches("^(.){6,16}$")){
                temp =context.getString(R.string.login_check_4);
            }

            if(temp!=null){
                Toast.makeText(context, temp, Toast.LENGTH_SHORT).show();
                return false;
            }

            return true;
        }

        return false;
    }
    public static boolean validateAccount(Context context, String accountInput){

        String temp=null;
        try {
            if(TextUtils.isEmpty(accountInput)){
                temp =context.getString(R.string.login_check_format_5);
            }else if(accountInput.getBytes("GBK").length>50){
                temp =context.getString(R.string.login_check_1);
            }else if(accountInput.getBytes("GBK").length<2){
                temp =context.getString(R.string.login_check_2);
            }else if(com.dortefen.loginsdk.activity.LoginValidator.containsSpecialChars(accountInput)){
                temp =context.getString(R.string.login_check_3);
            }

            if(temp!=null){
                Toast.makeText(context, temp, Toast.LENGTH_SHORT).show();
                return false;
            }

            return true;
        } catch (UnsupportedEncodingException e) {
            // If GBK is unsupported the method returns false without any toast.
            e.printStackTrace();
        }

        return false;

    }
    public static boolean validatePhoneAndCode(Context context,String accountInput, String passwordInput){

        if(validatePhone(context,accountInput)){
            String temp=null;
            if(TextUtils.isEmpty(passwordInput)){
                // Only emptiness is checked for the code, not its format.
                temp = "请输入验证码";
            }

            if(temp!=null){
                Toast.makeText(context, temp, Toast.LENGTH_SHORT).show();
                return false;
            }

            return true;
        }
        return false;
    }
    public static boolean validatePhone(Context context, String phone){
        String temp=null;

        if(TextUtils.isEmpty(phone)){
            temp ="请输入手机号";
        }else if(! com.dortefen.loginsdk.activity.LoginValidator.isPhoneNumber(phone)) {
            //判断是否是正确的手机号
            temp ="请输入正确的手机号";
        }

        if(temp!=null){
            // Phone and password messages go through ToastUtils, while the account and login
            // checks call Toast directly.
            ToastUtils.showToast(context,temp);
            return false;
        }

        return true;
    }
    /**
     * Inverted result: true means rejected. Every check runs and a later failure overwrites an
     * earlier message, so the last failing rule is the one shown; password must not be null
     * because equals is called on it.
     */
    public static boolean validatePassword(Context context, String password) {
        //判断密码是否不符合要求，不符合时返回true
        String temp=null;

        if (password.equals("") || !password.matches("^(.){6,16}$")) {
            temp = "密码为空或长度错误，请输入正确的密码";
        }

        if (com.dortefen.loginsdk.activity.LoginValidator.isMonotonic(password)) {
            temp = "不能使用连续的密码";
        }

        if (com.dortefen.loginsdk.activity.LoginValidator.isRepeatedChar(password)) {
            temp = "不能使用重复的密码";
        }

        if (com.dortefen.loginsdk.activity.LoginValidator.isUnderscores(password)) {
            temp = "密码不能都是下划线";
        }

        if(temp!=null){
            ToastUtils.showToast(context,temp);
            return true;
        }

            return false;
    }
}
