/*
 * Shows a single-choice list of company types. onCreate asks the proxy for the list and marks the
 * screen busy. onResponse loads the list and preselects the entry whose id equals the incoming
 * "id" extra. A tap returns that entry's id as text and its name, with result code 0.
 */
package air.com.wuba.bangbang.job.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.view.activity.BaseActionSheetActivity;
import air.com.wuba.bangbang.job.model.vo.JobCompanyTypeVo;
import air.com.wuba.bangbang.job.proxy.JobCompanyDetailProxy;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dortefen.bangbang.uicomponents.actionsheets.ActionSheetType;
import com.dortefen.bangbang.uicomponents.actionsheets.ViewActionSheet;
import com.dortefen.bangbang.uicomponents.actionsheets.singlelist.SingleListActionSheet;

import java.util.ArrayList;

public class JobCompanyTypeActivity extends BaseActionSheetActivity{

    /**
     * Id to preselect, read from the "id" extra as a serializable Integer.
     */
    private int mTypeId;
    
    ArrayList<JobCompanyTypeVo> mArrayList;
    
    private SingleListActionSheet mActionSheet;

    private Intent mIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_company_type);

		mJobCompanyDetailProxy.getGridDatas();
		
		mIntent = new Intent(this, JobCompanyDetailActivity.class);
		mTypeId = (Integer) getIntent().getSerializableExtra("id");
		
		setOnBusy(true);
	}
	
	/**
	 * Linear search for the first entry with a matching id, e.g. id 5 at index 2 gives 2; gives -1
	 * when the list is null or nothing matches.
	 */
	private int getPosition(int currFocusId){
		int position = -1;
		
		if(mArrayList != null) {
			for (int i = 0; i < mArrayList.size(); i++) {				
				JobCompanyTypeVo vo = mArrayList.get(i);
				if(vo.getId() == currFocusId) {
					position = i;
					break;
				}
			}
		}
		
		return position;
	}

	private SingleListActionSheet.OnActionSheetListener mSingleOnActionSheetListener = new SingleListActionSheet.OnActionSheetListener() {
		@Override
		public void onItemClick(int position) {
			// The numeric id is sent as a string, e.g. 5 becomes "5".
			mIntent.putExtra("id", mArrayList.get(position).getId() + "");
			mIntent.putExtra("value", mArrayList.get(position).getName());
			setResult(0, mIntent);
			finish();
		}
	};

	
	@Override
	protected void onCreateActionSheet(ViewActionSheet actionSheet) {
		mActionSheet = (SingleListActionSheet) actionSheet;
		mActionSheet.setOnActionSheetListener(mSingleOnActionSheetListener);
		// Entries show their "name" field.
		mActionSheet.setDisplayField("name");
	}

	/**
	 *    获取标题
	 */
	@Override
	protected String getDefaultTitleName() {
	    return getResources().getString(R.string.company_type_title);
	}
	
	/**
	 *    创建列表类型
	 */
	@Override
	protected ActionSheetType getActionSheetType() {
		return ActionSheetType.SingleList;
	}
	
	JobCompanyDetailProxy mJobCompanyDetailProxy = new JobCompanyDetailProxy(getProxyCallbackHandler(), this);

	/**
	 *    获取结果
	 */
	@Override
	protected void onResponse(ProxyEntity entity) {
		super.onResponse(entity);
	
		setOnBusy(false);
		
        // Only the type-list action is handled; on an error code the previous list, possibly null,
        // is loaded instead.
        if (entity.getAction().equals("action_get_job_type_list")) {
        	if(entity.getErrorCode() == 0) {
            	mArrayList = (ArrayList<JobCompanyTypeVo>) entity.getData();
        	}
        	mActionSheet.loadListData(mArrayList, getPosition(mTypeId));
        }
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key gets false here and never reaches the superclass, so leaving the screen is
		// done by choosing an entry.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
