/*
 * Sends keep-alive packets through the shared IMLogicManager's keep-alive logic: one at once on
 * start, then one each time an Alarm registered under TAG fires at KEEPALIVE_INTERVAL. Stopping
 * unregisters that alarm by the same TAG key, so start and stop must use the same TAG.
 */
package air.com.wuba.bangbang.common.login.proxy;

import air.com.wuba.bangbang.common.model.alarm.Alarm;
import air.com.wuba.bangbang.common.utils.log.Logger;

import com.belnotec.imview.IMLogicManager;

/**
 * 心跳服务
 */
public class SocketKeepAliveService implements IService
{
    private final String TAG = "IMSocket.SocketKeepAliveService";
    /**
     * Interval in milliseconds: 120000 ms is two minutes. It goes to both the start log message
     * and the alarm.
     */
    private final int KEEPALIVE_INTERVAL = 120000;

    private static SocketKeepAliveService instance;
    protected IMLogicManager mLogicManager;

    /**
     * Created on first call and reused afterward.
     */
    public static SocketKeepAliveService getInstance()
    {
        if (instance == null)
        {
            instance = new SocketKeepAliveService();
        }

        return instance;
    }

    public SocketKeepAliveService()
    {
        mLogicManager = IMLogicManager.getInstance();
    }

    @Override
    public void startService()
    {
        Logger.d(TAG, "启动心跳服务，心跳间隔：", KEEPALIVE_INTERVAL);
        startKeepAlive();
    }

    @Override
    public void stopService()
    {
        Logger.d(TAG, "停止心跳服务");
        stopKeepAlive();
    }

    /**
     * 使用定时器，隔一段时间发送心跳包。
     */
    private void startKeepAlive()
    {
        // Sends one packet right away so the first heartbeat does not wait a full interval.
        mLogicManager.mKeepAliveLogic.sendKeepAlive();

        Alarm.getInstance().registerAlarm(TAG, KEEPALIVE_INTERVAL, new Alarm.OnTimeListener()
        {
            @Override
            public void onAlarmTiming()
            {
                Logger.d(TAG, "定时器到时，发送心跳");
                mLogicManager.mKeepAliveLogic.sendKeepAlive();
            }
        });
    }

    /**
     * 停止定时器
     */
    private void stopKeepAlive()
    {
        Alarm.getInstance().unregisterAlarm(TAG);
    }
}
