/*
 * Base for the logic classes: it gives each one the control manager singleton and a log tag named
 * after the subclass, and it wraps a protobuf payload in the client request envelope.
 */
package com.belnotec.imview;

import com.belnotec.imcontrol.IMControlManager;
import com.belnotec.protocol.ImBase;
import com.google.protobuf.ByteString;

/**
 * 类说明： 基类
 */
public class BaseLogic
{
	/**
	 * 版本
	 */
	public static final String VERSION = "1.0.0";

	/**
	 * 用户ID
	 */
	public static long uid = 0;

	/**
	 * 控制器
	 */
	protected IMControlManager mControl = IMControlManager.getInstance();

	/**
	 * 日志TAG
	 */
	protected final String mTag = getClass().getSimpleName();

	/**
	 * 获得日志TAG
	 * 
	 * @return
	 */
	protected String getTag()
	{
		return this.mTag;
	}

	/**
	 * 获得协议包
	 * 
	 * @param pContent
	 * @param cmd
	 * @param subCmd
	 * @param seq
	 * @return
	 */
	protected ImBase.CProtocolClientReq getProtocolClientReq(ByteString pContent, String cmd, String subCmd, int seq)
	{
		ImBase.CProtocolClientReq.Builder builder = ImBase.CProtocolClientReq.newBuilder();
		builder.setCmd(cmd);
		builder.setSubCmd(subCmd);
		builder.setVersion(VERSION);
		// uid is static and read at build time, so every subclass sends the value last set through
		// IMLogicManager.setUid, and 0 before any call.
		builder.setUid(uid);
		builder.setSeq(seq);
		// Source type 7 is the same constant MessageLogic puts in its message content, and the
		// source detail is always an empty string.
		builder.setSourceType(7);
		builder.setProtocolContent(pContent);
		builder.setSourceDetail("");
		return builder.build();
	}

}
