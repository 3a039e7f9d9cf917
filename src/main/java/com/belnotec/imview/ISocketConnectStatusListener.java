package com.belnotec.imview;

public interface ISocketConnectStatusListener {
    void connectStatus(int status, String errMsg);
}
