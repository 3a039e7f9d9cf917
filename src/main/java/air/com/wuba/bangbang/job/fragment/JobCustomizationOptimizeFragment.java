/*
 * Builds a checklist of optimize options for one action type and reports the ids of the checked
 * options to a callback each time the selection changes. setData must run before onCreateView,
 * because setView reads the type, the item list and the listener. initOptions makes one
 * OptionsView per item, up to 30, and shows only the first three until "see all" is tapped.
 * onClick sends option rows to clickOption, the check-all row to setCheckedAll and the see-all
 * text to seeAll. The first two paths end in checkSelected, which rebuilds the id list, syncs
 * mIsCheckedAll and its icon, and fires a CHECK_OPTION_SELECTED intent.
 */
package air.com.wuba.bangbang.job.fragment;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.fragment.BaseFragment;
import air.com.wuba.bangbang.common.view.fragment.IFragmentCallbackListener;
import air.com.wuba.bangbang.job.model.vo.JobOptimizeVo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.IMView;
import com.dortefen.bangbang.uicomponents.other.OptionsView;

import java.util.ArrayList;

public class JobCustomizationOptimizeFragment extends BaseFragment implements View.OnClickListener{
	private View mLayoutRoot;
	private IMLinearLayout mCheckAll;
	private IMImageView mCheckAllIcon;
	private IMTextView mCheckAllType;
	private IMTextView mCustomizationInfo;
	private IMLinearLayout mOptionsLayout;
	private IMLinearLayout mSeeAllLayout;
	private IMTextView mSeeAll;
	private IMView mGap;
	
	private String mType;
	private ArrayList<JobOptimizeVo.OptimizeItem> mOptionsItemArr = new ArrayList<JobOptimizeVo.OptimizeItem>();
	private ArrayList<OptionsView> mOptions = new ArrayList<OptionsView>();
	
	/**
	 * Mirrors whether every option row is checked; checkSelected recomputes it after each change
	 * and the check-all click flips it.
	 */
	private boolean mIsCheckedAll;
	private boolean mShowGap;
	/**
	 * Action of the intent passed to the listener; the intent carries the "type" string and the
	 * "ids" list of checked option ids.
	 */
	public static final String CHECK_OPTION_SELECTED = "CHECK_OPTION_SELECTED";
	public static final String JOB_REFRESH = "JOB_REFRESH";
	public static final String SET_BOUTIQUE = "SET_BOUTIQUE";
	public static final String EXTEND_BOUTIQUE_TIME = "EXTEND_BOUTIQUE_TIME";
	
	private IFragmentCallbackListener mListener;
	
	/**
	 * Must be called before the view is created: a null type makes setView's equals call throw,
	 * and a null listener makes the first checkSelected throw. The list is kept by reference.
	 */
	public void setData(String type, ArrayList<JobOptimizeVo.OptimizeItem> optionsArr, boolean showGap, IFragmentCallbackListener listener){
		mType = type;
		mOptionsItemArr = optionsArr;
		mShowGap = showGap;
		mListener = listener;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mLayoutRoot = inflater.inflate(R.layout.job_customization_optimize_fragment, container, false);
		mCheckAll = (IMLinearLayout) mLayoutRoot.findViewById(R.id.zp_customization_optimize_checkall);
		mCheckAllIcon = (IMImageView) mLayoutRoot.findViewById(R.id.zp_customization_optimize_check_icon);
		mCheckAllType = (IMTextView) mLayoutRoot.findViewById(R.id.zp_customization_optimize_type);
		mCustomizationInfo = (IMTextView) mLayoutRoot.findViewById(R.id.zp_customization_optimize_info);
		mOptionsLayout = (IMLinearLayout) mLayoutRoot.findViewById(R.id.zp_customization_optimize_options_layout);
		mSeeAllLayout = (IMLinearLayout) mLayoutRoot.findViewById(R.id.zp_customization_optimize_seeall_layout);
		mSeeAll = (IMTextView) mLayoutRoot.findViewById(R.id.zp_customization_optimize_seeall);
		mSeeAll.setText(R.string.job_customization_optimize_see_all);
		mGap = (IMView) mLayoutRoot.findViewById(R.id.zp_customization_optimize_gap);
		
		mCheckAll.setOnClickListener(this);
		mSeeAll.setOnClickListener(this);
		setView();
		return mLayoutRoot;
	}
	
