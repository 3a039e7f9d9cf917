/*
 * Holds the buffers the socket client shares: a send queue filled by putSendMessage and drained by
 * the send thread, a receive buffer for held-back pushes, and a map from seq string to requests
 * awaiting a reply. Taking a message off the send queue puts it in the map and starts a timeout
 * thread. About every 3 seconds that thread resends entries that have waited 10 seconds while
 * retries remain, and otherwise reports error 11 through the socket callback. Entries leave the
 * map only when IMControlManager handles the reply or the error, and close stops the thread and
 * empties everything.
 */
package com.belnotec.imcontrol;

import android.util.Log;

import com.belnotec.imsocket.ISocketCallbackListener;

import java.util.Iterator;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class MessageQueueManager {
    
    private final String mTag="IMSocket.MessageQueueManager";
    
    /**
     * 消息队列管理对象
     */
    private static MessageQueueManager instance=null;
    
    /**
     * 发送缓冲区
     */
    private Vector<MessageQueueObject> mSendMessageQueue;
    
    /**
     * 接受时间包放入此缓冲区，当界面显示好后再拿出来处理
     */
    private Vector<ReceiveEntity> mReceiveMessageQueue;

    /**
     * 往发送缓冲区放入数据后 一个重复发送的定时器
     */
    private ConcurrentHashMap<String, MessageQueueObject> mTimeoutCheckMap;
    
    
    private MessageQueueManager(ISocketCallbackListener callback){
        mSendMessageQueue = new Vector<MessageQueueObject>();
        mReceiveMessageQueue = new Vector<ReceiveEntity>();
        
        mTimeoutCheckMap = new ConcurrentHashMap<String, MessageQueueObject>();
        
        mCallbackListener=callback;
    }
    
    /**
     * 获取消息队列管理对象
     * @return 消息队列管理对象
     */
    static MessageQueueManager getInstance(ISocketCallbackListener callback){
        
        // The callback is used only when the first instance is made; later arguments are ignored.
        if (instance==null){
            instance =new MessageQueueManager(callback);
        }
        
        return instance;
         
    }
    
    /**
     * Milliseconds a sent request may wait for its reply before it is resent or failed.
     */
    private final long TIME_OUT = 10000;
    
    private ISocketCallbackListener mCallbackListener = null;
    
    

    /**
     * 发送缓冲区放入数据
     * @param message
     */
    public void putSendMessage(MessageQueueObject message) {
        if (message != null){
            message.setInQueueTime(System.currentTimeMillis());
            // Messages are added at the head and taken from the tail, so the order is first in,
            // first out. Queuing A then B gives [B, A], and A is sent first.
            mSendMessageQueue.add(0, message);

            Log.d(mTag, "将发送数据 (seq="+message.getSeq()
                    +") 添加到发送线程等待队列，目前待处理任务："
                    + mSendMessageQueue.size());
            // Every enqueue wakes or starts the send thread; resends from the timeout thread take
            // this same path.
            IMControlManager.getInstance().startSendMessageThread();
        }
        
    }
    
    /**
     *  往接收缓冲区中放入数据
     * @param receiveEntity  ReceiveEntity 持有对象
     */
    public void putReceiveMessage(ReceiveEntity receiveEntity){
        
        mReceiveMessageQueue.add(receiveEntity);
        
    }
    
    /**
     * 从相应的缓冲区中拿出数据
     * @return  ReceiveEntity 持有对象
     */
    public ReceiveEntity getNextReceiveMessage(){
        
        if (mReceiveMessageQueue.size() <= 0) {
            return null;
        } else {
            // Takes the first element, so this buffer is read in arrival order.
            return mReceiveMessageQueue.remove(0);
        }
    }
    
    /**
     * 从发送缓冲区中拿出数据
     * @return MessageQueueObject 持有对象
     */
    public MessageQueueObject getNextSendMessage(){
        if (mSendMessageQueue.size() <= 0) {
            return null;
        } else {
            MessageQueueObject next = null;
            try {
                // Another thread can empty the vector between the size check and this remove; the
                // exception is then caught and null is returned as if the queue were empty.
                next = mSendMessageQueue.remove(mSendMessageQueue.size() - 1);
                if (next == null) {
                    return next;
                }
            } catch (Exception e) {
                // 队列已被其他线程清空
                return next;
            }

            Log.d(mTag, "在发送线程等待中取出数据 (seq="+next.getSeq()
                    +") ，目前待处理任务："
                    + mSendMessageQueue.size());

            // Registering here starts the timeout clock when the message leaves the queue.
            addToTimeoutCheckQueue(next);
            return next;
        }
    }
    
    /**
     *  将连接超时的 seq 从待出队列里清除
     * @param seq 序列号
     * @return MessageQueueObject 持有对象
     */
    public MessageQueueObject removeTimeoutMessage(String seq) {
        
        Log.d(mTag, "将待发送数据移除超时监测队列 (seq="
                + seq
                +") ");
        
        return mTimeoutCheckMap.remove(seq);
    }


    
    
    /**
     * 往超时队列中添加元素
     * @param message  MessageQueueObject 持有对象
     */
    private void addToTimeoutCheckQueue(MessageQueueObject message) {
     
        // Messages without a callback never enter the map, so they are neither retried nor timed
        // out.
        if (message != null && message.getCallBack() != null) {
            
            Log.d(mTag, "将待发送数据放入超时监测队列 (seq="
                    + message.getSeq()
                    +") ");
            
            
            String key = String.valueOf(message.getSeq());
            
            // A resent message keeps its seq and is already in the map, so only its send time is
            // refreshed; the same object, with its lowered retry count, stays in place.
            if(!mTimeoutCheckMap.containsKey(key)){
                
                message.setSendTime(System.currentTimeMillis());
                mTimeoutCheckMap.put(String.valueOf(message.getSeq()), message);
                
            }else if(mTimeoutCheckMap.get(key)!=null){
                mTimeoutCheckMap.get(key).setSendTime(System.currentTimeMillis());
            }
            
            startTimeoutCheckThread();
        }
    }


    /**
     * 处理超时任务的线程
     */
    TimeoutCheckThread mTimeoutCheckThread;
    
    /**
     * 为超时队列中添加数据 启动超时监测线程
     */
    private void startTimeoutCheckThread() {
        // One thread serves the whole map; a new one starts only on the first registration or
        // after close.
        if (mTimeoutCheckThread == null || !mTimeoutCheckThread.isRunning) {
            Log.d(mTag, " 创建并启动超时管理线程");
            mTimeoutCheckThread = new TimeoutCheckThread();
            mTimeoutCheckThread.start();
        }
    }
    
    /**
     * 超时管理线程  
     */
    class TimeoutCheckThread extends Thread {  
        
        boolean isRunning = true;
        
        final String lock="TimeoutCheckThreadLock";
        
        TimeoutCheckThread(){
            
        }
        
        @Override
        public void run() {
            synchronized(lock){
                while (isRunning) {              
                    
                    // ConcurrentHashMap iterators tolerate entries being added or removed during
                    // the scan, such as replies removed by the Handler thread.
                    Set<String> set = mTimeoutCheckMap.keySet();
                    Iterator<String> iterator = set.iterator();
                    long currentTime = System.currentTimeMillis();
                    Vector<String> deletedKey = new Vector<String>();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        MessageQueueObject task = mTimeoutCheckMap.get(key);
                        if(task!=null){
                            long sendTime = task.getSendTime();
                            // For example, a request sent at 0 and scanned at 12000 has waited
                            // 12000 ≥ 10000 ms. With repeatCount 3 it drops to 2 and is requeued,
                            // then to 1, and the next timeout reports an error. A count of n
                            // therefore allows at most n sends, and 0 or 1 allows a single send.
                            if (currentTime - sendTime >= TIME_OUT) {
                                
                                int repeatCount = task.getRepeatCount();
                                
                                if (repeatCount > 1) {
                                    
                                    task.setRepeatCount(--repeatCount);
                                    Log.d(mTag, "数据响应等待超时(currentTime=" + currentTime + " sendTime=" + sendTime
                                            + ")，尝试重新发送 (seq=" + task.getSeq() + ") ");
                                    // Requeuing sets a new send time when the send thread takes it
                                    // again, which restarts the 10 s wait.
                                    putSendMessage(task);
                                } else {
                                    
                                    deletedKey.add(key);
                                    Log.d(mTag, "数据响应等待超时  (seq=" + task.getSeq() + ") ");
                                    
                                }
                            }
                        }
                    }


                    // Keys are collected first and reported after the scan, and each one stays in
                    // the map until the Handler removes it.
                    for (int i = 0; i < deletedKey.size(); i++) {
                        String key = deletedKey.get(i);
                        // 此处不从mTimeoutCheckMap中移除，由错误回调的处理将其移除
                        mCallbackListener.onError(11,Integer.parseInt(key));
                    }
                    
                    try {
                        // Waiting releases the lock and sets the scan interval to about 3 s; close
                        // interrupts this wait after clearing isRunning.
                        lock.wait(3000);
                    }  catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }
    }
    
    
    /**
     * Stops the timeout thread and empties all three buffers; their callbacks are never called.
     */
    public void close(){
        if(mTimeoutCheckThread!=null){
            mTimeoutCheckThread.isRunning=false;
            mTimeoutCheckThread.interrupt();
            mTimeoutCheckThread=null;
        }
        mSendMessageQueue.clear();
        mTimeoutCheckMap.clear();
        mReceiveMessageQueue.clear();
        
    }
    
}
