/*
 * Declares global search, video call setup and update, account merge, and session requests, each
 * answering through its own Define callback.
 */
package com.dortefen.wchat.api;

import java.util.HashMap;

public interface SearchVideoApi {
    void searchGlobal(String key, int limit, long start_time, Define.SearchResultCb callback);

    /**
     * Carries the call id, user, state and channel details in one call, and reports only an
     * ErrorInfo.
     */
    void updateVideoCall(String callId, int callType, String userId, int state, final String svcChannelId, long svcAppId,
                         final String svcAppKey,int cid_source, String ex, String paExt,final Define.UpdateVideoCallCb callback);

    void startVideoCall(final String channel_id, final int deviceType, final String callId,
                        final String userId, final String callerName, final Define.VideoCallCb callback);

    void mergeUser(final String token, final int deviceType, final Define.MergeUserCb callback);

    void checkUserMerge(final String WB_openid, final int deviceType, final Define.CheckMergeCb callback);

    /**
     * Session fields are passed as a HashMap of strings, and the resulting callId comes back
     * through RequestSessionCb.
     */
    void requestSession(String sn, boolean issue, HashMap<String, String> sessionInfo, Define.RequestSessionCb cb);
}
