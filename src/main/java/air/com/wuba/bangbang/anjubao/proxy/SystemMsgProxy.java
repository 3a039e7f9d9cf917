/*
 * Fetches the current user's system messages over HTTP and turns the JSON reply into a list value
 * object, which it reports through the inherited callback. getHttpSystemMessage sends a GET with
 * the id from User.getInstance() and decodes the body as UTF-8. It hands the text to
 * getAnjubaoSystemMsgData, then calls back once with a ProxyEntity whose action string marks
 * success or failure; only success carries the parsed object. The parser can also be used alone,
 * and it swallows any exception raised while parsing.
 */
package air.com.wuba.bangbang.anjubao.proxy;

import air.com.wuba.bangbang.anjubao.model.vo.SystemMsgVos.AnjubaoAttachListItemVo;
import air.com.wuba.bangbang.anjubao.model.vo.SystemMsgVos.AnjubaoSystemMsgAttachVo;
import air.com.wuba.bangbang.anjubao.model.vo.SystemMsgVos.AnjubaoSystemMsgListVo;
import air.com.wuba.bangbang.anjubao.model.vo.SystemMsgVos.AnjubaoSystemMsgVo;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;

import android.content.Context;
import android.os.Handler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class SystemMsgProxy extends BaseProxy {

	public SystemMsgProxy(Handler proxyCallbackHandler, Context context) {
		super(proxyCallbackHandler);
		mContext = context;
	}

	/**
	 * 获取安居宝系统消息数据
	 */
	public void getHttpSystemMessage() {
		final HttpClient httpClient = new HttpClient();
		// The user id is read at call time and appended by plain concatenation as the userId
		// value.
		String url = "http://api.service.example/api/notice/systemmsg?userId="
				+ User.getInstance().getAnjubaoId();
		httpClient.get(url, new HttpResponse() {
			// One entity per request, filled by whichever callback fires.
			ProxyEntity entity = new ProxyEntity();

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
				String data = null;
				try {
					// If UTF-8 is unsupported, the failure action goes out and the early return
					// skips parsing.
					data = new String(binaryData, "utf-8");

				} catch (UnsupportedEncodingException ex) {
					Logger.e("dgz", "返回数据为非UTF-8编码", ex);
					entity.setAction("ANJUBAO_SYSTEM_MSG_FAIL_RESULT");
					SystemMsgProxy.this.callback(entity);
					return;
				}
				AnjubaoSystemMsgListVo anjubaoSystemMsgListVo = getAnjubaoSystemMsgData(data);
				// Only a respCode of exactly "0" counts as success; any other value sends the
				// failure action with no data.
				if ("0".equals(anjubaoSystemMsgListVo.getRespCode())) {
					entity.setAction("ANJUBAO_SYSTEM_MSG_SUCCESS_RESULT");
					entity.setData(anjubaoSystemMsgListVo);
				} else
					entity.setAction("ANJUBAO_SYSTEM_MSG_FAIL_RESULT");
				SystemMsgProxy.this.callback(entity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] binaryData,
					Throwable error) {
				// Network and HTTP errors send the same action as a non-zero respCode.
				entity.setAction("ANJUBAO_SYSTEM_MSG_FAIL_RESULT");
				SystemMsgProxy.this.callback(entity);
			}
		});
	}

	/**
	 * Reads respCode, then, only when it is "0", reads message and result.systemMessages. Each
	 * entry gets title, time, content and an optional attachArea of attachTitle and attachItems;
	 * absent keys leave their fields unset.
	 */
	public AnjubaoSystemMsgListVo getAnjubaoSystemMsgData(String data) {
		AnjubaoSystemMsgListVo vo = new AnjubaoSystemMsgListVo();
		try {
			JSONObject jsonObj = new JSONObject(data);
			if (jsonObj.has("respCode"))
				vo.setRespCode(jsonObj.getString("respCode"));
			// getString throws when respCode is missing, so such a reply ends in the catch with
			// nothing set.
			if ("0".equals(jsonObj.getString("respCode"))) {
				if (jsonObj.has("message"))
					vo.setMessage(jsonObj.getString("message"));

				if (jsonObj.has("result")) {
					// jsonObj now points at the nested result object, not the top-level reply.
					jsonObj = jsonObj.getJSONObject("result");
					if (jsonObj.has("systemMessages")) {
						ArrayList<AnjubaoSystemMsgVo> mList = new ArrayList<AnjubaoSystemMsgVo>();
						JSONArray jsonArray = jsonObj.getJSONArray("systemMessages");
						for (int ind = 0; ind < jsonArray.length(); ind++) {
							AnjubaoSystemMsgVo anjubaoSystemMsgVo = new AnjubaoSystemMsgVo();
							// A non-object element throws ClassCastException, which the catch
							// absorbs; the message list is then never attached, since the set call
							// after the loop is not reached.
							JSONObject jsonObject = (JSONObject) jsonArray.get(ind);
							if (jsonObject.has("title"))
								anjubaoSystemMsgVo.setTitle(jsonObject.getString("title"));
							if (jsonObject.has("time"))
								anjubaoSystemMsgVo.setTime(jsonObject.getLong("time"));
							if (jsonObject.has("content"))
								anjubaoSystemMsgVo.setContent(jsonObject.getString("content"));
							if (jsonObject.has("attachArea")) {
								AnjubaoSystemMsgAttachVo attachVo = new AnjubaoSystemMsgAttachVo();
								JSONObject attachObj = jsonObject.getJSONObject("attachArea");
								if (attachObj.has("attachTitle"))
									attachVo.setTitle(attachObj.getString("attachTitle"));
								if (attachObj.has("attachItems")) {
									ArrayList<AnjubaoAttachListItemVo> mAttachList = new ArrayList<AnjubaoAttachListItemVo>();
									JSONArray attachJsonArray = attachObj
											.getJSONArray("attachItems");
									for (int index = 0; index < attachJsonArray.length(); index++) {
										AnjubaoAttachListItemVo anjubaoAttachListItemVo = new AnjubaoAttachListItemVo();
										JSONObject attachObject = (JSONObject) attachJsonArray
												.get(index);
										if (attachObject.has("name"))
											anjubaoAttachListItemVo.setName(attachObject
													.getString("name"));
										if (attachObject.has("stateDesc"))
											anjubaoAttachListItemVo.setStateDesc(attachObject
													.getString("stateDesc"));
										if (attachObject.has("tipInformation"))
											anjubaoAttachListItemVo
													.setTipInformation(attachObject
															.getString("tipInformation"));
										if (attachObject.has("demandAssignId"))
											anjubaoAttachListItemVo.setDemandAssignId(attachObject
													.getString("demandAssignId"));
										mAttachList.add(anjubaoAttachListItemVo);
									}
									attachVo.setAnjubaoAttachListItemVos(mAttachList);
								}
								anjubaoSystemMsgVo.setAnjubaoSystemMsgAttachVo(attachVo);
							}
							mList.add(anjubaoSystemMsgVo);
						}
						vo.setAnjubaoSystemMsgVos(mList);
					}

				}
			}
		} catch (Exception e) {
			// Logged at debug level and not rethrown, so callers get a partly filled object
			// instead of an exception.
			Logger.d("dgztest", e);
		}

		return vo;
	}

}
