/*
 * Drives the job "optimizing" progress screen: it shows the optimization rows that have pending
 * ids, asks the proxy to run the optimization, and turns the proxy's numeric action into a
 * progress animation on the embedded fragment. The shared JobOptimizeVo singleton carries the
 * state code (1 on start, then 2, 3 or 4 by response) and the id strings that decide which rows
 * appear. When the fragment reports its animation has ended through callback(), a completion
 * broadcast is sent and the result page opens. If the user pressed the header back text first, the
 * proxy is destroyed instead.
 */
package air.com.wuba.bangbang.job.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.common.view.fragment.IFragmentCallbackListener;
import air.com.wuba.bangbang.job.fragment.JobManagementOptimizeFragment;
import air.com.wuba.bangbang.job.model.vo.JobOptimizeVo;
import air.com.wuba.bangbang.job.proxy.JobOptimizingActivityProxy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMTextView;

import java.util.ArrayList;

public class JobOptimizingActivity extends BaseActivity implements View.OnClickListener,
        IFragmentCallbackListener, JobManagementOptimizeFragment.OptimizeEndCallBack {

    public static final String OPTIMIZE_COMPLETE = "OPTIMIZE_COMPLETE";
    /**
     * mRefreshJob, mSetBoutique and mExtentBoutique are the three row labels; their order in
     * mOptimizeTypeArr sets the order in which rows are ticked off.
     */
    private IMTextView mHeadBar, mRefreshJob, mSetBoutique, mExtentBoutique;
    private IMImageView mRefreshJobIcon, mSetBoutiqueIcon, mExtentBoutiqueIcon;
    private ArrayList<IMTextView> mOptimizeTypeArr = new ArrayList<IMTextView>();

    private JobOptimizingActivityProxy mProxy;
    private JobManagementOptimizeFragment mOptimizeFragment;
    private FragmentManager mFragmentManager;
    FragmentTransaction mTransaction;
    /**
     * Position of the next row the tick-off runnable will handle; it only grows, so the sequence
     * runs once per activity.
     */
    private int index = 0;

    /**
     * Delay before the next runnable step: 1000 ms before the first row, then 200 ms after a
     * visible row or 0 ms after a hidden one.
     */
    private int delayTime = 1000;

    private boolean readyFinish = false; // 准备要结束优化

    /**
     * Last action parsed in onResponse; -1 until a response arrives, so callback() does nothing
     * before then.
     */
    private int respAction = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.job_optimizing_activity);

        mFragmentManager = getSupportFragmentManager();
        mTransaction = mFragmentManager.beginTransaction();
        // Marks the shared optimize state as in progress before the proxy request starts.
        JobOptimizeVo.getInstance().state = 1;
        // 初始化界面
        init();

        mProxy = new JobOptimizingActivityProxy(getProxyCallbackHandler(), this);
        // Starts the optimization request; the result comes back through onResponse.
        mProxy.optimizeOptions();

        // Runs after init() because it changes the visibility of the row views that init() looked
        // up.
        visibleOptimizeType();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.d(getTag(), "destroy!");
    }

    /**
     * 初始化界面
     */
    private void init() {

        mHeadBar = (IMTextView) this.findViewById(R.id.optimize_back_txt);
        mHeadBar.setOnClickListener(this);
        mRefreshJob = (IMTextView) this.findViewById(R.id.zp_optimizing_refresh_job);
        mSetBoutique = (IMTextView) this.findViewById(R.id.zp_optimizing_set_boutique);
        mExtentBoutique = (IMTextView) this.findViewById(R.id.zp_optimizing_extend_boutique_time);

        mOptimizeTypeArr.add(mRefreshJob);
        mOptimizeTypeArr.add(mSetBoutique);
        mOptimizeTypeArr.add(mExtentBoutique);

        mRefreshJobIcon = (IMImageView) this.findViewById(R.id.job_option_refresh_job_selected_icon);
        mSetBoutiqueIcon = (IMImageView) this
                .findViewById(R.id.job_option_set_boutique_selected_icon);
        mExtentBoutiqueIcon = (IMImageView) this
                .findViewById(R.id.job_option_extend_boutique_selected_icon);

        mOptimizeFragment = new JobManagementOptimizeFragment(this);
        // The transaction was begun in onCreate and is committed here; setInWhere(3) is applied to
        // the fragment after commit.
        mTransaction.replace(R.id.zp_coptimizing_layout, mOptimizeFragment, "").commit();
        mOptimizeFragment.setInWhere(3);
    }

    @Override
    public void callback() {
        // Invoked by the fragment once the animation started by setAnimationPerTopNum finishes.
        // Actions 0, 1 and 2 all send the broadcast and move on, and any other value is ignored.
        mOptimizeFragment.clearAnimation();

        switch (respAction) {
            case 0:

                sendBroadcast();
                gotoOptimizedActivity();
                break;
            case 1:
                sendBroadcast();
                gotoOptimizedActivity();
                break;
            case 2:

                sendBroadcast();
                gotoOptimizedActivity();
                break;
            default:break;
        }
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        // The proxy's action string is parsed as an int. Each case stores a state code and
        // animates to a percentage: 0 gives state 3 and 100, 1 gives state 2 and 87, 2 gives state
        // 4 and 88. Only action 0 also starts ticking off the rows.
        respAction = Integer.parseInt(entity.getAction());
        Logger.d(getTag(), "action:", respAction);
        switch (respAction) {
            case 0:
                JobOptimizeVo.getInstance().state = 3;
                mOptimizeFragment.setAnimationPerTopNum(100, this);
                optimizeComplete();
                break;
            case 1:
                JobOptimizeVo.getInstance().state = 2;
                mOptimizeFragment.setAnimationPerTopNum(87, this);
                break;
            case 2:
                JobOptimizeVo.getInstance().state = 4;
                mOptimizeFragment.setAnimationPerTopNum(88, this);
                break;
            default:break;
        }
    }

    private void sendBroadcast() {
        // Goes out with the OPTIMIZE_COMPLETE action so that receivers elsewhere can learn that
        // optimization finished.
        Intent intent = new Intent(OPTIMIZE_COMPLETE);
        sendBroadcast(intent);
    }

    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Walks the rows one step per post. For example, with refresh visible, boutique hidden
            // and extend visible, refresh is ticked at 1000 ms, boutique is skipped with 0 delay,
            // extend is ticked at 1200 ms, and the step at 1400 ms finds index 3 and stops.
            if (index < mOptimizeTypeArr.size()) {

                IMTextView view = mOptimizeTypeArr.get(index);

                if (view.getVisibility() == View.VISIBLE) {
                    setOptimizeComplete(view);
                    delayTime = 200;
                } else {
                    delayTime = 0;
                }
                index++;
                optimizeComplete();
            } else {
                Logger.d(getTag(), "进入完成页面:", this);
            }

        }
    };

    private void optimizeComplete() {
        // A new Handler with no arguments binds to the looper of the calling thread, so each step
        // runs on the thread that posted it.
        new Handler().postDelayed(runnable, delayTime);
    }

    private void setOptimizeComplete(IMTextView view) {

        // The view id picks which row is updated: its text changes to the finished wording and its
        // tick icon is shown.
        int id = view.getId();

        switch (id) {
            case R.id.zp_optimizing_refresh_job:
                view
                        .setText(R.string.job_customization_optimize_refresh_job);
                mRefreshJobIcon.setVisibility(View.VISIBLE);

                break;
            case R.id.zp_optimizing_set_boutique:
                view
                        .setText(R.string.job_customization_optimize_set_boutique);
                mSetBoutiqueIcon.setVisibility(View.VISIBLE);

                break;
            case R.id.zp_optimizing_extend_boutique_time:
                view
                        .setText(R.string.job_customization_optimize_extend_boutique);
                mExtentBoutiqueIcon.setVisibility(View.VISIBLE);

                break;
            default:break;
        }
    }

    private void visibleOptimizeType() {
        // A row is shown only when its id string from the shared VO is non-empty; rows not made
        // visible here are skipped by the runnable.
        if (!JobOptimizeVo.getInstance().getRefreshJobIds().equals("")) {
            mRefreshJob.setVisibility(View.VISIBLE);
        }
        if (!JobOptimizeVo.getInstance().getSetBoutiqueIds().equals("")) {
            mSetBoutique.setVisibility(View.VISIBLE);
        }
        if (!JobOptimizeVo.getInstance().getExtendBoutiqueIds().equals("")) {
            mExtentBoutique.setVisibility(View.VISIBLE);
        }

    }

    private void gotoOptimizedActivity( ) {

        // 如果这时用户按下后退键或者点击头部的后退,则关闭优化线程
        if (readyFinish) {
            mProxy.destroy();
            mProxy = null;

            Logger.trace("zp_optimization_back");

        } else { // 否则跳转至优化结果页面,销毁当前页面

            Intent intent = new Intent(this, JobOptimizedActivity.class);
            startActivity(intent);
            finish();

            // Called right after startActivity/finish so the slide animation applies to this
            // transition.
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

        }

    }

    @Override
    public void onClick(View v) {
        Logger.d(getTag(),"onBackClick to finish");
        // Only the header back text registers this listener. It stops the fragment animation,
        // flags readyFinish so a later callback tears down the proxy instead of opening the result
        // page, and closes the screen.
        mOptimizeFragment.clearAnimation();
        readyFinish = true;

        finish();
    }

    @Override
    public void onFragmentCallback(Intent intent) {
        super.onFragmentCallback(intent);
    }

}
