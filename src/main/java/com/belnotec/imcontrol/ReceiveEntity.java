package com.belnotec.imcontrol;

import com.belnotec.imsocket.CSHeader;
import com.belnotec.protocol.ImBase;

/** A pushed packet kept until the screens open the receive callback. */
class ReceiveEntity {
    final CSHeader header;
    final ImBase.CProtocolServerResp resp;
    final byte[] body;

    /**
     * The fields are final; the entity is built once and handed over as it is.
     */
    ReceiveEntity(CSHeader header, ImBase.CProtocolServerResp resp, byte[] body) {
        this.header = header;
        this.resp = resp;
        this.body = body;
    }
}
