/*
 * Runs the job-optimization requests against OPTIMIZE_URL and reports a single outcome through
 * callback, whose action is the string form of one OPTIMIZE_OPTIONS_* value. Non-VIP users send
 * one refresh request (type 0). VIP users run a chain of types 1, 2 and 3, each started by
 * mCallbackHandler after the previous answer; the run succeeds if any step succeeded. A 15-second
 * timer runs alongside, and whichever comes first, the timeout or the last answer, is reported,
 * with mIsTimeout silencing the other.
 */
package air.com.wuba.bangbang.job.proxy;

import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.job.model.JobInterfaceConfig;
import air.com.wuba.bangbang.job.model.vo.JobOptimizeVo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优化页的逻辑处理
 * 
 * 
 */
public class JobOptimizingActivityProxy extends BaseProxy {

    // 优化其中的一个任务完成且结果正确，优化成功
    public static final int OPTIMIZE_OPTIONS_RESULT = 0;
    // 优化各项都没成功或优化时出错，优化失败
    public static final int OPTIMIZE_OPTIONS_ERROR = 1;
    // 优化超时，直接弹出优化失败
    public static final int OPTIMIZE_OPTIONS_TIMEOUT = 2;

    /**
     * Replaced by each startOptimize; the chain is sequential, so this is the client of the
     * request still pending when the timer fires.
     */
    private HttpClient mHttpClient;
    private Handler mTimeHandler;
    /**
     * Set after a timeout so a late response cannot report a second result.
     */
    private boolean mIsTimeout;

    public JobOptimizingActivityProxy(Handler proxyCallbackHandler) {
        super(proxyCallbackHandler);
    }

    public JobOptimizingActivityProxy(Handler proxyCallbackHandler, Context context) {
        super(proxyCallbackHandler, context);
        this.mContext = context;
    }

    public void optimizeOptions() {
        // Reset so a new run can report again after an earlier timeout.
        mIsTimeout = false;
        startTime();
        User user = User.getInstance();
        // isVip returns a number; above zero takes the three-step VIP chain, otherwise the single
        // type-0 request.
        if (user.isVip() > 0) {
            startOptimizeRefresh();
        } else {
            startOptimizeNormalRefresh();
        }
    }

    private void optimizeFinish(int state) {
        // Example: the timer fires at 15 s and reports TIMEOUT; an answer at 16 s reaches here
        // with mIsTimeout true and reports nothing.
        if (!mIsTimeout) {
            stopTime();
            Logger.d(getTag(), "optimizeFinish");
            ProxyEntity entity = new ProxyEntity();
            // The action carries the state as text, e.g. "2" for a timeout.
            entity.setAction(String.valueOf(state));
            callback(entity);
        }
    }

    private void startTime() {
        // new Handler() binds to the calling thread's Looper, so optimizeOptions must run on a
        // thread that has one.
        mTimeHandler = new Handler();
        mTimeHandler.postDelayed(mTimeRunnable, 15000);
    }

    private void stopTime() {
        if (mTimeHandler != null) {
            mTimeHandler.removeCallbacks(mTimeRunnable);
            mTimeHandler = null;
        }
    }

    private Runnable mTimeRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.d(getTag(), "优化超时!");
            // optimizeFinish runs while mIsTimeout is still false, so the timeout itself is
            // reported; the flag set next blocks any later report.
            optimizeFinish(OPTIMIZE_OPTIONS_TIMEOUT);
            mIsTimeout = true;
            mHttpClient.cancelAllRequests(true);
        }
    };

    private void startOptimizeRefresh() {
        // The VIP chain starts with type 1 on the refresh job ids.
        startOptimize(1, JobOptimizeVo.getInstance().getRefreshJobIds());
    }

    private void startOptimizeNormalRefresh() {
        // Same job ids as the VIP path, sent as type 0, which ends the run after one answer.
        startOptimize(0, JobOptimizeVo.getInstance().getRefreshJobIds());
    }

    /**
     * type is both the request's type parameter and the message what, which routes the answer to
     * the matching case in mCallbackHandler.
     */
    private void startOptimize(int type, String ids) {
        mHttpClient = new HttpClient();
        User user = User.getInstance();
        RequestParams params = new RequestParams();
        params.put("uid", user.getUid());
        params.put("type", type);
        params.put("ids", ids);
        Logger.d(getTag(), "url:", JobInterfaceConfig.OPTIMIZE_URL);
        mHttpClient.post(JobInterfaceConfig.OPTIMIZE_URL, params, new HttpResponse() {
            @Override
            public void onSuccess(int responseCode, Header[] header, byte[] data) {
                boolean succ = false;
                try {
                    JSONObject jsonObject = new JSONObject(new String(data));
                    Logger.d(getTag(), "type:", type, jsonObject);
                    // Success only when respCode is the string "0"; unparsable JSON or a missing
                    // respCode throws JSONException and leaves false.
                    succ = jsonObject.getString("respCode").equals("0") ? true : false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The result is passed as a message so the chain continues on mCallbackHandler's
                // thread.
                Message msg = mCallbackHandler.obtainMessage(type, Boolean.valueOf(succ));
                mCallbackHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Logger.d(getTag(), "优化失败:", statusCode, headers, responseBody, error);
                // A failed request counts the same as a response with a non-zero respCode.
                Message msg = mCallbackHandler.obtainMessage(type, Boolean.valueOf(false));
                mCallbackHandler.sendMessage(msg);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler mCallbackHandler = new Handler() {
        public void handleMessage(Message msg) {
            boolean succ = (Boolean) msg.obj;
            switch (msg.what) {
                // Type 0 is the non-VIP single request, so its answer decides the outcome alone.
                case 0:
                    JobOptimizeVo.getInstance().optimizeRefreshJobOK = succ;
                    if (succ) {
                        optimizeFinish(OPTIMIZE_OPTIONS_RESULT);
                    } else {
                        optimizeFinish(OPTIMIZE_OPTIONS_ERROR);
                    }
                    break;
                // Each VIP step records its flag and starts the next step even when it failed.
                case 1:
                    JobOptimizeVo.getInstance().optimizeRefreshJobOK = succ;
                    startOptimize(2, JobOptimizeVo.getInstance().getSetBoutiqueIds());
                    break;
                case 2:
                    JobOptimizeVo.getInstance().optimizeSetBoutiqueOK = succ;
                    startOptimize(3, JobOptimizeVo.getInstance().getExtendBoutiqueIds());
                    break;
                case 3:
                    JobOptimizeVo.getInstance().optimizeExtendBoutiqueOK = succ;
                    // Example: refresh false, set boutique true, extend false gives
                    // OPTIMIZE_OPTIONS_RESULT; all three false gives OPTIMIZE_OPTIONS_ERROR.
                    if (JobOptimizeVo.getInstance().optimizeRefreshJobOK || JobOptimizeVo.getInstance().optimizeSetBoutiqueOK
                            || JobOptimizeVo.getInstance().optimizeExtendBoutiqueOK) {
                        optimizeFinish(OPTIMIZE_OPTIONS_RESULT);
                    } else {
                        optimizeFinish(OPTIMIZE_OPTIONS_ERROR);
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
