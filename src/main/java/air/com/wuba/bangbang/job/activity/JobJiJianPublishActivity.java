/*
 * Shows a one-step job publishing screen for the job passed in as "itemVO", where the user can
 * edit the description, salary, welfare tags and work area before publishing. onCreate asks the
 * simple-publish proxy for the last publish info, and that reply, handled in onResponse, builds
 * the company-info object that the upload sends. Each edit screen is started for a result, and
 * onActivityResult writes its values back into itemVO, the welfare fields or areaVO. After a
 * successful upload, proxy replies chain on: seekers are fetched for up to two new job ids, pushed
 * if more than three came back, and then the invite or success screen opens.
 */
package air.com.wuba.bangbang.job.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.job.model.vo.JobAreaVo;
import air.com.wuba.bangbang.job.model.vo.JobCompanyInfoTempVo;
import air.com.wuba.bangbang.job.model.vo.JobCompanyItemDataVo;
import air.com.wuba.bangbang.job.model.vo.JobLastPublishInfoVo;
import air.com.wuba.bangbang.job.model.vo.JobMiniRelJobListVo;
import air.com.wuba.bangbang.job.model.vo.JobSalaryVo;
import air.com.wuba.bangbang.job.model.vo.JobTalentSelectionVo;
import air.com.wuba.bangbang.job.proxy.JobJiJianPublishProxy;
import air.com.wuba.bangbang.job.proxy.JobSimplePublishProxy;
import air.com.wuba.bangbang.job.proxy.JobTalentSelectionProxy;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMLoadingDialog;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.actionsheets.NormalActionSheet;
import com.dortefen.bangbang.uicomponents.actionsheets.OnNormalASItemClickListener;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Every proxy created in onCreate shares getProxyCallbackHandler(), so all of their replies arrive
 * in onResponse and are told apart by their action string.
 */
public class JobJiJianPublishActivity extends BaseActivity implements View.OnClickListener,IMHeadBar.IOnBackClickListener{
	private IMHeadBar mHeader;

	private IMLoadingDialog loadDialog;

	private JobJiJianPublishProxy jiJianProxy;
	private ArrayList<JobTalentSelectionVo> talentSelectionVos;

	private JobMiniRelJobListVo itemVO;
	private JobCompanyInfoTempVo mCompanyInfoVo;

	private JobSimplePublishProxy mSimplePublishProxy;
	private JobLastPublishInfoVo mLastedInfoVo;

	private JobTalentSelectionProxy mjobSelectProxy;

	private IMTextView jobInfoView;

	private static final int RESULT_WELFARE = 4; // request code of the welfare tag page
	private static final int RESULT_AREA = 5; // request code of the work area selector
	
	
	
	/**
	 * Welfare id and display text start empty. They are filled from the last publish info or from
	 * the welfare page, and are handed back to that page so it opens with the current selection.
	 */
	private String welfarestring = "";
	private String welfareid = "";
	
	/**
	 * Stays null until the area picker returns or the city dialog's change button creates one; it
	 * is passed to the picker as "vo" even when null.
	 */
	private JobAreaVo areaVO;

	private IMRelativeLayout jobAreaGroup;
	private IMTextView mWelfareTxt, mAreaTxt;

	/**
	 * The "companyper" value from the publish reply; it reaches the success screen only on the
	 * path where three or fewer seekers came back.
	 */
	private String mJobCompanyInfoIntegrity;

