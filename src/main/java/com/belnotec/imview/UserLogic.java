package com.belnotec.imview;

import com.belnotec.bean.BaseCallbackEntity;
import com.belnotec.bean.user.BrokerParam;
import com.belnotec.bean.user.ContactInfo;
import com.belnotec.bean.user.GetBrokerResponse;
import com.belnotec.bean.user.GetUserStateResponse;
import com.belnotec.bean.user.SetBrokerParamRequest;
import com.belnotec.bean.user.UserInfoValue;
import com.belnotec.bean.user.UserLastContactsRequest;
import com.belnotec.bean.user.UserLastContactsResponse;
import com.belnotec.bean.user.UserLoginRequest;
import com.belnotec.bean.user.UserLoginResponse;
import com.belnotec.bean.user.UserQueryRequest;
import com.belnotec.bean.user.UserQueryResponse;
import com.belnotec.bean.user.UserQueryResults;
import com.belnotec.protocol.PbMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Login, logout, profiles, recent contacts and broker settings (cmd "user"). Bodies by field:
 * login 1 user name, 2 password, 3 client version, 4 pc code, 5 cookie, 6 status, 7 session,
 * 8 device token, 9 session timeout, 10 vcode session, 11 vcode string, 12 PPU; answer 1 uid.
 * A user field value is 1 field, 2 value. query: 1 uids, 2 fields, 3 type, 4 user names; answer 1
 * results of 1 uid, 2 values. last_contacts answer 1 contacts of 1 uid, 2 name, 3 last message,
 * 4 time, 5 unread. set_info: 1 values. A broker setting: 1 type, 2 city, 3 area, 4 biz, 5 lowest,
 * 6 highest price, 7 business name; get_broker answers 1 settings; set_broker sends one setting
 * with 8 vip, 9 old city, 10 old area, 11 old biz. state answers 1 broker (1 when the broker
 * settings are on). last_contacts: 1 page.
 */
public class UserLogic extends BaseLogic {

    public void doLogin(UserLoginRequest r, IMLogicCallbackListener listener) {
        // put drops a field whose value is null, so null request members are left out of the login
        // body rather than sent empty.
        PbMessage body = new PbMessage().put(1, r.mUserName).put(2, r.mPassword).put(3, r.mClientVersion).put(4, r.mPcCode)
                .put(5, r.mCookie).put(6, r.mStatus).put(7, r.mSession).put(8, r.mDeviceToken).put(9, r.mSessionTimeout)
                .put(10, r.mVcodeSession).put(11, r.mVcodeUstring).put(12, r.getPPU());
        // The same seq goes into the packet and to sendUserLogin, so the server's answer, which
        // carries the seq back, can be paired with this call.
        int seq = GenerateSeq.getSeq();
        mControl.sendUserLogin(getProtocolClientReq(body.toByteString(), "user", "login", seq), seq, 1, new LogicCall(listener) {
            @Override
            BaseCallbackEntity read(PbMessage answer) {
                return new UserLoginResponse(answer.num(1));
            }
        });
    }

    public void doLogout() {
        mControl.sendLogout();
    }

    /**
     * Same as the three-argument form with a repeat count of 1.
     */
    public void doUserQuery(UserQueryRequest r, IMLogicCallbackListener listener) {
        doUserQuery(r, listener, 1);
    }

    public void doUserQuery(UserQueryRequest r, IMLogicCallbackListener listener, int repeatCount) {
        // Uids, fields and names go out as repeated entries, one per element. A null list leaves
        // its field out, and add skips null elements.
        PbMessage body = new PbMessage().put(3, r.mType);
        if (r.mUids != null) for (Long uid : r.mUids) body.add(1, uid);
        if (r.mFields != null) for (Integer field : r.mFields) body.add(2, field);
        if (r.mUserNames != null) for (String name : r.mUserNames) body.add(4, name);
        new LogicCall(listener) {
            @Override
            BaseCallbackEntity read(PbMessage answer) {
                List<UserQueryResults> results = new ArrayList<>();
                // Each result is a nested message; an entry that fails to parse makes msgs throw
                // IllegalStateException.
                for (PbMessage result : answer.msgs(1, PbMessage.class)) {
                    results.add(new UserQueryResults(result.num(1), values(result.msgs(2, PbMessage.class))));
                }
                return new UserQueryResponse(results);
            }
        }.send(this, "user", "query", body, repeatCount);
    }

