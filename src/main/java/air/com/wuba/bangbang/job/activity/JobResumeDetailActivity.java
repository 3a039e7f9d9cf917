/*
 * Shows one candidate's resume page in a web view, with a bottom action bar chosen by the screen
 * that opened it and by whether a phone number is known. That bar is one of: call/SMS/chat, a
 * chat-or-invite button, a grab button, or a get-phone prompt. onCreate reads the "from" extra
 * into fromWhere, takes the payload from the "detail" extra, starts the page load, and sets
 * havePhone and currentState before initView picks the bar. Taps send requests through the proxy
 * fields, and every reply comes back to onResponse. There the action string selects a handler that
 * updates havePhone, phoneNumber, currentState or the resume object and calls initView again.
 * Dialogs built by the alert helpers route their button taps into the same proxies, and handleBack
 * or a delete reply sets the result returned to the caller.
 */
package air.com.wuba.bangbang.job.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.config.ResultCode;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.AndroidUtil;
import air.com.wuba.bangbang.common.utils.DensityUtil;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.common.view.activity.ChatActivity;
import air.com.wuba.bangbang.job.adapter.JobMatchJoblistAdapter;
import air.com.wuba.bangbang.job.fragment.JobPublishSelectorFragment;
import air.com.wuba.bangbang.job.model.vo.JobGetPhoneVo;
import air.com.wuba.bangbang.job.model.vo.JobMiniRelJobListVo;
import air.com.wuba.bangbang.job.model.vo.JobPushResumeVo;
import air.com.wuba.bangbang.job.model.vo.JobPushSubVo;
import air.com.wuba.bangbang.job.model.vo.JobResumeDownloadVo;
import air.com.wuba.bangbang.job.model.vo.JobResumeListItemVo;
import air.com.wuba.bangbang.job.model.vo.JobTalentSelectionVo;
import air.com.wuba.bangbang.job.model.vo.JobTalkAboutIdType;
import air.com.wuba.bangbang.job.model.vo.JobTalkAboutVO;
import air.com.wuba.bangbang.job.proxy.JobBatchRobTalentManagerProxy;
import air.com.wuba.bangbang.job.proxy.JobBuyResumePackageProxy;
import air.com.wuba.bangbang.job.proxy.JobPublishSelectorProxy;
import air.com.wuba.bangbang.job.proxy.JobResumeDetailProxy;
import air.com.wuba.bangbang.job.proxy.JobResumeManagerProxy;
import air.com.wuba.bangbang.job.proxy.JobRobTalentListProxy;
import air.com.wuba.bangbang.job.proxy.JobTalentSelectionProxy;
import air.com.wuba.bangbang.job.utils.JobChatInfoUtil;
import air.com.wuba.bangbang.post.PostProxy;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.IMLoadingDialog;
import com.dortefen.bangbang.uicomponents.IMProgressWebView;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

import java.util.ArrayList;

/**
 * 简历详情页面
 */
public class JobResumeDetailActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener, View.OnClickListener, IMHeadBar.IOnRightBtnClickListener {

    /**
     * Values of the "from" extra stored in fromWhere. FROM_PHONE_VIEW, FROM_APPLY_RESUME_LIST and
     * FROM_RESUME_LIST have no case of their own in onCreate's switch, so they take its default
     * branch.
     */
    public static final int FROM_TALENTS_OPTIMIZATION_LIST = 0; // 人才优化列表的Key
    public static final int FROM_RESUME_FILTER_VIEW = 1; // 简历筛选列表的Key,区分故使用
    public static final int FROM_ROB_TALENT_LIST = 3; // 抢人才列表的Key
    public static final int FROM_RESUME_LIST = 4; // 简历列表的Key
    public static final int FROM_PHONE_VIEW = 6; // 电话详情页面的Key
    public static final int FROM_APPLY_RESUME_LIST = 7; // 投递简历的Key
    public static final int FROM_CHAT_VIEW = 8; // 聊天页面的Key

    /**
     * Result codes passed to setResult. Code 2 is used by handleBack for three sources and after a
     * delete from the apply list; code 5 only after a delete from the resume list.
     */
    public static final int RESUME_DETIAL_RESULTCODE = 2;
    public static final int RESUME_LIST_RESULTCODE = 5;

    /**
     * Extra key under which handleBack returns voTalent or vo, so invite and grab changes made on
     * this page reach the opening list.
     */
    public static final String INVITE_RESUME = "air.com.wuba.bangbang.job.activity.JobResumeDetailActivity.invite_resume";

    private IMLoadingDialog dialog;
    private IMHeadBar mHeadBar;
    private IMLoadingDialog mDialog;
    private IMProgressWebView mWebView;
    private String resumeurl = ""; // 简历详情的URL,从聊天中带过来的
    private IMLinearLayout mErrorLayout, mPhoneLayout, mNoPhoneLayout, mRobLayout ,mSmsLinearLayout,mCallLinearLayout,mChatLinearLayout;
    private IMRelativeLayout mTalkLayout;

    private IMTextView mTextView, mRob, mTalk, mcheckPhoneNum;
    // 从哪里进入该页面的标志，0表示人才优化列表，1表示简历筛选,3表示抢人才列表
    private int fromWhere = -1;
    // 保存当前人才按钮状态, 0表示开启聊天，1表示人才推送，2表示简历推送,3表示抢简历(status=1/2)
    private int currentState = 0;
    /**
     * Resume item for every source except the talent-optimisation list and the chat view, where it
     * stays null; code reached from those two sources reads voTalent or resumeurl instead.
     */
    private JobResumeListItemVo vo;
    /**
     * Reply of the can-get-phone request made in onCreate; only its canPreview and phoneNumber
     * fields are read.
     */
    private JobGetPhoneVo mGetPhoneVo;
    /**
     * Set only when fromWhere is FROM_TALENTS_OPTIMIZATION_LIST. Its ispush flag chooses
     * currentState 0 or 1, and handlePushTalent sets it true after a successful push.
     */
    private JobTalentSelectionVo voTalent;
    /**
     * Latest reply from the match-job-list or push-resume requests. Its code selects the dialog in
     * handlePushResume, and the picker dialog's button reads its jobs list.
     */
    private JobPushResumeVo mPushResnmeVo;
    /**
     * Chooses between the phone bar and the source-specific bar in initView. It is set from the
     * phone fields on entry and set true whenever a download reply supplies a number.
     */
    private boolean havePhone = false;
    /**
     * Phone number shown and dialled for the talent-optimisation source only; every other source
     * keeps its number in vo.phone.
     */
    public String phoneNumber = "";
    private String needMoneyMsg = "";
    /**
     * Set by a code-2 push reply. The next AlertClickListener tap either opens the publish flow
     * (positive) or only logs the cancel (negative), and either tap clears it.
     */
    public boolean isPublish = false;
    /**
     * Job picker dialog kept so that its publish button, handled in onClick, can dismiss it before
     * loading open jobs.
     */
    private IMAlert imAlertList;
    /**
     * Shared-preferences handle assigned just before each use. The no-match dialog's second button
     * relies on the assignment made in handlePushResume case 6, which always runs before that
     * dialog is built.
     */
    private SharedPreferencesUtil spUtil;

    /**
     * Set true by onReceivedError and cleared only by tapping the error layout. Until then, every
     * later page finish keeps the error layout visible.
     */
    private boolean isWebViewError = false;
    /**
     * WebViewNum counts onPageStarted calls since the last loadUrl, which resets it to zero.
     * LoadUrlNum counts loadUrl calls over the activity's life; onPageFinished uses both to decide
     * when to apply the error flag.
     */
    private int WebViewNum = 0,LoadUrlNum = 0;

    /**
     * Adapter for the job list inside the code-5 picker dialog; replaced each time that dialog is
     * built.
     */
    private JobMatchJoblistAdapter miniRelAdapter;

    /**
     * Loads the recruiter's open jobs. Its reply, action show_job_publish_selector_action, opens
     * either the job selector screen or the publish page.
     */
    private JobPublishSelectorProxy selectorProxy = null;
    private FragmentManager mFragmentManager;
    private FragmentTransaction ft = null;
    private JobPublishSelectorFragment jobPublish = null;
    /**
     * The same object as this. It gives the inner listener classes a Context and backs the null
     * guard in initializeListAlert.
     */
    private Context mContext = JobResumeDetailActivity.this;

