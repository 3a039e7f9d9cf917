/*
 * Builds LoginSDKBean results in four ways: from a UserAccountInfo profile, from a
 * PassportCommonBean reply, or as a locally made failure or warning. The two converters return
 * null for null input and otherwise copy ten shared reply fields, data through ppu.
 * fromPassportBean and createFailedBean give every profile field an empty string, -1 or false, and
 * createFailedBean also blanks the reply fields except msg and code. All four store the given
 * Request in mRequest and set requestType from its getOperate(), or to 1 when the request is null.
 */
package com.dortefen.loginsdk.model;

import com.dortefen.loginsdk.external.Request;

public class LoginBeanFactory {

    /**
     * Returns null for a null accountInfo. Each bean field takes the UserAccountInfo getter that
     * holds its value: UserAccountInfoParser keeps the username in verifyCode, the nickname in
     * token, the face in signature and the mobile, WeChat and QQ bindings in emailBound,
     * needVerify and vip, as UserCenter reads them. A field with no counterpart gets the
     * placeholder fromPassportBean uses.
     */
    public static LoginSDKBean fromUserBean(UserAccountInfo accountInfo, Request request) {
        LoginSDKBean result;
        if (accountInfo == null) {
            result = null;
        } else {
            result = new LoginSDKBean();
            result.aboutTime = "";
            result.address = accountInfo.getAddress();
            result.birthday = accountInfo.getBirthday();
            result.credit = -1;
            result.email = accountInfo.getEmail();
            result.extend = "";
            result.face = accountInfo.getSignature();
            result.homeTownID = -1;
            result.lastUpdateTime = "";
            result.liveLocation = -1;
            result.livePlace = "";
            result.locked = accountInfo.getBlocked();
            result.loginCity = -1;
            result.loginIP = accountInfo.getLastLoginIp();
            result.loginSource = "";
            result.msn = "";
            result.name = accountInfo.getVerifyCode();
            result.nickname = accountInfo.getToken();
            result.phone = accountInfo.getMobile();
            result.postZip = "";
            result.qq = "";
            result.qqverified = accountInfo.getVip();
            result.realName = accountInfo.getRealName();
            result.registCityID = -1;
            result.registIP = "";
            result.registSource = "";
            result.sex = accountInfo.getSex();
            result.verifyBussiness = false;
            result.verifyEmail = false;
            result.verifyFace = false;
            result.verifiedmobile = accountInfo.getEmailBound();
            result.verifyRealName = false;
            result.weixinverified = accountInfo.getNeedVerify();
            result.workLocationID = -1;
            result.workPlace = "";
            result.isVip = false;
            result.isQianGui = false;
            result.hasMoney = false;
            // The ten reply fields from here to ppu are copied exactly as fromPassportBean copies
            // them, so both converters fill them alike.
            result.data = accountInfo.getData();
            result.warnkey = accountInfo.getWarnkey();
            result.vcodekey = accountInfo.getVcodekey();
            result.userId = accountInfo.getUserId();
            result.code = accountInfo.getCode();
            result.msg = accountInfo.getMsg();
            result.errorMsg = accountInfo.getErrorMsg();
            // token reads getToken, the same getter nickname used above, so the two fields start
            // out holding the same value; mobile and phone likewise both come from getMobile.
            result.token = accountInfo.getToken();
            result.mobile = accountInfo.getMobile();
            result.ppu = accountInfo.getPpu();

            // requestType copies the operation of the caller's Request. With no request it falls
            // back to 1 while mRequest stays null, so code reading mRequest must allow for null.
            if (request != null) {
                result.requestType = request.getOperate();
            } else {
                result.requestType = 1;
            }
            result.mRequest = request;
        }
        return result;
    }

