/*
 * Lets the user pick a district and then a commercial group in a city, returning the choice as
 * "resultVo" through setResult. init starts an asynchronous load through the proxy, and onResponse
 * fills the one list from results keyed by action name. The first tap stores the district, and
 * later taps write the tapped entry into that district's commercial group fields; each tap loads
 * the tapped entry's children. When a child list has one entry or none, the current selection is
 * returned. An optional "my location" button instead returns a district read from saved location
 * preferences.
 */
package air.com.wuba.bangbang.job.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.imservice.IMLocaltionService;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.job.adapter.JobDistrictSelectorAdapter;
import air.com.wuba.bangbang.job.model.vo.JobDistrictVo;
import air.com.wuba.bangbang.job.proxy.JobDistrictSelectorProxy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

import java.util.ArrayList;

public class JobDistrictSelectorActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * 大于等于0时显示我的定位栏，小于0代表不显示我的定位栏
	 */
	public static final String SHOW_MY_LOCAL = "show_my_local";
	private IMListView mList1;
	private LinearLayout myLocalGroup;
	private IMButton myLocalBtn;
	private JobDistrictSelectorProxy mProxy;
	private JobDistrictSelectorAdapter<JobDistrictVo> mAdapter1;
	/**
	 * The selection built across taps and returned as "resultVo".
	 */
	private JobDistrictVo curreDistrictVo = null;
	private String bussName = "";
	private String bussId = "";
	private String disName = "";
	private String disId = "";

	/**
	 * 0 until the first list tap, then 1 for good; it decides whether a tap sets the district or
	 * the commercial group.
	 */
	private int step = 0;
	/**
	 * City id passed to initData; 1 when no extra is given.
	 */
	private int cid = 1;
	/**
	 * Stays -1, which hides the location row, unless the SHOW_MY_LOCAL extra is given.
	 */
	private int showMyLocal=-1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_activity_district_selector);
		Intent in = getIntent();
		if (in.hasExtra("cid")) {
			cid = in.getIntExtra("cid", 1);
		}
	
		// Read after "cid", so a "vo" extra's city id wins when both extras are present.
		if (in.hasExtra("vo")) {
			JobDistrictVo vo = (JobDistrictVo) in.getSerializableExtra("vo");
			cid = vo.getCityId();
		}
		
		if (in.hasExtra(SHOW_MY_LOCAL)) {
			showMyLocal=in.getIntExtra(SHOW_MY_LOCAL, -1);
		}
		init();
	}

	private void init() {
		IMHeadBar mBar = (IMHeadBar) findViewById(R.id.job_districtselector_headbar);
		mBar.enableDefaultBackEvent(this);
		mList1 = (IMListView) findViewById(R.id.job_district_selector_list);
		myLocalGroup = (LinearLayout) findViewById(R.id.my_local_group);
		myLocalBtn = (IMButton) findViewById(R.id.district_local_btn);
		myLocalBtn.setOnClickListener(new ButtonOnClick());
		if (showMyLocal>=0) {
			setMylocal();
		} else {
			myLocalGroup.setVisibility(View.GONE);
		}

		mProxy = new JobDistrictSelectorProxy(getProxyCallbackHandler());
		mAdapter1 = new JobDistrictSelectorAdapter<JobDistrictVo>(this);
		mList1.setAdapter(mAdapter1);
		mList1.setOnItemClickListener(this);
		mProxy.initData(cid);
		// Busy state stays on until onResponse handles the reply.
		setOnBusy(true);
	}

	/**
	 * 设置我的定位信息
	 */
	private void setMylocal() {
		// Hidden by default; shown only when both coordinates are positive and the saved district
		// name is not blank.
		myLocalGroup.setVisibility(View.GONE);
		if (IMLocaltionService.getInstance().getmLatitude() > 0
				&& IMLocaltionService.getInstance().getmLongtitude() > 0) {
			bussName = SharedPreferencesUtil.getInstance(this).getString("locate_buss");
			bussId = SharedPreferencesUtil.getInstance(this).getString("locate_buss_id");
			disName = SharedPreferencesUtil.getInstance(this).getString("locate_district");
			disId = SharedPreferencesUtil.getInstance(this).getString("locate_district_id");
			if (!StringUtils.isBlank(disName)&&!StringUtils.isEmpty(disName)) {
				myLocalGroup.setVisibility(View.VISIBLE);
				// Without a saved commercial group the button reads label：district, otherwise
				// label：district-group.
				if (StringUtils.isBlank(bussName)||StringUtils.isEmpty(bussName)) {
					myLocalBtn.setText(getString(R.string.my_district_local)
							+ "：" + disName);
				} else {
					myLocalBtn.setText(getString(R.string.my_district_local)
							+ "：" + disName + "-" + bussName);
				}
			}
		}
	}
	
	/**
	 * 以我的定位作为选择结果返回
	 */
	private void setSelectedResult() {
		if (curreDistrictVo==null) {
			curreDistrictVo=new JobDistrictVo();
		}
		// Builds the result from the saved location, adding group fields only when a group name
		// was saved.
		curreDistrictVo.setDistrictName(disName);
		curreDistrictVo.setDistrictId(Integer.parseInt(disId));
		curreDistrictVo.setLongitude(IMLocaltionService.getInstance()
				.getmLongtitude());
		curreDistrictVo.setLatitude(IMLocaltionService.getInstance()
				.getmLatitude());
		if (!StringUtils.isBlank(bussName)&&!StringUtils.isEmpty(bussName)) {
			curreDistrictVo.setCommerialGroupName(bussName);
			curreDistrictVo.setCommerialGroupId(Integer.parseInt(bussId));
		}
		Intent in = getIntent();
		in.putExtra("resultVo", curreDistrictVo);
		// disName is reused to carry the saved city id and then the city name into the intent, so
		// it no longer holds the district name after this.
		disName=SharedPreferencesUtil.getInstance(this).getString("locate_city_id");
		in.putExtra("cityId",disName);
		disName=SharedPreferencesUtil.getInstance(this).getString("locate_city");
		in.putExtra("cityName",disName);
		
			setResult(RESULT_OK, in);
			finish();
		
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		// A nonzero error code shows the entity's data as an alert and ends busy state without
		// changing the list.
		if (entity.getErrorCode() != 0) {
			Crouton.makeText(this, entity.getData().toString(), Style.ALERT)
					.show();
			setOnBusy(false);
		} else {
			// First-level reply: replaces the adapter data with the city's districts.
			if (entity.getAction().equals("get_job_district_list_data1")) {
				ArrayList<JobDistrictVo> al = (ArrayList<JobDistrictVo>) entity
						.getData();

				mAdapter1.setData(al);
				mAdapter1.notifyDataSetChanged();
				setOnBusy(false);
			} else if (entity.getAction()
					.equals("get_job_district_list_data2")) {
				setOnBusy(false);
				ArrayList<JobDistrictVo> al = (ArrayList<JobDistrictVo>) entity
						.getData();
				// More than one child replaces the list for the next tap; one or none ends
				// selection. For example, a tapped district with a single group returns right away
				// with curreDistrictVo as the result.
				if (al.size() > 1) {
					mAdapter1.setData(al);
					mAdapter1.notifyDataSetChanged();
				} else {
					Intent in = getIntent();
					in.putExtra("resultVo", curreDistrictVo);
					setResult(RESULT_OK, in);
					finish();
				}
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes the adapter's current data, which is whatever list the last reply
		// showed.
		JobDistrictVo vo = (JobDistrictVo) mAdapter1.getData().get(position);
		if (step == 0) {
			curreDistrictVo = vo;
			step++;
		} else {
			// The district's own id and name are kept, while its coordinates and group fields take
			// the tapped entry's values.
			if (curreDistrictVo != null) {
				curreDistrictVo.setLatitude(vo.getLatitude());
				curreDistrictVo.setLongitude(vo.getLongitude());
				curreDistrictVo.setCommerialGroupId(vo.getDistrictId());
				curreDistrictVo.setCommerialGroupName(vo.getDistrictName());
			} else {
				curreDistrictVo = vo;
			}
		}
		// Every tap asks for the children of the tapped id, and that reply decides whether to show
		// the next list or finish.
		mProxy.initClassData(vo.getDistrictId(), "get_job_district_list_data2");
		setOnBusy(true);
	}

	/**
	 * Handles only the location button, which returns the saved location as the result.
	 */
	private class ButtonOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			if (v.getId() == R.id.district_local_btn) {
				setSelectedResult();
			}
		}
	}
}