	private boolean areaChange; // set once the user has picked a work area
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_ji_jian_publish_activity);

		Logger.trace("onebatchpublish_show",
				Integer.toString(User.getInstance().isVip()));

		// The extras must hold "itemVO", because initView, checkJobInfo and the result handlers
		// all dereference it.
		itemVO = (JobMiniRelJobListVo) getIntent().getExtras().getSerializable("itemVO");

		jiJianProxy = new JobJiJianPublishProxy(getProxyCallbackHandler(), this);
		mSimplePublishProxy = new JobSimplePublishProxy(getProxyCallbackHandler(), this);

		mjobSelectProxy = new JobTalentSelectionProxy(getProxyCallbackHandler(),this);

		// Busy is turned on before the last-info request and turned off when
		// action_get_publish_info reaches onResponse.
		setOnBusy(true);

		// The reply handler writes into mWelfareTxt, which relies on initView having looked that
		// view up.
		mSimplePublishProxy.getLastPublishInfo();

		initView();
	}

	private void initView() {
		loadDialog = new IMLoadingDialog.Builder(this).setCancelable(true)
				.setText("").create();

		mHeader = (IMHeadBar) this
				.findViewById(R.id.job_ji_jian_publish_headbar);
		mHeader.setOnBackClickListener(this);

		IMTextView titleView = (IMTextView) findViewById(R.id.job_ji_jian_publish_item_jobtitle);
		titleView.setText(itemVO.getJobTitle());

		IMTextView moneyView = (IMTextView) findViewById(R.id.job_ji_jian_publish_item_jobmoney);
		
		// The negotiable-salary literal is shown unchanged; any other salary gets the per-month
		// suffix, so "3000-5000" displays as "3000-5000/月".
		if(itemVO.getSalary().equals("面议")){
			moneyView.setText(itemVO.getSalary());
		}else{
			moneyView.setText(itemVO.getSalary() + "/月");
		}

		mWelfareTxt = (IMTextView) findViewById(R.id.job_ji_jian_publish_item_jobwelfare);

		IMTextView mWelfareLabel = (IMTextView) findViewById(R.id.job_ji_jian_publish_title_welfare);
		mWelfareLabel.setText(getString(R.string.job_welfare_title));

		jobInfoView = (IMTextView) findViewById(R.id.job_ji_jian_publish_item_jobinfo);
		jobInfoView.setText(itemVO.getJobInfo());

		IMRelativeLayout jobInfoGroup = (IMRelativeLayout) findViewById(R.id.job_ji_jian_publish_item_jobinfo_group);
		jobInfoGroup.setOnClickListener(this);

		IMRelativeLayout jobWelfareGroup = (IMRelativeLayout) findViewById(R.id.job_ji_jian_publish_item_jobwelfare_group);
		jobWelfareGroup.setOnClickListener(this);

		IMRelativeLayout jobMoneyGroup = (IMRelativeLayout) findViewById(R.id.job_ji_jian_publish_item_jobmoney_group);
		jobMoneyGroup.setOnClickListener(this);

		IMButton fabuButton = (IMButton) findViewById(R.id.job_ji_jian_publish_item_fabu);
		fabuButton.setOnClickListener(this);

		mAreaTxt = (IMTextView) findViewById(R.id.job_ji_jian_publish_item_jobarea);

		jobAreaGroup = (IMRelativeLayout) findViewById(R.id.job_ji_jian_publish_item_jobarea_group);
		jobAreaGroup.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		User user = User.getInstance();
		switch (v.getId()) {
		// Only the salary list is requested here; the list screen opens when
		// ji_jian_publish_money_list_action arrives in onResponse.
		case R.id.job_ji_jian_publish_item_jobmoney_group:
			Logger.trace(
					"onebatchpublish_change_salary_"
							+ Integer.toString(user.isVip()));
			setOnBusy(true);
			jiJianProxy.loadMoneyListData();
			break;
		case R.id.job_ji_jian_publish_item_jobwelfare_group:
			
			Logger.trace("zp_jijianpublish_welfare_click", Integer.toString(User
					.getInstance().isVip()));

			// The current welfare id and text are wrapped in a JobCompanyItemDataVo; the page
			// answers with "resultVo", which is handled under RESULT_WELFARE.
			Intent intent=new Intent(this,JobCompanyFlActivity.class);
			JobCompanyItemDataVo vo=new JobCompanyItemDataVo();
			vo.setId(welfareid);
			vo.setData(welfarestring);
			intent.putExtra("vo", vo);
			startActivityForResult(intent, RESULT_WELFARE,false);
			break;

		case R.id.job_ji_jian_publish_item_jobarea_group:

			Intent areaIntent = new Intent(this,JobAreaSelectorWithMapActivity.class);
			areaIntent.putExtra("vo", areaVO);
			this.startActivityForResult(areaIntent, RESULT_AREA);
			break;
			
		case R.id.job_ji_jian_publish_item_jobinfo_group:
			Logger.trace("onebatchpublish_change_info_"
					+ Integer.toString(user.isVip()));
			
			// Request code 1 is matched by case 1 in onActivityResult, which writes the returned
			// text to both the view and itemVO.
			Intent in = new Intent(this, JobJiJianPublishJobInfoActivity.class);
			in.putExtra("info", jobInfoView.getText().toString());
			startActivityForResult(in, 1);
			
			break;
		case R.id.job_ji_jian_publish_item_fabu:

			publishJob();
			
			break;
		default:
			break;
		}
	}

	/**
	 * Validates the description; if the area was edited, validates it and copies it into
	 * mCompanyInfoVo; then compares the located city with the company city before uploading.
	 */
	private void publishJob(){
		User user = User.getInstance();
		Logger.trace("onebatchpublish_button_click_"
				+ Integer.toString(user.isVip()));
		
		// Only trace events are logged on this path; the alert itself is raised inside
		// checkJobInfo.
		if(!checkJobInfo()){
			Logger.trace("onebatchpublish_regular_showk_"
					+ Integer.toString(user.isVip()) + "_" + "jobinfo");
			Logger.trace("onebatchpublish_regular_total_"
					+ Integer.toString(user.isVip()));
		} else {
			
			// A missing or empty "locate_city_id" skips the city comparison, and publishing goes
			// straight to the upload.
			String cityId = SharedPreferencesUtil.getInstance(this).getString("locate_city_id");
			
			// areaChange is set by an area-picker result or by the city dialog's change button.
			if(areaChange){
				if(!checkStationAdd()){
					return;
				}
				
				if(areaVO!=null){
					mCompanyInfoVo.setAddress(areaVO.getAddress());
					mCompanyInfoVo.setCityid(areaVO.getCityId());
					mCompanyInfoVo.setCityname(areaVO.getCityName());
					mCompanyInfoVo.setPlocalid(areaVO.getDispLocalId());
					mCompanyInfoVo.setLocalname(areaVO.getDispLocalName());
					mCompanyInfoVo.setSqid(areaVO.getBussId());
					mCompanyInfoVo.setSqname(areaVO.getBussName());
				}
			}
			
			if(!StringUtils.isNullOrEmpty(cityId)){
				if(mCompanyInfoVo != null&& mCompanyInfoVo.getCityid() > 0){
					// The ids are compared as text, so a city id of 12 matches "12". On a mismatch
					// with no area edit, the dialog is shown and publishing stops; once the area
					// has been edited, the mismatch is only logged.
					if (!cityId.equals(mCompanyInfoVo.getCityid() + "")) {
						if(!areaChange){
							// 定位地不等于全职地，修改？
							showCityDiffBox();
							return;
						}else{
							Logger.d(mTag, "进入判断，定位地址："+cityId+"返回地址："+mCompanyInfoVo.getCityid());
						}
					}
				}
			}
			Logger.d(mTag, "极简开始发布");
			// The reply arrives as action_batch_publish_click and goes to getTalentPreferData,
			// which keeps busy on while the seeker calls chain.
			mSimplePublishProxy.uploadPublishInfo(itemVO,
					"fom_jijian_publish_view",mCompanyInfoVo);
			setOnBusyWithString(true, "发布中……");
		}
	}
	
	/**
	 * Replaces mCompanyInfoVo with a fresh object built from mLastedInfoVo, so any earlier area
	 * edits copied into the old object are lost. Coordinates are set only when their text is
	 * non-empty, and Double.valueOf throws NumberFormatException on non-numeric text.
	 */
	private void assignaValueHandler() {
		mCompanyInfoVo = new JobCompanyInfoTempVo();

		mCompanyInfoVo.setAddress(mLastedInfoVo.address);
		mCompanyInfoVo.setAddressId(mLastedInfoVo.addressid);
		mCompanyInfoVo.setCityid(mLastedInfoVo.cityid);
		if(!StringUtils.isNullOrEmpty(mLastedInfoVo.latitude)){
			mCompanyInfoVo.setLatitude(Double.valueOf(mLastedInfoVo.latitude));
		}
		if(!StringUtils.isNullOrEmpty(mLastedInfoVo.longitude)){
			mCompanyInfoVo.setLongitude(Double.valueOf(mLastedInfoVo.longitude));
			
		}
		mCompanyInfoVo.setSqid(mLastedInfoVo.sqid);
		mCompanyInfoVo.setPlocalid(mLastedInfoVo.localid);
		// Copies the welfare id held at this moment; later welfare picks reach this object through
		// onActivityResult.
		mCompanyInfoVo.setWelfareid(welfareid);

		mCompanyInfoVo.setCityname(mLastedInfoVo.cityName);
		mCompanyInfoVo.setLocalname(mLastedInfoVo.localName);
		mCompanyInfoVo.setSqname(mLastedInfoVo.sqName);
		Logger.d(mTag,"assignaValueHandler" +
				mCompanyInfoVo.getCityname());
	}

	/**
	 * Reads itemVO's description, which case 1 keeps current: 2000 characters pass, 2001 or an
	 * empty text fail.
	 */
	private boolean checkJobInfo() {
		boolean ret = true;
		if (StringUtils.isNullOrEmpty(itemVO.getJobInfo())
				|| itemVO.getJobInfo().length() > 2000) {
			Crouton.makeText(this, getResources().getString(R.string.job_jijian_publish_jobinfo),Style.ALERT).show();
			ret = false;
		}
		return ret;
	}

	@Override
	protected void onResponse(ProxyEntity entity) {

		// The branches are independent ifs, and each action string matches at most one of them.
		String action = entity.getAction();

		if (action.equals("air.com.wuba.bangbang.job.proxy.JobSimplePublishProxy.action_get_publish_info")) {
			setOnBusy(false);
			int errorCode = entity.getErrorCode();
			// On error, the data object's toString() is shown as the alert message.
			if (errorCode != 0) { // 失败提示
				Crouton.makeText(this, entity.getData().toString(),Style.ALERT).show();
				return;
			}

			mLastedInfoVo = (JobLastPublishInfoVo) entity.getData();
			// With null data no company info is built, so the city comparison in publishJob finds
			// nothing to compare and the upload gets null company info.
			if (mLastedInfoVo != null) {
				welfareid = mLastedInfoVo.welfareid;
				welfarestring = mLastedInfoVo.welfarestring;
				itemVO.setWelfareid(welfareid);
				mWelfareTxt.setText(welfarestring);
				assignaValueHandler();
			}
		}

		if (action.equals("ji_jian_publish_money_list_action")) {
			setOnBusy(false);
			int errorCode = entity.getErrorCode();
			if (errorCode != 0) {
				Crouton.makeText(this, entity.getData().toString(),Style.ALERT).show();
				return;
			}
			Intent in = new Intent(this,JobJiJianPublishMoneyListActivity.class);
			Bundle b = new Bundle();
			// The current salary id is sent as "initial_Value" so the list can mark it; the result
			// returns under request code 2.
			b.putSerializable("moneyListData",(ArrayList<JobSalaryVo>) entity.getData());
			if (itemVO != null) {
				b.putString("initial_Value", itemVO.getSalayrId());
				
			}
			in.putExtras(b);
			startActivityForResult(in, 2,false);
		}

		if (action.equals("air.com.wuba.bangbang.job.proxy.JobSimplePublishProxy.action_batch_publish_click")) {
			getTalentPreferData(entity);
		}

		if (action.equals("air.com.wuba.bangbang.job.proxy.JobTalentSelectionProxy.action_get_jobseekerlist")) {
			handleTalentPrefer(entity);
		}

		if (action
				.equals("air.com.wuba.bangbang.job.proxy.JobTalentSelectionProxy.action_push_jobseekerlist_data")) {
			setOnBusy(false);
			handlePushTalent(entity);
		}
	}

	/**
	 * On success the data is a map whose "jobid" holds comma-joined ids; only the first two are
	 * kept, so "11,12,13" becomes "11,12" and "11" stays "11". Busy is left on because the seeker
	 * request follows.
	 */
	private void getTalentPreferData(ProxyEntity entity) {
		int errorCode = entity.getErrorCode();
		String jobid="";
		if (errorCode != 0) {
			setOnBusy(false);
			Crouton.makeText(this, entity.getData().toString(),Style.ALERT).show();
			User user = User.getInstance();
			Logger.trace("onebatchpublish_publishfail_show_"
					+ Integer.toString(user.isVip()));
		} else {
			Crouton.makeText(this, getString(R.string.job_success_gongxi),Style.SUCCESS).show();
			Map<String,Object> list=(Map<String, Object>) entity.getData();
			jobid=(String) list.get("jobid");
			mJobCompanyInfoIntegrity=(String)list.get("companyper");
			// only the first two published job ids are used
			String[] arr=jobid.split(",");
			// An empty "jobid" splits into one empty element and stays empty; a lone "," splits
			// into zero elements and is sent unchanged.
			if(arr.length>0){
				if(arr.length==1){
					jobid=arr[0];
				}else{
					jobid=arr[0]+","+arr[1];
				}
			}
			mjobSelectProxy.getJobSeeker(jobid);
		}
	}

	/**
	 * An error opens the success screen without "companyper". More than three seekers are pushed
	 * while busy stays on; three or fewer open the success screen with "companyper".
	 */
	private void handleTalentPrefer(ProxyEntity entity) {
		int errorCode = entity.getErrorCode();
		if (errorCode != 0) {
			setOnBusy(false);
			Intent intent = new Intent(this, JobPublishSuccessActivity.class);
			intent.putExtra("from", 2);
			startActivity(intent);
		} else {
			talentSelectionVos = (ArrayList<JobTalentSelectionVo>) entity
					.getData();
			if (talentSelectionVos != null && talentSelectionVos.size() > 3) {
				String ids = "";
				// The first id carries no leading comma, so four seekers with ids 7, 8, 9 and 10
				// give "7,8,9,10".
				for (int i = 0; i < talentSelectionVos.size(); i++) {
					JobTalentSelectionVo tempVO = talentSelectionVos.get(i);
					if (i == 0) {
						ids = tempVO.id;
					} else {
						ids += ("," + tempVO.id);
					}
				}
				mjobSelectProxy.pushJobSeeker(ids);
			} else {
				setOnBusy(false);
				Intent intent = new Intent(this,
						JobPublishSuccessActivity.class);
				intent.putExtra("from", 2);
				intent.putExtra("companyper", mJobCompanyInfoIntegrity);
				startActivity(intent);
			}
		}
	}

	/**
	 * Depends on talentSelectionVos having been stored by handleTalentPrefer. On error the success
	 * screen opens and this activity stays on the back stack; on success every seeker is marked
	 * pushed with its receive and talk flags cleared, the list goes to the invite screen, and this
	 * activity finishes.
	 */
	private void handlePushTalent(ProxyEntity entity) {
		int errorCode = entity.getErrorCode();
		if (errorCode != 0) {
			Intent intent = new Intent(this, JobPublishSuccessActivity.class);
			intent.putExtra("from", 2);
			startActivity(intent);
		} else {
			for (int i = 0; i < talentSelectionVos.size(); i++) {
				JobTalentSelectionVo vo = talentSelectionVos.get(i);
				vo.ispush = true;
				vo.showReceive = false;
				vo.showTalk = false;
			}
			Intent intent = new Intent(this, JobTalentsInviteActivity.class);
			intent.putExtra("needarray", talentSelectionVos);
			intent.putExtra("from", 1);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results with no data are ignored whatever the resultCode, and only the data's presence
		// is checked.
		if (data != null) {
			switch (requestCode) {
			case 1:
				IMTextView jobInfoView = (IMTextView) findViewById(R.id.job_ji_jian_publish_item_jobinfo);
				String rInfo = data.getStringExtra("resultInfo");
				jobInfoView.setText(rInfo);
				itemVO.setJobInfo(rInfo);
				break;
			// The salary text and the salary id are both updated, and the text is shown without
			// the per-month suffix that initView adds.
			case 2:
				IMTextView jobMoneyView = (IMTextView) findViewById(R.id.job_ji_jian_publish_item_jobmoney);
				JobSalaryVo moneyItemVO = (JobSalaryVo) data.getExtras()
						.getSerializable("resultInfo");
				itemVO.setSalary(moneyItemVO.getSalaryStr());
				itemVO.setSalayrId(moneyItemVO.getSalaryId());
				jobMoneyView.setText(moneyItemVO.getSalaryStr());
				break;
			// The id is also pushed into itemVO and mCompanyInfoVo, when they exist, so the next
			// upload carries the new selection.
			case RESULT_WELFARE://跳转到福利标签页面
				JobCompanyItemDataVo resultVo = (JobCompanyItemDataVo) data
						.getSerializableExtra("resultVo");
				welfareid = resultVo.getId();
				welfarestring = resultVo.getData();
				if (itemVO != null) {
					itemVO.setWelfareid(welfareid);
				}
				if(mCompanyInfoVo != null){
					mCompanyInfoVo.setWelfareid(welfareid);
				}
				mWelfareTxt.setText(welfarestring);
				break;

			case RESULT_AREA:
				areaVO = (JobAreaVo) data.getSerializableExtra("resultVo");

				// Makes the next publishJob call validate this area and copy it into
				// mCompanyInfoVo, and lets it skip the city dialog.
				areaChange = true;
				
				mAreaTxt.setText(areaVO.address);

				break;
			default:
				break;
			}
		}
	}
	
	
	/**
	 * Returns true when areaVO is null. An empty address gets the first message. Otherwise the
	 * address needs at least four characters of any kind, and four to fifty characters with no
	 * line terminators, so "abc" fails the first check and a 51-character address fails the
	 * second. Both failures share one message, and a later check overwrites an earlier message.
	 */
	private boolean checkStationAdd(){
		String alertText = "";
		if(areaVO != null){
			if (areaVO.address.equals("")) {
				alertText = getResources().getString(
						R.string.job_company_setting_save_address_pattern1);
			} else {

				String pattern1 = "^[\\s\\S]{4,}$";
				String pattern = "^(.){4,50}$";

				if (!Pattern.matches(pattern1, areaVO.address)) {
					alertText = getResources()
							.getString(
									R.string.job_company_setting_save_address_pattern2);
				} else if (!Pattern.matches(pattern, areaVO.address)) {
					alertText = getResources()
							.getString(
									R.string.job_company_setting_save_address_pattern2);
				} 
			}
			
			if (Integer.toString(areaVO.getUploadSqID()).equals("")) {
				alertText = getResources().getString(
						R.string.job_company_setting_save_sqid_pattern); 
			}
		}
		

		if(!StringUtils.isNullOrEmpty(alertText)) {
			Crouton.makeText(this, alertText, Style.ALERT).show();
			return false;
		}
		return true;
	}
	
	/**
	 * "不修改" uploads with the company info as it is. "修改" seeds areaVO from the company info and
	 * opens the picker, and the user must press publish again afterwards.
	 */
	private void showCityDiffBox(){

		Logger.trace("zp_quick_city_alert", Integer.toString(User
				.getInstance().isVip()));
		
		// 定位地不等于全职地，修改？
		IMAlert.Builder builder = new IMAlert.Builder(this);
		builder.setMessage(getString(R.string.job_city_diff_msg));
		builder.setTitle(getString(R.string.job_city_diff_title));
		builder.setEditable(false);
		builder.setNegativeButton(
				"不修改",
				new IMAlert.IOnClickListener() {
					@Override
					public void onClick(View v, int which) {
						
						Logger.trace(
								"zp_quick_city_no",
								Integer.toString(User.getInstance()
										.isVip()));
						// 没有状态修改，直接发布
						mSimplePublishProxy.uploadPublishInfo(itemVO,
								"fom_jijian_publish_view",mCompanyInfoVo);
						// Busy is turned on without the text that publishJob shows.
						setOnBusy(true);
					}
				}).setPositiveButton(
				"修改",
				new IMAlert.IOnClickListener() {
					@Override
					public void onClick(View v, int which) {
						Logger.trace(
								"zp_quick_city_yes",
								Integer.toString(User.getInstance()
										.isVip()));
						if(areaVO == null){
							areaVO = new JobAreaVo();
						}
						
						if(mCompanyInfoVo != null){
							areaVO.cityId = mCompanyInfoVo.getCityid();
							areaVO.cityName = mCompanyInfoVo.getCityname();
							areaVO.dispLocalId = mCompanyInfoVo.getPlocalid();
							areaVO.dispLocalName = mCompanyInfoVo.getLocalname();
							areaVO.address = mCompanyInfoVo.getAddress();
							areaVO.bussId = mCompanyInfoVo.getSqid();
							areaVO.bussName = mCompanyInfoVo.getSqname();
						}

						// areaChange is set before the picker returns, so even if the picker is
						// left without a result, the next publish validates and copies the seeded
						// areaVO.
						areaChange = true;
						jobAreaGroup.setVisibility(View.VISIBLE);
						Intent intent = new Intent(JobJiJianPublishActivity.this, JobAreaSelectorWithMapActivity.class);
						intent.putExtra("vo", areaVO);
						intent.putExtra("fromtype", "2");
						JobJiJianPublishActivity.this.startActivityForResult(intent, RESULT_AREA);
					}
				});
		
		IMAlert alert = builder.create();
		alert.show();
	
	}
	
	/**
	 * Offers a sheet with a single exit item, and choosing it finishes the activity.
	 */
	private void onBack(){
		Logger.trace(
				"zp_quick_back",
				Integer.toString(User.getInstance()
						.isVip()));
		
		NormalActionSheet as = new NormalActionSheet(this);
		List<String> items = new ArrayList<String>();
		items.add("退出");
		as.builder().setItems(items)
		.setTitle(getString(R.string.job_simple_publish_exit_title))
		.setListener(new OnNormalASItemClickListener() {
			
			@Override
			public void onClick(String value) {
				Logger.trace(
						"zp_quick_exit",
						Integer.toString(User.getInstance()
								.isVip()));
				finish();
			}
		})
		.show();
	}
	
	/**
	 * The head-bar back button goes through the same exit sheet as the hardware back key.
	 */
	@Override
	public void onBackClick(View view) {
		onBack();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The exit sheet is offered only when no fragment is on the back stack. In that case
			// the key is consumed here; otherwise it is passed to super.
			int count = getSupportFragmentManager().getBackStackEntryCount();
			if (count == 0) {
				onBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
