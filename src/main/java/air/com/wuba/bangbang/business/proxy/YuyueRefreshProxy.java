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

/** Booked refreshes of one post: loads today's quota and books refresh times. */
public class YuyueRefreshProxy extends BaseProxy implements Serializable {

    public static final String GET_YUYUE_INIT_DATA_ACTION = "get_yuyue_init_data_action";
    public static final String UPLOAD_YUYUE_DATA_ACTION = "upload_yuyue_data_action";
    static final String URL = "http://web.service.example/yellowpage/transimit/";

    /**
     * Filled only by a successful init answer; both stay 0 before that or after an error.
     */
    public int quota, refreshed;
    /**
     * Stored by loadYuyueRefreshInitData and reused by uploadYuyueData; uploading before a load
     * sends infoid 0.
     */
    private long postId;

    public YuyueRefreshProxy(Handler handler, Context context) {
        super(handler, context);
    }

    /** Answers 1 when the post runs a priority push (which refreshes it already), else 0. */
    public void loadYuyueRefreshInitData(long postId) {
        this.postId = postId;
        request(GET_YUYUE_INIT_DATA_ACTION, URL + "reserveinit?uid=" + user.getUid() + "&infoid=" + postId);
    }

    /** Books refreshes at the given times of day ("09:00,18:00"). */
    public void uploadYuyueData(String times) {
        // The times are URI-encoded because they contain commas and colons.
        request(UPLOAD_YUYUE_DATA_ACTION, URL + "reserve?uid=" + user.getUid() + "&infoid=" + postId + "&times=" + android.net.Uri.encode(times));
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
                    // string. Only a successful init carries the priority int.
                    if (entity.getErrorCode() != 0 || !GET_YUYUE_INIT_DATA_ACTION.equals(action)) {
                        entity.setData(resp.optString("msg"));
                    } else {
                        // quota, refreshed and priority are all required. A missing one throws,
                        // which gives errorCode -1 with a data-error message.
                        quota = resp.getInt("quota");
                        refreshed = resp.getInt("refreshed");
                        entity.setData(resp.getInt("priority"));
                    }
                } catch (Exception e) {
                    entity.setErrorCode(-1);
                    entity.setData("数据错误");
                }
                callback(entity);
            }

            @Override
            public void onFailure(int code, Header[] headers, byte[] data, Throwable error) {
                // A network failure uses errorCode -1 too, so callers tell the two apart only by
                // the message.
                callback(new ProxyEntity(action, -1, "网络错误"));
            }
        });
    }
}
