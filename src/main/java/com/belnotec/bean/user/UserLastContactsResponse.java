package com.belnotec.bean.user;

import com.belnotec.bean.BaseCallbackEntity;

import java.util.List;

public class UserLastContactsResponse extends BaseCallbackEntity {
    /**
     * The page of recent talks asked for by UserLastContactsRequest.
     */
    public List<ContactInfo> mContactInfos;
}
