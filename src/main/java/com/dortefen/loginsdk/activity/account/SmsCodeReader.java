/*
 * Listens for incoming SMS broadcasts and passes regex matches from a message to a listener, so
 * verification codes can be filled in automatically. startListening registers a receiver and
 * stopListening unregisters it, both guarded by the registered flag, so they must be called on the
 * same context. Only the first PDU whose body contains a fixed marker text is searched, and every
 * match of codePattern in it is reported.
 */
package com.dortefen.loginsdk.activity.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.dortefen.loginsdk.log.SdkLogger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用来自动读取短信验证码的读取类 纯异步执行
 */
public class SmsCodeReader {
    /**
     * 上下文对象
     */
    private Context context;


    /**
     * 用于过滤短信中验证码正则表达式
     */
    private String codePattern;

    /**
     * 验证码接收监听器
     */
    private SmsCodeListener listener;

    /**
     * 广播接收器
     */
    private SmsReceiver receiver;

    /**
     * 是否在监听
     */
    private boolean registered;

    /**
     * 构造方法
     *
     * @param context 上下文对象
     * @param listener 验证码接收监听器
     * @param codePattern 用于过滤短信中验证码正则表达式
     */
    public SmsCodeReader(Context context, SmsCodeListener listener, String codePattern) {
        this.context = context;
        this.codePattern = codePattern;
        this.listener = listener;
    }

    /**
     * 注册并启动监听器
     */
    public void startListening() {
        // The registered flag turns repeated start calls into no-ops, so only one receiver exists
        // and a single stop releases it.
        if (!registered) {
            receiver = new SmsReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.provider.Telephony.SMS_RECEIVED");
            filter.addAction("DATA_SMS_RECEIVED_ACTION");
            // Android caps app filter priority at 1000, so this ordered SMS broadcast reaches this
            // receiver as early as an app can get it.
            filter.setPriority(1000);
            context.registerReceiver(receiver, filter);
            registered = true;
        }
    }

    /**
     * 注销并关闭监听器
     */
    public void stopListening() {
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // the flag guards it.
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }

    /**
     * 用于异步接收广播的接收器
     *
     */
    public class SmsReceiver extends BroadcastReceiver {
        public SmsReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isFound = false;

            Bundle bundle = intent.getExtras();

            // Each element of "pdus" is the raw byte array of one SMS part, decoded below with
            // createFromPdu.
            Object[] object = (Object[]) bundle.get("pdus");

            if (bundle.get("pdus") != null) {
                SmsMessage sms[] = new SmsMessage[object.length];
                for (int i = 0; i < object.length; i++) {
                    sms[i] = SmsMessage.createFromPdu((byte[]) object[i]);
                    // The break after this block means only the first part carrying the marker
                    // text is searched. Later parts are skipped even when they hold a code.
                    if(!TextUtils.isEmpty(sms[i].getMessageBody()) && sms[i].getMessageBody().contains("58同城")) {
                        // The pattern is compiled for each message, so an invalid codePattern
                        // throws here inside the receiver. Example: with \d{6} and a body
                        // containing "code 123456", find succeeds once and the listener receives
                        // "123456".
                        Pattern pattern = Pattern.compile(codePattern);
                        Matcher matcher = pattern.matcher(sms[i].getMessageBody());
                        while (matcher.find()) {
                            isFound = true;
                            if (listener != null) {
                                listener.onCodeFound(matcher.group());
                            }
                        }
                        break;
                    }
                }
                // This log also fires when no part contains the marker text at all.
                if (!isFound) {
                    SdkLogger.logTagged("smscode", "SmsBroadcastReceiver 正则" + codePattern + "没有识别出验证码");
                }
            }
        }
    }

    /**
     * 成功接收到验证码的监听接口
     *
     */
    public interface SmsCodeListener {
        /**
         * 成功接收到验证码的回调方法
         *
         * @param code 接收到的验证码
         */
        void onCodeFound(String code);
    }
}
