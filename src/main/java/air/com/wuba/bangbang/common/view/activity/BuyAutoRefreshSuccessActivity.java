/*
 * Shows how many auto-refreshes remain after a purchase, computed from the intent's mCount extra.
 * Its button opens PromotionGuidanceActivity and closes this page. onRightBtnClick picks a
 * management screen by the current user's industry ID and then finishes. The posturl extra is only
 * logged.
 */
package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.car.activity.CarPostActivity;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.house.activity.HouseInfomationManagementActivity;
import air.com.wuba.bangbang.life.activity.LifeMainInterfaceActivity;
import air.com.wuba.bangbang.life.activity.PromotionGuidanceActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;

public class BuyAutoRefreshSuccessActivity extends BaseActivity implements
		IMHeadBar.IOnRightBtnClickListener {

	private String mInfoId;			// 信息ID
	private String mPostUrl;
	private int mCount;
	private Context mContext;
	private static final String TAG = "BuyAutoRfSuccessAV";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// mContext is the activity itself and supplies the context for the intents built in
		// onRightBtnClick.
		mContext=this;
		super.onCreate(savedInstanceState);
		mInfoId = getIntent().getStringExtra("infoid");
		mPostUrl = getIntent().getStringExtra("posturl");
		Log.d(TAG,"onCreate url ="+mPostUrl);
		// The remaining count is the extra minus one, and a missing or zero extra gives 0: for
		// example, 5 gives 4.
		mCount = getIntent().getIntExtra("mCount", 0)!=0?getIntent().getIntExtra("mCount", 0)-1:0;
		setContentView(R.layout.activity_buyaoturefreshsuccess);
		// The text is the rest_autorefresh_count string, then the count, then time_str_listitem,
		// joined with no spaces.
		String info = getResources().getString(R.string.rest_autorefresh_count)+mCount+getResources().getString(R.string.time_str_listitem);
		TextView txtview = (TextView) findViewById(R.id.restautorefreshcount);
		txtview.setText(info);
		Button continuebt = (Button)findViewById(R.id.understand_set_top);
		continuebt.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent promotion_class_intent=new Intent(BuyAutoRefreshSuccessActivity.this,PromotionGuidanceActivity.class);
				startActivity(promotion_class_intent);
				// Finishing after the start means that going back from the guidance page does not
				// return here.
				finish();
			}
		});
		IMHeadBar headBar=(IMHeadBar)findViewById(R.id.my_infomation_head_bar);
		headBar.setOnBackClickListener(new IMHeadBar.IOnBackClickListener() {
			
			public void onBackClick(View view) {
				finish();
			}
		});

	}
	

	public void onRightBtnClick(View view) {
		Intent avintent=new Intent();
		 User uer=User.getInstance();
		 
		 // Industry IDs 0 to 3 map to the house, car, life and general information management
		 // screens; the life screen also receives a tab extra with the value management.
		 switch(uer.getIndustryID()){
	     case 0:
	    	 avintent.setClass(mContext, HouseInfomationManagementActivity.class);
	         break;
	     case 1:
	    	 avintent.setClass(mContext,CarPostActivity.class);
	         break;
	     case 2:
	    	 avintent.setClass(mContext,LifeMainInterfaceActivity.class);
	       	 avintent.putExtra("LifeMainInterfaceActivity.EXTRA_TAB_INDEX", "management");
	         break;
	     case 3:
	    	 avintent.setClass(mContext, InfomationManagementActivity.class);
	         break;
		 }
		 startActivity(avintent);
		 finish();
		
	}
}
