/*
 * Builds the message-related protobuf requests (send, ack, offline fetch and new online fetch),
 * tags each with a seq from GenerateSeq, and sends it through mControl.sendCommon. Replies to
 * sends come back to this class's own responseCallback. That method uses mSeqMap to find the
 * message id from the seq and reports to the single stored mSendListener. The other requests use
 * anonymous callbacks that capture their own listener. In every callback, a null header or
 * response counts as a network failure and is reported by code rather than parsed.
 */
package com.belnotec.imview;

import android.util.Log;
import android.util.SparseArray;

import com.belnotec.bean.message.GetAllOfflineMessagesRequest;
import com.belnotec.bean.message.GetAllOfflineMessagesResponed;
import com.belnotec.bean.message.MsgGetOnlineNewRequest;
import com.belnotec.bean.message.MsgGetOnlineNewResponse;
import com.belnotec.bean.message.OnlineMsgDataNew;
import com.belnotec.bean.message.SendMessageRequest;
import com.belnotec.bean.message.SendMessageResponse;
import com.belnotec.imcontrol.IControlCallbackLinstener;
import com.belnotec.imsocket.CSHeader;
import com.belnotec.protocol.ImBase;
import com.belnotec.protocol.Msg;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明： 聊天 例子中类
 */
public class MessageLogic extends BaseLogic implements IControlCallbackLinstener
{
	/**
	 * 发送消息回调
	 */
	private IMLogicCallbackListener mSendListener;
	
	/**
	 * ack消息回调
	 */
	private IMLogicCallbackListener mAckListener;
	
	/**
	 * SequeceMap
	 */
	private final SparseArray<Long> mSeqMap = new SparseArray<Long>();
	
	/**
	 * 发送私聊
	 * @param sendMessageRequest
	 * @param listener
	 */
	public void sendMessage(SendMessageRequest sendMessageRequest, IMLogicCallbackListener listener)
	{
		// msgType 0 is passed here and becomes chat type 1 below.
		sendMessage(sendMessageRequest, listener, 0);
	}
	
