/*
 * Hosts a bottom action sheet as a whole activity. onCreate reads the title from the intent, or
 * from the subclass default, and builds one of four ViewActionSheet variants chosen by
 * getActionSheetType. It then lets the subclass fill the sheet through onCreateActionSheet and
 * shows it. The sheet's dismiss listener finishes the activity, so closing the sheet ends the
 * page. Lifecycle callbacks are forwarded to matching on…ActionSheet hooks only once a sheet
 * exists, and onDestroy dismisses the sheet before its hook runs.
 */
package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.R;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.dortefen.bangbang.uicomponents.actionsheets.ActionSheetType;
import com.dortefen.bangbang.uicomponents.actionsheets.ViewActionSheet;
import com.dortefen.bangbang.uicomponents.actionsheets.doublelist.DoubleListActionSheet;
import com.dortefen.bangbang.uicomponents.actionsheets.multiplechoice.MultipleChoiceActionSheet;
import com.dortefen.bangbang.uicomponents.actionsheets.singlelist.SingleListActionSheet;

/**
 * ViewActionSheet基类，具体的ActionSheet页面应扩展本类
 */
public abstract class BaseActionSheetActivity extends BaseActivity {
	/**
	 * Intent extra key for the sheet title; when the extra is absent, getDefaultTitleName supplies
	 * it.
	 */
	public static final String TITLE_NAME = "title_name";
	private ViewActionSheet mActionSheet;	//弹出控件
	private String mTitleName;				//标题的名称
	protected View mContentView;			//View的内容
	/**
	 * Shared by all four builders; because touch-outside cancel is enabled, tapping outside the
	 * sheet also dismisses it and so finishes the page.
	 */
	protected DialogInterface.OnDismissListener mOnDismissListener = new DialogInterface.OnDismissListener() {//对话框被解散时关闭当前页面
		@Override
		public void onDismiss(DialogInterface dialog) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_actionsheet_activity);

		// The title must be resolved before initActionSheet, because every create method passes
		// mTitleName to setTitle.
		String titleName = getIntent().getStringExtra(TITLE_NAME);
		if (titleName == null) {
			titleName = getDefaultTitleName();
		}
		mTitleName = titleName;

		initActionSheet();//初始化ActionSheet
		// Stays null when getActionSheetType returns a type none of the branches matches; then
		// nothing is shown and every lifecycle hook is skipped. Otherwise the subclass configures
		// the sheet before show, so its content is in place when displayed.
		if (mActionSheet != null) {
		    //交给子类配置ActionSheet
			onCreateActionSheet(mActionSheet);
			// 显示布局中内容
			mActionSheet.show();
		}
	}

	/**
	 * 初始化ViewActionSheet，根据actionSheetType，设置相应的ViewActionSheet子类
	 */
	private void initActionSheet() {
		// Each branch assigns mActionSheet; Custom and TwoList use the taller
		// ui_action_sheet_height, while SingleList and MultipleChoice use the short height.
		ActionSheetType actionSheetType = getActionSheetType();
		if (actionSheetType == ActionSheetType.Custom) {
		    // 根据ActionSheetType，来设定相应的ViewActionSheet
			createCustom();
		} else if (actionSheetType == ActionSheetType.TwoList) {
			createTowList();
		} else if (actionSheetType == ActionSheetType.SingleList) {
			createSingleList();
		} else if (actionSheetType == ActionSheetType.MultipleChoice) {
			createMultipleChoice();
		}
	}

	protected abstract ActionSheetType getActionSheetType();
	protected abstract void onCreateActionSheet(ViewActionSheet actionSheet);
	protected abstract String getDefaultTitleName();

	/**
	 * Only this variant inflates mContentView, from the layout id returned by getContentResources
	 * and with no parent; the other variants pass mContentView as it stands.
	 */
	private void createCustom() {
	    // 新建ViewActionSheet
		mActionSheet = new ViewActionSheet(this, R.style.ActionSheetDialogWhiteStyle);
		//新建View的内容
		mContentView = getLayoutInflater().inflate(getContentResources(), null);
		//设置View的内容
		mActionSheet.builder().addView(mContentView)
			.setTitle(mTitleName).showCancelButton(false)
			.setOnDismissListener(mOnDismissListener)
			.setCanceledOnTouchOutside(true)
			.setDialogHeight((int) getResources().getDimension(R.dimen.ui_action_sheet_height));
	}

	private void createTowList() {
		mActionSheet = new DoubleListActionSheet<Object>(this, R.style.ActionSheetDialogWhiteStyle);
		mActionSheet.builder().setTitle(mTitleName).addView(mContentView).showCancelButton(false).setOnDismissListener(mOnDismissListener)
				.setCanceledOnTouchOutside(true)
				.setDialogHeight((int) getResources().getDimension(R.dimen.ui_action_sheet_height));
	}

	private void createSingleList() {
		mActionSheet = new SingleListActionSheet<Object>(this, R.style.ActionSheetDialogWhiteStyle);

		mActionSheet.builder().setTitle(mTitleName).addView(mContentView).showCancelButton(false).setOnDismissListener(mOnDismissListener)
				.setCanceledOnTouchOutside(true)
				.setDialogHeight((int) getResources().getDimension(R.dimen.ui_action_sheet_short_height));
	}

	private void createMultipleChoice() {
		mActionSheet = new MultipleChoiceActionSheet<Object>(this, R.style.ActionSheetDialogWhiteStyle);

		mActionSheet.builder().setTitle(mTitleName).addView(mContentView).showCancelButton(false).setOnDismissListener(mOnDismissListener)
				.setCanceledOnTouchOutside(true)
				.setDialogHeight((int) getResources().getDimension(R.dimen.ui_action_sheet_short_height));
	}

	@Override
	public void finish() {
		super.finish();
		// super.finish runs BaseActivity.finish, which requests a slide transition; this later
		// call replaces that request.
		overridePendingTransition(-1, -1);
	}

	// ////////////////////////////////////////////////////////////////
	// //////////// ActionSheet交给子类处理的接口 /////////////////////
	// ////////////////////////////////////////////////////////////////

	/**
	 * @return 内容区域的布局
	 */
	protected int getContentResources() {
		// Subclasses that use ActionSheetType.Custom override this to return their content layout
		// id.
		return 0;
	}

	protected void onStartActionSheet(ViewActionSheet actionSheet) {
	}

	protected void onResumeActionSheet(ViewActionSheet actionSheet) {

	}

	protected void onDestroyActionSheet(ViewActionSheet actionSheet) {

	}

	protected void onStopActionSheet(ViewActionSheet actionSheet) {

	}

	protected void onPauseActionSheet(ViewActionSheet actionSheet) {

	}

	@Override
	protected void onDestroy() {
	    // Any exception from dismiss, including when no sheet was created, is caught and printed,
	    // so the hook and super.onDestroy still run.
	    try {
            mActionSheet.dismiss();
        } catch (Exception e) {
            System.out.println("myDialog取消，失败！");
        }
		if (mActionSheet != null) {
			onDestroyActionSheet(mActionSheet);
		}
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (mActionSheet != null) {
			onStartActionSheet(mActionSheet);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mActionSheet != null) {
			onStopActionSheet(mActionSheet);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mActionSheet != null) {
			onResumeActionSheet(mActionSheet);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mActionSheet != null) {
			onPauseActionSheet(mActionSheet);
		}
	}
}
