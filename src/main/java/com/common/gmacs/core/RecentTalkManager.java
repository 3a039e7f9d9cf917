/*
 * Conversation (talk) state is kept on the app side while talk operations are forwarded to the
 * chat SDK. The singleton's constructor registers a TalkChangeCallback with Client, so from the
 * first getInstance call on, each SDK change is passed to every registered TalkChangeListener. The
 * class tracks the currently active Talk, whose activation and deactivation also call TalkApi, and
 * a list of talk ids marked silent. Queries, draft saves and deletes use the TalkApi from
 * Client.getGroupManager(); acknowledgements use the MessageApi from Client.getTalkManager(). SDK
 * TalkInfo is converted to Talk.
 */
package com.common.gmacs.core;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

import android.text.TextUtils;

import com.common.gmacs.parse.Pair;
import com.common.gmacs.parse.talk.Talk;
import com.common.gmacs.utils.ListUtils;
import com.dortefen.wchat.api.Client;
import com.dortefen.wchat.api.Define;
import com.dortefen.wchat.api.Define.GetTalkCallback;
import com.dortefen.wchat.api.Define.GetTalksByMsgTypeCallback;
import com.dortefen.wchat.api.Define.SimpleCallback;
import com.dortefen.wchat.api.Define.TalkChangeCallback;
import com.dortefen.wchat.api.MessageApi;
import com.dortefen.wchat.api.TalkApi;
import com.dortefen.wchat.api.bean.TalkInfo;

import java.util.ArrayList;
import java.util.List;

public class RecentTalkManager {

    static final String logTag = RecentTalkManager.class.getSimpleName();

    private static volatile RecentTalkManager instance;
    /**
     * Guarded by the list's own monitor, not the instance's, so notifying listeners does not block
     * getTalking or activeTalk.
     */
    private final List<TalkChangeListener> talkListChangeListeners = new ArrayList<>();
    /**
     * volatile, and also read and written only inside methods synchronized on this instance.
     */
    private volatile Talk talking;
    /**
     * Holds ids built by Talk.getTalkId; addSilentTalks keeps it free of duplicates, and every
     * access locks the list itself.
     */
    private final List<String> silentTalkIds = new ArrayList<>();

