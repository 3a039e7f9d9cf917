/*
 * Runs a form for posting a full-time job and sends the filled-in values to a presenter for
 * publishing. Salary level and working years come from action-sheet dialogs. Each dialog is built
 * on first use and maps the chosen row to a parallel id array. City and job category come back
 * from picker activities through onActivityResult. commit checks the fields in a fixed order,
 * stops at the first failure with a toast, and otherwise passes a String map to the presenter.
 * openResultPage, which is public, replaces this screen with the result screen.
 */
package air.com.wuba.bangbang.main.wuba.post.recruit.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.base.BaseActivity;
import air.com.wuba.bangbang.main.wuba.post.recruit.presenter.FullTimeRecruitPresenter;
import air.com.wuba.bangbang.utils.AppUtils;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dortefen.bangbang.uicomponents.dialog.actionsheets.IMActionSheetDialog;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FullTimeRecruitPostActivity extends BaseActivity {

    @BindView(R.id.tv_recruit_salary)
    TextView mTvSalary;
    @BindView(R.id.fl_recruit_salary)
    FrameLayout mFlSalary;
    @BindView(R.id.tv_recruit_all_city)
    TextView mTvCity;
    @BindView(R.id.fl_recruit_all_city)
    FrameLayout mFlCity;
    @BindView(R.id.et_recruit_all_name)
    EditText mEtName;
    @BindView(R.id.et_recruit_all_address)
    EditText mEtAddress;
    @BindView(R.id.tv_recruit_all_job_classification)
    TextView mTvJobClassification;
    @BindView(R.id.fl_recruit_all_job_classification)
    FrameLayout mFlJobClassification;
    @BindView(R.id.et_recruit_all_job_requirements)
    TextView mTvRequirements;
    @BindView(R.id.fl_recruit_all_job_requirements)
    FrameLayout mJobRequirements;
    @BindView(R.id.et_recruit_all_person)
    EditText mEtPerson;
    @BindView(R.id.et_recruit_all_phone)
    EditText mEtPhone;
    @BindView(R.id.btn_recruit_all_commit)
    Button mBtnCommit;
    @BindView(R.id.tv_recruit_all_year)
    TextView mTvYear;
    @BindView(R.id.fl_recruit_all_year)
    FrameLayout mFlYear;
    /**
     * Name and id of the category returned by the category picker. An id of -1 means nothing is
     * chosen yet, and commit rejects that.
     */
    private String categoryName = "";
    private int categoryId = -1;
    /**
     * Stays -1 until the city picker returns an id other than -1. A later result without an id
     * keeps the earlier one.
     */
    private int mCityId = -1;
    /**
     * Built on first open and then reused, so the label and id arrays are read only once and the
     * earlier dialog is shown again.
     */
    private IMActionSheetDialog yearDialog;
    private IMActionSheetDialog salaryDialog;

    /**
     * Null until a row is picked. TextUtils.isEmpty treats null as empty, so commit rejects an
     * unpicked value.
     */
    private String salaryLevelId;
    private String workingLifeId;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to buildPresenter. commit casts the presenter to FullTimeRecruitPresenter, so
        // any override of buildPresenter must return that type.
        return buildPresenter();
    }

    @Override
    protected String getEventOperateType() {
        return null;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_all_time_recruit_post;
    }

    @Override
    protected void init() {
        mHeadbar.setTitle("发布全职职位");
        mFlSalary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click listener reports the view click to the tracking agent before acting
                // on it.
                WmdaAgent.onViewClick(v);
                showSalaryDialog();
            }
        });
        mFlCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                Intent intent = new Intent(mContext, ChoiceCityActivity.class);
                // Sent with request code 0, but onActivityResult recognises the city result by
                // result code 9, not by this request code.
                startActivityForResult(intent, 0);
            }
        });

        mFlJobClassification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                openCategoryChoice();
            }
        });
        mFlYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                showYearDialog();
            }
        });
        mBtnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                commit();
            }
        });
    }

    /**
     * The checks run in the order of the form. The first one that fails shows a toast and returns,
     * and nothing is published. The address field is not read here.
     */
    private void commit() {
        Map<String, String> params = new HashMap<>();
        String title = mEtName.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            showToast("请输入职位名称！");
            return;
        } else if (title.length() < 2 || title.length() > 12) {
            showToast("职位名称的长度为2-12个字符！");
            return;
        }
        params.put("title", title);
        if (TextUtils.isEmpty(salaryLevelId)) {
            showToast("请选择薪资水平");
            return;
        } else {
            params.put("salaryLevel", salaryLevelId);
        }
        if (mCityId == -1) {
            showToast("请选择工作区域！");
            return;
        } else {
            params.put("dispLocalID", String.valueOf(mCityId));
        }
        if (categoryId == -1) {
            showToast("请选择职位类别！");
            return;
        } else {
            params.put("dispCateID", String.valueOf(categoryId));
        }
        if (TextUtils.isEmpty(workingLifeId)) {
            showToast("请选择工作年限");
            return;
        } else {
            params.put("workingLife", workingLifeId);
        }

        String content = mTvRequirements.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("请填写任职要求");
            return;
        } else {
            params.put("content", content);
        }
        String person = mEtPerson.getText().toString().trim();
        if (TextUtils.isEmpty(person)) {
            showToast("请填写正确的联系人姓名");
            return;
        }
        params.put("contactor", person);
        String phone = mEtPhone.getText().toString().trim();
        // Only the trimmed length is tested. Any 11-character entry passes, while 10 or 12
        // characters fail.
        if (phone.length() != 11) {
            showToast("请填写正确的联系电话");
            return;
        } else {
            params.put("phone", phone);
        }
        //mac地址
        params.put("appmac", AppUtils.getMacAddress(mContext));
        // The VIP type comes from the presenter and is sent as its string form.
        params.put("infoSource", String.valueOf((((FullTimeRecruitPresenter) presenter).getVipType())));

        ((FullTimeRecruitPresenter) presenter).publishPost(params);
    }

    private void showYearDialog() {
        if (yearDialog == null) {
            yearDialog = new IMActionSheetDialog(this).create();
            // Labels and ids are parallel arrays: one row position indexes both, so the id array
            // must be at least as long as the label array and in the same order.
            final List<String> labels = Arrays.asList(getResources().getStringArray(R.array.recruit_full_year));
            final List<String> yearIds = Arrays.asList(getResources().getStringArray(R.array.recruit_full_year_id));
            yearDialog.setTitle("工作年限");
            yearDialog.setTitleBackgroundColor(Color.parseColor("#FFF8F9FB"));
            yearDialog.setItems(labels, new IMActionSheetDialog.ActionSheetListener() {
                @Override
                public void onCancel2() {
                }

                @Override
                public void onItemSelected(String value, int position) {
                    // Picking position 2, for example, shows labels[2] and stores yearIds[2].
                    mTvYear.setText(labels.get(position));
                    workingLifeId = yearIds.get(position);
                }
            });
        }
        yearDialog.show();
    }

    private void showSalaryDialog() {

        if (salaryDialog == null) {
            salaryDialog = new IMActionSheetDialog(this).create();
            // Follows the same parallel-array scheme as the year dialog, using the salary arrays.
            final List<String> labels = Arrays.asList(getResources().getStringArray(R.array.recruit_full_salary));
            final List<String> salaryIds = Arrays.asList(getResources().getStringArray(R.array.recruit_full_salary_id));
            salaryDialog.setTitle("薪资水平");
            salaryDialog.setTitleBackgroundColor(Color.parseColor("#FFF8F9FB"));
            salaryDialog.setItems(labels, new IMActionSheetDialog.ActionSheetListener() {
                @Override
                public void onCancel2() {
                }

                @Override
                public void onItemSelected(String value, int position) {
                    mTvSalary.setText(labels.get(position));
                    salaryLevelId = salaryIds.get(position);
                }
            });
        }
        salaryDialog.show();
    }

    public void openCategoryChoice() {
        Intent intent = new Intent(this, ChoiceCategoryActivity.class);
        // The category result is matched in onActivityResult by result code 1002, which here
        // equals this request code.
        startActivityForResult(intent, 1002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Branches on resultCode, so the category picker must finish with code 1002. If its
        // "cateId" extra is missing, the id falls back to -1, which marks the category as
        // unselected again.
        if (resultCode == 1002) {
            categoryName = data.getStringExtra("cateName");
            categoryId = data.getIntExtra("cateId", -1);
            mTvJobClassification.setText(categoryName);
        }
        // The city picker finishes with code 9. An empty name leaves the shown text as it was, and
        // an id of -1 leaves mCityId as it was, so each is updated on its own.
        if (resultCode == 9) {
            String cityName = data.getStringExtra("cityName");
            if (!TextUtils.isEmpty(cityName)) {
                mTvCity.setText(cityName);
            }
            int cityId = data.getIntExtra("cityId", -1);
            if (cityId != -1) {
                mCityId = cityId;
            }
        }
    }

    /**
     * Protected factory so a subclass can supply its own FullTimeRecruitPresenter.
     */
    protected FullTimeRecruitPresenter buildPresenter() {
        return new FullTimeRecruitPresenter(this);
    }

    public void openResultPage() {
        Intent intent = new Intent(this, PostResultActivity.class);
        // The "postResult" extra tells the result screen that this was a recruitment post.
        intent.putExtra("postResult", "postResultRecruit");
        startActivity(intent);
        // Finishing here removes the form from the back stack, so Back does not return to a form
        // that was already submitted.
        finish();
    }
}
