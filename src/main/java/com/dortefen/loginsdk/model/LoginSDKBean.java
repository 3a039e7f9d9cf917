/*
 * Carries a user profile and the result of a login call between Android components by flattening
 * every field into a Parcel. writeToParcel and the protected Parcel constructor must handle the
 * same fields in the same order, because a Parcel stores no field names and each read just
 * consumes the next value. The fields are package-private with getters only, so they can be
 * assigned only by code in this package or by the Parcel constructor. The nested Request travels
 * as its own Parcelable and may be null.
 */
package com.dortefen.loginsdk.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.dortefen.loginsdk.external.Request;

public class LoginSDKBean implements Parcelable {
    public static final int CODE_CANCEL_OPERATION = 101;

    /**
     * Until assigned or read from a Parcel, Strings here are null, ints are 0 and booleans are
     * false. A null String written with writeString comes back as null from readString.
     */
    String aboutTime;
    String address;
    String birthday;
    int credit;
    String email;
    String extend;
    String face;
    int homeTownID;
    String lastUpdateTime;
    int liveLocation;
    String livePlace;
    boolean locked;
    int loginCity;
    String loginIP;
    String loginSource;
    String msn;
    String name;
    String nickname;
    String phone;
    String postZip;
    String qq;
    boolean qqverified;
    String realName;
    int registCityID;
    String registIP;
    String registSource;
    int sex;
    boolean verifyBussiness;
    boolean verifyEmail;
    boolean verifyFace;
    boolean verifiedmobile;
    boolean verifyRealName;
    boolean weixinverified;
    int workLocationID;
    String workPlace;

    boolean isVip; // 是否是vip

    boolean isQianGui; // 是否是钱柜用户

    boolean hasMoney;

    String data;

    String warnkey;
    String vcodekey;
    String userId;
    /**
     * Result code and message fields. A bean built with the no-argument constructor reports code 0
     * and a null msg and errorMsg.
     */
    int code;
    String msg;
    String errorMsg;
    String token;
    String mobile;

    String ppu;

    int requestType;

    /**
     * The only field that is neither a primitive nor a String. It is flattened with
     * writeParcelable, which requires Request to implement Parcelable.
     */
    Request mRequest;

    /**
     * Leaves every field at its Java default. Only same-package code or the Parcel constructor can
     * give the fields values.
     */
    public LoginSDKBean() {
    }

    public String getAboutTime() {
        return aboutTime;
    }

