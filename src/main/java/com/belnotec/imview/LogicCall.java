package com.belnotec.imview;

import com.belnotec.bean.BaseCallbackEntity;
import com.belnotec.imcontrol.IControlCallbackLinstener;
import com.belnotec.imsocket.CSHeader;
import com.belnotec.protocol.ImBase;
import com.belnotec.protocol.PbMessage;

/**
 * One request of a logic class: sends the body under cmd/subCmd and hands the answer, read into
 * its bean with the server's code, to the listener; a lost or unreadable answer gives its error code.
 */
abstract class LogicCall implements IControlCallbackLinstener {
    private final IMLogicCallbackListener listener;

    LogicCall(IMLogicCallbackListener listener) {
        this.listener = listener;
    }

    /** Reads the answer's body into its bean. */
    abstract BaseCallbackEntity read(PbMessage body) throws Exception;

    void send(BaseLogic logic, String cmd, String subCmd, PbMessage body, int repeatCount) {
        int seq = GenerateSeq.getSeq();
        // Each send takes a fresh seq and passes this object as the callback, so one LogicCall
        // serves one request.
        logic.mControl.sendCommon(logic.getProtocolClientReq(body.toByteString(), cmd, subCmd, seq), seq, repeatCount, this);
    }

    @Override
    public void responseCallback(int responseCode, int seq, CSHeader csHeader, ImBase.CProtocolServerResp resp) {
        // With no listener, the answer is dropped unread.
        if (listener == null) {
            return;
        }
        // A missing header or packet means the request failed; responseCode is passed on as the
        // error.
        if (csHeader == null || resp == null) {
            listener.responseErrorCodeCallback(responseCode);
            return;
        }
        BaseCallbackEntity entity;
        try {
            // If the body fails to parse or read, responseCode is reported as the error and the
            // listener never gets a half-filled bean.
            entity = read(PbMessage.parseFrom(resp.getProtocolContent()));
        } catch (Exception e) {
            listener.responseErrorCodeCallback(responseCode);
            return;
        }
        // The code is set after read, so read never fills it.
        entity.setResponseCode(responseCode);
        listener.responseCallback(entity);
    }
}
