/*
 * Runs one socket client. init builds the IMSocket with a callback, connServer connects on a new
 * thread, and the send methods queue requests in MessageQueueManager, which wakes a send thread
 * that writes them to the socket. Socket callbacks are posted to a static Handler, and
 * handleMessage routes them on that Handler's thread. Server pushes (type 3) go to the notify
 * callback or are buffered until openReceiveNotifyCallback. Replies and errors are matched by seq
 * to the waiting request's callback. init must come before connServer and sending, and closeSocket
 * stops the send thread and empties the queues.
 */
package com.belnotec.imcontrol;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.belnotec.imsocket.CSHeader;
import com.belnotec.imsocket.IMSocket;
import com.belnotec.imsocket.ISocketCallbackListener;
import com.belnotec.imview.GenerateSeq;
import com.belnotec.imview.ISocketConnectStatusListener;
import com.belnotec.protocol.ImBase;
import com.belnotec.protocol.Msg;
import com.belnotec.utils.LogUtil;

import java.util.List;

public class IMControlManager{

    
    /**
     * 实例对象
     */
    private static IMControlManager instance=null;
    
    /**
     * 获取 IMControlManager 实例
     * @return IMControlManager 实例
     */
    public static IMControlManager getInstance(){
        
        // Created lazily on the first call; every later call returns the same object.
        if (instance==null){
            instance=new IMControlManager();
        }
        
        return instance;
    }

    /**
     * socket 接口
     */
    private IMSocket mSocket;
    
