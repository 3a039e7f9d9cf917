package com.belnotec.imcontrol;

import com.belnotec.imsocket.CSHeader;
import com.belnotec.protocol.ImBase;

public interface IControlCallbackLinstener {
    /**
     * A null csHeader or resp means there is no usable answer; LogicCall reports responseCode as
     * the error.
     */
    void responseCallback(int responseCode, int seq, CSHeader csHeader, ImBase.CProtocolServerResp resp);
}
