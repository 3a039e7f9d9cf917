/*
 * Shows a blocking update screen. It takes the first enabled update config for the user's industry
 * from the app-wide list, shows its image, and makes the whole layout open the config's URL, or a
 * fixed default, in a browser. On creation it also turns off auto-login for the current account,
 * whether third-party or regular. The back key is intercepted to ask for confirmation; confirming
 * logs out and jumps to the home screen.
 */
package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.login.proxy.HttpLoginProxy;
import air.com.wuba.bangbang.common.model.UpdateConfigVO;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.orm.ThirdLoginUserInfo;
import air.com.wuba.bangbang.common.model.orm.UserInfo;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.ThirdLoginUtils;
import air.com.wuba.bangbang.job.utils.JobFunctionalUtils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;

import java.util.List;

public class ForceUpdateActivity extends BaseActivity {

	private IMLinearLayout linearLayout;
	private IMImageView maskView;
	/**
	 * Chosen once in onCreate and may be null; both the image load and the click handler check it.
	 */
	private UpdateConfigVO vo;
	private HttpLoginProxy mLoginProxy;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_force_update);
		linearLayout = (IMLinearLayout) findViewById(R.id.update_mask_layout);
		maskView = (IMImageView)findViewById(R.id.mask_image);
		vo = getCurrentConfigVO(User.getInstance().getIndustryID());
		// The image loads only when a config exists and its image string is non-empty; otherwise
		// the mask view keeps its layout default.
		if (vo != null && !StringUtils.isNullOrEmpty(vo.image)) {
			ImageLoader.getInstance().displayImage(vo.image, maskView);
		}
		setAutoLoginFalse();
		linearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String url = "http://recruit.classifieds.example";
				// The default URL is used when there is no config or its url is empty.
				if (vo != null && !StringUtils.isNullOrEmpty(vo.url)) {
					url = vo.url;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			}
		});
		
		
	}
	
	private void setAutoLoginFalse(){		
		try {
			// A non-empty third-party id selects the third-party path. It cancels authorization,
			// clears auto-login on the first saved entry whose openid matches, and writes the
			// whole list back.
			if (!TextUtils.isEmpty(User.getInstance().getmThirdUserId())) {//第三方登录
				ThirdLoginUtils.cancelAuthorize();
				List<ThirdLoginUserInfo> thirdLoginUserInfos=ThirdLoginUtils.getThirdLoginUserList(ForceUpdateActivity.this);
				for(ThirdLoginUserInfo thirdLoginUserInfo:thirdLoginUserInfos){
					if (TextUtils.equals(thirdLoginUserInfo.getOpenid(), User.getInstance().getmThirdUserId())) {
						thirdLoginUserInfo.setAutoLogin(false);
						break;
					}
				}
				ThirdLoginUtils.saveUserinfoIntoList(ForceUpdateActivity.this, thirdLoginUserInfos);
			}else{

				// Regular accounts use the stored login history through a proxy built with a null
				// handler, flipping its auto-login flag and saving it.
				HttpLoginProxy loginProxy=new HttpLoginProxy(null, ForceUpdateActivity.this);
				UserInfo userInfo=loginProxy.getHistoryUserInfo();
				userInfo.setIsautologin(false);
				loginProxy.saveHistoryUserInfo(userInfo);
			}
			
		} catch (Exception e) {
		}
	}
	
	/**
	 * Returns the first config whose type equals the argument and whose enable is 1; returns null
	 * for a null or empty list or no match. Example: configs (type 2, enable 0) and (type 2,
	 * enable 1) with type 2 give the second one.
	 */
	private UpdateConfigVO getCurrentConfigVO(int type){
		if (App.getApp().configVOs != null && App.getApp().configVOs.size() > 0) {
			for(UpdateConfigVO vo : App.getApp().configVOs){
				if (vo.type == type && vo.enable ==1) {//当前行业的可用的vo
					return vo;
				}
			}
			return null;
		}
		return null;

	}
	
	private void showMessageBox() {

		final IMAlert.Builder customBuilder = new IMAlert.Builder(this);
		customBuilder.setTitle("您确定要退出？");
		customBuilder.setEditable(false);
		customBuilder.setPositiveButton("确定",
				new IMAlert.IOnClickListener() {

					@Override
					public void onClick(View v, int which) {
						JobFunctionalUtils.logout(ForceUpdateActivity.this);
						// Home-category intent with NEW_TASK, sent through the base activity's
						// two-argument startActivity after logging out.
						Intent mIntent = new Intent(Intent.ACTION_MAIN);   
						mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mIntent.addCategory(Intent.CATEGORY_HOME);   
						startActivity(mIntent, false);  
					}

	
				});
		customBuilder.setNegativeButton("取消",
				new IMAlert.IOnClickListener() {

					@Override
					public void onClick(View v, int which) {
					}

		
				});
		customBuilder.create().show();
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Returning true consumes the back key, so the screen can only be left through the
				// confirmation dialog.
				showMessageBox();
				return true;
	
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}	

}
