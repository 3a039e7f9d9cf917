/*
 * Exposes group operations over native calls: each public method hands its arguments and callback
 * to a private native method, catching and reporting any Throwable so the caller never sees one.
 * handleMessage turns codes from the 24576–28671 block, which ClientHandler routes here, into
 * callback calls on the handler thread.
 */
package com.dortefen.wchat.api.internal;

import android.os.Message;

import com.dortefen.wchat.api.Define;
import com.dortefen.wchat.api.GroupApi;
import com.dortefen.wchat.api.bean.CallbackHolder;
import com.dortefen.wchat.api.bean.GroupInfo;
import com.dortefen.wchat.api.utils.NativeUtils;

import java.lang.ref.WeakReference;

public class GroupImp extends BaseImp implements GroupApi {

    public GroupImp(WeakReference<ClientInternal> reference) { super(reference); }

    /**
     * 24577 gives the CreateGroupCb the object as a String plus arg2. 24578, 24581, 24582, 24585
     * and 24592 pass only errorInfo to a GroupCb. Any other code is ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        CallbackHolder holder = (CallbackHolder) msg.obj;
        Define.ErrorInfo errorInfo = (Define.ErrorInfo) holder.getErrorInfo();
        Object obj = holder.getObj();
        switch (msg.what) {
            case 24577:
                ((Define.CreateGroupCb) holder.getCallback()).done(errorInfo, (String) obj, msg.arg2);
                break;
            case 24578:
                ((Define.GroupCb) holder.getCallback()).done(errorInfo);
                break;
            case 24581:
                ((Define.GroupCb) holder.getCallback()).done(errorInfo);
                break;
            case 24582:
                ((Define.GroupCb) holder.getCallback()).done(errorInfo);
                break;
            case 24585:
                ((Define.GroupCb) holder.getCallback()).done(errorInfo);
                break;
            case 24592:
                ((Define.GroupCb) holder.getCallback()).done(errorInfo);
                break;
        }

    }
    
    /**
     * Catching Throwable also covers errors such as UnsatisfiedLinkError when the native method
     * cannot be found; the error is reported and the callback is not called here.
     */
    @Override
    public void createGroup2(String groupName, String avatar, int category,
                                       int famous, String desc, String extra, GroupInfo.MemberInfo[] members,
                                       Define.CreateGroupCb callback) {
        try {
            createGroup(groupName, avatar, category, famous, desc, extra, members, callback);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    /**
     * Delegates to native applyJoinGroup with the same group id, timestamp and callback.
     */
    @Override
    public void updateGroup2(String groupId, int timestamp, Define.GroupCb callback) {
        try {
            applyJoinGroup(groupId, timestamp, callback);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    /**
     * Delegates to native inviteJoinGroup, passing the user array first as received.
     */
    @Override
    public void addGroupMembers(String[] users, String groupId, int timestamp, Define.GroupCb callback) {
        try {
           inviteJoinGroup(users, groupId, timestamp, callback);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    /**
     * Delegates to native quitGroup with the same arguments.
     */
    @Override
    public void dismissGroup(String groupId, int timestamp, Define.GroupCb callback) {
        try {
            quitGroup(groupId, timestamp, callback);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    /**
     * Delegates to native updateGroup in the same argument order.
     */
    @Override
    public void removeGroupMembers(String groupId, int timestamp, String[] users, Define.GroupCb callback) {
        try {
            updateGroup(groupId, timestamp, users, callback);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    /**
     * Delegates to native manageGroupMember; the MemberChange array goes through as a plain
     * Object.
     */
    @Override
    public void changeGroupMembers(String groupId, int timestamp, GroupInfo.MemberChange[] members, Define.GroupCb callback) {
        try {
           manageGroupMember(groupId, timestamp, members, callback);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    private native void createGroup(String name, String notice, int join, int privacy, String large, String bbs, Object members, Object callback);
    private native void inviteJoinGroup(String[] users, String groupId, int timestamp, Object callback);
    private native void quitGroup(String groupId, int timestamp, Object callback);
    private native void manageGroupMember(String groupId, int timestamp, Object members, Object callback);
    private native void applyJoinGroup(String groupId, int timestamp, Object callback);
    private native void updateGroup(String groupId, int timestamp, String[] users, Object callback);
}
