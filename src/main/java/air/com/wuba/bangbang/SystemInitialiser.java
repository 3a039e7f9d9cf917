/*
 * Sets the app up in two phases that share process-wide singletons.
 * initSystemParametersInMainProgress configures logging, crash reporting, image loading, login,
 * push, analytics, messaging and the common DAO. It also records a first-install trace once and
 * prepares an external image cache directory. initSystemParametersAfterLogin then uses the current
 * User's uid to tag crash reports, open per-user databases and load per-user reminder switches
 * from shared preferences. It finishes by registering fresh model objects under fixed string keys
 * in ModelManager. Every preference key and database name in the second phase is built from that
 * uid, so User.getInstance() must already hold the logged-in account.
 */
package air.com.wuba.bangbang;

import air.com.wuba.bangbang.frame.datasource.local.db.DatabaseManager;
import com.android.gmacs.core.GmacsManager;

import air.com.wuba.bangbang.common.memory.MemoryService;
import air.com.wuba.bangbang.common.model.IMCommonDaoMgr;
import air.com.wuba.bangbang.common.model.IMUserDaoMgr;
import air.com.wuba.bangbang.common.model.alarm.Alarm;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.imservice.IMLocaltionService;
import air.com.wuba.bangbang.common.model.model.FileModel;
import air.com.wuba.bangbang.common.model.model.MainModel;
import air.com.wuba.bangbang.common.model.model.MessageModel;
import air.com.wuba.bangbang.common.model.model.ModelManager;
import air.com.wuba.bangbang.common.model.model.UserModel;
import air.com.wuba.bangbang.common.model.model.WebModel;
import air.com.wuba.bangbang.common.model.vo.LocationInfo;
import air.com.wuba.bangbang.common.push.PushProxy;
import air.com.wuba.bangbang.common.utils.AndroidUtil;
import air.com.wuba.bangbang.common.utils.ImageLoaderUtils;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.ThirdLoginUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;

public class SystemInitialiser {

    /**
     * Created lazily by getInstance on first use.
     */
    private static SystemInitialiser instance = null;
    
    private final String TAG = "SystemInitialiser";
    
    private SystemInitialiser() {
    }
    
    
    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static SystemInitialiser getInstance() {
        if (null == instance) {
            instance = new SystemInitialiser();
        }
        return instance;
    }
    
    public void initSystemParameters(Context appContext) {
    }
    
