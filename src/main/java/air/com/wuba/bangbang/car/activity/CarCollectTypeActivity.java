/*
 * Lets the user pick a brand and then a series from a two-level linked list, and returns the
 * choice to the caller. On start it asks the proxy for brand data, and onResponse fills the first
 * level with the result. Picking a brand stores its index and vid and requests that brand's
 * series. The series result, or its failure, fills the second level with an "unlimited" entry
 * placed first. Picking a series or tapping the "all" view sets the result fields and finishes
 * through selectedOK. Busy state is set before each proxy request and cleared when any of the four
 * result actions arrives.
 */
package air.com.wuba.bangbang.car.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.car.model.vo.CarBrandVo;
import air.com.wuba.bangbang.car.model.vo.CarRequestCollectDataVo;
import air.com.wuba.bangbang.car.proxy.CarCollectTypeActivityProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.multilistview.IMLinkageListView;
import com.dortefen.bangbang.uicomponents.multilistview.listener.IChangeListViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 想车页-车型-品牌/车系选择
 */
public class CarCollectTypeActivity extends BaseActivity implements
		View.OnClickListener, IMHeadBar.IOnBackClickListener {

	/** 结果码 */
	public static final int RESULT_CODE_TYPE = 0;

	/**
	 * Sends the brand and series requests; their results come back through the callback handler to
	 * onResponse.
	 */
	private CarCollectTypeActivityProxy mProxy;
	/** List */
	private IMLinkageListView mList;
	/** 品牌和车系vo数组 */
	private ArrayList<CarBrandVo> mBrandVoArr;
	/**
	 * Series of the current brand; once a series response or failure is handled, slot 0 holds the
	 * "unlimited" entry added by addUnlimitedLine.
	 */
	private ArrayList<CarBrandVo> mLineVoArr;
	/** 品牌索引 */
	private int mBrandListIndex;
	/** 车系索引 */
	private int mLineListIndex;
	/** 品牌id */
	private String mBrandVid;
	/** 车系id */
	private String mLineVid;
	/** 品牌或者车系名称 */
	private String mBrandOrLineName;
	/** 品牌名 */
	private String mBrandName;
	/** 车系名 */
	private String mLineName;
	/** 请求参数vo */
	private CarRequestCollectDataVo mRequestVo;

	/**
	 * ON CREATE
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_collect_type_activity);
		mProxy = new CarCollectTypeActivityProxy(getProxyCallbackHandler(),
				this);
		// 获取传递过来的意向车信息
		Intent intent = getIntent();
		if (intent == null) {
			finish();
		} else {
			// May be null, in which case showBrandList skips preselecting the earlier choice.
			mRequestVo = (CarRequestCollectDataVo) intent
					.getSerializableExtra("requestvo");
			init();
		}
	}

	/**
	 * 初始化
	 */
	private void init() {
		IMHeadBar mHeadBar = (IMHeadBar) this
				.findViewById(R.id.car_collect_type_headbar);
		mHeadBar.setOnBackClickListener(this);
		IMTextView mTypeAll = (IMTextView) this
				.findViewById(R.id.car_collect_type_all);
		mList = (IMLinkageListView) this
				.findViewById(R.id.car_collect_type_list);
		mList.setmChangedViewListener(mChangedViewListener);
		mTypeAll.setOnClickListener(this);
		// Cleared in onResponse by whichever brand result action arrives.
		setOnBusy(true);
		// 获取品牌数据
		mProxy.getBrandData();
	}

	/**
	 * 获取到数据时的响应操作。
	 */
	@Override
	protected void onResponse(ProxyEntity entity) {
		String action = entity.getAction();
		Logger.d(getTag(), "action:", action);
		// Actions are matched by string, and any other action is ignored.
		if (action.equals("GET_COLLECT_BRAND_RESULT")) {
			mBrandVoArr = (ArrayList<CarBrandVo>) entity.getData();
			if (mBrandVoArr != null && mBrandVoArr.size() > 0) {
				Logger.d(getTag(), "获得列表数据并更新列表:", mBrandVoArr.size());
				showBrandList();
			} else {
				Logger.d(getTag(), "没有获取到品牌列表数据！");
				// An empty or missing brand list gets the same alert as a failed request, and the
				// first level stays empty.
				Crouton.makeText(this,
						getString(R.string.car_load_brand_fail), Style.ALERT)
						.show();
			}
			setOnBusy(false);
		} else if (action.equals("GET_COLLECT_BRAND_FAIL")) {
			Logger.d(getTag(), "获取品牌列表失败！");
			Crouton.makeText(this, getString(R.string.car_load_brand_fail),
					Style.ALERT).show();
			setOnBusy(false);
		} else if (action.equals("GET_COLLECT_LINE_RESULT")) {
			mLineVoArr = (ArrayList<CarBrandVo>) entity.getData();
			if (mLineVoArr != null && mLineVoArr.size() > 0) {
				Logger.d(getTag(), "获得车系数据并更新列表:", mLineVoArr.size());
			} else {
				// A fresh list stands in for empty data, so addUnlimitedLine has something to
				// insert into and the user can still choose "unlimited".
				mLineVoArr = new ArrayList<CarBrandVo>();
				Logger.d(getTag(), "没有获取到车系列表数据！");
				Crouton.makeText(this,
						getString(R.string.car_load_line_fail), Style.ALERT)
						.show();
			}
			// 在车系列表最前面加入“不限”选项
			addUnlimitedLine();
			// Loads under mBrandListIndex, which the first-level click set before the request was
			// sent.
			showLineList();
			setOnBusy(false);
		} else if (action.equals("GET_COLLECT_LINE_FAIL")) {
			Logger.d(getTag(), "获取车系列表失败！");
			Crouton.makeText(this, getString(R.string.car_load_line_fail),
					Style.ALERT).show();
			// 在车系列表最前面加入“不限”选项
			mLineVoArr = new ArrayList<CarBrandVo>();
			addUnlimitedLine();
			showLineList();
			setOnBusy(false);
		}
	}

	/**
	 * 在车系列表最前面加入“不限”选项
	 */
	private void addUnlimitedLine() {
		// Ids "0" label the entry, but setBrandLineVid recognises it by its position 0, not by
		// these ids.
		CarBrandVo unlimitedVo = new CarBrandVo();
		unlimitedVo.setBrandId("0");
		unlimitedVo.setBrandVid("0");
		unlimitedVo.setBrandName(getString(R.string.car_collect_unlimited_line));
		// Inserting at 0 shifts every real series down by one, so second-level position n maps
		// directly to mLineVoArr index n.
		mLineVoArr.add(0, unlimitedVo);
	}

	/**
	 * 展示品牌列表
	 */
	private void showBrandList() {
		// 品牌名称数组
		List<String> brandNameArr = new ArrayList<String>();
		// Names keep the order of mBrandVoArr, so a name can be mapped back to its vo by
		// getBrandIndex.
		for (int i = 0; i < mBrandVoArr.size(); i++) {
			brandNameArr.add(mBrandVoArr.get(i).getBrandName());
		}
		mList.setmFirstData(brandNameArr);
		mList.setmLevel(2);
		if (mRequestVo!=null) {
			// Preselects the earlier brand and series by name, not by id.
			mList.setSelected(mRequestVo.getBrandName(), mRequestVo.getLineName());
		}
	}

	/**
	 * 展示车系列表
	 */
	private void showLineList() {
		List<String> lineNameArr = new ArrayList<String>();
		for (int i = 0; i < mLineVoArr.size(); i++) {
			lineNameArr.add(mLineVoArr.get(i).getBrandName());
		}
		mList.loadSecondListView(mBrandListIndex, lineNameArr);
	}

	private IChangeListViewListener mChangedViewListener = new IChangeListViewListener() {

		@Override
		public void onSelectItem(int firstPos, String firstData,
				int secondPos, String secondData, int thirdPos, String thirdData) {
			Logger.d(getTag(), "最后一级列表点击：", "firstPos=" + firstPos + firstData
					+ " secondPos=" + secondPos + secondData + " thirdPos="
					+ thirdPos + thirdData);
			// The brand is found by name rather than by firstPos, while secondPos is used directly
			// as the series index.
			mBrandListIndex = getBrandIndex(firstData);
			mLineListIndex = secondPos;
			setBrandLineVid();
		}

		@Override
		public void onFirstListItemClick(int position, String brandName) {
			Logger.d(getTag(), "一级列表点击：", position, brandName);
			// Name lookup falls back to index 0 when the name is not found.
			int brandIndex = getBrandIndex(brandName);
			mBrandListIndex = brandIndex;
			mBrandName = brandName;
			mBrandVid = mBrandVoArr.get(mBrandListIndex).getBrandVid();
			CarBrandVo vo = mBrandVoArr.get(brandIndex);
			String brandId = vo.getBrandId();
			String brandName2 = vo.getBrandName();
			Logger.d(getTag(), "selecte brand:", brandId, brandName2);
			// Stays busy until a series result or failure action reaches onResponse.
			setOnBusy(true);
			// 请求所选品牌的车系数据
			mProxy.getLineData(brandId, brandName2);
		}

		@Override
		public void onSecondListItemClick(int position, String lineName) {
			// Only logs; the final choice is handled in onSelectItem.
			Logger.d(getTag(), "二级列表点击：", position, lineName);
		}
	};

	/**
	 * 为品牌名称和车系名称设置对应Vid
	 */
	private void setBrandLineVid() {
		CarBrandVo brandVo = mBrandVoArr.get(mBrandListIndex);
		CarBrandVo lineVo = mLineVoArr.get(mLineListIndex);
		mBrandVid = brandVo.getBrandVid();
		mBrandName = brandVo.getBrandName();
		// Example: choosing "unlimited" under brand X returns X's name as the display name, a null
		// linevid and the unlimited string as linename. Choosing position 2 returns the series at
		// mLineVoArr index 2, which is the second real series.
		if (mLineListIndex == 0) {
			mBrandOrLineName = brandVo.getBrandName();
			mLineVid = null;
			mLineName = getString(R.string.car_collect_unlimited_line);
		} else {
			mBrandOrLineName = lineVo.getBrandName();
			mLineVid = lineVo.getBrandVid();
			mLineName = lineVo.getBrandName();
		}
		selectedOK();
	}

	/**
	 * 获得品牌的下标
	 * 
	 * @param brandName
	 *            品牌名
	 * @return 品牌下标
	 */
	private int getBrandIndex(String brandName) {
		// Returns 0 when no brand matches, so an unknown name selects the first brand.
		int index = 0;
		for (int i = 0; i < mBrandVoArr.size(); i++) {
			CarBrandVo vo = mBrandVoArr.get(i);
			// The first match wins when names repeat.
			if (vo.getBrandName().equals(brandName)) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * 后退
	 */
	@Override
	public void onBackClick(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_collect_type_all:
			// "All" clears every brand and series field, so the caller gets null for each vid and
			// name.
			mBrandOrLineName = getString(R.string.car_collect_all_no_blank);
			mBrandVid = null;
			mBrandName = null;
			mLineVid = null;
			mLineName = null;
			selectedOK();
			break;

		default:
			break;
		}
	}

	/**
	 * 所选操作ok默认的回调操作
	 */
	private void selectedOK() {
		Intent intent = new Intent();
		// Null fields are still put, so the caller reads null for them.
		intent.putExtra("name", mBrandOrLineName);
		intent.putExtra("brandvid", mBrandVid);
		intent.putExtra("brandname", mBrandName);
		intent.putExtra("linevid", mLineVid);
		intent.putExtra("linename", mLineName);
		setResult(RESULT_CODE_TYPE, intent);
		finish();
	}
}
