package com.dortefen.certify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.TypeReference;
import com.dortefen.certify.model.AuthItem;
import com.dortefen.certify.model.AuthListResponse;
import com.dortefen.certify.model.ListResponse;
import com.dortefen.certify.thrid.http.HttpRequest;
import com.dortefen.certify.thrid.http.handler.ResponseParser;
import com.dortefen.certify.thrid.network.base.AsyncRequest;

import java.util.ArrayList;

import okhttp3.OkHttpClient;

/**
 * The certify SDK's entry: who the user is (set by init), the HTTP client every certify call goes
 * through (it names the app and user to the server), the status query and the screens' start.
 */
public class CertifyManager {
    private static final CertifyManager INSTANCE = new CertifyManager();
    public String appId;
    private String uid;
    private String ppu;
    private OkHttpClient client;

    public static CertifyManager getInstance() {
        return INSTANCE;
    }

    public void init(String appId, String uid, String ppu) {
        this.appId = appId;
        this.uid = uid;
        this.ppu = ppu;
    }

    /**
     * synchronized, so two first calls cannot make two clients.
     */
    public synchronized OkHttpClient getHttpClient() {
        if (client == null) {
            // The interceptor reads the fields on every request, so a later init changes the
            // headers of this same client. Fields never set go out as "null".
            client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .header("appid", String.valueOf(appId)).header("uid", String.valueOf(uid))
                    .header("PPU", String.valueOf(ppu)).build())).build();
        }
        return client;
    }

    /**
     * Same client as getHttpClient.
     */
    public OkHttpClient getClient() {
        return getHttpClient();
    }

    /**
     * Same client as getHttpClient.
     */
    public OkHttpClient getExecutor() {
        return getHttpClient();
    }

    /** Asks the server for the user's certify items; their statuses land in CertifyItem. */
    public void getCertifyStatus(Context context, final CertifyCallback callback) {
        new HttpRequest.RequestBuilder(context).url("https://authcenter.example/authcenter/authlist")
                .addParam("time", String.valueOf(System.currentTimeMillis())).post()
                .addHandler(new ResponseParser<>(new TypeReference<ListResponse<AuthListResponse>>() {
                }))
                .addHandler(new AsyncRequest() {
                    @Override
                    public void onResponse(HttpRequest request, HttpRequest.ResponseError result) {
                        // data holds what the parser step left there; anything other than a
                        // ListResponse counts as failure.
                        ListResponse<?> response = result.data instanceof ListResponse ? (ListResponse<?>) result.data : null;
                        if (response == null || response.getStatus() != 0) {
                            // The code is the HTTP code when nothing parsed, else the server's
                            // status. The message is empty without a parse.
                            callback.onError(response == null ? result.code : response.getStatus(), response == null ? "" : response.getMsg());
                            return;
                        }
                        ArrayList<CertifyItem> items = new ArrayList<>();
                        // Only the first entry of the response is read.
                        AuthListResponse list = (AuthListResponse) response.getItem(0);
                        // A missing list gives an empty result, not an error.
                        for (AuthItem item : list == null || list.getAuthList() == null ? new ArrayList<AuthItem>() : list.getAuthList()) {
                            // Items whose type maps to no CertifyItem are left out.
                            if (item.getCertifyItem() != null) {
                                items.add(item.getCertifyItem());
                            }
                        }
                        callback.onResult(items);
                    }
                }).build().execute(getHttpClient());
    }

    public void queryCertifyStatus(Context context, CertifyCallback callback) {
        getCertifyStatus(context, callback);
    }

    public static void startCertify(Activity activity, CertifyItem item, Bundle args) {
        // The fragment extra is null, so CertifyActivity picks the page by item.
        activity.startActivity(intent(activity, null, null, null, args).putExtra("item", item));
    }

    public static void startCertify(Fragment fragment, CertifyItem item, Bundle args) {
        fragment.startActivity(intent(fragment.getContext(), null, null, null, args).putExtra("item", item));
    }

    public static void startCertify(Fragment fragment, String title, String url, Bundle args) {
        // With no item and a url, CertifyActivity opens its web page, unless args carry an item.
        fragment.startActivity(intent(fragment.getContext(), title, null, url, args));
    }

    /** Opens the certify screen on the named page (a fragment of com.dortefen.certify.ui). */
    public static void open(Activity activity, String title, String fragment, String url, Bundle args) {
        activity.startActivity(intent(activity, title, fragment, url, args));
    }

    private static Intent intent(Context context, String title, String fragment, String url, Bundle args) {
        Intent intent = new Intent(context, CertifyActivity.class);
        if (args != null) {
            // args go in first, so title and q, when given, and fragment always, override keys of
            // the same name in it.
            intent.putExtras(args);
        }
        // An empty title is left out.
        if (title != null && !title.isEmpty()) {
            intent.putExtra("title", title);
        }
        if (url != null) {
            intent.putExtra("q", url);
        }
        return intent.putExtra("fragment", fragment);
    }
}
