package air.com.wuba.bangbang.common.model.imservice;

import air.com.wuba.bangbang.common.model.bean.user.FriendInfo;

import com.belnotec.bean.BaseCallbackEntity;
import com.belnotec.bean.user.UserInfoValue;
import com.belnotec.bean.user.UserQueryRequest;
import com.belnotec.bean.user.UserQueryResponse;
import com.belnotec.bean.user.UserQueryResults;
import com.belnotec.imview.IMLogicCallbackListener;
import com.belnotec.imview.IMLogicManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Queries the IM server for the account and nickname of other users.
 */
public class UserStateService extends IMBaseService {

	/**
	 * The result of queryUserInfo. Exactly one of the two methods is called per query.
	 */
	public interface IUserQueryCallback {
		void querySucceed(List<FriendInfo> resultData);

		void queryError(int errorCode);
	}

	private static UserStateService instance;

	public static UserStateService getInstance() {
		if (instance == null)
			instance = new UserStateService();
		return instance;
	}

	@Override
	public void startService() {
	}

	@Override
	public void closeService() {
		destroy();
		instance = null;
	}

	public void queryUserInfo(List<Long> uids, final IUserQueryCallback callback) {
		// 用户名、昵称
		UserQueryRequest request = new UserQueryRequest(uids, new ArrayList<Integer>(Arrays.asList(2, 3)), 1, null, null);
		IMLogicManager.getInstance().mUserLogic.doUserQuery(request, new IMLogicCallbackListener() {
			@Override
			public void responseCallback(BaseCallbackEntity response) {
				List<FriendInfo> list = new ArrayList<FriendInfo>();
				// Each result becomes one FriendInfo. A field the server did not return leaves
				// that value unset.
				for (UserQueryResults results : ((UserQueryResponse) response).getList()) {
					FriendInfo info = new FriendInfo();
					info.setUid(results.getUid());
					for (UserInfoValue value : results.getFieldResults()) {
						// Any field other than 2 or 3 is ignored.
						if (value.getField() == 2) {
							info.setAccount(value.getInfoValue());
						} else if (value.getField() == 3) {
							info.setNickName(value.getInfoValue());
						}
					}
					list.add(info);
				}
				// Called once with the whole list, which is empty when the server returns no
				// users.
				callback.querySucceed(list);
			}

			@Override
			public void responseErrorCodeCallback(int errorCode) {
				callback.queryError(errorCode);
			}
		});
	}
}
