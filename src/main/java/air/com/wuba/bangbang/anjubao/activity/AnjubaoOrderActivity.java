/*
 * Books an on-site house viewing: the user picks a time on a wheel dialog and a house from
 * AnjubaoHouseSelectActivity, then submits the order through AnjubaoProxy. onCreate reads the
 * demand id and entry click time from the intent, wires the views and shows the order panel with
 * the submit button disabled. The time callback and onActivityResult each enable submit only when
 * the other's text is already filled. The submit button's tag, "start" or "success", decides
 * whether a tap sends the request or closes the page. onResponse ends the busy state and, on
 * success, swaps to the success panel.
 */
package air.com.wuba.bangbang.anjubao.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.anjubao.component.AnjubaoTimeWheel;
import air.com.wuba.bangbang.anjubao.model.vo.WheelAdapterData;
import air.com.wuba.bangbang.anjubao.proxy.AnjubaoProxy;
import air.com.wuba.bangbang.anjubao.utils.TimeWheelUtils;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.utils.vo.ShowData;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.house.model.vo.HousePostVo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

import java.util.List;

/**
 * 现场看房预约页面
 */
public class AnjubaoOrderActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener,
        IMHeadBar.IOnRightBtnClickListener {
    private static final String TAG = AnjubaoOrderActivity.class.getSimpleName();

    private AnjubaoTimeWheel mTimeWheel;
    private IMButton mOrderSubmitBtn;

    private View mOrderTimeValue;
    private IMTextView mOrderTimeText;
    private IMTextView mOrderTimeSuccess;

    private View mOrderHouseValue;
    private IMTextView mOrderHouseText;
    private IMTextView mOrderHouseSuccess;

    // frame
    private View mOrderView;
    /**
     * Success panel, always shown opposite mOrderView; which one is visible is switched only by
     * showOrderView and showOrderSuccess.
     */
    private View mOrederSuccessView;
    private IMHeadBar mHeadBar;
    // 业务
    private AnjubaoProxy mProxy;
    // 需求id
    private String mDemandId;
    private String mHouse;
    /**
     * Appointment time from TimeWheelUtils.parseTime; stays 0 until a time not earlier than now is
     * picked, and is sent as a string on submit.
     */
    private long mTime;
    /**
     * postInfoId of the house returned by the selection activity, sent with the order.
     */
    private long mHouseId;
    // 提交成功后显示的房源
    private String success_house;

    /**
     * Click time passed in by the caller (0 if absent), used only to measure how long the user
     * took before submitting.
     */
    private long mOrderStarTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.trace("ajb_order_index");
        // Without an intent mDemandId stays null and is still sent on submit.
        if (getIntent() != null) {
            mDemandId = getIntent().getStringExtra("intent_flag_demandid");
            mOrderStarTime = getIntent().getLongExtra("intent_flag_click_time", 0);
        }
        setContentView(R.layout.anjubao_order_activity);

        mTimeWheel = new AnjubaoTimeWheel();
        // 业务
        mProxy = new AnjubaoProxy(getProxyCallbackHandler(), this);
        // frame
        mOrderView = findViewById(R.id.anjubao_order_view);
        mOrederSuccessView = findViewById(R.id.anjubao_order_success_view);
        // 预约时间
        mOrderTimeValue = findViewById(R.id.anjubao_order_time_edit);
        // 预约房源
        mOrderHouseValue = findViewById(R.id.anjubao_order_house_edit);
        // 预约时间右侧文本
        mOrderTimeText = (IMTextView)findViewById(R.id.anjubao_order_time_value_right);
        mOrderHouseText = (IMTextView)findViewById(R.id.anjubao_order_house_value_right);
        // 预约btn
        mOrderSubmitBtn = (IMButton)findViewById(R.id.anjubao_order_submit_btn);
        // Stays disabled until both a time and a house have been chosen.
        mOrderSubmitBtn.setEnabled(false);

        // 预约成功时间
        mOrderTimeSuccess = (IMTextView)findViewById(R.id.order_time_value);
        // 预约成功房源
        mOrderHouseSuccess = (IMTextView)findViewById(R.id.order_house_value);

        mHeadBar = (IMHeadBar)findViewById(R.id.anjubao_order_headbar);
        mHeadBar.setOnBackClickListener(this);
        mHeadBar.setRightButtonText("关闭");
        mHeadBar.setOnRightBtnClickListener(this);

        // All three clicks go to onClick below, which dispatches by view id.
        mOrderTimeValue.setOnClickListener(this);
        mOrderHouseValue.setOnClickListener(this);
        mOrderSubmitBtn.setOnClickListener(this);

        // Also sets the submit tag to "start"; without a tag, onClick ignores submit taps.
        showOrderView();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackClick(View v) {
        Logger.trace("fcb_ajb_order_back");
        finish();
    }

    // 显示预约成功
    private void showOrderSuccess(String time, String house) {
        // Reuses the submit button as an exit by retagging it "success", and swaps the back button
        // for the right "close" button.
        Logger.trace("ajb_order_success");
        // 预约成功
        mOrederSuccessView.setVisibility(View.VISIBLE);
        mHeadBar.setTitle(getString(R.string.anjubao_order_success));
        mOrderView.setVisibility(View.GONE);
        mOrderTimeSuccess.setText(time);
        mOrderHouseSuccess.setText(house);
        mHeadBar.setRightButtonVisibility(View.VISIBLE);
        mOrderSubmitBtn.setText(getString(R.string.anjubao_order_enter_detail));
        mOrderSubmitBtn.setTag("success");
        mHeadBar.showBackButton(false);

    }

    // 显示预约
    private void showOrderView() {
        mHeadBar.showBackButton(true);
        // 预约成功
        mOrederSuccessView.setVisibility(View.GONE);
        // 预约
        mOrderView.setVisibility(View.VISIBLE);
        mHeadBar.setRightButtonVisibility(View.GONE);
        mOrderSubmitBtn.setTag("start");
    }

    @Override
    public void onClick(View v) {

        final int id = v.getId();

        if (id == R.id.anjubao_order_time_edit) {// 预约时间
            Logger.trace("fcb_ajb_order_time");
            // Rebuilds the wheel data on every tap; dates start with the current year and month,
            // and the chained add calls return the same wheel.
            mTimeWheel.addMonthData(TimeWheelUtils.getMonthData())
                    .addDate(
                            TimeWheelUtils.getDateData(TimeWheelUtils.getCurrentYear(),
                                    TimeWheelUtils.getCurrentMonth()))
                    .addHourData(TimeWheelUtils.getHourData())
                    .addMinData(TimeWheelUtils.getMinData())
                    .createAyncTwoWheelViewDialog(this, new AnjubaoTimeWheel.IAyncRefreshUIListener() {

                        @Override
                        public void onFirstWheelScrollingFinished(ShowData selectedFirstData,
                                AnjubaoTimeWheel wheel) {
                            // selectedFirstData 被选中的数据信息
                            // wheel 当前控件的引用

                            int month = selectedFirstData.mPosition;
                            // The month item carries its year in mValue and its month in
                            // mPosition, so the date wheel is reloaded to match that month's days.
                            int year = (Integer) selectedFirstData.mValue;
                            List<WheelAdapterData> dateDatas = TimeWheelUtils.getDateData(year, month);
                            mTimeWheel.loadDateDataWheel(dateDatas);

                        }

                        @Override
                        public void refreshUI(int month, int selectedFirstPosition, String date,
                                int selectedSecondPosition, int hour, int thirdIndex, int min,
                                int fourthIndex) {

                            // Recomputes year and day from the wheel lists using the selected
                            // positions rather than trusting the passed values.
                            ShowData monthSelected = TimeWheelUtils.getMonthData().get(
                                    selectedFirstPosition);
                            // 月份选择的时候
                            int year = (Integer) monthSelected.mValue;
                            ShowData yearSelected = TimeWheelUtils.getDateData(year, month).get(
                                    selectedSecondPosition);
                            // 日期选择的时候
                            int day = yearSelected.mPosition;
                            Logger.d("dev_log", "year=" + year + ",monthSelect=" + month + ",date="
                                    + day + ",hour=" + hour + ",min=" + min);
                            // 不可能小于
                            if (TimeWheelUtils.earlierCurrent(year, month, day, hour, min)) {
                                Crouton.makeText(AnjubaoOrderActivity.this, "您选择的时间不能小于当前时间",
                                        Style.ALERT).show();
                            } else {
                                mTime = TimeWheelUtils.parseTime(year, month, day, hour, min);
                                StringBuilder sbuilder = new StringBuilder();
                                // Only a zero is padded, so hour 0 and min 0 give "00:00" while
                                // hour 9 and min 5 give "9:5".
                                sbuilder.append(month).append("月").append(date).append("  ")
                                        .append((hour == 0) ? "00" : hour).append(":")
                                        .append((min == 0) ? "00" : min);
                                mOrderTimeText.setText(sbuilder.toString());
                                // Submit unlocks only if a house was picked earlier; otherwise it
                                // is forced off.
                                if (!TextUtils.isEmpty(mOrderHouseText.getText().toString())) {
                                    mOrderSubmitBtn.setEnabled(true);
                                } else {
                                    mOrderSubmitBtn.setEnabled(false);
                                }
                            }
                        }
                    }).show();

            // Runs after show(), so the initial selection is applied to the open dialog; the date
            // index is shifted down by one.
            mTimeWheel.setCurrentIndex(TimeWheelUtils.getDateIndex() - 1, TimeWheelUtils
                    .getHourIndex(), TimeWheelUtils.getMinuteIndex());

        } else if (id == R.id.anjubao_order_house_edit) {// 预约房源
            Logger.trace("fcb_ajb_order_house");
            Intent intent = new Intent();
            intent.setClass(this, AnjubaoHouseSelectActivity.class);
            startActivityForResult(intent, 0);
        } else if (id == R.id.anjubao_order_submit_btn) {
            // Tag is "start" before a successful order and "success" after it; any other value
            // does nothing.
            String tag = (String)v.getTag();
            if ("success".equals(tag)) {
                Logger.trace("fcb_ajb_order_todetail");
                finish();
            } else if ("start".equals(tag)) {
                // 埋点
                long currentTime=System.currentTimeMillis();
                // Integer seconds since entry; for example, a start of 10,000 ms and a submit at
                // 25,500 ms logs "15".
                Logger.trace("fcb_ajb_order_commit","","fcb_ajb_order_commit_time",String.valueOf( (currentTime - mOrderStarTime)/1000));
                // Stays busy until onResponse clears it.
                setOnBusy(true);
                // The result comes back through onResponse as "post_order_success" or
                // "post_order_fail".
                mProxy.handleDemand("post_order", mDemandId, "4",
                        String.valueOf(mTime), String.valueOf(mHouseId));
            }
        }

    }

    @Override
    public void onRightBtnClick(View v) {
        // 埋点
        Logger.trace("fcb_ajb_order_toindex");
        // Goes to the main page and closes this one, so back does not return here.
        Intent intent=new Intent(this,AnjubaoMainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        // Cleared before any check, so a null entity or an unknown action still ends the busy
        // state.
        setOnBusy(false);
        if (entity != null) {

            String action = entity.getAction();
            if ("post_order_success".equals(action)) {
                // 订单生成成功
                showOrderSuccess(mOrderTimeText.getText().toString(), success_house);
            } else if ("post_order_fail".equals(action)) {
                // The tag is still "start", so tapping submit again retries with the same values.
                Crouton.makeText(this, "提交失败，请重试", Style.ALERT).show();
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only resultCode is checked; requestCode is ignored, and a cancelled selection leaves the
        // earlier choice in place.
        switch (resultCode) {
            case RESULT_OK: // activity返回出现的 UI设置操作
                // Assumes data and its "vo" extra are present on RESULT_OK.
                HousePostVo vo = (HousePostVo)data
                        .getSerializableExtra("vo");
                // Titles of 10 or more characters show their first 10 plus "...". A 12-character
                // title shows 10 characters plus "...", and a 9-character title shows as it is.
                if (vo.postTitle.length() > 9) {
                    mOrderHouseText.setText(vo.postTitle.substring(0, 10) + "...");
                } else {
                    mOrderHouseText.setText(vo.postTitle);
                }
                // The full title is kept for the success panel.
                success_house = vo.postTitle;
                mHouseId = vo.postInfoId;
                // Enables submit only when a time was already chosen; it never disables here.
                if (!mOrderSubmitBtn.isEnabled() && !TextUtils.isEmpty(mOrderTimeText.getText().toString())) {
                    mOrderSubmitBtn.setEnabled(true);
                }
                break;
            default:
                break;
        }
    }

}
