/*
 * A lazily created singleton that owns one instance of each logic class and sits in front of
 * IMControlManager. init() registers this object both as the server-push receiver and as the
 * connection-status receiver. Pushes and status changes then arrive through notifyCallback and
 * connectStatus, which forward them to whichever single listener is currently registered. Callers
 * use init, then connServer, before making requests that need a connection, and use closeSocket to
 * tear down.
 */
package com.belnotec.imview;

import com.belnotec.imcontrol.IControlNotify;
import com.belnotec.imcontrol.IMControlManager;
import com.belnotec.protocol.ImBase;

/**
 * 类说明： 逻辑层 单例类，同时也是对外的接口
 */
public final class IMLogicManager implements IControlNotify, ISocketConnectStatusListener
{
	/**
	 * 单例对象
	 */
	private static IMLogicManager instance;

	/**
	 * KeepAlive逻辑
	 */
	public KeepAliveLogic mKeepAliveLogic = null;

	/**
	 * 聊天逻辑
	 */
	public MessageLogic messageLogic = null;

	/**
	 * 统计逻辑
	 */
	public StatisLogic mStatisLogic = null;
	
	/**
	 * 签到逻辑
	 */
	public SignLogic mSignLogic = null;
	
	public VipLogic mVipLogic = null;
		

	/**
	 * uid
	 */
	private long mUid;
	
	public UserLogic mUserLogic = null;

	/**
	 * 私有构造函数
	 */
	private IMLogicManager()
	{
		// Each logic object takes its IMControlManager reference when it is constructed, through
		// BaseLogic.
		mUserLogic = new UserLogic();
		mKeepAliveLogic = new KeepAliveLogic();
		messageLogic = new MessageLogic();
		mStatisLogic = new StatisLogic();
		mSignLogic = new SignLogic();
		mVipLogic = new VipLogic();
	}

	/**
	 * 获取单例对象
	 * 
	 * @return
	 */
	public static IMLogicManager getInstance()
	{
		// The first call creates the manager and, with it, all six logic objects, and later calls
		// return that same object.
		if(instance == null)
			instance = new IMLogicManager();
		return instance;
	}

	/**
	 * 注册连接服务器，初始化相关私有对象
	 * 
	 * @param addr
	 * @param port
	 * @throws Exception
	 */
	public void init(String addr, int port) throws Exception
	{
		// The same object is passed twice, once as the push receiver and once as the status
		// receiver.
		IMControlManager.getInstance().init(addr, port, this, this);
	}

	/**
	 * 连接服务器，有些函数必须要在连接服务器后才能使用
	 * 
	 * @throws Exception
	 */
	public void connServer() throws Exception
	{
		IMControlManager.getInstance().connServer();
	}

	/**
	 * 销毁所有对象
	 */
	public void closeSocket()
	{
		IMControlManager.getInstance().closeSocket();
	}

	/**
	 * 打开通知接收回调
	 */
	public void openReceiveNotifyCallback()
	{
		IMControlManager.getInstance().openReceiveNotifyCallback();
	}

	/**
	 * 关闭通知接收回调
	 */
	public void closeReceiveNotifyCallback()
	{
		IMControlManager.getInstance().closeReceiveNotifyCallback();
	}

	/**
	 * 注册Socket连接回调
	 * 
	 * @param listener
	 */
	public void registerSocketConnectStatusListener(ISocketConnectStatusListener listener)
	{
		// Only one listener is held, so registering a new one replaces the previous one, and
		// unregistering nulls it.
		mSocketConnectStatusListener = listener;
	}

	/**
	 * 注销Socket连接回调
	 */
	public void unregisterSocketConnectStatusListener()
	{
		mSocketConnectStatusListener = null;
	}

	/**
	 * 注册通知接收器，网络控制层传递协议给UI层
	 * 
	 * @param listener
	 */
	public void registerNotify(IControlNotify listener)
	{
		mNotify = listener;
	}

	/**
	 * 注销通知接收器
	 */
	public void unregisterNotify()
	{
		mNotify = null;
	}

	/**
	 * 通知回调
	 * 
	 * @param resp
	 */
	@Override
	public void notifyCallback(ImBase.CProtocolServerResp resp)
	{
		// A push that arrives while no notify listener is registered is discarded.
		if(mNotify != null)
			mNotify.notifyCallback(resp);
	}

	/**
	 * socket连接状态监听
	 */
	private ISocketConnectStatusListener mSocketConnectStatusListener = null;

	/**
	 * 通知监听
	 */
	private IControlNotify mNotify;
	

	/**
	 * 连接状态回调
	 * 
	 * @param status
	 * @param errMsg
	 */
	@Override
	public void connectStatus(int status, String errMsg)
	{
		if(mSocketConnectStatusListener != null)
			mSocketConnectStatusListener.connectStatus(status, errMsg);
	}

	public long getUid()
	{
		return mUid;
	}
	public void setUid(long mUid)
	{
		// The value is also written to the static BaseLogic.uid, so requests built after this call
		// carry the new uid and requests built earlier keep the old one.
		this.mUid = mUid;
		BaseLogic.uid = mUid;
	}
}
