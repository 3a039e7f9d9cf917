/*
 * Collects a part-time job posting, checks every field in a fixed order and hands the resulting
 * parameter map to PartTimeRecruitPresenter.publishPost. Listeners set up in init open
 * action-sheet dialogs (payment mode, category, time slots), a date-picker popup and the city
 * chooser activity. Their callbacks store the picks in fields (paymentMode, categoryId, mCityId,
 * aging, selectedTimeRange, the date texts), which commit reads later. Nothing is sent until all
 * checks pass. showCategoryDialog takes a category list from outside, and openResultPage leaves
 * this screen for the result page.
 */
package air.com.wuba.bangbang.main.wuba.post.recruit.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseActivity;
import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.frame.bean.PartRecruitCategoryBean;
import air.com.wuba.bangbang.main.wuba.post.recruit.presenter.PartTimeRecruitPresenter;
import air.com.wuba.bangbang.utils.DateUtils;
import air.com.wuba.bangbang.utils.StringUtils;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.views.DatePicker;

import com.dortefen.bangbang.uicomponents.checkbox.CheckMarkBox;
import com.dortefen.bangbang.uicomponents.dialog.actionsheets.IMActionSheetDialog;
import com.dortefen.bangbang.uicomponents.dialog.actionsheets.recruitDialog.ActionSheetChoiceTime;
import com.dortefen.bangbang.uicomponents.popup.CustomPopupWindow;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 发布兼职招聘信息
 */

public class PartTimeRecruitPostActivity extends BaseActivity {

    @BindView(R.id.tv_recruit_account)
    TextView mTvRecruitAccount;

    @BindView(R.id.fl_recruit_account)
    FrameLayout mFlRecruitAccount;

    @BindView(R.id.tv_recruit_part_city)
    TextView mTvCity;

    /**
     * The short and long boxes act as one radio pair: each listener checks its own box and
     * unchecks the other, so at most one is checked.
     */
    @BindView(R.id.cb_recruit_part_short)
    CheckMarkBox mCbShort;

    @BindView(R.id.cb_recruit_part_long)
    CheckMarkBox mCbLong;

    /**
     * The any and custom boxes form a second pair, describing whether selectedTimeRange holds the
     * all-slots marker or individual slots.
     */
    @BindView(R.id.cb_recruit_part_any)
    CheckMarkBox mCbAny;

    @BindView(R.id.cb_recruit_part_diy)
    CheckMarkBox mCbDiy;

    @BindView(R.id.btn_recruit_part_commit)
    Button mBtnCommit;

    @BindView(R.id.et_recruit_part_name)
    EditText mEtName;

    @BindView(R.id.tv_recruit_part_category)
    TextView mTvCategory;

    @BindView(R.id.et_recruit_part_number)
    EditText mEtNumber;

    @BindView(R.id.et_recruit_part_salary)
    EditText mEtSalary;

    @BindView(R.id.et_recruit_part_content)
    EditText mEtContent;

    @BindView(R.id.fl_recruit_part_category)
    FrameLayout mFlCategory;

    @BindView(R.id.tv_recruit_time_start)
    TextView mTvTimeStart;

    @BindView(R.id.tv_recruit_time_end)
    TextView mTvTimeEnd;

    //兼职时效 LONG为长期 SHORT为短期
    private enum Agings {LONG, SHORT}
    //兼职结薪方式，选择的下标加1
    private int paymentMode = -1;

    /**
     * Shown only while short-term is selected, because only short-term posts send start and end
     * dates.
     */
    @BindView(R.id.ll_recruit_part_time)
    LinearLayout mLlTime;
    /**
     * Anchor view for the date picker popup, which is centred on it.
     */
    @BindView(R.id.rl_parent)
    RelativeLayout mRl_parent;
    //长期 短期
    private Agings aging;

