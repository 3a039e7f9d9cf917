/* Stand-in for the ezy.boost.update app updater (not served by Maven Central): only the members this app calls. */
package ezy.boost.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Fetches the update description, parses it and offers a newer version to the user. */
public class UpdateManager {
    private final Context context;
    private String url;
    private IUpdateParser parser;

    private UpdateManager(Context context) {
        this.context = context;
    }

    public static UpdateManager create(Context context) {
        return new UpdateManager(context);
    }

    public UpdateManager setUrl(String url) {
        this.url = url;
        return this;
    }

    public UpdateManager setParser(IUpdateParser parser) {
        this.parser = parser;
        return this;
    }

    public void check() {
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                }
                final UpdateInfo info = parser.parse(out.toString("UTF-8"));
                int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                if (info.hasUpdate && info.versionCode > installed) {
                    new Handler(Looper.getMainLooper()).post(() -> prompt(info));
                }
            } catch (Exception e) {
                // No update description: nothing is offered.
            }
        }).start();
    }

    private void prompt(final UpdateInfo info) {
        // OK only opens info.url in a browser; the ezy.boost.update library downloads the package
        // itself and checks its md5, which this stub skips.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(info.versionName).setMessage(info.updateContent).setCancelable(!info.isForce)
                .setPositiveButton(android.R.string.ok, (d, w) -> context.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(info.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
        if (!info.isForce) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        builder.show();
    }
}
