/*
 * Decides whether an operations advertisement is shown and wires the home-page banner to that
 * decision. getAdvertisement reads JSON saved through SharedPreferencesUtil under a key made of
 * the prefix, the position type and the industry id. saveCloseTime and isShow share the private
 * Operations_Config preferences file, and both build the same close-time key from industry id,
 * position type and uid. isShow needs both stores: the on switch and interval come from the
 * configuration, and the last close time comes from the private file. initOperationsAd3 chains
 * getAdvertisement, isShow, image loading, click routing and saveCloseTime. getParamFromRul and
 * getParamsMap parse URL query strings.
 */
package air.com.wuba.bangbang.common.utils.operations;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.car.activity.CarMainInterfaceActivity;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.config.CommonReportLogData;
import air.com.wuba.bangbang.common.utils.JsonUtils;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.OperationsActivity;
import air.com.wuba.bangbang.house.activity.HouseMainInterfaceActivity;
import air.com.wuba.bangbang.life.activity.LifeMainInterfaceActivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.utils.ImageLoaderUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 运营消息 工具类
 * <p/>
 */
public class OperationsUtils {
    /**
     * Name of the private preferences file read and written by saveCloseTime and isShow. The
     * configuration itself is read through SharedPreferencesUtil instead.
     */
    private static final String NAME = "Operations_Config" ;
    
    /** 运营消息配置 */
    public static final String OPERATIONS_CONFIG_KEY = "operations_config_key";
    
    /** 运营消息关闭时间 */
    public static final String OPERATIONS_CLOSE_TIME_KEY = "operations_close_time_key";
    
    private static final String TAG = "OperationsUtils";
    
    /**
     * 
     * getAdvertisement
     * 
     * @param type
     *            到达位置 取{@link OperationsConfig}静态常量 之一
     * @return 运营广告{@link Advertisement}
     */
    public static Advertisement getAdvertisement(String type){
        // Dereferences User.getInstance() without a null check, so the user singleton must exist
        // before this overload, isShow or saveCloseTime is called.
        return getAdvertisement(type, String.valueOf(User.getInstance().getIndustryID()));
    }
    
    /**
     * 
     * getAdvertisement
     * 
     * @param type
     *            到达位置 取{@link OperationsConfig}静态常量 之一
     * @param industryid
     * @return 运营广告{@link Advertisement}
     */
    public static Advertisement getAdvertisement(String type, String industryid)
    {
        // A null or empty type returns null before any preference is read.
        if(StringUtils.isNullOrEmpty(type))
        {
            return null;
        }

        // Parts are concatenated with no separator; for example type banner and industry 0 give
        // operations_config_keybanner0.
        String key=OPERATIONS_CONFIG_KEY+type+industryid;
        
        String value=SharedPreferencesUtil.getInstance(App.getApp() .getApplicationContext()).getString(key);
        
        Advertisement adMent= null ;
        // Any exception thrown by JsonUtils is swallowed and null is returned, so callers cannot
        // tell an absent entry from unparseable data.
        try
        {
            adMent=JsonUtils.getDataFromJson(value, Advertisement.class);
        }
        catch (Exception e)
        {

        }
        return adMent;
    }
    
    /**
     * 
     * saveCloseTime 保存广告位关闭时间
     * 
     * @param context
     * @param advType 广告位类型 以识别保存
     */
    public static void saveCloseTime(Context context, String advType)
    {
        if (context == null)
        {
            context = App.getApp() ;
        }

        String industryId = String.valueOf(User.getInstance().getIndustryID()) ;
        String uid = String.valueOf(User.getInstance().getUid()) ;

        SharedPreferences sp = context.getSharedPreferences(NAME,
                Context.MODE_PRIVATE) ;
        // Key example: industry 0, type banner and uid 123 give
        // operations_close_time_key_0_banner_123. commit writes the current time synchronously, so
        // a later isShow call in the same process already sees it.
        sp.edit()
                .putLong(
                        OPERATIONS_CLOSE_TIME_KEY + "_" + industryId + "_" + advType + "_"
                                + uid, System.currentTimeMillis()).commit();
    }
    
