package air.com.wuba.bangbang.frame.datasource.remote.bean;

import air.com.wuba.bangbang.base.IBaseBean;

/** The partner site login answer: the session code, the chat token and the user. */
public class GanJiUserInfo extends IBaseBean {
    /**
     * imToken and sscode stay null until set, for example when the answer lacks them.
     */
    private String imToken;
    private String sscode;
    private UserinfoBean userinfo;

    public String getImToken() {
        return imToken;
    }

    public void setImToken(String imToken) {
        this.imToken = imToken;
    }

    public String getSscode() {
        return sscode;
    }

    public void setSscode(String sscode) {
        this.sscode = sscode;
    }

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserinfoBean userinfo) {
        this.userinfo = userinfo;
    }

    /**
     * Every user field is text, cityid and gender included. Callers turn them into numbers or
     * flags themselves. All fields stay null when the answer omits them.
     */
    public static class UserinfoBean extends IBaseBean {
        private String user_id;
        private String user_name;
        private String real_name;
        private String avastar;
        private String phone;
        private String gender;
        private String cityid;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getAvastar() {
            return avastar;
        }

        public void setAvastar(String avastar) {
            this.avastar = avastar;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getCityid() {
            return cityid;
        }

        public void setCityid(String cityid) {
            this.cityid = cityid;
        }
    }
}
