package air.com.wuba.bangbang.house.proxy;

import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;

import android.os.Handler;

import com.belnotec.bean.BaseCallbackEntity;
import com.belnotec.bean.sign.GetHistoryRequest;
import com.belnotec.bean.sign.GetHistoryResponse;
import com.belnotec.bean.sign.SignInfo;
import com.belnotec.imview.IMLogicCallbackListener;

import java.util.List;

/***
 * 看房登记历史数据代理类
 * 
 */
public class HouseSignHistoryProxy extends BaseProxy {
	/***
	 * 每页的数据条数
	 */
	private static final int mPageSize = 20;
	/***
	 * 当前页码
	 */
	private int mPageNum = 1;
	/***
	 * 下一次请求是否为加载更多
	 */
	private boolean mLoadMore = false;

	public HouseSignHistoryProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
	}

	/***
	 * 获取历史签到信息
	 */
	public void getSignHistory() {
		// A direct call restarts from page 1; getMoreSignHistory keeps the current mPageNum.
		if (!mLoadMore) {
			mPageNum = 1;
		}
		mLoadMore = false;
		GetHistoryRequest request = new GetHistoryRequest();
		request.setmPageNum(mPageNum);
		request.setmPageSize(mPageSize);

		mLogicManager.mSignLogic.getHistory(request,
				new IMLogicCallbackListener() {

					@Override
					public void responseErrorCodeCallback(int errorCode) {
						ProxyEntity entity = new ProxyEntity();
						entity.setData(null);
						// mPageNum is 1 only while the first page is requested, so a failure then
						// reports the first-page action; later failures report the "more"
						// action.
						if (mPageNum == 1) {
							entity.setAction("GET_SIGN_HISTORY_FAIL");
						} else {
							entity.setAction("GET_MORE_SIGN_HISTORY_FAIL");
						}
						callback(entity);
					}

					@Override
					public void responseCallback(BaseCallbackEntity response) {
						ProxyEntity entity = new ProxyEntity();
						GetHistoryResponse res = (GetHistoryResponse) response;
						List<SignInfo> mInfos = res.getmSignInfos();
						entity.setData(mInfos);
						// The action is chosen before mPageNum is advanced, so it describes the
						// page that was just returned.
						if (mPageNum == 1) {
							entity.setAction("GET_SIGN_HISTORY_SUCCESS");
						} else {
							entity.setAction("GET_MORE_SIGN_HISTORY_SUCCESS");
						}
						// The page advances only on success, so calling again after a failure
						// re-requests the same page. Only getSignHistory sets mPageNum back to 1.
						mPageNum++;
						callback(entity);
					}
				});
	}

	/***
	 * 获取更多的历史签到信息
	 */
	public void getMoreSignHistory() {
		// This is the same request as getSignHistory; the page counter decides which page comes
		// back.
		mLoadMore = true;
		getSignHistory();
	}
}
