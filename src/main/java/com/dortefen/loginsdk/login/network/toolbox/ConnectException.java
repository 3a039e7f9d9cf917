/*
 * Checked IOException subtype for connection failures, with an optional message.
 */
package com.dortefen.loginsdk.login.network.toolbox;

import java.io.IOException;

public class ConnectException extends IOException {

    public ConnectException() {
        super();
    }

    public ConnectException(String message) {
        super(message);
    }

}
