/*
 * Shows a read-only summary of options already applied for one action type: a header with the item
 * count in orange, and a foldable list of option names. The list is capped at 30, and only the
 * first three names show until "see all" is tapped. setData must run before onCreateView, since
 * setView reads the type and list. Tapping the header toggles the fold through setFoldAll, which
 * keeps mIsFoldAll and the arrow icon in step; the list starts unfolded.
 */
package air.com.wuba.bangbang.job.fragment;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.view.fragment.BaseFragment;
import air.com.wuba.bangbang.job.model.vo.JobOptimizeVo;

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

public class JobCustomizationOptimizedFragment extends BaseFragment implements View.OnClickListener{
	private View mLayoutRoot;
	private IMLinearLayout mOptimizedTypeLayout;
	private IMTextView mOptimizedTypeText;
	private IMImageView mUnfoldFoldIcon;
	private IMLinearLayout mFoldLayout;
	private IMLinearLayout mOptionsLayout;
	private IMLinearLayout mSeeAllLayout;
	private IMTextView mSeeAll;
	private IMView mGap;
	
	private String mType;
	private ArrayList<JobOptimizeVo.OptimizeItem> mOptionsItemArr = new ArrayList<JobOptimizeVo.OptimizeItem>();
	private ArrayList<OptionsView> mOptions = new ArrayList<OptionsView>();
	
	/**
	 * True while the option list is folded away, with the down icon showing.
	 */
	private boolean mIsFoldAll;
	private boolean mShowGap;
	public static final String JOB_REFRESH = "JOB_REFRESH";
	public static final String SET_BOUTIQUE = "SET_BOUTIQUE";
	public static final String EXTEND_BOUTIQUE_TIME = "EXTEND_BOUTIQUE_TIME";
	
	
	/**
	 * Unlike the selectable fragment, this takes no listener, so nothing is reported back; the
	 * list is kept by reference.
	 */
	public void setData(String type, ArrayList<JobOptimizeVo.OptimizeItem> optionsArr, boolean showGap){
		mType = type;
		mOptionsItemArr = optionsArr;
		mShowGap = showGap;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mLayoutRoot = inflater.inflate(R.layout.job_customization_optimized_fragment, container, false);
		mOptimizedTypeLayout = (IMLinearLayout) mLayoutRoot.findViewById(R.id.zp_optimized_type);
		mOptimizedTypeText = (IMTextView) mLayoutRoot.findViewById(R.id.zp_optimized_type_text);
		mUnfoldFoldIcon = (IMImageView) mLayoutRoot.findViewById(R.id.zp_optimized_type_icon);
		mFoldLayout = (IMLinearLayout) mLayoutRoot.findViewById(R.id.zp_optimized_fold_layout);
		mOptionsLayout = (IMLinearLayout) mLayoutRoot.findViewById(R.id.zp_optimized_options_layout);
		mSeeAllLayout = (IMLinearLayout) mLayoutRoot.findViewById(R.id.zp_optimized_seeall_layout);
		mSeeAll = (IMTextView) mLayoutRoot.findViewById(R.id.zp_optimized_seeall);
		mSeeAll.setText(R.string.job_customization_optimize_see_all);
		mGap = (IMView) mLayoutRoot.findViewById(R.id.zp_optimized_gap);
		
		mOptimizedTypeLayout.setOnClickListener(this);
		mSeeAll.setOnClickListener(this);
		setView();
		return mLayoutRoot;
	}
	
	private void setView(){
		// Comparing the constant against mType means a null or unknown type matches no branch and
		// leaves the header text as the layout sets it.
		if(JOB_REFRESH.equals(mType)){
			// The count comes from the uncapped list size and is wrapped in an orange font tag
			// that Html.fromHtml turns into styled text.
			String temp = getString(R.string.job_optimized_refresh_job_front)
										+ "<font color='#FF7700'>"
										+ String.valueOf(mOptionsItemArr.size())
										+ "</font>"
										+ getString(R.string.job_optimized_refresh_job_behind);
			mOptimizedTypeText.setText(Html.fromHtml(temp));
		}else if(SET_BOUTIQUE.equals(mType)){
			String temp = getString(R.string.job_optimized_set_boutique_front)
										+ "<font color='#FF7700'>"
										+ String.valueOf(mOptionsItemArr.size())
										+ "</font>"
										+ getString(R.string.job_optimized_set_boutique_behind);
			mOptimizedTypeText.setText(Html.fromHtml(temp));
		}else if(EXTEND_BOUTIQUE_TIME.equals(mType)){
			String temp = getString(R.string.job_optimized_extend_boutique_time_front)
										+ "<font color='#FF7700'>"
										+ String.valueOf(mOptionsItemArr.size())
										+ "</font>"
										+ getString(R.string.job_optimized_extend_boutique_time_behind);
			mOptimizedTypeText.setText(Html.fromHtml(temp));
		}
		// The gap is only made visible, never hidden, so its default comes from the layout.
		if(mShowGap){
			mGap.setVisibility(View.VISIBLE);
		}
		initOptions();
		// Starts unfolded: the up icon shows and the fold layout is visible.
		setFoldAll(false);
	}
	private static final int MAX_OPTIONS_COUNT = 30;
	private void initOptions(){
		for(int i = 0; i < mOptionsItemArr.size() && i < MAX_OPTIONS_COUNT; i++){
			// Rows get no id, tag or click listener here, so only the header and see-all text
			// react through onClick.
			OptionsView option = new OptionsView(mActivity, false);
			option.setOptionName(mOptionsItemArr.get(i).getTitle());
			option.setLinePaddingLeft(R.dimen.padding_15_dp);
			option.setGroupBackground(R.drawable.job_item_optimized_background);
			option.setVisibleLine(false);
			
			mOptionsLayout.addView(option);
			if(i >= 3){
				option.setVisibility(View.GONE);
			}else{
				option.setVisibility(View.VISIBLE);
			}
			mOptions.add(option);
		}
		// Uses the full list size, so four or more items show the see-all row even though only 30
		// rows are built.
		if(mOptionsItemArr.size() > 3){
			mSeeAllLayout.setVisibility(View.VISIBLE);
		}else{
			mSeeAllLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.zp_optimized_type:
				// Each header tap flips the state; from the initial unfolded state, the first tap
				// folds the list.
				mIsFoldAll = !mIsFoldAll;
				setFoldAll(mIsFoldAll);
				break;
				
			case R.id.zp_optimized_seeall:
				seeAll(true);
				mSeeAllLayout.setVisibility(View.GONE);
				break;
			default:
				break;
			}
	}
	
	private void setFoldAll(boolean boo){
		// Storing the flag here keeps it correct when setView calls this directly rather than
		// through onClick.
		mIsFoldAll = boo;
		if(boo){
			mUnfoldFoldIcon.setImageResource(R.drawable.icon_down);
			mFoldLayout.setVisibility(View.GONE);
		}else{
			mUnfoldFoldIcon.setImageResource(R.drawable.icon_up);
			mFoldLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * With true every row is shown; with false only rows from index 3 on are hidden, leaving the
	 * first three as they are.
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
