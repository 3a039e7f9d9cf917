/*
 * Process-wide singleton that downloads images through one Apache HttpClient and keeps a file
 * cache. init must run before getInstance; it picks the disk state, and the constructor builds the
 * client and creates the cache directory with a .nomedia entry. fetchImage either decodes the
 * response into a Bitmap or, when cache is true, streams it through store into a ".download" temp
 * file that is then renamed to a key built from the URI path and query. isCached, getCachedPath
 * and getCacheFile resolve that same key to a file in cacheDir.
 */
package com.dortefen.loginsdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.login.LoginConstants;
import com.dortefen.loginsdk.login.network.toolbox.TlsSocketFactory;
import com.dortefen.loginsdk.utils.network.FileUtils;
import com.dortefen.loginsdk.utils.tag.TagUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 已废弃
 */
@Deprecated
public class ImageLoaderUtils {

    public static final int MODE_A = 9;
    public static final int MODE_B = 10;
    public static final int MODE_C = 11;

    public DiskState diskState;

    private static final String NOMEDIA_FILE_NAME = ".nomedia";
    private static final String SUFFIX_DOWNLOAD = ".download";

    /**
     * Set only by init; getInstance throws until init has run, and each init call replaces the
     * instance.
     */
    private static ImageLoaderUtils sInstance = null;

    private static final int DEFAULT_TIMEOUT_SECONDS = 10;

    private File cacheDir;

    private HttpClient httpClient;
    private static final String TAG = TagUtils.getPrefixedTag(ImageLoaderUtils.class);

    public static ImageLoaderUtils getInstance() {
        if (sInstance == null) {
            throw new RuntimeException("the ImageLoaderUtils is null");
        } else {
            return sInstance;
        }
    }

