/*
 * Shows a house listing's web page alongside the owner's name, phone and grab count, and lets the
 * user grab the listing or, once it is grabbed, dial the owner. onCreate reads a HouseGrapData
 * from the launching intent, requests the grab count through one proxy and sets the starting
 * button state. The other proxy carries grab and contact requests, and replies to both arrive in
 * onResponse keyed by action string. The button's text doubles as its state: onClick compares it
 * to string resources to choose between grabbing and contacting, so every setText on the button
 * decides what the next tap does. Changes are written back into mData and returned to the caller
 * as result extras when the user leaves by either back path.
 */
package air.com.wuba.bangbang.house.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.house.model.vo.GrapHouseResponseVo;
import air.com.wuba.bangbang.house.model.vo.HouseGrapData;
import air.com.wuba.bangbang.house.proxy.GrapHouseWebviewProxy;
import air.com.wuba.bangbang.house.proxy.HouseGrapProxy;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

/**
 * 抢房
 *
 */
public class GrapHouseWebviewActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener, View.OnClickListener{
	private GrapHouseWebviewProxy mProxy;
	private IMHeadBar mHeadBar;
	private WebView mWebView;
	private Button mButton;
	private TextView mName;
	private TextView mNumber;
	private TextView mPhone;
	private TextView mHasContact;
	private HouseGrapData mData;
	private HouseGrapProxy mGrapProxy;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_grap_house_detail_webview);
		
		mProxy = new GrapHouseWebviewProxy(this.getProxyCallbackHandler());
		mGrapProxy = new HouseGrapProxy(getProxyCallbackHandler());
		
		mHeadBar = (IMHeadBar) findViewById(R.id.house_grap_house_webview_headbar);
		mHeadBar.setOnBackClickListener(this);
		mWebView = (WebView) findViewById(R.id.house_grap_house_detailwebview);
		mButton = (Button) findViewById(R.id.house_grap_house_webview_bt);
		mButton.setOnClickListener(this);
		mName = (TextView) findViewById(R.id.house_grap_house_webview_name_tv);
		mNumber = (TextView) findViewById(R.id.house_grap_house_webview_num_tv);
		mPhone = (TextView) findViewById(R.id.house_grap_house_webview_phone_tv);
		mHasContact = (TextView) findViewById(R.id.house_grap_house_webview_state_tv);
		
		// Dereferenced just below without a null check, so the caller must put a HouseGrapData
		// under "data".
		mData = (HouseGrapData)getIntent().getSerializableExtra("data");
		// Read as "grap" (not yet grabbed) or "grapped"; any other value, including a missing
		// extra, leaves the phone text and the button as the layout sets them.
		String isGrap = getIntent().getStringExtra("isGrap");
		
		//请求抢房人数
		mProxy.getGrapHousenNumber(mData.getmInfoId());
		
		//显示详情
		showDetail(mData.getmUrl()+"?source=bangbang");
		
		//赋值
		mName.setText(mData.getmOwnerName());
		if("grap".equals(isGrap)){
			// Before a grab the number is masked: the characters at positions 3, 4, 5 and 6 are
			// replaced with '*'.
			String phoneNum = StringUtils.replaceCharAtPosition(mData.getmPhoneNumber(), new int[]{3,4,5,6}, '*');
			mPhone.setText(phoneNum);
			setButtonGrap();
		}else if("grapped".equals(isGrap)){
			mPhone.setText(mData.getmPhoneNumber());
			setButtonContact();
		}
		if(mData.getmHasConnected()==1){
			mHasContact.setVisibility(View.VISIBLE);
		}
		
		//判断是否已处理用于详情未抢状态
		GrapHouseResponseVo grapRes = mData.getmGrapResponse();
		// Runs after the isGrap branch, so a grab result already stored in the data takes
		// precedence: state 1 reveals the number and offers contact, state 3 shows the late state,
		// and any other state keeps what isGrap chose.
		if(grapRes != null){
			if(1==grapRes.getmState()){
				mPhone.setText(mData.getmPhoneNumber());
				setButtonContact();
				
			}else if(3==grapRes.getmState()){
				setButtonLate();
				
			}
		}
	}

	/**
	 * 显示详情
	 */
	private void showDetail(String url){
		
		// The busy indicator stays on until the client below reports either a finished page or a
		// load error.
		this.setOnBusy(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading each followed link in this same WebView and returning true keeps
				// navigation inside the activity instead of handing the URL to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				setOnBusy(false);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				setOnBusy(false);
				Crouton.makeText(GrapHouseWebviewActivity.this, GrapHouseWebviewActivity.this.getString(R.string.fail_load_infomation), Style.ALERT).show();
			}
		});

		mWebView.loadUrl(url);
	}
	
	@Override
	protected void onResponse(ProxyEntity response) {
		String action = response.getAction();
		
		if("GET_GRAP_HOUSE_NUMBER_SUCCESS".equals(action)){
			int number = (Integer) response.getData();
			
			String info = this.getResources().getString(R.string.house_grap_house_webview_grap_info);
			// Every "0" character in the resource text is replaced by the count, so a template
			// reading "0 people" with a count of 5 becomes "5 people".
			info = info.replace("0", ""+number);
			
			mNumber.setText(info);
			
		} else if ("GET_HOUSE_SUCCESS".equals(action)) {
			// 抢房成功
			GrapHouseResponseVo grapRes = (GrapHouseResponseVo) response
					.getData();

			// State 2 shows the server's message and puts the grab text back on the button, so the
			// next tap sends another grab request.
			if (grapRes.getmState() == 2) {
				Crouton.makeText(GrapHouseWebviewActivity.this,
						grapRes.getmErrMsg(), Style.INFO).show();
				mButton.setText(this.getResources().getString(
						R.string.house_grap_immediately));

			} else {
				// Storing the response here is what lets both back paths return it to the caller.
				mData.setmGrapResponse(grapRes);

				// 刷新当前页面
				if (grapRes.getmState() == 1) {
					
					mPhone.setTextColor(this.getResources().getColor(
							R.color.yellow_text));
					mPhone.setText(mData.getmPhoneNumber());
					setButtonContact();

				} else if (grapRes.getmState() == 3) {
					setButtonLate();
				}
			}

			//及时更新前页面抢房人数
			if(mData != null){
				// The count is requested again after every grab reply, whatever its state, so the
				// displayed number includes this grab.
				mProxy.getGrapHousenNumber(mData.getmInfoId());
			}

		} else if("GET_HOUSE_FAIL".equals(action)){
			// 抢房失败提示
			Crouton.makeText(
					GrapHouseWebviewActivity.this,
					this.getResources().getString(
							R.string.house_grap_house_fail_tip), Style.ALERT)
					.show();
			// Restoring the grab text lets the user try again, because onClick dispatches on the
			// button text.
			mButton.setText(this.getResources().getString(
					R.string.house_grap_immediately));
			
		} else if("CONTACT_HOUSE_OWNER_SUCCESS".equals(action)){
			// Recorded in mData so the caller receives hasConnected = 1 on return.
			mData.setmHasConnected(1);
			mHasContact.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 设置按钮状态为抢房
	 */
	private void setButtonGrap(){
		mButton.setText(this.getResources().getString(R.string.house_grap_immediately));
		mButton.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.ui_white_button_background));
		mButton.setTextColor(this.getResources().getColorStateList(R.color.house_grap_house_now_text_color));
	}
	
	/**
	 * 设置按钮状态为联系房主
	 */
	private void setButtonContact(){
		mButton.setText(this.getResources().getString(R.string.house_grap_contact_with_owner));
		mButton.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.ui_white_button_background));
		mButton.setTextColor(this.getResources().getColorStateList(R.color.house_grap_house_now_text_color));
	}
	
	/**
	 * 设置按钮状态为抢房迟到
	 */
	private void setButtonLate(){
		// The late text matches neither string that onClick checks, so later taps on the button do
		// nothing.
		mButton.setText(this.getResources().getString(R.string.house_grap_house_late));
		mButton.setBackgroundColor(this.getResources().getColor(R.color.gray_background));
	}

	@Override
	public void onBackClick(View backBtn) {
		// The launching intent is reused as the result, so its original extras travel back
		// together with the three updated values.
		Intent it = this.getIntent();
		
		it.putExtra("hasConnected", mData.getmHasConnected());
		it.putExtra("result", mData.getmGrapResponse());
		it.putExtra("infoId", mData.getmInfoId());
		
		GrapHouseWebviewActivity.this.setResult(RESULT_OK, it);
		
		GrapHouseWebviewActivity.this.finish();
	}
	
	@Override
	public void onBackPressed() {
		Intent it = this.getIntent();
		
		it.putExtra("hasConnected", mData.getmHasConnected());
		it.putExtra("result", mData.getmGrapResponse());
		it.putExtra("infoId", mData.getmInfoId());
		
		GrapHouseWebviewActivity.this.setResult(RESULT_OK, it);
		
		// Sets the same result as onBackClick, then passes on to the default back handling.
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.house_grap_house_webview_bt:
				if(this.getResources().getString(R.string.house_grap_immediately).equals(mButton.getText().toString())){
					//抢房
					Logger.trace("qfyButtonClick");
					
					mGrapProxy.getHouse(mData.getmInfoId());
					// With the in-progress text the button matches neither branch, so repeated
					// taps are ignored until a reply sets the text again.
					mButton.setText(this.getResources().getString(R.string.house_grapping_house));
					
				} else if(this.getResources().getString(R.string.house_grap_contact_with_owner).equals(mButton.getText().toString())){
					//联系房主
					Logger.trace("qfyContactsButtonClick");
					
					Intent it = new Intent();  
				    it.setAction(Intent.ACTION_DIAL);  
				    // ACTION_DIAL opens the dialer with the number filled in; the user still has
				    // to place the call.
				    it.setData(Uri.parse("tel:"+mData.getmPhoneNumber()));  
				    this.startActivity(it);
				    
				    // Reported as soon as the dialer opens, whether or not a call is made; the
				    // success reply reveals the contacted label.
				    mGrapProxy.contactHouseOwner(mData.getmInfoId());
				}
				break;
		}
	}
}
