package com.dortefen.wbpush.receiver;

import android.content.Context;

import com.dortefen.wbpush.Push;
import com.dortefen.wbpush.parameter.bean.ArriveReportParameter;

/**
 * 消息回调接口
 */

public class PushCallbacks {

    /**推送消息接收回调，推送消息的各种属性可通过回调参数获得*/
    public interface MessageListener{
        /**
         * 推送消息接收回调方法
         * @param msgID 消息的唯一id
         * @param channel 消息类型
         * @param title 消息的标题
         * @param content 消息的内容
         * @param showNotification 是否用系统的notification显示
         * @param url 消息点击跳转地址
         * @param vibrate 是否震动提醒
         * @param vendorJson 提供给第三方的json
         * @param id 推送消息id
         */
        void onMessageArrive(String msgID,
                             Push.MessageType channel,
                             String title,
                             String content,
                             boolean showNotification,
                             String url,
                             String vendorJson,
                             boolean vibrate,
                             Context context,
                             String id,
                             String exParams);

        /**
         * 消息回调功能，可用于统计消息的到达/点击
         * @param msgID 消息的唯一id
         * @param operate 对此消息的操作，到达/点击
         */
        void onReportMessage(String msgID,
                             ArriveReportParameter.OperateType operate,
                             String operateTime,
                             Context context);
    }

}
