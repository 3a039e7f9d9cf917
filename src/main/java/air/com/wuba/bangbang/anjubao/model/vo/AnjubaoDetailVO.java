/*
 * Serializable detail response that joins an AJBCustomerRequireVo with the current state, the
 * next-step text and a list of AnjubaoDetailListVO entries, plus respCode, msg and resultCode.
 * Because it is Serializable, the nested requirement and list entry types must be Serializable
 * too, and both are.
 */
package air.com.wuba.bangbang.anjubao.model.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class AnjubaoDetailVO implements Serializable {
	//需求
	private AJBCustomerRequireVo requireVo ;
	private String mState;
	private String mNextProcess;
	private String mNextProcessContent;
	/**
	 * Held by reference and null until setmList is called, with no empty-list default as in
	 * AnjubaoMainPageVo.
	 */
	private ArrayList<AnjubaoDetailListVO> mList;
	
	private String respCode;
	private String msg;
	
	private String resultCode;
	
	public AJBCustomerRequireVo getRequireVo() {
		return requireVo;
	}
	public void setRequireVo(AJBCustomerRequireVo requireVo) {
		this.requireVo = requireVo;
	}
	public String getmState() {
		return mState;
	}
	public void setmState(String mState) {
		this.mState = mState;
	}
	public String getmNextProcess() {
		return mNextProcess;
	}
	public void setmNextProcess(String mNextProcess) {
		this.mNextProcess = mNextProcess;
	}
	public String getmNextProcessContent() {
		return mNextProcessContent;
	}
	public void setmNextProcessContent(String mNextProcessContent) {
		this.mNextProcessContent = mNextProcessContent;
	}
	public ArrayList<AnjubaoDetailListVO> getmList() {
		return mList;
	}
	public void setmList(ArrayList<AnjubaoDetailListVO> mList) {
		this.mList = mList;
	}
	public String getRespCode() {
		return respCode;
	}
	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getResultCode() {
		return resultCode;
	}
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
	
	
    
}
