/*
 * Collects user, visit and device details once through init and links them into a single
 * BaseProto.Base, while a status flag and a uuid are kept in the private SharedPreferences file
 * base_info_sp. Base holds references to the same User, Visit and Device objects, so setUserId,
 * setChannel, setExtra and refreshApn change what getBase returns without rebuilding it. Before
 * init, user and visit are null, so the calls that touch them do nothing and getBase returns null.
 * The flag is stored as an int and the uuid is stored encrypted through CryptoUtil; both are read
 * back on load.
 */
package com.dortefen.wmda.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.dortefen.wmda.crypto.CryptoUtil;
import com.dortefen.wmda.data.BaseProto;
import com.dortefen.wmda.util.WmdaLogUtil;

public class BaseInfoManager {
  /**
   * Created lazily by the synchronized getInstance, so concurrent first calls still share one
   * manager.
   */
  private static BaseInfoManager instance;

  private BaseProto.User user;//用户信息
  private BaseProto.Visit visit;//访问信息
  private BaseProto.Device device;//设备信息
  private BaseProto.Base base;//公参

  /**
   * Loaded from the preference key flag by init and written back by setFlag; 0 when nothing is
   * stored.
   */
  private int flag = 0x0;//状态标识
  /**
   * Guards flag reads and writes in preferences; uuid access locks on the user object instead.
   */
  private Object lock = new Object();//文件读写锁

  public static synchronized BaseInfoManager getInstance() {
    if (instance == null) {
      instance = new BaseInfoManager();
    }
    return instance;
  }

  private BaseInfoManager() {
  }

  /**
   * 初始化
   */
  public void init(Context c) {

    // Switches to the application context. A null context or a missing application context leaves
    // every field unset, and getBase then returns null.
    if (c == null || c.getApplicationContext() == null) return;
    Context context = c.getApplicationContext();

    long time = System.currentTimeMillis();

    // buildBase must run last because it links the user, visit and device objects created by the
    // calls before it; run earlier, Base would hold null references.
    initFlag(context);
    initUser(context);
    initVisit(context);
    initDevice(context);
    buildBase();

    long time_cost = System.currentTimeMillis() - time;
    WmdaLogUtil.debug("BaseInfoManager", "基础信息初始化完成，耗时：" + time_cost + "ms");
  }

  /**
   * 初始化Flag
   */
  private void initFlag(Context context) {
    long time = System.currentTimeMillis();
    loadFlag(context);
    long time_cost = System.currentTimeMillis() - time;
    WmdaLogUtil.debug("BaseInfoManager", "Flag初始化，耗时：" + time_cost + "ms");
  }

  /**
   * 初始化User信息
   */
  private void initUser(Context context) {
    long time = System.currentTimeMillis();

    // Created before loadUuid, which returns early while user is null.
    user = new BaseProto.User();
    loadUuid(context);

    long time_cost = System.currentTimeMillis() - time;
    WmdaLogUtil.debug("BaseInfoManager", "User初始化，耗时：" + time_cost + "ms");
  }

  /**
   * 初始化Visit信息
   */
  private void initVisit(Context context) {
    long time = System.currentTimeMillis();

    visit = new BaseProto.Visit();
    visit.clientType = 1;
    visit.clientVer = WmdaLogUtil.getAppVersion(context);
    visit.apn = WmdaLogUtil.getNetworkType(context);
    visit.operator = WmdaLogUtil.getOperator(context);

    long time_cost = System.currentTimeMillis() - time;
    WmdaLogUtil.debug("BaseInfoManager", "Visit初始化，耗时：" + time_cost + "ms");
  }

  /**
   * 初始化Device信息
   */
  private void initDevice(Context context) {
    long time = System.currentTimeMillis();
    device = new BaseProto.Device();

    device.mac = WmdaLogUtil.getMacAddress(context);
    // Null Build fields are replaced with empty strings, so brand, model and OS version are never
    // null.
    device.devBrand = Build.BRAND == null ? "" : Build.BRAND;//设备品牌
    device.devMobel = Build.MODEL == null ? "" : Build.MODEL;//设备型号
    device.res = WmdaLogUtil.getResolution(context);
    device.os = "Android";

    device.osv = Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;//操作系统版本

    // A non-empty ID from ConfigManager takes priority over the value from WmdaLogUtil.getImei.
    if (!TextUtils.isEmpty(ConfigManager.getInstance().getExtraDevID())) {
      device.imei = ConfigManager.getInstance().getExtraDevID();
    } else {
      device.imei = WmdaLogUtil.getImei(context);
    }

    device.androidid = WmdaLogUtil.getAndroidId(context);

    long time_cost = System.currentTimeMillis() - time;
    WmdaLogUtil.debug("BaseInfoManager", "Device初始化，耗时：" + time_cost + "ms");
  }

  private void buildBase() {
    base = new BaseProto.Base();
    base.user = user;
    base.visit = visit;
    base.device = device;
  }

  /**
   * 设置Flag，如果有变更，则更新至内存和文件
   */
  public synchronized void setFlag(int f) {
    // Writes to preferences only when the value changes; for example, setFlag(1) called twice
    // commits once. With a null WMDAManager context only memory is updated.
    if (flag != f) {
      flag = f;
      saveFlag(WMDAManager.getInstance().getContext(), flag);
    }
  }

  /**
   * 获取Flag
   */
  public int getFlag() {
    return flag;
  }

