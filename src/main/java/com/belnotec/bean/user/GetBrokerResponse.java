package com.belnotec.bean.user;

import com.belnotec.bean.BaseCallbackEntity;

import java.util.HashMap;

/** The broker's settings by house type. */
public class GetBrokerResponse extends BaseCallbackEntity {
    /**
     * Keyed by house type (1 rent, 2 second hand), as in BrokerParam.getUserType.
     */
    private final HashMap<Integer, BrokerParam> map = new HashMap<>();

    public HashMap<Integer, BrokerParam> getMap() { return map; }
}
