package air.com.wuba.bangbang.common.utils;

/** A failure of a common job, by kind. */
public class CommException extends Exception {

    public enum ExceptionType {
        LastChatsFailException
    }

    /**
     * Lets callers tell failures apart without parsing the message.
     */
    private final ExceptionType type;

    public CommException(ExceptionType type, String message) {
        super(message);
        this.type = type;
    }

    public ExceptionType getType() {
        return type;
    }
}
