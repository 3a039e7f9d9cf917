/*
 * Shows the screen after a successful post and runs a ten-second countdown on the back button that
 * ends on the main screen. init sets the first label and schedules countdownRunnable on handler.
 * The runnable rewrites the label from the post_back format string each second and reschedules
 * itself until cnt reaches zero, then opens WubaMainActivity. The "post again" button picks a
 * posting entry from the "postResult" extra. Both buttons finish this activity. The pending
 * runnable is removed on the back button and again in onDestroy.
 */
package air.com.wuba.bangbang.main.wuba.post.recruit.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseActivity;
import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.main.wuba.main.activity.SalePostListActivity;
import air.com.wuba.bangbang.main.wuba.main.activity.WubaMainActivity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.dortefen.wmda.autobury.WmdaAgent;

/**
 * 发布成功界面
 */
public class PostResultActivity extends BaseActivity {


    @BindView(R.id.post_again)
    Button btPostAgain;


    @BindView(R.id.post_back)
    Button btPostBack;

    Handler handler = new Handler();

    /**
     * Seconds left, decremented before each relabel. The first tick after one second shows 9, and
     * the tenth tick shows 0 and starts navigation.
     */
    int cnt = 10;
    /**
     * Runs on the main thread through handler, so it may touch btPostBack directly. It keeps
     * itself alive only by posting itself again.
     */
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            //倒计时计算
            cnt--;
            String tempStr = String.format(getString(R.string.post_back), cnt);
            btPostBack.setText(tempStr);

            //倒计时结束，实现返回首页
            if (cnt <= 0)
                startActivity(new Intent(PostResultActivity.this, WubaMainActivity.class));
            else
                handler.postDelayed(this, 1000);
        }
    };


    @Override
    protected int setLayout() {
        return R.layout.activity_post_result;
    }

    @Override
    protected void init() {
        mHeadbar.setTitle("发布成功");

        String tempStr = String.format(getString(R.string.post_back), cnt);
        btPostBack.setText(tempStr);

        // The first tick is delayed a full second, so the label showing 10 stays visible for one
        // second before it becomes 9.
        handler.postDelayed(countdownRunnable, 1000);
    }

    @OnClick({R.id.post_again, R.id.post_back})
    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        Intent intent;
        switch (v.getId()) {
            //再发一个
            case R.id.post_again:
                // The extra alone decides the destination. If it matches neither value, no
                // activity is started and the screen just closes.
                String type = getIntent().getStringExtra("postResult");
                //二手专用
                if ("postResultSecondHand".equals(type)) {
                    intent = new Intent(PostResultActivity.this, SalePostListActivity.class);
                    startActivity(intent);
                }
                //招聘
                if ("postResultRecruit".equals(type)) {
                    intent = new Intent(PostResultActivity.this, RecruitPostActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.post_back:
                // Stops the pending countdown and finishes the current activity, like the other button.
                handler.removeCallbacks(countdownRunnable);
                intent = new Intent(this, WubaMainActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected String getEventOperateType() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback keeps a queued tick from relabelling the button or starting the
        // main screen after this activity is destroyed.
        handler.removeCallbacks(countdownRunnable);
    }
}
