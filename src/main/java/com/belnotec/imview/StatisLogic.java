package com.belnotec.imview;

import air.com.wuba.bangbang.common.model.bean.user.BangbangTeamMsgEntity;
import com.belnotec.bean.BaseCallbackEntity;
import com.belnotec.bean.statis.StatisBangQueryRequest;
import com.belnotec.bean.statis.StatisBangQueryResponse;
import com.belnotec.protocol.PbMessage;

/**
 * Statistics (cmd "statis"). bang_query: 1 type, 2 industry; answer 1 check date, 2 date time,
 * 3 message, 4 result code, 5 result message, 6 state, 7 type.
 */
public class StatisLogic extends BaseLogic {
    /**
     * The request carries type in field 1 and industry in field 2.
     */
    public void statisBangQueryReq(StatisBangQueryRequest r, IMLogicCallbackListener listener) {
        new LogicCall(listener) {
            @Override
            BaseCallbackEntity read(PbMessage a) {
                // Fields 1 and 2 stay long, while 4, 6 and 7 are narrowed to int. A missing field
                // reads as 0, or as an empty string for 3 and 5.
                return new StatisBangQueryResponse(new BangbangTeamMsgEntity(a.num(1), a.num(2), a.str(3), (int) a.num(4),
                        a.str(5), (int) a.num(6), (int) a.num(7)));
            }
        }.send(this, "statis", "bang_query", new PbMessage().put(1, r.getType()).put(2, r.getIndustryId()), 1);
    }
}
