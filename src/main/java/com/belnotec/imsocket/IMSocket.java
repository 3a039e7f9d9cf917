/*
 * Keeps one TCP connection that writes a header plus an optional body on the caller's thread and
 * reads header/body frames on a background ReceiveThread, passing each frame and each error to the
 * single callback given to the constructor. Calls run in this order: the constructor checks and
 * stores the target, init() connects and starts the thread, send() writes frames, and close()
 * tears everything down. The sending side and the receive loop share mIsConnected and the two
 * streams: any side may clear the flag, and clearing it ends the receive loop. Connection results
 * and failures reach the callback only through onError codes.
 */
package com.belnotec.imsocket;

import android.util.Log;

import com.belnotec.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 类说明： 长连接访问网路
 */
public class IMSocket implements ISocketCallbackListener
{
	/**
	 * 日志TAG
	 */
	private final String mTag = IMSocket.class.getSimpleName();

	/**
	 * socket的发送缓冲区大小
	 */
	private final int SEND_BUFFER_SIZE = 65536; // 64KB

	/**
	 * socket的接收缓冲区大小
	 */
	private final int RECEIVE_BUFFER_SIZE = 262144; // 256KB

	/**
	 * 默认的连接超时时间
	 */
	private final int DEFAULT_CONNECT_TIMEOUT = 5000; // 5000ms

	/**
	 * 回调接口
	 */
	private ISocketCallbackListener mCallback = null;

	/**
	 * 连接成功后的状态（true已连接，false断开连接或未连接）
	 */
	private boolean mIsConnected = false;

	/**
	 * 连接超时时间，默认为5秒
	 */
	private int mConnectTimeout = DEFAULT_CONNECT_TIMEOUT;

	/**
	 * 接受数据的线程
	 */
	private ReceiveThread mSocketReceiveThead = null;

	/**
	 * 要连接的主机的IP
	 */
	private String mHost = "";

	/**
	 * 要连接的端口号
	 */
	private int mPort = -1;

	/**
	 * 套接字
	 */
	private Socket mSocket = null;

	/**
	 * 输入流
	 */
	private InputStream mInputStream = null;

	/**
	 * 输出流
	 */
	private OutputStream mOutputStream = null;

	/**
	 * 构造一个套接字，连接到指定主机地址和端口号，默认连接超时
	 * 
	 * @param host
	 * @param port
	 * @param callback
	 * @throws Exception
	 */
	public IMSocket(String host, int port, ISocketCallbackListener callback) throws Exception
	{
		// Each of these checks throws a plain Exception, so a constructed instance starts with a
		// non-empty host, a positive port and a non-null listener. The constructor is the only
		// place these are set.
		if(null == host || "".equals(host))
			throw new Exception("host is empty!");
		if(port <= 0)
			throw new Exception("port must greater than 0!");
		if(null == callback)
			throw new Exception("ReceiveListener is null!");
		mHost = host;
		mPort = port;
		mCallback = callback;
	}

	/**
	 * 接收数据
	 */
	@Override
	public void onReceive(CSHeader csHeader, byte[] body)
	{
		// close() nulls mCallback, so events raised by the receive thread after close are dropped
		// here rather than delivered.
		if(mCallback != null)
			mCallback.onReceive(csHeader, body);
	}

	/**
	 * 发送网络错误
	 */
	@Override
	public void onError(int errorCode, int seq)
	{
		if(mCallback != null)
			mCallback.onError(errorCode, seq);
	}

	/**
	 * 返回连接状态
	 * 
	 * @return
	 */
	public boolean isConnect()
	{
		// This is the last value set by init, a failed send, the receive loop or close. It is not
		// a live query of the socket.
		return mIsConnected;
	}

	/**
	 * 设置连接状态
	 * 
	 * @param isConnected
	 */
	private void setIsConnected(boolean isConnected)
	{
		mIsConnected = isConnected;
	}

