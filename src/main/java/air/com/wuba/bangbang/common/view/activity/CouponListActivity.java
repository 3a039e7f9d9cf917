/*
 * Lets the user pick coupons for a request passed in the "vo" extra and returns the chosen ones. A
 * proxy loads the coupon list and checks codes typed in, and its replies arrive in onResponse
 * keyed by action name. On load, codes already listed in the request's couponused are preselected,
 * and any missing from the loaded list are requested by code and added as their replies arrive.
 * listData backs the adapter while selectedArray holds the chosen items; the confirm button
 * returns selectedArray as the "selectedArray" extra with RESULT_OK.
 */
package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.vo.CouponListItemVO;
import air.com.wuba.bangbang.common.model.vo.ReqCouponInfoVO;
import air.com.wuba.bangbang.common.proxy.CouponListProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.view.adapter.CouponListAdapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMEditText;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

import java.util.ArrayList;

public class CouponListActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener {
	private CouponListProxy mProxy;
	private IMListView qbList;
	private IMButton sureBtn;
	private CouponListAdapter mAdapter;
	private IMEditText couponCodeInput;
	private ReqCouponInfoVO reqVO;
	private ArrayList<CouponListItemVO> listData;
	/**
	 * Holds the same objects as listData, so each item's selected flag and its membership here are
	 * changed together.
	 */
	private ArrayList<CouponListItemVO> selectedArray = new ArrayList<CouponListItemVO>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.common_coupon_list_activity);
		// Requires the launching intent to carry an extras bundle with a serializable "vo".
		reqVO = (ReqCouponInfoVO)this.getIntent().getExtras().getSerializable("vo");
		mProxy = new CouponListProxy(getProxyCallbackHandler(), this);
		// The reply comes back through onResponse, which uses the adapter and button set up by
		// initView.
		mProxy.loadCouponData(reqVO);
		initView();
		// Starts disabled; the load reply or a tap can enable it.
		setSureButtonEnabled(false);
	}

	private void initView() {
		IMHeadBar headBar = (IMHeadBar)findViewById(R.id.common_coupon_list_header);
		headBar.enableDefaultBackEvent(this);

		sureBtn = (IMButton)findViewById(R.id.common_coupon_list_sure);
		sureBtn.setOnClickListener(this);

		IMButton addBtn = (IMButton)findViewById(R.id.common_coupon_list_addbtn);
		addBtn.setOnClickListener(this);

		couponCodeInput = (IMEditText)findViewById(R.id.common_coupon_list_coupon_code_input);

		qbList = (IMListView)findViewById(R.id.common_coupon_list);
		qbList.setOnItemClickListener(this);
		mAdapter = new CouponListAdapter(this,new ArrayList<CouponListItemVO>(),this);
		qbList.setAdapter(mAdapter);

	}

	@Override
	public void onClick(View v) { 
		switch (v.getId()) {
		case R.id.common_coupon_list_addbtn:
			// An empty code is rejected here. Otherwise the proxy checks the code and answers with
			// add_coupon_item_action.
			if(couponCodeInput.getText().toString().equals("")) {
				Crouton.makeText(this, "请输入您的优惠券", Style.ALERT).show();
			} else {
				mProxy.addCouponItem(reqVO,couponCodeInput.getText().toString());
			}
			break;
		case R.id.common_coupon_list_sure:
			Bundle data = new Bundle();
			data.putSerializable("selectedArray", selectedArray);
			// Reuses the launching intent, so the original "vo" extra goes back alongside the
			// selection.
			this.getIntent().putExtras(data);
			this.setResult(Activity.RESULT_OK,this.getIntent());
			CouponListActivity.this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResponse(ProxyEntity entity) { 
		super.onResponse(entity);
		// On a non-zero error code the payload's text is shown as the alert message.
		if(entity.getErrorCode() != 0) { 
			Crouton.makeText(this, entity.getData().toString(), Style.ALERT).show();
		} else {
			String action = entity.getAction();
			if(action.equals("load_coupon_data_action")) {
				listData = (ArrayList<CouponListItemVO>)entity.getData();
				// With an empty list initCouponSelected is skipped, so nothing is preselected and
				// no couponused codes are requested.
				if(listData.size() > 0) {
					initCouponSelected();
					mAdapter.setListData(listData);
					mAdapter.notifyDataSetChanged();
				}
			} else if (action.equals("add_coupon_item_action")) {
				CouponListItemVO tempVO = (CouponListItemVO)entity.getData();
				if(listData == null) {
					listData = new ArrayList<CouponListItemVO>();
				}
				// Duplicates are found by couponCode, and the input box is cleared either way.
				if(!isHadItem(tempVO)) {
					// A newly added coupon goes to the top already selected and enables confirm.
					tempVO.selected = true;
					// Before a successful load, listData is created empty above.
					listData.add(0, tempVO);
					mAdapter.setListData(listData);
					mAdapter.notifyDataSetChanged();
					selectedArray.add(tempVO);
					setSureButtonEnabled(true);
				} else {
					Crouton.makeText(this, "列表中已存在该优惠劵", Style.ALERT).show();
				}
				couponCodeInput.setText("");
			}
		}
	}

	private void setSureButtonEnabled(boolean value) {
		sureBtn.setEnabled(value);
		sureBtn.setClickable(value);
		if(value) {
			sureBtn.setTextColor(getResources().getColor(R.color.white_text));
			sureBtn.setBackgroundResource(R.drawable.yellow_button_background);
		} else {
			sureBtn.setTextColor(getResources().getColor(R.color.gray_text));
			sureBtn.setBackgroundResource(R.drawable.gray_button_background);
		}
	}

	private boolean isHadItem(CouponListItemVO item) {
		// Linear scan by couponCode; requires listData to be non-null.
		for(int i = 0; i < listData.size(); i++) {
			if(listData.get(i).couponCode.equals(item.couponCode)) {
				return true;
			}
		}
		return false;
	}

	private boolean isHadItem(String couponCode) {
		for(int i = 0; i < listData.size(); i++) {
			if(listData.get(i).couponCode.equals(couponCode)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Example: couponused is ["A","B"] and the loaded list holds only A. A is marked selected and
	 * added to selectedArray; B is not found, so the proxy is asked to add B, which later arrives
	 * selected at index 0. Confirm is enabled only if at least one code matched.
	 */
	private void initCouponSelected() {
		for(int j = 0; j < reqVO.couponused.size(); j++) {
			String code = reqVO.couponused.get(j);
			for(int i = 0; i < listData.size(); i++) {
				if(code.equals(listData.get(i).couponCode)) {
					listData.get(i).selected = true;
					selectedArray.add(listData.get(i));
					break;
				}
			}
			if(!isHadItem(code)) {
				mProxy.addCouponItem(reqVO, code);
			}
		}
		if(selectedArray.size() > 0) {
			setSureButtonEnabled(true);
		} else {
			setSureButtonEnabled(false);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Toggles the tapped item. Confirm is enabled after any tap, so deselecting everything can
		// still return an empty selection.
		CouponListItemVO couponListItemVO = listData.get(position);
		if (couponListItemVO.selected){
			couponListItemVO.selected = false;
			selectedArray.remove(couponListItemVO);
		}else{
			couponListItemVO.selected = true;
			selectedArray.add(couponListItemVO);
		}
		mAdapter.notifyDataSetChanged();
		CouponListActivity.this.setSureButtonEnabled(true);
	}
}
