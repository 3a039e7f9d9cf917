/*
 * Builds a settings screen from entries supplied by a settings proxy and shows them in a list.
 * Each tap is routed by comparing the entry's left title to string resources, which opens a
 * sub-screen, starts a manual update check or asks to confirm a cache clear. The bottom button
 * opens an action sheet whose logout item hands off to a shared logout helper. A per-user
 * preference value links the reminder row's unread icon to whether the reminder screen has been
 * opened, and the icon is refreshed on every resume.
 */
package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.IMUserDaoMgr;
import air.com.wuba.bangbang.common.model.bean.common.SettingEntity;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.orm.ClientFootprint;
import air.com.wuba.bangbang.common.model.orm.ClientFootprintDao;
import air.com.wuba.bangbang.common.proxy.CommonSettingProxy;
import air.com.wuba.bangbang.common.proxy.ProxyFactory;
import air.com.wuba.bangbang.main.common.module.wchat.view.FastMsgActivity;
import air.com.wuba.bangbang.common.update.UpdateProxy;
import air.com.wuba.bangbang.common.utils.AndroidUtil;
import air.com.wuba.bangbang.common.utils.FileUtil;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.http.HttpCacheUtil;
import air.com.wuba.bangbang.common.view.adapter.SettingAdapter;
import air.com.wuba.bangbang.job.utils.JobFunctionalUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.actionsheets.NormalActionSheet;
import com.dortefen.bangbang.uicomponents.actionsheets.OnNormalASItemClickListener;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.other.IActionSheetListener;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommonSettingActivity extends BaseActivity  implements IActionSheetListener{
	private IMHeadBar mCommSettingHB;
	private IMListView mCommSettingLV;
	private IMButton mCommSettingBT;
	/**
	 * Single action-sheet item; onClick compares the chosen text with this same literal, so the
	 * two must stay identical.
	 */
	private String otherLables[] = {"退出登录"};
	
	private CommonSettingProxy mSettingProxy;
	private SettingAdapter mSettingAdapter;
	private ArrayList<SettingEntity> mSettingEntities;
	private Context mCtx;
	protected IMUserDaoMgr mUserDaoMgr;
	private ClientFootprintDao mClientFootprintDao;
	/**
	 * Number of newest footprint rows kept when the cache is cleared; see DeleteExtraFootPrint.
	 */
	private int LIMIT_FOOTPRINT_NUM = 20;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCtx = this;
		mUserDaoMgr = IMUserDaoMgr.getInstance();
		// Data must load before initializeView, because the adapter is built on mSettingEntities.
		initializeData();
		initializeView();
		setListener();
	}

	private void initializeData() {
		mSettingProxy = ProxyFactory.createProxy(CommonSettingProxy.class, getProxyCallbackHandler(), this);
		mSettingEntities = mSettingProxy.getListData();
	}

	private void initializeView() {
		setContentView(R.layout.activity_comm_setting);
		
		mCommSettingHB = (IMHeadBar)findViewById(R.id.mCommSettingHB);
		mCommSettingLV = (IMListView)findViewById(R.id.mCommSettingLV);
		mCommSettingBT = (IMButton)findViewById(R.id.mCommSettingBT);
		
		mSettingAdapter = new SettingAdapter(this, mSettingEntities);
		mCommSettingLV.setAdapter(mSettingAdapter);
		showHeadBarBackBt();
		
	  	
	}
	
	private void showHeadBarBackBt() {
		mCommSettingHB.showBackButton(true);
		mCommSettingHB.enableDefaultBackEvent(this);
	}

	private void setListener() {
		mCommSettingBT.setOnClickListener(this);
		mCommSettingLV.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Rows are matched by displayed title, not by position, so reordering entries in
				// the proxy keeps each action tied to its row; a title with no branch below does
				// nothing.
				SettingEntity setting = mSettingEntities.get(position);
				String title = setting.getLeftTitle();
				if(title.equals(mCtx.getString(R.string.setting_remind_title))){
					// icon状态恢复为默认状态
					User user = User.getInstance();
					SharedPreferencesUtil util = SharedPreferencesUtil.getInstance(mCtx);
					// The key is per user: uid 42 gives "NotificationsNewIcon42". A stored 0 (also
					// the default when absent) means the unread icon still shows, and 1 means the
					// reminder screen has been visited.
					String key = "NotificationsNewIcon" + String.valueOf(user.getUid());
					// Only changes 0 to 1, so when the user returns, updateUI in onResume clears
					// the icon.
					if (util.getInt(key, 0) == 0){
						util.setInt(key, 1);
					}
					startActivity(new Intent(mCtx, RemindActivity.class));
				}else if(title.equals(mCtx.getString(R.string.setting_fastmsg_title))){
					startActivity(new Intent(mCtx, FastMsgActivity.class));
				}else if(title.equals(mCtx.getString(R.string.setting_update_title))){
					UpdateProxy proxy = new UpdateProxy(mCtx);
					proxy.manualCheck(mCtx);
				}else if(title.equals(mCtx.getString(R.string.comm_setting_praise))){

				}else if(title.equals(mCtx.getString(R.string.setting_response_title))){
					startActivity(new Intent(mCtx, ResponseActivity.class));
				}else if(title.equals(mCtx.getString(R.string.setting_about_title))){
					startActivity(new Intent(mCtx, SettingAboutActivity.class));
				}else if (title.equals(mCtx.getString(R.string.setting_clear_cache))){
					onClearCache();
				}
			}
		});
	}

	@Override
	public void onClick(View v) { 
		switch (v.getId()) {
		// Only the logout button is registered with this listener, in setListener.
		case R.id.mCommSettingBT:
		{
			NormalActionSheet as = new NormalActionSheet(this);
			as.builder().setTitle("是否确定退出登录").setItems(Arrays.asList(otherLables))
			.setListener(new OnNormalASItemClickListener(){
				@Override
				public void onClick(String s) { 
					if (s.equals("退出登录")) {
						exitAction();
					}
				}
				
			}).show();
			break;
		}
		default:
			break;
		}
	}
	//清除缓存
	private void onClearCache(){

		IMAlert.Builder builder = new IMAlert.Builder(mCtx);
		builder.setEditable(false);
		builder.setTitle(R.string.common_setting_title);
		builder.setMessage(R.string.setting_clear_cache_dialog);
		builder.setPositiveButton(R.string.ok, new IMAlert.IOnClickListener() {

			@Override
			public void onClick(View v, int which) {

				// Runs only after the user confirms. The four deletions don't depend on each
				// other, and the success message is shown once all of them return.
				HttpCacheUtil.delAllCache();
				DeleteDataCache();
				DeleteExtraFootPrint();
				DeletePersonalImageCache();
				Crouton.makeText(CommonSettingActivity.this, "成功清除缓存", Style.SUCCESS).show();



			}
		});
		builder.setNegativeButton(R.string.cancel, null);
		IMAlert alert = builder.create();
		alert.show();
	}
	private void exitAction() {
		JobFunctionalUtils.logout(this);
	}
	@Override
	public void onDismiss(Fragment aShareList, boolean aIsCancel) { 
		
	}

	@Override
	public void onOtherButtonClick(Fragment fragment, int index) { 
		switch (index) {
		// Index 2 from this action-sheet callback triggers the same logout as the button's sheet.
		case 2:
			exitAction();
			break;
		default:
			break;
		}
	}
	/**
	 * Returns true while the user's stored value is still 0, meaning the reminder screen has not
	 * been opened. The write inside the branch stores the value just read, so the result depends
	 * only on what was stored.
	 */
	private boolean isNotificationsNewIcon()
	{
		boolean flag = false;
		
		User user = User.getInstance();
		SharedPreferencesUtil util = SharedPreferencesUtil.getInstance(this);
		String key = "NotificationsNewIcon" + String.valueOf(user.getUid());
		if (util.getInt(key, 0) == 0){
			flag = true;
			util.setInt(key, 0);
		}
		return flag;
	}
	/**
	 * Called from onResume so a visit to the reminder screen since the last display is reflected.
	 * Only the reminder row's icon changes, then the whole adapter is refreshed.
	 */
	private void updateUI() { 
		for (SettingEntity s : mSettingEntities) {
			if (s.getLeftTitle().equals(
					this.getResources().getString(R.string.setting_remind_title))){
				if (isNotificationsNewIcon() == false){
					s.setIconSrc(null);
				}else{
					s.setIconSrc(App.getApp().getApplicationContext().getResources().getDrawable(R.drawable.icon_tab_unread));
				}				
    		}
		}
		mSettingAdapter.notifyDataSetChanged();
	}

	public void DeleteDataCache()  
	{
		// Path is built from the package name under /data/data, which is the app's internal cache
		// directory.
		File file = new File("/data/data/" + getPackageName() +"/cache");
		FileUtil.deleteFileDir(file);
	}
	public void DeleteExtraFootPrint(){
		// The DAO is fetched when a clear actually runs.
		mClientFootprintDao = mUserDaoMgr.getmClientFootprintDao();
		QueryBuilder<ClientFootprint> footprintQueryBuilder = mClientFootprintDao.queryBuilder();
		// Newest first by Time, capped at LIMIT_FOOTPRINT_NUM rows.
		footprintQueryBuilder.orderDesc(ClientFootprintDao.Properties.Time);
		footprintQueryBuilder.limit(LIMIT_FOOTPRINT_NUM);
		List<ClientFootprint> footprints = footprintQueryBuilder.list();
		// Example: with 35 stored rows the query returns the newest 20, 20 >= 20, so all 35 are
		// deleted and those 20 are inserted back. With 12 rows the list holds 12 and nothing is
		// deleted.
		if (footprints.size() >= LIMIT_FOOTPRINT_NUM) {
			mClientFootprintDao.deleteAll();
			mClientFootprintDao.insertInTx(footprints);
		}
	}

	/**
	 * 清除本地的个人图库缓存
	 * */
	public void DeletePersonalImageCache(){
		// Skipped when no SD card is available. The image folder is per user name under the app's
		// folder in external storage.
		if (AndroidUtil.isSdcardAvailable()) {
			File file = new File(Environment.getExternalStorageDirectory() + File.separator + "58bangbang" + File.separator
					+ User.getInstance().getUserName() + "/image");
			FileUtil.deleteFileDir(file);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateUI();
	}

}
