package air.com.wuba.bangbang.frame.datasource.remote.network;

/**
 * A failed server call: the server's message or the connection error (code 100 a timeout, 101 a
 * refused connection), with the request and response details that the error report sends.
 */
public class ApiException extends Exception {
    /**
     * code stays 0 with the empty and message constructors, so 0 here does not mean success or any
     * connection error.
     */
    private int code;
    private String errorMessage;
    private String url;
    /**
     * The report details are filled only through setters after construction. Unset, they are 0 or
     * null.
     */
    private int statusCode;
    private String responseHeader;
    private long responseTimestamp;
    private String requestMethod;
    private String originalResponse;
    private String responseJson;

    public ApiException() {
    }

    public ApiException(int code) {
        this.code = code;
        // Only 100 gets the timeout text. Every other code, 101 or not, gets the general
        // connection-failure text.
        this.errorMessage = code == 100 ? "网络连接超时" : "网络连接失败";
    }

    public ApiException(String message) {
        this.errorMessage = message;
    }

    /**
     * This returns errorMessage, never the text given to Exception. So setErrorMessage changes
     * what logs show, and the empty constructor gives null.
     */
    @Override
    public String getMessage() {
        return errorMessage;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getResponseHeader() {
        return responseHeader;
    }

    public void setResponseHeader(String responseHeader) {
        this.responseHeader = responseHeader;
    }

    public long getResponseTimestamp() {
        return responseTimestamp;
    }

    public void setResponseTimestamp(long responseTimestamp) {
        this.responseTimestamp = responseTimestamp;
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    public void setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
    }

    public String getOriginalResponse() {
        return originalResponse;
    }

    public void setOriginalResponse(String originalResponse) {
        this.originalResponse = originalResponse;
    }

    public String getResponseJson() {
        return responseJson;
    }

    public void setResponseJson(String responseJson) {
        this.responseJson = responseJson;
    }
}
