/*
 * Abstract base for chat message bodies: each subclass fills its fields from a JSON object in
 * decode and writes them back in encode, while encodeForSending writes the form that goes out. The
 * owning Message sits in a public field that subclasses pass to their update and upload callbacks.
 * Before sending, prepareSendMessage runs and must end by calling the callback it was given. copy
 * makes a shallow clone through Object.clone, so the message, parentMsg and any field objects are
 * shared between the original and the copy.
 */
package com.common.gmacs.msg;

import com.common.gmacs.core.ClientManager;
import com.common.gmacs.parse.message.Message;

import org.json.JSONObject;

/**
 * IM消息基类
 */
public abstract class IMMessage implements Cloneable {

    /**
     * 所属的消息对象
     */
    public Message message;

    /**
     * 消息显示类型
     */
    public String showType;

    /**
     * 消息的时间格式
     */
    public String chatTimeStyle;

    /**
     * 额外属性
     */
    public String extra;
    /**
     * Defaults to true; the group notification subclass turns it off in its constructor.
     */
    private boolean notice = true;

    /** The older names of the content type, of decode and encode, and the detail it belongs to. */
    public String mType;
    public com.common.gmacs.parse.message.MessageDetail parentMsg;

    /**
     * showType and mType start out equal, both set to the content type string passed by the
     * subclass.
     */
    public IMMessage(String showType) {
        this.showType = showType;
        this.mType = showType;
    }

    public void setParentMsg(com.common.gmacs.parse.message.MessageDetail parentMsg) {
        this.parentMsg = parentMsg;
    }

    public void parse(JSONObject dataObj) {
        decode(dataObj);
    }

    public void putInfoToJson(JSONObject dataObj) {
        encode(dataObj);
    }

    /**
     * 解析一条消息体
     */
    public abstract void decode(JSONObject dataObj);

    /**
     * 获取消息文本内容
     */
    public abstract String getPlainText();

    /**
     * 将内容体编码成JSON格式
     */
    public abstract void encode(JSONObject dataObj);

    /**
     * 构造发送消息时的内容
     */
    public abstract void encodeForSending(JSONObject dataObj);

    /**
     * Default for bodies with nothing to upload: it reports success (code 0, no message)
     * synchronously, before returning.
     */
    public void prepareSendMessage(ClientManager.CallBack callBack) {
        callBack.done(0, null);
    }

    /**
     * 消息内容是否合法
     */
    public boolean checkDataValidity() {
        return true;
    }

    /**
     * 该消息是否可以展示发送者信息
     */
    public abstract boolean isShowSenderName();


    public boolean isNotice() {
        return notice;
    }

    public void setNotice(boolean notice) {
        this.notice = notice;
    }

    public interface UploadListener {
        void onUploading(Message message);
    }

    public IMMessage copy() {
        IMMessage m;
        try {
            m = (IMMessage) clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            m = null;
        }
        return m;
    }

}
