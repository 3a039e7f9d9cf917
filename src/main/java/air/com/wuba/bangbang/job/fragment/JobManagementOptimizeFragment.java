/*
 * Shows a job-optimization panel whose layout depends on the host value in mInWhere, reading
 * counts and result states from the JobOptimizeVo singleton. initView picks one layout per host.
 * In the optimizing host it loops a ripple animation on four images while a Timer counts txtNum up
 * to animationPerTop, and setAnimationPerTopNum decides whether the loop repeats, plays a closing
 * animation or calls back at once. A main-button click first passes through disposeNewJobGuid,
 * which may load an advertisement picture into a dialog instead of running clickOptimizeButton.
 * setInWhere must be called before onCreateView, because initView reads mInWhere there.
 */
package air.com.wuba.bangbang.job.fragment;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.update.JobUpdateProxy;
import air.com.wuba.bangbang.common.utils.DateUtil;
import air.com.wuba.bangbang.common.utils.InstallUtil;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.utils.operations.Advertisement;
import air.com.wuba.bangbang.common.utils.operations.OperationsUtils;
import air.com.wuba.bangbang.common.view.activity.OperationsActivity;
import air.com.wuba.bangbang.common.view.fragment.BaseFragment;
import air.com.wuba.bangbang.common.view.fragment.IFragmentCallbackListener;
import air.com.wuba.bangbang.job.activity.JobCustomizationOptimizeActivity;
import air.com.wuba.bangbang.job.activity.JobOptimizingActivity;
import air.com.wuba.bangbang.job.model.vo.JobOptimizeVo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 职位列表，优化面板，优化进度，和完成状态
 */

@SuppressLint("ValidFragment")
public class JobManagementOptimizeFragment extends BaseFragment implements View.OnClickListener{

    private IMImageView mUnreadIcon;
    private IMTextView mOptimizeTitle;
    private IMTextView mOptimizeInfo;
    private IMRelativeLayout mCircleLayout;
    private IMButton mOptimizeBtn;
    private IMTextView mCustomizationBtn;                                       // 个性化优化入口Btn
    private View mLayoutRoot;
    /**
     * Holds one of the IN_* values; the default 0 matches no case, so initView then leaves the
     * inflated layout untouched.
     */
    private int mInWhere;                                                        // 所处的位置
    /**
     * Host values stored by setInWhere and switched on in initView, clickOptimizeButton and
     * onResume.
     */
    public static final int IN_MANAGEMENT_FRAGMENT = 1;
    public static final int IN_CUSTOMIZATION_OPTIMIZE_ACTIVITY = 2;
    public static final int IN_OPTIMIZING_ACTIVITY = 3;
    public static final int IN_OPTIMIZED_ACTIVITY = 4;

    /**
     * Button states passed to setOptimizeButton; each maps to a label and a background.
     */
    public static final int OPTIMIZE_BUTTON_STATE_NORMAL = 0;                  // 可刷新
    public static final int OPTIMIZE_BUTTON_STATE_CHECK_AGAIN = 1;             // 重新检查
    public static final int OPTIMIZE_BUTTON_STATE_CHECKING = 2;                // 检查中
    public static final int OPTIMIZE_BUTTON_STATE_OPTIMIZING = 3;              // 刷新中
    public static final int OPTIMIZE_BUTTON_STATE_OPTIMIZED = 4;               // 已刷新完毕
    /**
     * Intent actions sent to mListener when the user asks for a new check or opens the
     * customization screen.
     */
    public static final String CLICK_CHECK_AGAIN = "check_again";
    public static final String CLICK_CUSTOMIZATION_OPTIMIZE = "click_customization_optimize";
    /**
     * Called when the animation finishes, either after the closing animation or directly,
     * depending on animationPerTop.
     */
    private OptimizeEndCallBack animationEndCallBack;

    /**
     * Takes effect only when initView next runs: in onCreateView, or in checked() after its delay.
     */
    public void setInWhere(int inWhere) {
        mInWhere = inWhere;

    }

    public int getInWhere() {
        return mInWhere;
    }

    private IFragmentCallbackListener mListener;


    /**
     * mListener stays null with this constructor; the check-again and customization click paths
     * call mListener, so those paths need the listener constructor.
     */
    public JobManagementOptimizeFragment() {

    }

