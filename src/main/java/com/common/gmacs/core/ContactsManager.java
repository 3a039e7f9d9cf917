/*
 * Lazily created singleton that fronts the SDK's MessageManager and NotificationManager for
 * contact operations. Each public async method asks Client for a provider. When the provider is
 * null, the method returns without sending a request and without calling the callback; otherwise
 * the request goes to the provider with a relay built from this manager and the caller's callback.
 * Contact-change callbacks live in a list guarded by this object's lock. Per-user info-change
 * callbacks are keyed by talk id in a map guarded by the map itself: adding a callback subscribes
 * that user, and emptying a key unsubscribes them. Batch lookups split the ids into requests of at
 * most batchSize users.
 */
package com.common.gmacs.core;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

import com.common.gmacs.parse.Pair;
import com.common.gmacs.parse.contact.Contact;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.contact.Remark;
import com.common.gmacs.parse.contact.UserInfo;
import com.common.gmacs.parse.message.AcceptFriendMessage;
import com.common.gmacs.parse.pubcontact.PublicContactInfo;
import com.common.gmacs.parse.talk.Talk;
import com.common.gmacs.utils.ListUtils;
import com.common.gmacs.utils.PinyinComparator;
import com.dortefen.wchat.api.Client;
import com.dortefen.wchat.api.MessageManager;
import com.dortefen.wchat.api.NotificationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 联系人管理，提供联系人的操作和查询
 */
public class ContactsManager {
    static final String TAG = ContactsManager.class.getSimpleName();
    /** 用户信息变更的callbacks **/
    final HashMap<String, List<UserInfoChangeCb>> userInfoChangeCallbacks = new HashMap<>();
    /** 用户关系变更的callbacks **/
    List<ContactsChangeCb> contactsChangeCallbacks = new ArrayList<>();
    PinyinComparator pinyinComparator = new PinyinComparator();
    /**
     * Volatile, so a thread that reads a non-null instance outside the lock in getInstance sees a
     * fully constructed manager, as double-checked locking requires.
     */
    private static volatile ContactsManager instance;

