package com.dortefen.loginsdk.model;

/**
 * Plain bean for a user's profile: email, province, city and nickname as strings, and gender and
 * level as ints that default to 0 until set. The setters do no validation, so any value, including
 * a null string, is stored as given.
 */
public class UserProfile implements Entity {

    private String email;
    private String province;
    /**
     * Gender is held as a bare int; what its values mean is not defined here.
     */
    private int gender;
    private int level;
    private String nickname;
    private String city;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
