/*
 * Collects tracking events in memory, posts them as a signed form to a stats endpoint, and saves
 * any batch the server does not accept as a JSON file in the app cache so a later run can resend
 * it. init must supply the Context before flushEvents or uploadCachedLogs runs, because the log
 * files live under its cache directory and requests are built with it. onEvent appends to the
 * shared pendingEvents array, and flushEvents posts that array and then replaces it.
 * uploadCachedLogs scans the cache for saved agentlog files on a background thread, posts each one
 * and deletes it.
 */
package com.dortefen.certify;

import android.content.Context;

import com.dortefen.certify.thrid.http.HttpCallback;
import com.dortefen.certify.thrid.http.HttpRequest;
import com.dortefen.certify.util.Md5Util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CertifyTracker {

    public static final String BUTTON_CLICK = "buttonclick";

    private static CertifyTracker instance;
    private Context context;
    /**
     * Holds the events gathered by addEvent since the last flushEvents. flushEvents swaps in a
     * fresh array after starting the upload, so the old array stays with the request and its
     * failure callback.
     */
    private JSONArray pendingEvents = new JSONArray();

    /**
     * Parses a whole cached log as one JSON array. A parse error is printed and null is returned,
     * which uploadEvents treats as nothing to send.
     */
    private JSONArray readJsonFile(File logFile) {
        JSONArray array = null;
        try {
            String content = readFileText(logFile);
            array = new JSONArray(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    public static synchronized CertifyTracker getInstance() {
        if (instance == null) {
            instance = new CertifyTracker();
        }
        return instance;
    }

    // first agentlog file name in the cache directory that is not taken yet
    private File getLogFile() {
        File file = context.getCacheDir();
        // Example: if agentlog.log and agentlog1.log exist, the loop tries agentlog2.log and
        // returns it, so a new batch never overwrites an older one.
        int index = 0;
        String name = "agentlog.log";
        File logFile = new File(file, name);
        while (logFile.exists()) {
            name = "agentlog" + ++index + ".log";
            logFile = new File(file, name);
        }
        return logFile;
    }

    private void writeToFile(String text) {
        try {
            // The file is opened in overwrite mode, but getLogFile only returns a name that does
            // not exist yet, so each call creates a new file holding one JSON array.
            FileWriter writer = new FileWriter(getLogFile(), false);
            BufferedWriter bufferedWriter = new BufferedWriter(writer);
            bufferedWriter.write(text);
            bufferedWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void addEvent(String page, String dataType, String dataValue) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("page", page);
            obj.put("value", dataValue);
            obj.put("action", dataType);
            obj.put("os", "2");
            // The time is in milliseconds since the epoch, and appid is read from CertifyManager
            // when the event is recorded.
            obj.put("time", System.currentTimeMillis());
            obj.put("appid", CertifyManager.getInstance().appId);
            // This line is reached only when every put succeeded; if one throws, the event is
            // dropped after the error is printed.
            pendingEvents.put(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void uploadEvents(final JSONArray events) throws UnsupportedEncodingException {
        // Null covers a log file that readJsonFile could not parse, and empty covers a flush with
        // no new events.
        if (events == null || events.length() == 0) {
            return;
        }
        String secretKey = "YOUR_STATS_SECRET";
        String sysid = "1";
        String ts = String.valueOf(System.currentTimeMillis());
        // sign is the MD5 hex digest of sysid, ts and the key joined in that order, for example
        // "1" followed by the timestamp digits and then the key. ts is also sent on its own so the
        // same string can be rebuilt on the receiving side.
        new HttpRequest.RequestBuilder(context).url("https://cdata.example/sdkdata")
                .addParam("sta", events.toString())
                .addParam("ts", ts)
                .addParam("sysid", sysid)
                .addParam("sign", Md5Util.digestHex((sysid + ts + secretKey).getBytes()))
                .post().addCallback(new HttpCallback() {
            @Override
            public void onComplete(HttpRequest request, HttpRequest.ResponseError response) {
                // Any status other than 200 writes the whole batch to a fresh agentlog file so
                // uploadCachedLogs can send it again later.
                if (response.code != 200) {
                    writeToFile(events.toString());
                }
            }
        }).build().execute(CertifyManager.getInstance().getClient());
    }

    private String readFileText(File file) {
        String contentText = null;
        try {
            FileInputStream fin = new FileInputStream(file);
            // The buffer is sized from available() and filled by one read call, and the bytes are
            // decoded with the platform default charset. Any exception is printed and null is
            // returned.
            int length = fin.available();
            byte[] buffer = new byte[length];
            fin.read(buffer);
            contentText = new String(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentText;
    }

    public void uploadCachedLogs() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File cacheDir = context.getCacheDir();
                File[] files = cacheDir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        // Only files whose names start with agentlog are picked, matching the
                        // names getLogFile creates.
                        return pathname.getName().startsWith("agentlog");
                    }
                });
                if (files != null) {
                    for (File f : files) {
                        try {
                            JSONArray events = readJsonFile(f);
                            uploadEvents(events);
                            // The file is deleted right after the request is started, without
                            // waiting for the reply. If that upload fails, the callback writes the
                            // same events to a new agentlog file.
                            f.delete();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    public void flushEvents() {
        try {
            uploadEvents(pendingEvents);
            // The array is replaced after uploadEvents returns, so events added later go into the
            // new array.
            pendingEvents = new JSONArray();
        } catch (UnsupportedEncodingException e) {
        }
    }

    public void init(Context context) {
        this.context = context;
    }

    public void onEvent(String pageName, String dataType, String dataValue) {
        addEvent(pageName, dataType, dataValue);
    }
}