    /**
     * 消息处理
     */
    private static final Handler mHandler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            
            super.handleMessage(msg);
            // Exceptions from dispatch, such as a failed protobuf parse, are caught and logged
            // here so they don't leave the Handler.
            if (msg != null) {
                try {
                    IMControlManager.getInstance().handleMessage(msg);
                }catch (Exception e) {
                    Log.e("IMSocket.IMControlManager", "业务处理回包异常：" + LogUtil.getStackTraceString(e));
                }
            } 
        }
    };
    
    /**
     * 打印日志
     */
    private final String mTag="IMSocket.IMControlManager";
    
    /**
     * 读取消息的回调函数
     */
    private IControlNotify mNotify;
    
    
    /**
     *  控制是否可以直接调用回调函数
     *  默认不能
     *  当调用过openReceiveNotifyCallback方法后 才可以调用回调函数
     */
    private boolean mNotifyCanCallback=false;
    
    /**
     * socket 的回调函数
     */
    private ISocketCallbackListener mSocketCallback;
    
    /**
     * 消息队列管理对象
     */
    private MessageQueueManager mMessageQueueManager;
    
    /**
     * 发送消息的线程对象
     */
    private SendMessageThread mSendMessageThread;

    /**
     * socket的连接状态监听对象
     */
    ISocketConnectStatusListener mSocketConnectStatusListener;
    
    private IMControlManager(){
        
        
    }
    
    
    /**
     * 初始化消息队列、超时管理线程
     * @param ip            服务器ip
     * @param port          服务器端口
     * @param notify        读取消息回调函数
     * @param socketStatus  监听socket状态的回调函数
     * @throws Exception    抛出异常
     */
    public void init(String ip,int port,IControlNotify notify,ISocketConnectStatusListener socketStatus)  throws Exception{
        Log.d(mTag, "初始化消息队列、超时管理线程");
        
        // Re-initialising closes the previous socket first, which also stops the send thread and
        // empties the shared queue manager.
        if (mSocket!=null){
            closeSocket();
        }
        
        mSocketCallback= new IMSocketCallback();
        
        mNotify=notify;
          
        mSocketConnectStatusListener=socketStatus;
        
        // The queue manager is created once, so on later inits it keeps the callback it was first
        // given; that callback still posts into the same static Handler.
        if(mMessageQueueManager==null){       
            mMessageQueueManager=MessageQueueManager.getInstance(mSocketCallback);
        }

        mSocket=new IMSocket(ip,port,mSocketCallback);
        
    }
    
    
    /**
     * 设置连接服务器
     */
    public void connServer(){
        Log.d(mTag, "连接主机");
        // mSocket.init() runs on its own thread so the caller is not blocked while connecting.
        new java.lang.Thread(){
            
            public void run(){
                mSocket.init();
            }
            
        }.start();
        
    }

    
    
    /**
     * 关闭连接
     */
    public void closeSocket(){
        if (mSocket!=null){
            Log.d(mTag, "关闭连接");
            // Clearing the listener first means no connection-status callbacks reach the UI after
            // close.
            mSocketConnectStatusListener = null;
            
            if(mSendMessageThread!=null){
                // The interrupt breaks the thread out of wait(); its catch block returns to the
                // loop, which sees isRunning false and ends.
                mSendMessageThread.isRunning=false;
                mSendMessageThread.interrupt();
                mSendMessageThread=null;
            }
            
            // Requests still queued or awaiting replies are dropped here without their callbacks
            // being called.
            mMessageQueueManager.close();
            
            mSocketCallback=null;

            mSocket.close();
            mSocket = null;
        }
    }


    
    
    /**
     * 启动线程从发送消息队列里取出消息放入socket缓冲区
     */
    public void startSendMessageThread(){
               
        if (mSocket!=null){
            
            // A running thread that is parked in wait() is woken; otherwise it is already draining
            // the queue. The flag is read under the thread's lock, which the thread gives up only
            // inside wait(), so it cannot find the queue empty and park unseen.
            if(mSendMessageThread!=null&&mSendMessageThread.isRunning){
            
                synchronized(mSendMessageThread.lock){
                    if (mSendMessageThread.isWaiting){
                        Log.d(mTag, " 唤醒发包线程");
                        mSendMessageThread.isWaiting=false;
                        mSendMessageThread.lock.notify();
                    }else{
                        Log.d(mTag, " 发包线程正在运行");
                    }
                }
                
            } else {
                Log.d(mTag, " 创建并启动发包线程");
                // A new thread is made when none exists or the last one was stopped by
                // closeSocket.
                mSendMessageThread = new SendMessageThread();
                mSendMessageThread.start();
            }
            
        }
    }
    
    
    /**
     * 在界面显示好后 调用此方法来接受数据
     */
    public void openReceiveNotifyCallback(){
        
        // The flag is set before draining, so pushes handled later go straight to mNotify instead
        // of the buffer.
        mNotifyCanCallback=true;
        
        ReceiveEntity receive;
        
        // The buffer is read from its head, so buffered pushes are delivered in arrival order.
        while ((receive=mMessageQueueManager.getNextReceiveMessage())!=null){
            
            mNotify.notifyCallback(receive.resp);
        }
    }
    
    
    /**
     * 当程序进入后台状态时
     */
    public void closeReceiveNotifyCallback(){
        
        // 此处调用回调函数的地方为暂时关闭状态
        mNotifyCanCallback=false;
        
    }
    
    /**
     * 往消息队列中插入消息
     * @param req             CProtocolClientReq 数据包
     * @param seq             消息序列号
     * @param repeatCount     重复发送次数
     * @param callback        发送消息结束后 的回调函数
     */
    public void sendCommon(ImBase.CProtocolClientReq req, int seq, int repeatCount,IControlCallbackLinstener callback) {
        
        // A request is queued only while connected. Otherwise its callback gets code 10 at once
        // with no header or response, the same code the socket error path can deliver.
        if (mSocket!=null&&mSocket.isConnect()) {
            Log.d(mTag, " 向服务器发送通用请求 cmd=" + req.getCmd() + " subcmd=" + req.getSubCmd() + " seq=" + seq);
            // The number 2 here separates a general request from login (4), keepalive (3) and
            // logout (5); the log text calls these values cmd.
            mMessageQueueManager.putSendMessage(new MessageQueueObject(seq, 2,
                    repeatCount, req.toByteArray(), callback));
        } else {
            if (callback != null) {
                callback.responseCallback(10, seq, null, null);
            }
        }
    }
    
    /**
     * 登录往消息队列中插入消息
     * @param req          登录包
     * @param seq          消息序列号
     * @param repeatCount  重复发送次数
     * @param callback     发送消息结束后 的回调函数
     */
    public void sendUserLogin(ImBase.CProtocolClientReq req, int seq, int repeatCount,IControlCallbackLinstener callback) {
        if (mSocket!=null&&mSocket.isConnect()) {
            Log.d(mTag, " 向服务器发送登录请求 cmd=" + req.getCmd() + " subcmd=" + req.getSubCmd() + " seq=" + seq);
            mMessageQueueManager.putSendMessage(new MessageQueueObject(seq, 4,
                    repeatCount, req.toByteArray(), callback));
        } else {
            if (callback != null) {
                callback.responseCallback(10, seq, null, null);
            }
        }
    }
    

    /**
     * 登出
     * MessageQueueObject 不需要其他参数
     */
    public void sendLogout() {
        if (mSocket!=null&&mSocket.isConnect()) {
            Log.d(mTag, " 向服务器发送登出请求 cmd=5 seq=0");
            // With no body, retries or callback, logout and keepalive are never put in the timeout
            // map, so no reply is awaited and the header length is 0.
            mMessageQueueManager.putSendMessage(new MessageQueueObject(GenerateSeq.getSeq(),
                    5, 0, null, null));
        }
    }

    /**
     * 发送心跳包
     * MessageQueueObject 不需要其他参数
     */
    public void sendKeepalive() {
        if (mSocket!=null&&mSocket.isConnect()) {
            Log.d(mTag, " 向服务器发送心跳请求 cmd=3 seq=0");
            mMessageQueueManager.putSendMessage(new MessageQueueObject(GenerateSeq.getSeq(),
                    3, 0, null, null));
        }
    }
    
    /**
     * 离线消息处理
     * @param offlineMsgDataList 离线消息包
     */
    public void onReceiveOfflineMessages(List<Msg.COfflineMsgData> offlineMsgDataList) {
        // Each offline entry holds a serialized server response. These go to mNotify whatever
        // mNotifyCanCallback says, and a bad entry is logged and skipped without stopping the
        // rest.
        for (Msg.COfflineMsgData offlineMsgData : offlineMsgDataList) {
            ImBase.CProtocolServerResp msg;
            try {
                msg = ImBase.CProtocolServerResp.parseFrom(offlineMsgData.getMsgData());
                mNotify.notifyCallback(msg);
            } catch (Exception e) {
                Log.d(mTag, " 离线消息解析失败 信息=" + LogUtil.getStackTraceString(e));
            }
        }
    }
    
    /**
     *  设置消息队列接收到的消息处理，通知给相应的分发模块
     */
    private void handleMessage(final Message msg) throws Exception{
        
        // Code 0 is a received packet from onReceive; every other code comes from onError, with
        // the seq as a string in obj.
        switch (msg.what) {
            
            case 0:
                
                Object objs[] = (Object[])msg.obj;
                CSHeader header =(CSHeader) objs[0];
                byte[] body = (byte[]) objs[1];
                ImBase.CProtocolServerResp resp = null;
                // A packet with no body is dropped without notifying anyone.
                if (body == null) {
                } else {
                    resp = ImBase.CProtocolServerResp.parseFrom(body);
                    // 类型 3 为服务器主动推送的消息
                    if(resp.getType().getNumber()==3){
                        if (mNotifyCanCallback){
                            mNotify.notifyCallback(resp);
                        }else{

                            // While callbacks are closed, a push is buffered only if it has a
                            // header; a push without one is dropped.
                            if (header!=null){
                                mMessageQueueManager.putReceiveMessage(new ReceiveEntity(header,resp,null));
                            } 
                        }
                        
                    }else{
                        // Removing the entry by seq both stops its retries and returns the waiting
                        // request. Entries enter the map only with a callback, so getCallBack is
                        // non-null here. A reply whose entry already timed out is ignored.
                        MessageQueueObject temp = mMessageQueueManager.removeTimeoutMessage(resp.getSeq() + "");
                        if (temp != null) {
                            temp.getCallBack().responseCallback(resp.getCode(), temp.getSeq(), header, resp);
                        }
                    }
                    
                }
            break;
            case 1:
            case 2:
            case 10:
            case 20:
                // Socket errors fail the matching request with the same code and are also passed
                // to the connection-status listener, if one is still set.
                MessageQueueObject temp = mMessageQueueManager.removeTimeoutMessage(msg.obj.toString());
                if (temp != null && temp.getCallBack() != null) {
                    temp.getCallBack().responseCallback(msg.what, temp.getSeq(), null, null);
                }
                if (mSocketConnectStatusListener != null) {
                    mSocketConnectStatusListener.connectStatus(msg.what, "");
                }
                break;
            case 11:
                // The timeout thread posts 11 once retries are used up; this removal is what
                // finally takes the key out of the timeout map.
                MessageQueueObject timeoutMessage = mMessageQueueManager.removeTimeoutMessage(msg.obj.toString());
                if (timeoutMessage != null && timeoutMessage.getCallBack() != null) {
                    timeoutMessage.getCallBack().responseCallback(11,
                            timeoutMessage.getSeq(), null, null);
                }
                break;
                
            default:
                break;
           
        }
    
    }
    
    /**
     * 接收消息回调
     */
    private class IMSocketCallback implements ISocketCallbackListener{
        
        @Override
        public void onReceive(CSHeader header, byte[] body) {
            // Header and body travel together in one array so a single Message carries both.
            Message msg = new Message();
            msg.obj = new Object[] { header, body };
            msg.what = 0;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onError(int operation, int seq) {
            Message msg = new Message();
            msg.what = operation;
            // The seq is sent as text because the timeout map is keyed by strings.
            msg.obj = String.valueOf(seq);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 发包线程
     */
    private class SendMessageThread extends Thread{
        
        private boolean isRunning=true;
        
        private boolean isWaiting=false;
        
        /**
         * String literals are interned, so every SendMessageThread instance shares this same lock
         * object.
         */
        private final String lock="SendMessageThreadLock";
        
        public void run() {
            // The lock is held for the whole loop and released only inside wait(), so
            // startSendMessageThread can read isWaiting only while this thread is parked.
            synchronized(lock){
                while(isRunning){
                    // Taking a message also registers it for timeout checking before it is
                    // written.
                    MessageQueueObject sendMessage=mMessageQueueManager.getNextSendMessage();
                    if (sendMessage!=null){
                        
                        Log.d(mTag, "发送数据（seq="+sendMessage.getSeq()+"）");
                        CSHeader header = new CSHeader(sendMessage.getCmd(), sendMessage.getBody() == null ? 0
                                : sendMessage.getBody().length);
                        if(mSocket!=null){
                            mSocket.send(header, sendMessage.getBody(),
                                sendMessage.getSeq());
                        }
                    }else{
                        try {
                            Log.d(mTag, "没有待处理任务发包线程等待");
                            // isWaiting tells startSendMessageThread that a notify is needed to
                            // resume draining.
                            isWaiting=true;
                            lock.wait();                                
                        } catch (InterruptedException e) {
                            // Restores the interrupt flag; the loop then rechecks isRunning, which
                            // closeSocket cleared before interrupting.
                            Thread.currentThread().interrupt();
                        }
                    }    
                }
            }                       
        }
    }   
    
    
    
}