    /**
     * Each proxy posts its replies to the shared callback handler, so every response reaches
     * onResponse and is told apart by its action string.
     */
    private JobResumeDetailProxy mJobResumeDetailProxy = new JobResumeDetailProxy(getProxyCallbackHandler(), this);
    private JobTalentSelectionProxy mJobTalentSelectionProxy = new JobTalentSelectionProxy(getProxyCallbackHandler(), this);
    private JobResumeManagerProxy mJobResumeManagerProxy = new JobResumeManagerProxy(getProxyCallbackHandler(), this);
    private JobRobTalentListProxy mJobRobTalentListProxy = new JobRobTalentListProxy(getProxyCallbackHandler(), this);
    private JobBatchRobTalentManagerProxy mJobRobTalentManagerProxy = new JobBatchRobTalentManagerProxy(getProxyCallbackHandler(), this);
    /**
     * The only proxy released in onDestroy.
     */
    private JobBuyResumePackageProxy mJobBuyPackageProxy = new JobBuyResumePackageProxy(getProxyCallbackHandler(), this);

    /**
     * The selector proxy is created here, while the other proxies come from field initialisers;
     * both run before onCreate, so every proxy exists before any tap.
     */
    public JobResumeDetailActivity() {
        selectorProxy = new JobPublishSelectorProxy(getProxyCallbackHandler(), this);
    }

    /**
     * Single entry point for every proxy reply. It clears busy first, then matches the action
     * string; in each branch an error code of 0 means success, and getData is cast to the type
     * that action returns. Actions not listed here get only the busy reset.
     */
    @Override
    protected void onResponse(ProxyEntity entity) {
        setOnBusy(false);
        String action = entity.getAction();
        final User user = User.getInstance();

        int code = entity.getErrorCode();
        // On success, the deleted item is handed back under a key that depends on the source, and
        // the page finishes. Other sources finish with no result set.
        if (action.equals("air.com.wuba.bangbang.job.proxy.JobResumeDetailProxy.action_delete_resume")) {
            setOnBusy(false);

            switch (code) {
                case 0:
                    if (fromWhere == FROM_RESUME_LIST) {
                        Intent intent = new Intent();
                        intent.putExtra("resultVo", vo);
                        setResult(RESUME_LIST_RESULTCODE, intent);
                    } else if (fromWhere == FROM_APPLY_RESUME_LIST) {
                        Intent intent = new Intent();
                        intent.putExtra("applyResultVo", vo);
                        setResult(RESUME_DETIAL_RESULTCODE, intent);
                    }
                    Crouton.makeText(this, "删除成功！", Style.SUCCESS).show();
                    finish();
                    break;
                default:
                    // Any non-zero code shows the same generic error text, not the server's
                    // message.
                    Crouton.makeText(this, ResultCode.getError(800002), Style.ALERT).show();
                    break;
            }
        } else if (action.equals("air.com.wuba.bangbang.job.proxy.JobTalentSelectionProxy.action_push_jobseekerlist_data")) {
            setOnBusy(false);
            switch (code) {
                case 0:
                    handlePushTalent();

                    break;
                default:
                    Crouton.makeText(this, ResultCode.getError(800002), Style.ALERT).show();
                    break;
            }
        } else if (action.equals("air.com.wuba.bangbang.job.proxy.JobTalentSelectionProxy.action_get_matchjoblist_data")) {
            setOnBusy(false);
            switch (code) {
                case 0:
                    mPushResnmeVo = (JobPushResumeVo) entity.getData();
                    handlePushResume();

                    break;
                default:
                    Logger.trace("resumeinvadite_fail_show_" + Integer.toString(user.isVip()));

                    Crouton.makeText(this, ResultCode.getError(800002), Style.ALERT).show();
                    break;
            }
        } else if (action.equals("air.com.wuba.bangbang.job.proxy.JobTalentSelectionProxy.action_push_resume_data")) {
            setOnBusy(false);
            switch (code) {
                case 0:
                    mPushResnmeVo = (JobPushResumeVo) entity.getData();
                    handlePushResume();

                    break;
                default:
                    Logger.trace("resumeinvadite_fail_show_" + Integer.toString(user.isVip()));

                    Crouton.makeText(this, ResultCode.getError(800002), Style.ALERT).show();
                    break;
            }
        } else if (action.equals("air.com.wuba.bangbang.job.proxy.JobResumeManagerProxy.action_get_resume_download1")) {
            setOnBusy(false);
            handleDownload(entity, code);
        } else if (action.equals("air.com.wuba.bangbang.job.proxy.JobResumeManagerProxy.action_get_resume_down")) {
            setOnBusy(false);
            handleResumeDown(entity, code);
        } else if (action.equals("air.com.wuba.bangbang.job.proxy.JobTalentSelectionProxy.action_can_get_phone")) {
            switch (code) {
                case 0:
                    mGetPhoneVo = (JobGetPhoneVo) entity.getData();

                    // canPreview is compared with the string "true". Any other value, or a null
                    // reply, leaves havePhone false so the invite bar is shown.
                    if (mGetPhoneVo != null && mGetPhoneVo.canPreview.equals("true")) {
                        phoneNumber = mGetPhoneVo.phoneNumber;
                        havePhone = true;
                        Logger.trace("zp_show_resume_info_" + Integer.toString(user.isVip()));

                    } else {
                        havePhone = false;
                        Logger.trace("zp_show_resume_info_no_phone_" + Integer.toString(user.isVip()));

                    }

                    break;
                default:
                    havePhone = false;
                    break;

            }
            initView();
        } else if (entity.getAction().equals("air.com.wuba.bangbang.job.proxy.JobBatchRobTalentManagerProxy.action_get_ahead_talents_data")) {
            setOnBusy(false);
            handleRobBack(entity, code);

        } else if (action.equals("show_job_publish_selector_action")) {
            setOnBusy(false);
            switch (code) {
                case 0:
                    if (entity.getData() instanceof ArrayList) {// 返回的是一个数组,那么肯定是有在招职位的
                        ArrayList<JobMiniRelJobListVo> listData = (ArrayList<JobMiniRelJobListVo>) entity.getData();
                        popPublishSelectorView(listData);
                    } else {// 其他返回类型时直接打开发布页面
                        new PostProxy(JobResumeDetailActivity.this).open();
                    }
                    break;
                default:
                    // Shows the server text carried in the reply's data object.
                    Crouton.makeText(this, entity.getData().toString(), Style.ALERT).show();
                    break;
            }
        }

    }

    /**
     * Opens the job selector screen with the open-job list in its listData extra, started through
     * the base class's start-without-animation helper.
     */
    private void popPublishSelectorView(ArrayList<JobMiniRelJobListVo> listData) {
        Intent intent = new Intent(this, JobPublishSelectorActivity.class);
        intent.putExtra("listData", listData);
        startActivityWithoutAnim(intent);
        JobResumeDetailActivity.this.overridePendingTransition(-1, -1);

    }

    /**
     * On success, marks the item as grabbed (status 3); handleRobTanlent turns that into
     * currentState 0, so the chat button replaces the grab button. It then opens chat unless the
     * candidate is the signed-in user. The reply data is cast to a String array. On failure, with
     * an item present, the server text is shown.
     */
    private void handleRobBack(ProxyEntity entity, int code) {
        if (code == 0 && vo != null) {
            String[] listTipData = (String[]) entity.getData();

            if (!listTipData[2].equals("")) {

                vo.status = 3;
                handleRobTanlent();
            } else {

                vo.status = 3;
                handleRobTanlent();

            }

            User user = User.getInstance();
            // ruserId is parsed with Long.parseLong, which throws on a blank or non-numeric value.
            if (Long.parseLong(vo.ruserId) == user.getUid()) {
                Crouton.makeText(this, getString(R.string.job_chat_is_self), Style.ALERT).show();
            } else {
                onSkiptoChatview(JobResumeDetailActivity.this);
            }

        } else if (vo != null) {
            Crouton.makeText(this, entity.getData().toString(), Style.ALERT).show();
        }
    }

