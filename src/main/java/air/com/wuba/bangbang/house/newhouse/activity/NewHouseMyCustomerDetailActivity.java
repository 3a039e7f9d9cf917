/*
 * Shows one of the user's reported customers: the name, phone and house come from intent extras,
 * and the customer's progress steps are fetched by id through the proxy. onCreate fills the header
 * fields and starts the request. onResponse receives the step list, and changeState inflates one
 * row per step into imLinearLayout in list order. The footer holding the invalid reason is then
 * appended after those rows. Tapping the call icon opens the dialer with the phone number from the
 * extras.
 */
package air.com.wuba.bangbang.house.newhouse.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.house.newhouse.model.MyCustomerDetailsProgInfo;
import air.com.wuba.bangbang.house.newhouse.proxy.HouseMyCustomerDetailsProxy;
import air.com.wuba.bangbang.life.utils.TimeUtils;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewHouseMyCustomerDetailActivity extends BaseActivity implements
		IMHeadBar.IOnBackClickListener,View.OnClickListener {

	private IMTextView userNameTextView, userTelTextView, houseNameTextView,invalidreasonTextView;

	private IMHeadBar mHeadBar;
	private ImageView callImageview;
	// 我的客户信息
	private String customerid ,tel, housename, username, invalidreason;

	private  View bottomView;
	private List<MyCustomerDetailsProgInfo> mDataProg; // 客户详情状态数据
	
	private IMLinearLayout imLinearLayout;
	private HouseMyCustomerDetailsProxy proxy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_customer_detail);
		customerid = "";
		tel = "";
		invalidreason ="";
		housename = "";
		username = "";
		initIntentData();
	
		//底部无效原因
		bottomView = View.inflate(this, R.layout.activity_my_customer_detail_bottom, null);
		invalidreasonTextView = (IMTextView) bottomView
				.findViewById(R.id.new_house_customer_detail_footer_marked_words);
		

		userNameTextView = (IMTextView) findViewById(R.id.new_house_customer_detail_uname);
		userTelTextView = (IMTextView) findViewById(R.id.new_house_customer_detail_utel);
		houseNameTextView = (IMTextView) findViewById(R.id.new_house_customer_detail_user_house_info);
		userNameTextView.setText(username);
		userTelTextView.setText(tel);
		houseNameTextView.setText(housename);
		// The reason is rendered as HTML, so markup in the extra shows formatted.
		invalidreasonTextView.setText(Html.fromHtml(invalidreason));

		mHeadBar = (IMHeadBar) findViewById(R.id.my_customer_details_headbar);
		mHeadBar.showBackButton(true);
		mHeadBar.setTitle("我的客户");
		mHeadBar.setOnBackClickListener(this);
		
		callImageview = (ImageView) findViewById(R.id.my_customer_detail_call);
		callImageview.setOnClickListener(this);
		
		imLinearLayout = (IMLinearLayout) findViewById(R.id.house_new_house_my_customer_user_state_LinearLayout);

		proxy = new HouseMyCustomerDetailsProxy(getProxyCallbackHandler());
		// Without a customerid extra the request is sent with an empty id.
		proxy.getCustomerDetails(customerid);
		setOnBusy(true);
	}

	private void initIntentData() {
		Intent in = getIntent();
		if (in != null) {
			if (in.getStringExtra("username") != null)
				username = in.getStringExtra("username");
			if (in.getStringExtra("customerid") != null)
				customerid = in.getStringExtra("customerid");
			if (in.getStringExtra("tel") != null)
				tel = in.getStringExtra("tel");
			if (in.getStringExtra("housename") != null)
				housename = in.getStringExtra("housename");
			if (in.getStringExtra("invalidreason") != null)
				invalidreason = in.getStringExtra("invalidreason");

		}
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		String action = entity.getAction();
		setOnBusy(false);
		// Any non-zero error code shows the payload's text as an alert and skips the footer, so
		// neither steps nor the invalid reason appear.
		if (entity.getErrorCode() != 0) {
			Crouton.makeText(this, entity.getData().toString(), Style.ALERT).show();
		} else {
			if (HouseMyCustomerDetailsProxy.NEW_HOUSE_CUSTOMER_DETAILS_SUCCESS.equals(action)) {
				mDataProg = (ArrayList<MyCustomerDetailsProgInfo>) entity.getData();
				changeState();
			}
			// The footer is added on every error-free response, even one whose action is not the
			// details success.
			imLinearLayout.addView(bottomView);//需要放在下面加，如果放在定义的位置，则界面元素的顺序是颠倒的
		}
	}

	private void changeState() {
		int length = mDataProg.size();
		// An empty list adds no rows; each step gets its index so the last one can be recognized.
		if (length > 0) {
			for (int i = 0; i < length; i++) {
				changeProgState(mDataProg.get(i), i);
			}
		}

	}

	@SuppressWarnings("deprecation")
	private void changeProgState(MyCustomerDetailsProgInfo myCustomerDetailsProgInfo,
			int pos) {
		String type = myCustomerDetailsProgInfo.getProgType();
		String name = myCustomerDetailsProgInfo.getProgName();
		String time = myCustomerDetailsProgInfo.getProgTime();
		View view = View.inflate(this,
				R.layout.activity_my_customer_detail_user_state_item, null);
		IMTextView reportTime = (IMTextView) view
				.findViewById(R.id.house_new_house_my_customer_user_state_time);
		IMTextView reportTxt = (IMTextView) view
				.findViewById(R.id.house_new_house_my_customer_user_state_txt);
		IMImageView reportView = (IMImageView) view
				.findViewById(R.id.house_new_house_my_customer_user_state_img);
		IMImageView downImage = (IMImageView) view.findViewById(R.id.house_new_house_my_customer_user_state_downimage);
		// The time string is read as epoch milliseconds, e.g. "1500000000000", and formatted
		// relative to today; null or empty leaves the time blank.
		if (time != null && !"".equals(time)) {
			reportTime.setText(TimeUtils.compareTodayAndFormatString(new Date(Long.valueOf(time))));
		} else {
			reportTime.setText("");
		}
		reportTxt.setText(name);
		// Type "0" greys the text and swaps the icon for new_house_customer_details_state_tobe;
		// every other type keeps the layout's default look.
		if ("0".equals(type)) {// 未备案
			reportTxt.setTextColor(Color.GRAY);
			reportView.setImageDrawable(getResources().getDrawable(
					R.drawable.new_house_customer_details_state_tobe));
		}
		// The last row hides its downward connector. With 3 steps, only the row at pos 2 loses it,
		// so the chain ends at the final step.
		if (pos == mDataProg.size()-1) {
			downImage.setVisibility(View.GONE);
		}

		imLinearLayout.addView(view);
	}

	@Override
	public void onBackClick(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_customer_detail_call:
			Logger.trace("house_new_house_my_customer_detail_tel");
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
			// ACTION_DIAL only fills the dialer with tel; no call is placed until the user
			// confirms.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
