/*
 * Publishes a full-time job post through the remote data source and reports the VIP level used by
 * FullTimeRecruitPostActivity. publishPost sends the field map and opens the result page on
 * success; on failure it shows the server's error message as a toast.
 */
package air.com.wuba.bangbang.main.wuba.post.recruit.presenter;

import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.frame.datasource.remote.bean.VipData;
import air.com.wuba.bangbang.frame.datasource.remote.callback.RetrofitSubscriber;
import air.com.wuba.bangbang.frame.datasource.remote.network.ApiException;
import air.com.wuba.bangbang.main.wuba.post.recruit.activity.FullTimeRecruitPostActivity;

import java.util.List;
import java.util.Map;

public class FullTimeRecruitPresenter extends BasePresenter<FullTimeRecruitPostActivity> {

    public FullTimeRecruitPresenter(FullTimeRecruitPostActivity activity) {
        attachAsContext(activity);
    }

    public void publishPost(Map<String,String> map){
        subscribe(remoteDataSource.postFulltime(map) , new RetrofitSubscriber(mContext) {

            @Override
            public void onData(Object data) {
                onSuccess((String) data);
            }

            public void onSuccess(String data) {
                view.openResultPage();
            }

            @Override
            public void onFailure(ApiException e) {
                view.showToast(e.getErrorMessage());
            }
        });
    }

    /**
     * Scans the user's VIP products and yields 6 if any has product type 1002, otherwise 0, and a
     * null list also gives 0. For example, types [1001, 1002] give 6 and [1001] gives 0; later
     * matches do not change the result.
     */
    public int getVipType(){
        int isVip = 0;
        List<VipData.VipProductIdBean> vipProductIds = user.getVipProductId();
        if( vipProductIds != null){
            for(int i = 0; i < vipProductIds.size(); i++)
            {
                if( vipProductIds.get(i).getProductTypeId()==1002){
                    isVip = 6 ;
                }
            }
        }
        return isVip;
    }


}