    /**
     * 
     * isShow 
     * 
     *<LI>1.判断服务器配置 开关</LI>
     *<LI>2.判断配置 间隔时间 是否过去</LI>
     * @param context
     * @param advType 广告位类型
     * @return
     */
    public static boolean isShow(Context context, String advType){
        
        if (context == null)
        {
            context = App.getApp() ;
        }

        String industryId = String.valueOf(User.getInstance().getIndustryID()) ;
        String uid = String.valueOf(User.getInstance().getUid()) ;

        SharedPreferences sp = context.getSharedPreferences(NAME,
                Context.MODE_PRIVATE) ;
        // Defaults to 0 when the position has never been closed, so with a valid on switch the ad
        // shows at once.
        long before = sp.getLong(OPERATIONS_CLOSE_TIME_KEY
                + "_" + industryId + "_" + advType + "_" + uid, 0) ;

        boolean result = true;
        
        Advertisement advertisement = getAdvertisement(advType);
        
        // With no stored configuration the position is hidden, whatever its close time is.
        if (advertisement == null)
        {
            return false;
        }
        
        //开关判断
        if (!"1".equals(advertisement.getOn())){
            // Any on value other than exactly "1", including null, hides the position.
            result = false;
            return result;
        }
        
        //间隔时间判断
        String intervalString = advertisement.getInterval();
        
        // A missing interval hides the position, while a non-numeric one is logged and treated as
        // zero.
        if (intervalString == null)
        {
            result = false;
            return result;
        }
        
        long interval = 0l;
        try
        {
            interval = Long.parseLong(intervalString);
        } catch (Exception e)
        {
            Logger.e(TAG, e,e);
        }
        
        //60 * 60 * 1000 从 小时 单位 转换成毫秒 为单位
        interval = interval*60*60*1000 ;
        
        long current = System.currentTimeMillis();
        
        // Example: interval "24" becomes 86,400,000 ms. A banner closed at time T shows again once
        // the current time reaches T plus 86,400,000. An interval of 0 shows it as soon as it is
        // switched on.
        if (interval + before <= current )
        {
            result = true;
        } else {
            result = false;
        }
        
        return result;
    }
    

