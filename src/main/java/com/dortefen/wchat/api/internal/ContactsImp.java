package com.dortefen.wchat.api.internal;

import android.os.Message;

import com.dortefen.wchat.api.Define;
import com.dortefen.wchat.api.MessageManager;
import com.dortefen.wchat.api.bean.CallbackHolder;
import com.dortefen.wchat.api.utils.NativeUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Contacts, their flags, remarks, black list and user information. Its events use codes 8192 to 12287.
 */
class ContactsImp extends BaseImp implements MessageManager {

    /**
     * Events use codes 8192 to 12287, and only the codes listed in handleMessage are answered.
     */
    ContactsImp(WeakReference<ClientInternal> reference) { super(reference); }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        // msg.obj must be a CallbackHolder. The code in msg.what decides the types of the callback
        // and the result.
        CallbackHolder holder = (CallbackHolder) msg.obj;
        Define.ErrorInfo errorInfo = (Define.ErrorInfo) holder.getErrorInfo();
        Object obj = holder.getObj();
        // An unknown code falls through, so no callback is called and no error is raised.
        switch (msg.what) {
            // This cast matches the GetUserInfoBatchCb that all three user info batch calls pass.
            case 8193:
                ((Define.GetUserInfoBatchCb) holder.getCallback()).done(errorInfo, (List) obj);
                break;
            // This cast matches the ErrorOnlyCb that updateContactFlag and setContactFlag pass.
            case 8194:
                ((Define.ErrorOnlyCb) holder.getCallback()).done(errorInfo);
                break;
            case 8195:
                ((Define.RemarkCb) holder.getCallback()).remarkCb(errorInfo);
                break;
            // An arg2 of 1 becomes true, and any other value becomes false.
            case 8196:
                ((Define.ReportUserCb) holder.getCallback()).reportUserCb(errorInfo, msg.arg2 == 1, (String) obj);
                break;
            case 8197:
                ((Define.UnStarCb) holder.getCallback()).unStarCb(errorInfo);
                break;
            case 8198:
                ((Define.StarCb) holder.getCallback()).starCb(errorInfo);
                break;
            // arg2 is passed on as an int without being converted.
            case 8199:
                ((Define.IsBlackedCb) holder.getCallback()).isBlackedCb(errorInfo, msg.arg2);
                break;
            // obj must be a String or null, otherwise the cast throws on the handler thread.
            case 8200:
                ((Define.GetPAFunctionConfCb) holder.getCallback()).getPAFunctionConfCb(errorInfo, (String) obj);
                break;
            case 8201:
                ((Define.DelContactCb) holder.getCallback()).delContactCallback(errorInfo);
                break;
            // The list arrives unchecked, so its element type rests on the native side.
            case 8202:
                ((Define.GetContactsCb) holder.getCallback()).getContactsCb(errorInfo, (List) obj);
                break;
            case 8203:
                ((Define.DeleteBlackListCb) holder.getCallback()).deleteBlackListCb(errorInfo);
                break;
            case 8204:
                ((Define.AddBlackListCb) holder.getCallback()).addBlackListCb(errorInfo);
                break;
            case 8205:
                ((Define.GetPublicAccountListCb) holder.getCallback()).getPublicAccountListCb(errorInfo, (List) obj);
                break;
        }
    }

    /**
     * Any Throwable from the native call is reported here and not rethrown, including a library
     * that failed to load. The caller then gets no exception.
     */
    @Override
    public void getUserInfoBatch(String[] uids, Define.GetUserInfoBatchCb callback) {
        try {
            getUserInfoBatchAsync(uids, callback);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    /**
     * Takes the same callback type as getUserInfoBatch, which is the type event 8193 casts to.
     */
    @Override
    public void loadUserInfoBatch(String[] uids, Define.GetUserInfoBatchCb callback) {
        try {
            loadUserInfoBatchAsync(uids, callback);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    @Override
    public void fetchUserInfoBatch(String[] uids, Define.GetUserInfoBatchCb callback) {
        try {
            fetchUserInfoBatchAsync(uids, callback);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    @Override
    public void updateContactFlag(String cid, int cid_source, boolean black, Define.ErrorOnlyCb callback) {
        try {
            updateContactFlagAsync(cid, cid_source, black, callback);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    @Override
    public void setContactFlag(String cid, int cid_source, boolean black, Define.ErrorOnlyCb callback) {
        try {
            setContactFlagAsync(cid, cid_source, black, callback);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    /**
     * The value passed as pinyin is the one the native method receives as its remark argument.
     */
    @Override
    public void setRemark(String cid, int cid_source, String name, String pinyin, Define.RemarkCb callback) {
        try {
            setRemarkAsync(cid, cid_source, name, pinyin, callback);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    @Override
    public void reportUser(String cid, int cid_source, String reportMessage, Define.ReportUserCb callback) {
        try {
            reportUserAsync(cid, cid_source, reportMessage, callback);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    @Override
    public void unstarContact(String cid, int cid_source, Define.UnStarCb callback) {
        try {
            unstarContactAsync(cid, cid_source, callback);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    @Override
    public void starContact(String cid, int cid_source, Define.StarCb callback) {
        try {
            starContactAsync(cid, cid_source, callback);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    @Override
    public void checkBlacked(String cid, int cid_source, Define.IsBlackedCb callback) {
        try {
            checkBlackedAsync(cid, cid_source, callback);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    @Override
    public void getPAFunctionConf(String cid, int cid_source, Define.GetPAFunctionConfCb callback) {
        try {
            getPAFunctionConfAsync(cid, cid_source, callback);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    @Override
    public void deleteContact(String cid, int cid_source, Define.DelContactCb callback) {
        try {
            deleteContactAsync(cid, cid_source, callback);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    @Override
    public void getContacts(Define.GetContactsCb callback) {
        try {
            getContactsAsync(callback);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    @Override
    public void removeBlackList(String cid, int cid_source, Define.DeleteBlackListCb callback) {
        try {
            removeBlackListAsync(cid, cid_source, callback);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    @Override
    public void addBlackList(String cid, int cid_source, Define.AddBlackListCb callback) {
        try {
            addBlackListAsync(cid, cid_source, callback);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    @Override
    public void getPublicAccountList(int pager, Define.GetPublicAccountListCb callback) {
        try {
            getPublicAccountListAsync(pager, callback);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    /**
     * Takes no callback, so nothing in handleMessage answers this call.
     */
    @Override
    public void setContactState(String cid, int state) {
        try {
            setContactStateAsync(cid, state);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    @Override
    public void clearContactState(String cid, int state) {
        try {
            clearContactStateAsync(cid, state);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    /**
     * Callbacks go in as Object, so a callback of the wrong type fails only at the cast in
     * handleMessage.
     */
    private native void getUserInfoBatchAsync(String[] uids, Object callback);
    private native void loadUserInfoBatchAsync(String[] uids, Object callback);
    private native void fetchUserInfoBatchAsync(String[] uids, Object callback);
    private native void updateContactFlagAsync(String cid, int source, boolean flag, Object callback);
    private native void setContactFlagAsync(String cid, int source, boolean flag, Object callback);
    private native void setRemarkAsync(String cid, int source, String name, String remark, Object callback);
    private native void reportUserAsync(String cid, int source, String reason, Object callback);
    private native void unstarContactAsync(String cid, int source, Object callback);
    private native void starContactAsync(String cid, int source, Object callback);
    private native void checkBlackedAsync(String cid, int source, Object callback);
    private native void getPAFunctionConfAsync(String cid, int source, Object callback);
    private native void deleteContactAsync(String cid, int source, Object callback);
    private native void getContactsAsync(Object callback);
    private native void removeBlackListAsync(String cid, int source, Object callback);
    private native void addBlackListAsync(String cid, int source, Object callback);
    private native void getPublicAccountListAsync(int pager, Object callback);
    private native void setContactStateAsync(String cid, int state);
    private native void clearContactStateAsync(String cid, int state);
}
