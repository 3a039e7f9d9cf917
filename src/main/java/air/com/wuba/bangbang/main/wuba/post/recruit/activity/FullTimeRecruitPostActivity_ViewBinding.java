/*
 * Connects the activity's annotated view fields to views found by id under a root view, after the
 * base class has done its own binding. It also clears those fields on unbind. The one-argument
 * constructor uses the window's decor view as the root. Every lookup is required, and unbind may
 * run only once per binding.
 */
package air.com.wuba.bangbang.main.wuba.post.recruit.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseActivity_ViewBinding;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

public class FullTimeRecruitPostActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Holds the bound activity. It is set to null on unbind, which marks the bindings as cleared.
     */
    private FullTimeRecruitPostActivity target;
    @UiThread
    public FullTimeRecruitPostActivity_ViewBinding(FullTimeRecruitPostActivity target) {
        // Binds against the whole window, so every id must appear somewhere in the activity's
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FullTimeRecruitPostActivity_ViewBinding(FullTimeRecruitPostActivity target, View source) {
        // The base binding runs first, so inherited fields are set before this class's own fields.
        super(target, source);
        this.target = target;
        // Each lookup fails with an exception if the id is missing or the view has the wrong type.
        // The quoted field name appears in that error message.
        target.mTvSalary = Utils.findRequiredViewAsType(source, R.id.tv_recruit_salary, "field 'mTvSalary'", TextView.class);
        target.mFlSalary = Utils.findRequiredViewAsType(source, R.id.fl_recruit_salary, "field 'mFlSalary'", FrameLayout.class);
        target.mTvCity = Utils.findRequiredViewAsType(source, R.id.tv_recruit_all_city, "field 'mTvCity'", TextView.class);
        target.mFlCity = Utils.findRequiredViewAsType(source, R.id.fl_recruit_all_city, "field 'mFlCity'", FrameLayout.class);
        target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_recruit_all_name, "field 'mEtName'", EditText.class);
        target.mEtAddress = Utils.findRequiredViewAsType(source, R.id.et_recruit_all_address, "field 'mEtAddress'", EditText.class);
        target.mTvJobClassification = Utils.findRequiredViewAsType(source, R.id.tv_recruit_all_job_classification, "field 'mTvJobClassification'", TextView.class);
        target.mFlJobClassification = Utils.findRequiredViewAsType(source, R.id.fl_recruit_all_job_classification, "field 'mFlJobClassification'", FrameLayout.class);
        target.mTvRequirements = Utils.findRequiredViewAsType(source, R.id.et_recruit_all_job_requirements, "field 'mTvRequirements'", TextView.class);
        target.mJobRequirements = Utils.findRequiredViewAsType(source, R.id.fl_recruit_all_job_requirements, "field 'mJobRequirements'", FrameLayout.class);
        target.mEtPerson = Utils.findRequiredViewAsType(source, R.id.et_recruit_all_person, "field 'mEtPerson'", EditText.class);
        target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_recruit_all_phone, "field 'mEtPhone'", EditText.class);
        target.mBtnCommit = Utils.findRequiredViewAsType(source, R.id.btn_recruit_all_commit, "field 'mBtnCommit'", Button.class);
        target.mTvYear = Utils.findRequiredViewAsType(source, R.id.tv_recruit_all_year, "field 'mTvYear'", TextView.class);
        target.mFlYear = Utils.findRequiredViewAsType(source, R.id.fl_recruit_all_year, "field 'mFlYear'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        FullTimeRecruitPostActivity target = this.target;
        // A second unbind call throws here, because the first call has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so the instance counts as unbound even while its
        // fields are being released.
        this.target = null;
        target.mTvSalary = null;
        target.mFlSalary = null;
        target.mTvCity = null;
        target.mFlCity = null;
        target.mEtName = null;
        target.mEtAddress = null;
        target.mTvJobClassification = null;
        target.mFlJobClassification = null;
        target.mTvRequirements = null;
        target.mJobRequirements = null;
        target.mEtPerson = null;
        target.mEtPhone = null;
        target.mBtnCommit = null;
        target.mTvYear = null;
        target.mFlYear = null;
        // The base class unbinds last, after this class has released its own fields.
        super.unbind();
    }
}
