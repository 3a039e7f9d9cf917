/*
 * Lets the user pick a viewing date, hour and minute on three wheels and stores the choice in the
 * shared OrderDataPool statics. onCreate registers the screen with the pool and recomputes the
 * date list. It then uses the "from" extra to decide whether the order summary opened it. On a
 * fresh entry, the hour and minute are cleared to -1 before the wheels are positioned from the
 * pool. The next button writes the wheel positions back and rejects times earlier than now.
 * Otherwise it either returns to the summary or continues to house selection.
 */
package air.com.wuba.bangbang.anjubao.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.anjubao.component.TimeWheelTool;
import air.com.wuba.bangbang.anjubao.utils.OrderDataPool;
import air.com.wuba.bangbang.anjubao.utils.TimeWheelUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.wheelview.IMWheelView;

/**
 * 安居宝预约看房时间页面
 */
public class AnjubaoOrderTimeAct extends BaseActivity implements
		View.OnClickListener, IMHeadBar.IOnBackClickListener {

	private TimeWheelTool dateWheelTool;

	private TimeWheelTool hourWheelTool;

	private TimeWheelTool minWheelTool;

	private IMButton nextBtn;

	private IMHeadBar headBar;

	/**
	 * True only when the "from" extra is exactly "from_order_result". A missing intent or extra
	 * leaves it false.
	 */
	private boolean fromResult = false;// 是否从预约结果页跳转
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.trace("ajb_timepage");
		OrderDataPool.addActivity(this);
		TimeWheelUtils.caculateDate();
		setContentView(R.layout.ajb_order_time_act);
		Intent intent = getIntent();
		if (intent!=null) {
			if ("from_order_result".equals(intent.getStringExtra("from"))) {
				fromResult = true;
			}
		}
		// Coming back from the summary keeps the earlier hour and minute so the wheels reopen on
		// them. Otherwise -1 is what getHourIndex and getMinuteIndex receive.
		if (!fromResult) {
			OrderDataPool.selectHour = -1;
			OrderDataPool.selectMin = -1;	
		}
		headBar = (IMHeadBar) findViewById(R.id.ajb_order_time_act_title);
		headBar.setOnBackClickListener(this);
		nextBtn = (IMButton) findViewById(R.id.ajb_order_time_next_button);
		nextBtn.setOnClickListener(this);
		IMWheelView dateWheel = (IMWheelView) findViewById(R.id.dateDataWheel);
		dateWheelTool = new TimeWheelTool(this, dateWheel);
		IMWheelView hourWheel = (IMWheelView) findViewById(R.id.hourDataWheel);
		hourWheelTool = new TimeWheelTool(this, hourWheel);
		IMWheelView minuteWheel = (IMWheelView) findViewById(R.id.minuteDataWheel);
		minWheelTool = new TimeWheelTool(this, minuteWheel);
		// The date wheel is positioned from the stored mills, and the hour and minute wheels from
		// the stored values. The result of getOrderIndex is cast to int for addData.
		dateWheelTool.addData(TimeWheelUtils.getShowDate(),
				(int)TimeWheelUtils.getOrderIndex(OrderDataPool.mills));
		hourWheelTool.addData(TimeWheelUtils.getHourArray(),
				TimeWheelUtils.getHourIndex(OrderDataPool.selectHour));
		minWheelTool.addData(TimeWheelUtils.getMinArray(),
				TimeWheelUtils.getMinuteIndex(OrderDataPool.selectMin));
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.ajb_order_time_next_button) {
			Logger.trace("fcb_ajb_timepage_submit");
			OrderDataPool.ymdTime = dateWheelTool.getSelectValue();
			OrderDataPool.selectDate = dateWheelTool.getSelectDateTag();
			// Hour and minute are stored as wheel positions, and the summary later prints these
			// two numbers directly as hour:minute.
			OrderDataPool.selectHour = hourWheelTool.getSelectPos();
			OrderDataPool.selectMin = minWheelTool.getSelectPos();
			OrderDataPool.selectWeek = dateWheelTool.getSelectWheelBean().weekTag;
			// mills is derived before the past-time check from the same date value and positions,
			// and it is the value the summary sends as the viewing time.
			OrderDataPool.mills = TimeWheelUtils.parseTimeToMills(OrderDataPool.ymdTime, OrderDataPool.selectHour, OrderDataPool.selectMin);
			Logger.d("ajb_debug", "order time ymdTime=" + OrderDataPool.ymdTime + ",selectDate=" + OrderDataPool.selectDate + ",selectHour=" + OrderDataPool.selectHour + ",selectMin=" + OrderDataPool.selectMin);
			// A rejected time keeps the user on this screen with an alert and calls resetTime. An
			// accepted time returns to the already-open summary when fromResult is set, and
			// otherwise moves forward to AnjubaoOrderHouseAct.
			if (TimeWheelUtils.earlierCurrent(OrderDataPool.ymdTime, OrderDataPool.selectHour, OrderDataPool.selectMin)) {
				Crouton.makeText(this, "您选择的时间不能小于当前时间", Style.ALERT).show();
				OrderDataPool.resetTime();
			}else if (fromResult) {
				finish();
			}else{
				Intent in = new Intent(this, AnjubaoOrderHouseAct.class);
				startActivity(in);
			}
		}
	}

	@Override
	public void onBackClick(View view) {
		// Backing out of a fresh selection resets the pool's time. When the summary opened this
		// screen, the earlier choice is kept so the summary still shows it.
		if (!fromResult) {
			OrderDataPool.resetTime();
		}
		finish();
	}
}
