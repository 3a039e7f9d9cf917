/*
 * Groups the push-service permission names as string constants in a nested holder class.
 */
package air.com.wuba.bangbang;

public final class PushConfig {

  public static final class Permissions {

    public static final String GETUI_SERVICE_PERMISSION = "getui.permission.GetuiService.air.com.wuba.bangbang";
    public static final String MIPUSH_RECEIVE_PERMISSION = "air.com.wuba.bangbang.permission.MIPUSH_RECEIVE";
  }
}
