/*
 * Lets the user pick a residential community name and returns it to the caller. On create it takes
 * the city id from the last known location, asks the proxy for the nearby community, and shows a
 * per-user history read from shared preferences. Each edit of the search field queries the proxy;
 * replies arrive in onResponse, which fills the nearby label or the search list. Choosing the
 * nearby label, a history row or a search row goes through setVillageResult, which saves the name
 * to history, returns it under "villageName" with GET_VILLAGE_RESULT_CODE and finishes. Without a
 * city id neither lookup nor search runs and an alert is shown.
 */
package air.com.wuba.bangbang.house.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.imservice.IMLocaltionService;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.house.adapter.HouseHistoryVillageAdapter;
import air.com.wuba.bangbang.house.adapter.HouseSearchVillageAdapter;
import air.com.wuba.bangbang.house.model.vo.HouseXiaoQuVo;
import air.com.wuba.bangbang.house.proxy.HouseVillageTagProxy;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.IMEditText;
import com.dortefen.bangbang.uicomponents.IMFrameLayout;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.utils.InputTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 标记小区
 */
public class HouseVillageTagActivity extends BaseActivity implements View.OnClickListener, IMHeadBar.IOnBackClickListener, AdapterView.OnItemClickListener {
	/** 搜索到小区列表的标记 */
	public static final int SEARCH_LIST_TAG = 1;
	/** 历史小区列表的标记 */
	public static final int HISTORY_LIST_TAG = 0;
	private IMHeadBar mHeadBar;
	/** 定位到的小区 */
	private IMTextView mPositionVillage;
	/** 刷新图标 */
	private IMImageView mRefreshIcon;
	/** 刷新中的加载图标 */
	private IMImageView mRefreshLoading;
	/** 定位小区显示的View */
	private IMLinearLayout mVillageLayout;
	/** 历史小区的List */
	private IMListView mHistoryList;
	/** 搜索到小区的List */
	private IMListView mSearchList;
	/** 历史小区的显示区域 */
	private IMLinearLayout mVillageHistoryLayout;
	/** 历史小区Adapter */
	private HouseHistoryVillageAdapter mHistoryAdapter;
	/** 所有显示小区的adapter */
	private HouseSearchVillageAdapter mAdapter;
	/** 本地存储 */
	private SharedPreferencesUtil mShareObject;
	/** 搜索前的header */
	private IMFrameLayout mSearchBeforeHeader;
	/** 搜索用的editext */
	private IMEditText mSearchText;
	/** 清除按钮 */
	private IMImageView mClearIcon;
	/** 取消搜索按钮 */
	private IMTextView mCancelButt;
	/** 搜索后的header */
	private IMFrameLayout mSearchAfterHeader;
	/**
	 * Stays null when no location was known at creation; positionVillage and readyToSearch check
	 * it and show an alert instead of querying.
	 */
	private String cityID;
	/** 搜索关键字 */
	private String currentSearchStr;
	/** 定位到的小区名字 */
	private String positionVillageName;
	/** 顺序展示的本地小区历史记录-String数组 */
	private List<String> villageHistoryArr = new ArrayList<String>();
	/**
	 * Built with the activity's proxy callback handler, so its replies reach onResponse.
	 */
	private HouseVillageTagProxy mProxy;
	/**
	 * Kept between showLoading(true) and showLoading(false) so the same animation can be stopped.
	 */
	private AnimationDrawable syncAnimDrawable;
	/**
	 * Prefix of the preference key; the user's uid is appended, e.g. uid 42 gives
	 * "villagenamearray42", so each user has a separate history.
	 */
	public static final String VILLAGE_NAME_ARRAY_KEY = "villagenamearray";
	/** 选中小区后的result code */
	public static final int GET_VILLAGE_RESULT_CODE = 170201;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_village_tag_activity);
		// Created before init because init's positionVillage already calls it.
		mProxy = new HouseVillageTagProxy(getProxyCallbackHandler());
		// Read once; a location that arrives later doesn't update cityID for this screen.
		if (IMLocaltionService.getInstance().getmLastLocationInfo() != null) {
			cityID = IMLocaltionService.getInstance().getmLastLocationInfo().getCityId();
		}
		init();
	}

	private void init() {
		// 获取headbar
		mHeadBar = (IMHeadBar) findViewById(R.id.house_village_headbar);
		// 搜索头部
		mSearchBeforeHeader = (IMFrameLayout) findViewById(R.id.village_search_before_header);
		mSearchAfterHeader = (IMFrameLayout) findViewById(R.id.village_search_after_header);
		mSearchText = (IMEditText) findViewById(R.id.village_search_edit);
		mClearIcon = (IMImageView) findViewById(R.id.village_search_clear_icon);
		mCancelButt = (IMTextView) findViewById(R.id.village_search_cancel);

		// 附近小区显示区域
		mVillageLayout = (IMLinearLayout) findViewById(R.id.village_tag_layout);
		// 定位到的小区及刷新图标
		mPositionVillage = (IMTextView) findViewById(R.id.position_village);
		mRefreshIcon = (IMImageView) findViewById(R.id.village_search_refresh_icon);
		mRefreshLoading = (IMImageView) findViewById(R.id.village_search_refresh_loading);
		// 历史小区
		mVillageHistoryLayout = (IMLinearLayout) findViewById(R.id.village_history_layout);
		// 小区历史的的显示
		mHistoryList = (IMListView) findViewById(R.id.village_history_list);
		// The tag identifies the list in onItemClick, which reads it back through toString and
		// Integer.valueOf.
		mHistoryList.setTag(HISTORY_LIST_TAG);
		mHistoryAdapter = new HouseHistoryVillageAdapter(this);
		mHistoryList.setAdapter(mHistoryAdapter);

		// 搜索到小区的显示
		mSearchList = (IMListView) findViewById(R.id.village_search_list);
		mSearchList.setTag(SEARCH_LIST_TAG);
		mAdapter = new HouseSearchVillageAdapter(this);
		mSearchList.setAdapter(mAdapter);
		// headbar 添加监听，可点击返回
		mHeadBar.setOnBackClickListener(this);
		mSearchBeforeHeader.setOnClickListener(this);
		// Every text change, including the clearing done by the clear icon and cancelSearch,
		// either searches or hides the list via afterTextChanged.
		mSearchText.addTextChangedListener(mTetWatcher);
		mClearIcon.setOnClickListener(this);
		mCancelButt.setOnClickListener(this);
		mPositionVillage.setOnClickListener(this);
		mRefreshIcon.setOnClickListener(this);
		mHistoryList.setOnItemClickListener(this);
		mSearchList.setOnItemClickListener(this);

		// 定位附近的小区地址
		positionVillage();
		// 显示历史小区列表
		showHistoryList();
	}

	/**
	 * 获取附近小区
	 */
	private void positionVillage() {
		if (!StringUtils.isNullOrEmpty(cityID)) {
			// The spinner stays until onResponse sees GET_NEARBY_VILLAGE_DATA, whether the reply
			// succeeded or failed.
			showLoading(true);
			mProxy.getNearby(cityID);
		} else {
			Crouton.makeText(HouseVillageTagActivity.this, getString(R.string.fail_network_maininterface), Style.ALERT).show();
		}
	}

	private void showLoading(boolean isShow) {
		if (isShow) {
			mRefreshIcon.setVisibility(View.GONE);
			mRefreshLoading.setVisibility(View.VISIBLE);
			// The loading image's drawable must be an AnimationDrawable or this cast fails.
			syncAnimDrawable = (AnimationDrawable) mRefreshLoading.getDrawable();
			syncAnimDrawable.start();
		} else {
			mRefreshIcon.setVisibility(View.VISIBLE);
			mRefreshLoading.setVisibility(View.GONE);
			// Stopping only a running animation makes a repeated hide harmless.
			if (syncAnimDrawable.isRunning()) {
				syncAnimDrawable.stop();
			}
		}
	}

	private void showHistoryList() {
		List<String> arr = checkHistoryVillage();
		// An empty history hides the whole section rather than showing an empty list.
		if (arr.size() == 0) {
			mVillageHistoryLayout.setVisibility(View.GONE);
		} else {
			mVillageHistoryLayout.setVisibility(View.VISIBLE);
			mHistoryAdapter.setData(arr);
			mHistoryAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.village_search_before_header:// 点击搜索
			Logger.trace("hos_pt_infoview_community_search");
			readyToSearch();
			break;
		case R.id.village_search_clear_icon:// 点击清除图标
			if (mSearchText != null) {
				mSearchText.setText("");
			}
			break;
		case R.id.village_search_cancel:// 点击取消搜索
			cancelSearch();
			break;
		case R.id.position_village:// 点击附近小区
			// Before the nearby reply arrives, or when it carried no name, tapping the label does
			// nothing.
			if (!StringUtils.isNullOrEmpty(positionVillageName)) {
				Logger.trace("hos_pt_infoview_community_location");
				setVillageResult(positionVillageName);
			}
			break;
		case R.id.village_search_refresh_icon:
			// The icon is visible, and so clickable, only while no nearby name is shown, per
			// setPositionVillage.
			positionVillage();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Logger.d(getTag(), "点击第" + position + "项");
		String tag = parent.getTag().toString();
		String str = "";
		switch (Integer.valueOf(tag)) {
		case HISTORY_LIST_TAG:// 点击历史小区
			Logger.trace("hos_pt_infoview_community_history");
			// Reads the row straight from the adapter, so position must index the adapter's
			// current data.
			str = mHistoryAdapter.getData().get(position);
			break;
		case SEARCH_LIST_TAG:// 点击搜索到的小区
			HouseXiaoQuVo vo = mAdapter.getData().get(position);
			str = vo.getK();
			break;
		default:
			break;
		}
		if (!StringUtils.isNullOrEmpty(str)) {
			// A row containing the add prompt is the placeholder built in setSearchedVillageList;
			// the typed query is returned instead of the row label, e.g. typing "Elm" returns
			// "Elm".
			if (str.contains(getResources().getString(R.string.house_add_village))) {// 输入"添加"
				Logger.trace("hos_pt_infoview_community_add");
				str = currentSearchStr;
			}
			setVillageResult(str);
		}
	}

	@Override
	public void onBackClick(View v) {
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		// The keyboard is hidden on every finish() call, including the one in setVillageResult.
		if (mSearchText != null) {
			InputTools.hideKeyboard(mSearchText);
		}
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		super.onResponse(entity);
		// The nearby spinner is stopped before the error check, so a failed lookup also ends
		// loading.
		if (entity.getAction().equals("GET_NEARBY_VILLAGE_DATA")) {
			showLoading(false);
		}
		if (entity.getErrorCode() != 0) {
			// On error the entity's data is shown as the alert text.
			Crouton.makeText(this, entity.getData().toString(), Style.ALERT).show();
		} else {
			if (entity.getAction().equals("SEARCH_VILLAGE_DATA")) {
				ArrayList<HouseXiaoQuVo> al = (ArrayList<HouseXiaoQuVo>) entity.getData();
				setSearchedVillageList(al);
			}
			if (entity.getAction().equals("GET_NEARBY_VILLAGE_DATA")) {
				HouseXiaoQuVo vo = (HouseXiaoQuVo) entity.getData();
				// A null vo leaves the nearby label unchanged.
				if (vo != null) {
					positionVillageName = vo.getK();
					setPositionVillage();
				}
			}
		}
	}

	private void setSearchedVillageList(ArrayList<HouseXiaoQuVo> al) {
		if (al != null) {
			// Results replace the nearby section while the list is shown; hideSearchList restores
			// it.
			mVillageLayout.setVisibility(View.GONE);
			mSearchList.setVisibility(View.VISIBLE);
			// When a non-empty query finds nothing, one row of add prompt plus query is appended
			// to the received list so the typed name can still be picked; e.g. query "Elm" gives a
			// single row ending in "Elm".
			if (al.size() == 0 && !StringUtils.isNullOrEmpty(currentSearchStr)) {
				HouseXiaoQuVo vo = new HouseXiaoQuVo();
				vo.setK(getResources().getString(R.string.house_add_village) + currentSearchStr);
				al.add(vo);
			}
			mAdapter.setData(al);
			mAdapter.notifyDataSetChanged();
		}
	}

	private void setPositionVillage() {
		// An empty name falls back to the failure text and shows the refresh icon so the lookup
		// can be retried.
		if (StringUtils.isNullOrEmpty(positionVillageName)) {
			mPositionVillage.setText(getResources().getString(R.string.house_position_fail));
			mRefreshIcon.setVisibility(View.VISIBLE);
		} else {
			mPositionVillage.setText(positionVillageName);
			mRefreshIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * 准备搜索
	 */
	private void readyToSearch() {
		if (StringUtils.isNullOrEmpty(cityID)) {
			Crouton.makeText(HouseVillageTagActivity.this, getString(R.string.fail_network_maininterface), Style.ALERT).show();
		} else {
			mSearchBeforeHeader.setVisibility(View.GONE);
			mSearchAfterHeader.setVisibility(View.VISIBLE);
			mCancelButt.setVisibility(View.VISIBLE);
			mSearchText.requestFocus();
			InputTools.showKeyboard(mSearchText);
		}
	}

	/**
	 * 取消搜索
	 */
	private void cancelSearch() {
		mSearchBeforeHeader.setVisibility(View.VISIBLE);
		mSearchAfterHeader.setVisibility(View.GONE);
		mCancelButt.setVisibility(View.GONE);
		mSearchText.clearFocus();
		InputTools.hideKeyboard(mSearchText);
		// Clearing the text fires the watcher, which also hides the list.
		mSearchText.setText("");
		hideSearchList();
	}

	private void hideSearchList() {
		mVillageLayout.setVisibility(View.VISIBLE);
		mSearchList.setVisibility(View.GONE);
		// Emptying the adapter keeps stale rows from showing when the list is made visible again.
		mAdapter.setData(new ArrayList<HouseXiaoQuVo>());
		mAdapter.notifyDataSetChanged();
	}

	/** 监听信息输入框的值变化 */
	private TextWatcher mTetWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The clear icon shows only while there is text to clear.
			if (s != null && s.length() > 0) {
				if (mClearIcon != null) {
					mClearIcon.setVisibility(View.VISIBLE);
				}
			} else {
				if (mClearIcon != null) {
					mClearIcon.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Kept so onItemClick can return the typed text when the add row is chosen.
			currentSearchStr = s.toString();
			startSearchVillage(currentSearchStr);
		}
	};

	/**
	 * 开始搜索小区
	 */
	private void startSearchVillage(String str) {
		// An empty query or a missing city id clears the results instead of querying.
		if (!StringUtils.isNullOrEmpty(str) && !StringUtils.isNullOrEmpty(cityID)) {
			mProxy.startSearch(str, cityID);
		} else {
			hideSearchList();
		}
	}

	/**
	 * 调用后finish，并携带标记名
	 */
	private void setVillageResult(String str) {
		// Saved before finishing, so this pick heads the history next time.
		saveHistoryVillage(str);
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putString("villageName", str);
		intent.putExtras(b);
		// The caller receives this custom code on a pick; a back exit leaves the default result.
		setResult(GET_VILLAGE_RESULT_CODE, intent);
		finish();
	}

	/**
	 * 获取本地保存的数据
	 */
	private List<String> checkHistoryVillage() {
		try {
			mShareObject = SharedPreferencesUtil.getInstance(this);
			User user = User.getInstance();
			String villageArrKey = VILLAGE_NAME_ARRAY_KEY + String.valueOf(user.getUid());
			String villageArrStr = mShareObject.getString(villageArrKey);
			Logger.d(getTag(), "villageArrStrA:" + villageArrStr);
			if (!StringUtils.isNullOrEmpty(villageArrStr)) {
				// Names are kept as one "&"-joined string; a stored value with more than 10 parts
				// is not loaded and the previous list is returned.
				String[] split = villageArrStr.split("&");
				if (split != null && split.length <= 10) {
					// Arrays.asList gives a fixed-size view; saveHistoryVillage copies it into a
					// new ArrayList before changing it.
					villageHistoryArr = Arrays.asList(split);
				}
			}
			Logger.d(getTag(), "villageArrA:" + villageHistoryArr);
		} catch (Exception e) {
			// On any failure villageHistoryArr keeps its old value, empty on first use, so callers
			// always get a list.
			Logger.d(getTag(), "获取本地历史小区异常");
		}
		return villageHistoryArr;
	}

	/**
	 * 保存历史纪录
	 */
	private void saveHistoryVillage(final String str) {
		try {
			User user = User.getInstance();
			String villageArrKey = VILLAGE_NAME_ARRAY_KEY + String.valueOf(user.getUid());
			Logger.d(getTag(), "villageArrB:" + villageHistoryArr);
			List<String> temArr = new ArrayList<String>();
			// The new pick goes first, then the earlier history; the loop removes the first later
			// duplicate, moving a repeated pick to the front, e.g. [A,B,C] with pick B gives
			// [B,A,C].
			temArr.add(str);
			temArr.addAll(villageHistoryArr);
			if (temArr.size() > 1) {
				for (int i = 1; i < temArr.size(); i++) {
					if (str.equals(temArr.get(i))) {
						temArr.remove(i);
						break;
					}
				}
			}
			// At most 10 names are kept and the oldest are dropped, e.g. 11 entries keep indices 0
			// to 9.
			final int maxNum = 10;
			int tN = temArr.size();
			if (tN > maxNum) {
				tN = maxNum;
			}
			String villageArrStr = StringUtils.join(temArr.subList(0, tN), "&");
			Logger.d(getTag(), "villageArrStrB:" + villageArrStr);
			// mShareObject was set by checkHistoryVillage during init; any failure is caught here
			// so setVillageResult still returns the pick.
			mShareObject.setString(villageArrKey, villageArrStr);
		} catch (Exception e) {
			Logger.d(getTag(), "保存历史小区到本地异常");
		}
	}

	/**
	 * Uses the same uid-based key as loading and saving, so it affects only the current user's
	 * history.
	 */
	@SuppressWarnings("unused")
	private void clearHistory() {
		User user = User.getInstance();
		String villageArrKey = VILLAGE_NAME_ARRAY_KEY + String.valueOf(user.getUid());
		mShareObject.setString(villageArrKey, "");
	}
}
