/*
 * Shows a reminder screen for an incoming visitor or customer call, filled from the launching
 * intent's "title", "from", "customer" and "type" extras. The intent is read in onResume on first
 * launch, or in onNewIntent when the running instance is reused. After that, onResume stops
 * rereading the original intent. The detail button opens the main screen for the user's industry,
 * or the launch screen when App.isLive is false, and the close icon stops
 * VisitorCallRemindService. Both finish the activity, and both first save the "don't remind"
 * choice if the checkbox is ticked.
 */
package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.car.activity.CarMainInterfaceActivity;
import air.com.wuba.bangbang.common.login.activity.LaunchActivity;
import air.com.wuba.bangbang.main.common.module.customermanagement.bean.CustomerEntity;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.config.CommonReportLogData;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.visitorremind.VisitorCallRemindService;
import air.com.wuba.bangbang.house.activity.HouseMainInterfaceActivity;
import air.com.wuba.bangbang.life.activity.LifeMainInterfaceActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMCheckBox;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMTextView;

/**
 * @Title: VisitorCallRemindActivity.java
 * @Package air.com.wuba.bangbang.common.view.activity
 * @Description: 访客来电提醒界面
 */
public class VisitorCallRemindActivity extends Activity implements View.OnClickListener {

    public IMCheckBox visitor_call_remind_off_IMCheckBox;
    public IMButton look_detail_IMButton;
    public IMImageView close_remind_IMImageView;
    private CustomerEntity customerEntity;
    private LinearLayout visitorLL;
    private IMTextView mVisitorUserNameTV;

