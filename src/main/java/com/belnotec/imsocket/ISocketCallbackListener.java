package com.belnotec.imsocket;

public interface ISocketCallbackListener {
    /**
     * body holds the org_len bytes that follow the 48-byte head.
     */
    void onReceive(CSHeader csHeader, byte[] body);

    void onError(int errorCode, int seq);
}