    //兼职类目
    private List<PartRecruitCategoryBean.DataBean> categoryList;
    /**
     * Display names for the category sheet, built once on the first showCategoryDialog call and
     * reused afterwards.
     */
    private List<String> categoryNameList;
    //工作地区ID
    private int mCityId = -1;
    //所有的兼职时间
    private String allTimeValues = "1|4|7|10|13|2|5|8|11|14|3|6|9|12|15|16|19|17|20|18|21";
    //选择的兼职时段数据
    Set<String> selectedTimeRange;
    /**
     * 选择兼职分类
     */
    private int categoryId = -1;
    /**
     * 获取当前时间
     */
    Calendar currentTime = Calendar.getInstance();

    /**
     * Overwritten on every start-date pick, including picks that are rejected, and each end-date
     * pick is compared against it.
     */
    private Calendar startCalendar = Calendar.getInstance();

    private IMActionSheetDialog accountDialog;
    private IMActionSheetDialog categoryDialog;
    private ActionSheetChoiceTime timeDialog;

    /**
     * A new popup is built on each showDatePicker call, and the pick listeners dismiss whichever
     * one is current.
     */
    CustomPopupWindow.Builder
    datePickerDialog = null;

    @Override
    protected int setLayout() {
        return R.layout.activity_part_time_recruit_post;
    }