    /**
     * Builds the chat intent for vo. The first time this device opens chat with a given candidate,
     * it also stores a flag and attaches two prompt messages under ACTION 2. The wording depends
     * on resumeID: above zero, the text lists district, sex, education and experience; otherwise
     * it gives the distance. mActivity only supplies the preferences context.
     */
    public void onSkiptoChatview(FragmentActivity mActivity) {
        Intent intent = genrateChatIntent(Long.valueOf(Long.parseLong(vo.ruserId)), vo.name, vo.applyJob);
        spUtil = SharedPreferencesUtil.getInstance(mActivity);
        String firstValue = spUtil.getString("rob_tanlent_chat" + Long.parseLong(vo.ruserId));
        // The preference key is per candidate, e.g. ruserId "42" gives "rob_tanlent_chat42".
        // Storing "1" there means the prompt messages are attached once per candidate.
        if (StringUtils.isNullOrEmpty(firstValue)) {
            spUtil.setString("rob_tanlent_chat" + Long.parseLong(vo.ruserId), "1");
            ArrayList<String> strArr = new ArrayList<String>();
            String ms1, ms2;

            if (vo.resumeID > 0) {
                ms1 = "您已成功邀请求职者\"" + vo.name.toString() + "\"！Ta可能通过电话或即时消息联系您";

                ms2 = "Ta在" + vo.district.toString() + "/" + vo.sex.toString() + "/" + vo.educational.toString() + "/"
                        + vo.experience.toString() + "，正在找" + vo.applyJob.toString() + "相关工作。2分钟内只有您能联系Ta，抓住这个机会说点什么吧，提高Ta的求职意向，免得被其他招聘方抢走哦！";

            } else {
                ms1 = "您已成功邀请\"" + vo.name.toString() + "\"！Ta可能通过电话或即时消息联系您";

                ms2 = "Ta（" + vo.distance.toString() + "），正在找" + vo.applyJob.toString() + "工作。2分钟内只有您能联系Ta，抓住这个机会说点什么吧，提高Ta的求职意向，免得被其他招聘方抢走哦！";
            }

            strArr.add(ms1);
            strArr.add(ms2);

            intent.putExtra("ACTION", 2);
            intent.putStringArrayListExtra("DATA", strArr);

        }
        startActivity(intent);
    }

    /**
     * Reads the source from the "from" extra, then loads the matching payload. For the talent list
     * it is a JobTalentSelectionVo plus a phone lookup; for chat, a URL string; for every other
     * source, a JobResumeListItemVo. A list item with applyjobid above zero is reported as read.
     * The proxy calls here run before setContentView; their replies go to onResponse, which
     * touches the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        User user = User.getInstance();
        Logger.trace("zp_resumedetail_show", Integer.toString(user.isVip()));

        // -1 matches no constant, so a missing extra takes the vo path here and the default case
        // of the switch below.
        fromWhere = getIntent().getIntExtra("from", -1);

        if (fromWhere == FROM_TALENTS_OPTIMIZATION_LIST) {
            voTalent = (JobTalentSelectionVo) getIntent().getSerializableExtra("detail");
            mJobTalentSelectionProxy.getPhone(voTalent.resumeid);

        } else if (fromWhere == FROM_CHAT_VIEW) {
            resumeurl = getIntent().getStringExtra("detail");
        } else {

            // Every other source must pass a JobResumeListItemVo, because vo.applyjobid is read at
            // once.
            vo = (JobResumeListItemVo) getIntent().getSerializableExtra("detail");

            if (vo.applyjobid > 0) {
                mJobResumeDetailProxy.resumeDeliveryRead(vo);
            }
        }

        mDialog = new IMLoadingDialog.Builder(this).setCancelable(false).setText("").create();
        setContentView(R.layout.job_resume_detail);

        mHeadBar = (IMHeadBar) findViewById(R.id.resume_detail_headbar);
        mHeadBar.setOnBackClickListener(this);

        mWebView = (IMProgressWebView) findViewById(R.id.detail_web);
        // JavaScript and zoom controls are enabled only when the view and its settings exist.
        if (mWebView != null && mWebView.getSettings() != null) {
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setBuiltInZoomControls(true);
        }
        mErrorLayout = (IMLinearLayout) findViewById(R.id.job_resumedetail_error_layout);
        mErrorLayout.setOnClickListener(this);

        if (mWebView != null) {
            // Whether the page or the error layout is visible is driven by these three callbacks
            // together with isWebViewError.
            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // The count restarts at zero on every loadUrl call, so it measures starts
                    // within the current load only.
                    WebViewNum++;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // On the first load, every finish applies the error flag. On later loads, the
                    // flag is applied only after at least two starts; e.g. LoadUrlNum 2 with
                    // WebViewNum 1 leaves the views as loadUrl set them.
                    if(LoadUrlNum==1){
                        if(isWebViewError) {

                            mWebView.setVisibility(View.GONE);
                            mErrorLayout.setVisibility(View.VISIBLE);
                        }else {

                            mWebView.setVisibility(View.VISIBLE);
                            mErrorLayout.setVisibility(View.GONE);
                        }
                    }else if(WebViewNum > 1){
                        if(isWebViewError) {

                            mWebView.setVisibility(View.GONE);
                            mErrorLayout.setVisibility(View.VISIBLE);
                        }else {

                            mWebView.setVisibility(View.VISIBLE);
                            mErrorLayout.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onReceivedError(
                        WebView view,int errorCode,
                        String description,
                        String failingUrl){
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    // Hides the page at once and sets the flag, so the following finish keeps the
                    // error layout instead of revealing the page.
                    mWebView.setVisibility(View.GONE);
                    mErrorLayout.setVisibility(View.VISIBLE);
                    isWebViewError = true;
                }
            });

            // The URL comes from the same payload chosen above: voTalent, the chat URL string, or
            // vo.
            if (fromWhere == FROM_TALENTS_OPTIMIZATION_LIST) {

                loadUrl(voTalent.resumeurl);
            } else if (fromWhere == FROM_CHAT_VIEW) {

                loadUrl(resumeurl);
            } else {

                if(vo!=null){
                    loadUrl(vo.url);
                }else{
                    Crouton.makeText(this, "简历url为空！", Style.ALERT).show();
                }


            }
        }

        // Every bar starts hidden, and initView shows at most one of them. For the
        // talent-optimisation source the bars stay hidden until the phone reply arrives.
        mPhoneLayout = (IMLinearLayout) findViewById(R.id.detail_phone_layout);
        mNoPhoneLayout = (IMLinearLayout) findViewById(R.id.no_phone_layout);
        mTalkLayout = (IMRelativeLayout) findViewById(R.id.detail_talk_layout);
        mRobLayout = (IMLinearLayout) findViewById(R.id.rob_talent_layout);
        mRob = (IMTextView) findViewById(R.id.rob_talent);
        mTalk = (IMTextView) findViewById(R.id.detail_talk);
        mcheckPhoneNum = (IMTextView) findViewById(R.id.detail_check_phonenumber);
        mTextView = (IMTextView) findViewById(R.id.detail_phone);
        mSmsLinearLayout = (IMLinearLayout) findViewById(R.id.detail_call_sms);
        mSmsLinearLayout.setOnClickListener(this);
        mCallLinearLayout = (IMLinearLayout) findViewById(R.id.detail_call_phone);
        mCallLinearLayout.setOnClickListener(this);
        mChatLinearLayout = (IMLinearLayout) findViewById(R.id.detail_call_chat);
        mChatLinearLayout.setOnClickListener(this);
        mHeadBar.setOnRightBtnClickListener(this);

        mNoPhoneLayout.setOnClickListener(this);
        mRobLayout.setOnClickListener(this);
        mPhoneLayout.setVisibility(View.GONE);
        mNoPhoneLayout.setVisibility(View.GONE);

        mTalkLayout.setVisibility(View.GONE);
        mRobLayout.setVisibility(View.GONE);

        // Sets currentState and havePhone for each source before the first initView. The
        // talent-optimisation case only sets currentState; havePhone and initView come with the
        // phone reply in onResponse.
        switch (fromWhere) {
            case FROM_TALENTS_OPTIMIZATION_LIST:
                // A talent already pushed gets the chat button (state 0); otherwise the
                // invite-by-push button (state 1).
                if (voTalent.ispush) {
                    currentState = 0;
                } else {
                    currentState = 1;
                }
                break;
            case FROM_RESUME_FILTER_VIEW:
                Logger.trace("resumeinvadite_detail_show_" + Integer.toString(user.isVip()));

                // isBangPushed means the resume was already invited, so the button opens chat (0)
                // instead of inviting (2).
                if (vo.isBangPushed) {
                    currentState = 0;
                } else {
                    currentState = 2;
                }
                // A non-empty phone means the number has already been obtained, so the phone bar
                // replaces the invite bar.
                if (vo.phone != null && !vo.phone.equals("")) {
                    havePhone = true;
                    Logger.trace("zp_show_resume_info_" + Integer.toString(user.isVip()));

                } else {
                    havePhone = false;
                    Logger.trace("zp_show_resume_info_no_phone_" + Integer.toString(user.isVip()));
                }
                initView();
                break;
            case FROM_ROB_TALENT_LIST:
                // Status 1 or 2 can still be grabbed (state 3). Any other status, e.g. 3 after a
                // grab, shows chat instead.
                if (vo.status == 1 || vo.status == 2) {

                    currentState = 3;
                } else {
                    currentState = 0;
                }
                if (vo.phone != null && !vo.phone.equals("")) {
                    havePhone = true;
                    Logger.trace("zp_show_resume_info_" + Integer.toString(user.isVip()));

                } else {
                    havePhone = false;
                    Logger.trace("zp_show_resume_info_no_phone_" + Integer.toString(user.isVip()));

                }
                initView();
                break;
            case FROM_CHAT_VIEW:
                initView();
                break;
            // Covers the resume list, the phone view, the apply list and unknown sources. These
            // show only the phone bar or the get-phone prompt, never chat or invite.
            default:
                if (vo != null && vo.phone != null && !vo.phone.equals("")) {
                    havePhone = true;
                    Logger.trace("zp_show_resume_info_" + Integer.toString(user.isVip()));

                } else {
                    havePhone = false;
                    Logger.trace("zp_show_resume_info_no_phone_" + Integer.toString(user.isVip()));

                }
                currentState = 0;
                initView();
                break;
        }

    }

    /**
     * A null or empty URL shows a toast and leaves the views untouched. Otherwise it resets the
     * start count, counts the load, loads and then reloads the page, and shows the web view over
     * the error layout; onReceivedError reverses that if the load fails.
     */
    public void loadUrl(String url){
        if(StringUtils.isNullOrEmpty(url)){
            setOnBusy(false);
            Crouton.makeText(this, "简历url为空！", Style.ALERT).show();
        }else{
            if (mWebView != null) {
                WebViewNum = 0;
                LoadUrlNum++;
                mWebView.loadUrl(url);
                mWebView.reload();
                mWebView.setVisibility(View.VISIBLE);
                mErrorLayout.setVisibility(View.GONE);

            }
        }
    }


