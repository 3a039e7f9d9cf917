/*
 * Shows a single-choice action sheet of salary levels for a job. onCreate reads the job item,
 * keeps its salary id as the preselected one, and asks JobSimplePublishProxy for the salary list.
 * onResponse shows the error text on a nonzero error code, otherwise passes the salary-level
 * action's data to handleSalaryLevel, which sets each item's display text and loads the list with
 * the current item marked. Tapping an item returns that JobSalaryVo under CHOSE_SALARY with result
 * code 100 and finishes. handleSalaryLevel uses mActionSheet, which onCreateActionSheet assigns.
 */
package air.com.wuba.bangbang.job.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.view.activity.BaseActionSheetActivity;
import air.com.wuba.bangbang.job.model.vo.JobMiniRelJobListVo;
import air.com.wuba.bangbang.job.model.vo.JobSalaryVo;
import air.com.wuba.bangbang.job.proxy.JobSimplePublishProxy;

import android.content.Intent;
import android.os.Bundle;

import com.dortefen.bangbang.uicomponents.actionsheets.ActionSheetType;
import com.dortefen.bangbang.uicomponents.actionsheets.ViewActionSheet;
import com.dortefen.bangbang.uicomponents.actionsheets.singlelist.SingleListActionSheet;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

import java.util.ArrayList;

public class JobMiniRelSaLevelActivity extends BaseActionSheetActivity {

	private SingleListActionSheet mActionSheet;
	private ArrayList<JobSalaryVo> jobMiniSalayLevelVos;
	private String selectedId;
	public static final int RESULT_SALARY_LEVEL_CODE = 100;
	public static final String CHOSE_SALARY = "air.com.wuba.bangbang.job.activity.JobMiniRelSaLevelActivity.chose_salary";
	private JobMiniRelJobListVo jobVo;
	private JobSimplePublishProxy miniRelProxy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initializeData();
	}

	// /////////////初始化///////////////////////////////////////////////////
	private void initializeData() {
		jobVo = (JobMiniRelJobListVo) getIntent().getSerializableExtra(
				"air.com.wuba.bangbang.job.activity.JobMiniReleaseActivity.job_list_vo");
		if (jobVo != null) {
			// Without a job item selectedId stays null.
			selectedId = jobVo.getSalayrId();
		}

		miniRelProxy = new JobSimplePublishProxy(getProxyCallbackHandler(),
				this);
		miniRelProxy.getSalaryLevel();
	}

	// ////////////响应//////////////////////////////////
	@Override
	protected void onResponse(ProxyEntity entity) {
		super.onResponse(entity);

		int errorCode = entity.getErrorCode();
		if (errorCode != 0) {
			// On a nonzero error code the response data is treated as a message and shown as an
			// alert; the sheet is not loaded.
			Crouton.makeText(this, entity.getData().toString(), Style.ALERT)
					.show();
		} else {
			if (entity.getAction().equals(
					"air.com.wuba.bangbang.job.proxy.JobSimplePublishProxy.action_job_get_salayleel")) {
				handleSalaryLevel(entity.getData());
			}
		}
	}

	// /////////////薪资选择部分///////////////////////////////
	private void handleSalaryLevel(Object data) {
		jobMiniSalayLevelVos = (ArrayList<JobSalaryVo>) data;
		// The list is loaded only with a job item and a non-empty list; otherwise the sheet stays
		// empty.
		if (jobVo != null && jobMiniSalayLevelVos != null
				&& jobMiniSalayLevelVos.size() > 0) {

			for (int i = 0; i < jobMiniSalayLevelVos.size(); i++) {
				JobSalaryVo uni = jobMiniSalayLevelVos.get(i);
				if (uni != null && uni.getSalaryStr() != null) {
					// 修改显示值，只显示面议和薪资limit
					if (!"面议".equals(uni.getSalaryStr())) {
						uni.setSalaryDisplay(uni.getSalaryStr() + "/月");
					} else {
						uni.setSalaryDisplay(uni.getSalaryStr());
					}
				}
			}

			// The display text set above is the "salaryDisplay" field that onCreateActionSheet
			// told the sheet to show.
			mActionSheet.loadListData(jobMiniSalayLevelVos, getCurrentPos());
		}
	}

	private int getCurrentPos() {
		// Returns -1 when the list is null or no item's id equals selectedId; if the third item
		// matches, it returns 2.
		int i = -1;
		if (jobMiniSalayLevelVos != null) {
			for (int j = 0; j < jobMiniSalayLevelVos.size(); j++) {
				JobSalaryVo vo = jobMiniSalayLevelVos.get(j);
				if (vo != null && vo.getSalaryId().equals(selectedId)) {
					i = j;
					break;
				}
			}
		}
		return i;
	}

	/** OnActionSheetListener */
	private SingleListActionSheet.OnActionSheetListener mSingleOnActionSheetListener = new SingleListActionSheet.OnActionSheetListener() {

		@Override
		public void onItemClick(int position) {
			// position indexes the same list that was loaded into the sheet, so the tapped row and
			// the returned item match.
			JobSalaryVo cur = jobMiniSalayLevelVos.get(position);
			Intent mIntent = new Intent();
			mIntent.putExtra(CHOSE_SALARY, cur);
			setResult(RESULT_SALARY_LEVEL_CODE, mIntent);
			finish();
		}
	};

	@Override
	protected void onCreateActionSheet(ViewActionSheet actionSheet) {
		mActionSheet = (SingleListActionSheet) actionSheet;
		mActionSheet.setOnActionSheetListener(mSingleOnActionSheetListener);
		// Rows show each item's salaryDisplay field, which handleSalaryLevel fills.
		mActionSheet.setDisplayField("salaryDisplay");
	}

	@Override
	protected String getDefaultTitleName() {
		return getResources().getString(R.string.job_selary_level);
	}

	@Override
	protected ActionSheetType getActionSheetType() {
		return ActionSheetType.SingleList;
	}
}
