package com.belnotec.imcontrol;

import com.belnotec.protocol.ImBase;

public interface IControlNotify {
    /**
     * Unlike IControlCallbackLinstener, this gets only the parsed packet, with no code, seq or
     * header.
     */
    void notifyCallback(ImBase.CProtocolServerResp resp);
}