    /**
     * Turns field/value pairs into UserInfoValue, narrowing the field number to int. An empty list
     * gives an empty list.
     */
    private static List<UserInfoValue> values(List<PbMessage> list) {
        List<UserInfoValue> values = new ArrayList<>();
        for (PbMessage v : list) values.add(new UserInfoValue((int) v.num(1), v.str(2)));
        return values;
    }

    /**
     * values must not be null. An empty list sends an empty body. The answer body is ignored, so
     * success carries no data.
     */
    public void setUserSetInfo(List<UserInfoValue> values, IMLogicCallbackListener listener) {
        PbMessage body = new PbMessage();
        for (UserInfoValue v : values) body.add(1, new PbMessage().put(1, v.getField()).put(2, v.getInfoValue()));
        new LogicCall(listener) {
            @Override
            BaseCallbackEntity read(PbMessage answer) {
                return new BaseCallbackEntity();
            }
        }.send(this, "user", "set_info", body, 1);
    }

    public void getRecentChats(UserLastContactsRequest r, IMLogicCallbackListener listener) {
        // Field 1 carries the static UserLastContactsRequest.mPageSize.
        new LogicCall(listener) {
            @Override
            BaseCallbackEntity read(PbMessage answer) {
                UserLastContactsResponse resp = new UserLastContactsResponse();
                // The list is set before the loop, so it is empty, never null, when the answer has
                // no contacts.
                resp.mContactInfos = new ArrayList<>();
                for (PbMessage c : answer.msgs(1, PbMessage.class)) {
                    ContactInfo info = new ContactInfo();
                    info.mUid = c.num(1);
                    info.mName = c.str(2);
                    info.mLastMsg = c.str(3);
                    info.mTime = c.num(4);
                    info.mUnread = (int) c.num(5);
                    resp.mContactInfos.add(info);
                }
                return resp;
            }
        }.send(this, "user", "last_contacts", new PbMessage().put(1, UserLastContactsRequest.mPageSize), 1);
    }

    public void getUserState(IMLogicCallbackListener listener) {
        new LogicCall(listener) {
            @Override
            BaseCallbackEntity read(PbMessage answer) {
                GetUserStateResponse resp = new GetUserStateResponse();
                // Any value but 1 counts as off, including a missing field, which reads as 0.
                resp.setBrokerState(answer.num(1) == 1);
                return resp;
            }
        }.send(this, "user", "state", new PbMessage(), 1);
    }

    public void getBroker(IMLogicCallbackListener listener) {
        new LogicCall(listener) {
            @Override
            BaseCallbackEntity read(PbMessage answer) {
                GetBrokerResponse resp = new GetBrokerResponse();
                for (PbMessage b : answer.msgs(1, PbMessage.class)) {
                    BrokerParam p = new BrokerParam();
                    p.setUserType((int) b.num(1));
                    p.setCityId((int) b.num(2));
                    p.setAreaId((int) b.num(3));
                    p.setBizId((int) b.num(4));
                    p.setPriceMin((int) b.num(5));
                    p.setPriceMax((int) b.num(6));
                    p.setBussinessName(b.str(7));
                    // Settings are keyed by user type, so a later setting of the same type
                    // replaces an earlier one.
                    resp.getMap().put(p.getUserType(), p);
                }
                return resp;
            }
        }.send(this, "user", "get_broker", new PbMessage(), 1);
    }

    public void setBrokerParam(SetBrokerParamRequest r, IMLogicCallbackListener listener) {
        // put drops null values, so a null business name becomes an empty string to keep field 7
        // on the wire.
        PbMessage body = new PbMessage().put(1, r.getUserType()).put(2, r.getNewCityId()).put(3, r.getNewAreaId())
                .put(4, r.getNewBizId()).put(5, r.getPriceMin()).put(6, r.getPriceMax())
                .put(7, r.getNewBussinessName() == null ? "" : r.getNewBussinessName()).put(8, r.isVip())
                .put(9, r.getOldCityId()).put(10, r.getOldAreaId()).put(11, r.getOldBizId());
        new LogicCall(listener) {
            @Override
            BaseCallbackEntity read(PbMessage answer) {
                return new BaseCallbackEntity();
            }
        }.send(this, "user", "set_broker", body, 1);
    }
}
