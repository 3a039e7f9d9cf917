/*
 * Start and stop contract that the heartbeat keep-alive service implements.
 */
package air.com.wuba.bangbang.common.login.proxy;

/**
 * ServiceProxy interface
 */
public interface IService
{
    void startService();

    void stopService();
}
