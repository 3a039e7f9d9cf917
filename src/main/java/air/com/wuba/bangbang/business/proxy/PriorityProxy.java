package air.com.wuba.bangbang.business.proxy;

import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;

import android.content.Context;
import android.os.Handler;

import java.io.Serializable;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Priority push (product 100101) of one post: loads whether the post may be pushed free or paid,
 * and creates the push.
 */
public class PriorityProxy extends BaseProxy implements Serializable {

    public static final String GET_PRIORITY_INIT_DATA_ACTION = "get_priority_init_data_action";
    public static final String UPLOAD_PRIORITY_DATA_ACTION = "upload_priority_data_action";
    static final String URL = "http://web.service.example/yellowpage/transimit/";

    /**
     * Filled only by a successful init answer; they stay 0 before that or after an error.
     */
    private int pushing, rest;
    /**
     * Both default to "", so the pay text shows an empty price until init succeeds.
     */
    public String tips = "";
    /** Price of one day of paid push. */
    public String price = "";
    /**
     * Stored by loadPriorityInitData and reused by uploadPriorityData; uploading before a load
     * sends infoId 0.
     */
    private long postId;

    public PriorityProxy(Handler handler, Context context) {
        super(handler, context);
    }

    public int getPushing() { return pushing; }

    public int getRest() { return rest; }

    /** Answers with the kind of push the post may get: 1 free, 2 paid. */
    public void loadPriorityInitData(long postId) {
        this.postId = postId;
        // user comes from BaseProxy.
        request(GET_PRIORITY_INIT_DATA_ACTION, URL + "promoteinit?productId=100101&uid=" + user.getUid() + "&infoId=" + postId);
    }

    /** Creates the push for the given days (0 for a free push). */
    public void uploadPriorityData(int days) {
        request(UPLOAD_PRIORITY_DATA_ACTION, URL + "promote?productId=100101&uid=" + user.getUid() + "&infoId=" + postId + "&days=" + days);
    }

    private void request(final String action, String url) {
        new HttpClient().get(url, new HttpResponse() {
            @Override
            public void onSuccess(int code, Header[] headers, byte[] data) {
                ProxyEntity entity = new ProxyEntity(action);
                try {
                    JSONObject resp = new JSONObject(new String(data)).getJSONObject("respData");
                    entity.setErrorCode(resp.getInt("errorCode"));
                    // On an error code, and always for the upload, the data is the server's msg
                    // string. Only a successful init carries an int. Callers must check the action
                    // and error code before casting the data.
                    if (entity.getErrorCode() != 0 || !GET_PRIORITY_INIT_DATA_ACTION.equals(action)) {
                        entity.setData(resp.optString("msg"));
                    } else {
                        // pushing, rest and type are required and throw if missing, which gives a
                        // data error. tips and price are optional and default to "".
                        pushing = resp.getInt("pushing");
                        rest = resp.getInt("rest");
                        tips = resp.optString("tips");
                        price = resp.optString("price");
                        entity.setData(resp.getInt("type"));
                    }
                } catch (Exception e) {
                    // A parse failure reports -1, the same code as a network failure; only the
                    // message differs.
                    entity.setErrorCode(-1);
                    entity.setData("数据错误");
                }
                // Exactly one callback is made per request, whatever the outcome.
                callback(entity);
            }

            @Override
            public void onFailure(int code, Header[] headers, byte[] data, Throwable error) {
                callback(new ProxyEntity(action, -1, "网络错误"));
            }
        });
    }
}