    /**
     * Holds one of the three type constants below; it picks the button label and decides whether
     * the visitor block stays visible.
     */
    private int currentType;
    /**
     * 240 shows the manage label and hides the visitor block, 241 shows the manage label with the
     * block visible, and 242 shows the record label and is the default when the intent has no
     * "type".
     */
    public final static int MANAGE_CUSTOMER_NOT_VISITOR = 240;
    public final static int MANAGE_CUSTOMER = 241;
    public final static int RECORD_CUSTOMER = 242;
    /**
     * Static, so it is shared across instances; initView resets it to false and pressing the
     * detail button sets it to true.
     */
    public static boolean toCustomerCardActivity = false;
    //来源参数
    public String from;
    public String title;
    /**
     * Once onNewIntent sets this, it stays true for this instance, so onResume no longer reapplies
     * getIntent(), which would still return the first intent.
     */
    public boolean onNewIntentFunction_excute;
    public IMTextView visitor_call_from_58_IMTextView;
    public IMTextView visitor_title_IMTextView;
    public IMTextView visitor_from_IMTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_activity_visitor_call_remind);
        initView();
    }

    /**
     * 控件初始化
     *
     */
    private void initView() {

        visitor_call_from_58_IMTextView = (IMTextView) findViewById(R.id.visitor_call_form_58_text);

        // The string resource is parsed as HTML so any markup in it is rendered rather than shown
        // as text.
        visitor_call_from_58_IMTextView.setText(Html.fromHtml(this.getResources().getString(R.string.call_from_58)));

        visitor_title_IMTextView = (IMTextView) findViewById(R.id.visitor_title);
        visitor_from_IMTextView = (IMTextView) findViewById(R.id.visitor_from);

        mVisitorUserNameTV = (IMTextView) findViewById(R.id.customer_name);
        visitorLL = (LinearLayout) findViewById(R.id.visitor_content);

        visitor_call_remind_off_IMCheckBox = (IMCheckBox) findViewById(R.id.visitor_call_not_remind_checkbox);
        // This listener only logs the tap; the checked state itself is read later in onClick.
        visitor_call_remind_off_IMCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.trace(CommonReportLogData.VISITOR_CALL_REMIND_ONCLIC_OFF);
            }
        });

        look_detail_IMButton = (IMButton) findViewById(R.id.look_detail_btn);
        look_detail_IMButton.setOnClickListener(this);
        close_remind_IMImageView = (IMImageView) findViewById(R.id.close_visitor_call_remind);
        close_remind_IMImageView.setOnClickListener(this);

        // Starts empty; getIntentInfo replaces these values when the intent is read.
        title = "";
        from = "";
        onNewIntentFunction_excute = false;
        toCustomerCardActivity = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Set before reading so the onResume that follows skips getIntent().
        onNewIntentFunction_excute = true;
        getIntentInfo(intent);
    }

    protected void onResume() {
        super.onResume();
        // First-launch path, taken while onNewIntent has not yet run.
        if (!onNewIntentFunction_excute)
            getIntentInfo(this.getIntent());
    };

    /**
     * Missing title or from become empty strings, and a missing customer finishes the activity
     * before any view is updated.
     */
    private void getIntentInfo(Intent intent) {
        title = intent.getStringExtra("title");
        from = intent.getStringExtra("from");
        customerEntity = (CustomerEntity) intent.getSerializableExtra("customer");
        // Falls back to RECORD_CUSTOMER (242) when the extra is absent.
        currentType = intent.getIntExtra("type", RECORD_CUSTOMER);
        if (title == null) {
            title = "";
        }
        if (from == null) {
            from = "";
        }
        if (customerEntity == null) {
            finish();
            return;
        }
        // The two ifs are independent. With a non-empty name and type 241, the first sets the name
        // and manage label, and the second's else-if fails because the type is not 242, so the
        // block stays visible. With an empty name and type 240 or 241, neither label nor name is
        // changed.
        if (StringUtils.isNotEmpty(customerEntity.getName()) && currentType == MANAGE_CUSTOMER) {

            mVisitorUserNameTV.setText("" + customerEntity.getName());
            look_detail_IMButton.setText(this.getResources().getString(R.string.common_manage_customer));
        }
        if (StringUtils.isNotEmpty(customerEntity.getName()) && currentType == MANAGE_CUSTOMER_NOT_VISITOR) {
            mVisitorUserNameTV.setText("" + customerEntity.getName());
            look_detail_IMButton.setText(this.getResources().getString(R.string.common_manage_customer));
            visitorLL.setVisibility(View.GONE);
        } else if (currentType == RECORD_CUSTOMER) {
            look_detail_IMButton.setText(this.getResources().getString(R.string.common_record_customer));
        }


        // The literal token "words" in each resource string is replaced by from and title before
        // HTML parsing, so an absent extra leaves that spot blank.
        visitor_from_IMTextView.setText(Html.fromHtml(this.getResources().getString(R.string.visitor_from).replace(
                "words", from)));

        visitor_title_IMTextView.setText(Html.fromHtml(this.getResources()
                .getString(R.string.visitor_title).replace("words", title)));
    }

    @Override
    public void onClick(View v) {

        // The key joins uid, industry ID and a suffix, so the choice is kept per user and
        // industry. It is only ever written as true here, and this happens for either button
        // before the switch.
        if (visitor_call_remind_off_IMCheckBox.isChecked()) {
            SharedPreferencesUtil.getInstance(this)
                    .setBoolean(
                            User.getInstance().getUid() + User.getInstance().getIndustryID() + "visitor_call_remind_off",
                            true);
        }

        switch (v.getId()) {
            case R.id.look_detail_btn:// 查看详情 并根据行业跳转至三个不同的模块页面
                toCustomerCardActivity = true;
                // When App.isLive is false, the launch screen is opened instead, and the customer
                // is not passed to it.
                if (App.isLive) {
                    // Industry 0 opens house, 1 car and 2 life; any other ID starts nothing but
                    // still logs and finishes below.
                    switch (User.getInstance().getIndustryID()) {
                        case 0: // 房产
                            Intent houseMainInterfaceActivityIntent = new Intent(VisitorCallRemindActivity.this,
                                    HouseMainInterfaceActivity.class);
                            if (customerEntity != null) {
                                houseMainInterfaceActivityIntent.putExtra("customer", customerEntity);
                            }
                            startActivity(houseMainInterfaceActivityIntent);
                            break;
                        case 1: // 车
                            Intent carMainInterfaceActivityIntent = new Intent(VisitorCallRemindActivity.this,
                                    CarMainInterfaceActivity.class);
                            if (customerEntity != null) {
                                carMainInterfaceActivityIntent.putExtra("customer", customerEntity);
                            }
                            startActivity(carMainInterfaceActivityIntent);
                            break;
                        case 2: // 生活
                            Intent lifeMainInterfaceActivityIntent = new Intent(VisitorCallRemindActivity.this,
                                    LifeMainInterfaceActivity.class);
                            if (customerEntity != null) {
                                lifeMainInterfaceActivityIntent.putExtra("customer", customerEntity);
                            }
                            startActivity(lifeMainInterfaceActivityIntent);
                            break;
                    }
                } else {
                    Intent LauchIntent = new Intent(VisitorCallRemindActivity.this, LaunchActivity.class);
                    startActivity(LauchIntent);
                }
                Logger.trace(CommonReportLogData.VISITOR_CALL_REMIND_ONCLICK_DETAIL);
                finish();
                break;
            case R.id.close_visitor_call_remind:// 后台关闭提醒
                // Stopping the reminder service is what stops further reminders in the background.
                Intent intent = new Intent(VisitorCallRemindActivity.this, VisitorCallRemindService.class);
                stopService(intent);
                Logger.trace(CommonReportLogData.VISITOR_CALL_REMIND_ONCLICK_CLOSE);
                finish();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
