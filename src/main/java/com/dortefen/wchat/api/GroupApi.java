/*
 * Declares group management: create, update, dismiss, and add, remove or change members, each
 * answering through a Define callback. Only createGroup2 returns data, the new gid and a
 * member-add error code through CreateGroupCb; the rest report just an ErrorInfo via GroupCb.
 */
package com.dortefen.wchat.api;

import com.dortefen.wchat.api.bean.GroupInfo;

public interface GroupApi {
    void updateGroup2(String gid, int cid_source, Define.GroupCb callback);
    void createGroup2(final String group_name, final String group_desc, int group_type,
                      final int isUseGroupAi, final String tech_group_id, final String group_bulletin,
                      final GroupInfo.MemberInfo[] members, final Define.CreateGroupCb callback);

    void removeGroupMembers(String gid, int cid_source, final String[] members, Define.GroupCb callback);

    /**
     * Unlike removeGroupMembers, the members array comes before gid here.
     */
    void addGroupMembers(final String[] members, String gid, int cid_source, final Define.GroupCb callback);

    void dismissGroup(String gid, int cid_source, final Define.GroupCb callback);

    void changeGroupMembers(final String gid, int cid_source, final GroupInfo.MemberChange[] changes,
                            final Define.GroupCb callback);
}
