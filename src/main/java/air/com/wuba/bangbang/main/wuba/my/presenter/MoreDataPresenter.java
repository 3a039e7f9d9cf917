/*
 * Toggles on the server whether a label item is shown in the yesterday display, based on its
 * current status. An item with status 1 sends an update with status "2" (remove). Status 2 sends
 * status "1" (add). Any other status sends nothing. On success the item's local status flips
 * between 1 and 2, the list is refreshed and a toast is shown. On failure the server's message is
 * shown. Both outcomes clear the view's busy flag.
 */
package air.com.wuba.bangbang.main.wuba.my.presenter;

import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.frame.datasource.remote.callback.RetrofitSubscriber;
import air.com.wuba.bangbang.frame.datasource.remote.network.ApiException;
import air.com.wuba.bangbang.main.wuba.my.bean.DataGridBean;
import air.com.wuba.bangbang.main.wuba.my.view.activity.MoreDataActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * @description all data activity
 */
public class MoreDataPresenter extends BasePresenter<MoreDataActivity> {

    public MoreDataPresenter(MoreDataActivity context) {
        this.attachAsContext(context);
    }

    /***
     * 根据状态更新
     */
    public void updateItemStatus(int position, DataGridBean.LabelInfoListBean item) {
        // position is not used; only the item's current status chooses the request.
        if (item.getStatus() == 1) {
            removeItem(item);
        } else if (item.getStatus() == 2) {
            addItem(item);
        }
    }

    /***
     * 添加到昨日展示
     */
    private void addItem(final DataGridBean.LabelInfoListBean item) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", "" + user.getmUid());
        // Only the user id, item id and target status are sent; the response body is not read.
        paramsMap.put("itemId", "" + item.getId());
        paramsMap.put("status", "1");
        subscribe(remoteDataSource.updateLabel(paramsMap), new RetrofitSubscriber<DataGridBean>() {
            @Override
            public void onData(DataGridBean response) {
                handleResult(response);
            }

            @Override
            public void onFailure(ApiException e) {
                view.showToast(e.getErrorMessage());
                view.setOnBusy(false);
            }

            public void handleResult(DataGridBean response) {
                // The local status changes only after the server accepts the update. A status of 2
                // becomes 1 and anything else becomes 2, so an item added here (2 → 1) will be
                // removed on the next tap.
                item.setStatus(item.getStatus() == 2 ? 1 : 2);
                view.refreshList();
                view.showToast("添加成功！");
                view.setOnBusy(false);
            }
        });
    }

    /***
     * 移除昨日展示
     */
    private void removeItem(final DataGridBean.LabelInfoListBean item) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", "" + user.getmUid());
        paramsMap.put("itemId", "" + item.getId());
        paramsMap.put("status", "2");

        subscribe(remoteDataSource.updateLabel(paramsMap), new RetrofitSubscriber<DataGridBean>() {
            @Override
            public void onData(DataGridBean response) {
                handleResult(response);
            }

            @Override
            public void onFailure(ApiException e) {
                view.showToast(e.getErrorMessage());
                view.setOnBusy(false);

            }

            public void handleResult(DataGridBean response) {
                // Same flip as in addItem: after removal a status of 1 becomes 2, so the next tap
                // adds the item back.
                item.setStatus(item.getStatus() == 2 ? 1 : 2);
                view.refreshList();
                view.showToast("移除成功！");
                view.setOnBusy(false);
            }
        });
    }

}
