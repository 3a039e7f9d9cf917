package com.belnotec.bean.user;

import com.belnotec.bean.BaseCallbackEntity;

public class GetUserStateResponse extends BaseCallbackEntity {
    /**
     * Defaults to false when the answer does not set it.
     */
    private boolean brokerState;

    public boolean isBrokerState() { return brokerState; }
    public void setBrokerState(boolean brokerState) { this.brokerState = brokerState; }
}
