package air.com.wuba.bangbang.frame.eventbus;

/** An EventBus message of the newer screens: a name and, for some messages, a value. */
public class StringPair {
    private final String first;
    private final String second;

    public StringPair(String first) {
        // Messages that need only a name leave second null.
        this(first, null);
    }

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        return first;
    }
}
