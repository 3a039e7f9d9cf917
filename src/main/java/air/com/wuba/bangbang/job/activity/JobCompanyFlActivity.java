/*
 * Multiple-choice picker for company welfare items. The constructor starts the welfare list
 * request. onResponse clears every selection, marks the entries whose ids appear in the
 * "|"-separated id of the "vo" extra, and loads the list with those positions preselected. Item
 * taps set flags on the list entries. Completing, head bar back and the save button all join the
 * proxy-derived ids and names with "|" into resultVo and return it with result code 4. Checking
 * the checkbox opens a confirm dialog whose answer sets resultVo's selected flag.
 */
package air.com.wuba.bangbang.job.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActionSheetActivity;
import air.com.wuba.bangbang.job.model.vo.JobCompanyItemDataVo;
import air.com.wuba.bangbang.job.proxy.JobCompanyDetailProxy;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.actionsheets.ActionSheetType;
import com.dortefen.bangbang.uicomponents.actionsheets.ViewActionSheet;
import com.dortefen.bangbang.uicomponents.actionsheets.multiplechoice.MultipleChoiceActionSheet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 福利页面
 */
public class JobCompanyFlActivity extends BaseActionSheetActivity implements IMHeadBar.IOnBackClickListener,View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private MultipleChoiceActionSheet mActionSheet;
	private ArrayList<JobCompanyItemDataVo> mArrayList;
	private JobCompanyDetailProxy mJobCompanyDetailProxy;
	private JobCompanyItemDataVo resultVo;
	private ArrayList<JobCompanyItemDataVo> tempList;
	/**
	 * Previous selection passed as "vo"; it may be null, and then nothing is preselected.
	 */
	private JobCompanyItemDataVo mExtraVo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		User user = User.getInstance();
		Logger.trace("show_company_welfare_view_"+Integer.toString(user.isVip()));
		tempList = new ArrayList<JobCompanyItemDataVo>();
		mExtraVo = (JobCompanyItemDataVo) getIntent().getSerializableExtra("vo");
		resultVo = new JobCompanyItemDataVo();
		// Busy until the welfare response reaches onResponse.
		setOnBusy(true);
	}

	@Override
	protected String getDefaultTitleName() {
		// The title depends only on whether "showCheckBox" is present, not on its value.
		if (getIntent().hasExtra("showCheckBox")) {
			return getString(R.string.setting_job_company_gsfl);
		} else {
			return getString(R.string.job_welfare_title);
		}
	}

	@Override
	protected ActionSheetType getActionSheetType() {
		return ActionSheetType.MultipleChoice;

	}

	@Override
	protected void onCreateActionSheet(ViewActionSheet actionSheet) {
		mActionSheet = (MultipleChoiceActionSheet) actionSheet;
		mActionSheet.setOnActionSheetListener(mOnActionSheetListener);
		mActionSheet.setDisplayField("data");
		mActionSheet.showCompleteButton(true);
		
	}

	public JobCompanyFlActivity() {
		// The request is sent during construction, before onCreate; its result comes back through
		// onResponse.
		mJobCompanyDetailProxy = new JobCompanyDetailProxy(getProxyCallbackHandler(), this);
		mJobCompanyDetailProxy.getJobWelfare();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onResponse(ProxyEntity entity) {

		String action = entity.getAction();
		int code = entity.getErrorCode();
		if (action.equals("air.com.wuba.bangbang.job.proxy.JobCompanyDetailProxy.action_get_welfare_data")) {
			if (code == 0) {
				mArrayList = (ArrayList<JobCompanyItemDataVo>) entity.getData();
				int len = mArrayList.size();
				String[] strArr = null;
				if (mExtraVo != null && mExtraVo.getId() != null) {
					// split takes a regex, so the bar is escaped; "3|7" yields "3" and "7".
					strArr = mExtraVo.getId().split("\\|");
				}
				// Every entry is cleared first, so only ids from the extra end up selected.
				for (int i = 0; i < len; i++) {
					mArrayList.get(i).setSelected(false);
				}
				List<Integer> poss = new ArrayList<Integer>();
				if (strArr != null) {
					// For each id, the first matching entry is marked, added to tempList and its
					// position recorded; ids not in the list are skipped.
					for (int j = 0; j < strArr.length; j++) {
						for (int k = 0; k < len; k++) {
							if (strArr[j].equals(mArrayList.get(k).getId())) {
								mArrayList.get(k).setSelected(true);
								tempList.add(mArrayList.get(k));
								poss.add(k);
								break;
							}
						}
					}
				}
				mActionSheet.loadListData(mArrayList, poss);
			}
		}

		// The busy indicator is cleared for every response, errors included.
		setOnBusy(false);
	}

	@Override
	public void onBackClick(View v) {
		// Head bar back saves and returns the selection, the same as completing.
		onCompleteClick(v);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key skips the superclass handling, so leaving goes through the head bar or
		// complete button, which both return a result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private MultipleChoiceActionSheet.OnActionSheetListener mOnActionSheetListener = new MultipleChoiceActionSheet.OnActionSheetListener() {

		@Override
		public void onClickComplete(List<Integer> selectedPositions) {
			onCompleteClick(null);
		}

		@Override
		public void onItemClick(int position, boolean isSelected) {
			JobCompanyItemDataVo vo = mArrayList.get(position);
			// The flag set here on the list entry is what onCompleteClick reads through the proxy.
			vo.setSelected(isSelected);
		}

	};
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.job_company_gsfl_bt_complete :
			User user = User.getInstance();
			Logger.trace("click_company_welfare_view_save_button_" + Integer.toString(user.isVip()));
			onCompleteClick(v);
			break;
		}

	}

	public void onCompleteClick(View v) {
		User user = User.getInstance();
		Logger.trace("click_company_welfare_view_save_button_"+Integer.toString(user.isVip()));
		HashMap<String, ArrayList<String>> hm = mJobCompanyDetailProxy.getHyArrayValue(mArrayList);
		// The proxy's "ids" and "names" lists are joined with "|"; for example, ids ["3","7"]
		// become "3|7".
		resultVo.setId(StringUtils.join(hm.get("ids"), "|"));
		resultVo.setData(StringUtils.join(hm.get("names"), "|"));
		getIntent().putExtra("resultVo", resultVo);
		// Result code 4 is used instead of RESULT_OK, so the caller must check for 4.
		setResult(4, getIntent());
		finish();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only checking opens the dialog; unchecking leaves resultVo's flag unchanged.
		if (isChecked) {
			showMessageBox(getString(R.string.welfare_check_message));
			User user = User.getInstance();
			Logger.trace("click_company_welfare_view_syn_button_"+Integer.toString(user.isVip()));
		} else {
			return;
		}
	}

	private void showMessageBox(String msg) {
		IMAlert.Builder builder = new IMAlert.Builder(this);
		builder.setTitle(msg);
		builder.setEditable(false);
		builder.setPositiveButton("确定", new IMAlert.IOnClickListener() {

			@Override
			public void onClick(View v, int which) {
				// Confirm sets resultVo's selected flag to true and cancel sets it to false, so
				// the flag records the user's answer.
				resultVo.setSelected(true);
				User user = User.getInstance();
				Logger.trace("company_welfare_view_syn_button_selected_"+Integer.toString(user.isVip()));
			}
		});

		builder.setNegativeButton("取消", new IMAlert.IOnClickListener() {

			@Override
			public void onClick(View v, int which) {
				resultVo.setSelected(false);
			}
		});

		builder.create().show();
	}

}
