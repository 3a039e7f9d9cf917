/*
 * Two-level job category picker shown in an action sheet. The proxy loads the first-level list at
 * start. Choosing an item requests its second-level list by id. Choosing a second-level item
 * returns it as "resultVo" with RESULT_OK and finishes. Both lists arrive through onResponse,
 * which tells them apart by action string.
 */
package air.com.wuba.bangbang.job.activity;

import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.view.activity.BaseActionSheetActivity;
import air.com.wuba.bangbang.job.model.vo.JobClassVo;
import air.com.wuba.bangbang.job.proxy.JobClassSelectorProxy;

import android.content.Intent;
import android.os.Bundle;

import com.dortefen.bangbang.uicomponents.actionsheets.ActionSheetType;
import com.dortefen.bangbang.uicomponents.actionsheets.ViewActionSheet;
import com.dortefen.bangbang.uicomponents.actionsheets.doublelist.DoubleListActionSheet;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

import java.util.ArrayList;

/**
 * 职位类别选择器
 */
public class JobClassSelectorActivity extends BaseActionSheetActivity {

	private JobClassSelectorProxy mProxy;
	private DoubleListActionSheet mActionSheet;
	/**
	 * Position of the chosen first-level item, -1 until one is picked; it is passed back to the
	 * sheet when the second list arrives.
	 */
	private int mCurrentPosition = -1;

	private ArrayList<JobClassVo> data1;
	private ArrayList<JobClassVo> data2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		mProxy = new JobClassSelectorProxy(getProxyCallbackHandler());
		mProxy.initData();
		// Busy until the first-level list arrives in onResponse.
		setOnBusy(true);
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		this.setOnBusy(false);
		if (entity.getErrorCode() != 0) {
			// On a nonzero error code, the response data is shown as the alert text.
			Crouton.makeText(JobClassSelectorActivity.this, entity.getData().toString(), Style.ALERT).show();
		} else {
			if (entity.getAction().equals("get_job_class_list_data1")) {
				data1 = (ArrayList<JobClassVo>) entity.getData();
				mActionSheet.loadListData1(data1);
			} else if (entity.getAction().equals("get_job_class_list_data2")) {
				mActionSheet.loadListData1(mCurrentPosition);
				data2 = (ArrayList<JobClassVo>) entity.getData();
				mActionSheet.loadListData2(data2);
			}
		}
	}

	@Override
	protected String getDefaultTitleName() {
		return "职位类别";
	}

	@Override
	protected ActionSheetType getActionSheetType() {
		return ActionSheetType.TwoList;
	}

	@Override
	protected void onCreateActionSheet(ViewActionSheet actionSheet) {
		mActionSheet = (DoubleListActionSheet) actionSheet;
		mActionSheet.setOnActionSheetListener(mOnActionSheetListener);
		mActionSheet.setDisplayField("jobTypeContent");
	}

	private DoubleListActionSheet.OnActionSheetListener mOnActionSheetListener = new DoubleListActionSheet.OnActionSheetListener() {

		@Override
		public void onFirstResult(int position) {
			// First-level taps do nothing until the first list has loaded.
			if (data1 != null) {
				mCurrentPosition = position;
				JobClassVo vo = data1.get(position);
				mProxy.initClassData(vo.getId(), "get_job_class_list_data2");
				setOnBusy(true);
			}
		}

		@Override
		public void onSecondResult(int position) {
			if (data2 != null) {
				JobClassVo vo = data2.get(position);
				// The chosen item is put on the activity's own launching intent and returned with
				// it.
				Intent in = getIntent();
				in.putExtra("resultVo", vo);
				setResult(RESULT_OK, in);
				finish();
			}
		}

	};

}
