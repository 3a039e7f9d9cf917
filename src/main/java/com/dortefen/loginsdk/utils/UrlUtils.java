package com.dortefen.loginsdk.utils;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dortefen.loginsdk.login.LoginConfig;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlUtils {

    /**
     * Directory prefix for cache files; it is declared here but not read by any method in this
     * class.
     */
    public static final String CACHE_DIR = "wbcache/";

    /**
     * Joins with exactly one slash at the seam, e.g. "a/" and "/b" give "a/b". An empty or null
     * base returns relative unchanged, and an empty relative returns base.
     */
    public static String joinPath(String base, String relative) {
        String fullPath = relative;
        if (!TextUtils.isEmpty(base)) {
            if (TextUtils.isEmpty(relative)) {
                fullPath = base;
            } else {
                String noSlashBase = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
                String noSlashRelative = relative.startsWith("/") ? relative.substring(1, relative.length()) : relative;
                fullPath = noSlashBase + "/" + noSlashRelative;
            }
        }
        return fullPath;
    }

    /***
     * 非http地址在正式与测试域名之间切换，或拼接到基础地址上
     */
    public static String fixHost(String httpUrl) {
        String fullPath = httpUrl;
        // Only URLs without an http or https scheme are rewritten. If LoginConfig.extraData holds
        // neither host string, the URL is returned as given.
        if (!httpUrl.contains("http://") && !httpUrl.contains("https://")) {
            if (LoginConfig.extraData.contains("webapp.58.com")) {
                if (httpUrl.contains("webapptest.58.com")) {
                    fullPath = httpUrl.replace("webapptest.58.com", "webapp.58.com");
                } else {
                    fullPath = joinPath(LoginConfig.extraData, httpUrl);
                }
            } else if (LoginConfig.extraData.contains("webapptest.58.com")) {
                if (httpUrl.contains("webapp.58.com")) {
                    fullPath = httpUrl.replace("webapp.58.com", "webapptest.58.com");
                } else {
                    fullPath = joinPath(LoginConfig.extraData, httpUrl);
                }
            }
        }
        return fullPath;
    }

    public static String appendFirstTime(String url) {
        // The marker is added once: a URL that already has "firsttime=" anywhere comes back
        // unchanged.
        if (!url.contains("firsttime=")) {
            if (null != url && url.indexOf("?") < 0) {
                url += "?";
            } else {
                url += "&";
            }

            url += "firsttime=1";
            url = url.trim();
        }

        return url;
    }

    /**
     * 追加参数，例如 appendParam(url, "test=1")
     *
     * @param url
     * @param param
     * @return
     */
    @Deprecated
    public static String appendParam(String url, String param) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // This is a plain substring test, so param is skipped whenever its text appears anywhere
        // in url, even inside a longer key or value.
        if (!url.contains(param)) {  //重复参数不生效
            if (url.contains("?")) {
                url = url + "&" + param;
            } else {
                url = url + "?" + param;
            }
        }

        return url;
    }

    public static String trimTrailingAmp(String url) {
        if (url.endsWith("&")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    //去掉最后的斜杠
    public static String trimTrailingSlash(String url) {
        if (!TextUtils.isEmpty(url) && url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /**
     * param is expected as "key=value". A leading parameter followed by others loses "key=value&".
     * A leading parameter with nothing after it loses "?key=value". Otherwise "&key=value" is
     * removed. replace drops every exact occurrence.
     */
    public static String removeParam(String url, String param) {
        if (url.contains(param)) {
            if (url.contains("?" + param + "&")) {
                url = url.replace(param + "&", "");
            } else if (url.contains("?" + param)) {
                url = url.replace("?" + param, "");
            } else {
                url = url.replace("&" + param, "");
            }
        }
        return url;
    }

    /**
     * Replaces or adds one "key=value" pair. E.g. "a?x=1" with "x=2": the current value 1 differs
     * from 2, so "x=1" is removed, giving "a", and appendParam gives "a?x=2". With "x=1" the URL
     * is returned unchanged.
     */
    public static String setParam(String url, String param) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        if (TextUtils.isEmpty(param)) {
            return url;
        }

        // A param with no "=" or an empty value skips the replace step and goes straight to
        // appendParam.
        String arr[] = param.split("=");
        if (arr.length > 1) {
            String key = arr[0];
            String value = getQueryParam(url, key);
            if (TextUtils.isEmpty(value) || !value.equals(Uri.decode(arr[1]))) {
                url = removeQueryParam(url, key);
                if (!TextUtils.isEmpty(value)) {
                    // getQueryParam returns the decoded value, so the re-encoded form is also
                    // removed in case the URL holds the value encoded.
                    url = removeParam(url, key + "=" + Uri.encode(value));
                }
            } else {
                return url;
            }
        }

        url = appendParam(url, param);

        return url;
    }

    /**
     * 获取地址中的参数值
     *
     * @param url
     * @param param
     * @return
     */
    public static String getQueryParam(String url, String param) {
        String value = null;
        // A "?" at index 0 or missing gives null, so strings that are only a query are not parsed.
        if (null != url && url.indexOf("?") > 0) {
            Uri uri = Uri.parse(url);
            value = uri.getQueryParameter(param);
        }

        return value;
    }

    public static String removeQueryParam(String url, String param) {
        // Removes only the literal "key=decodedValue" text; an encoded value in the URL stays
        // unless it matches after decoding.
        String curValue = getQueryParam(url, param);
        if (!TextUtils.isEmpty(curValue)) {
            StringBuffer deleteParam = new StringBuffer().append(param);
            deleteParam.append("=").append(curValue);
            url = removeParam(url, deleteParam.toString().trim());
        }

        return url;
    }

    /***
     *  移除某个可能编码过的参数
     *
     * @param url
     * @param param
     * @return
     */
    public static String removeEncodedParam(String url, String param) {
        // Same as removeQueryParam, but matches the value re-encoded with URLEncoder, which turns
        // spaces into "+".
        if (!TextUtils.isEmpty(getQueryParam(url, param))) {
            String curValue = URLEncoder.encode(getQueryParam(url, param));
            StringBuffer deleteParam = new StringBuffer().append(param);
            deleteParam.append("=").append(curValue);
            url = removeParam(url, deleteParam.toString().trim());
        }

        return url;
    }

    /**
     * 从传来的URL中获取到参数。
     *
     * @param url
     * @return 获取到的参数。
     */
    public static Bundle parseUrlToBundle(String url) {
        // 替换字符串中自定义的weiboconnect为http协议头。
        url = url.replace("weiboconnect", "http");
        try {
            // The query is parsed first, and then the fragment's pairs are added with putAll, so a
            // key found in both keeps the fragment's value.
            URL u = new URL(url);
            // 先从URL方法中获取到请求的内容。
            Bundle b = parseQueryToBundle(u.getQuery());
            b.putAll(parseQueryToBundle(u.getRef()));
            return b;
        } catch (MalformedURLException e) {
            return new Bundle();
        }
    }

    /**
     * 将url请求参数解析为Bundle
     *
     * @param query
     * @return
     */
    public static Bundle parseQueryToBundle(String query) {
        Bundle params = new Bundle();

        if (query != null) {
            // Pieces with no "=" or an empty value are skipped, and only the text between the
            // first and second "=" is kept as the value. A repeated key keeps its last value.
            String array[] = query.split("&");
            for (String parameter : array) {
                String arrayItem[] = parameter.split("=");
                if (arrayItem.length > 1) {
                    params.putString(URLDecoder.decode(arrayItem[0]), URLDecoder.decode(arrayItem[1]));
                }
            }
        }
        return params;
    }

    public static String withShowPic(String url, boolean showpic) {
        // Any URL that already contains "showpic" is left as is. The trailing "&" is trimmed in
        // either case.
        if (!url.contains("showpic")) {
            if (showpic) {
                url = UrlUtils.appendParam(url, "showpic=1");
            } else {
                url = UrlUtils.appendParam(url, "showpic=0");
            }
        }
        return UrlUtils.trimTrailingAmp(url);
    }

    public static String withPager(String url, boolean pager) {
        if (pager) {
            // Unlike withShowPic, this goes through setParam, so an existing pager value is
            // replaced.
            url = UrlUtils.setParam(url, "pager=1");
        } else {
            url = UrlUtils.setParam(url, "pager=0");
        }

        return UrlUtils.trimTrailingAmp(url);
    }

    /**
     * 判断是不是预下载Url
     *
     * @param url
     * @return
     */
    public static boolean isCacheVersUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("http://") && url.contains("cachevers");
    }

    /**
     * 获取Cache URL
     *
     * @param url
     * @return
     */
    public static String getCacheFileName(String url) {
        String version = UrlUtils.getQueryParam(url, "cachevers");
        url = url.substring(0, url.indexOf("?"));
        return buildCacheName(url, version);
    }

    private static String buildCacheName(String url, String version) {
        StringBuilder sb = new StringBuilder();
        // 7 为 "http://" 的长度
        sb.append(version).append(".").append(url.substring(7));
        return sb.toString();
    }

    /**
     * 添加url版本号
     *
     * @param url
     * @return
     */
    public static String appendCacheVers(String url) {
        return url + ".cachevers";
    }

    public static String extractLocalPath(String url) {
        // The +1 skips the slash after the prefix. With no "?", end is -1, which is below start,
        // so the path runs to the end of url; e.g. prefix + "/dir/a.js?v=1" gives "dir/a.js".
        int start = "content://com.dortefen.hybrid.localfile".length() + 1;
        int end = url.indexOf("?");

        if (start > end) {
            end = url.length();
        }

        return url.substring(start, end);
    }

    public static String getMimeType(String filename) {
        // Falls back to text/html for an empty name and for any extension other than .css, .js or
        // .png.
        String mimeType = "text/html";
        if (!TextUtils.isEmpty(filename)) {
            if (filename.endsWith(".css")) {
                mimeType = "text/css";
            } else if (filename.endsWith(".js")) {
                mimeType = "text/javascript";
            } else if (filename.endsWith(".png")) {
                mimeType = "image/png";
            }
        }

        return mimeType;
    }

    /**
     * 添加参数
     *
     * @param url
     * @param params 格式：key=value
     * @return
     */
    public static String appendParams(String url, Map<String, String> params) {
        // Keys and values are encoded before setParam, which decodes the value again for its
        // comparison. Entries are applied in the map's iteration order.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = Uri.encode(entry.getKey());
            String value = Uri.encode(entry.getValue());

            url = setParam(url, key + "=" + value);
        }

        return url;
    }

    /***
     * 是否是本地静态资源Url
     *
     * @param url
     * @return
     */
    public static boolean isStaticResource(String url) {
        // Needs one or more word characters, a dot and one of the listed extensions at the very
        // end of the string, so a trailing query or fragment prevents a match.
        Pattern p = Pattern.compile("\\w+\\.(css|js|png|png1|jpg|gif)$");
        Matcher m = p.matcher(url);
        return m.find();
    }

    public static String getQueryString(String url) {
        String queryString = "";
        if (TextUtils.isEmpty(url)) {
            return queryString;
        }

        // Like getQueryParam, a "?" at index 0 is not treated as the start of a query, so an empty
        // string is returned.
        int end = url.indexOf("?");
        if (end > 0) {
            queryString = url.substring(end + 1, url.length());
        }

        return queryString;
    }

    public static String removeLeadingSegment(String path) {
        if (path == null) {
            path = "";
        } else {
            // Drops everything up to and including the first dot, e.g. "12.dir/a.js" gives
            // "dir/a.js". A path with no dot is returned unchanged, and null becomes "".
            int end = path.indexOf(".");
            if (end >= 0) {
                String start = path.substring(0, end);
                path = path.substring(start.length() + 1);
            }
        }

        return path;
    }

    public static String localToHttp(String localUrl) {
        return localUrl.replaceAll("content://com.dortefen.hybrid.localfile/\\d*.", "http://");
    }

    public static String markNoCache(String url) {
        // Sets cachevers to -1, replacing any existing value through setParam.
        url = url.replace("file://", "http://");
        return setParam(url, "cachevers=-1");
    }
}
