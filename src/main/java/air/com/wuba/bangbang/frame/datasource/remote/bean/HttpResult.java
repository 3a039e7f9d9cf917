package air.com.wuba.bangbang.frame.datasource.remote.bean;

/** The server's encrypted answer: the AES key (RSA-encrypted) and the data, both in Base64. */
public class HttpResult {
    /**
     * There are no setters. Both fields stay null unless they are filled from the parsed answer.
     */
    private String key;
    private String data;

    public String getKey() {
        return key;
    }

    public String getData() {
        return data;
    }
}
