package air.com.wuba.bangbang.frame.datasource.remote.bean;

/** The server's answer inside the envelope: ret (or errorCode) 0 for success, the message and the data. */
public class ResponseData<T> {
    /**
     * ret and data are public, while the rest are read through getters. result has the same type T
     * as data, so a payload may arrive in either.
     */
    public int ret;
    public T data;
    private String msg;
    /**
     * Both codes read 0 when the answer omits them.
     */
    private int errorCode;
    private int bizCode;
    private T result;

    public String getMsg() {
        return msg;
    }

    public int getBizCode() {
        return bizCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
