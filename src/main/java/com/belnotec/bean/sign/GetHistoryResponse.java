package com.belnotec.bean.sign;

import com.belnotec.bean.BaseCallbackEntity;

import java.util.ArrayList;

public class GetHistoryResponse extends BaseCallbackEntity {
    /**
     * Starts empty and is filled in answer order, one SignInfo per sign-in.
     */
    private final ArrayList<SignInfo> mSignInfos = new ArrayList<>();

    public ArrayList<SignInfo> getmSignInfos() { return mSignInfos; }
}
