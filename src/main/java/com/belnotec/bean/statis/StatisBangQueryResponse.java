package com.belnotec.bean.statis;

import air.com.wuba.bangbang.common.model.bean.user.BangbangTeamMsgEntity;
import com.belnotec.bean.BaseCallbackEntity;

/**
 * Carries the team message found for a StatisBangQueryRequest.
 */
public class StatisBangQueryResponse extends BaseCallbackEntity {
    private final BangbangTeamMsgEntity data;

    public StatisBangQueryResponse(BangbangTeamMsgEntity data) { this.data = data; }

    public BangbangTeamMsgEntity getData() { return data; }
}
