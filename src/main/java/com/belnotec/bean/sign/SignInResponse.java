package com.belnotec.bean.sign;

import com.belnotec.bean.BaseCallbackEntity;

/** After signing in: the money the user holds now and the award of the day. */
public class SignInResponse extends BaseCallbackEntity {
    /**
     * Field 1 of the sign_in answer, cast from long to int; mAwardDay is field 2.
     */
    private final int mCurMoney;
    private final String mAwardDay;

    public SignInResponse(int curMoney, String awardDay) {
        mCurMoney = curMoney;
        mAwardDay = awardDay;
    }

    public int getmCurMoney() { return mCurMoney; }
    public String getmAwardDay() { return mAwardDay; }
}
