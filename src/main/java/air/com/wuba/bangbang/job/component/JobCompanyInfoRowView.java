/*
 * Builds one labelled row of a company-info form whose right side is either an editable field or a
 * read-only text with an arrow. The mode is fixed at construction: only the (Context, boolean)
 * constructor can enable editing, and the XML constructors leave it off. In edit mode every text
 * change is copied into the company info held by the proxy. The contact or phone field is chosen
 * by comparing the left label with string resources, so the left label and the proxy should be set
 * before the right text.
 */
package air.com.wuba.bangbang.job.component;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.job.proxy.JobCompanyDetailProxy;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dortefen.bangbang.uicomponents.IMEditText;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;

public class JobCompanyInfoRowView extends LinearLayout {
	private IMTextView mLeftLabel;
	private IMTextView mRightLabel;
	private IMEditText mRightLabelEdit;
	private IMImageView mRightArrow;
	private IMRelativeLayout rightEditRL;
	private boolean mHasEdit = false;
	private JobCompanyDetailProxy mCompanyProxy;

	public JobCompanyInfoRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeView(context);
	}

	public JobCompanyInfoRowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initializeView(context);
	}

	public JobCompanyInfoRowView(Context context, boolean hasEdit) {
		super(context);
		this.mHasEdit = hasEdit;
		initializeView(context);
	}

	private void initializeView(Context context) {
		LayoutInflater mInflater;
		mInflater = LayoutInflater.from(context);
		View v = mInflater.inflate(R.layout.job_company_info, this);
		mLeftLabel = (IMTextView) v.findViewById(R.id.common_list_left_title);
		mRightLabel = (IMTextView) v.findViewById(R.id.common_list_right_title);
		mRightLabelEdit = (IMEditText) v.findViewById(R.id.rightLabelET);
		mRightArrow = (IMImageView) v.findViewById(R.id.setting_right_arrow);
		rightEditRL = (IMRelativeLayout) v.findViewById(R.id.rightEditRL);
		// Exactly one of the edit field and the plain text ends up visible, which setRightLabel
		// relies on to pick where the value goes.
		if (mHasEdit) {
			rightEditRL.setVisibility(View.VISIBLE);
			mRightLabelEdit.setVisibility(View.VISIBLE);
			mRightLabel.setVisibility(View.GONE);
			mRightArrow.setVisibility(View.GONE);
		} else {
			rightEditRL.setVisibility(View.GONE);
			mRightLabelEdit.setVisibility(View.GONE);
			mRightLabel.setVisibility(View.VISIBLE);
			mRightArrow.setVisibility(View.VISIBLE);
		}
		setListener();
	}

	private void setListener() {
		mRightLabelEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// mCompanyProxy is dereferenced only when the label matches one of these two
				// strings; rows with other labels never touch it.
				if (mLeftLabel.getText().equals(getResources().getString(R.string.comm_linkman))) {
					mCompanyProxy.getCompanyInfoVo().contact = s.toString();//联系人
				}

				if (mLeftLabel.getText().equals(getResources().getString(R.string.comm_linkphone))) {
					mCompanyProxy.getCompanyInfoVo().phone = s.toString();//手机号
				}
			}
		});
	}

	public void setLeftLabel(String str) {
		mLeftLabel.setText(str);
	}

	/**
	 * In edit mode, setting the field's text fires afterTextChanged, so the value set here is also
	 * written into the proxy's company info.
	 */
	public void setRightLabel(String str) {
		if (mRightLabel.getVisibility() == View.VISIBLE) {
			mRightLabel.setText(str);
		}
		if (mRightLabelEdit.getVisibility() == View.VISIBLE) {
			mRightLabelEdit.setText(str);
		}
	}

	public String getLinkMan() {
		return null;
	}

	/**
	 * Must be called before any edit to a contact or phone row, including one triggered through
	 * setRightLabel.
	 */
	public void setCompanyProxy(JobCompanyDetailProxy mProxy) {
		mCompanyProxy = mProxy;
	}
}
