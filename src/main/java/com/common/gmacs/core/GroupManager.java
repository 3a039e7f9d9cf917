/*
 * Group operations go to the chat SDK as static calls. Each call fetches an API object from Client
 * and returns silently, without calling back, when that object is null; otherwise it turns the
 * SDK's ErrorInfo into an error code and message for the caller's callback. Attribute edits travel
 * as key/value string lists, and member edits as GroupInfo.MemberChange arrays built by the
 * private helpers. Group lookups go through ContactsManager with a one-element set of (id, source)
 * pairs. The singleton instance only holds the change-callback list that notifyGroupsChanged walks
 * under the instance's monitor.
 */
package com.common.gmacs.core;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.common.gmacs.parse.Pair;
import com.common.gmacs.parse.contact.BaseContact;
import com.common.gmacs.parse.contact.GmacsUser;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.contact.GroupMember;
import com.common.gmacs.parse.contact.UserInfo;
import com.common.gmacs.utils.ListUtils;
import com.dortefen.wchat.api.Client;
import com.dortefen.wchat.api.ContactApi;
import com.dortefen.wchat.api.Define;
import com.dortefen.wchat.api.Define.GetContactCallback;
import com.dortefen.wchat.api.Define.GetGroupCallback;
import com.dortefen.wchat.api.Define.RequestSessionCallback;
import com.dortefen.wchat.api.Define.SimpleCallback;
import com.dortefen.wchat.api.GroupApi;
import com.dortefen.wchat.api.SearchVideoApi;
import com.dortefen.wchat.api.bean.ContactInfo;
import com.dortefen.wchat.api.bean.GroupInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class GroupManager {

    static final String logTag = GroupManager.class.getSimpleName();

    private static volatile GroupManager instance;
    /**
     * Each callback appears at most once, and the list is only read or changed while holding this
     * instance's monitor.
     */
    private List<GroupsChangeCb> groupsChangeCbs = new ArrayList<>();

    private GroupManager() {}

    
    /**
     * Double-checked locking: volatile lets threads that skip the synchronized block see a fully
     * built instance, and the inner null check stops two threads that both saw null from building
     * two.
     */
    public static GroupManager getInstance() {
        if (instance == null) {
            synchronized (GroupManager.class) {
                if (instance == null)
                    instance = new GroupManager();
            }
        }
        return instance;
    }

    
    /**
     * Members are converted with GroupMember.putIntoSDKBatch, and cb receives the new group's id
     * and source. The IntRange limits are lint hints only, so out-of-range types are passed on
     * unchecked. If Client.getAccountManager() returns null, nothing is sent and cb never runs.
     */
    public static void createGroup(final String groupName, final String groupDesc, @IntRange(from = 0, to = 2) int groupType, @IntRange(from = 0, to = 1) int authType, String avatar, String orgGroupId, List<GroupMember> groupMembers, CreateGroupCb cb) {
        GroupApi groupApi = Client.getAccountManager();
        if (groupApi != null) {
            groupApi.createGroup2(groupName, groupDesc, groupType, authType, avatar, orgGroupId, GroupMember.putIntoSDKBatch(groupMembers), new GetGroupCallback() {
                @Override
                public void done(Define.ErrorInfo errorInfo, String group_id, int group_source) {
                    if (cb != null) {
                        cb.done(errorInfo.getErrorCode(), errorInfo.getErrorMessage(), group_id, group_source);
                    }
                }
            });
        }
    }

    
    /**
     * Joining is sent through GroupApi.updateGroup2. Like every SimpleCallback wrapper here, it
     * passes only the code and message to cb.
     */
    public static void applyJoinGroup(@NonNull String groupId, @IntRange(from = 10000) int groupSource, ClientManager.CallBack cb) {
        GroupApi groupApi = Client.getAccountManager();
        if (groupApi != null) {
            groupApi.updateGroup2(groupId, groupSource, new SimpleCallback() {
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
     * Invitees are turned into strings by ListUtils.getStringList. Because they come from a
     * HashSet, equal pairs are sent once and their order is not fixed.
     */
    public static void inviteJoinGroup(HashSet<Pair> invitees, @NonNull String groupId, @IntRange(from = 10000) int groupSource, ClientManager.CallBack cb) {
        GroupApi groupApi = Client.getAccountManager();
        if (groupApi != null) {
            groupApi.addGroupMembers(ListUtils.getStringList(invitees), groupId, groupSource, new SimpleCallback() {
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
     * Leaving is done by GroupApi.dismissGroup with only the group's id and source; no member
     * argument is sent.
     */
    public static void quitGroup(@NonNull String groupId, @IntRange(from = 10000) int groupSource, ClientManager.CallBack cb) {
        GroupApi groupApi = Client.getAccountManager();
        if (groupApi != null) {
            groupApi.dismissGroup(groupId, groupSource, new SimpleCallback() {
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
     * The name, avatar, description and auth type edits share one request: a two-element key/value
     * list passed to GroupApi.removeGroupMembers. Here the list is user_name followed by newName,
     * and only the key string tells the four methods apart.
     */
    public static void updateGroupName(@NonNull String groupId, @IntRange(from = 10000) int groupSource, String newName, ClientManager.CallBack cb) {
        GroupApi groupApi = Client.getAccountManager();
        if (groupApi != null) {
            groupApi.removeGroupMembers(groupId, groupSource, ListUtils.getStringList("user_name", newName), new SimpleCallback() {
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
     * The same request with the key avatar.
     */
    public static void updateGroupAvatar(@NonNull String groupId, @IntRange(from = 10000) int groupSource, String newAvatar, ClientManager.CallBack cb) {
        GroupApi groupApi = Client.getAccountManager();
        if (groupApi != null) {
            groupApi.removeGroupMembers(groupId, groupSource, ListUtils.getStringList("avatar", newAvatar), new SimpleCallback() {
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
     * The same request with the key desc.
     */
    public static void updateGroupDesc(@NonNull String groupId, @IntRange(from = 10000) int groupSource, String newDesc, ClientManager.CallBack cb) {
        GroupApi groupApi = Client.getAccountManager();
        if (groupApi != null) {
            groupApi.removeGroupMembers(groupId, groupSource, ListUtils.getStringList("desc", newDesc), new SimpleCallback() {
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
     * The auth type goes as text: newAuthType 1 becomes the pair auth_type, 1. Values outside 0..1
     * are not rejected here.
     */
    public static void updateGroupAuthType(@NonNull String groupId, @IntRange(from = 10000) int groupSource, @IntRange(from = 0, to = 1) int newAuthType, ClientManager.CallBack cb) {
        GroupApi groupApi = Client.getAccountManager();
        if (groupApi != null) {
            groupApi.removeGroupMembers(groupId, groupSource, ListUtils.getStringList("auth_type", String.valueOf(newAuthType)), new SimpleCallback() {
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
     * A null or empty list returns at once and cb is never called. Otherwise every member gets the
     * same authority attribute pair.
     */
    public static void removeGroupMember(@NonNull String groupId, @IntRange(from = 10000) int groupSource, List<GroupMember> members, ClientManager.CallBack cb) {
        if (members == null || members.size() == 0) {
            return;
        }
        GroupApi groupApi = Client.getAccountManager();
        if (groupApi != null) {
            // Authority 4 marks the members as removed
            groupApi.changeGroupMembers(groupId, groupSource, toMemberChanges(members, "authority", String.valueOf(4)), new SimpleCallback() {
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
     * Builds one MemberChange per member in list order, all with the same attrs. For example,
     * three members with attrs authority, 4 give three entries that differ only in id and source.
     */
    private static GroupInfo.MemberChange[] toMemberChanges(List<GroupMember> members, String... attrs) {
        GroupInfo.MemberChange[] memberChanges = new GroupInfo.MemberChange[members.size()];
        for (int i = 0; i < memberChanges.length; i++) {
            memberChanges[i] = buildMemberChange(members.get(i), attrs);
        }
        return memberChanges;
    }

    /**
     * Builds a one-element array for an edit aimed at a known user id and source rather than at
     * GroupMember objects.
     */
    private static GroupInfo.MemberChange[] buildMemberChanges(String userId, @IntRange(from = 0, to = 9999) int source, String... attrs) {
        return new GroupInfo.MemberChange[]{new GroupInfo.MemberChange(userId, source, attrs)};
    }

    private static GroupInfo.MemberChange buildMemberChange(GroupMember member, String... attrs) {
        return new GroupInfo.MemberChange(member.getId(), member.getSource(), attrs);
    }

    
    /**
     * The target id and source are read from GmacsUser when this runs, not taken as parameters, so
     * only the current user's nickname in the group is changed.
     */
    public static void updateGroupMemberNickName(@NonNull String groupId, @IntRange(from = 10000) int groupSource, String newNickName, ClientManager.CallBack cb) {
        GroupApi groupApi = Client.getAccountManager();
        if (groupApi != null) {
            groupApi.changeGroupMembers(groupId, groupSource, buildMemberChanges(GmacsUser.getInstance().getUserId(), GmacsUser.getInstance().getSource(), "nick_name", newNickName), new SimpleCallback() {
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
     * Groups are taken from the full contact list: putFromSDKBatch is called with
     * CONTACT_TYPE_GROUP. A null contact list gives cb a null list, not an empty one.
     */
    public static void getGroupsAsync(GetGroupsCb cb) {
        ContactApi contactApi = Client.getMessageManager();
        if (contactApi != null) {
            contactApi.getContacts(new GetContactCallback() {
                @Override
                public void done(Define.ErrorInfo error, List<ContactInfo> contactInfoList) {
                    if (cb != null) {
                        // The cast through List<?> lets the converted list be viewed as
                        // List<Group>. It is unchecked, so an element is only checked as a Group
                        // when a caller reads it.
                        cb.done(error.getErrorCode(), error.getErrorMessage(), contactInfoList != null ? (List<Group>) (List<?>) ContactsManager.putFromSDKBatch(contactInfoList, ContactInfo.ContactType.CONTACT_TYPE_GROUP) : null);
                    }
                }
            });
        }
    }

    
    /**
     * An empty id or a source below 10000 returns without calling cb; for example, groupSource
     * 9999 stops here silently. Valid input goes to ContactsManager.getUserInfoBatchAsync as a
     * one-element set.
     */
    public static void getGroupInfoAsync(@NonNull String groupId, @IntRange(from = 10000) int groupSource, GetGroupInfoCb cb) {
        if (TextUtils.isEmpty(groupId) || groupSource < 10000) {
            return;
        }
        HashSet<Pair> pairs = new HashSet<>();
        pairs.add(new Pair(groupId, groupSource));
        ContactsManager.getInstance().getUserInfoBatchAsync(pairs, new ContactsManager.UserInfoBatchCb() {
            @Override
            public void onGetUserInfoBatch(int errorCode, String errorMsg, List<UserInfo> contacts) {
                if (cb != null) {
                    // Only the first entry is used, and only if it is a Group. A null list, an
                    // empty list or a non-group first entry all give cb a null group next to the
                    // error code.
                    cb.done(errorCode, errorMsg, (contacts != null && contacts.size() > 0 && contacts.get(0) instanceof Group)
                            ? (Group) contacts.get(0) : null);
                }
            }
        });
    }

    
    /**
     * Same guard and unwrapping as getGroupInfoAsync, but the lookup goes to
     * getLocalUserInfoBatchAsync.
     */
    public static void getLocalGroupInfoAsync(@NonNull String groupId, @IntRange(from = 10000) int groupSource, GetGroupInfoCb cb) {
        if (TextUtils.isEmpty(groupId) || groupSource < 10000) {
            return;
        }
        HashSet<Pair> pairs = new HashSet<>();
        pairs.add(new Pair(groupId, groupSource));
        ContactsManager.getInstance().getLocalUserInfoBatchAsync(pairs, new ContactsManager.UserInfoBatchCb() {
            @Override
            public void onGetUserInfoBatch(int errorCode, String errorMsg, List<UserInfo> contacts) {
                if (cb != null) {
                    cb.done(errorCode, errorMsg, (contacts != null && contacts.size() > 0 && contacts.get(0) instanceof Group)
                            ? (Group) contacts.get(0) : null);
                }
            }
        });
    }

    
    /**
     * Same again, through getLatestUserInfoBatchAsync.
     */
    public static void getLatestGroupInfoAsync(@NonNull String groupId, @IntRange(from = 10000) int groupSource, GetGroupInfoCb cb) {
        if (TextUtils.isEmpty(groupId) || groupSource < 10000) {
            return;
        }
        HashSet<Pair> pairs = new HashSet<>();
        pairs.add(new Pair(groupId, groupSource));
        ContactsManager.getInstance().getLatestUserInfoBatchAsync(pairs, new ContactsManager.UserInfoBatchCb() {
            @Override
            public void onGetUserInfoBatch(int errorCode, String errorMsg, List<UserInfo> contacts) {
                if (cb != null) {
                    cb.done(errorCode, errorMsg, (contacts != null && contacts.size() > 0 && contacts.get(0) instanceof Group)
                            ? (Group) contacts.get(0) : null);
                }
            }
        });
    }

    
    /**
     * Ownership transfer is a generic session request to /group/transfer_group_owner with the four
     * values as strings. The map is built before the API null check. The returned session string
     * is ignored, and only the code and message reach cb.
     */
    public static void transferGroupAuthority(@NonNull String groupId, @IntRange(from = 10000) int groupSource, @NonNull String targetUserId, @IntRange(from = 0, to = 9999) int targetUserSource, ClientManager.CallBack cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("group_id", groupId);
        params.put("group_source", String.valueOf(groupSource));
        params.put("target_user_id", targetUserId);
        params.put("target_user_source", String.valueOf(targetUserSource));
        SearchVideoApi searchVideoApi = Client.getNotificationManager();
        if (searchVideoApi != null) {
            searchVideoApi.requestSession("/group/transfer_group_owner", false, params, new RequestSessionCallback() {
                @Override
                public void done(Define.ErrorInfo error, String session) {
                    if (cb != null) {
                        cb.done(error.getErrorCode(), error.getErrorMessage());
                    }
                }
            });
        }
    }


    
    /**
     * The contains check makes a repeat registration a no-op, so one unregister call removes the
     * callback.
     */
    public void regGroupListChangeCb(@NonNull GroupsChangeCb groupsChangeCb) {
        synchronized (this) {
            if (!groupsChangeCbs.contains(groupsChangeCb)) {
                groupsChangeCbs.add(groupsChangeCb);
            }
        }
    }

    
    public void unRegGroupListChangeCb(@NonNull GroupsChangeCb groupsChangeCb) {
        synchronized (this) {
            if (groupsChangeCbs.contains(groupsChangeCb)) {
                groupsChangeCbs.remove(groupsChangeCb);
            }
        }
    }


    /**
     * Callbacks run on the calling thread while the monitor is held, so registration from other
     * threads waits until all callbacks return. A callback that adds or removes a callback on this
     * same thread re-enters the monitor, changes the list mid-loop, and the for-each iterator can
     * throw ConcurrentModificationException.
     */
    void notifyGroupsChanged(List<Group> groups) {
        synchronized (this) {
            for (GroupsChangeCb groupsChangeCb : groupsChangeCbs) {
                groupsChangeCb.onGroupsChanged(groups);
            }
        }
    }


    /**
     * Every callback receives the same list object passed to notifyGroupsChanged.
     */
    public interface GroupsChangeCb {
        void onGroupsChanged(List<Group> groups);
    }

    /**
     * Result of getGroupsAsync; groups is null when the SDK returned no contact list.
     */
    public interface GetGroupsCb {
        void done(int errorCode, String errorMsg, List<Group> groups);
    }

    /**
     * Result of createGroup: the new group's id and source as reported by the SDK.
     */
    public interface CreateGroupCb {
        void done(int errorCode, String errorMsg, String groupId, int groupSource);
    }

    /**
     * Result of the three group lookups; group is null unless the first returned entry was a
     * Group.
     */
    public interface GetGroupInfoCb {
        void done(int errorCode, String errorMsg, Group group);
    }

}
