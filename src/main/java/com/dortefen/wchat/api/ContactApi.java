/*
 * Declares the contact operations, where a contact is addressed by a cid string plus a cid_source
 * int. Every method except setContactState and clearContactState answers through a callback type
 * from Define, and most of those callbacks take an ErrorInfo first. The three batch user lookups
 * take an array of uids and share GetUserInfoBatchCb, which returns a ContactInfo list.
 */
package com.dortefen.wchat.api;

public interface ContactApi {
    void getUserInfoBatch(String[] uids, Define.GetUserInfoBatchCb callback);
    void loadUserInfoBatch(String[] uids, Define.GetUserInfoBatchCb callback);
    void updateContactFlag(String cid, int cid_source, boolean black, Define.ErrorOnlyCb callback);
    void setContactFlag(String cid, int cid_source, boolean black, Define.ErrorOnlyCb callback);
    void setRemark(String cid, int cid_source, String name, String pinyin, Define.RemarkCb callback);
    /**
     * The result comes back through ReportUserCb as a blackEnable flag and a toast string,
     * alongside the ErrorInfo.
     */
    void reportUser(String cid, int cid_source, String reportMessage, Define.ReportUserCb callback);
    void unstarContact(String cid, int cid_source, Define.UnStarCb callback);
    void starContact(String cid, int cid_source, Define.StarCb callback);
    /**
     * IsBlackedCb reports the blacked state as an int, not a boolean.
     */
    void checkBlacked(String cid, int cid_source, Define.IsBlackedCb callback);
    void getPAFunctionConf(String cid, int cid_source, Define.GetPAFunctionConfCb callback);
    void deleteContact(String cid, int cid_source, Define.DelContactCb callback);
    void getContacts(Define.GetContactsCb callback);
    void removeBlackList(String cid, int cid_source, Define.DeleteBlackListCb callback);
    void addBlackList(String cid, int cid_source, Define.AddBlackListCb callback);
    void getPublicAccountList(int pager, Define.GetPublicAccountListCb callback);
    void fetchUserInfoBatch(String[] uids, Define.GetUserInfoBatchCb callback);
    void setContactState(String cid, int state);
    void clearContactState(String cid, int state);
}