    /**
     * The listener receives CLICK_CHECK_AGAIN and CLICK_CUSTOMIZATION_OPTIMIZE intents from the
     * click handlers.
     */
    public JobManagementOptimizeFragment(IFragmentCallbackListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        mLayoutRoot = inflater.inflate(R.layout.job_management_optimize_fragment, container, false);

        mOptimizeTitle = (IMTextView) mLayoutRoot.findViewById(R.id.zp_management_optimize_title);
        mOptimizeInfo = (IMTextView) mLayoutRoot.findViewById(R.id.zp_management_optimize_info);
        mUnreadIcon = (IMImageView) mLayoutRoot.findViewById(R.id.zp_management_optimize_unread_icon);
        mCircleLayout = (IMRelativeLayout) mLayoutRoot.findViewById(R.id.zp_management_optimize_circle);
        mOptimizeBtn = (IMButton) mLayoutRoot.findViewById(R.id.zp_management_optimize_button);
        mCustomizationBtn = (IMTextView) mLayoutRoot.findViewById(R.id.zp_management_optimize_customization);

        mOptimizeBtn.setOnClickListener(this);
        mCustomizationBtn.setOnClickListener(this);

        // target1 to target4 are the ripple rings and target is the centre image; txtNum shows the
        // Timer's counter.
        target1 = (ImageView) mLayoutRoot.findViewById(R.id.img1);
        target2 = (ImageView) mLayoutRoot.findViewById(R.id.img2);
        target3 = (ImageView) mLayoutRoot.findViewById(R.id.img3);
        target4 = (ImageView) mLayoutRoot.findViewById(R.id.img4);
        target = (ImageView) mLayoutRoot.findViewById(R.id.img);
        txtNum = (TextView) mLayoutRoot.findViewById(R.id.txtNum);
        // Runs only after every view field is looked up, since each initView branch writes to
        // those views.
        initView();
        // The dialog exists only if the fragment was attached when the view was built; showLottery
        // and the dialog click cases use it.
        if(getActivity() != null){
            alertDialog = new AlertDialog.Builder(getActivity()).create();
        }
        return mLayoutRoot;
    }

    /**
     * Chooses the layout for the current host. It is also the redraw path used by checked() once a
     * new check finishes.
     */
    private void initView() {
        switch (mInWhere) {
            case IN_MANAGEMENT_FRAGMENT:
                setViewInManagementFragment();
                showUnreadIcon();
                break;
            case IN_CUSTOMIZATION_OPTIMIZE_ACTIVITY:
                setViewInOptimizeActivity();
                break;
            case IN_OPTIMIZING_ACTIVITY:
                setViewInOptimizingActivity();
                break;
            case IN_OPTIMIZED_ACTIVITY:
                setViewInOptimizedActivity();
                break;
        }
    }

