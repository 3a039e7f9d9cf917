/*
 * File message body holding a URL, two file names, a format and a size. encode delegates to
 * encodeForSending, so the stored and sent forms carry the same five keys.
 */
package com.common.gmacs.msg.data;

import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.MsgContentType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件消息数据类
 */
public class IMFileMsg extends IMMessage {

    /**
     * 文件url
     **/
    public String url;

    /**
     * 文件存储的名字
     **/
    public String wosFileName;

    /**
     * 客户端文件的原始名字
     **/
    public String originalFileName;

    /**
     * 文件格式
     **/
    public String format;

    /**
     * 文件大小
     **/
    public int size;

    public IMFileMsg() {
        super(MsgContentType.TYPE_FILE);
    }

    @Override
    public void decode(JSONObject dataObj) {
        url = dataObj.optString("url");
        wosFileName = dataObj.optString("wos_file_name");
        originalFileName = dataObj.optString("original_file_name");
        // size is an int, so a missing key decodes as 0, and each missing string key decodes as
        // "".
        size = dataObj.optInt("size");
        format = dataObj.optString("format");
    }

    @Override
    public String getPlainText() {
        // Returns null rather than a label, so callers that show the text of a file message must
        // handle null.
        return null;
    }

    @Override
    public void encode(JSONObject dataObj) {
        encodeForSending(dataObj);
    }

    @Override
    public void encodeForSending(JSONObject dataObj) {
        try {
            dataObj.put("url", url);
            dataObj.put("wos_file_name", wosFileName);
            dataObj.put("original_file_name", originalFileName);
            dataObj.put("size", size);
            dataObj.put("format", format);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isShowSenderName() {
        return true;
    }
}
