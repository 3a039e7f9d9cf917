package air.com.wuba.bangbang.frame.eventbus;

/** The result of a local data load: the action that names it and the data it carries. */
public class ProxyEvent {
    /**
     * Both fields start null. data is untyped, and its type follows from action.
     */
    private String action;
    private Object data;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
