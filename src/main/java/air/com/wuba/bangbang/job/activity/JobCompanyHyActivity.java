/*
 * Lets the user pick a company industry (up to three, multiple choice), a company property or a
 * company size (one item each), chosen by the string-resource id passed in the "title" extra.
 * onCreate reads that id, sets the proxy's limit and asks the proxy for the matching list.
 * onResponse then marks entries whose ids appear in the incoming "id" extra and loads them into
 * the action sheet. The listeners turn the selected entries into comma-joined ids and names
 * through the proxy and return them with result code 1. Back returns the incoming ids and names
 * unchanged.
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

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.dortefen.bangbang.uicomponents.actionsheets.ActionSheetType;
import com.dortefen.bangbang.uicomponents.actionsheets.ViewActionSheet;
import com.dortefen.bangbang.uicomponents.actionsheets.multiplechoice.MultipleChoiceActionSheet;
import com.dortefen.bangbang.uicomponents.actionsheets.singlelist.SingleListActionSheet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 公司信息行业选择
 */
public class JobCompanyHyActivity extends BaseActionSheetActivity {

	/**
	 * 用于判断从哪个页面跳转过来的
	 */
	private int mTitle;
	
	/**
	 * List shown in the sheet, replaced on each successful response; positions reported by the
	 * sheet listeners index into it, so its order after separateListDataArray is the order they
	 * refer to.
	 */
	private ArrayList<JobCompanyItemDataVo> mArrayList = new ArrayList<JobCompanyItemDataVo>();
	
	/**
	 * Scratch lists used only by separateListDataArray and cleared on each call; they split the
	 * data into entries already chosen and the rest.
	 */
	private ArrayList<JobCompanyItemDataVo> mIsPushedArray = new ArrayList<JobCompanyItemDataVo>();
	
	private ArrayList<JobCompanyItemDataVo> mLeftArray = new ArrayList<JobCompanyItemDataVo>();
	
	private ViewActionSheet mActionSheet;
	
	/**
	 * Positions treated as the original selection; resetSelectedValues restores the selected flags
	 * from it.
	 */
	private ArrayList<Integer> oldSelectedList;
	
	/**
	 * 已经选定的id
	 */
	private String mExtraIds;
	
	/**
	 * 已经选定的名称
	 */
	private String mExtraNames;
	
	/**
	 * Result intent built once in onCreate; the save listeners and the back path all put "id" and
	 * "value" into it before returning it.
	 */
	private Intent mIntent;
	
	@Override
	protected void onResponse(ProxyEntity entity) {
		super.onResponse(entity);
		// Only error code 0 loads a list, but the busy state is cleared below either way.
		int code = entity.getErrorCode();
		if (code == 0) {

			if (mTitle == R.string.setting_job_company_sshy) {
			    // 数据准备成功，加载所属行业列表
				mArrayList = (ArrayList<JobCompanyItemDataVo>) entity.getData();
				// Reordering happens before poss is built, so the stored positions match the list
				// the sheet receives.
				separateListDataArray();
				
				int len = mArrayList.size();
				List<Integer> poss = new ArrayList<Integer>();
				
				for(int i = 0; i < len; i++) {
					JobCompanyItemDataVo vo = mArrayList.get(i);
					// Each id in the caller's comma-joined id string is matched exactly.
					if(isExtraId(vo.getId())) {
						poss.add(i);
						vo.setSelected(true);
					}
				}
		        ((MultipleChoiceActionSheet)mActionSheet).loadListData(mArrayList, poss);  
			} else if (mTitle == R.string.setting_job_company_gsxz || mTitle == R.string.setting_job_company_gsgm) {
			    // 数据准备成功，加载列表
				mArrayList = (ArrayList<JobCompanyItemDataVo>) entity.getData();
				
				int len = mArrayList.size();
				// Stays -1 when no id matches; otherwise the first match wins.
				int index = -1;
				
				for(int i = 0; i < len; i++) {
					if(isExtraId(mArrayList.get(i).getId())) {
						index = i;
						break;
					}
				}
		        ((SingleListActionSheet)mActionSheet).loadListData(mArrayList, index);  
			}
		}
		setOnBusy(false);
	}

	
	/**
	 * Moves chosen entries to the front and keeps relative order in both groups, e.g. entries with
	 * ids 1, 2, 3 and extra ids "3" become 3, 1, 2; other titles leave the list untouched.
	 */
	private void separateListDataArray() {
		if(mTitle == R.string.setting_job_company_sshy) {
			mIsPushedArray.clear();
			mLeftArray.clear();
			
			for(int i = 0; i < mArrayList.size(); i++) {
				JobCompanyItemDataVo vo = mArrayList.get(i);
				if(isExtraId(vo.getId())) {
					mIsPushedArray.add(vo);
				} else {
					mLeftArray.add(vo);
				}
			}
			
			mArrayList.clear();
			mArrayList.addAll(mIsPushedArray);
			mArrayList.addAll(mLeftArray);
		}
	}

