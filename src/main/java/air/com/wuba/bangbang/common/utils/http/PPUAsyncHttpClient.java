package air.com.wuba.bangbang.common.utils.http;

/**
 * The PPU-signed client under the name some callers use: the same as HttpClient.
 */
public class PPUAsyncHttpClient extends HttpClient {

    /**
     * There is no data-carrying constructor here; use HttpClient for that.
     */
    public PPUAsyncHttpClient() {
        super();
    }

    public PPUAsyncHttpClient(boolean useCache) {
        super(useCache);
    }
}