	/**
	 * 初始化IMSocket连接,该函数执行完毕后，切记一定要保持住该引用
	 */
	public void init()
	{
		// 如果已经是连接状态，则无需再次连接
		if(!mIsConnected)
		{
			try
			{
				// A new Socket is made on each attempt. The timeout, 5000 ms as initialized,
				// bounds only the connect call, and any exception in this block leaves the flag
				// false.
				mSocket = new Socket();
				Log.d(mTag, "连接服务器，发送缓冲区：" + SEND_BUFFER_SIZE + " 接收缓冲区：" + RECEIVE_BUFFER_SIZE);
				mSocket.connect(new InetSocketAddress(mHost, mPort), mConnectTimeout);
				mSocket.setSendBufferSize(SEND_BUFFER_SIZE);
				mSocket.setReceiveBufferSize(RECEIVE_BUFFER_SIZE);
				// Disabling Nagle's algorithm sends small header-only frames at once instead of
				// holding them to batch with later writes.
				mSocket.setTcpNoDelay(true);
				// Linger on with a zero timeout makes close() drop unsent data and reset the
				// connection instead of draining it.
				mSocket.setSoLinger(true, 0);
				mInputStream = mSocket.getInputStream();
				mOutputStream = mSocket.getOutputStream();
				setIsConnected(mSocket.isConnected());
			}
			catch(Exception e)
			{
				setIsConnected(false);
				Log.e(mTag, "初始化IMSocket异常：" + LogUtil.getStackTraceString(e));
			}

			// The thread must start only after the flag is true, because its loop runs while
			// mIsConnected is set and would otherwise exit at once.
			if(mIsConnected)
			{
				// 如果连接成功，则初始化线程
				mSocketReceiveThead = new ReceiveThread();
				mSocketReceiveThead.start();
				Log.d(mTag, "连接服务器成功");
				// The connect outcome goes out on the error channel with seq -1: code 1 after
				// success and code 2 after failure.
				onError(1, -1);
			}
			else
			{
				Log.e(mTag, "连接服务器失败");
				onError(2, -1);
			}
		}
	}

	/**
	 * 关闭Socket输入输出流，关闭Socket端口监听
	 */
	public void close()
	{
		Log.d(mTag, "关闭Socket输入输出流，关闭Socket端口监听");
		// 切断与回调接口之间的引用
		this.mHost = "";
		this.mPort = 0;
		this.mCallback = null;
		// Clearing the flag first makes the receive loop stop at its next condition check.
		setIsConnected(false);

		// 关闭接收包线程
		try
		{
			// A blocking socket read does not respond to interrupt(). The thread leaves its read
			// only when the streams are closed below, which makes the read throw; its error report
			// is then dropped because mCallback is already null.
			if(this.mSocketReceiveThead != null)
			{
				// 只是关闭线程，当前线程上的挂起还在等待处理
				mSocketReceiveThead.interrupt();
				mSocketReceiveThead = null;
			}
		}
		catch(Exception e)
		{
			Log.e(mTag, "关闭收包线程异常：" + LogUtil.getStackTraceString(e));
		}

		// 清除打开输入输出流
		if(mSocket != null)
		{
			// 关闭输入流
			try
			{
				if(mInputStream != null)
					mInputStream.close();
			}
			catch(IOException e)
			{
				Log.e(mTag, "关闭IMSocket异常：" + LogUtil.getStackTraceString(e));
			}
			// 关闭输出流
			try
			{
				if(mOutputStream != null)
					mOutputStream.close();
			}
			catch(IOException e)
			{
				Log.e(mTag, "关闭IMSocket异常：" + LogUtil.getStackTraceString(e));
			}
			// 关闭连接
			try
			{
				if(mSocket.isConnected())
					mSocket.close();
			}
			catch(IOException e)
			{
				Log.e(mTag, "关闭IMSocket异常：" + LogUtil.getStackTraceString(e));
			}
			// 释放Scoket端口引用
			mSocket = null;
		}
	}

	/**
	 * 发送数据
	 * 
	 */
	public void send(CSHeader csHeader, byte[] body, int seq)
	{
		// A request that is not connected or has no header is only logged, and no callback reports
		// it.
		if(!mIsConnected || csHeader == null)
		{
			Log.e(mTag, "发送数据包头为空，忽略此次请求 seq=" + seq + " mIsConnected=" + mIsConnected + " csHeader=" + csHeader);
			return;
		}

		int resultCode = 0;

		try
		{
			// org_len is set to match what is written, 0 here, so the peer's header always
			// describes the bytes that follow.
			if(body == null)
			{
				if(csHeader.org_len != 0)
					csHeader.org_len = 0;
				mOutputStream.write(csHeader.getBytes());
				mOutputStream.flush();
			}
			else
			{
				// For example, a 120-byte body sets org_len to 120, and then the header and the
				// 120 bytes are written back to back before a single flush.
				if(csHeader.org_len != body.length)
					csHeader.org_len = body.length;
				mOutputStream.write(csHeader.getBytes());
				mOutputStream.write(body);
				mOutputStream.flush();
			}
		}
		catch(Exception e)
		{
			Log.e(mTag, "发送数据异常：" + LogUtil.getStackTraceString(e));
			// Any write failure marks the link down and reports code 10 with the caller's seq, so
			// the listener can match the failure to its request.
			setIsConnected(false);
			resultCode = 10; // 客户端错误
		}

		if(resultCode != 0)
		{
			Log.d(mTag, "发送数据失败 sep=" + seq + " ErrorCode=" + resultCode);
			if(mCallback != null)
				onError(resultCode, seq);
		}
		else
		{
			Log.d(mTag, "发送数据成功 sep=" + seq + " ErrorCode=" + resultCode);
		}
	}