    /**
     * When all three job lists are empty, the title depends on loadState: 1 gives the plain
     * status, and 2 or 3 give the failure text. Any other value keeps the previous title.
     * Otherwise it builds an HTML line with each nonzero count in orange. For refresh 2, boutique
     * 0, extend 1 the result is "<refresh label><font…> 2</font>   <extend label><font…>
     * 1</font>". If the refresh count is 0, the line starts with the three-space separator.
     */
    private void setViewInManagementFragment() {
        int refreshJobSize = JobOptimizeVo.getInstance().getRefreshJobArr().size();
        int setBoutiqueSize = JobOptimizeVo.getInstance().getSetBoutiqueArr().size();
        int extendBoutiqueSize = JobOptimizeVo.getInstance().getExtendBoutiqueArr().size();
        if(refreshJobSize <= 0 && setBoutiqueSize <= 0 && extendBoutiqueSize<= 0) {
            if(JobOptimizeVo.getInstance().loadState == 1) {
                mOptimizeTitle.setText(R.string.job_management_optimize_status);
            } else if(JobOptimizeVo.getInstance().loadState == 2
                    || JobOptimizeVo.getInstance().loadState == 3) {
                mOptimizeTitle.setText(R.string.job_management_optimize_fail_status);
            }
            mOptimizeInfo.setVisibility(View.INVISIBLE);
            setOptimizeButton(OPTIMIZE_BUTTON_STATE_CHECK_AGAIN);
            mCustomizationBtn.setVisibility(View.GONE);
        } else {
            String infoStr = "";
            if(refreshJobSize > 0) {
                infoStr = infoStr + getIMResources().getString(R.string.job_customization_optimize_refresh_job) + "<font color='" + "#FF7700" + "'>" + " " + String.valueOf(refreshJobSize) + "</font>";
            }
            if(setBoutiqueSize > 0) {
                infoStr = infoStr + "   " + getIMResources().getString(R.string.job_customization_optimize_set_boutique) + "<font color='" + "#FF7700" + "'>" + " " + String.valueOf(setBoutiqueSize) + "</font>";
            }

            if(extendBoutiqueSize > 0) {
                infoStr = infoStr + "   " + getIMResources().getString(R.string.job_customization_optimize_extend_boutique) + "<font color='" + "#FF7700" + "'>" + " " + String.valueOf(extendBoutiqueSize) + "</font>";
            }

            mOptimizeTitle.setText(R.string.job_management_can_optimize);
            mOptimizeInfo.setText(Html.fromHtml(infoStr));
            mOptimizeInfo.setVisibility(View.VISIBLE);
            setOptimizeButton(OPTIMIZE_BUTTON_STATE_NORMAL);
            mCustomizationBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reuses the management layout and then hides the customization entry, which the customization
     * screen does not need.
     */
    private void setViewInOptimizeActivity() {
        setViewInManagementFragment();
        mCustomizationBtn.setVisibility(View.GONE);
    }

    /**
     * Only the progress circle stays visible; the title, info and button are hidden while the
     * ripple animation runs.
     */
    private void setViewInOptimizingActivity() {
        mOptimizeTitle.setText(R.string.job_optimizing_title);
        mCircleLayout.setVisibility(View.VISIBLE);                              // 进度框
        mOptimizeInfo.setVisibility(View.GONE);
        mOptimizeBtn.setVisibility(View.GONE);
        mOptimizeTitle.setVisibility(View.GONE);
        mCustomizationBtn.setVisibility(View.GONE);
        startAnimation();
    }


    /**
     *  动画中的数字
     *
     */

    private TimerTask task = null;
    /**
     * A Timer is used rather than the view animation, so the number climbs at a steady rate
     * independent of the ripple cycles.
     */
    private Timer timer;
    /**
     * Ceiling for the counter and also the switch read at the end of each ripple cycle: 85 keeps
     * looping and 100 plays the closing animation.
     */
    private int animationPerTop = 85;
    /**
     * Shared by the Timer thread, which writes it, and the handler, which reads it. Nothing shown
     * resets it, so a restarted timer continues from the last value.
     */
    private int animationPer = 0;
    public int getAnimationPerTop() {
        return animationPerTop;
    }

    /*
        animationPerTopNum=100 播放结束动画后回调
        animationPerTopNum=85  继续循环动画
        animationPerTopNum=其他  直接回调
     */
    public void setAnimationPerTopNum(int num,OptimizeEndCallBack animationEndCallBack) {
        // The counter limit changes at once. The cycle decision waits until the running target1
        // scale, which lasts 2000 ms, ends.
        this.animationPerTop = num;
        this.animationEndCallBack = animationEndCallBack;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * txtNum is written there rather than on the Timer thread.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what > 0) {
                // Reads animationPer when the message is handled, so the text can already show the
                // value incremented after the message was posted.
                txtNum.setText(animationPer + "");
            }
        }
    };

