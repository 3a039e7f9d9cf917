/*
 * Lets the user pick up to three buildings from a server list and returns the picks to the caller.
 * On start it reads the already chosen buildings from the intent and requests the list. onResponse
 * marks each returned building that matches one of them before handing the list to the adapter.
 * Item taps reach the listener set on the adapter, toggle the building's local selected flag and
 * refresh the title count. The complete button returns the selection under "resultHouses" with
 * RESULT_OK, or warns when nothing is chosen.
 */
package air.com.wuba.bangbang.house.newhouse.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.house.newhouse.adapter.HouseReportBuildingAdapter;
import air.com.wuba.bangbang.house.newhouse.model.NewHouseVo;
import air.com.wuba.bangbang.house.newhouse.proxy.NewHouseReportUserBuildingProxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

import java.util.ArrayList;

/**
 * 楼盘选择器
 */
public class NewHouseBuildingSelectorActivty extends BaseActivity implements
		IMHeadBar.IOnRightBtnClickListener {

	/**
	 * Callback the adapter uses to report a tapped building; onHouseItemClickListener below
	 * implements it.
	 */
	public interface IOnHouseItemClickLietener {
		void onClick(NewHouseVo v);
	}

	private IMHeadBar mHeadBar;
	private IMListView mListView;

	private NewHouseReportUserBuildingProxy mProxy;
	private HouseReportBuildingAdapter mAdapter;

	/**
	 * 传过来的已经选择过的集合
	 */
	private ArrayList<NewHouseVo> currentIntentHouses;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_new_house_building_selector_activity);
		init();
	}

	private void init() {

		// Read before the request is sent, so the preselection list is ready when the response
		// arrives.
		initIntentData();

		mHeadBar = (IMHeadBar) findViewById(R.id.house_new_house_building_selector_headbar);
		mListView = (IMListView) findViewById(R.id.house_new_house_reportuser_building_list);
		mProxy = new NewHouseReportUserBuildingProxy(getProxyCallbackHandler());
		mAdapter = new HouseReportBuildingAdapter(this);

		mHeadBar.setRightButtonText(R.string.complete);
		mHeadBar.showBackButtonIcon(false);
		mHeadBar.setBackButtonText(R.string.cancel);

		mHeadBar.enableDefaultBackEvent(this);
		mHeadBar.setOnRightBtnClickListener(this);

		mListView.setAdapter(mAdapter);
		mAdapter.setHouseItemClickLietener(onHouseItemClickListener);

		// 加载数据
		mProxy.loadData();
		setOnBusy(true);
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		super.onResponse(entity);
		if (entity.getErrorCode() != 0) {
			Crouton.makeText(this, entity.getData().toString(), Style.ALERT)
					.show();
			setOnBusy(false);
		} else {
			if (entity.getAction().equals(
					"get_building_list")) {
				ArrayList<NewHouseVo> al = (ArrayList<NewHouseVo>) entity
						.getData();
				// Selection is a flag on each returned object, so the earlier picks are copied
				// onto the fresh items here before the adapter shows them.
				for (NewHouseVo v : al) {
					if (getIsInIntentData(v)) {
						v.setLocalSelected(true);
					}
					Logger.d(getTag(), v.getBuildname());
				}
				mAdapter.setData(al);
				mAdapter.notifyDataSetChanged();
				updateTitle();
				setOnBusy(false);
			}
		}
	}

	@Override
	public void onRightBtnClick(View view) {

		ArrayList<NewHouseVo> selects = getSelectedArr();

		// An empty selection only shows a notice; no result is set and the screen stays open.
		if (selects != null && selects.size() <= 0) {
			IMAlert.Builder builder = new IMAlert.Builder(this);
			builder.setEditable(false);
			builder.setTitle(R.string.house_new_house_add_one_building_at_least);
			builder.setNegativeButton(R.string.known_it,
					new IMAlert.IOnClickListener() {
						@Override
						public void onClick(View v, int which) {
						}
					});
			builder.create().show();
		} else {

			Intent in = new Intent();
			// The selection is collected again here into a new list holding the same selected
			// objects.
			in.putExtra("resultHouses", getSelectedArr());
			setResult(Activity.RESULT_OK, in);
			finish();
		}
	}

	/**
	 * 初始化获取的intent数据
	 */
	private void initIntentData() {
		Intent in = this.getIntent();
		if (in.hasExtra("housesArr")) {
			currentIntentHouses = (ArrayList<NewHouseVo>) in
					.getSerializableExtra("housesArr");
		}
	}

	/**
	 * 设置顶部的文字
	 */
	private void updateTitle() {
		// Counts by scanning the adapter data on every call; with two buildings selected the title
		// reads "已选定2个".
		mHeadBar.setTitle("已选定" + getSelectedArr().size() + "个");
	}

	/**
	 * 判断选取的是否在intent数据里
	 */
	private boolean getIsInIntentData(NewHouseVo v) {
		// Returns true at the first preselected building whose getBuildid() compares equal with
		// ==; false when the list is null or nothing matches.
		boolean flag = false;
		if (currentIntentHouses != null) {
			for (NewHouseVo vo : currentIntentHouses) {
				if (vo.getBuildid() == v.getBuildid()) {
					flag = true;
					break;
				}
			}
		}
		return flag;
	}

	private ArrayList<NewHouseVo> getSelectedArr() {
		// Builds a new list on each call from the flagged items, in adapter order.
		ArrayList<NewHouseVo> al = new ArrayList<NewHouseVo>();
		for (NewHouseVo v : mAdapter.getData()) {
			if (v.isLocalSelected()) {
				al.add(v);
			}
		}
		return al;
	}

	private IOnHouseItemClickLietener onHouseItemClickListener = new IOnHouseItemClickLietener() {

		@Override
		public void onClick(NewHouseVo v) {
			// The flag is flipped first and the count is checked after. With three already
			// selected, tapping a fourth gives a count of 4, so that tap is undone and a notice is
			// shown; at most three stay selected.
			v.setLocalSelected(!v.isLocalSelected());

			if (getSelectedArr().size() > 3) {
				v.setLocalSelected(false);
				showMsgBoxOne(
						getString(R.string.house_new_house_report_user_max_building_tip),
						R.drawable.customer_info);
			}

			// The redraw and title update run in both cases, so the list and count also reflect a
			// rolled-back tap.
			mAdapter.notifyDataSetChanged();

			updateTitle();
		}

	};

	/**
	 * 显示提示信息
	 */
	private void showMsgBoxOne(String title, int icon) {
		IMAlert dialog = new IMAlert.Builder(NewHouseBuildingSelectorActivty.this)
				.setEditable(false)
				.setTitle(title)
				.setIcon(icon)
				.setNegativeButton(R.string.known_it,
						new IMAlert.IOnClickListener() {
							@Override
							public void onClick(View v, int which) {
								// Dismissing the notice only logs a trace event.
								Logger.trace("house_new_house_reportuser_buildingselect_know_click");
							}
						}).create();
		dialog.show();
	}

}
