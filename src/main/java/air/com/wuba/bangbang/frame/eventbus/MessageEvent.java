package air.com.wuba.bangbang.frame.eventbus;

/** An EventBus message that carries one text. */
public class MessageEvent {
    /**
     * The text is set once at construction and never changes.
     */
    private final String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
