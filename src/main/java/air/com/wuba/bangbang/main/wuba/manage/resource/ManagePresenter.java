/*
 * Sends the post-management requests and reports each result to the attached view. Each public
 * method builds a parameter map and passes the matching remote call to subscribe along with an
 * anonymous subscriber, which casts or reads the response and calls back into the view. Most
 * action results reach the view through onActionFailed with an action code and a message. Failures
 * go to onRequestError, a Toast or onActionFailed, depending on the method. requestPriority
 * fetches a product id first and then calls setPriority or cancelPriority.
 */
package air.com.wuba.bangbang.main.wuba.manage.resource;

import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.frame.datasource.remote.bean.OperationResultData;
import air.com.wuba.bangbang.frame.datasource.remote.bean.RefreshData;
import air.com.wuba.bangbang.frame.datasource.remote.bean.ResponseData;
import air.com.wuba.bangbang.frame.datasource.remote.bean.UserInfoData;
import air.com.wuba.bangbang.frame.datasource.remote.callback.RetrofitSubscriber;
import air.com.wuba.bangbang.frame.datasource.remote.callback.StringSubscriber;
import air.com.wuba.bangbang.frame.datasource.remote.network.ApiException;
import air.com.wuba.bangbang.main.wuba.manage.bean.ResourceCountBean;
import air.com.wuba.bangbang.main.wuba.manage.contract.ManageContract;
import air.com.wuba.bangbang.utils.AppUtils;

import android.content.Context;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

/**
 * Description：资源管理操作类
 */
public class ManagePresenter extends BasePresenter<ManageContract.ManageView> {

    /**
     * Passed as the first argument of onActionFailed by putOnShelf and takeOffShelf, so the view
     * can tell which shelf action finished. The refresh and priority methods pass -1 instead, and
     * updateInfoState passes the target state.
     */
    public static int ON_SHELF_ACTION = 10;    //上架操作
    public static int OFF_SHELF_ACTION = 11;   //下架操作

    public ManagePresenter(ManageContract.ManageView view, Context ctx) {
        // Attaches the view and context at construction, before any request method can run. The
        // request methods read them back through view and mContext.
        this.attachView(view, ctx);
    }

    /**
     * 请求资源列表数据
     *
     * @param pageIndex  页码
     * @param pageSize   每页条数
     * @param isVipInfo  是否是VIP信息
     * @param infoState  信息状态
     */
    public void getInfoList(int pageIndex, int pageSize, int isVipInfo, int infoState) {
        // Here userId is sent as a String, taken from the user held by the base presenter.
        Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        params.put("userId", String.valueOf(user.getmUid()));
        params.put("isVIpInfo", isVipInfo);
        params.put("infoState", infoState);
        // Unlike the other subscribers in this class, this one is built without the context.
        subscribe(
                remoteDataSource.getUserInfo(params),
                new RetrofitSubscriber() {
                    @Override
                    public void onData(Object data) {
                        onUserInfoData((UserInfoData) data);
                    }

                    public void onUserInfoData(UserInfoData data) {
                        view.onDataLoaded(data);
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        // The received exception is discarded and a new ApiException with the
                        // fixed code 107 is reported, so the view sees the same error for every
                        // failure of this request.
                        view.onRequestError(new ApiException(107));
                    }
                }
        );
    }

    /**
     * 修改帖子状态
     *
     * @param infoId    帖子id
     * @param infoState 目标状态
     */
    public void updateInfoState(final long infoId, final int infoState) {
        // infoState is final so that the subscriber can pass it back to the view as the action
        // code once the change completes.
        Map<String, Object> params = new HashMap<>();
        params.put("infoId", infoId);
        params.put("infoState", infoState);
        params.put("userId", user.getmUid());
        subscribe(
                remoteDataSource.updateInfoStatus(params),
                new RetrofitSubscriber(mContext) {
                    @Override
                    public void onData(Object data) {
                        onOperationResult((OperationResultData) data);
                    }

                    public void onOperationResult(OperationResultData data) {
                        // Reaching this point means the change went through. The view gets the
                        // requested state and a success message; the response contents are never
                        // passed on.
                        view.onActionFailed(infoState, "操作成功");
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        view.onRequestError(e);
                    }
                }
        );
    }

    /**
     * 提交刷新请求，并把返回的业务码交给视图处理
     */
    public void publishInfo(String data) {
        Map<String, Object> map = new HashMap<>();
        // source is 6. The same 6 is passed to freeManualRefresh and sent as from in setPriority
        // and cancelPriority.
        map.put("userid", user.getmUid());
        map.put("source", 6);
        map.put("ip", user.getLoginIp());
        map.put("imei", AppUtils.getImei(mContext));
        map.put("callback", "");
        subscribe(remoteDataSource.getRefreshState(data, map), new StringSubscriber<RefreshData>(mContext) {

            @Override
            public void onDataReceived(ResponseData data) {
                // The response body is not read. Only the business code is forwarded, and the view
                // decides which dialog or step follows from it.
                int action = data.getBizCode();
                view.onPublishDialogAction(action);
            }

            @Override
            public void onFailure(ApiException e) {
                view.onRequestError(e);
            }
        });
    }

