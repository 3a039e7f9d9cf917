package com.belnotec.bean.user;

import com.belnotec.bean.BaseCallbackEntity;

import java.util.List;

public class UserQueryResponse extends BaseCallbackEntity {
    /**
     * One UserQueryResults per user found, each with its own field values.
     */
    private final List<UserQueryResults> list;

    public UserQueryResponse(List<UserQueryResults> list) { this.list = list; }

    public List<UserQueryResults> getList() { return list; }
}
