/*
 * Callback contract that receives each proxy result as a ProxyEntity.
 */
package air.com.wuba.bangbang.common;

import air.com.wuba.bangbang.common.proxy.ProxyEntity;

/**
 * 所有代理响应需要实现的接口
 */
public interface IProxyCallback {
    void onResponse(ProxyEntity entity);
}
