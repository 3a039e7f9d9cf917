/*
 * Holds the outcome of a resume download request. parseResumeDownload reads resultcode first and
 * uses it to choose how much of the nested "result" object to read: the common fields for most
 * codes, plus a buy URL and a package list when the balance is insufficient, and nothing for
 * BUG_PAGE_ERRO. parseResumeDown reads a differently keyed reply into the same fields. Each
 * ResumePackageVo is an inner instance that subtracts this object's balanceremain, so the balance
 * has to be parsed before the packages.
 */
package air.com.wuba.bangbang.job.model.vo;

import air.com.wuba.bangbang.common.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JobResumeDownloadVo {
	// 已经付费查看过的简历
	public static final int DOWNLOADED = -98;
	// 余额不足
	public static final int INSUFFICIENT_BALANC = -99;
	// 没有发布的职位
	public static final int HAVE_NO_JOB = -97;
	/**
	 * For this code the "result" object is not read at all; only resultMsg is set.
	 */
	public static final int BUG_PAGE_ERRO = -89;
	// 结果码
	private int resultcode;
	/**
	 * This value is filled from "downType" by parseResumeDownload and from "type" by
	 * parseResumeDown.
	 */
	private int downType;
	// 是否可以下载
	private boolean canDown;
	// 手机号
	private String phone;

	// 余额
	private float balanceremain;
	// 充值地址
	private String buyurl;
	// 结果
	private String resultMsg;
	// 弹框消息
	private String msgContent;

	/**
	 * Only parseResumeDown sets this flag.
	 */
	private boolean isSuccess;
	
	// 简历套餐包
	private ArrayList<ResumePackageVo> resumePackageVos;

	// 简历id
	private long resumeId;

	public int getResultcode() {
		return resultcode;
	}

	public void setResultcode(int resultcode) {
		this.resultcode = resultcode;
	}

	public float getBalanceremain() {
		return balanceremain;
	}

	public void setBalanceremain(float balanceremain) {
		this.balanceremain = balanceremain;
	}

	public int getDownType() {
		return downType;
	}

	public void setDownType(int downType) {
		this.downType = downType;
	}

	public boolean isCanDown() {
		return canDown;
	}

	public void setCanDown(boolean canDown) {
		this.canDown = canDown;
	}

	public ArrayList<ResumePackageVo> getResumePackageVos() {
		return resumePackageVos;
	}

	public void setResumePackageVos(ArrayList<ResumePackageVo> resumePackageVos) {
		this.resumePackageVos = resumePackageVos;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public String getBuyurl() {
		return buyurl;
	}

	public void setBuyurl(String buyurl) {
		this.buyurl = buyurl;
	}

	public void parseResumeDownload(JSONObject respData) {
		// optInt gives 0 when the key is missing, and 0 falls through to the default branch.
		setResultcode(respData.optInt("resultcode"));
		// Every branch except BUG_PAGE_ERRO reads from this object, so the reply must carry a
		// "result" object for those codes.
		JSONObject result = respData.optJSONObject("result");
		switch (getResultcode()) {
		case DOWNLOADED:
			parseResumeDownCommon(result);				
			break;

		case HAVE_NO_JOB:
			parseResumeDownCommon(result);			
			break;

		case INSUFFICIENT_BALANC:
			// This call must come first because parseResumePack reads getBalanceremain(). For
			// example, balanceremain "12.5" and a package money of 50 give a needMoney of 37.5.
			parseResumeDownCommon(result);
			setBuyurl(result.optString("buyurl"));
			// For this code the reply is expected to include a "paylist" array, and the loop below
			// reads its length.
			JSONArray paylist = result.optJSONArray("paylist");
			// A new list replaces any earlier one, so parsing again does not add to old packages.
			resumePackageVos = new ArrayList<ResumePackageVo>();
			for (int i = 0; i < paylist.length(); ++i) {
				// Creating the object inside an instance method ties it to this outer object, and
				// that is whose balance parseResumePack uses.
				ResumePackageVo resumePackageVo = new ResumePackageVo();
				resumePackageVo.parseResumePack(paylist.optJSONObject(i));
				resumePackageVos.add(resumePackageVo);
			}
			break;

		case BUG_PAGE_ERRO:
			break;

		default:
			parseResumeDownCommon(result);
			break;
		}
		// resultmsg is read for every code, including BUG_PAGE_ERRO.
		setResultMsg(respData.optString("resultmsg"));
	}

	private void parseResumeDownCommon(JSONObject result) {
		setDownType(result.optInt("downType"));
		setCanDown(result.optBoolean("canDown"));
		setMsgContent(result.optString("msgContent"));
		setPhone(result.optString("phone"));
		// The balance arrives as text. A blank value leaves the earlier balance in place (0.0 at
		// first), and a non-numeric value makes Float.parseFloat throw to the caller.
		String balanceMoney = result.optString("balanceremain");
		if (StringUtils.isNotBlank(balanceMoney) && StringUtils.isNotEmpty(balanceMoney)) {
			setBalanceremain(Float.parseFloat(balanceMoney));
		}
	}

	/**
	 * Reads a reply whose keys differ from parseResumeDownload ("phoneNumber", "type"). It leaves
	 * resultcode and resultMsg untouched.
	 */
	public void parseResumeDown(JSONObject respData) {
		JSONObject result = respData.optJSONObject("result");
		setResumeId(result.optLong("resumeid"));
		setMsgContent(result.optString("msgContent"));
		setPhone(result.optString("phoneNumber"));
		setSuccess(result.optBoolean("success"));
		setDownType(result.optInt("type"));
		
	}

	public long getResumeId() {
		return resumeId;
	}

	public void setResumeId(long resumeId) {
		this.resumeId = resumeId;
	}

	public boolean isSuccess() {
		return isSuccess;
	}

	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	/**
	 * A non-static inner class, so parseResumePack can call the enclosing object's
	 * getBalanceremain.
	 */
	public class ResumePackageVo {
		private int num;
		private int initnum;
		private int money;
		private float needMoney;

		public int getNum() {
			return num;
		}

		public void setNum(int num) {
			this.num = num;
		}

		public int getInitnum() {
			return initnum;
		}

		public void setInitnum(int initnum) {
			this.initnum = initnum;
		}

		/**
		 * The int money is widened to float on return.
		 */
		public float getMoney() {
			return money;
		}

		public void setMoney(int money) {
			this.money = money;
		}

		public float getNeedMoney() {
			return needMoney;
		}

		public void setNeedMoney(float needMoney) {
			this.needMoney = needMoney;
		}
		
		public void parseResumePack(JSONObject jsonObject){
			setNum(jsonObject.optInt("num"));
			setInitnum(jsonObject.optInt("initnum"));
			setMoney(jsonObject.optInt("money"));
			// needMoney is money minus the outer balance and can be negative. For example, money
			// 10 with a balance of 15.0 gives -5.0.
			setNeedMoney(getMoney() - getBalanceremain());
		}
	}
}