    public void initSystemParametersInMainProgress(Context appContext) {
        // The channel is read once and reused for the crash-report channel, the login and
        // analytics configs, and the install trace.
        String channel = AndroidUtil.getChannel(appContext);

        //运行监听
        Alarm.getInstance().init(appContext);
        
        //初始化日志
        Logger.setDebug(true);
        Logger.init(appContext);
        
        //启动crash上报
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(App.getApp().getApplicationContext());
        // The crash-report channel label is the app channel plus a suffix, e.g. channel "abc"
        // becomes "abc_BETA".
        strategy.setAppChannel(channel + "_BETA");
        CrashReport.initCrashReport(App.getApp().getApplicationContext(), "YOUR_BUGLY_APP_ID", false ,strategy);
        // Runs after Logger.init so the logger is configured before any upload is requested.
        Logger.uploadTraceImmediately();
        ImageLoaderUtils.init(appContext);
        com.dortefen.loginsdk.external.LoginSdk.register(appContext, new com.dortefen.loginsdk.external.LoginSdk.LoginConfig()
                .setProductId("zhaocaimao").setChannel(channel).setThirdLoginConfig("YOUR_APP_ID", "YOUR_WX_APP_ID", "YOUR_SINA_APP_KEY", "http://bj.example/"));
        PushProxy.getInstance().init(appContext);
        com.dortefen.wmda.api.WMDA.init(new com.dortefen.wmda.api.WMDAConfig(appContext, "YOUR_WMDA_APP_ID", "YOUR_WMDA_APP_KEY", channel));
        com.dortefen.wmdalite.api.WmdaLiteAPI.init(appContext, "YOUR_WMDALITE_APP_ID", "YOUR_WMDALITE_APP_KEY", channel, false, false);
        com.dortefen.wbpush.Push.getInstance().registerPush(appContext, "YOUR_WPUSH_APP_ID", "YOUR_WPUSH_APP_KEY", appContext.getPackageName());
        GmacsManager.getInstance().initialize(appContext);

        //启动DAO
        IMCommonDaoMgr.getInstance().init(appContext);
        
        //首次安装
        String firstInstall = SharedPreferencesUtil.getInstance(appContext)
            .getString("first_installed");
        // An empty "first_installed" preference means this block has not run yet; the marker
        // written below keeps the install trace to a single run per preference store.
        if (TextUtils.isEmpty(firstInstall)) {
            try {
                // The trace is sent only when the local store path under the data directory is
                // missing or is not a regular file; if the check itself throws, the trace is sent
                // anyway.
                File file = new File(Environment.getDataDirectory(), DB_DIR);
                if (!file.exists() || !file.isFile()) {
                    Logger.trace("installed", "", "fromid", channel);
                }
            } catch (Exception e) {
                Logger.trace("installed", "", "fromid", channel);
            }
            // The marker is written whether or not the trace was sent, so the check never repeats.
            SharedPreferencesUtil.getInstance(appContext)
                .setString("first_installed", "FIRST_INSTALLED");
        }
        
        try {
            // The cache directory sits under external storage; any failure here is logged and
            // startup continues.
            File cachePath = new File(Environment.getExternalStorageDirectory() + "/58bangbang/images");
            if(!cachePath.exists()){//存储路径不存在，先创建存储路径
                cachePath.mkdirs();
            }
            
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        
        //启动内存监控服务
        MemoryService.start(App.getApp());
        
        //移除旧版本微博信息
        ThirdLoginUtils.removeWeiboOldVersionData(App.getApp());
    }
    
    /*登录成功后，初始化相关*/
    public void initSystemParametersAfterLogin(Context appContext) {
        // The uid from this singleton drives the crash user id, both database names and every
        // preference key below.
        User user = User.getInstance();
        //启动crash上报
        CrashReport.setUserId(String.valueOf(user.getUid()));
        
        IMLocaltionService.getInstance().init(appContext);
        // Requests a location with empty callbacks, so the result is not used by this method.
        IMLocaltionService.getInstance().getLocation(new IMLocaltionService.OnLocationListener() {
            
            @Override
            public void onSuccess(LocationInfo locationInfo) {
            }
            
            @Override
            public void onFailure(int error) {
            }
        });
        
        IMUserDaoMgr daoMgr = IMUserDaoMgr.getInstance();
        // The user DAO file name is the uid plus a suffix, e.g. uid 123 gives "123-db", and the
        // DatabaseManager below uses "123-main-db", a separate file.
        daoMgr.init(user.getUid()+"-db");
        // The new generation's own tables (quick replies, customers, visitors) live in their own file.
        DatabaseManager.getInstance().init(appContext, user.getUid() + "-main-db");
        
        
        //初始化声音提醒
        user.setSound(SharedPreferencesUtil.getInstance(appContext)
            .getBoolean(user.getUid() + "remind_sound", true));
        //初始化震动提醒
        user.setVibrator(SharedPreferencesUtil.getInstance(appContext)
            .getBoolean(user.getUid() + "remind_vibrator", true));
        
        // Preference keys join the uid and a suffix with no separator, e.g. "123job_remind". Each
        // switch defaults to true when it has never been stored.
        user.setJobRemind(SharedPreferencesUtil.getInstance(appContext)
            .getBoolean(user.getUid() + "job_remind", true));
        //初始化抢占人才提醒
        user.jobRobTalentRemind = SharedPreferencesUtil.getInstance(appContext).getBoolean(user.getUid()+"job_rob_talent_switch", true);
        
        //足迹提醒
        if (user.getIndustryID() == 0) {//房产默认打开
            // Only the footprint switch for the user's industry is loaded. ID 0 is house (default
            // on), 1 is car (default off), 2 is life, 4 is job and 3 is other (all default on).
            // Any other ID loads none.
            user.setFootPrintRemind_honse(SharedPreferencesUtil.getInstance(appContext).getBoolean(user.getUid()+"footprint_remind_house", true));
        } else if(user.getIndustryID() == 1) {
            user.setFootprintRemind_car(SharedPreferencesUtil.getInstance(appContext).getBoolean(user.getUid()+"footprint_remind_car", false));
        } else if(user.getIndustryID() == 2) {
            user.setFootprintRemind_life(SharedPreferencesUtil.getInstance(appContext).getBoolean(user.getUid()+"footprint_remind_life", true));
        } else if(user.getIndustryID() == 4) {
            user.setFootprintRemind_job(SharedPreferencesUtil.getInstance(appContext).getBoolean(user.getUid()+"footprint_remind_job", true));
        } else if (user.getIndustryID() == 3) {
            user.setFootprintRemind_other(SharedPreferencesUtil.getInstance(appContext).getBoolean(user.getUid()+"footprint_remind_other", true));
        }
            
        //初始化是否消息免打扰
        user.setNoDisturb(SharedPreferencesUtil.getInstance(appContext)
            .getBoolean(user.getUid() + "remind_nodisturb", true));
        
        Context context = appContext; 
        if (context == null) {
            context = App.getApp().getApplicationContext();
        }
        
        // New model objects are created on each call to this method.
        FileModel fileModel=new FileModel();
        MessageModel messageModel=new MessageModel();
        UserModel userModel=new UserModel();
        WebModel webModel=new WebModel();
        MainModel mainModel=new MainModel(false);

        // The models are registered under literal string keys. "MainModel.class" is a plain
        // string, not a class reference.
        ModelManager.getInstance().addModel("file", fileModel);
        ModelManager.getInstance().addModel("msg", messageModel);
        ModelManager.getInstance().addModel("user", userModel);
        ModelManager.getInstance().addModel("web", webModel);
        ModelManager.getInstance().addModel("MainModel.class", mainModel);
    }
    
    
    
    /**
     * Resolved against Environment.getDataDirectory() (normally "/data") and used only by the
     * first-install check.
     */
    private final String DB_DIR = "/data/air.com.wuba.bangbang/com.dortefen.bangbang/Local Store/ANTON";
}