    /**
     * 刷新帖子接口(免费提交)
     *
     * @param infoid 帖子id
     */
    public void freeRefresh(String infoid) {
        subscribe(
                remoteDataSource.freeManualRefresh(infoid, 6),
                new StringSubscriber<String>(mContext) {
                    @Override
                    public void onDataReceived(ResponseData data) {
                        // -1 marks an action that is neither a shelf action nor a state change.
                        view.onActionFailed(-1, "刷新成功");
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        // A failure is shown directly as a long Toast with the exception message
                        // and is never passed to the view.
                        Toast.makeText(ManagePresenter.this.mContext, "免费刷新失败：" + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
        );
    }

    /**
     * 请求产品ID
     *
     * @param isSetPriority true-设置优先，false-取消优先
     */
    public void requestPriority(final long infoId, final String userId, final boolean isSetPriority) {
        // The first request returns the product id as a String, and only then does the second
        // request run. For this reason infoId and the priority flag are captured as finals for the
        // nested call.
        Map<String, Object> params = new HashMap<>();
        params.put("infoId", infoId);
        params.put("userId", userId);
        subscribe(
                remoteDataSource.getProductId(params),
                new RetrofitSubscriber(mContext) {
                    @Override
                    public void onData(Object data) {
                        onSuccess((String) data);
                    }

                    public void onSuccess(String data) {
                        if (isSetPriority) {
                            setPriority(infoId, data);
                        } else {
                            cancelPriority(infoId, data);
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        // If the product id can't be fetched, neither setPriority nor
                        // cancelPriority runs.
                        view.onRequestError(e);
                    }
                }
        );
    }

    /**
     * @param infoId    帖子ID
     * @param productId 获取设置优先的产品ID
     */
    public void setPriority(final long infoId, final String productId) {
        Map<String, Object> params = new HashMap<>();
        params.put("infoId", infoId);
        params.put("productId", productId);
        params.put("from", 6);
        // The price id is fixed at 0 and the promotion at one day; the caller can choose neither.
        params.put("priceId", 0);        //定价ID
        params.put("promotionDays", 1);    //推广天数
        subscribe(
                remoteDataSource.promote(params),
                new StringSubscriber<String>(mContext) {
                    @Override
                    public void onDataReceived(ResponseData data) {
                        view.onActionFailed(-1, "设置优先成功");
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        Toast.makeText(ManagePresenter.this.mContext, "设置优先失败：" + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
        );
    }

    /**
     * @param infoId    帖子ID
     * @param productId 获取取消优先的产品ID
     */
    public void cancelPriority(final long infoId, final String productId) {
        Map<String, Object> params = new HashMap<>();
        params.put("infoId", infoId);
        params.put("productId", productId);
        params.put("from", 6);
        // The current time in milliseconds gives each cancel request a different r value.
        params.put("r", System.currentTimeMillis());
        subscribe(
                remoteDataSource.cancelPromote(params),
                new StringSubscriber<String>(mContext) {
                    @Override
                    public void onDataReceived(ResponseData data) {
                        view.onActionFailed(-1, "取消成功");
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        // Unlike setPriority, a failed cancel is reported through the view with
                        // the generic failure message, and the exception is dropped.
                        view.onActionFailed(-1, "操作失败");
                    }
                }
        );
    }

    /**
     * 上架
     */
    public void putOnShelf(String infoId, String ip, String operatorName) {
        Map<String, Object> params = new HashMap<>();
        params.put("infoId", infoId);
        params.put("ip", ip);
        params.put("operatorName", operatorName);
        subscribe(
                remoteDataSource.shelfUp(params), new RetrofitSubscriber(mContext) {
                    @Override
                    public void onData(Object data) {
                        onSuccess((String) data);
                    }

                    public void onSuccess(String data) {
                        // Only the exact string "true" counts as success. Any other reply, such as
                        // "false" or "TRUE", reports the failure message under the same
                        // ON_SHELF_ACTION code.
                        if (data.equals("true")) {
                            view.onActionFailed(ON_SHELF_ACTION, "上架成功");
                        } else {
                            view.onActionFailed(ON_SHELF_ACTION, "操作失败");
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        view.onRequestError(e);
                    }
                }
        );
    }

    /**
     * 下架
     */
    public void takeOffShelf(String infoId) {
        Map<String, Object> params = new HashMap<>();
        params.put("infoId", infoId);
        subscribe(
                remoteDataSource.shelfDown(params), new RetrofitSubscriber(mContext) {
                    @Override
                    public void onData(Object data) {
                        onSuccess((String) data);
                    }

                    public void onSuccess(String data) {
                        // Same rule as putOnShelf: only "true" means success, and both outcomes
                        // report OFF_SHELF_ACTION.
                        if (data.equals("true")) {
                            view.onActionFailed(OFF_SHELF_ACTION, "下架成功");
                        } else {
                            view.onActionFailed(OFF_SHELF_ACTION, "操作失败");
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        view.onRequestError(e);
                    }
                }
        );
    }

    /**
     * 获取资源点数
     */
    public void loadResourceCount(String userId, final long infoId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("cateId", "0");
        params.put("cityId", "0");
        subscribe(
                remoteDataSource.getResourceCount(params), new RetrofitSubscriber(mContext) {

                    @Override
                    public void onData(Object data) {
                        onResourceCount((ResourceCountBean) data);
                    }

                    public void onResourceCount(ResourceCountBean resourceCountBean) {
                        // infoId is not sent with the request. It is captured only to be handed
                        // back with the counts, so the dialog knows which post they are for.
                        view.showPublishDialog(resourceCountBean, infoId);
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        view.onRequestError(e);
                    }
                }
        );
    }
}