	/**
	 * 接收数据的线程
	 * 
	 */
	class ReceiveThread extends Thread
	{
		/**
		 * 锁对象
		 */
		final String lock = "ReceiveThreadLock";

		/**
		 * lock is a string literal, and string literals are interned, so every ReceiveThread of
		 * every IMSocket synchronizes on one shared object and only one receive loop can run at a
		 * time.
		 */
		@Override
		public void run()
		{
			synchronized(lock)
			{
				// The loop ends when end of stream, a bad magic number, an exception or close()
				// clears the flag.
				while(mIsConnected)
				{
					CSHeader csHeader = null;
					byte[] body = null;
					try
					{
						/********************************** HEAD **********************************/
						// 解析包头
						byte[] bytHead = new byte[48];
						int topLen = 0;
						// read may return fewer bytes than asked, so it repeats until exactly 48
						// are in. For example, reads of 30 and then 18 bytes bring top to 48.
						for(int top = 0; top != 48;)
						{
							topLen = mInputStream.read(bytHead, top, 48 - top);
							if(topLen == -1)
								break;
							top += topLen;
						}
						// -1 means the peer closed the stream. The flag is cleared and code 20 is
						// reported with seq 0, and continue then fails the loop test, which ends
						// the thread.
						if(topLen == -1)
						{
							Log.e(mTag, "服务器断开了连接（注意：这里认为是KeepAlive超时，需要重连）");
							setIsConnected(false);
							onError(20, 0);
							continue;
						}
						csHeader = new CSHeader();
						// Only a zero return from wapper leads to the magic and body checks. For
						// any other return, the header is still delivered below with a null body.
						if(csHeader.wapper(bytHead) == 0)
						{
							// 检查Magic num，这个可以表明包解析是正确的
							if(csHeader.magic_num != 537986824)
							{
								Log.e(mTag, "接收到数据 (cmd=" + csHeader.cmd + " sub_cmd=" + csHeader.sub_cmd
										+ " ) magic_num错误：" + csHeader.magic_num + "!=537986824");
								// On a magic mismatch, the header is still passed to onReceive
								// below before the loop ends. A header whose org_len is not
								// positive is delivered with a null body.
								setIsConnected(false);
								onError(20, 0);
							}
							else if(csHeader.org_len > 0)
							{
								/********************************** BODY **********************************/
								int remaining = csHeader.org_len;
								int readLen = 0;
								// The body is read in chunks of at most 256 KB. For example, an
								// org_len of 300000 uses a 262144-byte chunk, and reads continue
								// until the remaining 37856 bytes are also in.
								int chunkSize = Math.min(remaining, RECEIVE_BUFFER_SIZE);
								ByteArrayOutputStream bodyStream = new ByteArrayOutputStream(chunkSize);
								byte[] chunk = new byte[chunkSize];
								while(remaining > 0)
								{
									// A -1 partway through drops the partial body. The flag is
									// still true at that point, so the next header read hits end
									// of stream and reports code 20.
									readLen = mInputStream.read(chunk, 0, Math.min(remaining, chunk.length));
									if(readLen == -1)
										break;
									bodyStream.write(chunk, 0, readLen);
									remaining -= readLen;
								}

								// 包体未读完整时丢弃该包
								if(readLen == -1)
									continue;
								body = bodyStream.toByteArray();
							}
						}
					}
					catch(Exception e)
					{
						// 当收包异常时，一定会将mIsConnected标记为false
						Log.e(mTag, "接收数据处理时异常（注意：这里的异常错误可以忽略通常认为断网了）");
						// An exception after the header was parsed, such as during the body read,
						// still delivers that header with a null body below.
						setIsConnected(false);
						// 服务器断开了连接，请注意，Java并未断开连接
						onError(20, 0);
					}
					if(csHeader != null)
						onReceive(csHeader, body);
				}
			}
		}
	}
}