	private void setView(){
		if(mType.equals(JOB_REFRESH)){
			mCheckAllType.setText(R.string.job_customization_optimize_refresh_job);
			// The count shown is the size of the whole item list, not the number of rows built,
			// which stops at 30.
			mCustomizationInfo.setText(getString(R.string.job_customization_optimize_refresh_job_info_front) 
										+ String.valueOf(mOptionsItemArr.size())
										+ getString(R.string.job_customization_optimize_refresh_job_info_behind));
		}else if(mType.equals(SET_BOUTIQUE)){
			mCheckAllType.setText(R.string.job_customization_optimize_set_boutique);
			mCustomizationInfo.setText(R.string.job_customization_optimize_set_boutique_info);
		}else if(mType.equals(EXTEND_BOUTIQUE_TIME)){
			// Passed through Html.fromHtml so the days part shows in orange after the plain
			// prefix.
			String temp = getString(R.string.job_customization_optimize_extend_boutique_time)
						+ "<font color='#FF7700'>"
						+ getString(R.string.job_customization_optimize_extend_boutique_days)
						+ "</font>";
			mCheckAllType.setText(Html.fromHtml(temp));
			mCustomizationInfo.setText(R.string.job_customization_optimize_extend_boutique_time_info);
		}
		// The gap is only ever made visible here; when showGap is false it keeps whatever
		// visibility the layout gives it.
		if(mShowGap){
			mGap.setVisibility(View.VISIBLE);
		}
		initOptions();
		// All rows start checked, and this call also fires the first callback with every id, so
		// the listener learns the initial selection while the view is still being created.
		setCheckedAll(true);
	}
	private static final int MAX_OPTIONS_COUNT = 30;
	private void initOptions(){
		// The index is stored as the tag, which onClick checks to recognise an option row; rows
		// from index 3 on start hidden.
		for(int i = 0; i < mOptionsItemArr.size() && i < MAX_OPTIONS_COUNT; i++){
			OptionsView option = new OptionsView(mActivity, true);
			option.setTag(i);
			option.setOnClickListener(this);
			option.setOptionId(mOptionsItemArr.get(i).getId());
			option.setOptionName(mOptionsItemArr.get(i).getTitle());
			option.setIsChecked(true);
			option.setLinePaddingLeft(R.dimen.padding_15_dp);
			mOptionsLayout.addView(option);
			if(i >= 3){
				option.setVisibility(View.GONE);
			}else{
				option.setVisibility(View.VISIBLE);
			}
			mOptions.add(option);
		}
		// Compares the uncapped list size, so four or more items show the see-all row.
		if(mOptionsItemArr.size() > 3){
			mSeeAllLayout.setVisibility(View.VISIBLE);
		}else{
			mSeeAllLayout.setVisibility(View.GONE);
		}
	}
	
	private void setCheckedAll(boolean boo){
		for(int i = 0; i < mOptions.size(); i++){
			OptionsView option = mOptions.get(i);
			option.setIsChecked(boo);
		}
		checkSelected();
	}
	
	@Override
	public void onClick(View v) {
		Logger.d(getTag(), "clickOption:", v.getId(), v.getTag());
			switch (v.getId()) {
			// option views are created without an id
			case -1:
					 if (v.getTag() != null) {
						clickOption(v);
					}
				break;
			case R.id.zp_customization_optimize_checkall:
				// A partial selection counts as not all checked, so tapping check-all then checks
				// every row; only when all rows are already checked does it uncheck them all.
				mIsCheckedAll = !mIsCheckedAll;
				setCheckedAll(mIsCheckedAll);
				break;
				
			case R.id.zp_customization_optimize_seeall:
				// The trace event name ends with the user's VIP value as an int, and each type
				// gets its own prefix.
				User user = User.getInstance();
				seeAll(true);
				// The see-all row is hidden once every option is visible.
				mSeeAllLayout.setVisibility(View.GONE);
				if(mType.equals(JOB_REFRESH)){
					Logger.trace("customization_all_refresh_" + Integer.toString(user.isVip()));
				}else if(mType.equals(SET_BOUTIQUE)){
					Logger.trace("customization_all_best_" + Integer.toString(user.isVip()));
				}else if(mType.equals(EXTEND_BOUTIQUE_TIME)){
					Logger.trace("customization_all_delay_" + Integer.toString(user.isVip()));
				}
				break;
			default:
				break;
			}
	}
	
	private void clickOption(View v){
		OptionsView option = (OptionsView) v;
		option.setIsChecked(!option.getIsChecked());
		checkSelected();
	}
	
	/**
	 * Ids are collected in row order. For example, with three rows and two checked, 2 differs from
	 * 3, so the unchecked icon is shown. With no rows, 0 equals 0, so the checked icon shows and
	 * an empty id list is sent.
	 */
	private void checkSelected(){
		ArrayList<String> ids = new ArrayList<String>();
		for(int i = 0; i < mOptions.size(); i++){
			OptionsView option = mOptions.get(i);
			if(option.getIsChecked()){
				ids.add(option.getOptionId());
			}
		}
		if(ids.size() == mOptions.size()){
			mIsCheckedAll = true;
			mCheckAllIcon.setImageResource(R.drawable.option_checked);
		}else{
			mIsCheckedAll = false;
			mCheckAllIcon.setImageResource(R.drawable.option_check);
		}
		Intent intent = new Intent();
		intent.setAction(CHECK_OPTION_SELECTED);
		intent.putExtra("type", mType);
		intent.putExtra("ids", ids);
		mListener.onFragmentCallback(intent);
	}
	
	/**
	 * With true every row is shown; with false only rows from index 3 on are hidden, and the first
	 * three keep their current visibility.
	 */
	private void seeAll(boolean boo){
		for(int i = 0; i < mOptions.size(); i++){
			OptionsView option = mOptions.get(i);
			if(boo){
				option.setVisibility(View.VISIBLE);
			}else{
				if(i >= 3){
					option.setVisibility(View.GONE);
				}
			}
		}
	}
}