    public String getAddress() {
        return address;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getCredit() {
        return credit;
    }

    public String getEmail() {
        return email;
    }

    public String getExtend() {
        return extend;
    }

    public String getFace() {
        return face;
    }

    public int getHomeTownID() {
        return homeTownID;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public int getLiveLocation() {
        return liveLocation;
    }

    public String getLivePlace() {
        return livePlace;
    }

    public boolean isLocked() {
        return locked;
    }

    public int getLoginCity() {
        return loginCity;
    }

    public String getLoginIP() {
        return loginIP;
    }

    public String getLoginSource() {
        return loginSource;
    }

    public String getMsn() {
        return msn;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getPostZip() {
        return postZip;
    }

    public String getQq() {
        return qq;
    }

    public boolean isQqverified() {
        return qqverified;
    }

    public String getRealName() {
        return realName;
    }

    public int getRegistCityID() {
        return registCityID;
    }

    public String getRegistIP() {
        return registIP;
    }

    public String getRegistSource() {
        return registSource;
    }

    public int getSex() {
        return sex;
    }

    public boolean isVerifyBussiness() {
        return verifyBussiness;
    }

    public boolean isVerifyEmail() {
        return verifyEmail;
    }

    public boolean isVerifyFace() {
        return verifyFace;
    }

    public boolean isVerifiedmobile() {
        return verifiedmobile;
    }

    public boolean isVerifyRealName() {
        return verifyRealName;
    }

    public boolean isWeixinverified() {
        return weixinverified;
    }

    public int getWorkLocationID() {
        return workLocationID;
    }

    public String getWorkPlace() {
        return workPlace;
    }

    public boolean isVip() {
        return isVip;
    }

    public boolean isQianGui() {
        return isQianGui;
    }

    public boolean isHasMoney() {
        return hasMoney;
    }

    public String getData() {
        return data;
    }

    public String getWarnkey() {
        return warnkey;
    }

    public String getVcodekey() {
        return vcodekey;
    }

    public String getUserId() {
        return userId;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getToken() {
        return token;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPpu() {
        return ppu;
    }

    public int getRequestType() {
        return requestType;
    }

    /**
     * Returns null for a bean made with the no-argument constructor until mRequest is assigned. It
     * also returns null after unparceling when null was written in that slot.
     */
    @Nullable
    public Request getRequest() {
        return mRequest;
    }

    /**
     * Returns 0 because nothing written by writeToParcel is a file descriptor, so no special
     * content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor mirrors one-for-one. Adding,
     * removing or reordering a write here without the same change there shifts every later read.
     * For example, inserting a writeInt before email would make readString for email consume that
     * int and corrupt every field after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.aboutTime);
        dest.writeString(this.address);
        dest.writeString(this.birthday);
        dest.writeInt(this.credit);
        dest.writeString(this.email);
        dest.writeString(this.extend);
        dest.writeString(this.face);
        dest.writeInt(this.homeTownID);
        dest.writeString(this.lastUpdateTime);
        dest.writeInt(this.liveLocation);
        dest.writeString(this.livePlace);
        // A boolean is written as a single byte, 1 for true and 0 for false, so each flag costs
        // one byte slot in the sequence.
        dest.writeByte(this.locked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.loginCity);
        dest.writeString(this.loginIP);
        dest.writeString(this.loginSource);
        dest.writeString(this.msn);
        dest.writeString(this.name);
        dest.writeString(this.nickname);
        dest.writeString(this.phone);
        dest.writeString(this.postZip);
        dest.writeString(this.qq);
        dest.writeByte(this.qqverified ? (byte) 1 : (byte) 0);
        dest.writeString(this.realName);
        dest.writeInt(this.registCityID);
        dest.writeString(this.registIP);
        dest.writeString(this.registSource);
        dest.writeInt(this.sex);
        dest.writeByte(this.verifyBussiness ? (byte) 1 : (byte) 0);
        dest.writeByte(this.verifyEmail ? (byte) 1 : (byte) 0);
        dest.writeByte(this.verifyFace ? (byte) 1 : (byte) 0);
        dest.writeByte(this.verifiedmobile ? (byte) 1 : (byte) 0);
        dest.writeByte(this.verifyRealName ? (byte) 1 : (byte) 0);
        dest.writeByte(this.weixinverified ? (byte) 1 : (byte) 0);
        dest.writeInt(this.workLocationID);
        dest.writeString(this.workPlace);
        dest.writeByte(this.isVip ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isQianGui ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasMoney ? (byte) 1 : (byte) 0);
        dest.writeString(this.data);
        dest.writeString(this.warnkey);
        dest.writeString(this.vcodekey);
        dest.writeString(this.userId);
        // code is the only int in this tail of the sequence. It sits between userId and msg, and
        // the constructor must read it at that exact position.
        dest.writeInt(this.code);
        dest.writeString(this.msg);
        dest.writeString(this.errorMsg);
        dest.writeString(this.token);
        dest.writeString(this.mobile);
        dest.writeString(this.ppu);
        dest.writeInt(this.requestType);
        // flags is forwarded so the nested Request is written under the same write context. A null
        // mRequest is recorded as a null marker that reads back as null.
        dest.writeParcelable(this.mRequest, flags);
    }

    /**
     * Reads values with the matching type at each step: readString for writeString, readInt for
     * writeInt and readByte for writeByte. Using a different width at any step misaligns every
     * value after it.
     */
    protected LoginSDKBean(Parcel in) {
        this.aboutTime = in.readString();
        this.address = in.readString();
        this.birthday = in.readString();
        this.credit = in.readInt();
        this.email = in.readString();
        this.extend = in.readString();
        this.face = in.readString();
        this.homeTownID = in.readInt();
        this.lastUpdateTime = in.readString();
        this.liveLocation = in.readInt();
        this.livePlace = in.readString();
        // Reverses the byte encoding: any nonzero byte becomes true, so the 1 written for true
        // yields true and 0 yields false.
        this.locked = in.readByte() != 0;
        this.loginCity = in.readInt();
        this.loginIP = in.readString();
        this.loginSource = in.readString();
        this.msn = in.readString();
        this.name = in.readString();
        this.nickname = in.readString();
        this.phone = in.readString();
        this.postZip = in.readString();
        this.qq = in.readString();
        this.qqverified = in.readByte() != 0;
        this.realName = in.readString();
        this.registCityID = in.readInt();
        this.registIP = in.readString();
        this.registSource = in.readString();
        this.sex = in.readInt();
        this.verifyBussiness = in.readByte() != 0;
        this.verifyEmail = in.readByte() != 0;
        this.verifyFace = in.readByte() != 0;
        this.verifiedmobile = in.readByte() != 0;
        this.verifyRealName = in.readByte() != 0;
        this.weixinverified = in.readByte() != 0;
        this.workLocationID = in.readInt();
        this.workPlace = in.readString();
        this.isVip = in.readByte() != 0;
        this.isQianGui = in.readByte() != 0;
        this.hasMoney = in.readByte() != 0;
        this.data = in.readString();
        this.warnkey = in.readString();
        this.vcodekey = in.readString();
        this.userId = in.readString();
        this.code = in.readInt();
        this.msg = in.readString();
        this.errorMsg = in.readString();
        this.token = in.readString();
        this.mobile = in.readString();
        this.ppu = in.readString();
        this.requestType = in.readInt();
        // Passing Request's class loader lets readParcelable resolve the Request class and its
        // CREATOR when rebuilding the nested object.
        this.mRequest = in.readParcelable(Request.class.getClassLoader());
    }

    /**
     * Android finds this field by name when rebuilding LoginSDKBean instances from a Parcel, so it
     * must stay public, static and named CREATOR.
     */
    public static final Creator<LoginSDKBean> CREATOR = new LoginSDKBeanCreator();
}
