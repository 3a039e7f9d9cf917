package air.com.wuba.bangbang.common.model.newnotify;

/** A listener of NewNotify. */
public interface INotify {
    /**
     * NewNotify always calls this on the main thread, with the entity that was sent.
     */
    void notifyCallback(NotifyEntity entity);
}
