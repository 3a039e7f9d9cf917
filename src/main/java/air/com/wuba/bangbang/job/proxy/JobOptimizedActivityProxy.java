/*
 * Proxy for the optimization-finished screen that only passes its handler and context to BaseProxy
 * and names one result action.
 */
package air.com.wuba.bangbang.job.proxy;

import air.com.wuba.bangbang.common.proxy.BaseProxy;

import android.content.Context;
import android.os.Handler;

/**
 * 优化完成界面
 * 
 */
public class JobOptimizedActivityProxy extends BaseProxy {

    public static final String GET_OPTIONS_DATA_RESULT = "GET_OPTIONS_DATA_RESULT";

    public JobOptimizedActivityProxy(Handler proxyCallbackHandler) {
        super(proxyCallbackHandler);
    }

    public JobOptimizedActivityProxy(Handler proxyCallbackHandler, Context context) {
        super(proxyCallbackHandler, context);
        this.mContext = context;
    }
    
}
