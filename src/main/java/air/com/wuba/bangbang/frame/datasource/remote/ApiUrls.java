/*
 * Holds the app's fixed endpoint addresses as string constants, each built from one of a few base
 * addresses plus a path, along with methods that append an info id or operation to private base
 * addresses for per-item endpoints. One shared instance is created through getInstance with an
 * Android Context. At construction it captures the application context, the device id and the
 * version name. buildToken then uses those values to produce a Base64 token for a given request
 * URL. The constants, getBuyUrl and getRefreshMgrUrl are static and need no instance.
 */
package air.com.wuba.bangbang.frame.datasource.remote;

import air.com.wuba.bangbang.frame.encryption.Base64.Base64Encoder;
import air.com.wuba.bangbang.utils.AppUtils;

import android.content.Context;

public class ApiUrls {

    /**
     * Ends with a slash so that each path constant below can be appended directly; RemoteApi also
     * passes it to Retrofit as the base URL, which must end in a slash.
     */
    public static final String BASE_URL = "https://main.example/";
    public static final String BASE_HOST = "main.example";

    public static final String STAT_BASE_URL = "https://metrics.example/";
    public static final String STAT_HOST = "metrics.example";

    public static final String VALIDATE_PARTNER_URL = BASE_URL + "api/v2/vip/validatepartner";

    /**
     * These private bases are used only by the instance getters below, so callers can reach those
     * hosts only through the methods.
     */
    private static final String REFRESH_BASE_URL = "http://renew.example/";
    private static final String PROMOTE_BASE_URL = "https://boost.example/";
    private static final String MCUBE_BASE_URL = "http://pages.example/";

    public static final String GET_USER_INFO_URL = BASE_URL + "api/v2/info/get_user_info";
    public static final String PARTNER_GET_USER_INFO_URL = BASE_URL + "api/v2/info/partner_get_user_info";
    public static final String LOG_UPLOAD_URL = BASE_URL + "api/v2/log/logupload";
    public static final String LOG_SELLER_URL = BASE_URL + "api/v2/log/logseller";
    public static final String LOG_ERROR_URL = BASE_URL + "api/v2/log/logerror";
    public static final String UPDATE_INFO_STATUS_URL = BASE_URL + "api/v2/info/update_info_status";
    public static final String CHECK_APP_VERSION_URL = BASE_URL + "api/v2/version/check_app_version";
    public static final String FEEDBACK_COLLECT_URL = BASE_URL + "api/v2/feedback/collect";
    public static final String PAYCENTER_URL = "http://wallet.example/wapaccount?payfrom=6&platfrom=app&newapp=1";
    public static final String GET_PRODUCT_ID_URL = BASE_URL + "api/v2/info/get_productid";
    public static final String VALIDATE_NEW_URL = BASE_URL + "api/v2/vip/validate_new";
    public static final String SHELF_UP_URL = BASE_URL + "api/v2/info/info_shelf_up";
    public static final String SHELF_DOWN_URL = BASE_URL + "api/v2/info/info_shelf_down";
    public static final String RESOURCE_COUNT_URL = BASE_URL + "api/v2/info/get_resource_count";
    public static final String COLLEGE_URL = BASE_URL + "api/v2/bus/college";
    public static final String UPDATE_COURSE_VIEW_URL = BASE_URL + "api/v2/bus/update_course_view";
    public static final String UPDATE_URL = BASE_URL + "api/v2/update";
    public static final String DELETE_PARTNER_INFO_URL = BASE_URL + "api/v2/info/delete_partner_info";
    /**
     * Statistics endpoints are built on STAT_BASE_URL, a different host from BASE_URL, so they are
     * full addresses rather than paths under the Retrofit base.
     */
    public static final String STAT_DETAIL_URL = STAT_BASE_URL + "stat/center/v1/stat/detail";

    public static final String LABEL_UPDATE_URL = STAT_BASE_URL + "stat/center/v1/label/update";
    /**
     * Ends with a question mark, so getRefreshMgrUrl appends its first query parameter without a
     * separator.
     */
    public static final String REFRESH_MGR_URL = "https://renew-manager.example/m/common/refresh?";

    public static final String USER_FOOTPRINT_URL = BASE_URL + "api/v2/info/get_user_footprint";
    public static final String USER_PREFERENCE_URL = BASE_URL + "api/v2/customer/userpreference";
    public static final String GENERALIZE_HOME_URL = "https://portal.example/api/v1/generalize/view/mobile/home";
    public static final String USER_ONLINE_URL = BASE_URL + "api/v2/customer/useronline";
    public static final String VOTE_URL = "http://info.example/vote/weiliao/app";
    public static final String INSTALLMENT_MERCHANT_URL = "https://loans.example/installment/merchant/";
    public static final String UPDATE_FOOTPRINT_VIEW_URL = BASE_URL + "api/v2/info/update_footprint_view";
    public static final String FOOTPRINT_VIEW_NUM_URL = BASE_URL + "api/v2/info/get_footprint_view_num";
    public static final String FOOTPRINT_CARD_URL = BASE_URL + "api/v2/info/get_footprint_card";
    public static final String CITY_LIST_URL = BASE_URL + "api/v2/city/list";
    public static final String POST_SUCCESS_URL = "http://listing.example/salepost/postsuccess/";
    public static final String PARTTIME_CATEGORY_URL = BASE_URL + "api/v2/info/post/parttime/category";
    public static final String FULLTIME_CATEGORY_URL = BASE_URL + "api/v2/info/post/fulltime/category";
    public static final String FULLTIME_POST_URL = BASE_URL + "api/v2/info/post/fulltime";
    public static final String PARTTIME_POST_URL = BASE_URL + "api/v2/info/post/parttime";
    public static final String CP_LIST_URL = BASE_URL + "api/v2/promotion/get_cp_list";
    public static final String TOP_LIST_URL = BASE_URL + "api/v2/promotion/get_top_list";
    public static final String GET_CUSTOMERS_URL = BASE_URL + "api/v2/app/getcus";
    public static final String INFOTOP_PAGE_URL = "https://pages.example/cube/infotop/loadpage/17131404/";
    public static final String PM_PAGE_URL = "https://pages.example/cube/m/pm/1/208000/";
    public static final String AI_ENTRY_URL = "http://assistant.example/#/entry/business_type=mobileapp&joinfrom=passport&client_type=app";
    public static final String FEEDBACK_PAGE_URL = "http://mobile.example/feedback";
    /**
     * The query string is complete here, including an escaped non-ASCII title value, so callers
     * use the constant as it is.
     */
    public static final String PRODUCT_LIST_URL = "https://orders.example/ordermobile/app/product/list?productItemCode=890517100607200000&title=\u62db\u8058&source=m_app_zp&alone=2";
    public static final String MERCHANT_URL = "http://merchant.example";
    public static final String LABEL_LIST_URL = STAT_BASE_URL + "stat/center/v1/label/list";
    public static final String LINE_LIST_URL = STAT_BASE_URL + "stat/center/v1/line/list";

