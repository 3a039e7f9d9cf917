package com.belnotec.bean.message;

import com.belnotec.bean.BaseCallbackEntity;

import java.util.List;

/**
 * The chat history page asked for by a MsgGetOnlineNewRequest.
 */
public class MsgGetOnlineNewResponse extends BaseCallbackEntity {
    public List<OnlineMsgDataNew> chatDatas;
}
