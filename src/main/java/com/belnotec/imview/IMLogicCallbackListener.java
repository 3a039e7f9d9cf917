package com.belnotec.imview;

import com.belnotec.bean.BaseCallbackEntity;

public interface IMLogicCallbackListener {
    void responseCallback(BaseCallbackEntity entity);

    /**
     * Called instead of responseCallback when no answer came or it could not be read.
     */
    void responseErrorCodeCallback(int errorCode);
}
