/*
 * Collects a company's name, phone, work city, district and business area, detailed address and
 * welfare option, checks them, and sends them through a publish proxy in one of two modes chosen
 * by the "from" extra. In mode "0" it batch-publishes the job list passed in with the company
 * data; in any other mode it only updates the company info and then opens the company detail
 * screen. A location lookup pre-fills city, area and address unless the user has already picked a
 * city or area, and picker screens write their choices back through onActivityResult. After a
 * batch publish, responses chain through onResponse: publish result, then a job-seeker lookup for
 * up to two job ids, then a push of those seekers when more than three come back, ending on the
 * talent-invite screen or the publish-success screen. mAreaVo, currentCityVo and currentAreaVo are
 * the shared location state that submitClickHandler merges and checkAddress reads.
 */
package air.com.wuba.bangbang.job.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.imservice.IMLocaltionService;
import air.com.wuba.bangbang.common.model.vo.City;
import air.com.wuba.bangbang.common.model.vo.LocationInfo;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.common.view.activity.CityActionSheetActivity;
import air.com.wuba.bangbang.common.view.activity.DistrictActionSheetActivity;
import air.com.wuba.bangbang.job.model.vo.JobAreaVo;
import air.com.wuba.bangbang.job.model.vo.JobCompanyInfoTempVo;
import air.com.wuba.bangbang.job.model.vo.JobCompanyItemDataVo;
import air.com.wuba.bangbang.job.model.vo.JobDistrictVo;
import air.com.wuba.bangbang.job.model.vo.JobFilterJobVo;
import air.com.wuba.bangbang.job.model.vo.JobMiniRelJobListVo;
import air.com.wuba.bangbang.job.model.vo.JobTalentSelectionVo;
import air.com.wuba.bangbang.job.proxy.JobSimplePublishProxy;
import air.com.wuba.bangbang.job.proxy.JobTalentSelectionProxy;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMEditText;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMLoadingDialog;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.actionsheets.NormalActionSheet;
import com.dortefen.bangbang.uicomponents.actionsheets.OnNormalASItemClickListener;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.customtoast.IMCustomToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class JobSimplePublishInfoActivity extends BaseActivity implements View.OnClickListener ,IMHeadBar.IOnBackClickListener, IMHeadBar.IOnRightBtnClickListener
{
    private static final int RESULT_CITY = 199;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; the city
     * picker is started with the literal code 1.
     */
    private static final int RESULT_DISTRICT = 299;
    private static final int RESULT_WELFARE = 4;

    IMHeadBar mHeadBar;
    private int mTypeId;
    private IMImageView mIcon;
    private IMLinearLayout mIconGroup;
    private IMTextView mUptitle;
    /**
     * Filled from the "companyper" entry of the batch-publish response and forwarded to the
     * success screen when the seeker lookup fails.
     */
    private String mJobCompanyInfoIntegrity;
    
    private IMEditText mEditName;   //编辑企业名称
    private IMEditText mEditPhone;  //编辑企业电话
    private IMRelativeLayout mDetailAllView;    //整个视图

    private IMTextView mWorkCityLabel;  //工作城市
    private IMTextView mWorkAreaLabel;  //工作街道
    private IMTextView mWelfareLabel;   //企业福利
    private IMTextView mDetailAddrLabel;    //详细地址

    private IMTextView mWorkCityTxt;    //工作城市
    private IMTextView mWorkAreaTxt;    //工作街道
    private IMEditText mDetailAddrTxt;  //详细地址
    private IMTextView mWelfareTxt;     //企业福利
    private ArrayList<JobTalentSelectionVo> talentSelectionVos;

    /**
     * Set by the city picker or by the location callback; once it or currentAreaVo is non-null,
     * later location results are ignored.
     */
    private JobFilterJobVo currentCityVo;
    /**
     * District and business area chosen in the district picker; reset to null whenever a new city
     * is picked, because it belongs to the old city.
     */
    private JobDistrictVo currentAreaVo;
    private IMLoadingDialog loadDialog;

    /**
     * Starts with the location result, gets the picker selections merged in at submit time, and is
     * what submitClickHandler copies into the outgoing company record.
     */
    private JobAreaVo mAreaVo = new JobAreaVo();
    /**
     * Replaced by the "checkedJobList" extra in mode "0"; in other modes it stays empty and is
     * never uploaded.
     */
    private ArrayList<JobMiniRelJobListVo> checkedJobVos = new ArrayList<JobMiniRelJobListVo>();
    private JobCompanyInfoTempVo mCompanyInfoVo;
    /**
     * Welfare text and id are sent to the welfare picker on each open and replaced from its
     * result, so the last choice round-trips.
     */
    private String welfare = ""; //企业福利类型，比如 周末双休
    private String welfareid = ""; //企业福利类id
    private User user = User.getInstance();
    /**
     * Mode flag from the launching intent: "0" means batch publish, anything else means
     * company-info update.
     */
    private String mfrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadDialog = new IMLoadingDialog.Builder(this).setCancelable(true).setText("").create();
        mfrom = (String)getIntent().getSerializableExtra("from");
        if (mfrom.equals("0")) {
            String mStrId = (String)getIntent().getSerializableExtra("id");
            // The id extra must be a decimal string; Integer.parseInt throws NumberFormatException
            // otherwise.
            mTypeId = Integer.parseInt(mStrId);
            checkedJobVos = (ArrayList<JobMiniRelJobListVo>) getIntent().getSerializableExtra("checkedJobList");
        }

        setContentView(R.layout.job_simple_publsh_info_view);  

        //logo显示
        mIcon = (IMImageView)findViewById(R.id.job_batch_release_3_icon);
        mIconGroup = (IMLinearLayout)findViewById(R.id.job_batch_release_3_group);
        mUptitle = (IMTextView)findViewById(R.id.job_publish_info_uptitle);
        mUptitle.setText(String.valueOf(getResources().getString(R.string.job_publish_up_titile)));
        
        mHeadBar = (IMHeadBar) findViewById(R.id.simple_publish_info_title);
        mHeadBar.setOnRightBtnClickListener(this);
        mHeadBar.setOnBackClickListener(this);
        
        mDetailAllView = (IMRelativeLayout)findViewById(R.id.job_publish_info_view);    
        mEditName = (IMEditText)findViewById(R.id.job_publish_info_edit_name);
        mEditPhone = (IMEditText)findViewById(R.id.job_publish_info_edit_phone);
        mEditPhone.setInputType(EditorInfo.TYPE_CLASS_PHONE);   //设置输入类型为电话
        
        mWorkCityLabel = (IMTextView)findViewById(R.id.job_jobmodify_area_selector_city_label);
        mWorkAreaLabel = (IMTextView)findViewById(R.id.job_jobmodify_area_selector_area_label);
        mWelfareLabel = (IMTextView)findViewById(R.id.job_jobmodify_welfare_selector_label);
        mDetailAddrLabel = (IMTextView)findViewById(R.id.job_jobmodify_area_selector_address_label);
        
        mWorkCityTxt = (IMTextView)findViewById(R.id.job_jobmodify_area_selector_city_txt);
        mWorkAreaTxt = (IMTextView)findViewById(R.id.job_jobmodify_area_selector_area_txt);
        mDetailAddrTxt = (IMEditText)findViewById(R.id.job_jobmodify_area_selector_address_txt);
        mWelfareTxt = (IMTextView)findViewById(R.id.job_jobmodify_welfare_selector_txt);
        
        IMButton mInfoButton = (IMButton)findViewById(R.id.job_publish_info_button);
        mInfoButton.setOnClickListener(this);
        // Mode "0" shows the icon group and hides the title line; the update mode does the reverse
        // and relabels the submit button.
        if(mfrom.equals("0")){
        	Logger.trace("company_info_view",Integer.toString(user.isVip()), "fromtype","1");
        	mIconGroup.setVisibility(View.VISIBLE);
        	mUptitle.setVisibility(View.GONE);
        }else{
        	Logger.trace("company_info_view",Integer.toString(user.isVip()), "fromtype","0");
        	mIconGroup.setVisibility(View.GONE);
        	mUptitle.setVisibility(View.VISIBLE);
        	mInfoButton.setText("确定");
        }
        //获取当前LBS信息
        IMLocaltionService.getInstance().getLocation(new IMLocaltionService.OnLocationListener (){
			@Override
			public void onSuccess(LocationInfo locationInfo) {
				// Skips the location result if the user already chose a city or area, so a late
				// location fix never overwrites a manual choice.
				if (null != currentAreaVo || null != currentCityVo) 
				{	
					return;
				}
				
				mAreaVo.setLatitude(locationInfo.getLatitude());
				mAreaVo.setLongitude(locationInfo.getLongtitude());
				mAreaVo.setCityId(Integer.valueOf(locationInfo.getCityId()));
				mAreaVo.setCityName(locationInfo.getCityName());
				mAreaVo.setDispLocalId(Integer.valueOf(locationInfo.getAreaId()));
				mAreaVo.setDispLocalName(locationInfo.getAreaName());
				mAreaVo.setBussId(Integer.valueOf(locationInfo.getBussId()));
				mAreaVo.setBussName(locationInfo.getBussName());
				mAreaVo.setAddress(locationInfo.getAddrss());
				
				if (null != mAreaVo)
				{
					// The area text briefly shows the full address; the block below replaces it
					// with the district/business text.
					mWorkAreaTxt.setText(mAreaVo.getAddress());
				}
				if(null != mAreaVo){
					mDetailAddrTxt.setText(mAreaVo.address);

	            	//所在区域只显示所在街道与商圈
	            	if(mAreaVo.bussId>0){
	            		// Example: district "A" with a positive business id and business name "B"
	            		// shows "A-B"; only a positive district id shows "A"; neither leaves the
	            		// field empty.
	            		mWorkAreaTxt.setText(mAreaVo.dispLocalName+"-"+mAreaVo.bussName);
	            	}else if(mAreaVo.getDispLocalId()>0){
	            		mWorkAreaTxt.setText(mAreaVo.dispLocalName);
	            	}else{
	            		mWorkAreaTxt.setText("");
	            	}
	            		
	            	 // A zero city id leaves currentCityVo null, so the district picker stays
	            	 // blocked until a city is chosen; when set, only its id is filled, which is
	            	 // all the district picker needs.
	            	 if (mAreaVo.getCityId() != 0) {
	                	currentCityVo = new JobFilterJobVo();
	                    currentCityVo.setmId(String.valueOf(mAreaVo.getCityId()));
	                    mWorkCityTxt.setText(mAreaVo.cityName);
	                 }
				}
	
			}

			@Override
			public void onFailure(int err) {
				// Location failure only shows a toast; a missing string resource is caught so the
				// activity keeps running.
				try {
					IMCustomToast.makeText(JobSimplePublishInfoActivity.this, getResources().getString(R.string.location_error), 2).show();
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				}
				
			}
        	
        });

		// 相应事件注册
        mWorkCityTxt.setOnClickListener(this);
        mWorkAreaTxt.setOnClickListener(this);
        // Tapping the background view hides the soft keyboard (see onClick).
        mDetailAllView.setOnClickListener(this);
        mWelfareTxt.setOnClickListener(this);
        
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResponse(ProxyEntity entity)
	{
	    // Dispatches on the action string; each branch below handles one proxy call, and several
	    // are steps of the same batch-publish chain.
	    super.onResponse(entity);
	    String action = entity.getAction();
        int code = entity.getErrorCode();
        if(action.equals("air.com.wuba.bangbang.job.proxy.JobResumeManagerProxy.action_get_update_companyinfo"))
        {
            // Company-info update result: on success the cached user gets the entered name and
            // phone and is marked as having a company; outside mode "0" the detail screen opens
            // and this one closes.
            setOnBusy(false);
            if(code == 0){
                User user = User.getInstance();
                user.getJobUserInfo().setCompanyname(mEditName.getText().toString());
                user.getJobUserInfo().setCreateqy("1");//创建了企业
                user.getJobUserInfo().setPhone(mEditPhone.getText().toString());
                Logger.d(mTag,user.getJobUserInfo().getPhone());
                if(!mfrom.equals("0")){
                	startActivity(new Intent(JobSimplePublishInfoActivity.this, JobCompanyDetailActivity.class));
    				finishWithoutAnim();
                }
            }else{
                Crouton.makeText(this, getResources().getString(R.string.fail_server_data), Style.ALERT).show();
            }
        }
        
        // First step of the batch chain: the publish result, which on success starts the seeker
        // lookup.
        if(action.equals("air.com.wuba.bangbang.job.proxy.JobSimplePublishProxy.action_batch_publish_click")){
            getTalentPreferData(entity);
        }
        
        // Second step: the job-seeker list for the published job ids.
        if(action.equals("air.com.wuba.bangbang.job.proxy.JobTalentSelectionProxy.action_get_jobseekerlist")){
            handleTalentPrefer(entity);
        }
        if(action.equals("air.com.wuba.bangbang.job.proxy.JobTalentSelectionProxy.action_push_jobseekerlist_data")){
            // Last step of the chain, so the busy state set at submit is cleared here.
            setOnBusy(false);
            handlePushTalent(entity);
        }
	}
    
	/*
	 * 处理人才推荐
	 */
	private void getTalentPreferData(ProxyEntity entity){
		// On failure an alert offers going back to the main screen or closing this one. On success
		// the cached user is updated, the returned "jobid" list is cut to at most two ids, and the
		// seeker lookup runs while the busy state stays on.
		if(null != entity){
            int errorCode = entity.getErrorCode();
            if (errorCode != 0) {
                setOnBusy(false);
                onAlertShow(getString(R.string.job_batchpublish_fail));
                User user = User.getInstance();
                Logger.trace("batchpublish_publishfail_show_" + Integer.toString(user.isVip()));
            } else {
                //发布成功之后设置用户的状态
                User.getInstance().getJobUserInfo().setCompanyname(mCompanyInfoVo.getEnname());
                User.getInstance().getJobUserInfo().setCreateqy("1");//创建了企业
                user.getJobUserInfo().setPhone(mEditPhone.getText().toString());
                Logger.d(mTag,user.getJobUserInfo().getPhone());
                
                Map<String,Object> list= (Map<String, Object>) entity.getData();
                String jobId = (String) list.get("jobid");
                mJobCompanyInfoIntegrity = (String) list.get("companyper");
                // Example: "11,22,33" becomes "11,22" and "11" stays "11"; String.split always
                // returns at least one element, so arr[0] exists.
                String[] arr = jobId.split(",");//最多取两个jobid
                if(arr.length > 0){
                	if(arr.length == 1){
                		jobId = arr[0];
                	}else{
                		jobId = arr[0] + "," + arr[1];
                	}
                }
                mjobSelectProxy.getJobSeeker(jobId);   
            }
        }
	}
	/**
	 * Initialised during construction, before onCreate; field initialisers run in source order
	 * even though this one is declared after its first use.
	 */
	private JobTalentSelectionProxy mjobSelectProxy = new JobTalentSelectionProxy(getProxyCallbackHandler(), this);
	
	    /**
	     * On failure it opens the success screen with the integrity value but leaves this activity
	     * open. On success it pushes every seeker when there are more than three (4 or more),
	     * keeping busy on for the push; otherwise it opens the success screen without the
	     * integrity value.
	     */
	    private void handleTalentPrefer(ProxyEntity entity){
	        if(null != entity){
	            int errorCode = entity.getErrorCode();
	            if (errorCode != 0) {
	                setOnBusy(false);
				    Intent intent = new Intent(JobSimplePublishInfoActivity.this, JobPublishSuccessActivity.class);
					intent.putExtra("from", 1);
					intent.putExtra("companyper", mJobCompanyInfoIntegrity);
				    startActivity(intent); 
	            } else {
	                talentSelectionVos = (ArrayList<JobTalentSelectionVo>) entity.getData();
	                if(null != talentSelectionVos && talentSelectionVos.size() > 3){
	                    String ids = "";
	                    for (int i = 0; i < talentSelectionVos.size(); i++) {
                            JobTalentSelectionVo tempVO = talentSelectionVos.get(i);
	                        if(i == 0){
	                           // Ids are joined with commas, e.g. ids a, b, c, d give "a,b,c,d".
	                           ids = tempVO.id;
	                        }else{
	                           ids = ids + "," + tempVO.id;
	                        }
                        }
	                    mjobSelectProxy.pushJobSeeker(ids);
	                }else{
	                    setOnBusy(false);
	                    Intent intent = new Intent(JobSimplePublishInfoActivity.this, JobPublishSuccessActivity.class);
	                    intent.putExtra("from", 1);
					    startActivity(intent); 
	                }
	            }
	        }
	    }
	    
	    /**
	     * Relies on talentSelectionVos from handleTalentPrefer, since a push only happens after
	     * that list was stored.
	     */
	    private void handlePushTalent(ProxyEntity entity){
	        if(null != entity){
	            int errorCode = entity.getErrorCode();
	            if (errorCode != 0) {
	                Intent intent = new Intent(JobSimplePublishInfoActivity.this, JobPublishSuccessActivity.class);
	                intent.putExtra("from", 1);
				    startActivity(intent); 
	            } else {
	                // Each pushed seeker is flagged as pushed with receive and talk hidden before
	                // the list goes to the invite screen, which closes this activity; a failed
	                // push only opens the success screen.
	                for (int i = 0; i < talentSelectionVos.size(); i++) {
                        JobTalentSelectionVo vo = talentSelectionVos.get(i);
                        vo.ispush = true;
                        vo.showReceive = false;
                        vo.showTalk = false;
                    }
	                Intent intentRole = new Intent(JobSimplePublishInfoActivity.this, JobTalentsInviteActivity.class);
	                intentRole.putExtra("needarray", talentSelectionVos);
	                intentRole.putExtra("from", 2);
	                startActivity(intentRole);
	                finishWithoutAnim();
	            }
	        }
	    }
	
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent in) {
		// A null result intent (picker closed without a choice) leaves all selections unchanged.
		if(null != in)
		{
			//城市编辑返回界面
			if (arg0 == 1) 
			{
				// City result: sets the new city and clears the area selection and text, because a
				// district from the old city no longer applies.
				City city = (City) in.getSerializableExtra("city_out");
				if (null != city) {
					currentCityVo = new JobFilterJobVo();
					currentCityVo.setmId(city.getId());
					currentCityVo.setmName(city.getName());
					mWorkCityTxt.setText(currentCityVo.getmName());
					currentAreaVo = null;
					mWorkAreaTxt.setText("");
				}
			} 
			//街道编辑返回界面
			else if (arg0 == RESULT_DISTRICT) 
			{
				if (in.hasExtra("resultVo")) 
				{
					currentAreaVo = (JobDistrictVo)in.getSerializableExtra("resultVo");		
	            	// A positive commercial group id shows "District-Group"; otherwise only the
	            	// district name is shown.
	            	if(currentAreaVo.getCommerialGroupId()>0)
	            	{
	            		mWorkAreaTxt.setText(currentAreaVo.getDistrictName()+"-"+currentAreaVo.getCommerialGroupName());
	            	}else
	            	{
	            		mWorkAreaTxt.setText(currentAreaVo.getDistrictName());
	            	}
				}
			} else if (arg0 == RESULT_WELFARE) {
				JobCompanyItemDataVo resultVo = (JobCompanyItemDataVo) in
						.getSerializableExtra("resultVo");
				// Welfare result: stores id and text for submission and for the next picker open.
				welfareid = resultVo.getId();
				welfare = resultVo.getData();
				mWelfareTxt.setText(welfare);
			}
			
		}
	}
	
	@Override
	public void onClick(View v) {
		int mId = v.getId();
		switch (mId) {
		case R.id.job_jobmodify_area_selector_city_txt:	//城市编辑文本框点击事件
			Intent in = new Intent(this, CityActionSheetActivity.class);
			// Request code 1 is the city branch in onActivityResult.
			startActivityForResult(in, 1, false);
			break;
		case R.id.job_jobmodify_area_selector_area_txt:	//街道编辑文本框点击事件
			Intent in1 = new Intent(this, DistrictActionSheetActivity.class);
			in1.putExtra("show_my_local", 1);
			// The district picker opens only for a city with a positive id and is told which city
			// through "cid"; otherwise an alert asks the user to pick a city first.
			if(null != currentCityVo && Integer.parseInt(currentCityVo.getmId()) > 0) {
				Logger.d(getTag(), Integer.parseInt(currentCityVo.getmId()));
				in1.putExtra("cid", Integer.parseInt(currentCityVo.getmId()));
				startActivityForResult(in1, RESULT_DISTRICT, false);
			}else{
				Crouton.makeText(this,"请选择城市！", Style.ALERT).show();
			}
			break;
		case R.id.job_publish_info_view:	//隐藏键盘
			hideIMSoftKeyboard(); 
			break;
		case R.id.job_jobmodify_welfare_selector_txt:
	    	Logger.trace("zp_batchpublish_welfare_click",Integer.toString(user.isVip()));
			// The current welfare id and text go to the picker as "vo".
			Intent intent = new Intent(this, JobCompanyFlActivity.class);
			JobCompanyItemDataVo vo = new JobCompanyItemDataVo();
			vo.setId(welfareid);
			vo.setData(welfare);
			intent.putExtra("vo", vo);
			startActivityForResult(intent, RESULT_WELFARE, false);
			break;
		case R.id.job_publish_info_button:	//提交按钮点击事件
	    	Logger.trace("company_batchpublish_click_all_"+Integer.toString(user.isVip()));
			mCompanyInfoVo = null;
	    	// submitClickHandler returns null after showing a validation alert; only a non-null
	    	// record is sent, to the batch upload in mode "0" or to the company-info update
	    	// otherwise.
	    	mCompanyInfoVo = submitClickHandler();
			if (mCompanyInfoVo != null) {
				setOnBusy(true);
				 if(mfrom.equals("0")){
					 uploadJobList(checkedJobVos, mCompanyInfoVo);
				 }else{
					 mSimplePublishProxy.setCompanyInfo(mCompanyInfoVo);//更新信息
				 }
			}
			break;
		}
	}
    /**
     * Alert whose OK goes to the main screen and whose cancel closes this activity.
     */
    public void onAlertShow(String content) {
        IMAlert.Builder builder = new IMAlert.Builder(JobSimplePublishInfoActivity.this);
        builder.setEditable(false);
        builder.setTitle(content);
        builder.setPositiveButton(R.string.ok,
                                  new com.dortefen.bangbang.uicomponents.IMAlert.IOnClickListener() {
                                      @Override
                                      public void onClick(View v, int which) {
                                          returnTOMainavaiew();
                                      }

                                  });
        builder.setNegativeButton(R.string.cancel,
                                  new com.dortefen.bangbang.uicomponents.IMAlert.IOnClickListener() {
                                      @Override
                                      public void onClick(View v, int which) {
                                          finish();
                                      }

                                  });
        builder.create().show();
    }

    private void returnTOMainavaiew() {
        Intent intent = new Intent();
        intent.setClass(this, JobMainInterfaceActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes the activities stacked above an existing main screen
        // instance, so the user lands back on it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);
    }
    
	/*
	 * 提交发布的招聘信息
	 */
	private void uploadJobList(List<JobMiniRelJobListVo> checkedJobVos, JobCompanyInfoTempVo mCompanyInfoVo) {
		// A null or empty job list sends no request.
		if (checkedJobVos != null && checkedJobVos.size() > 0) {	
			mSimplePublishProxy.uploadPublishInfo(checkedJobVos,"fom_piliang_publish_view", mCompanyInfoVo);

		}
	}
	JobSimplePublishProxy mSimplePublishProxy = new JobSimplePublishProxy(getProxyCallbackHandler(),this);
	
	/*
	 * 提交时 判断合法性
	 */
	protected JobCompanyInfoTempVo submitClickHandler() {
		JobCompanyInfoTempVo mCompanyTempInfoVo = null;
		// Picker choices replace the location values only when both a city and an area are
		// selected; otherwise mAreaVo keeps what the location lookup filled.
		if (null != currentAreaVo && null != currentCityVo) 
		{
			mAreaVo.setDispLocalName(currentAreaVo.getDistrictName());
			mAreaVo.setCityId(Integer.parseInt(currentCityVo.getmId()));
			mAreaVo.setDispLocalId(currentAreaVo.getDistrictId());
			mAreaVo.setLatitude(currentAreaVo.getLatitude());
			mAreaVo.setLongitude(currentAreaVo.getLongitude());
			mAreaVo.setBussId(currentAreaVo.getCommerialGroupId());
			mAreaVo.setBussName(currentAreaVo.getCommerialGroupName());
			mAreaVo.setLatitude(currentAreaVo.getLatitude());
			mAreaVo.setLongitude(currentAreaVo.getLongitude());
		}
		// City name and address are always read from the visible fields, so text typed into the
		// address box wins over the located address.
		mAreaVo.setCityName(mWorkCityTxt.getText().toString());
		mAreaVo.setAddress(mDetailAddrTxt.getText().toString());
		
		// Checks run name, phone, address; the first failure logs which field failed and returns
		// null without checking the rest.
		if (!checkCompanyName()) {
        	Logger.trace("companyinfo_regular_show_"+ Integer.toString(user.isVip()),"companyname");
        	Logger.trace("companyinfo_regular_total_count_" + Integer.toString(user.isVip()));	
			return mCompanyTempInfoVo;
		}
		if (!checkPhone()) {
        	Logger.trace("companyinfo_regular_show_"+ Integer.toString(user.isVip()),"phone");
        	Logger.trace("companyinfo_regular_total_count_" + Integer.toString(user.isVip()));			
			return mCompanyTempInfoVo;
		}
		if (!checkAddress()) {
        	Logger.trace("companyinfo_regular_show_"+ Integer.toString(user.isVip()),"station");
        	Logger.trace("companyinfo_regular_total_count_" + Integer.toString(user.isVip()));		
			return mCompanyTempInfoVo;
		}
		// The publishing busy message is shown only after all checks pass, just before the record
		// is built.
		setOnBusyWithString(true, getString(R.string.job_publishing));
		mCompanyTempInfoVo=new JobCompanyInfoTempVo();
		mCompanyTempInfoVo.setAddress(mAreaVo.getAddress());
		mCompanyTempInfoVo.setCityid(mAreaVo.getCityId());
		mCompanyTempInfoVo.setCityname(mAreaVo.getCityName());
		mCompanyTempInfoVo.setLatitude(mAreaVo.getLatitude());
		mCompanyTempInfoVo.setLongitude(mAreaVo.getLongitude());
		mCompanyTempInfoVo.setSqid(mAreaVo.getBussId());
		mCompanyTempInfoVo.setPlocalid(mAreaVo.getDispLocalId());
		mCompanyTempInfoVo.setWelfareid(welfareid);
		// The job type id is sent only in batch mode, where it came from the intent.
		if(mfrom.equals("0")){
			mCompanyTempInfoVo.setTypeid(mTypeId);
		}
		mCompanyTempInfoVo.setPhone(mEditPhone.getText().toString());
		mCompanyTempInfoVo.setEnname(mEditName.getText().toString());
		Logger.trace("company_batchpublish_click_count_"+user.isVip());
		return mCompanyTempInfoVo;
	}

	/**
	 * Returns false and shows an alert when the name is empty or blank, or fails one of the
	 * patterns below; an empty message string means valid.
	 */
	private boolean checkCompanyName() {
		String str = "";
		String companyname = mEditName.getText().toString();
		if ((StringUtils.isEmpty(companyname) || StringUtils.isBlank(companyname))) {
			str = getResources().getString(R.string.job_publish_info_name_pattern1);
		} else {
			String pattern1 = "^[\\s\\S]{2,}$"; // 校验企业名称至少2个字
			String pattern2 = "^(.){2,50}$"; // 校验企业名称字数
			// Example: "A" fails the at-least-2 rule, a 51-character name fails the 2–50 rule, and
			// "A&B" fails the character rule, which allows only ASCII letters, digits and
			// underscore, CJK characters U+4E00–U+9FA5, full-width and ASCII parentheses, and
			// whitespace.
			String pattern3 = "^[\\w\\u4e00-\\u9fa5（）\\(\\)\\s]*$"; // 校验企业名称字符

			if (!Pattern.matches(pattern1, companyname)) {
				str = getResources().getString(R.string.job_publish_info_name_pattern2);
			} else if (!Pattern.matches(pattern2, companyname)) {
				str = getResources().getString(R.string.job_publish_info_name_pattern2);
			} else if (!Pattern.matches(pattern3, companyname)) {
				str = getResources().getString(R.string.job_publish_info_name_pattern3);
			}
		}

		boolean mflag = true;
		if (!StringUtils.isNullOrEmpty(str)) {
			mflag = false;
			Crouton.makeText(this, str, Style.ALERT).show();
		}
		return mflag;
	}

	private boolean checkPhone() {
		String str = "";
		String mStrPhone = mEditPhone.getText().toString();
		if ((StringUtils.isEmpty(mStrPhone) || StringUtils.isBlank(mStrPhone))) {
			str = getResources().getString(
					R.string.job_publish_info_phone_pattern1);
		} else {
			// Four accepted forms: a landline with optional 0-led 3–4 digit area code, optional
			// hyphen, a 7–8 digit number starting 2–9 and an optional 1–5 digit extension (e.g.
			// "010-23456789"); an 11-digit mobile starting 13, 14, 15, 17 or 18, optionally after
			// three digits in parentheses (e.g. "13812345678"); 400 or 800 plus 7 digits with an
			// optional 1–6 digit extension (e.g. "4001234567"); and 95013 plus 6–8 digits.
			String pattern1 = "(^(0\\d{2,3})?-?([2-9]\\d{6,7})(-\\d{1,5})?$)|(^((\\(\\d{3}\\))|(\\d{0}))?(13|14|15|17|18)\\d{9}$)|(^(400|800)\\d{7}(-\\d{1,6})?$)|(^(95013)\\d{6,8}$)"; // 校验电话号码

			if (!Pattern.matches(pattern1, mStrPhone)) {
				str = getResources().getString(
						R.string.job_publish_info_phone_pattern2);
			}
		}

		boolean mflag = true;
		if (!StringUtils.isNullOrEmpty(str)) {
			mflag = false;
			Crouton.makeText(this, str, Style.ALERT).show();
		}
		return mflag;
	}

	/**
	 * Checks the address merged into mAreaVo, then the business area; later checks overwrite the
	 * message, so an area problem is reported even when the address also fails.
	 */
	private boolean checkAddress() {
		String str = "";
		String mStrAddr = mAreaVo.getAddress();
		String bussinessID = Integer.toString(mAreaVo.getUploadSqID());
		if(StringUtils.isEmpty(mStrAddr) || StringUtils.isBlank(mStrAddr)){
			str = getResources().getString(R.string.job_publish_info_adress_pattern1);
		}else{
			String pattern1 = "^[\\s\\S]{4,}$"; // 校验地址至少4个字
			// Together with the 4-character rule, an address passes only at 8 to 50 characters
			// without line breaks, e.g. "No. 12 A" (8 characters) passes.
			String pattern2 = "^(.){8,50}$"; // 校验地址字数

			if (!Pattern.matches(pattern1, mStrAddr)) {
				str = getResources().getString(R.string.job_publish_info_adress_pattern2);
			} else if (!Pattern.matches(pattern2, mStrAddr)) {
				str = getResources().getString(R.string.job_publish_info_adress_pattern2);
			} 
		}
		//必须选择街道和商圈
		if(StringUtils.isEmpty(bussinessID)){
			str = getResources().getString(R.string.job_publish_info_adress_pattern3);

		}else if(StringUtils.isBlank(bussinessID)){
			str = getResources().getString(R.string.job_publish_info_adress_pattern3);

		}else if(bussinessID.equals("0")){
			str = getResources().getString(R.string.job_publish_info_adress_pattern3);
		}
		// An empty area text also fails, since it shows no district or business area was chosen.
		if(StringUtils.isEmpty(mWorkAreaTxt.getText().toString())){
			str = getResources().getString(R.string.job_publish_info_adress_pattern3);

		}
		
		boolean mflag = true;
		if (!StringUtils.isNullOrEmpty(str)) {
			mflag = false;
			Crouton.makeText(this, str, Style.ALERT).show();
		}
		return mflag;
	}

	@Override
	public void onBackClick(View v) {
		finish();
	}

	/**
	 * Action sheet with a single exit item; choosing it returns to the main screen.
	 */
	@Override
	public void onRightBtnClick(View v) {
    	Logger.trace("zp_batch_company_out", Integer.toString(User.getInstance().isVip()));	   
		NormalActionSheet as = new NormalActionSheet(this);  
        List<String> items = new ArrayList<String>();  
		items.add("退出");
        as.builder().setItems(items).setTitle(getString(R.string.job_simple_publish_exit_title)).  
        setListener(new OnNormalASItemClickListener() {   
            @Override  
            public void onClick(String value) {  
            	Logger.trace("zp_batch_company_exit", Integer.toString(User.getInstance().isVip()));
        		finishActivity();
				}

        }).show(); 
	}
    /**
     * Goes back to an existing main screen, clearing the activities above it, and also finishes
     * this activity explicitly.
     */
    private void finishActivity(){
    	Intent intent = new Intent();
        intent.setClass(this,JobMainInterfaceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    	finish();
    }

}