	/**
     * 首页中广告对应的设置
     * 
     * @param context1
     * @param v
     */
    public static void initOperationsAd3(final Context context1, View v){
        // With no stored banner configuration the method returns without touching the views or
        // attaching listeners.
        final Advertisement advertisement = OperationsUtils.getAdvertisement(OperationsConfig.BANNER);
        if(advertisement == null )
        {
            return;
        }
        final String linkUrl = advertisement.getLinkUrl();
        String picUrl = advertisement.getPicUrl();
        advertisement.getVersion();
        // The show check uses the application context rather than context1. When it fails, no
        // image is loaded and no listeners are set.
        if(OperationsUtils.isShow(App.getApp(), OperationsConfig.BANNER))
        {
            // The layout is made visible only from onLoadingComplete, and this method hides it
            // only from the cancel button.
            final ViewGroup mOperationsLayout = (ViewGroup) v
                    .findViewById(R.id.operations_layout);
            
            IMImageView mOperationsView = (IMImageView) v.findViewById(R.id.operations_image);
            if (mOperationsView != null)
            {
                if (!TextUtils.isEmpty(picUrl)) 
                {
                    if (picUrl.contains("http://") || picUrl.contains("https://")) 
                    {
                        ImageLoader.getInstance().displayImage(picUrl, mOperationsView, ImageLoaderUtils.getDefaultOptions(), new ImageLoadingListener()
                        {
                            
                            @Override
                            public void onLoadingStarted(String arg0, View arg1)
                            {
                                
                            }
                            
                            @Override
                            public void onLoadingFailed(String arg0, View arg1, FailReason arg2)
                            {
                            }
                            
                            @Override
                            public void onLoadingComplete(String arg0, View arg1, Bitmap arg2)
                            {
                                if(mOperationsLayout!=null){ mOperationsLayout.setVisibility(View.VISIBLE);}
                            }
                            
                            @Override
                            public void onLoadingCancelled(String arg0, View arg1)
                            {
                            }
                        });
                    }
                }
                
                
                // A click with a non-empty link first offers the URL to
                // OperationsActivity.startOperationsActivity along with the browser field. Only if
                // that returns false does the hosting main activity handle it. It does so only
                // when its type matches the user's industry id: 0 for house, 1 for car and 2 for
                // life. The trace is recorded for every such click, whichever path handled it.
                mOperationsView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(linkUrl)) {
                            if (!OperationsActivity.startOperationsActivity(context1, linkUrl, OperationsConfig.BANNER,advertisement.getBrowser())){
                                if (context1 instanceof HouseMainInterfaceActivity) {
                                    if (User.getInstance().getIndustryID() == 0)
                                    {
                                        HouseMainInterfaceActivity parentActivity = (HouseMainInterfaceActivity) context1;
                                        parentActivity.operationsForActivity(linkUrl);
                                    }
                                } else if (context1 instanceof CarMainInterfaceActivity) {
                                    if (User.getInstance().getIndustryID() == 1){
                                        CarMainInterfaceActivity parentActivity = (CarMainInterfaceActivity) context1;
                                        parentActivity.operationsForActivity(linkUrl);
                                    }
                                } else if (context1 instanceof LifeMainInterfaceActivity) {
                                    if (User.getInstance().getIndustryID() == 2)
                                    {
                                        LifeMainInterfaceActivity parentActivity = (LifeMainInterfaceActivity) context1;
                                        parentActivity.operationsForActivity(linkUrl);
                                    }

                                }
                            }
                            
                            //运营埋点
                            Logger.trace(CommonReportLogData.OPERATION_MESSAGE_ADVER + User.getInstance().getIndustryID());
                        }
                    }
                });
            }
                
                // Closing hides the layout and records the banner close time, so isShow stays
                // false until the interval has passed. Nothing happens when the layout view is
                // absent.
                IMImageView mOperationsCancel = (IMImageView) v.findViewById(R.id.operations_cancel);
                if (mOperationsCancel != null)
                {
                    mOperationsCancel.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if(mOperationsLayout != null)
                            {
                                mOperationsLayout.setVisibility(View.GONE);
                                OperationsUtils.saveCloseTime(App.getApp(), OperationsConfig.BANNER);
                            }
                        }
                    });
                }
            
        }
    
    }
    
    /**
     * 从url中获取参数值
     * 
     * @param url
     * @param key
     * @return
     */
    public static String getParamFromRul(String url, String key) {
        // Returns the first value of key in the query part of url. It returns null for a null or
        // empty url, a url without ?, a missing key or any parse exception. A key present without
        // = yields an empty string.
        String value = null;
        if (url == null || url.length() == 0) {
            return null;
        }
        if (url.indexOf('?') == -1) {
            return null;
        }
        try {
            // Everything after the first ? is treated as the query; for example "a=1&a=2" with key
            // a returns "1".
            url = url.substring(url.indexOf('?') + 1, url.length());
            Map<String, String[]> map = getParamsMap(url, "utf-8");
            String[] result = map.get(key);
            if (result != null && result.length != 0) {
                return result[0];
            }
        } catch (Exception e) {
            Logger.e("Operations", "parse url fail ", e) ;
            
        }
        return value;
    }

    /**
     * 获取指定的参数
     * 
     * @param queryString
     * @param enc
     * @return MAp
     */
    private static Map<String, String[]> getParamsMap(String queryString, String enc) {

        Map<String, String[]> paramsMap = new HashMap<String, String[]>();

        // A null or empty query yields an empty map, never null.
        if (queryString == null || queryString.length() <= 0) {
            return paramsMap;
        }

        int endIndex = 0;
        int beginIndex = 0;
        String subStr;
        do {
            // endIndex is one past the next & and 0 when none remains. That 0 both selects the
            // final segment and ends the loop, so "a=1&b" is read as "a=1" and then "b".
            endIndex = queryString.indexOf('&', beginIndex) + 1;
            if (endIndex > 0) {
                subStr = queryString.substring(beginIndex, endIndex - 1);
                beginIndex = endIndex;
            } else {
                subStr = queryString.substring(beginIndex);
            }
            // Only the text between the first and second = is kept as the value, so "x=a=b" gives
            // "a". "x=" and "x" both give an empty value because split drops trailing empty
            // strings. Keys are not decoded.
            String[] paramPair = subStr.split("=");
            String param = paramPair[0];
            String value = paramPair.length == 1 ? "" : paramPair[1];
            try {
                // An unsupported encoding leaves the raw value. A malformed escape throws
                // IllegalArgumentException, which getParamFromRul catches.
                value = URLDecoder.decode(value, enc);
            } catch (UnsupportedEncodingException e) {

            }
            // Repeated keys keep every value in query order by copying into an array one element
            // longer; "a=1&a=2" gives a → ["1", "2"].
            if (paramsMap.containsKey(param)) {
                String[] values = paramsMap.get(param);
                int len = values.length;
                String[] newValues = new String[len + 1];
                System.arraycopy(values, 0, newValues, 0, len);
                newValues[len] = value;
                paramsMap.put(param, newValues);
            } else {
                paramsMap.put(param, new String[] {
                    value
                });
            }
        } while (endIndex > 0);
        return paramsMap;
    }
}
