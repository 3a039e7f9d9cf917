package air.com.wuba.bangbang.common.model.notify;

/** A listener of a model's notices. */
public interface INotify {
    /**
     * A separate listener type from the newnotify one; MessageModel keeps one per kind of system
     * message.
     */
    void notify(NotifyEntity entity);
}
