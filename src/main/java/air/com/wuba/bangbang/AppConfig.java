/*
 * Holds fixed build constants (debug flag, application id, build type, version code and name) and
 * the base URLs and hosts for the main and metrics services. cacheDirPath is computed once, when
 * the class initializes, from the external storage root plus a fixed subfolder.
 */
package air.com.wuba.bangbang;

public final class AppConfig {



  public final static boolean DEBUG = false;
  public final static String APPLICATION_ID = "air.com.wuba.bangbang";
  public final static String BUILD_TYPE = "release";
  public final static String FLAVOR = "";
  public final static int VERSION_CODE = 6005002;
  public final static String VERSION_NAME = "6.5.2";

  public final static String BASE_URL = "https://main.service.example/";
  public final static String BASE_HOST = "main.service.example";
  public final static String STAT_URL = "https://metrics.service.example/";
  public final static String STAT_HOST = "metrics.service.example";
  /** Where the newer screens keep their cached files. */
  public final static String cacheDirPath = android.os.Environment.getExternalStorageDirectory() + "/58bangbang/cache";

}