	/**
	 * Splits the stored ids on commas on every call, e.g. "12,7" accepts "7" but not "1" or "127".
	 */
	private boolean isExtraId(String id) {
		for (String s : mExtraIds.split(",")) {
			if (s.equals(id)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * onItemClick only records the flag on the entry; onClickComplete later reads those flags back
	 * through getHyArrayValue.
	 */
	private MultipleChoiceActionSheet.OnActionSheetListener mOnClickCompleteListener = new MultipleChoiceActionSheet.OnActionSheetListener() {

			@Override
			public void onItemClick(int position, boolean selected) {
				
				JobCompanyItemDataVo vo = mArrayList.get(position);
				vo.setSelected(selected);
			}
			
		@Override
		public void onClickComplete(List<Integer> list) {
			//Track点击公司信息所属行业保存按钮的pv值
			User user = User.getInstance();
			Logger.trace("click_company_trade_view_save_button_" + Integer.toString(user.isVip()));
			
			// The map is read under the keys "ids" and "names" and each list is comma-joined, e.g.
			// ids 3 and 9 become "3,9".
			HashMap<String, ArrayList<String>> hm = mJobCompanyDetailProxy.getHyArrayValue(mArrayList);
			
			
			mIntent.putExtra("id", StringUtils.join(hm.get("ids"), ","));
			mIntent.putExtra("value", StringUtils.join(hm.get("names"), ","));
			setResult(1, mIntent);
			finish();
		}
	};

	private SingleListActionSheet.OnActionSheetListener mSingleOnActionSheetListener = new SingleListActionSheet.OnActionSheetListener() {

		@Override
		public void onItemClick(int position) {
			// Clearing first leaves exactly the tapped entry selected before the values are
			// collected.
			mJobCompanyDetailProxy.clearSelected(mArrayList);
			mJobCompanyDetailProxy.setHyArrayValue(mArrayList.get(position), true, mArrayList);
			
			HashMap<String, ArrayList<String>> hm = mJobCompanyDetailProxy.getHyArrayValue(mArrayList);
			
			
			mIntent.putExtra("id", StringUtils.join(hm.get("ids"), ","));
			mIntent.putExtra("value", StringUtils.join(hm.get("names"), ","));
			setResult(1, mIntent);
			finish();
		}
	};

	/**
	 * Built by a field initializer when the activity is constructed, before onCreate runs.
	 */
	private JobCompanyDetailProxy mJobCompanyDetailProxy = new JobCompanyDetailProxy(getProxyCallbackHandler(), this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so that getActionSheetType, getDefaultTitleName and
		// onCreateActionSheet, which all branch on mTitle, see the value if the base class calls
		// them during its own onCreate.
		mTitle = getIntent().getExtras().getInt("title");
		super.onCreate(savedInstanceState);

		mIntent = new Intent(this, JobCompanyDetailActivity.class);
		// 判断是从哪个页面跳转过来的
		if (mTitle == R.string.setting_job_company_sshy) {
			// Track公司信息所属行业页面的pv值
			User user = User.getInstance();
			Logger.trace("show_company_trade_view_" + Integer.toString(user.isVip()));
			// The limit of 3 matches setChoiceMaxCount(3) on the multiple-choice sheet; the single
			// lists use 1.
			mJobCompanyDetailProxy.setmLimitNum(3);
			mExtraIds = getIntent().getStringExtra("id");
			mExtraNames = getIntent().getStringExtra("names");
			mJobCompanyDetailProxy.getCompanyHyData();
		} else if (mTitle == R.string.setting_job_company_gsxz) {
			// 加载远程数据
			mJobCompanyDetailProxy.setmLimitNum(1);
			mExtraIds = getIntent().getStringExtra("id");
			mExtraNames = getIntent().getStringExtra("names");
			mJobCompanyDetailProxy.getCompanyProperty();
		} else if (mTitle == R.string.setting_job_company_gsgm) {
			mJobCompanyDetailProxy.setmLimitNum(1);
			mExtraIds = getIntent().getStringExtra("id");
			mExtraNames = getIntent().getStringExtra("names");
			mJobCompanyDetailProxy.getCompanySize();
		}
		
		// Taken from whatever mArrayList holds at this point in onCreate.
		oldSelectedList = mJobCompanyDetailProxy.getSelectedHyList(mArrayList);
		
		// 向代理发请求时，界面进入等待状态
		setOnBusy(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	/**
	 * Returns the ids and names as received, so choices that were never saved are not passed back;
	 * for industry the selected flags are also restored.
	 */
	public void onBackClick(View v){
		if(mTitle == R.string.setting_job_company_sshy) {
			//重置列表中的选中项为原始选择项
			resetSelectedValues();
		}
		
		mIntent.putExtra("id", mExtraIds);
		mIntent.putExtra("value", mExtraNames);
		setResult(1, mIntent);
		
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through onBackClick and returns false without reaching the superclass; other
		// keys use the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackClick(null);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}
	
	/**
	 * 如果更改了所选中的行业且未保存但退出界面时，本方法用于重置所选项不被保存
	 */
	private void resetSelectedValues(){
		int len = mArrayList.size();
		for(int i = 0; i < len; i++) {
			if(oldSelectedList.contains(i)) {
				mArrayList.get(i).setSelected(true);
			} else {
				mArrayList.get(i).setSelected(false);
			}
		}
	}

	@Override
	protected String getDefaultTitleName() {
		// A title of 0, as when the extra is absent, gives a null title.
		return mTitle != 0 ? getResources().getString(mTitle) : null;
	}

	@Override
	protected ActionSheetType getActionSheetType() {
		// Any title other than industry, including an unknown one, gets a single list.
		return mTitle == R.string.setting_job_company_sshy ? ActionSheetType.MultipleChoice
		        : mTitle == R.string.setting_job_company_gsxz ? ActionSheetType.SingleList
		                : mTitle == R.string.setting_job_company_gsgm ? ActionSheetType.SingleList : ActionSheetType.SingleList;
	}

	@Override
	protected void onCreateActionSheet(ViewActionSheet actionSheet) {
		// Each branch casts to the sheet type that getActionSheetType chose for the same title and
		// shows each entry's "data" field.
		if (mTitle == R.string.setting_job_company_sshy) {
			mActionSheet = (MultipleChoiceActionSheet) actionSheet;
			((MultipleChoiceActionSheet) mActionSheet).setOnActionSheetListener(mOnClickCompleteListener);
			((MultipleChoiceActionSheet) mActionSheet).setDisplayField("data");
			((MultipleChoiceActionSheet) mActionSheet).showCompleteButton(true);
			((MultipleChoiceActionSheet) mActionSheet).setChoiceMaxCount(3);
		} else if (mTitle == R.string.setting_job_company_gsxz) {
			mActionSheet = (SingleListActionSheet) actionSheet;
			((SingleListActionSheet) mActionSheet).setOnActionSheetListener(mSingleOnActionSheetListener);
			((SingleListActionSheet) mActionSheet).setDisplayField("data");
		} else if (mTitle == R.string.setting_job_company_gsgm) {
			mActionSheet = (SingleListActionSheet) actionSheet;
			((SingleListActionSheet) mActionSheet).setOnActionSheetListener(mSingleOnActionSheetListener);
			((SingleListActionSheet) mActionSheet).setDisplayField("data");
		}
	}
	
}