    /**
     * Returns null for a null passportBean. Otherwise it copies only the ten reply fields read
     * here and gives each profile field the same placeholder that fromUserBean uses where it has
     * no getter to copy.
     */
    public static LoginSDKBean fromPassportBean(PassportCommonBean passportBean, Request request) {
        LoginSDKBean result;
        if (passportBean == null) {
            result = null;
        } else {
            result = new LoginSDKBean();
            result.data = passportBean.getData();
            result.warnkey = passportBean.getWarnkey();
            result.vcodekey = passportBean.getVcodekey();
            result.userId = passportBean.getUserId();
            result.code = passportBean.getCode();
            result.msg = passportBean.getMsg();
            result.errorMsg = passportBean.getErrorMsg();
            result.token = passportBean.getToken();
            result.mobile = passportBean.getMobile();
            result.ppu = passportBean.getPpu();

            // 用户信息相关字段填充默认值
            result.aboutTime = "";
            result.address = "";
            result.birthday = "";
            result.credit = -1;
            result.email = "";
            result.extend = "";
            result.face = "";
            result.homeTownID = -1;
            result.lastUpdateTime = "";
            result.liveLocation = -1;
            result.livePlace = "";
            // locked, qqverified, verifiedmobile and weixinverified are false here, where
            // fromUserBean takes them from getBlocked, getVip, getEmailBound and getNeedVerify.
            result.locked = false;
            result.loginCity = -1;
            result.loginIP = "";
            result.loginSource = "";
            result.msn = "";
            result.name = "";
            result.nickname = "";
            result.phone = "";
            result.postZip = "";
            result.qq = "";
            result.qqverified = false;
            result.realName = "";
            result.registCityID = -1;
            result.registIP = "";
            result.registSource = "";
            // sex is -1 here rather than a copied getSex value, matching the -1 given to the
            // numeric ID, city and location fields.
            result.sex = -1;
            result.verifyBussiness = false;
            result.verifyEmail = false;
            result.verifyFace = false;
            result.verifiedmobile = false;
            result.verifyRealName = false;
            result.weixinverified = false;
            result.workLocationID = -1;
            result.workPlace = "";
            result.isVip = false;
            result.isQianGui = false;
            result.hasMoney = false;

            if (request != null) {
                result.requestType = request.getOperate();
            } else {
                result.requestType = 1;
            }
            result.mRequest = request;
        }
        return result;
    }

    /**
     * Always returns a new bean, even for null text or request. The text goes to msg while
     * errorMsg stays empty, and every other field gets the converters' placeholders.
     */
    public static LoginSDKBean createFailedBean(String text, Request request) {
        LoginSDKBean result = new LoginSDKBean();

        result.msg = text;
        result.data = "";
        result.warnkey = "";
        result.vcodekey = "";
        result.userId = "";
        // Code -999 differs from the 101 of createWarnBean, so a caller can tell these two locally
        // made results apart by code alone.
        result.code = -999;
        result.errorMsg = "";
        result.token = "";
        result.mobile = "";
        result.ppu = "";
        result.aboutTime = "";
        result.address = "";
        result.birthday = "";
        result.credit = -1;
        result.email = "";
        result.extend = "";
        result.face = "";
        result.homeTownID = -1;
        result.lastUpdateTime = "";
        result.liveLocation = -1;
        result.livePlace = "";
        result.locked = false;
        result.loginCity = -1;
        result.loginIP = "";
        result.loginSource = "";
        result.msn = "";
        result.name = "";
        result.nickname = "";
        result.phone = "";
        result.postZip = "";
        result.qq = "";
        result.qqverified = false;
        result.realName = "";
        result.registCityID = -1;
        result.registIP = "";
        result.registSource = "";
        result.sex = -1;
        result.verifyBussiness = false;
        result.verifyEmail = false;
        result.verifyFace = false;
        result.verifiedmobile = false;
        result.verifyRealName = false;
        result.weixinverified = false;
        result.workLocationID = -1;
        result.workPlace = "";
        result.isVip = false;
        result.isQianGui = false;
        result.hasMoney = false;

        if (request != null) {
            result.requestType = request.getOperate();
        } else {
            result.requestType = 1;
        }
        result.mRequest = request;

        return result;
    }

    /**
     * Unlike createFailedBean, only code, msg, requestType and mRequest are set here. Every other
     * field keeps whatever LoginSDKBean's no-argument constructor leaves, so readers cannot rely
     * on the empty-string and -1 placeholders.
     */
    public static LoginSDKBean createWarnBean(String text, Request request) {
        LoginSDKBean result = new LoginSDKBean();

        result.code = 101;
        result.msg = text;

        if (request != null) {
            result.requestType = request.getOperate();
        } else {
            result.requestType = 1;
        }
        result.mRequest = request;

        return result;
    }
}
