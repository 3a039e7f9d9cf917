/*
 * Declares conversation (talk) operations keyed by cid and cid_type. Listing calls answer through
 * GetTalkByMsgTypeCb, which also carries a total unread count. updateTalkInfo,
 * checkTalkListUserInfo, setTalkState and hideTalk take no callback.
 */
package com.dortefen.wchat.api;

public interface TalkApi {
    /**
     * Answers through getMsgsCallback; Define.getMessagesCallback adapts that interface to a
     * method named getMessagesCallback.
     */
    void getMessages(String cid, int cid_type, int msg_id,Define.getMsgsCallback  getMessagesCallback);
   /**
    * 根据会话类型拉取获取会话列表
    * */
    void getTalksByMsgType(int[] msg_type, Define.GetTalkByMsgTypeCb getTalkByMsgTypeCb);
   /**
    * 根据会话类型和flag拉取获取会话列表
    * */
    void getTalksByMsgTypeAndFlag(int[] msg_type,int flag,Define.GetTalkByMsgTypeCb getTalkByMsgTypeCb);
   /**
    * 根据会话类型来删除会话列表
    * */
    void deleteTalksByMsgType(int[] msg_type,Define.DeleteTalkByMsgTypeCb deleteTalkByMsgTypeCb);
   /**
    * 更新会话配置项
    * */
    void updateTalkInfo(String cid,int cid_type,String topic, int flag, long seek_time);
   /**
    * 检查会话列表中的用户信息
    */
    void checkTalkListUserInfo();
   /**
    * 获取单个会话信息
    */
    void getTalkById(String cid, int cid_type, Define.GetTalkByIdCb getTalkByIdCallBack);
    /**
     * Deletes by cid alone, without a cid_type, and reports only an ErrorInfo.
     */
    void deleteTalks(String[] cids,Define.ErrorOnlyCb deleteTalkByIdCallBack);
    /**
     * 删除单个会话的聊天记录
     * @param cid 对端用户ID; 群ID
     * @param cid_type 对端类型
     * @param msg_type 消息类型
     * @param keystr 关键字
     */
    void deleteTalkMessages(String cid, int cid_type, int msg_type,String keystr,Define.ErrorOnlyCb deleteTalkCallBack);

    /**
     * Neither this call nor hideTalk returns a result or an error to the caller.
     */
    void setTalkState(String cid, int cid_type);

    void hideTalk(String cid, int cid_type);
    }