    /**
     * Nothing in this class unregisters the callback, so notifications last for the singleton's
     * lifetime.
     */
    private RecentTalkManager() {
        Client.registerTalkChangeCallback(new TalkChangeCallback() {
            @Override
            public void done() {
                notifyTalkListChanged();
            }
        });
    }

    
    /**
     * Double-checked locking on a volatile field, so the constructor, and its callback
     * registration, runs once.
     */
    public static RecentTalkManager getInstance() {
        if (instance == null) {
            synchronized (RecentTalkManager.class) {
                if (instance == null)
                    instance = new RecentTalkManager();
            }
        }
        return instance;
    }


    
    /**
     * The other user's id and source, the message type and the draft are passed to
     * TalkApi.deleteTalkMessages. Only the code and message reach cb, and nothing happens if
     * Client.getGroupManager() returns null.
     */
    public static void setDraftAsync(@NonNull String otherUserId, @IntRange(from = 0) int otherUserSource, @IntRange(from = 0L) int msgType, String draft, final ClientManager.CallBack cb) {
        TalkApi talkApi = Client.getGroupManager();
        if (talkApi != null) {
            talkApi.deleteTalkMessages(otherUserId, otherUserSource, msgType, draft, new SimpleCallback() {
                @Override
                public void done(Define.ErrorInfo error) {
                    if (cb != null) {
                        cb.done(error.getErrorCode(), error.getErrorMessage());
                    }
                }
            });
        }
    }


    
    public synchronized Talk getTalking() {
        return talking;
    }

    
    /**
     * Stores the talk as current, then marks it active in the SDK through the string overload.
     * Both steps run under this instance's monitor.
     */
    public synchronized void activeTalk(@NonNull Talk talk) {
        this.talking = talk;
        activeTalk(talk.mTalkOtherUserId, talk.mTalkOtherUserSource);
    }

    
    /**
     * Clears the current talk only when the passed talk is the one currently active.
     */
    public synchronized void deactiveTalk(@NonNull Talk talk) {
        // Matching by id and source as well as by reference lets a different Talk object for the
        // same conversation clear the current one. Example: with u1/2 current, deactivating u1/2
        // clears it, deactivating u2/2 leaves it, and hideTalk runs in both cases.
        if (talking == talk || (talking != null
                && TextUtils.equals(talking.mTalkOtherUserId, talk.mTalkOtherUserId)
                && talking.mTalkOtherUserSource == talk.mTalkOtherUserSource)) {
            this.talking = null;
        }
        deactiveTalk(talk.mTalkOtherUserId, talk.mTalkOtherUserSource);
    }


    
    /**
     * Calls only setTalkState and leaves the stored current talk unchanged.
     */
    public void activeTalk(@NonNull String otherUserId, @IntRange(from = 0) int otherUserSource) {
        TalkApi talkApi = Client.getGroupManager();
        if (talkApi != null) {
            talkApi.setTalkState(otherUserId, otherUserSource);
        }
    }

    
    /**
     * Calls only hideTalk and leaves the stored current talk unchanged.
     */
    public void deactiveTalk(@NonNull String otherUserId, @IntRange(from = 0) int otherUserSource) {
        TalkApi talkApi = Client.getGroupManager();
        if (talkApi != null) {
            talkApi.hideTalk(otherUserId, otherUserSource);
        }
    }



    
    /**
     * The SDK's TalkInfo goes through Talk.putFromSDK before reaching cb.
     */
    public void getTalkByIdAsync(@NonNull String otherUserId, @IntRange(from = 0) int otherUserSource, final GetTalkByIdCb cb) {
        TalkApi talkApi = Client.getGroupManager();
        if (talkApi != null) {
            talkApi.getTalkById(otherUserId, otherUserSource, new GetTalkCallback() {
                @Override
                public void done(Define.ErrorInfo error, TalkInfo talkInfo) {
                    if (cb != null) {
                        cb.done(error.getErrorCode(), error.getErrorMessage(), Talk.putFromSDK(talkInfo));
                    }
                }
            });
        }
    }

    
    /**
     * Returns talks matching the given message types, converted as a batch; the SDK's flag reaches
     * cb unchanged.
     */
    public void getTalkByMsgTypeAsync(int[] msgTypes, final GetTalkByMsgTypeCb cb) {
        TalkApi talkApi = Client.getGroupManager();
        if (talkApi != null) {
            talkApi.getTalksByMsgType(msgTypes, new GetTalksByMsgTypeCallback() {
                @Override
                public void done(Define.ErrorInfo error, List<TalkInfo> localMessageInfo, int flag) {
                    if (cb != null) {
                        cb.done(error.getErrorCode(), error.getErrorMessage(), Talk.putFromSDKBatch(localMessageInfo), flag);
                    }
                }
            });
        }
    }

    
    /**
     * Like getTalkByMsgTypeAsync, but count is also sent, through getTalksByMsgTypeAndFlag.
     */
    public void getTalkByMsgTypeAndCountAsync(int[] msgTypes, @IntRange(from = 1) int count, final GetTalkByMsgTypeCb cb) {
        TalkApi talkApi = Client.getGroupManager();
        if (talkApi != null) {
            talkApi.getTalksByMsgTypeAndFlag(msgTypes, count, new GetTalksByMsgTypeCallback() {
                @Override
                public void done(Define.ErrorInfo error, List<TalkInfo> localMessageInfo, int flag) {
                    if (cb != null) {
                        cb.done(error.getErrorCode(), error.getErrorMessage(), Talk.putFromSDKBatch(localMessageInfo), flag);
                    }
                }
            });
        }
    }


    
    /**
     * Wraps one id/source pair in a list and reuses the batch acknowledgement.
     */
    public void ackTalkShow(@NonNull String otherUserId, @IntRange(from = 0) int otherUserSource) {
        List<Pair> pairs = new ArrayList<>(1);
        pairs.add(new Pair(otherUserId, otherUserSource));
        ackTalksShowAsync(pairs);
    }

    
    /**
     * The pairs become strings and go to MessageApi.clearMessages. There is no callback, so the
     * caller never learns the outcome.
     */
    public void ackTalksShowAsync(List<Pair> pairs) {
        MessageApi messageApi = Client.getTalkManager();
        if (messageApi != null) {
            messageApi.clearMessages(ListUtils.getStringList(pairs));
        }
    }


    
    /**
     * Single-conversation form of deleteTalksAsync.
     */
    public void deleteTalkByIdAsync(@NonNull String otherUserId, @IntRange(from = 0) int otherUserSource, final ClientManager.CallBack cb) {
        List<Pair> pairs = new ArrayList<>(1);
        pairs.add(new Pair(otherUserId, otherUserSource));
        deleteTalksAsync(pairs, cb);
    }

    
    /**
     * Pairs become strings through ListUtils.getStringList before deleteTalks; only the code and
     * message reach cb.
     */
    public void deleteTalksAsync(final List<Pair> pairs, final ClientManager.CallBack cb) {
        TalkApi talkApi = Client.getGroupManager();
        if (talkApi != null) {
            talkApi.deleteTalks(ListUtils.getStringList(pairs), new SimpleCallback() {
                @Override
                public void done(Define.ErrorInfo error) {
                    if (cb != null) {
                        cb.done(error.getErrorCode(), error.getErrorMessage());
                    }
                }
            });
        }
    }

    
    public void deleteTalkByMsgTypeAsync(int[] msgTypes, final ClientManager.CallBack cb) {
        TalkApi talkApi = Client.getGroupManager();
        if (talkApi != null) {
            talkApi.deleteTalksByMsgType(msgTypes, new SimpleCallback() {
                @Override
                public void done(Define.ErrorInfo error) {
                    if (cb != null) {
                        cb.done(error.getErrorCode(), error.getErrorMessage());
                    }
                }
            });
        }
    }


    
    /**
     * The contains check keeps each listener once, so a single unregister removes it.
     */
    public void registerTalkListChangeListener(@NonNull TalkChangeListener talkChangeListener) {
        synchronized (talkListChangeListeners) {
            if (!talkListChangeListeners.contains(talkChangeListener)) {
                talkListChangeListeners.add(talkChangeListener);
            }
        }
    }

    
    /**
     * Removing a listener that was never registered does nothing.
     */
    public void unRegisterTalkListChangeListener(@NonNull TalkChangeListener talkChangeListener) {
        synchronized (talkListChangeListeners) {
            talkListChangeListeners.remove(talkChangeListener);
        }
    }


    
    /**
     * The id is built with source first, exactly as in removeSilentTalks and isSilent, so all
     * three use the same key.
     */
    public void addSilentTalks(@NonNull String otherUserId, @IntRange(from = 0) int otherUserSource) {
        String talkId = Talk.getTalkId(otherUserSource, otherUserId);
        synchronized (silentTalkIds) {
            if (!silentTalkIds.contains(talkId)) {
                silentTalkIds.add(talkId);
            }
        }
    }

    
    public void removeSilentTalks(@NonNull String otherUserId, @IntRange(from = 0) int otherUserSource) {
        String talkId = Talk.getTalkId(otherUserSource, otherUserId);
        synchronized (silentTalkIds) {
            silentTalkIds.remove(talkId);
        }
    }

