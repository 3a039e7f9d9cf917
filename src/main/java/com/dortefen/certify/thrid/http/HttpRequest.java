package com.dortefen.certify.thrid.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One call to the certify server: its URL, fields and files, and the steps that handle its answer
 * on the main thread (parser, loading dialog, result callback).
 */
public class HttpRequest {
    /**
     * Steps run on the main looper's thread, so they may touch views.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final RequestBuilder builder;
    private Call call;
    private volatile boolean cancelled;

    private HttpRequest(RequestBuilder builder) {
        this.builder = builder;
    }

    /** Sends the call; every step hears of it on the main thread. */
    public void execute(OkHttpClient client) {
        Request.Builder request = new Request.Builder().url(builder.url);
        if (builder.post) {
            // Without post() the call is a GET, and params are not sent.
            request.post(builder.body());
        }
        call = client.newCall(request.build());
        // Posted before the call is enqueued, so on the main looper every onStart runs before any
        // onComplete.
        MAIN.post(() -> {
            for (HttpCallback step : builder.steps) {
                step.onStart(this);
            }
        });
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // An SSLException gets -2332; any other failure gets -1.
                finish(new ResponseError(e instanceof SSLException ? -2332 : -1, e.toString()));
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                // Every HTTP status, errors included, lands here rather than in onFailure.
                // string() reads the whole body and closes it.
                finish(new ResponseError(response.code(), response.body().string()));
            }
        });
    }

    private void finish(ResponseError result) {
        MAIN.post(() -> {
            // Checked on the main thread, so a cancel made there before this runs silences every
            // step.
            if (!cancelled) {
                for (HttpCallback step : builder.steps) {
                    step.onComplete(this, result);
                }
            }
        });
    }

    public void cancel() {
        // The flag is set first, so an answer already on its way still finds it set.
        cancelled = true;
        // Null before execute, so then only the flag is set.
        if (call != null) {
            call.cancel();
        }
    }

    /** The answer: HTTP status (or -1, -2332 for a failed or untrusted connection) and its body. */
    public static class ResponseError {
        /**
         * statusCode and code start equal, as do data and body, until a step assigns one of them
         * directly.
         */
        public int statusCode;
        public int code;
        public Object data;
        public Object body;

        ResponseError(int status, Object body) {
            setStatus(status);
            setData(body);
        }

        public void setStatus(int status) {
            statusCode = code = status;
        }

        /**
         * A step may replace the raw body string, and later steps see the new value.
         */
        public void setData(Object value) {
            data = body = value;
        }
    }

    public static class RequestBuilder {
        private HttpUrl url;
        private boolean post;
        private boolean multipart;
        private final List<String[]> params = new ArrayList<>();
        private final List<Object[]> files = new ArrayList<>();
        private final List<HttpCallback> steps = new ArrayList<>();

        public RequestBuilder(Context context) {
        }

        public RequestBuilder url(HttpUrl url) {
            this.url = url;
            return this;
        }

        public RequestBuilder url(String url) {
            // An unparsable URL gives null here, and Request.Builder.url then throws at execute.
            return url(HttpUrl.parse(url));
        }

        public RequestBuilder httpUrl(HttpUrl url) {
            return url(url);
        }

        public RequestBuilder addParam(String name, String value) {
            // A null value is sent as an empty field. Adding a name twice sends it twice.
            params.add(new String[]{name, value == null ? "" : value});
            return this;
        }

        public RequestBuilder param(String name, String value) {
            return addParam(name, value);
        }

        public RequestBuilder addFile(String name, String type, String path) {
            // The file is read when the body is written, not now. Any file forces POST and a
            // multipart body.
            files.add(new Object[]{name, type, RequestBody.create(MediaType.parse(type), new File(path)), new File(path).getName()});
            return post();
        }

        /**
         * Reads the whole stream into memory and closes it. The part's file name is the field
         * name.
         */
        public RequestBuilder file(String name, String type, InputStream in) {
            try {
                java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    bytes.write(buf, 0, n);
                }
                in.close();
                files.add(new Object[]{name, type, RequestBody.create(MediaType.parse(type), bytes.toByteArray()), name});
            } catch (IOException e) {
                // A read error surfaces unchecked from the builder.
                throw new IllegalStateException(e);
            }
            return post();
        }

        public RequestBuilder post() {
            post = true;
            return this;
        }

        /**
         * Multipart even when there are no files.
         */
        public RequestBuilder multipart() {
            multipart = true;
            return post();
        }

        /**
         * Steps run in the order added, so a parser must come before the steps that read its data.
         */
        public RequestBuilder addHandler(HttpCallback step) {
            steps.add(step);
            return this;
        }

        public RequestBuilder addCallback(HttpCallback step) {
            return addHandler(step);
        }

        public RequestBuilder parser(HttpCallback step) {
            return addHandler(step);
        }

        public RequestBuilder loadingCallback(HttpCallback step) {
            return addHandler(step);
        }

        public RequestBuilder callback(HttpCallback step) {
            return addHandler(step);
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }

        RequestBody body() {
            // Form-encoded only when neither multipart() nor a file was asked for.
            if (!multipart && files.isEmpty()) {
                FormBody.Builder form = new FormBody.Builder();
                for (String[] p : params) {
                    form.add(p[0], p[1]);
                }
                return form.build();
            }
            // Fields come before files, each in the order added.
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (String[] p : params) {
                body.addFormDataPart(p[0], p[1]);
            }
            for (Object[] f : files) {
                body.addFormDataPart((String) f[0], (String) f[3], (RequestBody) f[2]);
            }
            return body.build();
        }
    }
}
