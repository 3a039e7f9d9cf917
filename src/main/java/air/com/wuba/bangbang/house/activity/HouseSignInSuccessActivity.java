/*
 * Shows a confirmation screen after sign-in and sends the user onward from it. init reads the int
 * extra cateId, wires the head bar, and stores the id as a string in the management button's tag,
 * hiding the button when no id was passed. Tapping the button turns the tag into a category string
 * using the user's VIP info, opens the resource manager for it, then returns RESULT_OK and
 * finishes. Back, by key or head bar, returns HOUSE_RETURN_SIGN_ACTIVITY instead, and the right
 * head-bar button opens the sign history.
 */
package air.com.wuba.bangbang.house.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.bean.user.VipInfo;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.house.model.vo.HouseWorkbenchItemVo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dortefen.bangbang.uicomponents.IMHeadBar;

import java.util.ArrayList;
import java.util.List;

public class HouseSignInSuccessActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener, IMHeadBar.IOnRightBtnClickListener{

	/**
	 * Result code sent to the caller on both back paths, so it can tell a back exit from the
	 * RESULT_OK that follows the management button.
	 */
	public static final int HOUSE_RETURN_SIGN_ACTIVITY = 1;	//返回签到

	private Button mButton;
	private IMHeadBar mHeadBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_sign_in_success_activity);
		init();
	}

	private void init(){
		// -1 marks a missing extra; it is still written into the tag as "-1", but the button is
		// then hidden so it can't be clicked.
		int cateId = getIntent().getIntExtra("cateId", -1);
		//获取headbar
		mHeadBar = (IMHeadBar)findViewById(R.id.house_sign_in_success_headbar);
		//headbar添加监听，可点击返回和点击右键
		mHeadBar.setOnBackClickListener(this);
		mHeadBar.setOnRightBtnClickListener(this);
		//"房源信息管理"按钮，tag中保存cateId
		mButton = (Button)findViewById(R.id.house_management_bt);
		mButton.setOnClickListener(this);
		// Stored as a String because onClick casts the tag back to String; e.g. cateId 12 becomes
		// "12".
		mButton.setTag("" + cateId);
		//没有传入cateId时隐藏按钮
		if(cateId == -1){
			mButton.setVisibility(View.GONE);
		}
	}


	@Override

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.house_management_bt://点击"房源信息管理"
			// The result and finish run whatever the handler did, so this screen closes even when
			// the tag matches no category and nothing is started.
			clickHouseManagementButton((String)v.getTag());
			this.setResult(RESULT_OK);
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 点击"房源信息管理"后信息处理
	 */
	private void clickHouseManagementButton(String tag){
		Logger.trace("house_sign_success_manage_resources");
		if(tag !=null){
			List<VipInfo> vipInfos = User.getInstance().getVipInfos();
			if(vipInfos != null && vipInfos.size()>0){
				// "0" means no single category was passed: the first entry of the first VIP
				// record's dispcate list is used instead, e.g. a list ["12","13"] yields "12". A
				// null or empty list starts nothing.
				if(tag.equals("0")){
					List<String> dispcateList = vipInfos.get(0).getDispcateList();
					if(dispcateList != null && dispcateList.size() > 0){
						// 多个cateId,默认取第一个管理房源
						manageHouseResourceByCateId(dispcateList.get(0));
					}
				}else{
					manageHouseResourceByCateId(tag);
				}
			}else{//无会员信息时进入房源信息管理
				// Reached only when the user has no VIP info, whatever the tag holds.
				Intent intent = new Intent(this, HouseInfomationManagementActivity.class);
				startActivity(intent);
			}
		}
	}

	/**
	 * Builds one intent for HouseResourcesManagerActivity per recognised category string: a
	 * HouseWorkbenchItemVo carrying the dispcate id, a type number and a title, plus an "items"
	 * list of string resource ids naming the tabs in display order. A string matching no branch
	 * starts nothing.
	 */
	private void manageHouseResourceByCateId(String tag){
		if(tag != null){
			Intent intent;
			HouseWorkbenchItemVo itemvo  = new HouseWorkbenchItemVo();//初始化工作台vo
			ArrayList<Integer> tags = new ArrayList<Integer>();
			intent = new Intent();
			if(tag.equals("8") || tag.equals("10")){//租房
				intent.setClass(this, HouseResourcesManagerActivity.class);
				// Both "8" and "10" map to the same combined "8|10" entry, so either one opens an
				// identical screen.
				itemvo.setDispcateId("8|10");
				itemvo.setType(2);
				itemvo.setTitle(getResources().getString(R.string.workbench_rent_title));
				intent.putExtra("vo", itemvo);
				tags.add(R.string.house_inventory_tab_title);
				tags.add(R.string.house_priority_tab_title);
				tags.add(R.string.house_sincerity_tab_title);
				tags.add(R.string.house_spread_tab_title);
				intent.putIntegerArrayListExtra("items", tags);
				startActivityForResult(intent, 10);
			}else if(tag.equals("12")){//二手房
				intent.setClass(this, HouseResourcesManagerActivity.class);
				itemvo.setDispcateId("12");
				itemvo.setType(3);
				itemvo.setTitle(getResources().getString(R.string.workbench_second_title));
				intent.putExtra("vo", itemvo);
				tags.add(R.string.house_inventory_tab_title);
				tags.add(R.string.house_priority_tab_title);
				// This list differs from the rental list only in its third tab.
				tags.add(R.string.house_free_tab_title);
				tags.add(R.string.house_spread_tab_title);
				intent.putIntegerArrayListExtra("items", tags);
				startActivityForResult(intent, 10);
			}else if(tag.equals("13")){//写字楼
				intent.setClass(this, HouseResourcesManagerActivity.class);
				itemvo.setDispcateId("13");
				itemvo.setType(4);
				itemvo.setTitle(getResources().getString(R.string.workbench_office_title));
				intent.putExtra("vo", itemvo);
				// The last three categories share this three-tab list and differ only in the vo
				// fields.
				tags.add(R.string.house_inventory_tab_title);
				tags.add(R.string.house_priority_tab_title);
				tags.add(R.string.house_spread_tab_title);
				intent.putIntegerArrayListExtra("items", tags);
				startActivityForResult(intent, 10);
			}else if(tag.equals("14")){//店铺
				intent.setClass(this, HouseResourcesManagerActivity.class);
				itemvo.setDispcateId("14");
				itemvo.setType(5);
				itemvo.setTitle(getResources().getString(R.string.workbench_shop_title));
				intent.putExtra("vo", itemvo);
				tags.add(R.string.house_inventory_tab_title);
				tags.add(R.string.house_priority_tab_title);
				tags.add(R.string.house_spread_tab_title);
				intent.putIntegerArrayListExtra("items", tags);
				startActivityForResult(intent, 10);
			}else if(tag.equals("15")){//厂房仓库
				intent.setClass(this, HouseResourcesManagerActivity.class);
				itemvo.setDispcateId("15");
				itemvo.setType(6);
				itemvo.setTitle(getResources().getString(R.string.workbench_factory_title));
				intent.putExtra("vo", itemvo);
				tags.add(R.string.house_inventory_tab_title);
				tags.add(R.string.house_priority_tab_title);
				tags.add(R.string.house_spread_tab_title);
				intent.putIntegerArrayListExtra("items", tags);
				startActivityForResult(intent, 10);
			}
		}
	}

	@Override
	public void onBackClick(View view) {
		// Head-bar back sets the same code as the hardware back key, so the caller sees one result
		// for both.
		this.setResult(HOUSE_RETURN_SIGN_ACTIVITY);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Set before super so the result is in place when the activity finishes.
		this.setResult(HOUSE_RETURN_SIGN_ACTIVITY);
		super.onBackPressed();
	}

	@Override
	public void onRightBtnClick(View view) {
		// Started without a result and without finishing, so returning from history lands back on
		// this screen.
		startActivity(new Intent(this, HouseSignHistoryActivity.class));
	}
}