    /**
     * Several taps set busy right before starting another screen, and no reply follows to clear
     * it, so pausing clears it.
     */
    @Override
    public void onPause(){
        super.onPause();
        setOnBusy(false);
    }

    /**
     * Picks the one bottom bar from fromWhere, havePhone and currentState, and sets the head bar's
     * right button, which is the delete action. Chat-view entries show no bar. With a phone, the
     * call/SMS/chat bar shows the number; without one, each source gets its own bar. It is called
     * again after every state change, so each branch sets the visibilities it needs itself.
     */
    private void initView() {
        if (fromWhere == FROM_CHAT_VIEW) {

            mPhoneLayout.setVisibility(View.GONE);
            mNoPhoneLayout.setVisibility(View.GONE);

            mTalkLayout.setVisibility(View.GONE);
            mRobLayout.setVisibility(View.GONE);

            // Empty text is used for every case that offers no delete.
            mHeadBar.setRightButtonText("");
        }else if ( havePhone) {
            mPhoneLayout.setVisibility(View.VISIBLE);
            mNoPhoneLayout.setVisibility(View.GONE);

            mTalkLayout.setVisibility(View.GONE);
            mRobLayout.setVisibility(View.GONE);
            mHeadBar.setRightButtonText("");

            if (fromWhere == FROM_TALENTS_OPTIMIZATION_LIST) {

                mHeadBar.setRightButtonText("");
                mTextView.setText(phoneNumber);

            } else {

                // Only resume types 1 to 3 get the delete button. onRightBtnClick deletes vo, so
                // this branch needs a non-null vo.
                if (vo.type == 1 || vo.type == 2 || vo.type ==3) {
                    mHeadBar.setRightButtonText(getResources().getText(R.string.delete).toString());
                }
                mTextView.setText(vo.phone);
            }
        } else {
            switch (fromWhere) {
                case FROM_TALENTS_OPTIMIZATION_LIST:
                    mHeadBar.setRightButtonText("");
                    mPhoneLayout.setVisibility(View.GONE);
                    mNoPhoneLayout.setVisibility(View.GONE);

                    mRobLayout.setVisibility(View.GONE);
                    mTalkLayout.setVisibility(View.VISIBLE);
                    // Listeners for the talk button and the check-phone link are attached only
                    // here, when a no-phone bar is built.
                    mTalk.setOnClickListener(this);
                    mcheckPhoneNum.setOnClickListener(this);

                    // State 0 labels the button as chat and state 1 as invite; the detail_talk
                    // case in onClick acts on the same state.
                    if (currentState == 0) {
                        mTalk.setText(getResources().getText(R.string.job_chat_list_title));
                    } else if (currentState == 1) {
                        mTalk.setText(getResources().getText(R.string.job_resume_invite));
                    }

                    break;
                case FROM_RESUME_FILTER_VIEW:
                    mHeadBar.setRightButtonText("");

                    mPhoneLayout.setVisibility(View.GONE);
                    mNoPhoneLayout.setVisibility(View.GONE);
                    mRobLayout.setVisibility(View.GONE);
                    mTalkLayout.setVisibility(View.VISIBLE);
                    mTalk.setOnClickListener(this);
                    mcheckPhoneNum.setOnClickListener(this);
                    if (currentState == 0) {
                        mTalk.setText(getResources().getText(R.string.job_chat_list_title));
                    } else if (currentState == 2) {
                        mTalk.setText(getResources().getText(R.string.job_resume_invite));
                    }
                    break;
                case FROM_ROB_TALENT_LIST:
                    mHeadBar.setRightButtonText("");

                    mPhoneLayout.setVisibility(View.GONE);
                    mNoPhoneLayout.setVisibility(View.GONE);

                    mTalk.setOnClickListener(this);
                    mcheckPhoneNum.setOnClickListener(this);

                    if (currentState == 0) {
                        mRobLayout.setVisibility(View.GONE);
                        mTalkLayout.setVisibility(View.VISIBLE);
                        mTalk.setText(getResources().getText(R.string.job_chat_list_title));
                    } else if (currentState == 3) {

                        // Both grabbable statuses get the same label.
                        mRobLayout.setVisibility(View.VISIBLE);
                        mTalkLayout.setVisibility(View.GONE);

                        if (vo.status == 1) {
                            mRob.setText(getResources().getText(R.string.job_rob_talent));
                        } else if (vo.status == 2) {
                            mRob.setText(getResources().getText(R.string.job_rob_talent));
                        }
                    }
                    break;
                default:
                    mHeadBar.setRightButtonText("");

                    mTalkLayout.setVisibility(View.GONE);
                    mPhoneLayout.setVisibility(View.GONE);
                    mRobLayout.setVisibility(View.GONE);
                    mNoPhoneLayout.setVisibility(View.VISIBLE);

                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mJobBuyPackageProxy != null) {
            mJobBuyPackageProxy.destroy();
        }
    }

    /**
     * Returns the current resume object under INVITE_RESUME, so invite or grab changes reach the
     * list. It always does so for the talent-optimisation and filter sources, and for the grab
     * list only once status is 3. From the phone view it instead brings the main screen forward
     * with CLEAR_TOP. Every path finishes this screen.
     */
    private void handleBack() {
        if (fromWhere == FROM_TALENTS_OPTIMIZATION_LIST) {
            Intent intent = new Intent();
            intent.putExtra(INVITE_RESUME, voTalent);
            setResult(RESUME_DETIAL_RESULTCODE, intent);
        } else if (fromWhere == FROM_RESUME_FILTER_VIEW) {
            Intent intent = new Intent();
            intent.putExtra(INVITE_RESUME, vo);
            setResult(RESUME_DETIAL_RESULTCODE, intent);
        } else if (fromWhere == FROM_ROB_TALENT_LIST) {

            if (vo.status == 3) {
                Intent intent = new Intent();
                intent.putExtra(INVITE_RESUME, vo);
                setResult(RESUME_DETIAL_RESULTCODE, intent);
            }
        } else if (fromWhere == FROM_PHONE_VIEW) {
            Intent intent = new Intent();
            intent.setClass(this, JobMainInterfaceActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onBackClick(View v) {
        handleBack();
    }

    /**
     * Back goes to handleBack, which finishes the page; returning false leaves the key unconsumed,
     * and the default back handling is not called.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            handleBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Dispatches taps from this page's views and from dialog views that register this activity as
     * listener, such as the picker's publish button. Taps that need the server set busy and call a
     * proxy, and onResponse receives the answer.
     */
    @Override
    public void onClick(View view) {
        final User user = User.getInstance();

        switch (view.getId()) {
            // Publish button inside the job picker: closes the picker, then loads open jobs so
            // that the selector or the publish page opens.
            case R.id.job_newjob_button:
                if (imAlertList != null) {
                    imAlertList.dismiss();
                }
                setOnBusy(true);
                selectorProxy.loadData();
                Logger.trace("zp_resumedetail_list_publish_click", Integer.toString(User.getInstance().isVip()));
                break;
            // Retry clears the error flag before reloading, so the next finish can show the page
            // again.
            case R.id.job_resumedetail_error_layout:
                isWebViewError = false;
                if (fromWhere == FROM_TALENTS_OPTIMIZATION_LIST) {
                    loadUrl(voTalent.resumeurl);
                } else if (fromWhere == FROM_CHAT_VIEW) {
                    loadUrl(resumeurl);
                } else {
                    loadUrl(vo.url);
                }
                break;

            case R.id.detail_call_phone:
                Logger.trace("zp_resume_info_phone_button_" + Integer.toString(user.isVip()));
                // The talent source keeps its number in phoneNumber; every other source uses
                // vo.phone.
                if(fromWhere ==FROM_TALENTS_OPTIMIZATION_LIST){
                    AndroidUtil.call(phoneNumber, this);
                }else{
                    AndroidUtil.call(vo.phone, this);
                }
                break;
            case R.id.detail_call_sms:
                if(fromWhere ==FROM_TALENTS_OPTIMIZATION_LIST){
                    AndroidUtil.sendSmsByLocalApp(phoneNumber,this);
                }else{
                    AndroidUtil.sendSmsByLocalApp(vo.phone, this);
                }
                break;
            // Opens chat with the candidate. If the candidate's id equals the signed-in user's
            // uid, it shows an alert instead.
            case R.id.detail_call_chat:
                if(fromWhere ==FROM_TALENTS_OPTIMIZATION_LIST){
                    if (Long.parseLong(voTalent.id) == user.getUid()) {
                        Crouton.makeText(this, getString(R.string.job_chat_is_self), Style.ALERT).show();
                    } else {
                        setOnBusy(true);
                        Intent intent = new Intent(this, ChatActivity.class);
                        intent = genrateChatIntent(Long.valueOf(Long.parseLong(voTalent.id)), voTalent.name,
                                voTalent.applyjob, intent);
                        startActivity(intent);
                    }
                }else{
                    // List items need a non-empty ruserId other than "0"; otherwise the tap does
                    // nothing.
                    if(vo!=null&&!StringUtils.isNullOrEmpty(vo.ruserId)&&!vo.ruserId.equals("0")){
                        if (Long.parseLong(vo.ruserId) == user.getUid()) {
                            Crouton.makeText(this, getString(R.string.job_chat_is_self), Style.ALERT).show();
                        } else {
                            setOnBusy(true);
                            Intent intent = new Intent(this, ChatActivity.class);
                            // Grab-list chats carry the same one-time prompt messages as
                            // onSkiptoChatview, keyed by the same preference.
                            if (fromWhere == FROM_ROB_TALENT_LIST) {
                                intent = genrateChatIntent(Long.valueOf(Long.parseLong(vo.ruserId)), vo.name, vo.applyJob, intent);

                                spUtil = SharedPreferencesUtil.getInstance(this);
                                String firstValue = spUtil.getString("rob_tanlent_chat" + Long.parseLong(vo.ruserId));
                                if (StringUtils.isNullOrEmpty(firstValue)) {
                                    spUtil.setString("rob_tanlent_chat" + Long.parseLong(vo.ruserId), "1");
                                    ArrayList<String> strArr = new ArrayList<String>();
                                    String ms1, ms2;

                                    if (vo.resumeID > 0) {
                                        ms1 = "您已成功邀请求职者\"" + vo.name.toString() + "\"！Ta可能通过电话或即时消息联系您";

                                        ms2 = "Ta在" + vo.district.toString() + "/" + vo.sex.toString() + "/"
                                                + vo.educational.toString() + "/" + vo.experience.toString() + "，正在找"
                                                + vo.applyJob.toString() + "相关工作。2分钟内只有您能联系Ta，抓住这个机会说点什么吧，提高Ta的求职意向，免得被其他招聘方抢走哦！";

                                    } else {
                                        ms1 = "您已成功邀请\"" + vo.name.toString() + "\"！Ta可能通过电话或即时消息联系您";

                                        ms2 = "Ta（" + vo.distance.toString() + "），正在找" + vo.applyJob.toString()
                                                + "工作。2分钟内只有您能联系Ta，抓住这个机会说点什么吧，提高Ta的求职意向，免得被其他招聘方抢走哦！";
                                    }

                                    strArr.add(ms1);
                                    strArr.add(ms2);

                                    intent.putExtra("ACTION", 2);
                                    intent.putStringArrayListExtra("DATA", strArr);

                                }
                            }else{
                                // Other sources attach a talking-about card: types 2 and 3 point
                                // at the resume id, types 4, 5 and 6 at the job infoId. Any other
                                // type opens a plain chat.
                                if(vo.type == 2||vo.type == 3){

                                    intent = genrateChatIntent(Long.valueOf(Long.parseLong(vo.ruserId)), vo.name, vo.applyJob,vo.resumeID,JobTalkAboutIdType.TYPE_RESUME_ID,intent);
                                }else if(vo.type == 6
                                        ||vo.type == 4
                                        ||vo.type == 5){
                                    intent = genrateChatIntent(Long.valueOf(Long.parseLong(vo.ruserId)), vo.name, vo.applyJob,vo.infoId,JobTalkAboutIdType.TYPE_JOB_ID,intent);
                                }else{
                                    intent = genrateChatIntent(Long.valueOf(Long.parseLong(vo.ruserId)), vo.name, vo.applyJob,intent);
                                }
                                Logger.d(mTag,"进入聊天界面"+vo.infoId+vo.type);
                            }
                            startActivity(intent);
                        }
                    }
                }

                break;
            // Get-phone prompt. The talent item is first converted with changto, because the
            // download request takes a JobResumeListItemVo. The reply goes to handleDownload.
            case R.id.no_phone_layout:
                setOnBusy(true);
                Logger.trace("zp_get_phone_" + Integer.toString(user.isVip()));
                if (fromWhere == FROM_TALENTS_OPTIMIZATION_LIST) {
                    JobResumeListItemVo voTemp = JobTalentSelectionVo.changto(voTalent);
                    mJobResumeManagerProxy.getResummeDownload(voTemp);
                } else {
                    mJobResumeManagerProxy.getResummeDownload(vo);
                }
                break;
            // Acts on currentState: 0 opens chat, 1 pushes the talent, 2 fetches matching jobs in
            // order to invite with the resume. State 3 has no case here, because that state shows
            // the grab bar instead of this button.
            case R.id.detail_talk:
                if (currentState == 0) {
                    if (fromWhere == FROM_TALENTS_OPTIMIZATION_LIST) {
                        if (Long.parseLong(voTalent.id) == user.getUid()) {
                            Crouton.makeText(this, getString(R.string.job_chat_is_self), Style.ALERT).show();
                            return;
                        }
                    } else {
                        if (Long.parseLong(vo.ruserId) == user.getUid()) {
                            Crouton.makeText(this, getString(R.string.job_chat_is_self), Style.ALERT).show();
                            return;
                        }
                    }

                    setOnBusy(true);
                    Intent intent = new Intent(this, ChatActivity.class);
                    if (fromWhere == FROM_TALENTS_OPTIMIZATION_LIST) {
                        intent = genrateChatIntent(Long.valueOf(Long.parseLong(voTalent.id)), voTalent.name,
                                voTalent.applyjob, intent);
                    } else if (fromWhere == FROM_ROB_TALENT_LIST) {
                        intent = genrateChatIntent(Long.valueOf(Long.parseLong(vo.ruserId)), vo.name, vo.applyJob, intent);

                        spUtil = SharedPreferencesUtil.getInstance(this);
                        String firstValue = spUtil.getString("rob_tanlent_chat" + Long.parseLong(vo.ruserId));
                        if (StringUtils.isNullOrEmpty(firstValue)) {
                            spUtil.setString("rob_tanlent_chat" + Long.parseLong(vo.ruserId), "1");
                            ArrayList<String> strArr = new ArrayList<String>();
                            String ms1, ms2;

                            // Same one-time prompt messages as onSkiptoChatview, chosen by whether
                            // resumeID is above zero.
                            if (vo.resumeID > 0) {
                                ms1 = "您已成功邀请求职者\"" + vo.name.toString() + "\"！Ta可能通过电话或即时消息联系您";

                                ms2 = "Ta在" + vo.district.toString() + "/" + vo.sex.toString() + "/" + vo.educational.toString() + "/"
                                        + vo.experience.toString() + "，正在找" + vo.applyJob.toString()
                                        + "相关工作。2分钟内只有您能联系Ta，抓住这个机会说点什么吧，提高Ta的求职意向，免得被其他招聘方抢走哦！";

                            } else {
                                ms1 = "您已成功邀请\"" + vo.name.toString() + "\"！Ta可能通过电话或即时消息联系您";

                                ms2 = "Ta（" + vo.distance.toString() + "），正在找" + vo.applyJob.toString()
                                        + "工作。2分钟内只有您能联系Ta，抓住这个机会说点什么吧，提高Ta的求职意向，免得被其他招聘方抢走哦！";
                            }

                            strArr.add(ms1);
                            strArr.add(ms2);

                            intent.putExtra("ACTION", 2);
                            intent.putStringArrayListExtra("DATA", strArr);

                        }
                    } else if (fromWhere == FROM_RESUME_FILTER_VIEW) {
                        Logger.trace("resumeinvadite_chat_click_" + Integer.toString(user.isVip()));

                        intent = genrateChatIntent(Long.valueOf(Long.parseLong(vo.ruserId)), vo.name, vo.applyJob, intent);
                    } else {
                        intent = genrateChatIntent(Long.valueOf(Long.parseLong(vo.ruserId)), vo.name, vo.applyJob, intent);
                    }
                    startActivity(intent);
                } else if (currentState == 1) {
                    Logger.trace("zpclick_resume_invitation_button_" + Integer.toString(user.isVip()));

                    setOnBusy(true);
                    mJobTalentSelectionProxy.pushJobSeeker(voTalent.id);
                } else if (currentState == 2) {
                    Logger.trace("resumeinvadite_button_click_" + Integer.toString(user.isVip()));
                    if (Long.parseLong(vo.ruserId) == user.getUid()) {
                        Crouton.makeText(this, getString(R.string.job_pushresume_is_self), Style.ALERT).show();
                        return;
                    }
                    setOnBusy(true);
                    mJobTalentSelectionProxy.getMatchJoblist(vo.resumeID, vo.ruserId);

                }

                break;
            // Same download check as the get-phone prompt, started from the link inside the talk
            // bar.
            case R.id.detail_check_phonenumber:

                Logger.trace("zp_get_phone_" + Integer.toString(user.isVip()));
                setOnBusy(true);
                if (fromWhere == FROM_TALENTS_OPTIMIZATION_LIST) {
                    JobResumeListItemVo voTemp = JobTalentSelectionVo.changto(voTalent);
                    mJobResumeManagerProxy.getResummeDownload(voTemp);
                } else {
                    mJobResumeManagerProxy.getResummeDownload(vo);
                }
                break;
            case R.id.rob_talent_layout:
                setOnBusy(true);
                // The grab key joins ruserId, infoId, resumeID and distance with underscores; e.g.
                // ruserId "7", infoId 12, resumeID 34 and distance "d" give "7_12_34_d". The reply
                // goes to handleRobBack.
                if (currentState == 3) { // 尝试抢或者抢

                    if (vo != null) {
                        switch (vo.status) {
                            case 1:
                                Logger.trace("robtanlant_button_click_" + Integer.toString(user.isVip()));
                                break;
                            case 2:
                                Logger.trace("robtanlant_try_click_" + Integer.toString(user.isVip()));
                                break;
                            default:
                                break;
                        }
                    }

                    setOnBusy(true);
                    String str = vo.ruserId + "_" + Long.toString(vo.infoId) + "_" + Long.toString(vo.resumeID) + "_"
                            + vo.distance;
                    mJobRobTalentManagerProxy.getAheadTalent(str);

                }
                break;
            default:
                break;
        }
    }

    /**
     * Base chat builder. It creates a ChatActivity intent when none is passed, adds the target
     * uid, the nickname and TYPE 3, and calls JobChatInfoUtil.sentAddInfoNotify with the applied
     * job and uid. Every chat opened from this page goes through it.
     */
    private Intent genrateChatIntent(Long uid, String name, String applyJob, Intent intent) {
        if (intent == null)
            intent = new Intent(this, ChatActivity.class);
        intent.putExtra("TOUID", uid);
        intent.putExtra("NICKNAME", name);
        intent.putExtra("TYPE", 3);

        JobChatInfoUtil.sentAddInfoNotify(applyJob, uid);

        return intent;
    }

    /**
     * Shorthand that builds a fresh intent through the base builder.
     */
    private Intent genrateChatIntent(Long uid, String name, String applyJob) {
        return genrateChatIntent(uid, name, applyJob, null);
    }

    /**
     * Builds a fresh chat intent through the base builder and marks it ACTION 5, with a
     * JobTalkAboutVO holding the id and whether it is a resume id or a job id.
     */
    private Intent genrateChatIntent(Long uid, String name,String applyJob,long infoId,int type,Intent intent){
        JobTalkAboutVO temp = new JobTalkAboutVO();
        temp.infoId = infoId;
        temp.type = type;
        Intent intent1 = genrateChatIntent(uid, name, applyJob, null);
        intent1.putExtra("ACTION", 5);
        intent1.putExtra("DATA_SHOW_JOB_TALKING_ABOUT",temp);

        return intent1;
    }

    /**
     * Delete action: asks for confirmation, then sends deleteResumeById with vo. On success the
     * reply finishes the page; cancel does nothing.
     */
    @Override
    public void onRightBtnClick(View v) {
        IMAlert.Builder builder = new IMAlert.Builder(this);
        builder.setEditable(false);
        builder.setTitle(R.string.job_resume_delete_tips);
        builder.setPositiveButton(R.string.ok, new com.dortefen.bangbang.uicomponents.IMAlert.IOnClickListener() {

            @Override
            public void onClick(View v, int which) {
                setOnBusy(true);
                mJobResumeDetailProxy.deleteResumeById(vo);
            }
        });

        builder.setNegativeButton(R.string.cancel, new com.dortefen.bangbang.uicomponents.IMAlert.IOnClickListener() {

            @Override
            public void onClick(View v, int which) {

            }
        });

        IMAlert alert = builder.create();

        alert.show();
    }

    /**
     * Handles the can-download answer. A non-zero error code shows the server text through
     * errorTip, and nothing else happens. On success the result code chooses the next step: -99
     * opens the package purchase page with its buy URL, -98 shows a one-button dialog resolved in
     * AlertClickListener, and -97 offers to publish a job. Any other code offers a download when
     * isCanDown is true, and otherwise shows the message.
     */
    private void handleDownload(ProxyEntity entity, int code) {
        errorTip(entity);
        if (code == 0) {

            JobResumeDownloadVo resumeDownloadVo = (JobResumeDownloadVo) entity.getData();
            switch (resumeDownloadVo.getResultcode()) {
                case -99:
                    Intent intent = new Intent(this, JobBuyResumePackageActivity.class);
                    intent.putExtra("buy_page_url", resumeDownloadVo.getBuyurl());
                    startActivity(intent);
                    break;
                case -98:
                    initializeAlert(null, getResources().getString(R.string.job_resume_Ok), getResources().getString(R.string.ok), null,
                            null, resumeDownloadVo);
                    break;
                case -97:

                    Logger.trace("zp_have_no_job_show_" + Integer.toString(User.getInstance().isVip()));
                    initializeAlert(null, resumeDownloadVo.getMsgContent(), getResources().getString(R.string.job_newjob_button),
                            getResources().getString(R.string.cancel), null, resumeDownloadVo);
                    break;
                default:
                    if (resumeDownloadVo.isCanDown()) {
                        initializeAlert(null, resumeDownloadVo.getMsgContent(), getResources().getString(R.string.job_download_resume),
                                getResources().getString(R.string.cancel), null, resumeDownloadVo);
                    } else {
                        Crouton.makeText(this, resumeDownloadVo.getMsgContent(), Style.ALERT).show();
                    }
                    break;
            }

        }
    }

    /**
     * Shows the reply data as text for any non-zero error code; callers still check the code
     * themselves.
     */
    private void errorTip(ProxyEntity entity) {
        if (entity.getErrorCode() != 0) {
            Crouton.makeText(this, entity.getData().toString(), Style.ALERT).show();
        }

    }

    /**
     * Recomputes currentState from vo.status with the same rule as onCreate's grab case, then
     * redraws.
     */
    private void handleRobTanlent() {
        if (vo.status == 1 || vo.status == 2) { // 尝试抢或者抢
            currentState = 3;

        } else {
            currentState = 0;
        }
        initView();

    }

    /**
     * After a successful talent push: shows a success dialog and marks voTalent as pushed, so
     * handleBack returns it. It then switches the button to chat and broadcasts the "change_over"
     * action.
     */
    private void handlePushTalent() {
        String texinitializeOneBtnAlert = getResources().getString(R.string.job_talentpush_scuess);
        initializeOneBtnAlert(texinitializeOneBtnAlert, null, getResources().getString(R.string.ok), null);
        voTalent.ispush = true;
        currentState = 0;
        initView();
        Intent sendintent = new Intent("change_over");
        sendBroadcast(sendintent);
    }

    /**
     * Branches on the push reply's code. 0 is success: vo is marked invited and the button
     * switches to chat. 2 offers publishing and sets isPublish, 5 shows the job picker, and 6
     * shows the no-match dialog until the user dismisses it with its second button. Codes 1, 3, 4
     * and any other show the reply's title and content.
     */
    private void handlePushResume() {
        User user = User.getInstance();
        switch (mPushResnmeVo.code) {
            case 0:
                Logger.trace("resumeinvadite_sucess_show_" + Integer.toString(user.isVip()));
                vo.isBangPushed = true;
                currentState = 0;
                initView();
                // leftnum is parsed as an int whenever it is non-empty. E.g. "3" with two
                // otherdatas opens batch invite with the whole reply; "0", or no otherdatas, opens
                // the success page with the count.
                if (mPushResnmeVo.otherdatas != null && !mPushResnmeVo.leftnum.equals("")) {
                    user.getJobCache().mInvitenum = Integer.parseInt(mPushResnmeVo.leftnum);
                }
                if (mPushResnmeVo.otherdatas != null && mPushResnmeVo.otherdatas.size() > 0 && !mPushResnmeVo.leftnum.equals("")
                        && Integer.parseInt(mPushResnmeVo.leftnum) > 0) {
                    Intent intent = new Intent(this, JobBatchInviteActivity.class);
                    intent.putExtra("needdata", mPushResnmeVo);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, JobBatchInviteScuessActivity.class);
                    if (!mPushResnmeVo.leftnum.equals("")) {
                        intent.putExtra("needdata", Integer.parseInt(mPushResnmeVo.leftnum));
                    } else {
                        intent.putExtra("needdata", 0);
                    }
                    startActivity(intent);
                }

                break;
            case 1:
                Logger.trace("resumeinvadite_fail_show_" + Integer.toString(user.isVip()));
                initializeOneBtnAlert(mPushResnmeVo.title, mPushResnmeVo.content, getResources().getString(R.string.job_alert_titile),
                        null);
                break;
            case 2:
                Logger.trace("resumeinvadite_fail_show_" + Integer.toString(user.isVip()));
                isPublish = true;
                initializeAlert(mPushResnmeVo.title, mPushResnmeVo.content, getResources().getString(R.string.job_newjob_button),
                        getResources().getString(R.string.cancel), null, null);
                break;
            case 3:
                Logger.trace("resumeinvadite_fail_show_" + Integer.toString(user.isVip()));
                initializeOneBtnAlert(mPushResnmeVo.title, mPushResnmeVo.content, getResources().getString(R.string.job_alert_titile),
                        null);
                break;

            case 4:
                initializeOneBtnAlert(mPushResnmeVo.title, mPushResnmeVo.content, getResources().getString(R.string.job_alert_titile),
                        null);
                break;
            case 5:
                Logger.trace("zp_resumedetail_list_show", Integer.toString(User.getInstance().isVip()));
                initializeListAlert(mPushResnmeVo);
                break;
            case 6:
                spUtil = SharedPreferencesUtil.getInstance(this);
                String firstV = spUtil.getString("resume_invate_nosame" + user.getUid());
                // The preference "resume_invate_nosame"+uid is set by the no-match dialog's second
                // button. Once it is set, the resume is pushed with infoId 0 without asking.
                if (StringUtils.isBlank(firstV) || StringUtils.isEmpty(firstV)) {
                    noSameResumeAlert(mPushResnmeVo.title, mPushResnmeVo.content, getResources().getString(R.string.job_newjob_button),
                            getResources().getString(R.string.job_invate_button), null);
                    Logger.trace("zp_resumedetail_mismatch_show", Integer.toString(user.isVip()));
                } else {
                    mJobTalentSelectionProxy.pushResume(vo.resumeID, vo.ruserId, 0);
                }
                break;
            default:
                Logger.trace("resumeinvadite_fail_show_" + Integer.toString(user.isVip()));
                initializeOneBtnAlert(mPushResnmeVo.title, mPushResnmeVo.content, getResources().getString(R.string.job_alert_titile),
                        null);
                break;
        }
    }
    /**
     * Builds the job picker for code 5, sizing the list to all its rows, e.g. 3 jobs give 123dp
     * converted to pixels. The first job is preselected, and the publish button routes to onClick.
     * It returns early if the reply is null.
     */
    public void initializeListAlert(JobPushResumeVo mPushResnmeVo) {
        if (mPushResnmeVo == null) {
            return;
        }
        if (mContext == null) {
            return;
        }
        LinearLayout contentView = (LinearLayout) (LayoutInflater.from(mContext).inflate(R.layout.job_getmatch_jobist, null));
        IMListView job_rg_resumedown_paylist = (IMListView) contentView.findViewById(R.id.job_rg_matchjoblist);
        IMButton job_newjob_button = (IMButton) contentView.findViewById(R.id.job_newjob_button);
        miniRelAdapter = new JobMatchJoblistAdapter(this);
        if (mPushResnmeVo.jobs != null && mPushResnmeVo.jobs.size() > 0) {
            ViewGroup.LayoutParams params = job_rg_resumedown_paylist.getLayoutParams();
            // 每个职位条目高41dp
            params.height = DensityUtil.dip2px(this, mPushResnmeVo.jobs.size() * 41);
            job_rg_resumedown_paylist.setLayoutParams(params);
            miniRelAdapter.setmArrayList(mPushResnmeVo.jobs);
        }
        job_rg_resumedown_paylist.setAdapter(miniRelAdapter);
        job_newjob_button.setOnClickListener(this);

        // The button handler pushes the first job that is still flagged selected, so this
        // preselection is what it sends unless the flags change.
        if (mPushResnmeVo.jobs != null && mPushResnmeVo.jobs.size() > 0) {
            JobPushSubVo subvo = mPushResnmeVo.jobs.get(0);
            if (subvo != null) {
                subvo.selected = true;
            }
        }
        initializeOneBtnListAlert(mPushResnmeVo.title, "", mContext.getResources().getString(R.string.ok), contentView);
    }

    /**
     * Shows the picker with a single button, set as the negative one. A tap finds the first
     * selected job, clears its flag and pushes the resume with that job's id, logging its name. If
     * no job is flagged, the push goes out with infoId 0; with an empty job list, nothing is sent.
     */
    private void initializeOneBtnListAlert(String title, String msg, String postTitle, View contentView) {

        imAlertList = null;
        IMAlert.Builder builder = new IMAlert.Builder(this);
        builder.setEditable(false);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setContentView(contentView);
        builder.setNegativeButton(postTitle, new IMAlert.IOnClickListener() {

            @Override
            public void onClick(View v, int which) {
                long infoid = 0;
                String jobname = "";
                if (mPushResnmeVo.jobs != null && mPushResnmeVo.jobs.size() > 0) {
                    for (int i = 0; i < mPushResnmeVo.jobs.size(); i++) {
                        JobPushSubVo subvo = mPushResnmeVo.jobs.get(i);
                        if (subvo != null && subvo.selected) {
                            subvo.selected = false;
                            infoid = subvo.jobid;
                            jobname = subvo.jobname;
                            break;
                        }
                    }
                    setOnBusy(true);
                    mJobTalentSelectionProxy.pushResume(vo.resumeID, vo.ruserId, infoid);
                    Logger.trace("zp_resumedetail_list_submit_click", Integer.toString(User.getInstance().isVip()), "jobname",
                            jobname, "jobid", Long.toString(infoid));
                }

            }
        });
        imAlertList = builder.create();

        // Back dismisses the dialog on its first key event only; returning false leaves the event
        // unconsumed.
        imAlertList.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    dialog.dismiss();
                }
                return false;
            }
        });

