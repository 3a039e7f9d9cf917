/*
 * Handles the job-side steps of the shared login flow. initUserVipInfo fetches the user's
 * recruiting profile over HTTP, stores it on the User singleton, records its numeric user type
 * through setVip, starts or clears the phone-status observer, and reports to the callback.
 * httpLoginSuccess then checks user.isVip() to pick the main screen. That check is the counterpart
 * of the setVip call in initUserVipInfo, so it reflects the fetched profile only when
 * initUserVipInfo has completed first.
 */
package air.com.wuba.bangbang.job.proxy;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.login.special.SpecialProxy;
import air.com.wuba.bangbang.common.login.special.SpecialProxyCallback;
import air.com.wuba.bangbang.common.mipush.PushMessage;
import air.com.wuba.bangbang.common.model.bean.user.JobUserInfo;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.model.PhoneStatusObserver;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.MainInterfaceActivity;
import air.com.wuba.bangbang.job.activity.JobMainInterfaceActivity;
import air.com.wuba.bangbang.job.model.JobInterfaceConfig;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.DisplayMetrics;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class JobSpecialProxy extends SpecialProxy {

  public JobSpecialProxy(Handler mCallbackHandler, Context context) {
    super(mCallbackHandler, context);

  }

  /**
   * Builds the GET URL by hand from source=7, the uid, the platform and the screen density. For
   * uid 123 at 480 dpi it ends with "?source=7&uid=123&platformType=android&dpi=480". The response
   * is unwrapped in three JSON layers: the outer respCode must be "0", then respData is parsed
   * again and must have resultcode "0", then result is parsed into JobUserInfo.
   */
  @Override
  public void initUserVipInfo(final SpecialProxyCallback callback) {
    final User user = User.getInstance();
    HttpClient httpClient = new HttpClient();
    String urlStr = JobInterfaceConfig.GET_USER_INFO + "?source=7";
    urlStr += "&uid=";
    urlStr += user.getUid();

    urlStr += "&platformType=android";

    // Reads density from the application context's resources, so the value does not depend on
    // which Context was passed in.
    DisplayMetrics dm = mContext.getApplicationContext().getResources()
        .getDisplayMetrics();
    int densityDpi = dm.densityDpi;
    urlStr += "&dpi=" + densityDpi;

    Logger.d(getTag(), "initUserVipInfo", urlStr);

    httpClient.get(urlStr, new HttpResponse() {
      @Override
      public void onSuccess(int statusCode, Header[] headers,
          byte[] responseBody) {
        try {
          String code = "";
          JSONObject jsonObject = new JSONObject(new String(responseBody));
          code = jsonObject.getString("respCode");
          if (code.equals("0")) {// 如果返回0表示成功
            String resultData = jsonObject.getString("respData");
            JSONObject responseJsonObject = new JSONObject(resultData);
            String result = responseJsonObject.getString("resultcode");
            if (result.equals("0")) {
              String resultString = responseJsonObject.getString("result");
              JSONObject jsonObject2 = new JSONObject(resultString);

              JobUserInfo zpInfo = new JobUserInfo(jsonObject2);
              user.setJobUserInfo(zpInfo);
              // If userType is not numeric, this throws NumberFormatException, which is
              // reported to the callback as a failure.
              int type = Integer.parseInt(user.getJobUserInfo()
                  .getUserType());
              user.setVip(type);
              // The observer is only created or cleared for a non-negative type. The per-user
              // switch is read from the key uid + "job_remind", for example "123job_remind", and
              // defaults to true when never stored.
              if (type >= 0) {
                boolean isRemind = SharedPreferencesUtil.getInstance(
                    mContext).getBoolean(user.getUid() + "job_remind",
                        true);
                if (isRemind) {
                  // Creates an observer only when getInstance() returns null, so a repeated login
                  // does not build a second one.
                  if (PhoneStatusObserver.getInstance() == null)
                    new PhoneStatusObserver(mContext);
                } else {
                  if (PhoneStatusObserver.getInstance() != null)
                    PhoneStatusObserver.cleanInstance();
                }
              }
            } else {
              Logger.e(getTag(), "解析VIP信息体异常");
              if (callback != null) {
                callback.onFailure("解析VIP信息体异常");
                return;
              }
            }
          } else {
            if (callback != null) {
              callback.onFailure("解析VIP信息体异常");
              return;
            }
          }
          // Reached only when both codes were "0" and the profile parsed. The success message is
          // always empty.
          if (callback != null) {
            callback.onSuccess("");
          }
        } catch (JSONException e) {
          Logger.e(getTag(), "解析VIP信息体异常" + e.getLocalizedMessage());
          if (callback != null) {
            callback.onFailure(e.getMessage());
          }
        } catch (NumberFormatException e) {
          Logger.e(getTag(), "解析VIP信息体异常" + e.getLocalizedMessage());
          if (callback != null) {
            callback.onFailure(e.getMessage());
          }
        }
      };

      // Transport errors report the localized login-error string rather than anything from the
      // server body.
      @Override
      public void onFailure(int statusCode, Header[] headers,
          byte[] responseBody, Throwable error) {
        String jsonStr = "";
        if (responseBody != null) {
          jsonStr = responseBody.toString();
        }
        Logger.e(getTag(), "获取VIP信息失败：" + jsonStr);
        if (callback != null) {
          callback.onFailure(mContext.getString(R.string.fail_login_error));
        }
      }
    });
  }

  /**
   * A VIP value of 0 or more opens the job main screen and hands it the push message content, if
   * there is one. A negative value opens the generic main screen and then resets the user to
   * industry 3 with VIP 0.
   */
  @Override
  public void httpLoginSuccess(PushMessage message) {
    if (user.isVip() >= 0) {
      mContext.startActivity(new Intent(mContext,
          JobMainInterfaceActivity.class));
      if (message !=null) {
        JobMainInterfaceActivity.setMiPushKey(message.getContent());
        
      }
    } else {
      mContext.startActivity(new Intent(mContext, MainInterfaceActivity.class));
      
      user.setIndustryID(3);
      user.setVip(0);
    }

  }

}
