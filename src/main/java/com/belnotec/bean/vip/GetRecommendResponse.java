package com.belnotec.bean.vip;

import com.belnotec.bean.BaseCallbackEntity;

/** Today's counts of visitor reminders and recommendations. */
public class GetRecommendResponse extends BaseCallbackEntity {
    /**
     * Both counts cover today only and are fixed when the answer is read.
     */
    private final int remindCount;
    private final int recommendCount;

    public GetRecommendResponse(int remindCount, int recommendCount) {
        this.remindCount = remindCount;
        this.recommendCount = recommendCount;
    }

    public int getRemindCount() { return remindCount; }
    public int getRecommendCount() { return recommendCount; }
}