        // Removes the padding and bottom margin of the container that create() placed contentView
        // in; the cast needs that parent to be a LinearLayout.
        LinearLayout layout = (LinearLayout) contentView.getParent();
        layout.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
        layoutParams.bottomMargin = 0;
        layout.setLayoutParams(layoutParams);
        imAlertList.show();

    }
    /**
     * Single-button info dialog. Its button uses AlertClickListener with no download data, so a
     * tap only clears a pending isPublish flag.
     */
    private void initializeOneBtnAlert(String title, String msg, String postTitle, View contentView) {

        IMAlert.Builder builder = new IMAlert.Builder(this);
        builder.setEditable(false);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setContentView(contentView);
        builder.setNegativeButton(postTitle, new AlertClickListener(null, false));
        IMAlert mImAlert = builder.create();
        mImAlert.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    dialog.dismiss();
                }
                return false;
            }
        });
        mImAlert.show();

    }

    /**
     * No-match dialog for code 6. The positive button opens the publish flow. The negative button
     * pushes the resume anyway with infoId 0 and stores the per-user flag that makes
     * handlePushResume skip this dialog later. Nothing is shown while the activity is finishing.
     */
    private void noSameResumeAlert(String title, String msg, String postTitle, String negativeTitle, View contentVeiw) {
        IMAlert.Builder builder = new IMAlert.Builder(this);
        builder.setEditable(false);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setMessageGravity(Gravity.CENTER);
        builder.setContentView(contentVeiw);
        builder.setPositiveButton(postTitle, new com.dortefen.bangbang.uicomponents.IMAlert.IOnClickListener() {

            @Override
            public void onClick(View v, int which) {
                setOnBusy(true);
                selectorProxy.loadData();
                Logger.trace("zp_resumedetail_mismatch_publish_click", Integer.toString(User.getInstance().isVip()));
            }
        });

        if (StringUtils.isNotBlank(negativeTitle)&&StringUtils.isNotEmpty(negativeTitle)) {

            builder.setNegativeButton(negativeTitle, new com.dortefen.bangbang.uicomponents.IMAlert.IOnClickListener() {

                @Override
                public void onClick(View v, int which) {
                    setOnBusy(true);
                    mJobTalentSelectionProxy.pushResume(vo.resumeID, vo.ruserId, 0);
                    Logger.trace("zp_resumedetail_mismatch_cancel_click", Integer.toString(User.getInstance().isVip()));
                    // spUtil was assigned in handlePushResume just before this dialog was built.
                    spUtil.setString("resume_invate_nosame" + User.getInstance().getUid(), "1");
                }
            });
        }else{
            builder.setIsShowNegativeButton(View.GONE);
        }
        IMAlert alert = builder.create();
        alert.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    dialog.dismiss();
                }
                return false;
            }
        });
        if (!isFinishing()) {

            alert.show();
        }
    }

    /**
     * General dialog whose buttons both use AlertClickListener with the given download reply. With
     * a blank or null negative title, the negative button is hidden, as for the -98 case; nothing
     * is shown while finishing.
     */
    private void initializeAlert(String title, String msg, String postTitle, String negativeTitle, View contentVeiw, JobResumeDownloadVo mDownvo) {
        IMAlert.Builder builder = new IMAlert.Builder(this);
        builder.setEditable(false);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setContentView(contentVeiw);

        builder.setPositiveButton(postTitle, new AlertClickListener(mDownvo, true));
        if (StringUtils.isNotBlank(negativeTitle)&&StringUtils.isNotEmpty(negativeTitle)) {

            builder.setNegativeButton(negativeTitle, new AlertClickListener(mDownvo, false));
        }else{
            builder.setIsShowNegativeButton(View.GONE);
        }
        IMAlert alert = builder.create();
        alert.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    dialog.dismiss();
                }
                return false;
            }
        });
        if (!isFinishing()) {

            alert.show();
        }
    }

    /**
     * Button handler for dialogs from initializeAlert and initializeOneBtnAlert. The negative side
     * only clears isPublish. The positive side first consumes isPublish by opening the publish
     * flow, then acts on the download reply, if any. It requests the download when allowed;
     * otherwise code -97 opens the publish flow and -98 stores the returned phone and shows the
     * phone bar.
     */
    private class AlertClickListener implements IMAlert.IOnClickListener {

        private boolean isPositive = false;
        private JobResumeDownloadVo mDownloadVo;
        private JobResumeDownloadVo.ResumePackageVo resumePackage;

        public AlertClickListener(JobResumeDownloadVo.ResumePackageVo resumePackage, JobResumeDownloadVo mDownloadVo, boolean isPossitive) {
            this.mDownloadVo = mDownloadVo;
            this.isPositive = isPossitive;
            this.resumePackage = resumePackage;
        }

        public AlertClickListener(JobResumeDownloadVo mDownloadVo, boolean isPossitive) {
            this.mDownloadVo = mDownloadVo;
            this.isPositive = isPossitive;
        }

        @Override
        public void onClick(View v, int position) {
            User user = User.getInstance();

            if (!isPositive) {
                if (isPublish) {
                    Logger.trace("resumeinvadite_cancel_click_" + Integer.toString(user.isVip()));

                    isPublish = false;
                }
            } else {
                if (isPublish) {
                    Logger.trace("resumeinvadite_publish_click_" + Integer.toString(user.isVip()));

                    setOnBusy(true);
                    selectorProxy.loadData();

                    isPublish = false;
                }

                if (mDownloadVo != null) {
                    if (mDownloadVo.isCanDown()) {
                        Logger.trace("resumeinfo_downloadbtn_click_" + Integer.toString(user.isVip()));
                        Logger.trace("zp_resume_download_click_" + Integer.toString(user.isVip()));

                        mJobResumeManagerProxy.getResumeDown(mDownloadVo);

                    } else if (mDownloadVo.isSuccess() && StringUtils.isNullOrEmpty(mDownloadVo.getPhone())) {
                        Logger.trace("zp_resume_info_phone_button_" + Integer.toString(user.isVip()));
                        AndroidUtil.call(mDownloadVo.getPhone(), mContext);
                    } else {
                        // Both the code-2 push dialog and a -97 reply lead to
                        // selectorProxy.loadData. The code-2 dialog carries no download data, so
                        // only its isPublish step runs.
                        if (mDownloadVo.getResultcode() == -97) { // 提示发布职位
                            Logger.trace("zp_have_no_job_button_click_" + Integer.toString(User.getInstance().isVip()));
                            setOnBusy(true);
                            selectorProxy.loadData();
                        }

                        // The phone goes to phoneNumber or vo.phone depending on the source,
                        // matching where the call and SMS buttons read it.
                        if (mDownloadVo.getResultcode() == -98) {
                            String phone = mDownloadVo.getPhone();
                            if (fromWhere == FROM_TALENTS_OPTIMIZATION_LIST) {
                                phoneNumber = phone;
                            } else {
                                vo.phone = phone;
                            }
                            havePhone = true;
                            initView();
                        }
                    }
                }

            }
        }

    }

    /**
     * Handles the download result. On success with a non-empty phone, it stores the number for the
     * current source, shows the phone bar, and shows the completion text stripped of HTML. Success
     * with an empty phone, or a failure with error code 0, shows nothing.
     */
    private void handleResumeDown(ProxyEntity entity, int code) {
        errorTip(entity);
        if (code == 0) {
            JobResumeDownloadVo resumeDownloadVo = (JobResumeDownloadVo) entity.getData();
            if (resumeDownloadVo.isSuccess()) {
                String title = getResources().getString(R.string.job_resume_downover);
                String phone = resumeDownloadVo.getPhone();
                if (StringUtils.isNullOrEmpty(phone)) {
                    return;
                } else {
                    // Replaces the first "TEL" in the text with the number; e.g. phone "12345"
                    // turns "...TEL..." into "...12345...".
                    title = StringUtils.replaceOnce(title, "TEL", phone);
                    if (fromWhere == FROM_TALENTS_OPTIMIZATION_LIST) {
                        phoneNumber = phone;
                    } else {
                        vo.phone = phone;
                    }
                    havePhone = true;

                    initView();
                    // OK is passed as the negative title and no positive title is given, so a tap
                    // on OK takes AlertClickListener's negative path.
                    initializeAlert(null, Html.fromHtml(title).toString(), null, getResources().getString(R.string.ok), null, resumeDownloadVo);
                }

            }
        }
    }

}
