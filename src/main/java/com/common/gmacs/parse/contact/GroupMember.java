package com.common.gmacs.parse.contact;

import com.dortefen.wchat.api.bean.GroupInfo;

import java.util.List;

/** A member of a group, with the name it has there and its authority. */
public class GroupMember extends BaseContact {
    private final int authority;

    public GroupMember(String id, int source, String nickName, int authority) {
        super(id, source);
        // The nick name is kept in the inherited name field, so getName() returns it.
        this.name = nickName;
        this.authority = authority;
    }

    public int getAuthority() { return authority; }

    public static GroupInfo.MemberInfo[] putIntoSDKBatch(List<GroupMember> members) {
        // A null list gives an empty array. Entries keep the list's order, one MemberInfo each.
        int n = members == null ? 0 : members.size();
        GroupInfo.MemberInfo[] out = new GroupInfo.MemberInfo[n];
        for (int i = 0; i < n; i++) {
            GroupMember m = members.get(i);
            out[i] = new GroupInfo.MemberInfo(m.id, m.source, m.name, m.authority);
        }
        return out;
    }
}
