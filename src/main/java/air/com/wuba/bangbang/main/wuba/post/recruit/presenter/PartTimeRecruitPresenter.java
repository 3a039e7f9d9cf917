/*
 * Backs PartTimeRecruitPostActivity: loads the part-time categories for the category dialog, joins
 * chosen keys into one pipe-separated string, publishes the post and reports the VIP level. Both
 * requests go through subscribe with a RetrofitSubscriber whose onData casts the payload and
 * forwards it to onSuccess. A failed category load triggers no view call, while a failed publish
 * shows the error message as a toast.
 */
package air.com.wuba.bangbang.main.wuba.post.recruit.presenter;

import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.frame.bean.PartRecruitCategoryBean;
import air.com.wuba.bangbang.frame.datasource.remote.bean.VipData;
import air.com.wuba.bangbang.frame.datasource.remote.callback.RetrofitSubscriber;
import air.com.wuba.bangbang.frame.datasource.remote.network.ApiException;
import air.com.wuba.bangbang.main.wuba.post.recruit.activity.PartTimeRecruitPostActivity;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class PartTimeRecruitPresenter extends BasePresenter<PartTimeRecruitPostActivity> {

    public PartTimeRecruitPresenter(PartTimeRecruitPostActivity activity) {
        attachAsContext(activity);
    }

    public void loadPartCategories() {
        // The version argument is the fixed string "-1", unlike the full-time category and city
        // loads, which send a cached version.
        subscribe(remoteDataSource.getParttimeCategory("-1"), new RetrofitSubscriber(mContext) {
            @Override
            public void onData(Object data) {
                onSuccess((PartRecruitCategoryBean) data);
            }

            public void onSuccess(PartRecruitCategoryBean data) {
                view.showCategoryDialog(data.getData());
            }

            @Override
            public void onFailure(ApiException e) {
            }
        });
    }

    /**
     * Appends each key plus a pipe, then deletes the trailing pipe, so {"a","b"} becomes "a|b" in
     * the set's iteration order. An empty set makes deleteCharAt(-1) throw
     * StringIndexOutOfBoundsException, so at least one key is required.
     */
    public String joinWithPipe(Set<String> keys) {
        StringBuffer buffer = new StringBuffer();
        for (String key : keys) {
            buffer.append(key).append("|");
        }
        buffer.deleteCharAt(buffer.length() - 1);
        String label = new String(buffer);
        return label;
    }

    public void publishPost(Map<String,String> map){
        subscribe(remoteDataSource.postParttime(map) , new RetrofitSubscriber(mContext) {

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
     * Same rule as the full-time presenter: 6 when any VIP product has type 1002, else 0.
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
