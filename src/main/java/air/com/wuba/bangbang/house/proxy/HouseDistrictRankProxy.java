/*
 * Asks for a village's rank through mSignLogic on the inherited mLogicManager field and turns
 * either outcome into a ProxyEntity for callback. On success the returned entity is passed as data
 * under GET_DISTRICT_RANK_SUCCESS. On error the data is null, the action is GET_DISTRICT_RANK_FAIL
 * and the error code is attached.
 */
package air.com.wuba.bangbang.house.proxy;

import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;

import android.os.Handler;

import com.belnotec.bean.BaseCallbackEntity;
import com.belnotec.bean.sign.GetVillageRankRequest;
import com.belnotec.imview.IMLogicCallbackListener;

public class HouseDistrictRankProxy extends BaseProxy{


	public HouseDistrictRankProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
	}
	
	//获取小区排名
	public void getDistrictRank(int mVillageId) {
		GetVillageRankRequest getVillageRankRequest = new GetVillageRankRequest();
		getVillageRankRequest.setmVillageId(mVillageId);
		mLogicManager.mSignLogic.getVillageRank(getVillageRankRequest, new IMLogicCallbackListener() {
			
			@Override
			public void responseErrorCodeCallback(int errorCode) {
				final ProxyEntity entry = new ProxyEntity();
				entry.setData(null);
				entry.setAction("GET_DISTRICT_RANK_FAIL");
				// The error code is the only detail a receiver gets about the failure.
				entry.setErrorCode(errorCode);
				callback(entry);
			}
			
			@Override
			public void responseCallback(BaseCallbackEntity entriy) {
				final ProxyEntity entry = new ProxyEntity();
				// The callback entity is passed on as it is, so receivers must cast it to the
				// request-specific type they expect.
				entry.setData(entriy);
				entry.setAction("GET_DISTRICT_RANK_SUCCESS");
				callback(entry);
			}
		});
	}


}
