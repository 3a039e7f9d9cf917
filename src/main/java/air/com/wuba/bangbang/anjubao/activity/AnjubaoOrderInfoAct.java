/*
 * Shows the viewing appointment being built in the shared OrderDataPool statics and submits it.
 * onCreate wires the header back button, the time row, the house row and the submit button.
 * onResume calls bindData, so when the time or house screens finish, the rows show whatever those
 * screens wrote into the pool. Submitting marks the screen busy and passes the demand id, the
 * literal "4", the viewing time in seconds and the house JSON to AnjubaoProxy, whose reply arrives
 * in onResponse. A success action resets the pool and closes the screen, while a failure action
 * leaves the pool as it was so the user can retry.
 */
package air.com.wuba.bangbang.anjubao.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.anjubao.proxy.AnjubaoProxy;
import air.com.wuba.bangbang.anjubao.utils.OrderDataPool;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安居宝预约看房界面
 */
public class AnjubaoOrderInfoAct extends BaseActivity implements
		View.OnClickListener {

	private IMTextView weekText;

	private IMTextView hourText;

	private IMTextView dateText;

	private IMTextView houseTitle;

	private IMTextView houseContent;

	private IMButton sumitBtn;

	private IMHeadBar headBar;

	private View timeLayout;

	private View houseLayout;
	
	/**
	 * Created in onCreate with this screen's proxy callback handler, used to post the order and
	 * released in onDestroy.
	 */
	private AnjubaoProxy mProxy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.trace("ajb_order");
		OrderDataPool.clearActStack();
		setContentView(R.layout.ajb_finish_order_act);
		headBar = (IMHeadBar) findViewById(R.id.ajb_finish_order_act_title);
		headBar.setOnBackClickListener(new IMHeadBar.IOnBackClickListener() {
			@Override
			public void onBackClick(View view) {
				finish();
			}
		});
		weekText = (IMTextView) findViewById(R.id.time_week_value);
		hourText = (IMTextView) findViewById(R.id.time_hour_value);
		dateText = (IMTextView) findViewById(R.id.time_date_value);
		houseTitle = (IMTextView) findViewById(R.id.house_source_title_value);
		houseContent = (IMTextView) findViewById(R.id.house_source_content_value);
		timeLayout = findViewById(R.id.ajb_time_layout);
		houseLayout = findViewById(R.id.ajb_house_source_layout);
		sumitBtn = (IMButton) findViewById(R.id.ajb_finish_order_summit_btn);
		sumitBtn.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
		houseLayout.setOnClickListener(this);
		mProxy = new AnjubaoProxy(getProxyCallbackHandler(), this);
	}

	private void bindData() {
		weekText.setText(OrderDataPool.selectWeek);
		hourText.setText(OrderDataPool.selectHour + ":" + OrderDataPool.selectMin);
		dateText.setText(OrderDataPool.selectDate);
		houseTitle.setText(OrderDataPool.houseName);
		// The house summary defaults to the pool's getShowHouse(). A nonzero infoid replaces it
		// with hall and price joined by two spaces, so hall "2" and price "150" show as "2  150".
		String showHouseContent = OrderDataPool.getShowHouse();
		if (OrderDataPool.infoid!=0) {
			showHouseContent = OrderDataPool.hall + "  " + OrderDataPool.price;
		}
		houseContent.setText(showHouseContent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Binding here rather than in onCreate refreshes the rows each time AnjubaoOrderTimeAct or
		// the house screen finishes and this screen resumes.
		bindData();
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.ajb_time_layout) {
			Logger.trace("fcb_ajb_order_time");
			Intent in = new Intent(this,AnjubaoOrderTimeAct.class);
			// The from_order_result marker tells the time screen to keep the current hour and
			// minute, and to finish back here instead of moving on to house selection.
			in.putExtra("from", "from_order_result");
			startActivity(in);
		}else if (viewId == R.id.ajb_finish_order_summit_btn) {
			Logger.trace("fcb_ajb_order_submit");
			// The busy state is cleared at the start of onResponse, whatever the reply.
			setOnBusy(true);
			Logger.d("ajb_debug", "yuyuexinx demandId=" + OrderDataPool.demandId);
			// mills is in milliseconds and is sent as whole seconds, so integer division turns
			// 90500 ms into "90" and drops the remainder.
			mProxy.handleDemand("post_order",OrderDataPool.demandId, "4", String.valueOf((OrderDataPool.mills/1000L)), createHouseJson());
		} else if (viewId == R.id.ajb_house_source_layout) {
			Logger.trace("fcb_ajb_order_house");
			Intent in = new Intent(this, AnjubaoOrderHouseAct.class);
			in.putExtra("from", "from_order_result");
			startActivity(in);
		}
	}
	
	@Override
	protected void onResponse(ProxyEntity entity) {
		setOnBusy(false);
		if (entity!=null) {
			final String action = entity.getAction();
			// Only these two action strings are handled. A null entity or any other action just
			// clears the busy state and leaves the screen open.
			if ("post_order_success".equals(action)) {
				OrderDataPool.reset();
				finish();
			}else if ("post_order_fail".equals(action)) {
				Crouton.makeText(this, "提交失败，请重试", Style.ALERT).show();
			}
		}
	}

	/**
	 * Serializes the pool's house fields under the server's keys. infoId is included even when it
	 * is 0, which is the value the manual-entry screen stores. Returns an empty string if any put
	 * throws JSONException.
	 */
	private String createHouseJson() {
		JSONObject jsonObject = new JSONObject();
		String sourceJson = "";
		try {
			jsonObject.put("xiaoqu", OrderDataPool.houseName);
			jsonObject.put("shi", OrderDataPool.room);
			jsonObject.put("ting", OrderDataPool.hall);
			jsonObject.put("price", OrderDataPool.price);
			jsonObject.put("area", OrderDataPool.area);
			jsonObject.put("infoId", OrderDataPool.infoid);
			sourceJson = jsonObject.toString();
		} catch (JSONException e) {
		}

		return sourceJson;
	}

	@SuppressWarnings("unused")
	private String createTimeJson() {
		JSONObject jsonObject = new JSONObject();
		String sourceJson = "";
		try {
			jsonObject.put("weekday", OrderDataPool.selectWeek);
			jsonObject.put("lookTimeStr", OrderDataPool.selectDate);
			jsonObject.put("hours", OrderDataPool.selectHour);
			jsonObject.put("minutes", OrderDataPool.selectMin);
			jsonObject.put("lookTime", OrderDataPool.mills);
			sourceJson = jsonObject.toString();
		} catch (JSONException e) {
		}

		return sourceJson;
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the proxy created in onCreate.
		if (mProxy != null) {
			mProxy.destroy();
		}
	}
}
