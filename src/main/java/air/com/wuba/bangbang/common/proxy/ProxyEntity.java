package air.com.wuba.bangbang.common.proxy;

/**
 * What a proxy hands back to its screen: the action it answers, an error code (0 is success) and
 * the data.
 */
public class ProxyEntity {
    private String action;
    /**
     * Defaults to 0, so an entity built without an error code reads as success.
     */
    private int errorCode;
    /**
     * Its type depends on the action, and it may be null; receivers cast it.
     */
    private Object data;

    public ProxyEntity() {
    }

    public ProxyEntity(String action) {
        this.action = action;
    }

    public ProxyEntity(String action, int errorCode) {
        this(action, errorCode, null);
    }

    public ProxyEntity(String action, Object data) {
        this.action = action;
        this.data = data;
    }

    public ProxyEntity(String action, int errorCode, Object data) {
        this.action = action;
        this.errorCode = errorCode;
        this.data = data;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
