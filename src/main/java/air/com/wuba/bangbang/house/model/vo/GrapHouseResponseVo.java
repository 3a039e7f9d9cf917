/*
 * Serializable holder for the server's reply to a grab request: response code, info id, state and
 * error message, read and written through plain accessors with no checks, so unset fields stay 0
 * or null.
 */
package air.com.wuba.bangbang.house.model.vo;

import java.io.Serializable;

public class GrapHouseResponseVo implements Serializable {

    /**
     * Fixed serial id; changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -1305212367938646856L;
    private int               respCode; // 请求抢单后是否成功（票单是否抢光／遭遇同行），
    private long              mInfoId;
    private int               mState;
    private String            mErrMsg;

    public int getRespCode() {
        return respCode;
    }

    public void setRespCode(int respCode) {
        this.respCode = respCode;
    }

    public long getmInfoId() {
        return mInfoId;
    }

    public void setmInfoId(long mInfoId) {
        this.mInfoId = mInfoId;
    }

    public int getmState() {
        return mState;
    }

    public void setmState(int mState) {
        this.mState = mState;
    }

    public String getmErrMsg() {
        return mErrMsg;
    }

    public void setmErrMsg(String mErrMsg) {
        this.mErrMsg = mErrMsg;
    }

}
