package air.com.wuba.bangbang.common.proxy;

import air.com.wuba.bangbang.common.model.IMUserDaoMgr;
import air.com.wuba.bangbang.common.model.bean.user.User;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belnotec.imview.IMLogicManager;

/**
 * Base of every proxy: does a screen's work off its thread and hands each result back to the
 * screen's handler as a ProxyEntity.
 */
public class BaseProxy {

    /**
     * The concrete subclass's simple name, e.g. "PostTopProxy".
     */
    protected final String mTag = getClass().getSimpleName();
    protected Handler mHandler;
    protected Context mContext;
    /**
     * These singletons are fetched once, when the proxy is built.
     */
    protected User user = User.getInstance();
    protected IMLogicManager mLogicManager = IMLogicManager.getInstance();
    protected IMUserDaoMgr mUserDaoMgr = IMUserDaoMgr.getInstance();

    /**
     * With no handler, callback() drops every result.
     */
    public BaseProxy() {
    }

    public BaseProxy(Handler proxyCallbackHandler) {
        mHandler = proxyCallbackHandler;
    }

    public BaseProxy(Handler proxyCallbackHandler, Context context) {
        mHandler = proxyCallbackHandler;
        mContext = context;
    }

    protected String getTag() {
        return mTag;
    }

    /** Hands the result to the screen's handler, if it still has one. */
    protected void callback(ProxyEntity entity) {
        if (mHandler != null) {
            // obtainMessage takes a pooled Message already aimed at this handler, so the result is
            // handled on the handler's thread.
            Message msg = mHandler.obtainMessage();
            msg.obj = entity;
            mHandler.sendMessage(msg);
        }
    }

    /** Hands the action with its error code and data to the screen. */
    protected void setResultDataAndCallback(String action, int errorCode, Object data) {
        ProxyEntity entity = new ProxyEntity();
        entity.setAction(action);
        entity.setErrorCode(errorCode);
        entity.setData(data);
        callback(entity);
    }

    protected void onAsynReceived(int callType, Object... data) {
    }

    /**
     * Call when the screen goes away; results still in flight are then dropped.
     */
    public void destroy() {
        mHandler = null;
    }
}
