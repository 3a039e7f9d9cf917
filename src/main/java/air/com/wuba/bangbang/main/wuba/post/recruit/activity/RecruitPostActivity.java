/*
 * Lets the user choose between part-time and full-time recruit posting. Tapping either text view
 * opens the matching posting activity and finishes this one, so going back does not return here.
 * init also sets the header title and passes this activity to the header. No presenter or event
 * type is supplied.
 */
package air.com.wuba.bangbang.main.wuba.post.recruit.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseActivity;
import air.com.wuba.bangbang.base.BasePresenter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dortefen.wmda.autobury.WmdaAgent;

/**
 * 发布招聘分类选择界面
 */
public class RecruitPostActivity extends BaseActivity {


    @BindView(R.id.tv_recruit_half)
    TextView mTvRecruitHalf;
    @BindView(R.id.tv_recruit_all)
    TextView mTvRecruitAll;

    @Override
    protected int setLayout() {
        return R.layout.activity_recruit_post;
    }

    @Override
    protected void init() {

        // Listeners are attached in code rather than through binding annotations, so each click is
        // reported to WmdaAgent here before navigating.
        mTvRecruitHalf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                startActivity(new Intent(RecruitPostActivity.this, PartTimeRecruitPostActivity.class));
                // Finishing removes this chooser from the back stack once a type is picked.
                RecruitPostActivity.this.finish();
            }
        });

        mTvRecruitAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                startActivity(new Intent(RecruitPostActivity.this, FullTimeRecruitPostActivity.class));
                RecruitPostActivity.this.finish();
            }
        });
        mHeadbar.setTitle("选择发布类别");
        mHeadbar.setActivity(this);

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected String getEventOperateType() {
        return null;
    }

}
