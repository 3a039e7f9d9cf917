package com.belnotec.bean.sign;

import com.belnotec.bean.BaseCallbackEntity;

/** The user's sign-in state: the current run of days, visits, totals and awards. */
public class GetStateResponse extends BaseCallbackEntity {
    /**
     * SignLogic.getState fills these: the two flags are true only when the server sent 1, and
     * counts are cast from the wire's long.
     */
    public boolean mIsAward;
    public boolean mIsInterrupt;
    public int mRemainSignCount;
    public int mSignDayCount;
    public long mVisitCount;
    public int allSignCount;
    public long allVisitCount;

    public boolean ismIsAward() { return mIsAward; }
    public boolean ismIsInterrupt() { return mIsInterrupt; }
    public int getmRemainSignCount() { return mRemainSignCount; }
    public int getmSignDayCount() { return mSignDayCount; }
    public long getmVisitCount() { return mVisitCount; }
    public int getAllSignCount() { return allSignCount; }
    public long getAllVisitCount() { return allVisitCount; }
}
