package air.com.wuba.bangbang.common.model.config;

import air.com.wuba.bangbang.App;

import java.io.File;

/** Server addresses and local folders that several parts share. */
public class Config {

    public static final String SERVER_PICTURE_URL = "http://pic.example/";
    public static final String URL_RESUME = "http://web.recruit.example/";
    public static final String DIR_IMAGE = "image";
    public static final String DIR_AUDIO = "audio";
    public static final String DIR_UPDATE_APK = "bangbang/update";

    /** Where pictures are fetched from. */
    public static String DOWNLOAD_SERVER_URL() {
        return SERVER_PICTURE_URL;
    }

    /** The app's folder of that name, made if missing. */
    public static File getDir(String name) {
        // Uses the app's external files folder, or internal storage when that is null, so the
        // folder is always under the app's own storage.
        File dir = new File(App.getApp().getExternalFilesDir(null) != null
            ? App.getApp().getExternalFilesDir(null) : App.getApp().getFilesDir(), name);
        // mkdirs also makes missing parents, so a nested name such as DIR_UPDATE_APK works; an
        // existing folder is left as is.
        dir.mkdirs();
        return dir;
    }
}