    public static ContactsManager getInstance() {
        if (instance == null) {
            synchronized (ContactsManager.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each building a manager, which would register the constructor's Client callbacks
                // twice.
                if (instance == null) {
                    instance = new ContactsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so construction happens only through getInstance. Both Client registrations are
     * given this manager, so the SDK's user-info and contact-change events are wired to it as soon
     * as it exists.
     */
    private ContactsManager() {
        // 用户信息有变更时的callback
        Client.registerUserInfoChangedCallback(new UserInfoChangedNotifier(this));
        // 关系发生变化
        Client.registerContactsChangeCallback(new ContactsChangedReloader(this));
    }

    /**
     * 设置联系人免打扰
     *
     * @param userId     用户id
     * @param userSource 用户系统
     * @param isSilence  true 免打扰 false 取消免打扰
     * @param callback   异步回调
     */
    public void setSilenceAsync(@NonNull String userId, @IntRange(from = 0x2710) final int userSource,
            final boolean isSilence, final ClientManager.CallBack callback) {
        // A null provider makes this a silent no-op, and the callback is never invoked. userSource
        // is annotated to start at 0x2710, which is 10000, the same bound putFromSDKBatch uses to
        // treat a source as a group. The relay receives isSilence, userId and userSource alongside
        // the callback.
        MessageManager provider = Client.getMessageManager();
        if (provider != null) {
            provider.setContactFlag(userId, userSource, isSilence,
                    new SetSilenceRelay(this, isSilence, userId, userSource, callback));
        }
    }

    /**
     * 将联系人置顶
     *
     * @param userId     用户id
     * @param userSource 用户系统
     * @param isTop      true 置顶 false 取消置顶
     * @param callback   异步回调
     */
    public void setTopAsync(@NonNull String userId, @IntRange(from = 0x2710) final int userSource,
            final boolean isTop, final ClientManager.CallBack callback) {
        MessageManager provider = Client.getMessageManager();
        if (provider != null) {
            // Unlike setSilenceAsync, only this manager and the callback reach the relay, so
            // isTop, userId and userSource are not available to it.
            provider.updateContactFlag(userId, userSource, isTop,
                    new SetTopRelay(this, callback));
        }
    }


    /**
     * 注册关系变化的 cb
     *
     * @param callback cb
     */
    public void regContactsChangeCb(@NonNull ContactsChangeCb callback) {
        // Guarded by this object's monitor, not by the list. contains uses equals, so registering
        // an equal callback twice keeps a single entry.
        synchronized (this) {
            if (!contactsChangeCallbacks.contains(callback)) {
                contactsChangeCallbacks.add(callback);
            }
        }
    }

    /**
     * 注销关系变化的 cb
     *
     * @param callback cb
     */
    public void unRegContactsChangeCb(@NonNull ContactsChangeCb callback) {
        // Removes at most one entry, which is enough because regContactsChangeCb never stores
        // duplicates. An unknown callback is ignored.
        synchronized (this) {
            if (contactsChangeCallbacks.contains(callback)) {
                contactsChangeCallbacks.remove(callback);
            }
        }
    }

    /**
     * 注册对某个联系人的变更的监听回调
     *
     * @param userId     目标用户id
     * @param userSource 目标用户所属
     * @param callback   回调
     */
    public void registerUserInfoChange(@NonNull String userId, @IntRange(from = 0) int userSource,
            UserInfoChangeCb callback) {
        // The key comes from Talk.getTalkId(userSource, userId), and unRegisterUserInfoChange must
        // derive the same key to find this list.
        String talkId = Talk.getTalkId(userSource, userId);
        // The subscribe and unsubscribe calls run inside this lock, so a register and an
        // unregister for one key cannot interleave between the map update and the provider call.
        synchronized (userInfoChangeCallbacks) {
            List<UserInfoChangeCb> callbacks = userInfoChangeCallbacks.get(talkId);
            // First registration for a key: a list is stored even when callback is null, and the
            // user is subscribed. A null-only registration therefore leaves an empty list, which
            // the next unRegisterUserInfoChange call for that key removes, unsubscribing the user.
            if (callbacks == null) {
                callbacks = new ArrayList<>();
                if (callback != null) {
                    callbacks.add(callback);
                }
                userInfoChangeCallbacks.put(talkId, callbacks);
                subscribeUserInfo(userId, userSource);
            } else {
                // A callback already in the list changes nothing. A new one is appended and the
                // subscription is sent again. A null callback is never added, but it fails the
                // contains check, so it still triggers a re-subscribe.
                if (!callbacks.contains(callback)) {
                    if (callback != null) {
                        callbacks.add(callback);
                    }
                    subscribeUserInfo(userId, userSource);
                }
            }
        }
    }

    /**
     * 注销对某个联系人的变更的监听回调
     *
     * @param userId     目的用户id
     * @param userSource 目的用户所属
     * @param callback   回调
     */
    public void unRegisterUserInfoChange(@NonNull String userId,
            @IntRange(from = 0) int userSource, UserInfoChangeCb callback) {
        String talkId = Talk.getTalkId(userSource, userId);
        synchronized (userInfoChangeCallbacks) {
            List<UserInfoChangeCb> callbacks = userInfoChangeCallbacks.get(talkId);
            // No list for the key means nothing was registered, so no unsubscribe is sent.
            if (callbacks != null) {
                if (callback != null) {
                    callbacks.remove(callback);
                }
                // Unsubscribes only when the last callback is gone. For example, with two
                // callbacks registered, removing one keeps the subscription; removing the second
                // drops the key and calls clearContactState.
                if (callbacks.isEmpty()) {
                    userInfoChangeCallbacks.remove(talkId);
                    unsubscribeUserInfo(userId, userSource);
                }
            }
        }
    }

    /**
     * 获取联系人列表
     *
     * @param callback 回调
     */
    public void getContactsAsync(final GetContactsCb callback) {
        MessageManager provider = Client.getMessageManager();
        if (provider != null) {
            // The result reaches callback only through GetContactsRelay. refreshContacts issues
            // the same provider query with a different receiver.
            provider.getContacts(new GetContactsRelay(this, callback));
        }
    }

    /**
     * 获取单个用户信息
     *
     * @param userId     用户id
     * @param userSource 用户所属
     * @param callback   回调
     */
    public void getUserInfoAsync(@NonNull String userId, @IntRange(from = 0) int userSource,
            final GetUserInfoCb callback) {
        // A single lookup reuses the batch path with a one-element set, and GetUserInfoRelay
        // adapts the batch result to GetUserInfoCb. getInstance() returns this same object,
        // because the private constructor runs only there.
        HashSet<Pair> pairs = new HashSet<>();
        pairs.add(new Pair(userId, userSource));
        getInstance().getUserInfoBatchAsync(pairs, new GetUserInfoRelay(this, callback));
    }

    /**
     * 批量获取用户信息，按批次分段请求，全部批次返回后回调一次
     *
     * @param idSet    用户id集合
     * @param callback 回调
     */
    public void getUserInfoBatchAsync(HashSet<Pair> idSet, final UserInfoBatchCb callback) {
        MessageManager provider = Client.getMessageManager();
        if (provider != null) {
            // Because each user takes two entries, list.length is twice idSet.size(). Every offset
            // below is therefore counted in entries, not users.
            final String[] list = ListUtils.getStringList(idSet);
            int userSize = idSet.size();
            int batchSize = this.batchSize;
            // This is the ceiling of userSize / batchSize. With batchSize 50, 120 users give 120 %
            // 50 = 20, so 120 / 50 + 1 = 3 requests, while 100 users give exactly 2. An empty set
            // gives 0, and no request is sent.
            final int taskCount = userSize % batchSize == 0 ? userSize / batchSize : userSize /
                    batchSize + 1;
            // One collector is shared by every chunk request and is given taskCount, the number of
            // batch responses it should expect.
            LoadUserInfoBatchCollector batchCb = new LoadUserInfoBatchCollector(this, taskCount, callback);

            // 每个用户在列表中占两项（id 和 source）
            int sdkBatchSize = batchSize;
            int startCount = 0;
            int sdkCount = list.length;
            while (startCount < taskCount) {
                String[] parts;
                // The last chunk takes whatever is left. For 120 users the list has 240 entries:
                // chunks 0 and 1 copy 100 entries from offsets 0 and 100, and chunk 2 copies 240 -
                // 50 * 2 * 2 = 40 entries from offset 200.
                if (startCount == taskCount - 1) {
                    parts = new String[sdkCount - sdkBatchSize * startCount * 2];
                } else {
                    parts = new String[sdkBatchSize * 2];
                }
                System.arraycopy(list, sdkBatchSize * startCount * 2, parts, 0, parts.length);
                // The loop does not wait between requests; every response is delivered to the
                // shared collector.
                provider.loadUserInfoBatch(parts, batchCb);
                ++startCount;
            }
        }
    }

    /**
     * 批量获取本地已有的用户信息
     *
     * @param idSet    用户id集合
     * @param callback 回调
     */
    public void getLocalUserInfoBatchAsync(HashSet<Pair> idSet, final UserInfoBatchCb callback) {
        MessageManager provider = Client.getMessageManager();
        if (provider != null) {
            String[] list = ListUtils.getStringList(idSet);
            // Sends the whole list in one call with no batching, unlike getUserInfoBatchAsync.
            provider.getUserInfoBatch(list, new GetLocalUserInfoBatchRelay(this, callback));
        }
    }

    /**
     * 批量获取最新的用户信息，按批次分段请求，全部批次返回后回调一次
     *
     * @param idSet    用户id集合
     * @param callback 回调
     */
    public void getLatestUserInfoBatchAsync(HashSet<Pair> idSet, final UserInfoBatchCb
            callback) {
        MessageManager provider = Client.getMessageManager();
        if (provider != null) {
            final String[] list = ListUtils.getStringList(idSet);
            int userSize = idSet.size();
            int batchSize = this.batchSize;
            // Uses the same chunking as getUserInfoBatchAsync, so 120 users become 3 requests of
            // 50, 50 and 20 users. Only the provider call, fetchUserInfoBatch, and the collector
            // type differ.
            final int taskCount = userSize % batchSize == 0 ? userSize / batchSize : userSize /
                    batchSize + 1;
            FetchUserInfoBatchCollector batchCb = new FetchUserInfoBatchCollector(this, taskCount, callback);

            // 每个用户在列表中占两项（id 和 source）
            int sdkBatchSize = batchSize;
            int startCount = 0;
            int sdkCount = list.length;
            while (startCount < taskCount) {
                String[] parts;
                if (startCount == taskCount - 1) {
                    parts = new String[sdkCount - sdkBatchSize * startCount * 2];
                } else {
                    parts = new String[sdkBatchSize * 2];
                }
                System.arraycopy(list, sdkBatchSize * startCount * 2, parts, 0, parts.length);
                provider.fetchUserInfoBatch(parts, batchCb);
                ++startCount;
            }

        }
    }

    /**
     * 删除好友
     *
     * @param userId     用户id
     * @param userSource 用户所属
     * @param callback   回调
     */
    public void delContactAsync(@NonNull String userId, @IntRange(from = 0) int userSource,
            final ClientManager.CallBack callback) {
        MessageManager provider = Client.getMessageManager();
        if (provider != null) {
            provider.deleteContact(userId, userSource, new DeleteContactRelay(this, callback));
        }
    }

    /**
     * 发送好友申请
     *
     * @param userId     用户id
     * @param userSource 用户所属
     * @param text       好友申请消息
     * @param extra      好友申请附加内容
     * @param callback   回调
     */
    public void requestFriend(@NonNull String userId, @IntRange(from = 0) int userSource, String text,
            String extra, final ClientManager.CallBack callback) {
        // The request is sent as string key-value pairs, with userSource turned into a string.
        // text and extra may be null, since HashMap accepts null values. The map is built even
        // when no provider exists.
        HashMap<String, String> customValue = new HashMap<>();
        customValue.put("target_id", userId);
        customValue.put("target_source", String.valueOf(userSource));
        customValue.put("text", text);
        customValue.put("extra", extra);
        NotificationManager provider = Client.getNotificationManager();
        if (provider != null) {
            provider.requestSession("/user/request_friend", true, customValue,
                    new RequestFriendRelay(this, callback));
        }
    }

    /**
     * 接受好友申请
     *
     * @param userId     用户id
     * @param userSource 用户所属
     * @param msgId      好友申请消息id
     * @param callback   回调
     */
    public void acceptFriend(@NonNull String userId, @IntRange(from = 0) int userSource,
                             @NonNull String msgId, final AcceptFriendCb callback) {
        // Has the same session-request shape as requestFriend, but carries the request message id
        // instead of text and extra. The reply is delivered to AcceptFriendCb through
        // AcceptFriendRelay.
        HashMap<String, String> customKVMap = new HashMap<>();
        customKVMap.put("target_id", userId);
        customKVMap.put("target_source", String.valueOf(userSource));
        customKVMap.put("msg_id", msgId);
        NotificationManager provider = Client.getNotificationManager();
        if (provider != null) {
            provider.requestSession("/user/accept_friend", true, customKVMap,
                    new AcceptFriendRelay(this, callback));
        }
    }

    /**
     * 设置星标好友
     *
     * @param userId     目标用户id
     * @param userSource 目标用户所属
     * @param callback   回调
     */
    public void starAsync(@NonNull String userId, @IntRange(from = 0) final int userSource,
            final ClientManager.CallBack callback) {
        MessageManager provider = Client.getMessageManager();
        if (provider != null) {
            provider.starContact(userId, userSource, new StarRelay(this, callback));
        }
    }

    /**
     * 取消星标好友
     *
     * @param userId     目标用户id
     * @param userSource 目标用户所属
     * @param callback   回调
     */
    public void unStarAsync(@NonNull String userId, @IntRange(from = 0) final int userSource,
            final ClientManager.CallBack callback) {
        MessageManager provider = Client.getMessageManager();
        if (provider != null) {
            provider.unstarContact(userId, userSource, new UnStarRelay(this, callback));
        }
    }

    /**
     * 设置联系人备注
     *
     * @param userId     目标用户id
     * @param userSource 目标用户所属
     * @param alias      目标用户的别名
     * @param remark     备注，为null时传空串
     * @param callback   回调
     */
    public void remarkAsync(@NonNull String userId, @IntRange(from = 0) final int userSource
            , String alias, Remark remark, final ClientManager.CallBack callback) {
        MessageManager provider = Client.getMessageManager();
        if (provider != null) {
            // A null remark is sent as an empty string. alias is passed through unchanged, null
            // included.
            provider.setRemark(userId, userSource, alias,
                    remark == null ? "" : remark.getRemark(), new RemarkRelay(this, callback));
        }

    }

    /**
     * 举报用户
     *
     * @param userId     目标用户id
     * @param userSource 目标用户所属
     * @param reason     举报原因
     * @param callback   回调
     */
    public void reportUserAsync(@NonNull final String userId, @IntRange(from = 0) final int
            userSource, String reason, final ReportUserCb callback) {
        MessageManager provider = Client.getMessageManager();
        if (provider != null) {
            // userId and userSource are handed to the relay so ReportUserCb.done can report which
            // user the result belongs to.
            provider.reportUser(userId, userSource, reason,
                    new ReportUserRelay(this, callback, userId, userSource));
        }

    }

    /**
     * 加入黑名单
     *
     * @param userId     目标用户id
     * @param userSource 目标用户所属
     * @param callback   回调
     */
    public void addBlackListAsync(@NonNull String userId, @IntRange(from = 0) final int userSource,
            final ClientManager.CallBack callback) {
        MessageManager provider = Client.getMessageManager();
        if (provider != null) {
            provider.addBlackList(userId, userSource, new AddBlackListRelay(this, callback));
        }
    }

    /**
     * 移除黑名单
     *
     * @param userId     目标用户id
     * @param userSource 目标用户所属
     * @param callback   回调
     */
    public void deleteBlackListAsync(@NonNull String userId, @IntRange(from = 0) final int
            userSource, final ClientManager.CallBack callback) {
        MessageManager provider = Client.getMessageManager();
        if (provider != null) {
            provider.removeBlackList(userId, userSource, new DeleteBlackListRelay(this, callback));
        }
    }

    /**
     * 查看联系人是否在黑名单中
     *
     * @param userId     目标用户id
     * @param userSource 目标用户所属
     * @param callback   回调
     */
    public void isBlackedAsync(@NonNull String userId, @IntRange(from = 0) final int userSource,
            final IsBlackedCb callback) {
        MessageManager provider = Client.getMessageManager();
        if (provider != null) {
            provider.checkBlacked(userId, userSource, new IsBlackedRelay(this, callback));
        }
    }

    /**
     * 获得公众号列表
     *
     * @param userSource 获取哪个系统下的公众号列表
     * @param callback   回调
     */
    public void getPublicAccountListAsync(@IntRange(from = 0) int userSource, final
    GetPublicAccountListCb callback) {
        MessageManager provider = Client.getMessageManager();
        if (provider != null) {
            provider.getPublicAccountList(userSource, new GetPublicAccountListRelay(this, callback));
        }
    }

    /**
     * 获得公众号功能点
     *
     * @param userId     公众号id
     * @param userSource 公众号所属
     * @param callback   回调
     */
    public void getPAFunctionConfAsync(@NonNull String userId, @IntRange(from = 0) final int
            userSource, final GetPAFunctionConfCb callback) {
        MessageManager provider = Client.getMessageManager();
        if (provider != null) {
            // As with reportUserAsync, the id and source travel with the relay because
            // GetPAFunctionConfCb.done returns them.
            provider.getPAFunctionConf(userId, userSource,
                    new GetPAFunctionConfRelay(this, callback, userId, userSource));
        }
    }

    /**
     * 设置联系人扩展信息
     *
     * @param userId     目标用户id
     * @param userSource 目标用户所属
     * @param extension  扩展信息，为null时传空串
     * @param callback   回调
     */
    public void setContactExtension(String userId, final int userSource, String extension,
            final ClientManager.CallBack callback) {
        // Unlike the other methods, this one has no @NonNull or @IntRange annotations, and it
        // builds its map only once a provider is present. A null extension is sent as an empty
        // string.
        NotificationManager provider = Client.getNotificationManager();
        if (provider != null) {
            HashMap<String, String> customValue = new HashMap<>();
            customValue.put("target_id", userId);
            customValue.put("target_source", String.valueOf(userSource));
            customValue.put("contact_extension", extension == null ? "" : extension);

            provider.requestSession("/user/set_contact_extension", true, customValue,
                    new SetContactExtensionRelay(this, callback));
        }
    }

    /**
     * 订阅用户信息的变动
     *
     * @param userId     目标用户id
     * @param userSource 目标用户所属
     */
    private void subscribeUserInfo(@NonNull String userId, @IntRange(from = 0) int userSource) {
        MessageManager provider = Client.getMessageManager();
        if (provider != null) {
            // Called from registerUserInfoChange while userInfoChangeCallbacks is locked.
            provider.setContactState(userId, userSource);
        }
    }

    /**
     * 取消对用户信息变更的订阅
     *
     * @param userId     用户id
     * @param userSource 用户所属
     */
    private void unsubscribeUserInfo(@NonNull String userId, @IntRange(from = 0) int userSource) {
        MessageManager provider = Client.getMessageManager();
        if (provider != null) {
            // Called from unRegisterUserInfoChange, under the same lock, once a key's last
            // callback is removed.
            provider.clearContactState(userId, userSource);
        }
    }

    /**
     * Package-private. Runs the same contact query as getContactsAsync but delivers the result to
     * RefreshedContactsNotifier, with no caller callback involved.
     */
    final void refreshContacts() {
        MessageManager provider = Client.getMessageManager();
        if (provider != null) {
            provider.getContacts(new RefreshedContactsNotifier(this));
        }
    }

    /**
     * Copies the starred contacts into a new list in their original order. An empty input gives an
     * empty list, and the input list is left unchanged.
     */
    final List<Contact> filterStarContacts(List<Contact> contacts) {
        List<Contact> resultList = new ArrayList<>();
        for (Contact contact : contacts) {
            if (contact.isStar()) {
                resultList.add(contact);
            }
        }
        return resultList;
    }

    /**
     * The SDK's contacts as users (Contact) and groups (Group, source 10000 and up), keeping those
     * of the given type; null gives an empty list.
     */
    static List<UserInfo> putFromSDKBatch(List<com.dortefen.wchat.api.bean.ContactInfo> list,
            com.dortefen.wchat.api.bean.ContactInfo.ContactType type) {
        List<UserInfo> users = new ArrayList<>();
        if (list != null) {
            for (com.dortefen.wchat.api.bean.ContactInfo info : list) {
                // A source of 10000 or more marks a group. For example, source 10003 becomes a
                // Group and source 2 becomes a Contact.
                boolean group = info.user_info.user_source >= 10000;
                // CONTACT_TYPE_ALL keeps every entry. Otherwise an entry is kept when its group
                // flag matches whether type is CONTACT_TYPE_GROUP, so GROUP keeps only sources of
                // 10000 and up, and any other type keeps only those below.
                if (type == com.dortefen.wchat.api.bean.ContactInfo.ContactType.CONTACT_TYPE_ALL
                        || group == (type == com.dortefen.wchat.api.bean.ContactInfo.ContactType.CONTACT_TYPE_GROUP)) {
                    UserInfo user = group ? new Group(info.user_info.user_id, info.user_info.user_source)
                            : new Contact(info.user_info.user_id, info.user_info.user_source);
                    user.parseFromSDK(info);
                    users.add(user);
                }
            }
        }
        return users;
    }

    /**
     * Number of users per batch request; each request carries twice this many strings, 100,
     * because every user contributes an id and a source.
     */
    private int batchSize = 50;

    /**
     * 好友状态变更回调
     */
    public interface ContactsChangeCb {
        /**
         * @param changedList 变更包含的联系人
         * @param delList     被删除的联系人
         */
        void onContactsChanged(List<Contact> changedList, List<Contact> delList);
    }

    /**
     * 获取用户信息后的回调
     */
    public interface GetUserInfoCb {
        /**
         * @param errorCode 错误码
         * @param errorMsg  错误信息
         * @param userInfo  用户信息
         */
        void done(int errorCode, String errorMsg, UserInfo userInfo);
    }

    /**
     * 批量获取用户信息后的回调
     */
    public interface UserInfoBatchCb {
        /**
         * @param errorCode    错误码
         * @param errorMsg     错误信息
         * @param userInfoList 用户信息列表
         */
        void onGetUserInfoBatch(int errorCode, String errorMsg, List<UserInfo> userInfoList);
    }

    /**
     * 用户信息变更时回调
     */
    public interface UserInfoChangeCb {
        /**
         * 用户信息变更时回调
         *
         * @param contact 变更后的用户信息
         */
        void onUserInfoChanged(UserInfo contact);
    }

    /**
     * 获取联系人列表的回调
     */
    public interface GetContactsCb {
        /**
         * 获取联系人列表的回调
         *
         * @param errorCode   错误码
         * @param errorMsg    错误信息
         * @param users       全部联系人
         * @param starContact 其中被星标的联系人
         */
        void done(int errorCode, String errorMsg, List<Contact> users, List<Contact>
                starContact);
    }

    /**
     * 获取公众号列表的回调
     */
    public interface GetPublicAccountListCb {
        /**
         * 获取公众号列表的时候的回调
         *
         * @param errorCode 错误码
         * @param errorMsg  错误信息
         * @param infoList  公众号列表
         */
        void done(int errorCode, String errorMsg, List<PublicContactInfo> infoList);
    }

    /**
     * 获取公众号功能点的回调
     */
    public interface GetPAFunctionConfCb {
        /**
         * 获取公众号功能点的时候回调
         *
         * @param errorCode 错误码
         * @param errorMsg  错误信息
         * @param userId    公众号id
         * @param config    功能点
         * @param source    公众号所属
         */
        void done(int errorCode, String errorMsg, String userId, String config, int source);
    }

    /**
     * 举报用户的回调
     */
    public interface ReportUserCb {
        /**
         * 举报某个用户的回调
         *
         * @param errorCode   错误码
         * @param errorMsg    错误信息
         * @param isForbidden 举报结果
         * @param reason      附带的信息
         * @param userId      举报的用户id
         * @param userSource  举报的用户所属
         */
        void done(int errorCode, String errorMsg, boolean isForbidden, String reason, String userId,
                int userSource);
    }

    /**
     * 判断某个用户是否是黑名单的回调
     */
    public interface IsBlackedCb {
        /**
         * 判断某个用户是否被拉黑的回调
         *
         * @param errorCode  错误码
         * @param errorMsg   错误信息
         * @param blackState 拉黑状态
         */
        void done(int errorCode, String errorMsg, int blackState);
    }

    /**
     * 接受好友申请请求的回调
     */
    public interface AcceptFriendCb {
        /**
         * 接受好友之后的回调
         *
         * @param errorCode           错误码
         * @param errorMsg            错误信息
         * @param acceptFriendMessage 接受好友的消息
         */
        void onAcceptFriend(int errorCode, String errorMsg, AcceptFriendMessage
                acceptFriendMessage);
    }
}
