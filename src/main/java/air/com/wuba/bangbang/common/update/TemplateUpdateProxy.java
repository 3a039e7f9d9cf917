/*
 * Serves the publishing templates from a folder in app storage once one has been unpacked there,
 * and from the assets otherwise. checkVersion compares the server's version with the one stored in
 * preferences. When the server's is newer, it downloads the zip on a new thread, replaces the
 * folder's contents with the zip's entries and then stores the version. A failed download or
 * unpack deletes the folder, so getTemplatePath falls back to the assets and the same version is
 * tried again on the next check.
 */
package air.com.wuba.bangbang.common.update;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.common.utils.FileUtil;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.log.Logger;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The publishing templates: the ones in the app's assets, until a newer package that the server
 * names has been fetched and unpacked.
 */
public class TemplateUpdateProxy {

    private static final String KEY_VERSION = "template_version";

    private static File dir() {
        return new File(App.getApp().getFilesDir(), "template");
    }

    /** The folder the templates are read from, as a URL ending in "/". */
    public String getTemplatePath() {
        File dir = dir();
        return dir.isDirectory() ? "file://" + dir.getPath() + "/" : "file:///android_asset/template/";
    }

    /** Fetches and unpacks the template package when its version is newer than the one in use. */
    public void checkVersion(final double version, final String url) {
        final SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(App.getApp());
        // Compared as float because the stored value is a float. With nothing stored, the default
        // of 0 lets any positive version through.
        if ((float) version <= sp.getFloat(KEY_VERSION, 0f)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = dir();
                try (InputStream in = new URL(url).openStream(); ZipInputStream zip = new ZipInputStream(in)) {
                    FileUtil.deleteFileDir(dir);
                    for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                        File f = new File(dir, e.getName());
                        // An entry whose resolved path lies outside the template folder is
                        // skipped, not written.
                        if (!f.getCanonicalPath().startsWith(dir.getCanonicalPath())) {
                            continue;
                        }
                        if (e.isDirectory()) {
                            f.mkdirs();
                        } else {
                            FileUtil.writeBytesToFile(f, zip.readAllBytes());
                        }
                    }
                    // Stored last, so the version is recorded only after every entry has been
                    // written.
                    sp.setFloat(KEY_VERSION, (float) version);
                } catch (Exception e) {
                    Logger.e("TemplateUpdateProxy", "template update failed", e);
                    FileUtil.deleteFileDir(dir);
                }
            }
        }).start();
    }
}
