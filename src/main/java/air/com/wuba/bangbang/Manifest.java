/*
 * Holds the app's custom permission name string as a compile-time constant.
 */
package air.com.wuba.bangbang;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "air.com.wuba.bangbang.permission.MIPUSH_RECEIVE";
    }
}
