/*
 * Shows a car entry's info text and its change history, both read from the CarCollectDetailVo
 * passed as carData. onCreate closes the screen when the intent or that extra is missing.
 * Otherwise it reads both values, and init binds them to the info view and a list adapter.
 */
package air.com.wuba.bangbang.car.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.car.adapter.CarHistoryAdapter;
import air.com.wuba.bangbang.car.model.vo.CarCollectDetailVo;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.other.AttributeValueView;

import java.util.ArrayList;

/**
 * 条目 历史信息
 */
public class CarHistoryActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener{
	
	/** 出售车列表 */
	private ArrayList<CarCollectDetailVo.ChangedObject> mListDataArray = new ArrayList<CarCollectDetailVo.ChangedObject>();
	/** 信息文本 */
	private String mInfoText;

	/**
	 * ON CREATE
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Logged before the extra check, so the view is traced even when the screen closes at
		// once.
		Logger.trace("car_collect_history_view");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_history_activity);
		
		// 获取传递过来的意向车信息
		Intent intent = getIntent();
		if (intent == null || intent.getSerializableExtra("carData") == null) {
			finish();
		} else {
			mInfoText = ((CarCollectDetailVo) intent
					.getSerializableExtra("carData")).getCarInfo();
			// Replaces the initial empty list with whatever getHistoryArr returns.
			mListDataArray = ((CarCollectDetailVo)intent.
					getSerializableExtra("carData")).getHistoryArr();
			init();
		}
	}

	/**
	 * 初始化
	 */
	private void init() {
		IMHeadBar mHeadBar = (IMHeadBar) this.findViewById(R.id.car_history_headbar);
		mHeadBar.setOnBackClickListener(this);

		AttributeValueView mInfo = (AttributeValueView) this.findViewById(R.id.car_history_info);
		mInfo.setAttrValue(mInfoText);

		// 刷新静态列表
		IMListView mList = (IMListView) this.findViewById(R.id.car_history_list);
		// The adapter receives the list both at construction and through setListData.
		CarHistoryAdapter mAdapter = new CarHistoryAdapter(this,mListDataArray);
		mList.setAdapter(mAdapter);
		mAdapter.setListData(mListDataArray);
	}
	
	/**
	 * 后退
	 */
	@Override
	public void onBackClick(View v) {
		finish();
	}
}
