package air.com.wuba.bangbang.common.model.notify;

/** A model's notice: its kind and what it carries. */
public class NotifyEntity {
    /**
     * Starts as "" so a notice of no kind has an empty kind, not null.
     */
    private String notifyType = "";
    private Object object;

    public String getNotifyType() {
        return notifyType;
    }

    public Object getObject() {
        return object;
    }
}
