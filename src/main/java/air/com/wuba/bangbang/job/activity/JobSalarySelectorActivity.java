/*
 * Shows a single-choice action sheet of salary levels and returns the one the user taps. init
 * starts the proxy load and reads the id to preselect. The list arrives in onResponse, gets its
 * display text from formatData, and is loaded with the preselected position. A tap puts the chosen
 * JobSalaryVo into the launching intent as "resultVo", returns RESULT_OK and finishes. The list is
 * only shown if the action sheet was created before the response arrives.
 */
package air.com.wuba.bangbang.job.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.view.activity.BaseActionSheetActivity;
import air.com.wuba.bangbang.job.model.vo.JobSalaryVo;
import air.com.wuba.bangbang.job.proxy.JobSalarySelectorProxy;

import android.content.Intent;
import android.os.Bundle;

import com.dortefen.bangbang.uicomponents.actionsheets.ActionSheetType;
import com.dortefen.bangbang.uicomponents.actionsheets.ViewActionSheet;
import com.dortefen.bangbang.uicomponents.actionsheets.singlelist.SingleListActionSheet;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

import java.util.ArrayList;

/**
 * 薪资选择界面
 */
public class JobSalarySelectorActivity extends BaseActionSheetActivity {
	private String selectedId;
	/**
	 * Intent extra holding the salary id to preselect. It is compared with
	 * JobSalaryVo.getSalaryId.
	 */
	public static final String INITIAL_VALUE = "initial_Value";
	private SingleListActionSheet mActionSheet;
	private ArrayList<JobSalaryVo> mData;

	private JobSalarySelectorProxy mProxy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	protected void onCreateActionSheet(ViewActionSheet actionSheet) {
		mActionSheet = (SingleListActionSheet) actionSheet;
		mActionSheet.setOnActionSheetListener(mSingleOnActionSheetListener);
		// The sheet shows each item's salaryDisplay field, which formatData fills in before
		// loading.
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

	private SingleListActionSheet.OnActionSheetListener mSingleOnActionSheetListener = new SingleListActionSheet.OnActionSheetListener() {

		@Override
		public void onItemClick(int position) {
			// The position indexes mData directly, because that same list is what was passed to
			// loadListData.
			JobSalaryVo vo = mData.get(position);
			// The launching intent is reused as the result, so the caller's own extras come back
			// along with resultVo.
			Intent in = getIntent();
			in.putExtra("resultVo", vo);
			setResult(RESULT_OK, in);
			finish();
		}
	};

	// 初始化数据
	private void init() {
		mProxy = new JobSalarySelectorProxy(getProxyCallbackHandler(), JobSalarySelectorActivity.this);
		mProxy.initData();
		if (getIntent().hasExtra(INITIAL_VALUE)) {
			selectedId = getIntent().getStringExtra(INITIAL_VALUE);
		}
	}

	// 获取当前序号
	private int getCurrentPos() {
		// Returns -1 when mData is null, when selectedId is null, or when no id matches. For
		// example, with ids "1","2","3" and selectedId "2", it returns 1.
		int pos = -1;
		if (mData != null) {
			for (int i = 0; i < mData.size(); i++) {
				JobSalaryVo vo = mData.get(i);
				if (vo != null && vo.getSalaryId().equals(selectedId)) {
					pos = i;
					break;
				}
			}
		}
		return pos;
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		// Any error shows the server message and stops, whatever the action.
		if (entity.getErrorCode() != 0) {
			Crouton.makeText(JobSalarySelectorActivity.this, entity.getData().toString(), Style.ALERT).show();
			return;
		} else if (entity.getAction().equals("get_salary_list_data")) {
			mData = (ArrayList<JobSalaryVo>)entity.getData();
			// If the sheet does not exist yet, mData is kept but nothing is loaded into it.
			if (mData != null && mActionSheet != null) {
				formatData();
				mActionSheet.loadListData(mData, getCurrentPos());
			}
		}

	}

	/**
	 * 格式化数据
	 */
	private void formatData() {
		if (mData != null) {
			for (int i = 0; i < mData.size(); i++) {
				JobSalaryVo vo = mData.get(i);
				if (vo != null && vo.getSalaryStr() != null) {
					// "面议" is shown as is. Every other value gets a "/月" suffix, so "3000-5000"
					// becomes "3000-5000/月".
					if ("面议".equals(vo.getSalaryStr())) {
						vo.setSalaryDisplay(vo.getSalaryStr());
					} else {
						vo.setSalaryDisplay(vo.getSalaryStr() + "/月");
					}
				}
			}
		}
	}

}