    /**
     * Whatever the storage state or free space, every branch builds the instance with
     * InternalDisk, so the cache lives under context.getFilesDir(). If getExternalStorageState
     * throws, state stays "removed" and the else branch is taken.
     */
    public static void init(Context context) {
        String state = "removed";
        try {
            state = Environment.getExternalStorageState();
        } catch (Exception e) {
        }

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            sInstance = new ImageLoaderUtils(context, DiskState.InternalDisk);
        } else {
            long storeSize = FileUtils.getAvailableSpaceMb(context.getFilesDir());
            if (storeSize > 500L) {
                sInstance = new ImageLoaderUtils(context, DiskState.InternalDisk);
            } else {
                sInstance = new ImageLoaderUtils(context, DiskState.InternalDisk);
            }
        }
    }

    /**
     * Returns the cache size in MB measured before the cache is wiped. The directory is then
     * deleted recursively and recreated with its .nomedia entry, so the cache is empty afterwards.
     */
    public double getCacheCapability(Context context) {
        double size = FileUtils.getDirectorySizeMb(cacheDir);
        SdkLogger.logTagged(TAG, "Cache capability : " + size + "MB");
        deleteRecursively(cacheDir);
        ensureDirectory(cacheDir);
        ensureNoMediaFile(cacheDir);
        return size;
    }

    private ImageLoaderUtils(Context context, DiskState state) {
        File cacheDir = null;
        this.diskState = state;

        if (state == DiskState.InternalDisk) {
            cacheDir = context.getFilesDir();
        } else {
            cacheDir = Environment.getExternalStorageDirectory();
        }
        // The client uses the 10-second timeout from DEFAULT_TIMEOUT_SECONDS.
        httpClient = createHttpClient(DEFAULT_TIMEOUT_SECONDS);

        File newCacheDir = new File(cacheDir, LoginConstants.appPathCombined);
        ensureDirectory(newCacheDir);
        ensureNoMediaFile(newCacheDir);
        this.cacheDir = newCacheDir;
    }

    /**
     * Registers plain http on port 80 and TLS https on port 443 with a thread-safe pooled
     * connection manager. Redirects are turned off, so a 3xx response comes back to the caller
     * instead of being followed.
     */
    public static ExtendedHttpClient createHttpClient(int timeoutInSeconds) {
        SchemeRegistry schemeRegistry = new SchemeRegistry();

        PlainSocketFactory pSocFac = PlainSocketFactory.getSocketFactory();
        final Scheme plainScheme = new Scheme("http", pSocFac, 80);
        schemeRegistry.register(plainScheme);

        TlsSocketFactory sf = createSslSocketFactory();
        final Scheme sslScheme = new Scheme("https", sf, 443);
        schemeRegistry.register(sslScheme);

        HttpParams params = createHttpParams(timeoutInSeconds);
        HttpClientParams.setRedirecting(params, false);
        ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
        return new CustomHttpClient(cm, params);

    }

    private static final HttpParams createHttpParams(int timeoutInSeconds) {
        HttpParams httpParams = new BasicHttpParams();
        // Stale checking is off, so a pooled connection is not probed before reuse; execute calls
        // closeExpiredConnections before each request it sends.
        HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);

        // Seconds become milliseconds: the default of 10 gives 10000 ms for both connecting and
        // socket reads.
        HttpConnectionParams.setConnectionTimeout(httpParams, timeoutInSeconds * 1000); // http.connection.timeout，连接服务器的超时时间
        HttpConnectionParams.setSoTimeout(httpParams, timeoutInSeconds * 1000); // http.socket.timeout

        HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
        HttpConnectionParams.setTcpNoDelay(httpParams, true);

        // Waits at most 1000 ms to obtain a free connection from the pool.
        ConnManagerParams.setTimeout(httpParams, 1000L);

        int maxConns = 128;
        ConnManagerParams.setMaxTotalConnections(httpParams, maxConns);
        // Allows 128 connections in total and 128 / 4 = 32 per route.
        ConnManagerParams.setMaxConnectionsPerRoute(httpParams, new ConnPerRouteBean(maxConns / 4));
        return httpParams;
    }

    private static TlsSocketFactory createSslSocketFactory() {
        SSLContext context = null;
        try {
            context = SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e1) {
            SdkLogger.logErrorCompat(TAG, e1.getMessage(), e1);
        }
        try {
            // Null key managers, trust managers and random source make SSLContext.init use the
            // platform defaults.
            context.init(null, null, null);
        } catch (KeyManagementException e) {
            SdkLogger.logErrorCompat(TAG, e.getMessage(), e);
        }
        TlsSocketFactory sf = new TlsSocketFactory(context.getSocketFactory());
        sf.setHostnameVerifier(TlsSocketFactory.HOSTNAME_VERIFIER);
        return sf;
    }

    public File getCacheDir() {
        return cacheDir;
    }

    public void ensureCacheDir() {
        File cacheDir = getCacheDir();
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    /**
     * UnknownHostException is rethrown with a user-facing message. Other IOExceptions abort the
     * request, which releases its connection, before being rethrown.
     */
    HttpResponse execute(HttpRequestBase req) throws IOException {
        try {
            httpClient.getConnectionManager().closeExpiredConnections();
            return httpClient.execute(req);
        } catch (UnknownHostException ee) {
            throw new UnknownHostException("网络有问题，请重试");
        } catch (IOException e) {
            // Recycle connection if it times out or throws exception.
            req.abort();
            throw e;
        }
    }

    public Bitmap downloadBitmap(HttpGet httpGet) {
        InputStream in = null;
        final HttpClient client = httpClient;
        Bitmap bmp = null;
        try {
            SdkLogger.logTagged("58", "AppApiRequest: ");
            HttpResponse res = client.execute(httpGet);
            // Only status 200 is decoded. For any other status the entity is consumed so the
            // connection can be reused, and null is returned.
            if (res.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                in = res.getEntity().getContent();
                bmp = BitmapFactory.decodeStream(in);
            } else if (res.getEntity() != null) {
                res.getEntity().consumeContent();
            }

        } catch (IllegalArgumentException e) {
            // Failures are logged rather than thrown, so the caller gets null.
            SdkLogger.logError("network", "IllegalArgumentException", e);
        } catch (IOException e) {
            SdkLogger.logError("network", "IOException", e);
        } catch (Exception e) {
            SdkLogger.logTagged("network", "Exception=" + e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    //nothing to do
                }
            }
        }

        return bmp;
    }

    /**
     * Returns the cookies held in the client's cookie store; the cast needs httpClient to be an
     * AbstractHttpClient.
     */
    public List<Cookie> getCookies2() {
        List<Cookie> cookies = ((AbstractHttpClient) httpClient).getCookieStore().getCookies();
        StringBuffer header = new StringBuffer();
        for (Cookie cookie : cookies) {
            String name = cookie.getName();
            String value = cookie.getValue();
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                header.append(name + "=");
                header.append(value + ";");
            }
        }
        return cookies;
    }

    /**
     * Requests an image at the given Uri. When cache is true the response is stored in the cache directory instead of being decoded.
     *
     * @param uri   - the Uri of the image to request. Should be a HTTP/HTTPS URL.
     * @param cache - whether to store the response instead of decoding it.
     * @return the decoded bitmap, or null if nothing was decoded.
     */
    public Bitmap fetchImage(Uri uri, boolean cache) {
        InputStream in = null;
        Bitmap bmp = null;
        try {
            SdkLogger.logTagged("58", "Requesting: " + uri);
            HttpGet ge = new HttpGet(uri.toString());
            HttpResponse res = httpClient.execute(ge);
            if (res.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                in = res.getEntity().getContent();
                // With cache set, the body is written to disk and bmp stays null, so this call
                // returns null.
                if (cache) {
                    String key = buildCacheKey(uri);
                    store(key, in);
                } else {
                    bmp = BitmapFactory.decodeStream(in);
                }
                SdkLogger.logTagged("58", "Request successful: " + uri);
            } else if (res.getEntity() != null) {
                res.getEntity().consumeContent();
            }
        } catch (IllegalArgumentException e) {
            SdkLogger.logError("network", "IllegalArgumentException", e);
        } catch (IOException e) {
            SdkLogger.logError("network", "IOException", e);
        } catch (Exception e) {
            SdkLogger.logTagged("network", "Exception=" + e);
        } finally {
            // This close also covers the cache path, after store has read the stream to its end or
            // failed.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    //nothing to do
                }
            }
        }
        SdkLogger.logTagged("58", "Request finished: " + uri);
        return bmp;
    }

    public void requestImage(Uri uri) {
        fetchImage(uri, true);

    }

    @SuppressWarnings("resource")
    public void store(String key, InputStream in) {
        SdkLogger.logTagged("58", "store: " + key);
        in = new BufferedInputStream(in); // 创建一个缓冲流，文件的缓存流
        // Data goes first to key + ".download", so a partly written file never has the final name
        // that isCached looks for.
        final File tempFile = getCacheFile(key + SUFFIX_DOWNLOAD);
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(tempFile));
            final byte[] buf = new byte[2048];
            int len;
            int size = 0;
            // 首先向下载.download文件进行写入
            while ((len = in.read(buf)) > 0) {
                // An interrupt on the calling thread stops the copy; the IOException it throws is
                // caught below, where the temp file is deleted.
                if (Thread.currentThread().isInterrupted()) {
                    out.close();
                    throw new IOException("the download is canceled!");
                }
                out.write(buf, 0, len);
                size += len;

            }
            out.close();
            // The cache directory is recreated if it is missing before the temp file is renamed
            // into it.
            ensureDirectory(cacheDir);
            // 重命名文件，此时文件已经下载完毕
            tempFile.renameTo(getCacheFile(key));
            SdkLogger.logTagged("network", "store complete: " + key);
        } catch (IOException e) {
            SdkLogger.logError("network", "store failed to store: " + key, e);
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e1) {
                    //nothing to do
                }
            }
            if (tempFile.exists()) {
                tempFile.delete();
            }
        } catch (Exception e) {
            SdkLogger.logError("network", "store failed to store: " + key, e);
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e1) {
                    //nothing to do
                }
            }
        }
    }

    public boolean isCached(Uri uri) {
        return getCacheFile(buildCacheKey(uri)).exists();
    }

    public String getCachedPath(Uri uri) {
        return cacheDir.toString() + File.separator + buildCacheKey(uri);
    }

    private String buildCacheKey(Uri uri) {
        if (uri == null) {
            return null;
        }
        return Uri.encode(uri.getPath() + "?" + uri.getQuery());
    }

    private static final void ensureDirectory(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Creates a .nomedia entry in the directory passed, if one does not already exist in it. The presence of a .nomedia entry instructs the
     * Android media scanner that this directory contains no media to index.
     */
    private static final void ensureNoMediaFile(File dir) {
        // The entry is created with mkdirs, so .nomedia is a directory rather than a file.
        File nomediafile = new File(dir, NOMEDIA_FILE_NAME);
        if (!nomediafile.exists())
            nomediafile.mkdirs();
    }

    public File getCacheFile(String key) {
        return new File(cacheDir.toString() + File.separator + key);
    }


    /**
     * Children are deleted before their directory, since File.delete fails on a non-empty
     * directory; a null listing is treated like an empty one.
     */
    public static void deleteRecursively(File f) {
        if (f.isFile()) {
            f.delete();
        } else if (f.isDirectory()) {
            File[] files = f.listFiles();
            if (null == files || files.length == 0) {
                f.delete();
                return;
            }
            for (int i = 0; i < files.length; i++) {
                deleteRecursively(files[i]);
            }
            f.delete();
        }
    }

    /**
     * Chooses the cache base in the constructor: InternalDisk uses the app's files directory and
     * ExternalDisk the external storage root.
     */
    public enum DiskState {
        ExternalDisk, InternalDisk
    }
}