	/**
	 * 发送消息，若msgType为0，则为普通聊天
	 */
	public void sendMessage(SendMessageRequest sendMessageRequest, IMLogicCallbackListener listener, int msgType)
	{
		// Only the latest listener is kept, so replies to earlier sends still pending go to the
		// listener of the most recent call.
		mSendListener = listener;
		int seq = GenerateSeq.getSeq();
		// This mapping lets the reply, which carries only a seq, be turned back into the message
		// id.
		mSeqMap.put(seq, sendMessageRequest.getMessageID());
		
		Msg.CMsgPBContent.Builder builder = Msg.CMsgPBContent.newBuilder();
		if(sendMessageRequest.mToName != null)
			builder.setToName(sendMessageRequest.mToName);
		
		// Only 0 is remapped to 1, and any other value is sent unchanged.
		if (msgType == 0) 
			msgType = 1;
		
		// getTime() is divided by 1000 with integer truncation, so 12345678 becomes 12345.
		Msg.CMsgPBContent sendMessageReq = builder
				.setMsgid(sendMessageRequest.getMessageID())
				.setTime(sendMessageRequest.getTime() / 1000)
				.setMsgType(msgType) //  - 聊天
				.setFromSourceType(7) 
				.setFromUid(sendMessageRequest.getFromUID())
				.setToUid(sendMessageRequest.getToUID())
				.setMsgData(sendMessageRequest.getMessage())
				.build();
		ImBase.CProtocolClientReq cProtocolClientReq = getProtocolClientReq(sendMessageReq.toByteString(), "msg", "send_tmp", seq);
		// This object itself is the callback, which is why replies go through the shared mSeqMap
		// and mSendListener.
		mControl.sendCommon(cProtocolClientReq, seq, 3, this);
	}
	
	
	/**
	 * 回调
	 */
	@Override
	public void responseCallback(int responseCode, int seq, CSHeader csHeader, ImBase.CProtocolServerResp resp)
	{
		// On failure, the message id is looked up by the callback's seq, and the listener receives
		// a timestamp of -1 and a response code of -1.
		if(csHeader == null || resp == null)
		{
			SendMessageResponse sendResp = new SendMessageResponse(mSeqMap.get(seq), -1);
			sendResp.setResponseCode(-1);
			mSendListener.responseCallback(sendResp);
		}
		else
		{
			try
			{
				Msg.CMsgSendResp pb = Msg.CMsgSendResp.parseFrom(resp.getProtocolContent());
				// On success, the lookup uses the seq inside the server response, not the callback
				// argument, and the server's message timestamp is passed on.
				SendMessageResponse sendResp = new SendMessageResponse(mSeqMap.get(resp.getSeq()), pb.getMsgTimestamp());
				sendResp.setResponseCode(responseCode);
				mSendListener.responseCallback(sendResp);
			}
			catch(InvalidProtocolBufferException e)
			{
				e.printStackTrace();
				// When the reply cannot be parsed, only the response code is reported, with no
				// message id.
				mSendListener.responseErrorCodeCallback(responseCode);
			}
		}
	}
	
	
	/**
	 * 发送ack
	 * @param sendMessageAckRequest
	 */
	public void sendMessageAck(Msg.CMsgAckContent sendMessageAckRequest, Boolean isTmp)
	{
		// 发送ack
		final int seq = GenerateSeq.getSeq();
		String subcmd;
		// isTmp is unboxed here, so a null value throws a NullPointerException before anything is
		// sent.
		if(isTmp)
		  subcmd = "ack_tmp"; 
		else 
		  subcmd = "ack"; 
		
		ImBase.CProtocolClientReq cpClientReq = getProtocolClientReq(sendMessageAckRequest.toByteString(), "msg", subcmd, seq);

		// The ack result is only logged, and the caller gets no callback.
		mControl.sendCommon(cpClientReq, seq, 1, new IControlCallbackLinstener()
		{
			// 回调
			@Override
			public void responseCallback(int responseCode, int seq, CSHeader csHeader, ImBase.CProtocolServerResp resp)
			{
				if(csHeader == null || resp == null)
				{
					Log.d(mTag, "ack 失败");
				}
				else
				{
					Log.d(mTag, "ack 成功");
				}
			}
		});
	}
	
	
	/**
	 * 获取所有离线消息
	 * 
	 * @param request
	 * @param listener
	 */
	public void getAllOfflineMessages(GetAllOfflineMessagesRequest request, final IMLogicCallbackListener listener)
	{
		// 业务逻辑实现代码 - Start
		final int seq = GenerateSeq.getSeq();
		Msg.CMsgGetOfflineMsgReq.Builder offlineMsgBuilder = Msg.CMsgGetOfflineMsgReq.newBuilder();
		// The request fields are copied unchanged into the protobuf request.
		offlineMsgBuilder.setCount(request.getCount());
		offlineMsgBuilder.setMsgType(request.getMsgType());
		offlineMsgBuilder.setStartId(request.getStartID());
		offlineMsgBuilder.setStartTime(request.getStartTime());
		Msg.CMsgGetOfflineMsgReq offlineMsgReq = offlineMsgBuilder.build();
		ImBase.CProtocolClientReq cProtocolClientReq = getProtocolClientReq(offlineMsgReq.toByteString(), "msg", "get_offline_msg", seq);
		// 向控制器发送请求
		mControl.sendCommon(cProtocolClientReq, seq, 1, new IControlCallbackLinstener()
		{
			@Override
			public void responseCallback(int responseCode, int seq, CSHeader csHeader, ImBase.CProtocolServerResp resp)
			{
				/************************ 网络异常 ************************/
				if(csHeader == null || resp == null)
					listener.responseErrorCodeCallback(responseCode);
				else
				{
					try
					{
						Msg.CMsgGetOfflineMsgResp pb = Msg.CMsgGetOfflineMsgResp.parseFrom(resp.getProtocolContent());
						/************************ 数据更新 ************************/
						GetAllOfflineMessagesResponed respond = new GetAllOfflineMessagesResponed();
						// The count is the number of messages in this batch, and the start time
						// and start id are taken from the server's last message.
						respond.setCount(pb.getMsgsCount());
						respond.setStartTime(pb.getLastMsgTime());
						respond.setStartID(pb.getLastMsgId());
						// The messages are handed to the control manager before the listener is
						// told of the batch.
						mControl.onReceiveOfflineMessages(pb.getMsgsList());
						listener.responseCallback(respond);
					}
					catch(Exception e)
					{
						e.printStackTrace();
						// This catch also covers exceptions thrown by onReceiveOfflineMessages or
						// by the listener's own callback, and each of them is reported as
						// responseCode.
						listener.responseErrorCodeCallback(responseCode);
					}
				}
			}
		});
		// 业务逻辑实现代码 - End
	}
	////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	
	public void getNewChatMsg(MsgGetOnlineNewRequest msgReq, IMLogicCallbackListener resp)
	{
		// 业务逻辑实现代码 - Start
		int seq = GenerateSeq.getSeq();
		final IMLogicCallbackListener listener = resp;
		Msg.CMsgGetOnlineNewReq.Builder newMsgBuilder = Msg.CMsgGetOnlineNewReq.newBuilder();
		newMsgBuilder.setMsgCount(msgReq.mMsgCount).setToUid(msgReq.mToUid).setStartTimestamp(msgReq.mStartTimestamp);
		// The timestamp/id list is added only when it is non-null and non-empty.
		if (msgReq.mMsgTimestampMsgId != null && msgReq.mMsgTimestampMsgId.size() > 0)
			newMsgBuilder.addAllMsgTimeMsgid(msgReq.mMsgTimestampMsgId);
		Msg.CMsgGetOnlineNewReq newMsgReq = newMsgBuilder.build();
		ImBase.CProtocolClientReq cProtocolClientReq = getProtocolClientReq(newMsgReq.toByteString(), "msg", "get_online_msg_new", seq);
		// 向控制器发送请求
		mControl.sendCommon(cProtocolClientReq, seq, 1, new IControlCallbackLinstener()
		{
			@Override
			public void responseCallback(int responseCode, int seq, CSHeader csHeader, ImBase.CProtocolServerResp resp)
			{
				/************************ 网络异常 ************************/
				if(csHeader == null || resp == null)
					listener.responseErrorCodeCallback(responseCode);
				else
				{
					try
					{
						Msg.CMsgGetOnlineNewResp pb = Msg.CMsgGetOnlineNewResp.parseFrom(resp.getProtocolContent());
						List<Msg.COnlineMsgDataNew> cMsgDatas = pb.getMsgDataList();
						// 服务器返回了正常响应
						MsgGetOnlineNewResponse respond = new MsgGetOnlineNewResponse();
						
						// An empty result still reaches the listener, but without a response code
						// or chatDatas being set.
						if (cMsgDatas != null && cMsgDatas.size() > 0) 
						{
							// 有结果时更新本地数据
							respond.setResponseCode(responseCode);
							List<OnlineMsgDataNew> msgDatas = new ArrayList<OnlineMsgDataNew>();
							for (Msg.COnlineMsgDataNew cMsg : cMsgDatas) 
							{
								// Each protobuf entry is copied into a plain OnlineMsgDataNew,
								// keeping the server's order.
								OnlineMsgDataNew msg = new OnlineMsgDataNew(cMsg.getMsgId(), cMsg.getFromUid(), cMsg.getMsgContent(), cMsg.getTimestamp());
								msgDatas.add(msg);
							}
							respond.chatDatas = msgDatas;
						}
						listener.responseCallback(respond);
					}
					catch(Exception e)
					{
						e.printStackTrace();
						listener.responseErrorCodeCallback(responseCode);
					}
				}
			}
		});
		// 业务逻辑实现代码 - End
	}
	
	
}
