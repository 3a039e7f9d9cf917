/*
 * Shows a single-choice action sheet of salary levels from the "moneyListData" extra, preselecting
 * the entry whose salary id equals the optional INITIAL_VALUE extra. The sheet displays the
 * salaryDisplay field, which formatData fills before loading, and a tapped entry is returned with
 * RESULT_OK.
 */
package air.com.wuba.bangbang.job.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.view.activity.BaseActionSheetActivity;
import air.com.wuba.bangbang.job.model.vo.JobSalaryVo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dortefen.bangbang.uicomponents.actionsheets.ActionSheetType;
import com.dortefen.bangbang.uicomponents.actionsheets.ViewActionSheet;
import com.dortefen.bangbang.uicomponents.actionsheets.singlelist.SingleListActionSheet;
import com.dortefen.bangbang.uicomponents.actionsheets.singlelist.SingleListActionSheet.OnActionSheetListener;

import java.util.ArrayList;

public class JobJiJianPublishMoneyListActivity extends BaseActionSheetActivity {

	private SingleListActionSheet mActionSheet;
	private ArrayList<JobSalaryVo> moneyListData ;
	private String selectedId;

	public static final String INITIAL_VALUE = "initial_Value";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		moneyListData = (ArrayList<JobSalaryVo>) getIntent().getExtras().getSerializable("moneyListData");
		if(getIntent().hasExtra(INITIAL_VALUE)){
			selectedId = getIntent().getStringExtra(INITIAL_VALUE);
		}
		// Loading needs both the list and the sheet; mActionSheet is only assigned in
		// onCreateActionSheet, so nothing is shown unless that callback has run by this point.
		if(null != moneyListData && null != mActionSheet){
			formatData();
			mActionSheet.loadListData(moneyListData,getCurrentPos());
		}
	}

	private void formatData() {
		if(null != moneyListData){
			for(int i=0 ;i<moneyListData.size() ;i++){
				JobSalaryVo vo = moneyListData.get(i);
				if(null != vo && null != vo.getSalaryStr()){
					// Negotiable salary stays as is; any other text gets a per-month suffix, e.g.
					// "3000-5000" is shown as "3000-5000/月". Null entries or texts are left
					// untouched.
					if("面议".equals(vo.getSalaryStr())){
						vo.setSalaryDisplay(vo.getSalaryStr());
					}else{
						vo.setSalaryDisplay(vo.getSalaryStr()+"/月");
					}
				}
			}
		}
	}
	
	private int getCurrentPos(){
		// -1 means no row is preselected, returned when the list is null or no id matches; with
		// ids "a","b","c" and selectedId "b", the result is 1.
		int pos = -1;
		if(null != moneyListData){
			for(int i=0 ;i<moneyListData.size() ;i++){
				JobSalaryVo vo = moneyListData.get(i);
				if(null != vo && vo.getSalaryId().equals(selectedId)){
					pos = i;
					break;
				}
			}
		}
		
		return pos;
	}

	@Override
	protected void onCreateActionSheet(ViewActionSheet actionSheet) {

		mActionSheet = (SingleListActionSheet) actionSheet;
		mActionSheet.setOnActionSheetListener(mSingleOnActionSheetListener);
		mActionSheet.setDisplayField("salaryDisplay");
	}

	private OnActionSheetListener mSingleOnActionSheetListener = new OnActionSheetListener() {
		@Override
		public void onItemClick(int position) {
			
			JobSalaryVo cur =moneyListData.get(position);
			
			Intent in = getIntent();
			Bundle b = new Bundle();
			// The same object is stored under both "resultInfo" and "vo" on the launching intent,
			// so callers can read either key.
			b.putSerializable("resultInfo",cur);
			b.putSerializable("vo",cur);
			in.putExtras(b);
			setResult(Activity.RESULT_OK,getIntent());
			
			finish();
		}
	};

	@Override
	protected String getDefaultTitleName() {
		return getResources().getString(R.string.job_selary_level);
	}

	@Override
	protected ActionSheetType getActionSheetType() {
		return ActionSheetType.SingleList;
	}

}
