package com.dortefen.wchat.api.bean;

/** Group members as the group calls send them. */
public class GroupInfo {
    public static class MemberInfo {
        public String user_id;
        public int user_source;
        public String nick_name;
        public int authority;

        public MemberInfo(String userId, int userSource, String nickName, int authority) {
            this.user_id = userId;
            this.user_source = userSource;
            this.nick_name = nickName;
            this.authority = authority;
        }
    }

    /** A change of a member: attribute names and values in turn. */
    public static class MemberChange {
        public String user_id;
        public int user_source;
        public String[] attrs;

        /**
         * attrs holds pairs of a name followed by its value, so two changes take four strings. An
         * empty attrs array carries no change.
         */
        public MemberChange(String userId, int userSource, String... attrs) {
            this.user_id = userId;
            this.user_source = userSource;
            this.attrs = attrs;
        }
    }
}