    /**
     * Set lazily by getInstance and kept for the rest of the process.
     */
    private static ApiUrls instance;

    /**
     * Keeping the application context means the long-lived instance does not keep a reference to
     * whatever component passed the context in. The device id and version are read once here, and
     * every later token reuses them.
     */
    public ApiUrls(Context context) {
        this.context = context.getApplicationContext();
        mDeviceId = AppUtils.getDeviceId(context);
        version = AppUtils.getVersionName(context);
    }

    /**
     * The first call builds the instance; later calls return that same object and ignore their
     * context argument.
     */
    public static ApiUrls getInstance(Context context) {
        if (instance == null) {
            instance = new ApiUrls(context);
        }
        return instance;
    }

    public String getPromoteUrl() {
        return PROMOTE_BASE_URL + "promote";
    }

    public String getCancelPromoteUrl() {
        return PROMOTE_BASE_URL + "cancelpromote";
    }

    /**
     * Plain concatenation with no check, so an infoId of "123" yields REFRESH_BASE_URL +
     * "app/refreshstate/123", and a null infoId becomes the text "null".
     */
    public String getRefreshStateUrl(String infoId) {
        return REFRESH_BASE_URL + "app/refreshstate/" + infoId;
    }

    public String getRefreshUrl(String infoId) {
        return REFRESH_BASE_URL + "app/refresh/" + infoId;
    }

    /**
     * With infoId "42" and operation 1, the result is REFRESH_BASE_URL +
     * "external/freemanualrefresh/42/1".
     */
    public String getFreeManualRefreshUrl(String infoId, int operation) {
        return REFRESH_BASE_URL + "external/freemanualrefresh/" + infoId + "/" + operation;
    }

    public String getInfotopUrl(String infoId) {
        return MCUBE_BASE_URL + "cube/infotop/loadpage/17131404/" + infoId;
    }

    public String getOrderPageUrl(String infoId) {
        return "https://top-orders.example/order/orderPage/" + infoId + "?source=12131100";
    }

    public String getPartnerRefreshUrl(String partnerInfoId) {
        return "https://renew-mobile.example/mobile/?infoid=" + partnerInfoId + "&sourcecode=501";
    }

    public String getMessageInitUrl() {
        return "http://mobile-pages.example/cube/m/manage/initMessage?sourceId=208000";
    }

    public String getPmUrl(String infoId) {
        return MCUBE_BASE_URL + "cube/m/pm/1/208000/" + infoId;
    }

    public static String getBuyUrl() {
        return "https://shop.example/";
    }

    /**
     * With uid 7 and ticket "t", the result is REFRESH_MGR_URL +
     * "infoId=7&from=6&imei=t&systemName=android".
     */
    public static String getRefreshMgrUrl(long uid, String ticket) {
        return REFRESH_MGR_URL + "infoId=" + uid + "&from=6&imei=" + ticket + "&systemName=android";
    }

    /**
     * Set in the constructor and read by buildToken to obtain client info.
     */
    private Context context;

    /**
     * Overwritten on every buildToken call, so these fields hold only the values from the most
     * recent token.
     */
    private String tag;
    private String tokenTag;
    private String token;

    // Token: hash of url and secret, then device id, time, client info, version and platform, Base64-encoded
    public String buildToken(String url) {
        // The key is mixed into the hashed text only; it never appears in the encoded token
        // itself.
        String tokenKey = "YOUR_TOKEN_SECRET";
        // For a url U, the hashed text is "U,client-app," followed by the key, so each endpoint
        // gets a different hash.
        tag = url + ",client-app," + tokenKey;
        // md5Hex returns 32 lowercase hex characters.
        tokenTag = org.apache.commons.codec.digest.DigestUtils.md5Hex(tag);
        // There are six comma-separated fields in a fixed order: hash, device id, millisecond
        // timestamp, client info, version and platform. The timestamp makes two tokens for the
        // same URL differ.
        token = tokenTag + "," + mDeviceId + "," + System.currentTimeMillis() + "," + AppUtils.getClientInfo(context) + "," + version + "," + "android";
        // getBytes uses the platform default charset, which on Android is UTF-8.
        return Base64Encoder.encode(token.getBytes());
    }

    /**
     * Both fields are set once in the constructor, so a token keeps using the version captured at
     * startup.
     */
    private String mDeviceId;
    private String version;
}