    /**
     * Creates the task and the Timer only when they are null, so startAnimation calling this on
     * every loop never stacks extra timers. Ticks come every 20 ms: from 0 the counter reaches 85
     * after 85 ticks, about 1.7 s, and 100 after 15 more, about 0.3 s.
     */
    private void startTimer(){
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                    // Stops at the ceiling, but the task keeps posting updates every 20 ms until
                    // stopTimer.
                    if (animationPer < animationPerTop) {
                        animationPer++;
                    }

                }
            };
        }

        if (timer == null) {
            timer = new Timer();
            timer.schedule(task, 0, 20);
        }
    }

    /**
     * Both are nulled because a cancelled Timer or TimerTask cannot be scheduled again; startTimer
     * then builds fresh ones.
     */
    private void stopTimer(){
        if (null != timer) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if(task != null){
            task.cancel();
            task = null;
        }
    }

    /**
     * Implemented by the host to learn when the optimizing animation has ended.
     */
    public interface OptimizeEndCallBack{
        void callback();
    }

    /**
     * Starts one ripple cycle on all four rings. Only target1's scale carries the listener, so
     * each cycle makes one decision: loop, close or call back.
     */
    private void startAnimation() {
        startTimer();
        AnimationSet set;
        AlphaAnimation alphaAnimation;
        ScaleAnimation scaleAnimation;

        Animation.AnimationListener listener = new Animation.AnimationListener(){
            @Override
            public void onAnimationStart(Animation animation) {
                // Resets the centre image at the start of every cycle.
                target.setImageResource(R.drawable.job_optimization);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                // 检查完毕，停止下来
                if(animationPerTop == 100){
                    // Runs the closing animation, whose own listener then calls
                    // animationEndCallBack.
                    stopAnimation();
                }else if(animationPerTop == 85){
                    // Recursion through the listener is the loop; each call also calls startTimer,
                    // which does nothing while the timer exists.
                    startAnimation();
                }else{
                    // Any ceiling other than 85 or 100 skips the closing animation and reports the
                    // end at once.
                    if(animationEndCallBack != null){
                        animationEndCallBack.callback();
                    }
                }
            }
        };
        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();


        // 第一种动画
        set = new AnimationSet(true);
        // The fade lasts 1000 ms against a 2000 ms scale. With fillAfter the ring keeps its final
        // 0.2 alpha and 4x size until the next cycle replaces the animation.
        alphaAnimation = new AlphaAnimation(1, 0.2f);
        alphaAnimation.setDuration(1000);
        set.addAnimation(alphaAnimation);

        // Pivot 0.5/0.5 relative to self scales around the ring's centre; target1 is the largest
        // ring at 4x.
        scaleAnimation = new ScaleAnimation(1.0f, 4.0f, 1.0f, 4.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        scaleAnimation.setDuration(2000);
        // The only listener on a looping ring; target1's 2000 ms scale ends no earlier than any
        // other ring's.
        scaleAnimation.setAnimationListener(listener);
        set.addAnimation(scaleAnimation);
        set.setFillAfter(true);
        target1.startAnimation(set);

        // 第二种动画
        set = new AnimationSet(true);
        alphaAnimation = new AlphaAnimation(1, 0.2f);
        alphaAnimation.setDuration(1000);
        set.addAnimation(alphaAnimation);

        // target2 grows to 2.2x in 1500 ms, so it finishes before target1 and waits in its
        // filled-after state.
        scaleAnimation = new ScaleAnimation(1.0f, 2.2f, 1.0f, 2.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        scaleAnimation.setDuration(1500);
        set.addAnimation(scaleAnimation);
        set.setFillAfter(true);
        target2.startAnimation(set);

        // 第三种动画
        set = new AnimationSet(true);
        alphaAnimation = new AlphaAnimation(1, 0.3f);
        alphaAnimation.setDuration(1000);
        set.addAnimation(alphaAnimation);

        // target3 grows to 3x over the same 2000 ms as target1.
        scaleAnimation = new ScaleAnimation(1.0f, 3f, 1.0f, 3f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        scaleAnimation.setDuration(2000);
        set.addAnimation(scaleAnimation);
        set.setFillAfter(true);
        target3.startAnimation(set);

        // 第四种动画
        set = new AnimationSet(true);
        alphaAnimation = new AlphaAnimation(1, 0.3f);
        alphaAnimation.setDuration(1000);
        set.addAnimation(alphaAnimation);

        // target4 is the smallest ring at 1.5x in 1500 ms.
        scaleAnimation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        scaleAnimation.setDuration(1500);
        set.addAnimation(scaleAnimation);
        set.setFillAfter(true);
        target4.startAnimation(set);
    }

    /**
     * Each ring starts from the alpha and scale where its loop ended, for example target1 from 0.2
     * alpha and 4x, then fades to 0 while shrinking. Every set waits 500 ms first. Only target1's
     * listener reports the end, about 2500 ms after this call.
     */
    public void stopAnimation() {

        AnimationSet set ;
        AlphaAnimation alphaAnimation ;
        ScaleAnimation scaleAnimation;
        // 第一种动画
        set = new AnimationSet(true);
        alphaAnimation = new AlphaAnimation(0.2f, 0.0f);
        alphaAnimation.setDuration(1500);
        scaleAnimation = new ScaleAnimation(4.0f, 3.0f, 4.0f, 3.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        scaleAnimation.setDuration(2000);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Resets the centre image before notifying the host that the sequence is finished.
                target.setImageResource(R.drawable.job_optimization);
                if (animationEndCallBack != null) {
                    animationEndCallBack.callback();
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        set.addAnimation(alphaAnimation);
        set.addAnimation(scaleAnimation);
        // The 500 ms offset delays the whole closing set, so the rings pause before they fade.
        set.setStartOffset(500);
        set.setFillAfter(true);
        target1.startAnimation(set);

        // 第二种动画
        set = new AnimationSet(true);
        alphaAnimation = new AlphaAnimation(0.2f, 0.0f);
        alphaAnimation.setDuration(1000);
        set.addAnimation(alphaAnimation);
        // target2 shrinks from its looped 2.2x back to 1.2x.
        scaleAnimation = new ScaleAnimation(2.2f, 1.2f, 2.2f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        scaleAnimation.setDuration(1000);
        set.addAnimation(scaleAnimation);
        set.setStartOffset(500);
        set.setFillAfter(true);
        target2.startAnimation(set);

        // 第三种动画
        set = new AnimationSet(true);
        alphaAnimation = new AlphaAnimation(0.3f, 0.0f);
        alphaAnimation.setDuration(1500);
        set.addAnimation(alphaAnimation);

        // target3 shrinks from 3x to 1.2x over the full 2000 ms, matching target1's closing
        // length.
        scaleAnimation = new ScaleAnimation(3.0f, 1.2f, 3.0f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        scaleAnimation.setDuration(2000);
        set.addAnimation(scaleAnimation);
        set.setStartOffset(500);
        set.setFillAfter(true);
        target3.startAnimation(set);

        // 第四种动画
        set = new AnimationSet(true);
        alphaAnimation = new AlphaAnimation(0.3f, 0.0f);
        alphaAnimation.setDuration(1000);

        // target4 returns from 1.5x to its original size.
        scaleAnimation = new ScaleAnimation(1.5f, 1.0f, 1.5f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        scaleAnimation.setDuration(1000);
        set.addAnimation(alphaAnimation);
        set.addAnimation(scaleAnimation);
        set.setStartOffset(500);
        set.setFillAfter(true);
        target4.startAnimation(set);
    }

    /**
     * Stops only the counter timer; the view animations already running are left alone.
     */
    public void clearAnimation() {
        stopTimer();
    }

    /**
     * Looked up in onCreateView; the animation methods need them, so they can run only after the
     * view exists.
     */
    private ImageView target, target1, target2, target3, target4;
    private TextView txtNum;

    /**
     * State 2 or 4 shows the failure text and 3 shows success with the effect line in orange. Any
     * other state keeps the previous title and info, but the circle is still hidden and the button
     * is still set to finished.
     */
    private void setViewInOptimizedActivity() {
        switch (JobOptimizeVo.getInstance().state) {
            case 2:
            case 4:
                mOptimizeTitle.setText(R.string.job_optimized_fail_title);
                mOptimizeInfo.setVisibility(View.INVISIBLE);
                break;
            case 3:
                mOptimizeTitle.setText(R.string.job_optimized_title);
                String infoStr = getIMResources().getString(R.string.job_optimized_info) + "<font color='" + "#FF7700" + "'>" + getIMResources().getString(R.string.job_optimized_effect) + "</font>";
                mOptimizeInfo.setText(Html.fromHtml(infoStr));
                mOptimizeInfo.setVisibility(View.VISIBLE);
                break;
        }
        mCircleLayout.setVisibility(View.GONE);                              // 进度框
        setOptimizeButton(OPTIMIZE_BUTTON_STATE_OPTIMIZED);
        mCustomizationBtn.setVisibility(View.GONE);
    }

    /**
     * Does nothing while the fragment is not added. The label doubles as the state that
     * clickOptimizeButton reads: it compares the button text with these same resource strings.
     * Yellow is the default background; the check-again and finished states switch it to green.
     */
    private void setOptimizeButton(int state) {
        if (isAdded()) {
            mOptimizeBtn.setBackgroundResource(R.drawable.job_yellow_button_background);
            switch (state) {
                case OPTIMIZE_BUTTON_STATE_NORMAL:
                    mOptimizeBtn.setText(getIMResources().getString(R.string.job_management_optimize));
                    break;
                case OPTIMIZE_BUTTON_STATE_CHECK_AGAIN:
                    mOptimizeBtn.setText(getIMResources().getString(R.string.job_management_check_again));
                    mOptimizeBtn.setBackgroundResource(R.drawable.job_green_button_background);
                    break;
                case OPTIMIZE_BUTTON_STATE_CHECKING:
                    mOptimizeBtn.setText(getIMResources().getString(R.string.job_management_checking));
                    break;
                case OPTIMIZE_BUTTON_STATE_OPTIMIZING:
                    mOptimizeBtn.setText(getIMResources().getString(R.string.job_optimizing_button_lable));
                    break;
                case OPTIMIZE_BUTTON_STATE_OPTIMIZED:
                    mOptimizeBtn.setText(getIMResources().getString(R.string.job_optimized_finish));
                    mOptimizeBtn.setBackgroundResource(R.drawable.job_green_button_background);
                    break;
            }
        }
    }

    /**
     * Shown only if the view reference is still held and JobOptimizeVo reports that optimization
     * is possible.
     */
    private void showUnreadIcon() {
        if (mUnreadIcon != null && JobOptimizeVo.getInstance().getCanOptimize()) {
            mUnreadIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the field after hiding, so later showUnreadIcon calls do nothing until onCreateView
     * finds the view again.
     */
    private void hideUnreadIcon() {
        if (mUnreadIcon != null) {
            mUnreadIcon.setVisibility(View.GONE);
            mUnreadIcon = null;
        }
    }

    /**
     * Handles the panel's own buttons and the advertisement dialog's picture and close views,
     * which showLottery wires to this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The dialog picture closes the dialog. When the advertisement is on and of the
            // add_new_job_guid type it starts an update check; otherwise it opens the stored link
            // in OperationsActivity. The close time is saved in both cases.
            case R.id.lottery_front_pic:
                alertDialog.cancel();
                Logger.trace("job_advertisement_front_click");
                if (getActivity() != null) {

                    Advertisement jobGuidAdv = OperationsUtils.getAdvertisement("add_new_job_guid");
                    Logger.trace("new_job_guid_click");
                    if(jobGuidAdv.getOn().equals("1") && "add_new_job_guid".equals(jobGuidAdv.getType())){
                        updateProxy = new JobUpdateProxy(mActivity);
                        updateProxy.autoCheck(mActivity);
                    }else{
                        OperationsActivity.startOperationsActivity(getActivity(),Lottery_WebUrl_front,jobGuidAdv.getType(),jobGuidAdv.getBrowser());
                    }
                    OperationsUtils.saveCloseTime(getActivity(), "add_new_job_guid");
                }

                break;
            // The close icon only dismisses the dialog and saves the close time for the same
            // advertisement key.
            case R.id.common_close_iv_lottery:
                Logger.trace("new_job_guid_click_close");
                alertDialog.cancel();
                if (getActivity() != null) {
                    OperationsUtils.saveCloseTime(getActivity(), "add_new_job_guid");
                }
                break;
            // Returns instead of breaking because disposeNewJobGuid decides whether to show the
            // advertisement or run clickOptimizeButton.
            case R.id.zp_management_optimize_button:
                disposeNewJobGuid();
                return;
            // Hides the unread badge, tells the listener before starting the customization screen,
            // and logs the user's VIP value in the trace key.
            case R.id.zp_management_optimize_customization:
                User user = User.getInstance();
                Logger.trace("zp_manualoptimize_btn_click_" + Integer.toString(user.isVip()));
                hideUnreadIcon();
                Intent intt = new Intent();
                intt.setAction(CLICK_CUSTOMIZATION_OPTIMIZE);
                mListener.onFragmentCallback(intt);
                Intent intent = new Intent(mActivity, JobCustomizationOptimizeActivity.class);
                startActivity(intent);
                break;

        }
    }

    /**
     * The action depends on the host and on the current button text. In the management host the
     * optimize label starts the optimizing screen, and the check-again label notifies the listener
     * and switches to the checking state. Any other label, such as checking, makes the click do
     * nothing. The optimizing host has no case because its button is hidden.
     */
    private void clickOptimizeButton(){
        User user = User.getInstance();
        switch (mInWhere) {
            case IN_MANAGEMENT_FRAGMENT:
                if(mOptimizeBtn.getText().equals(getIMResources().getString(R.string.job_management_optimize))) {
                    Logger.trace("zp_winoptimize_btn_click_" + Integer.toString(user.isVip()));
                    Intent intent = new Intent(mActivity, JobOptimizingActivity.class);
                    startActivity(intent);
                } else if(mOptimizeBtn.getText().equals(getIMResources().getString(R.string.job_management_check_again))) {
                    Logger.trace("zp_checkoptimize_btn_click_" + Integer.toString(user.isVip()));
                    Intent intent = new Intent();
                    intent.setAction(CLICK_CHECK_AGAIN);
                    mListener.onFragmentCallback(intent);
                    Logger.trace("zp_checkoptimize_" + Integer.toString(user.isVip()));
                    checking();
                }
                break;
            case IN_CUSTOMIZATION_OPTIMIZE_ACTIVITY:
                if(mOptimizeBtn.getText().equals(getIMResources().getString(R.string.job_management_optimize))) {
                    // At least one of the three selection lists must be nonempty; otherwise an
                    // alert appears and no screen is opened.
                    if(JobOptimizeVo.getInstance().needRefreshJobArr.size() == 0
                            && JobOptimizeVo.getInstance().needSetBoutiqueArr.size() == 0
                            && JobOptimizeVo.getInstance().needExtendBoutiqueArr.size() == 0) {
                        Crouton.makeText(mActivity, getIMResources().getString(R.string.job_customization_optimize_nothing_selected), Style.ALERT).show();
                        return;
                    } else {
                        Intent intent = new Intent(mActivity, JobOptimizingActivity.class);
                        startActivity(intent);
                        // Finishes the customization screen so the optimizing screen replaces it.
                        mActivity.finish();
                    }
                }
                break;
            case IN_OPTIMIZED_ACTIVITY:
                // In the result host the finished label simply closes the screen.
                if(mOptimizeBtn.getText().equals(getIMResources().getString(R.string.job_optimized_finish))) {
                    mActivity.finish();
                }
                break;
        }
    }

    /**
     * Interim look while a new check runs; its button text matches no branch in
     * clickOptimizeButton, so repeated taps are ignored.
     */
    private void checking() {
        mOptimizeTitle.setText(R.string.job_management_optimize_checking_status);
        mOptimizeInfo.setVisibility(View.INVISIBLE);
        setOptimizeButton(OPTIMIZE_BUTTON_STATE_CHECKING);
    }

    /**
     * Uses a no-argument Handler, so it must be called from a thread with a Looper. After 1000 ms
     * the panel is redrawn from the freshly loaded JobOptimizeVo data.
     */
    public void checked() {
        // 延时1s
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                initView();
            }
        }, 1000);
    }

    /**
     * Same state mapping as setViewInOptimizedActivity: 2 or 4 is failure and 3 is success; other
     * states leave the panel unchanged.
     */
    public void optimized() {
        switch (JobOptimizeVo.getInstance().state) {
            case 2:
            case 4:
                optimizedFail();
                break;
            case 3:
                optimizedSuccess();
                break;
        }
    }
    /**
     * In-progress look with the optimizing label on the button and the customization entry hidden.
     */
    private void optimizing() {
        mOptimizeTitle.setText(R.string.job_optimizing_title);
        mOptimizeInfo.setVisibility(View.INVISIBLE);
        setOptimizeButton(OPTIMIZE_BUTTON_STATE_OPTIMIZING);
        mCustomizationBtn.setVisibility(View.GONE);
    }

    /**
     * Uses a blue highlight, unlike the orange in setViewInOptimizedActivity. The button returns
     * to check-again, so the next tap starts a new check.
     */
    private void optimizedSuccess() {
        mOptimizeTitle.setText(R.string.job_optimized_title);
        String infoStr = getIMResources().getString(R.string.job_optimized_info) + "<font color='" + "#73B8E2" + "'>" + getIMResources().getString(R.string.job_optimized_effect) + "</font>";
        mOptimizeInfo.setText(Html.fromHtml(infoStr));
        mOptimizeInfo.setVisibility(View.VISIBLE);
        setOptimizeButton(OPTIMIZE_BUTTON_STATE_CHECK_AGAIN);
        mCustomizationBtn.setVisibility(View.GONE);
    }

    /**
     * Also ends in check-again, so a failed run can be followed directly by a new check.
     */
    private void optimizedFail() {
        mOptimizeTitle.setText(R.string.job_optimized_fail_title);
        mOptimizeInfo.setVisibility(View.INVISIBLE);
        setOptimizeButton(OPTIMIZE_BUTTON_STATE_CHECK_AGAIN);
        mCustomizationBtn.setVisibility(View.GONE);
    }

    /**
     * Runs after onCreateView's initView, so in the management host it overwrites that layout with
     * the latest result. States 1, 2 and 4 show failure, 3 shows success, and any other state
     * keeps the initView layout.
     */
    @Override
    public void onResume() {
        super.onResume();
        switch (mInWhere) {
            case IN_MANAGEMENT_FRAGMENT:
                switch (JobOptimizeVo.getInstance().state) {
                    case 1:
                        optimizedFail();
                        break;
                    case 2:
                    case 4:
                        optimizedFail();
                        break;
                    case 3:
                        optimizedSuccess();
                        break;
                }
                break;
        }

    }

    /**
     * Link and picture address copied from the advertisement in disposeNewJobGuid; the link is
     * opened when the dialog picture is clicked.
     */
    private String Lottery_WebUrl_front;
    private String front_pic_url;
    private AlertDialog alertDialog;
    /**
     * Set by the image listener before showLottery, which scales it into the dialog.
     */
    private Bitmap bitmap;
    private JobUpdateProxy updateProxy;

    /**
     * Reads the last time the advertisement was triggered. If that time is not in the current day
     * and the advertisement is on, the click only starts the picture load and records the time;
     * the optimize action is not run. For example, the first tap of a day shows the advertisement,
     * and a second tap that day runs clickOptimizeButton.
     */
    private void disposeNewJobGuid() {

        long lastTime =  SharedPreferencesUtil.getInstance(getIMActivity()).getLong("job_new_guid");
        Advertisement jobGuidAdv = OperationsUtils.getAdvertisement("add_new_job_guid");
        if(!DateUtil.isInCurrentDay(lastTime)){
            if (jobGuidAdv != null && "1".equals(jobGuidAdv.getOn())) {
                Lottery_WebUrl_front = jobGuidAdv.getLinkUrl();
                front_pic_url = jobGuidAdv.getPicUrl();
                ansyLoadPic(jobGuidAdv);
                // The time is saved before the image finishes loading, so a load that never
                // completes still counts for the day.
                SharedPreferencesUtil.getInstance(getIMActivity()).setLong("job_new_guid",System.currentTimeMillis());
            }else{
                clickOptimizeButton();
                hideUnreadIcon();
            }
        }else{
            clickOptimizeButton();
            hideUnreadIcon();
        }
    }


    /**
     * Acts only when a bitmap arrives and the advertisement is on with type add_new_job_guid. If
     * one of JobUpdateProxy.newJobPackageNames is installed, it sends message 13 to the proxy's
     * handler, creating the proxy if needed; otherwise it shows the dialog.
     */
    private class MyAnsyImageLoaderListener extends SimpleImageLoadingListener {

        private Advertisement mAdvertisement;
        public MyAnsyImageLoaderListener(Advertisement advertisement){
            mAdvertisement = advertisement;
        }
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                bitmap = loadedImage;
                if(mAdvertisement.getOn().equals("1") && "add_new_job_guid".equals(mAdvertisement.getType())){
                    if(InstallUtil.isAppInstalled(mActivity,JobUpdateProxy.newJobPackageNames)){
                        if(updateProxy == null)
                        updateProxy = new JobUpdateProxy(mActivity);
                        updateProxy.getHandler().obtainMessage(13, -1, -1, null)
                        .sendToTarget();
                    }else{
                        showLottery();
                    }
                }
            }

        }
    }
    private MyAnsyImageLoaderListener mAnimateFirstListener;

    /**
     * The listener is built once and keeps the first advertisement it was given; later loads reuse
     * it with that same advertisement.
     */
    private void ansyLoadPic(Advertisement advertisement) {
        if(mAnimateFirstListener == null){
            mAnimateFirstListener = new MyAnsyImageLoaderListener(advertisement);
        }
        ImageLoader.getInstance().loadImage(front_pic_url, mAnimateFirstListener);
    }

    /**
     * The dialog is shown before its window is sized and filled. The picture area is the display
     * less 40 px wide and 80 px high, while the window itself takes the full display size. The
     * smaller of the two ratios is used so the picture fits both ways. On a 1080×1920 display the
     * area is 1040×1840; a 520×1200 bitmap gives 2.0 and about 1.533, so it is scaled by 1.533 to
     * about 797×1840.
     */
    private void showLottery() {
        if(getActivity() != null){
            alertDialog.show();
            alertDialog.setCanceledOnTouchOutside(false);

            Window window = alertDialog.getWindow();
            WindowManager wm = getActivity().getWindowManager();
            int mWidth = wm.getDefaultDisplay().getWidth() - 40;
            int mHeight = wm.getDefaultDisplay().getHeight() - 80;
            window.setLayout(mWidth + 40, mHeight + 80);
            window.setContentView(R.layout.common_alert_lottery);

            IMImageView picImageView = (IMImageView) window.findViewById(R.id.lottery_front_pic);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float scale = (float) (1.0 * mWidth / width);
            float scale2 = (float) (1.0 * mHeight / height);
            Matrix matrix = new Matrix();
            if (scale > scale2) {
                matrix.setScale(scale2, scale2);
            } else {
                matrix.setScale(scale, scale);
            }

            Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            picImageView.setImageBitmap(bitmap1);
            // Looks up the same view id as picImageView, so the join handler is attached to the
            // picture itself.
            IMImageView joinImageView = (IMImageView) window.findViewById(R.id.lottery_front_pic);
            IMImageView closeImageView = (IMImageView) window.findViewById(R.id.common_close_iv_lottery);

            // Routes both dialog views to onClick, where their ids select the picture or close
            // case.
            joinImageView.setOnClickListener(this);
            closeImageView.setOnClickListener(this);


            // 关闭之后不再出现
            OperationsUtils.saveCloseTime(getActivity(), "popwin");
            OperationsUtils.saveCloseTime(getActivity(), "job_guide");
        }
    }
}
