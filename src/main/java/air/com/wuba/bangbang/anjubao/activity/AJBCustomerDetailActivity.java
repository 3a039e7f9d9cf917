/*
 * Shows one customer's requirement details, which arrive as a serialized AJBCustomerRequireVo in
 * the "detail_data" intent extra. onCreate reads the extra first; if it is missing, the activity
 * finishes and skips view binding. Otherwise the text fields are filled and each requirement row
 * is inflated. Rows have one or two columns and get one of two layouts, with vertical padding
 * chosen by the row's position in the list.
 */
package air.com.wuba.bangbang.anjubao.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.anjubao.model.vo.AJBCustomerRequireVo;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;

import java.util.ArrayList;

public class AJBCustomerDetailActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener {

	private IMHeadBar headBar;
	private IMTextView customerName;// 客户名称
	private IMTextView area;        // 选房区域
	private IMTextView otherRequire; // 其他要求
	private IMTextView tagInfo;      // 客服标签
	private IMLinearLayout requireInfoLayout; // 求租求购信息布局
	private AJBCustomerRequireVo requireVo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.trace("ajb_moredetail");
		setContentView(R.layout.ajb_customer_detail_act);
		// finish() inside onIntent does not stop onCreate, which is why requireVo is checked again
		// right after.
		onIntent();
		// 没有详情数据时页面已关闭，不再绑定
		if (requireVo == null) {
			return;
		}
		initView();
		bindData();
	}

	private void onIntent() {
		Intent data = getIntent();
		// A missing intent and a missing extra both close the page before any view work.
		if (data == null) {
			finish();
			return;
		}
		requireVo = (AJBCustomerRequireVo) data.getSerializableExtra("detail_data");

		if (requireVo == null) {
			finish();
			return;
		}
	}

	private void initView() {
		headBar = (IMHeadBar) findViewById(R.id.ajb_curtomer_detail_title);
		headBar.setOnBackClickListener(this);
		customerName = (IMTextView) findViewById(R.id.ajb_customer_name);
		area = (IMTextView) findViewById(R.id.ajb_detail_buy_area_text);
		otherRequire = (IMTextView) findViewById(R.id.ajb_customer_detail_other_require_text);
		tagInfo = (IMTextView) findViewById(R.id.anjuubao_detail_tag_text);
		requireInfoLayout = (IMLinearLayout) findViewById(R.id.ajb_curtomer_detail_require_info_container);
	}

	private void bindData() {
		customerName.setText (requireVo.getCusromerName());
		// The area lines are joined into one multi-line string.
		area.setText(parseLocalMsg());
		otherRequire.setText(requireVo.getOtherRequires());
		tagInfo.setText(requireVo.getRemark());
		final ArrayList<ArrayList<AJBCustomerRequireVo.ColBean>> itemArrays = requireVo.getRequireInfos();
		// A null or empty list leaves the container without rows.
		if (itemArrays == null || itemArrays.size() == 0) {
			return;
		}
		int len = itemArrays.size();
		View view = null;
		for (int i = 0; i<len; i++) {
			ArrayList<AJBCustomerRequireVo.ColBean> rowArray = itemArrays.get(i);
			if (rowArray == null || rowArray.size() == 0) {
				continue;
			}
			int count = rowArray.size();
			// The layout is chosen by column count: one column uses the single key/value layout,
			// two columns use the paired layout.
			if (1 == count) {
				 // Inflating with the container as parent but without attaching gives the row the
				 // container's layout params; it is attached later by addView.
				 view = getLayoutInflater().inflate(R.layout.ajb_detail_single_row_layout, requireInfoLayout, false);
				IMTextView keyTv = (IMTextView) view.findViewById(R.id.ajb_detail_require_info_single_row_key_text);
				IMTextView valueTv = (IMTextView) view.findViewById(R.id.ajb_detail_require_info_single_row_value_text);
				AJBCustomerRequireVo.ColBean colBean = rowArray.get(0);
				setDatas(colBean, keyTv, valueTv);
			} else if (2 == count) {
				view = getLayoutInflater().inflate(R.layout.ajb_detail_two_row_layout, requireInfoLayout, false);
				IMTextView keyTv1 = (IMTextView) view.findViewById(R.id.ajb_detail_require_info_two_row_first_key_text);
				IMTextView valueTv1 = (IMTextView) view.findViewById(R.id.ajb_detail_require_info_two_row_first_value_text);
				IMTextView keyTv2 = (IMTextView) view.findViewById(R.id.ajb_detail_require_info_two_row_second_key_text);
				IMTextView valueTv2 = (IMTextView) view.findViewById(R.id.ajb_detail_require_info_two_row_second_value_text);
				
				AJBCustomerRequireVo.ColBean colBean = rowArray.get(0);
				setDatas(colBean, keyTv1, valueTv1);
				colBean = rowArray.get(1);
				setDatas(colBean, keyTv2, valueTv2);
			}
			
			// Padding depends on the row's index in the full list. For three rows the padding is
			// (16,8), (8,8), (8,16) top/bottom; a single row gets (16,16). Skipped empty rows
			// still count toward the first and last positions.
			if (len == 1) {//仅一条信息时
				setPadding(view, 0, 16, 0, 16);
				
			} else {
				if (i == 0) {//第一条信息
					setPadding(view, 0, 16, 0, 8);
				} else if (i == len-1) {//最后一条信息
					setPadding(view, 0, 8, 0, 16);
				} else {
					setPadding(view, 0, 8, 0, 8);
				}
			}
			requireInfoLayout.addView(view);
		}
	}
	
	/**
	 * View.setPadding takes raw pixel values, so these numbers are not scaled by screen density.
	 */
	private void setPadding(View view, int left, int top, int right, int bottom) {
		view.setPadding(left, top, right, bottom);
	}
	
	/**
	 * Joins the entries with newlines and no trailing newline, e.g. ["A","B"] becomes "A\nB", and
	 * an empty list gives "".
	 */
	private String parseLocalMsg() {
		ArrayList<String> local = requireVo.getLocalArrays();
    	StringBuilder sbu = new StringBuilder();
    	for (int i = 0; i < local.size(); i++) {
    		sbu.append(local.get(i)).append(i == local.size() -1 ? "" : "\n");
    	}
    	return sbu.toString();
	}
	
	@Override
	public void onBackClick(View v) {
		finish();
	}
	
	private void setDatas(AJBCustomerRequireVo.ColBean colBean, IMTextView keyTv, IMTextView valueTv) {
		// An empty title or content leaves that view's text untouched; non-empty values are
		// trimmed before display.
		if (!TextUtils.isEmpty(colBean.getTitle())) {
			keyTv.setText(colBean.getTitle().trim());
		}
		if (!TextUtils.isEmpty(colBean.getContent())) {
			valueTv.setText(colBean.getContent().trim());
		}
	}
}
