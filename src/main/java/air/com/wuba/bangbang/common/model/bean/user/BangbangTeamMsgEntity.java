package air.com.wuba.bangbang.common.model.bean.user;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one team message result. All fields are primitives or strings, so the whole object can be
 * serialized as it stands.
 */
public class BangbangTeamMsgEntity implements Serializable {

	/**
	 * 检查时间。<br/>
	 */
	private long mCheckDate;

	/**
	 * 从服务器返回的时间。<br/>
	 */
	private long mDateTime;

	/**
	 * 存储的信息。<br/>
	 */
	private String mMessage;

	/**
	 * 返回的码。<br/>
	 */
	private int mResultCode;

	/**
	 * 返回的消息。<br/>
	 */
	private String mResultMsg;

	/**
	 * 功能状态。<br/>
	 */
	private int mState;

	/**
	 * 类型。<br/>
	 */
	private int mType;

	public BangbangTeamMsgEntity() {
	}

	/**
	 * Copies every field as given and validates none of them; the values may be null or zero.
	 */
	public BangbangTeamMsgEntity(long checkDate, long dateTime, String message, int resultCode, String resultMsg,
			int state, int type) {
		mCheckDate = checkDate;
		mDateTime = dateTime;
		mMessage = message;
		mResultCode = resultCode;
		mResultMsg = resultMsg;
		mState = state;
		mType = type;
	}

	/**
	 * @return the mCheckDate
	 */
	public long getCheckDate() {
		return mCheckDate;
	}

	/**
	 * @param checkDate
	 *            the checkDate to set
	 */
	public void setCheckDate(long checkDate) {
		mCheckDate = checkDate;
	}

	/**
	 * @return the mDateTime
	 */
	public long getDateTime() {
		return mDateTime;
	}

	/**
	 * @param dateTime
	 *            the dateTime to set
	 */
	public void setDateTime(long dateTime) {
		mDateTime = dateTime;
	}

	/**
	 * @return the mMessage
	 */
	public String getMessage() {
		return mMessage;
	}

	/**
	 * @param message
	 *            the message to set
	 */
	public void setMessage(String message) {
		mMessage = message;
	}

	/**
	 * @return the mResultCode
	 */
	public int getResultCode() {
		return mResultCode;
	}

	/**
	 * @param resultCode
	 *            the resultCode to set
	 */
	public void setResultCode(int resultCode) {
		mResultCode = resultCode;
	}

	/**
	 * @return the mResultMsg
	 */
	public String getResultMsg() {
		return mResultMsg;
	}

	/**
	 * @param resultMsg
	 *            the resultMsg to set
	 */
	public void setResultMsg(String resultMsg) {
		mResultMsg = resultMsg;
	}

	/**
	 * @return the mState
	 */
	public int getState() {
		return mState;
	}

	/**
	 * @param state
	 *            the state to set
	 */
	public void setState(int state) {
		mState = state;
	}

	/**
	 * @return the mType
	 */
	public int getType() {
		return mType;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(int type) {
		mType = type;
	}

	/**
	 * Fills fields from a JSON string. A key that is absent leaves its field at its current value,
	 * so calling this on an object that is already filled merges new data into old. If a
	 * JSONException occurs partway, the fields set before it are kept and the rest are left
	 * unchanged.
	 */
	public void wapper(String jsonMSG) {
		try {
			JSONObject jObject = new JSONObject(jsonMSG);
			if (jObject.has("checkdate")) {
				mCheckDate = jObject.getLong("checkdate");
			}

			if (jObject.has("datetime")) {
				mDateTime = jObject.getLong("datetime");
			}

			if (jObject.has("message")) {
				mMessage = jObject.getString("message");
			}

			if (jObject.has("resultcode")) {
				mResultCode = jObject.getInt("resultcode");
			}

			if (jObject.has("resultmsg")) {
				mResultMsg = jObject.getString("resultmsg");
			}

			// "state" is read as a string and parsed into an int, so the text "2" becomes 2. A
			// non-numeric value throws NumberFormatException, which the catch below does not
			// handle.
			if (jObject.has("state")) {
				mState = Integer.parseInt(jObject.getString("state"));
			}

			if (jObject.has("type")) {
				mType = jObject.getInt("type");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