    /**
     * Package-private reset that drops every silent mark.
     */
    void clearSilentTalks() {
        synchronized (silentTalkIds) {
            silentTalkIds.clear();
        }
    }

    
    /**
     * A linear contains check on the list, taken under its monitor.
     */
    public boolean isSilent(@NonNull String otherUesrId, @IntRange(from = 0) int otherUserSource) {
        String talkId = Talk.getTalkId(otherUserSource, otherUesrId);
        synchronized (silentTalkIds) {
            return silentTalkIds.contains(talkId);
        }
    }

    /**
     * Listeners run on the calling thread while the list's monitor is held. A listener that
     * registers a new listener or unregisters on that thread changes the list mid-loop, and the
     * for-each iterator can throw ConcurrentModificationException.
     */
    final void notifyTalkListChanged() {
        synchronized (talkListChangeListeners) {
            for (TalkChangeListener talkChangeListener : talkListChangeListeners) {
                talkChangeListener.onTalkListChanged();
            }
        }
    }


    public interface TalkChangeListener {
        void onTalkListChanged();
    }


    
    /**
     * The talk is whatever Talk.putFromSDK made from the SDK result.
     */
    public interface GetTalkByIdCb {
        
        void done(int errorCode, String errorMsg, Talk talk);
    }

    
    /**
     * flag is the SDK's value, passed through unchanged.
     */
    public interface GetTalkByMsgTypeCb{
        
        void done(int errorCode, String errorMsg, List<Talk> talks, int flag);
    }
}
