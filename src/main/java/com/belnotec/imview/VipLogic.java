package com.belnotec.imview;

import com.belnotec.bean.BaseCallbackEntity;
import com.belnotec.bean.vip.GetRecommendResponse;
import com.belnotec.protocol.PbMessage;

/** Paid features (cmd "vip"). recommend_count answers 1 reminders, 2 recommendations of today. */
public class VipLogic extends BaseLogic {
    public void getRecommondCount(IMLogicCallbackListener listener) {
        new LogicCall(listener) {
            @Override
            BaseCallbackEntity read(PbMessage a) {
                // Both counts are narrowed to int. A missing field reads as 0, so an absent count
                // looks like none.
                return new GetRecommendResponse((int) a.num(1), (int) a.num(2));
            }
        }.send(this, "vip", "recommend_count", new PbMessage(), 1);
    }
}
