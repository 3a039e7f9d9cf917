/*
 * Loads the current user's phone list page by page over HTTP and hands each result to the callback
 * handler as a ProxyEntity tagged with the requesting action. refreshListData resets paging to
 * page 1, and getMoreListData fetches whatever page pageNum holds; pageNum advances only after a
 * page parses successfully, so a failed load repeats the same page.
 */
package air.com.wuba.bangbang.job.proxy;

import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.config.ResultCode;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.job.model.JobInterfaceConfig;
import air.com.wuba.bangbang.job.model.vo.JobResumeListItemVo;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class JobCheckPhoneListProxy extends BaseProxy {
	public static final String GET_PHONE_LIST = "get_phone_list";
	public static final String GET_MORE_PHONE = "get_more_phone";
	private static final int pageSize = 10;
	/**
	 * Next page to request; reset to 1 on refresh and incremented by getEntityFromListDataStr
	 * after each successfully parsed page.
	 */
	private int pageNum = 1;

	public JobCheckPhoneListProxy(Handler proxyCallbackHandler, Context context) {
		super(proxyCallbackHandler, context);

	}

	public void initData() {
		refreshListData();
	}

	public void refreshListData() {
		this.pageNum = 1;
		this.loadData(this.pageNum, GET_PHONE_LIST);
	}

	public void getMoreListData() {
		this.loadData(this.pageNum, GET_MORE_PHONE);
	}

	/**
	 * Builds the GET URL from the user id, a fixed src value, the page index and pageSize; each
	 * response path makes one callback carrying actionStr.
	 */
	private void loadData(int index, final String actionStr) {
		final ProxyEntity entity = new ProxyEntity();
		HttpClient hc = new HttpClient();
		User user = User.getInstance();
		String url = JobInterfaceConfig.GET_PHONE_LIST;
		url += ("?uid=" + user.getUid());
		url += ("&src=12");
		url += ("&p=" + index);
		url += ("&ps=" + pageSize);
		hc.get(url, new HttpResponse() {

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				// Transport failures use code 800000, unlike the 800001 used for rejected or
				// unparsable responses.
				entity.setErrorCode(800000);
				entity.setData(ResultCode.getError(800000));
				entity.setAction(actionStr);
				callback(entity);
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String msg = new String(arg2);

				callback(getEntityFromListDataStr(msg, actionStr));
			}

		});
	}

	/**
	 * The outer respData is itself a JSON string that is parsed again; only when both respCode and
	 * resultcode are 0 does the result array become a list of items.
	 */
	private ProxyEntity getEntityFromListDataStr(String msg, String action) {
		ProxyEntity entity = new ProxyEntity();

		entity.setAction(action);
		try {
			JSONObject jo = new JSONObject(msg);

			if (jo.getInt("respCode") == 0) {
				String jobJson = jo.getString("respData");
				JSONObject jobData = new JSONObject(jobJson);

				if (jobData.getInt("resultcode") == 0) {
					JSONArray jarr = jobData.getJSONArray("result");
					ArrayList<JobResumeListItemVo> vArr = new ArrayList<JobResumeListItemVo>();
					for (int i = 0; i < jarr.length(); i++) {
						JSONObject o = (JSONObject) jarr.get(i);
						JobResumeListItemVo vo = JobResumeListItemVo
								.parse(o);
						vArr.add(vo);

						// 以"访客"开头的名称截断为最多6个字符
						String titleStr = vo.name;
						// For a 10-character name starting with the prefix, only the first 6
						// characters are kept; vo is already in vArr, so this edit changes the
						// delivered item.
						if (titleStr.indexOf("访客") == 0) {
							String tempName = titleStr;
							if (tempName.length() > 6) {
								tempName = tempName.substring(0, 6);
							}

							titleStr = tempName;
							vo.name = titleStr;
						}

					}
					// Advancing only here leaves pageNum unchanged after any error.
					pageNum++;
					entity.setData(vArr);
				} else {
					entity.setData(jo.getString("resutmsg"));
					entity.setErrorCode(800001);
				}
			} else {
				entity.setData(jo.getString("respData"));
				entity.setErrorCode(800001);
			}
		} catch (Exception e) {
			e.printStackTrace();
			entity.setData(ResultCode.getError(800001));
			entity.setErrorCode(800001);
		}

		return entity;
	}
}
