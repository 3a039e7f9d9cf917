/*
 * Holds the local state of one chat message (update time, send, read and play status, content
 * type, a refer string and the parsed IMMessage) and converts it to and from a Define.Msg record.
 * parseFromMsg and parseRefer copy scalar fields out of a record, parseMsgContent builds an
 * IMMessage from the record's JSON content, and putIntoMsg writes everything back, serialising the
 * content into a JSON object keyed by "type". The constructor and setMsgContent link this detail
 * both ways to its Message and its IMMessage.
 */
package com.common.gmacs.parse.message;

import android.text.TextUtils;

import com.common.gmacs.R;
import com.common.gmacs.msg.ChannelMsgParser;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMAudioMsg;
import com.common.gmacs.msg.data.IMCallMsg;
import com.common.gmacs.msg.data.IMGroupNotificationMsg;
import com.common.gmacs.msg.data.IMImageMsg;
import com.common.gmacs.msg.data.IMLocationMsg;
import com.common.gmacs.msg.data.IMReqFriendMsg;
import com.common.gmacs.msg.data.IMTextMsg;
import com.common.gmacs.msg.data.IMTipMsg;
import com.common.gmacs.utils.GmacsEnvi;
import com.common.gmacs.utils.StringUtil;
import com.dortefen.wchat.api.Define;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetail {

	public long mMsgUpdateTime;

	/**
	 * Parsed body of the message; setMsgContent also copies its mType into contentType and points
	 * its parentMsg back here.
	 */
	private IMMessage msgContent;

	private String contentType;

	private int sendStatus;

	private int readStatus;

	private int playStatus;

	public boolean mIsSelfSendMsg;

	private String refer;

	public Message mMessage;

	/**
	 * Makes the message point back at this detail through mMsgDetail; a null message is stored
	 * without linking.
	 */
	public MessageDetail(Message message) {
		mMessage = message;
		if (mMessage != null) {
			mMessage.mMsgDetail = this;
		}
	}

	public IMMessage getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(IMMessage msgContent) {
		this.msgContent = msgContent;
		if (this.msgContent != null) {
			contentType = msgContent.mType;
			this.msgContent.parentMsg = this;
		}
	}

	/**
	 * Unlike the constructor, this sets only the forward reference and leaves message.mMsgDetail
	 * untouched.
	 */
	public void setMessage(Message message) {
		mMessage = message;
	}

	public String getRefer() {
		return refer;
	}

	public void setRefer(String refer) {
		this.refer = refer;
	}

	public boolean isMsgSendFailed() {
		return sendStatus == Define.SendStatus.MSG_SEND_FAILED.getValue();
	}

	public void setMsgSendStatus(int sendStatus) {
		this.sendStatus = sendStatus;
	}

	public int getSendStatus() {
		return sendStatus;
	}

	public void setMsgReadStatus(int readStatus) {
		this.readStatus = readStatus;
	}

	public int getReadStatus() {
		return readStatus;
	}

	public int getMsgPlayStatus() {
		return playStatus;
	}

	public void setMsgPlayStatus(int playStatus) {
		this.playStatus = playStatus;
	}

	public boolean isMsgSending() {
		return sendStatus == 1;
	}

	public boolean isMsgSendSuccess() {
		return sendStatus == 3;
	}

	/**
	 * A null record leaves every field unchanged; refer is not read here and needs a separate
	 * parseRefer call.
	 */
	public void parseFromMsg(Define.Msg msg, boolean isSelfSend) {
		if (msg != null) {
			mMsgUpdateTime = msg.getUpdateTime();
			sendStatus = msg.getSendStatus().getValue();
			readStatus = msg.getReadStatus().getValue();
			playStatus = msg.getPlayStatus().getValue();
			contentType = msg.getContentType();
			mIsSelfSendMsg = isSelfSend;
			// Self-sent messages get readStatus 1 whatever the record says.
			if (mIsSelfSendMsg) {
				readStatus = 1;
			}
		}
	}

	public void parseRefer(Define.Msg msg) {
		refer = msg.getRefer();
	}

	/**
	 * Overwrites the record's content, statuses, update time and refer from this detail; the int
	 * statuses are turned back into enums with valueOf.
	 */
	public void putIntoMsg(Define.Msg msg) {
		if (msg != null) {
			msg.content_type = contentType;
			JSONObject object = new JSONObject();
			try {
				object.put("type", contentType);
			} catch (JSONException e) {
			}
			// Without parsed content the serialised JSON carries only the "type" key.
			if (msgContent != null) {
				msgContent.putInfoToJson(object);
			}
			msg.content = object.toString();
			msg.read_status = Define.ReadStatus.valueOf(readStatus);
			msg.send_status = Define.SendStatus.valueOf(sendStatus);
			msg.play_status = Define.PlayStatus.valueOf(playStatus);
			msg.update_time = mMsgUpdateTime;

			msg.refer = StringUtil.replaceNull(refer);
		}
	}

	/**
	 * Picks an IMMessage subclass from the record's content type, then lets it parse the JSON
	 * body. Empty content, invalid JSON, a missing "type" key or one that differs from
	 * getContentType all yield the unsupported tip. Example: type "image" in both the JSON and the
	 * record gives an IMImageMsg; record "image" with JSON "text" gives the tip. The result is
	 * only returned, not stored in msgContent.
	 */
	public IMMessage parseMsgContent(Define.Msg msg) {
		IMMessage message = null;
		String xml = msg.getContent();
		JSONObject jsonObj = null;
		if (!TextUtils.isEmpty(xml)) {
			try {
				jsonObj = new JSONObject(xml);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (jsonObj != null) {
			String objType = jsonObj.optString("type");
			if (!TextUtils.isEmpty(objType) && objType.equals(msg.getContentType())) {
				switch (msg.getContentType()) {
					case "text":
						message = new IMTextMsg();
						break;
					case "image":
						message = new IMImageMsg();
						break;
					case "audio":
						message = new IMAudioMsg();
						break;
					case "location":
						message = new IMLocationMsg();
						break;
					case "tip":
						message = new IMTipMsg();
						break;
					case "operation_tip":
						message = new IMGroupNotificationMsg();
						break;
					case "call":
						message = new IMCallMsg();
						break;
					case "req_friend":
						message = new IMReqFriendMsg();
						break;
					default:
						//没有系统支持的消息类型，尝试获取各业务线自定义的消息类型
						if (ChannelMsgParser.getInstance().getImMessageParser() != null) {
							// The custom parser may also return null, which falls through to the
							// unsupported tip below.
							message = ChannelMsgParser.getInstance().getImMessageParser()
									.parseImMessage(msg.getContentType());
						}
						break;
				}
			}
		}
		if (message == null) {
			message = buildUnsupportedMsg();
		} else {
			message.setParentMsg(this);
			message.parse(jsonObj);
		}
		return message;
	}

	/**
	 * The tip's text comes from a string resource read through the app context; if the JSON cannot
	 * be built the tip is returned unparsed.
	 */
	private IMMessage buildUnsupportedMsg() {
		IMTipMsg tipMsg = new IMTipMsg();
		JSONObject json = new JSONObject();
		try {
			json.put("type", "tip");
			json.put("text", GmacsEnvi.appContext.getString(air.com.wuba.bangbang.R.string.message_type_cannot_be_supported));
			tipMsg.parse(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tipMsg;
	}

	public boolean isShowSenderName() {
		return msgContent != null && msgContent.isShowSenderName();
	}

	/**
	 * msgContent is shared by reference with the source rather than cloned; playStatus and refer
	 * are not copied, and refer has its own copyRefer.
	 */
	public void copyMsgContent(MessageDetail messageDetail) {
		if (messageDetail != null) {
			this.mIsSelfSendMsg = messageDetail.mIsSelfSendMsg;
			this.mMsgUpdateTime = messageDetail.mMsgUpdateTime;
			this.msgContent = messageDetail.msgContent;
			this.contentType = messageDetail.contentType;
			this.sendStatus = messageDetail.sendStatus;
			this.readStatus = messageDetail.readStatus;
		}
	}

	public void copyRefer(MessageDetail messageDetail) {
		if (messageDetail != null) {
			this.refer = messageDetail.refer;
		}
	}


	@Override
	public String toString() {
		return "MessageDetail{" +
				"mMsgUpdateTime=" + mMsgUpdateTime +
				", mMsgContent=" + msgContent +
				", mContentType=" + contentType +
				", sendStatus=" + sendStatus +
				", readStatus=" + readStatus +
				", playStatus=" + playStatus +
				", mIsSelfSendMsg=" + mIsSelfSendMsg +
				", refer=" + refer +
				'}';
	}
}
