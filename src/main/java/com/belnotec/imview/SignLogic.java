package com.belnotec.imview;

import com.belnotec.bean.BaseCallbackEntity;
import com.belnotec.bean.sign.GetHistoryRequest;
import com.belnotec.bean.sign.GetHistoryResponse;
import com.belnotec.bean.sign.GetLastVillageResponse;
import com.belnotec.bean.sign.GetStateResponse;
import com.belnotec.bean.sign.GetVillageRankRequest;
import com.belnotec.bean.sign.LatestVillageRequest;
import com.belnotec.bean.sign.LatestVillageResponse;
import com.belnotec.bean.sign.SignInRequest;
import com.belnotec.bean.sign.SignInResponse;
import com.belnotec.bean.sign.SignInfo;
import com.belnotec.bean.sign.VillageInfo;
import com.belnotec.protocol.PbMessage;

/**
 * Village sign-in of house brokers (cmd "sign"). A place is 1 latitude, 2 longitude (in millionths
 * of a degree); a village 1 id, 2 name. history: 1 page, 2 size, 3 unique; answer 1 sign-ins of
 * 1 village id, 2 name, 3 time, 4 signed. latest_village answers 1 villages, last_village too.
 * sign_in: 1, 2 place, 3 village, 4 vip, 5 name, 6 company, 7 category; answer 1 money, 2 award day.
 * state answers 1 award, 2 interrupted, 3 remaining, 4 days, 5 visits, 6 all days, 7 all visits.
 * village_rank: 1 village.
 */
public class SignLogic extends BaseLogic {

    /**
     * Degrees go as rounded millionths, so 39.904211 becomes 39904211; SignIn reuses this for its
     * fields 1 and 2.
     */
    private static PbMessage place(LatestVillageRequest r) {
        return new PbMessage().put(1, Math.round(r.getmLatitude() * 1e6)).put(2, Math.round(r.getmLongitude() * 1e6));
    }

    /**
     * Generic, so latest_village and last_village each fill their own response type with the same
     * parse.
     */
    private static <T extends LatestVillageResponse> T villages(T resp, PbMessage a) {
        // Ids are cast from the wire's long to int; names are kept as they are read.
        for (PbMessage v : a.msgs(1, PbMessage.class)) resp.getmVillageInfos().add(new VillageInfo((int) v.num(1), v.str(2)));
        return resp;
    }

    /**
     * unique 1 asks for one sign-in per village; every call here is sent with repeatCount 1.
     */
    public void getHistory(GetHistoryRequest r, IMLogicCallbackListener listener) {
        new LogicCall(listener) {
            @Override
            BaseCallbackEntity read(PbMessage a) {
                GetHistoryResponse resp = new GetHistoryResponse();
                for (PbMessage s : a.msgs(1, PbMessage.class)) {
                    // The time stays a long in seconds; the village id and signed are cast to int.
                    resp.getmSignInfos().add(new SignInfo((int) s.num(1), s.str(2), s.num(3), (int) s.num(4)));
                }
                return resp;
            }
        }.send(this, "sign", "history", new PbMessage().put(1, r.getmPageNum()).put(2, r.getmPageSize()).put(3, r.getUnique()), 1);
    }

    public void getLatestVillage(LatestVillageRequest r, IMLogicCallbackListener listener) {
        new LogicCall(listener) {
            @Override
            BaseCallbackEntity read(PbMessage a) {
                return villages(new LatestVillageResponse(), a);
            }
        }.send(this, "sign", "latest_village", place(r), 1);
    }

    /**
     * Sends an empty body; the answer has the same shape as latest_village.
     */
    public void getLatestSignInVillage(IMLogicCallbackListener listener) {
        new LogicCall(listener) {
            @Override
            BaseCallbackEntity read(PbMessage a) {
                return villages(new GetLastVillageResponse(), a);
            }
        }.send(this, "sign", "last_village", new PbMessage(), 1);
    }

    public void SignIn(SignInRequest r, IMLogicCallbackListener listener) {
        // place accepts this because SignInRequest extends LatestVillageRequest; fields 3 to 7
        // follow the place.
        PbMessage body = place(r).put(3, r.getmVillageId()).put(4, r.getIsVip()).put(5, r.getmName())
                .put(6, r.getmCompany()).put(7, r.getmCateId());
        new LogicCall(listener) {
            @Override
            BaseCallbackEntity read(PbMessage a) {
                return new SignInResponse((int) a.num(1), a.str(2));
            }
        }.send(this, "sign", "sign_in", body, 1);
    }

    public void getState(IMLogicCallbackListener listener) {
        new LogicCall(listener) {
            @Override
            BaseCallbackEntity read(PbMessage a) {
                GetStateResponse resp = new GetStateResponse();
                // True only for 1; 0 or any other value reads as false.
                resp.mIsAward = a.num(1) == 1;
                resp.mIsInterrupt = a.num(2) == 1;
                // The wire gives longs; day counts are cast to int, while visit counts stay long.
                resp.mRemainSignCount = (int) a.num(3);
                resp.mSignDayCount = (int) a.num(4);
                resp.mVisitCount = a.num(5);
                resp.allSignCount = (int) a.num(6);
                resp.allVisitCount = a.num(7);
                return resp;
            }
        }.send(this, "sign", "state", new PbMessage(), 1);
    }

    public void getVillageRank(GetVillageRankRequest r, IMLogicCallbackListener listener) {
        new LogicCall(listener) {
            @Override
            BaseCallbackEntity read(PbMessage a) {
                // The answer body is not read; the listener gets only the server's code.
                return new BaseCallbackEntity();
            }
        }.send(this, "sign", "village_rank", new PbMessage().put(1, r.getmVillageId()), 1);
    }
}