  /**
   * 设置UUid，覆盖内存和sp中的信息
   */
  public synchronized void setUuid(String uuid) {
    // Before init, user is null and saveUuid also returns early, so the call has no effect.
    if (user != null) {
      user.uuid = uuid;
    }
    saveUuid(WMDAManager.getInstance().getContext(), uuid);
  }

  /**
   * 获取UUid，优先返回内存中的值
   */
  public synchronized String getUuid() {
    String uuid = "";
    if (user != null) {
      // An empty uuid triggers a reload from preferences, so a previously saved value is
      // recovered; whatever loadUuid leaves in user.uuid is returned.
      if (TextUtils.isEmpty(user.uuid)) {
        loadUuid(WMDAManager.getInstance().getContext());
      }
      uuid = user.uuid;
    }
    return uuid;
  }

  /**
   * 存储uuid
   */
  private void saveUuid(Context context, String value) {
    if (user == null || context == null) return;
    // Locks on the user object, the same monitor loadUuid and setExtra take, so preference access
    // and extra updates do not interleave.
    synchronized (user) {
      try {
        SharedPreferences sp = context.getSharedPreferences("base_info_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Stores only the encrypted form; loadUuid reverses it with CryptoUtil.decrypt using the
        // same first argument.
        editor.putString("uuid", CryptoUtil.encrypt(CryptoUtil.emptyString, value));
        // commit writes synchronously, so the call blocks until the preference file is updated.
        editor.commit();
      } catch (Exception e) {
        WmdaLogUtil.error("BaseInfoManager", e.toString());
      }
    }
  }

  /**
   * 加载uuid
   */
  private void loadUuid(Context context) {
    if (user == null) return;

    // With a null context the lookup below throws, and the catch resets uuid to an empty string.
    if (context == null) {
      user.uuid = "";
    }

    synchronized (user) {
      try {
        SharedPreferences sp = context.getSharedPreferences("base_info_sp", Context.MODE_PRIVATE);
        // A missing key passes the default to decrypt; if decryption throws, the catch clears
        // uuid.
        user.uuid = CryptoUtil.decrypt(CryptoUtil.emptyString, sp.getString("uuid", ""));
      } catch (Exception e) {
        WmdaLogUtil.error("BaseInfoManager", e.toString());
        user.uuid = "";
      }
    }
  }

  /**
   * 存储Flag
   */
  private void saveFlag(Context context, int f) {

    if (context == null || lock == null) return;

    synchronized (lock) {
      try {
        SharedPreferences sp = context.getSharedPreferences("base_info_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("flag", f);
        editor.commit();
      } catch (Exception e) {
        WmdaLogUtil.error("BaseInfoManager", e.toString());
      }
    }
  }

  /**
   * 获取Flag信息
   */
  private void loadFlag(Context context) {
    // A null context sets flag to 0; the lookup below then throws and is logged, so flag stays 0.
    if (context == null || lock == null) {
      flag = 0;
    }

    synchronized (lock) {
      try {
        SharedPreferences sp = context.getSharedPreferences("base_info_sp", Context.MODE_PRIVATE);
        // Defaults to 0 when no flag has been saved yet.
        flag = sp.getInt("flag", 0);
      } catch (Exception e) {
        WmdaLogUtil.error("BaseInfoManager", e.toString());
      }
    }
  }

  /**
   * 设置用户ID，仅设置到内存，不做持久化
   */
  public void setUserId(String userId) {
    // Null is stored as an empty string. The value lives in memory only and is lost when the
    // process ends.
    if (user != null) {
      if (userId != null) {
        user.userId = userId;
      } else {
        user.userId = "";
      }
    }
  }

  /**
   * 设置用户扩展信息，直接添加到内存
   */
  public void setExtra(String key, String value, int n) {
    if (user != null) {
      // A null or empty key is ignored and nothing is stored.
      if (TextUtils.isEmpty(key)) return;
      synchronized (user) {

        // Replaces a missing or wrongly sized array with a fresh 9-slot array from ConfigManager,
        // which drops any entries set before.
        if (user.extra == null || user.extra.length != 9) {
          user.extra = ConfigManager.getInstance().initAttributeArray(9);
        }

        BaseProto.Attribute attribute = new BaseProto.Attribute();
        attribute.key = key;

        if (value != null) {
          attribute.value = value;
        } else {
          attribute.value = "";
        }

        // n must be 0 to 8; any other index throws ArrayIndexOutOfBoundsException, which is not
        // caught here. Setting the same n again overwrites the earlier attribute.
        if (user.extra != null) {
          user.extra[n] = attribute;
        }
      }
    }
  }

  /**
   * 刷新网络接入类型
   */
  public void refreshApn() {
    if (visit != null) {
      Context context = WMDAManager.getInstance().getContext();
      if (context == null) {
        // Without a context the network type is recorded as none.
        visit.apn = "none";
      } else {
        visit.apn = WmdaLogUtil.getNetworkType(context);
      }
    }
  }

  /**
   * 设置渠道
   */
  public void setChannel(String channel) {
    if (visit != null) {
      visit.channel = channel;
    }
  }

  /**
   * 获取公参
   */
  public BaseProto.Base getBase() {
    // Refreshes the network type on every call, so the returned Base carries the latest value from
    // WmdaLogUtil.getNetworkType.
    refreshApn();
    // A null extra array is left null; only an array of the wrong length is replaced with a new
    // 9-slot one.
    if (user != null && user.extra != null && user.extra.length != 9) {
      user.extra = ConfigManager.getInstance().initAttributeArray(9);
    }
    // Returns the same shared Base instance each time, or null if init never built it.
    return base;
  }
}
