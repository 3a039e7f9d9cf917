/*
 * Collects one follow-up entry (a date, a type and free text) and hands it back to the activity
 * that started it. The date starts as today and can be changed with a three-level wheel picker;
 * the type comes from an action sheet. Pressing complete converts the date through normalizeDate,
 * puts followDate, followType and followContent into the incoming intent, returns it with
 * RESULT_FOLLOW_ADDED, and finishes.
 */
package air.com.wuba.bangbang.main.common.module.customermanagement.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseActivity;
import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.utils.DateUtils;
import air.com.wuba.bangbang.utils.StringUtils;
import air.com.wuba.bangbang.utils.WheelDialogHelper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.dortefen.bangbang.uicomponents.notice.IMNotice;
import com.dortefen.bangbang.uicomponents.dialog.actionsheets.IMActionSheetDialog;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class AddFollowRecordActivity extends BaseActivity implements WheelDialogHelper.DateSelectListener, View.OnClickListener {
    @BindView(R.id.head_bar_left_button)
    Button mHeadBarBackButton;
    @BindView(R.id.head_bar_right_button)
    Button mHeadBarCompleteButton;
    @BindView(R.id.common_follow_date_text_tv)
    TextView mFollowDateTextView;
    @BindView(R.id.common_follow_type_text_tv)
    TextView mFollowTypeTextView;
    @BindView(R.id.common_follow_content_text_et)
    EditText mFollowContentTextView;
    private Intent mResultIntent;
    /**
     * AddCustomerActivity's onActivityResult matches on this result code.
     */
    public static final int RESULT_FOLLOW_ADDED = 1;
    private String[] mFollowTypeOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same yyyy-MM-dd pattern that normalizeDate parses, so an untouched date
        // converts cleanly.
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd");
        String today = timeFormat.format(new Date());
        mFollowDateTextView.setText(today);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_add_follow_record;
    }

    @Override
    protected void init() {
        mFollowTypeOptions = getResources().getStringArray(R.array.follow_type_option);
        mHeadbar.setTitle(getString(R.string.common_add_follow_record));
        mHeadbar.setRightButtonText(R.string.common_complete);
        mHeadBarCompleteButton.setOnClickListener(this);
        mFollowDateTextView.setOnClickListener(this);
        mFollowTypeTextView.setOnClickListener(this);

        // The incoming intent is reused as the container for the result extras.
        mResultIntent = getIntent();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected String getEventOperateType() {
        return null;
    }

    private void saveFollowRecord() {
        String type = mFollowTypeTextView.getText().toString();
        String content = mFollowContentTextView.getText().toString();

        //当内容为空时，内容显示类型
        if (StringUtils.isNullOrEmpty(content)) {
            content = type;
        }
        String date = normalizeDate(mFollowDateTextView.getText().toString());
        mResultIntent.putExtra("followDate", date);
        mResultIntent.putExtra("followType", type);
        mResultIntent.putExtra("followContent", content);
        setResult(RESULT_FOLLOW_ADDED, mResultIntent);
        finish();
    }

    /**
     * Parses the displayed yyyy-MM-dd text and reformats it with DateUtils.formatDayOrTime. If
     * parsing fails it returns null, and followDate is then sent as null.
     */
    private String normalizeDate(String dateStr) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = simpleDateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String timeStr = null;
        if (date != null) {
            timeStr = DateUtils.formatDayOrTime(date.getTime());
        }
        return timeStr;
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        switch (v.getId()) {
            case R.id.head_bar_right_button: // 完成
                saveFollowRecord();
                break;

            case R.id.common_follow_date_text_tv: // 跟进日期
                IMNotice.dismissAll();
                // The picker only offers dates from this start date to the end of this year.
                String start = "1983-01-01";
                String end = new SimpleDateFormat("yyyy").format(new Date()) + "-12-31";
                WheelDialogHelper.showThreeLevelDialog(this, WheelDialogHelper.buildDateRange(start, end), this).show();
                break;

            case R.id.common_follow_type_text_tv: // 跟进类型
                // The chosen index selects from mFollowTypeOptions, the same array the sheet's
                // items were built from.
                new IMActionSheetDialog(this).create().setItems(Arrays.asList(mFollowTypeOptions), new IMActionSheetDialog.ActionSheetListener() {
                    @Override
                    public void onItemSelected(String item, int which) {
                        mFollowTypeTextView.setText(mFollowTypeOptions[which]);
                    }

                    @Override
                    public void onCancel2() {

                    }
                }).show();
                break;
        }
    }

    @Override
    public void onTwoLevelSelected(String str1, int id1, String str2, int id2) {

    }

    @Override
    public void onThreeLevelSelected(String str1, int id1, String str2, int id2, String str3, int id3) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Joins the picked year, month and day in yyyy-MM-dd form, which keeps the text parseable
        // by normalizeDate.
        mFollowDateTextView.setText(DateUtils.formatDateParts(str1, str2, str3, sdf));
    }
}
