/*
 * Declares message storage and delivery, each call answering through a Define callback except
 * clearMessages. Save, send, fake-save and send-status updates take a whole Define.Msg. Reads and
 * deletes address a conversation by cid and cid_type, then select messages by id, type or count.
 */
package com.dortefen.wchat.api;

public interface MessageApi {
    void updateSendStatus(Define.Msg msg, Define.SendStatus sendStatus, Define.UpdateSendStatusCallback updateSendStatusCallback);
    void saveFakeMessage(Define.Msg msg, Define.SaveFakeMsgCallback callback);

    void saveMessage(Define.Msg msg, Define.SaveMessageCallback callback);

    void sendMessage(Define.Msg msg, Define.SendMessageCallback callback);

    /**
     * Both history calls use the same GetHistoryCallback type. Define's GetHistoryMessagesCallback
     * and GetHistoryMessagesBeforeCallback adapt it to a method named after each call.
     */
    void getHistoryMessages(String cid, int cid_type, long msgId, int count, Define.GetHistoryCallback getHistoryCallback);
    void getHistoryMessagesBefore(String cid, int cid_type, long msgId, int count, Define.GetHistoryCallback getHistoryCallback);
    /**
     * msgTypes filters by type, while timestamp and count bound how many matching messages are
     * asked for.
     */
    void getMessagesByType(String cid, int cid_type, String[] msgTypes, long timestamp, int count, Define.getMsgsWithTypeCallback callback);
    void getMessagesByIds(String cid, int cid_type, long[] ids, Define.GetHistoryCallback getHistoryCallback);

    void deleteMessageById(String cid, int cid_type, long msgId, Define.DeleteByMsgIdCallback deleteByMsgIdCallback);

    void updatePlayStatusBatch(String cid, int cid_type, long[] msgIds, Define.PlayStatus playStatus, boolean isPlayed, Define.UpdatePlayStatusBatchByMsgIdCallback updatePlayStatusCallback);

    void clearMessages(String[] cids);

    /**
     * Results arrive as GlobalSearchedTalk entries through getTalksWithTypeCallback.
     */
    void getTalksByType(String[] msgType, String[] skipUsers, int count, Define.getTalksWithTypeCallback callback);
}
