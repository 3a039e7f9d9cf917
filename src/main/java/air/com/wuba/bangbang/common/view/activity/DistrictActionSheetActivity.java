/*
 * Presents a two-level picker, district first and then business area, inside an action sheet and
 * returns the choice to the caller as a JobDistrictVo under "resultVo". init asks the proxy for
 * the city's districts; a tapped district triggers a second request for its areas. onResponse
 * routes each reply by its action name. An optional "my location" button builds the result from
 * saved location preferences instead.
 */
package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.imservice.IMLocaltionService;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.job.adapter.JobDistrictSelectorAdapter;
import air.com.wuba.bangbang.job.model.vo.JobDistrictVo;
import air.com.wuba.bangbang.job.proxy.JobDistrictSelectorProxy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.actionsheets.ActionSheetType;
import com.dortefen.bangbang.uicomponents.actionsheets.ViewActionSheet;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

import java.util.ArrayList;

public class DistrictActionSheetActivity extends BaseActionSheetActivity {
	public static final String SHOW_MY_LOCAL = "show_my_local";
	private IMListView mDistrictList;
	private IMListView mAreaList;
	private JobDistrictSelectorProxy mProxy;
	private JobDistrictSelectorAdapter mAreaAdapter;
	
	private JobDistrictSelectorAdapter mDistrictAdapter;
	/**
	 * The district picked so far, which later receives the chosen area's coordinates and group. It
	 * starts null, so the area handlers rely on a district having been tapped first.
	 */
	private JobDistrictVo curreDistrictVo = null;
	private String bussName = "";
	private String bussId = "";
	private String disName = "";
	private String disId = "";
	/**
	 * Row index of the tapped district, used to update that row when its areas arrive.
	 */
	private int mCurrentPosition = -1;
	/**
	 * City whose districts are loaded; it defaults to 1 when the intent names none.
	 */
	private int cid = 1;
	/**
	 * Any value of zero or more enables the "my location" shortcut; the default of -1 hides it.
	 */
	private int showMyLocal = -1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent in = getIntent();
		if(in.hasExtra("cid")){
			cid = in.getIntExtra("cid",1);
		}
		// Read after "cid", so a passed vo's city id wins when both extras are present.
		if(in.hasExtra("vo")){
			JobDistrictVo vo = (JobDistrictVo)in.getSerializableExtra("vo");
			cid = vo.getCityId();
		}
		if (in.hasExtra(SHOW_MY_LOCAL)) {
			showMyLocal = in.getIntExtra(SHOW_MY_LOCAL, -1);
		}
		init();
	}

	@Override
	protected String getDefaultTitleName() {
		return "工作区域";
	}

	private LinearLayout myLocalGroup;
	private IMButton myLocalBtn;

	@Override
	protected int getContentResources() {
		return R.layout.district_action_sheet_layout;
	}
	

	@Override
	protected void onCreateActionSheet(ViewActionSheet actionSheet) {
		
	}

	@Override
	protected ActionSheetType getActionSheetType() {
		return ActionSheetType.Custom;
	}
	private void init()
	{
		mDistrictList = (IMListView)mContentView.findViewById(R.id.job_district_selector_list);
		mAreaList = (IMListView)mContentView.findViewById(R.id.job_area_selector_list);
		
		
		myLocalGroup = (LinearLayout) mContentView
				.findViewById(R.id.my_local_group);
		myLocalBtn = (IMButton) mContentView.findViewById(R.id.district_local_btn);
		myLocalBtn.setOnClickListener(new ButtonOnClick());
		if (showMyLocal >= 0) {
			setMylocal();
		} else {
			myLocalGroup.setVisibility(View.GONE);
		}
		
		mProxy = new JobDistrictSelectorProxy(getProxyCallbackHandler());
		mDistrictAdapter = new JobDistrictSelectorAdapter<JobDistrictVo>(this);
		mDistrictList.setAdapter(mDistrictAdapter);
		mDistrictList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				JobDistrictVo voDistrict = (JobDistrictVo)mDistrictAdapter.getData().get(position);
				curreDistrictVo = voDistrict;
				mCurrentPosition = position;
				// The action tag makes the reply come back to onResponse as an area list rather
				// than a district list.
				mProxy.initClassData(voDistrict.getDistrictId(),"get_job_district_list_data2");
				
				setOnBusy(true);
			}
		});
		
		mAreaAdapter = new JobDistrictSelectorAdapter<JobDistrictVo>(this);
		mAreaList.setAdapter(mAreaAdapter);
		mAreaList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				JobDistrictVo voArea = (JobDistrictVo)mAreaAdapter.getData().get(position);
				
				if(voArea != null){
					// The area's coordinates replace the district's, and the area's own district
					// id and name are stored as the commercial group.
					curreDistrictVo.setLatitude(voArea.getLatitude());
					curreDistrictVo.setLongitude(voArea.getLongitude());
					curreDistrictVo.setCommerialGroupId(voArea.getDistrictId());
					curreDistrictVo.setCommerialGroupName(voArea.getDistrictName());
					
				}
				
				
				// The result is placed on the launching intent itself and returned with RESULT_OK
				// under "resultVo".
				Intent in = getIntent();
				in.putExtra("resultVo", curreDistrictVo);
				setResult(RESULT_OK, in);
				finish();
			}
		});
		
		// Loads the districts for cid; the reply arrives in onResponse under
		// "get_job_district_list_data1".
		mProxy.initData(cid);
		setOnBusy(true);
		
	}
	private void setMylocal() {
		myLocalGroup.setVisibility(View.GONE);
		// The shortcut stays hidden unless the current latitude and longitude are both positive
		// and a saved district name is non-blank. For example, district A with area B gives the
		// label "<my_district_local>：A-B", and A alone gives "<my_district_local>：A".
		if (IMLocaltionService.getInstance().getmLatitude() > 0.0
				&& IMLocaltionService.getInstance().getmLongtitude() > 0.0) {
			bussName = SharedPreferencesUtil.getInstance(this).getString(
					"locate_buss");
			bussId = SharedPreferencesUtil.getInstance(this).getString(
					"locate_buss_id");
			disName = SharedPreferencesUtil.getInstance(this).getString(
					"locate_district");
			disId = SharedPreferencesUtil.getInstance(this).getString(
					"locate_district_id");

			if ((!StringUtils.isBlank(disName) && !StringUtils
					.isEmpty(disName) )) {
				myLocalGroup.setVisibility(View.VISIBLE);
				if ((!StringUtils.isBlank(bussName) && !StringUtils
						.isEmpty(bussName))) {
					myLocalBtn.setText(getString(R.string.my_district_local)
							+ "：" + disName + "-" + bussName);
				} else {
					myLocalBtn.setText(getString(R.string.my_district_local)
							+ "：" + disName);
				}
			} 

		}
	}
	private class ButtonOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.district_local_btn) {
				setSelectedResult();

			}
		}

	}
	private void setSelectedResult() {
		if(curreDistrictVo == null){
			curreDistrictVo = new JobDistrictVo();
		}
		curreDistrictVo.setDistrictName(disName);
		// The saved district id, and the area id when an area name exists, are parsed with
		// Integer.parseInt, so both must hold plain decimal integers.
		curreDistrictVo.setDistrictId(Integer.parseInt(disId));
		curreDistrictVo.setLongitude(IMLocaltionService.getInstance().getmLongtitude());
		curreDistrictVo.setLatitude(IMLocaltionService.getInstance().getmLatitude());
		if ((!StringUtils.isBlank(bussName) && !StringUtils
				.isEmpty(bussName))) {
			curreDistrictVo.setCommerialGroupName(bussName);
			curreDistrictVo.setCommerialGroupId(Integer.parseInt(bussId));
		} 
		
		Intent in = getIntent();
		in.putExtra("resultVo", curreDistrictVo);
		// disName is reused here to carry the saved city id and then the city name, after the
		// district name has already been copied into the vo.
		disName = SharedPreferencesUtil.getInstance(this).getString(
				"locate_city_id");
		in.putExtra("cityId",disName);
		disName = SharedPreferencesUtil.getInstance(this).getString(
				"locate_city");
		in.putExtra("cityName",disName);
		setResult(RESULT_OK, in);
		finish();
		
		
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		// A non-zero error code shows the reply's data as an alert message when present. In every
		// branch, the busy state is cleared.
		if(entity.getErrorCode() != 0){
			if(entity.getData() != null){
				Crouton.makeText(this, entity.getData().toString(), Style.ALERT).show();
			}
			
			setOnBusy(false);
		}else if(entity.getData() == null){
			setOnBusy(false);
		}else{
			if(entity.getAction().equals("get_job_district_list_data1")){
				ArrayList<JobDistrictVo> al = (ArrayList<JobDistrictVo>)entity.getData();
				mDistrictAdapter.setData(al);
				mDistrictAdapter.notifyDataSetChanged();
				setOnBusy(false);
			}else if(entity.getAction().equals("get_job_district_list_data2")){
				mAreaList.setVisibility(View.VISIBLE);
				mDistrictAdapter.notifyDataSetChanged(mCurrentPosition);
			
				setOnBusy(false);
				ArrayList<JobDistrictVo> al = (ArrayList<JobDistrictVo>)entity.getData();
				// A district with one area or none has nothing more to choose, so the district
				// itself is returned right away. With two or more areas, the area list is shown
				// for a second tap.
				if(al.size()>1){
					mAreaAdapter.setData(al);
					mAreaAdapter.notifyDataSetChanged();
				}else{
					Intent in = getIntent();
					in.putExtra("resultVo", curreDistrictVo);
					setResult(RESULT_OK, in);
					finish();
				}
				}
		}
	}
	
}