    @Override
    protected String getEventOperateType() {
        // Returns null, so no operate type is supplied for events from this screen.
        return null;
    }

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected void init() {
        mHeadbar.setTitle("发布兼职职位");
        mHeadbar.enableBackButton(this);
        mFlRecruitAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                showPaymentDialog();
            }
        });
        mTvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                openCityChooser();
            }
        });
        //兼职时效和兼职时段
        initCheckMarkBoxes();
        //提交按钮
        mBtnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                commit();
            }
        });

        mFlCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // The first click asks the presenter to load categories; later clicks reuse the
                // list already passed to showCategoryDialog.
                if (categoryList == null) {
                    ((PartTimeRecruitPresenter) presenter).loadPartCategories();
                } else {
                    showCategoryDialog(categoryList);
                }
            }
        });
        mTvTimeStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                showDatePicker(new DatePicker.OnDatePickedListener() {
                    @Override
                    public void onDatePicked(String date) {
                        startCalendar.setTime(DateUtils.parseDate(date, "yyyy-MM-dd"));
                        // Uses "not after", so a date equal to currentTime is rejected as well as
                        // earlier ones.
                        if (!startCalendar.after(currentTime)) {
                            showToast("开始时间应大于当前时间");
                        } else {
                            mTvTimeStart.setText(date);
                        }
                        datePickerDialog.dismiss();
                    }
                });
            }
        });
        mTvTimeEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                showDatePicker(new DatePicker.OnDatePickedListener() {
                    @Override
                    public void onDatePicked(String date) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(DateUtils.parseDate(date, "yyyy-MM-dd"));
                        // Only a strictly earlier date is rejected, so an end date equal to the
                        // start date is accepted.
                        if (calendar.before(startCalendar)) {
                            showToast("结束时间应小于开始时间");
                        } else {
                            mTvTimeEnd.setText(date);
                        }
                        datePickerDialog.dismiss();
                    }
                });
            }
        });


    }

    /**
     * Builds a fresh single-date picker. It opens on the month of currentTime, adding 1 because
     * Calendar.MONTH counts from 0 while the picker takes 1 to 12.
     */
    private void showDatePicker(DatePicker.OnDatePickedListener l) {

        datePickerDialog = new CustomPopupWindow.Builder(PartTimeRecruitPostActivity.this)
                .setView(R.layout.datepicker_layout)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .showAtLocation(mRl_parent, Gravity.CENTER, 0, 0);

        DatePicker datePicker = (DatePicker) datePickerDialog.getContentView().findViewById(R.id.date_packer);
        datePicker.setDate(currentTime.get(Calendar.YEAR), currentTime.get(Calendar.MONTH) + 1);
        datePicker.setMode(DPMode.SINGLE);
        datePicker.setOnDatePickedListener(l);
    }

    /**
     * Checks run in form order, and the first failure shows a toast and returns, so a partly
     * filled params map is never published. Only when all checks pass does the presenter receive
     * the map.
     */
    private void commit() {
        Map<String, String> params = new HashMap<>();
        String name = mEtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入兼职名称！");
            return;
        }
        // The length is measured after trimming: "  a  " becomes "a", which has length 1 and is
        // rejected.
        if (name.length() < 2 || name.length() > 12) {
            showToast("兼职名称的长度为2-12个字符！");
            return;
        }
        params.put("title", name);
        if (categoryId == -1) {
            showToast("请选择工作类型！");
            return;
        }
        params.put("dispCateID", String.valueOf(categoryId));
        String numberStr = mEtNumber.getText().toString().trim();
        if (TextUtils.isEmpty(numberStr)) {
            showToast("招聘人数请输入1-999之间的整数！");
            return;
        }
        // The integer format check runs before Integer.parseInt, and the value must then lie in 1
        // to 999 inclusive; "0" and "1000" both fail.
        if (!StringUtils.isInteger(numberStr)) {
            showToast("招聘人数请输入1-999之间的整数！");
            return;
        }
        int number = Integer.parseInt(numberStr);
        if (number < 1 || number > 999) {
            showToast("招聘人数请输入1-999之间的整数！");
            return;
        }
        params.put("numbers", numberStr);
        if (aging == null) {
            showToast("请选择兼职时段！");
            return;
        }
        // Long-term posts send parttimeEffect "1" with no dates. Short-term posts send "0" plus
        // startTime and endTime.
        if (aging.equals(Agings.LONG)) {
            params.put("parttimeEffect", "1");
        } else {
            String beginTime = mTvTimeStart.getText().toString().trim();
            String endTime = mTvTimeEnd.getText().toString().trim();
            if (TextUtils.isEmpty(beginTime) || TextUtils.isEmpty(endTime)) {
                showToast("短期兼职开始时间和结束时间填写错误，请重新填写!");
                return;
            }
            // Checked again here because each picker only validates at the moment of picking.
            // Choosing an end date and then a later start date leaves the earlier end text in
            // place, and that order is caught here.
            if (DateUtils.parseDate(endTime, "yyyy-MM-dd").before(DateUtils.parseDate(beginTime, "yyyy-MM-dd"))) {
                showToast("结束时间不能早于开始时间");
                return;
            }
            params.put("parttimeEffect", "0");
            params.put("startTime", beginTime);
            params.put("endTime", endTime);
        }
        // Either the all-slots marker or at least one individual slot must be selected.
        if (selectedTimeRange == null || selectedTimeRange.size() == 0) {
            showToast("请选择兼职时段");
            return;
        }
        // The presenter joins the selected slot strings; HashSet order is not fixed, so the slot
        // order in the joined string is not fixed either.
        String time = ((PartTimeRecruitPresenter) presenter).joinWithPipe(selectedTimeRange);
        params.put("timeRange", time);
        String salaryStr = mEtSalary.getText().toString().trim();
        if (TextUtils.isEmpty(salaryStr)) {
            showToast("薪资水平请输入1-999之间的整数！");
            return;
        }
        if (!StringUtils.isInteger(salaryStr)) {
            showToast("薪资水平请输入1-999之间的整数！");
            return;
        }
        int salary = Integer.parseInt(salaryStr);
        if (salary < 1 || salary > 999) {
            showToast("薪资水平请输入1-999之间的整数！");
            return;
        }
        params.put("salaryLevel", salaryStr);
        if (paymentMode < 0) {
            showToast("请选择结薪方式！");
            return;
        }
        // Sent as the 1-based index set in showPaymentDialog.
        params.put("paymentMode", String.valueOf(paymentMode));
        if (mCityId == -1) {
            showToast("请选择工作区域！");
            return;
        }
        params.put("dispLocalID", String.valueOf(mCityId));
        String content = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("兼职内容请输入5-200个字，不能填写联系方式！");
            return;
        }
        if (content.length() < 5 || content.length() > 200) {
            showToast("兼职内容请输入5-200个字，不能填写联系方式");
            return;
        }
        params.put("content", content);
        //信息来源
        params.put("infoSource", String.valueOf(((PartTimeRecruitPresenter) presenter).getVipType()));
        ((PartTimeRecruitPresenter) presenter).publishPost(params);
    }

    /**
     * Every listener ignores its checked argument and sets both boxes in its pair explicitly, so a
     * second tap on a checked box leaves it checked.
     */
    private void initCheckMarkBoxes() {
        mCbLong.setText("长期");
        mCbShort.setText("短期");
        mCbLong.setOnCheckListener(new CheckMarkBox.OnCheckListener() {
            @Override
            public void onCheck(boolean checked) {
                mCbLong.setChecked(true);
                mCbShort.setChecked(false);
                setAging(Agings.LONG);
                mLlTime.setVisibility(View.GONE);
            }
        });
        mCbShort.setOnCheckListener(new CheckMarkBox.OnCheckListener() {
            @Override
            public void onCheck(boolean checked) {
                mCbLong.setChecked(false);
                mCbShort.setChecked(true);
                setAging(Agings.SHORT);
                mLlTime.setVisibility(View.VISIBLE);
            }
        });
        mCbAny.setText("任意");
        mCbAny.setOnCheckListener(new CheckMarkBox.OnCheckListener() {
            @Override
            public void onCheck(boolean checked) {
                 mCbAny.setChecked(true);
                 mCbDiy.setChecked(false);
                 // Replaces any individual slots with the all-slots marker, then clears the checks
                 // in the time dialog if it exists, so the dialog does not show stale picks.
                 updateTimeSelection(allTimeValues, true);
                 refreshTimeChoice();
            }
        });
        mCbDiy.setOnCheckListener(new CheckMarkBox.OnCheckListener() {
            @Override
            public void onCheck(boolean checked) {
                // Syncs the two boxes with the current selection before opening the dialog: the
                // marker keeps "any" checked, and individual slots check "custom". A null set
                // unchecks both.
                if (selectedTimeRange != null) {
                    if (selectedTimeRange.contains(allTimeValues)) {
                        mCbAny.setChecked(true);
                        mCbDiy.setChecked(false);
                    } else if (selectedTimeRange.size() > 0) {
                        mCbAny.setChecked(false);
                        mCbDiy.setChecked(true);
                    }
                } else {
                    mCbAny.setChecked(false);
                    mCbDiy.setChecked(false);
                }
                showTimeChoiceDialog();
            }
        });
    }

    /**
     * Does nothing if the time dialog has never been opened.
     */
    private void refreshTimeChoice() {
        if (timeDialog != null) {
            timeDialog.clearChecks();
        }
    }

    /**
     * The parameter shadows the field, so this.allTimeValues is the marker and allTimeValues is
     * the incoming value. Example: with {marker}, checking "5" removes the marker and gives {"5"};
     * unchecking "5" then gives {}. Passing the marker itself resets the set to just the marker.
     */
    private void updateTimeSelection(String allTimeValues, boolean isChecked) {
        if (selectedTimeRange == null) {
            selectedTimeRange = new HashSet<>();
        }
        if (this.allTimeValues.equals(allTimeValues)) {
            selectedTimeRange.clear();
            selectedTimeRange.add(allTimeValues);
            return;
        }
        if (isChecked) {
            selectedTimeRange.remove(this.allTimeValues);
            selectedTimeRange.add(allTimeValues);
        } else {
            selectedTimeRange.remove(allTimeValues);
        }
    }

    /**
     * Stores the given list and uses it for later clicks. Names and the dialog are built only on
     * the first call, so later calls reuse them while a selection reads from the most recently
     * stored list.
     */
    public void showCategoryDialog(List<PartRecruitCategoryBean.DataBean> categoryList) {
        this.categoryList = categoryList;
        Log.d(TAG, "mCategoryList: " + this.categoryList.toString());
        if (categoryNameList == null) {
            categoryNameList = new ArrayList<>();
            for (int i = 0, size = this.categoryList.size(); i < size; i++) {
                categoryNameList.add(this.categoryList.get(i).getName());
            }
            Log.d(TAG, "mCateGoryNameList: " + categoryNameList.toString());
        }
        if (categoryDialog == null) {
            categoryDialog = new IMActionSheetDialog(this).create();
            categoryDialog.setTitle("兼职类别");
            categoryDialog.setTitleBackgroundColor(Color.parseColor("#FFF8F9FB"));
            categoryDialog.setItems(categoryNameList, new IMActionSheetDialog.ActionSheetListener() {
                @Override
                public void onItemSelected(String item, int index) {
                    // The sheet index is used directly as a list position, because
                    // categoryNameList was filled in the same order as categoryList.
                    mTvCategory.setText(PartTimeRecruitPostActivity.this.categoryList.get(index).getName());
                    categoryId = PartTimeRecruitPostActivity.this.categoryList.get(index).getId();
                }

                @Override
                public void onCancel2() {

                }
            });
        }
        categoryDialog.show();
    }

    protected PartTimeRecruitPresenter buildPresenter() {
        return new PartTimeRecruitPresenter(this);
    }

    private void setAging(Agings agings) {
        this.aging = agings;
    }

    /**
     * The dialog is created once and kept, so its checks persist between openings until
     * refreshTimeChoice clears them.
     */
    private void showTimeChoiceDialog() {
        if (timeDialog == null) {
            timeDialog = new ActionSheetChoiceTime(this).create();
            timeDialog.setTitle("兼职时效");
            timeDialog.setTitleBackgroundColor(Color.parseColor("#FFF8F9FB"));
            timeDialog.setChoiceListener(new ActionSheetChoiceTime.ChoiceListener() {
                @Override
                public void onItemChecked(String value, boolean isChecked) {
                    updateTimeSelection(value, isChecked);
                    // Checking any slot switches the boxes to "custom". Unchecking leaves them as
                    // they are, even when the set becomes empty.
                    if (isChecked) {
                        mCbAny.setChecked(false);
                        mCbDiy.setChecked(true);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
        timeDialog.show();
    }

    private void openCityChooser() {
        Intent intent = new Intent(this, ChoiceCityActivity.class);
        // The request code is 0. onActivityResult checks only the result code, not this request
        // code.
        startActivityForResult(intent, 0);
    }

    private void showPaymentDialog() {
        if (accountDialog == null) {
            accountDialog = new IMActionSheetDialog(this).create();
            final List<String> accountList = Arrays.asList(getResources().getStringArray(R.array.recruit_part_account));
            accountDialog.setTitle("结薪方式");
            accountDialog.setTitleBackgroundColor(Color.parseColor("#FFF8F9FB"));
            accountDialog.setItems(accountList, new IMActionSheetDialog.ActionSheetListener() {
                @Override
                public void onItemSelected(String item, int index) {
                    mTvRecruitAccount.setText(accountList.get(index));
                    paymentMode = index + 1;
                }

                @Override
                public void onCancel2() {

                }
            });
        }
        accountDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 9 is taken as a city pick; data is read without a null check in that
        // case.
        if (resultCode == 9) {
            String cityName = data.getStringExtra("cityName");
            if (!TextUtils.isEmpty(cityName)) {
                mTvCity.setText(cityName);
            }
            int cityId = data.getIntExtra("cityId", -1);
            // A missing cityId extra reads as -1 and leaves the previous city id in place, while
            // the name is updated separately if it is not empty.
            if(cityId != -1){
                mCityId = cityId;
            }
        }
    }

    /**
     * Marks the result as a recruit post and finishes this activity, so Back from the result page
     * does not return to the filled form.
     */
    public void openResultPage() {
        Intent intent = new Intent(this, PostResultActivity.class);
        intent.putExtra("postResult", "postResultRecruit");
        startActivity(intent);
        this.finish();
    }
}
