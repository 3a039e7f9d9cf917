/*
 * Fetches one comment's detail and sends seller replies over HTTP, reporting each outcome through
 * BaseProxy's callback with a ProxyEntity tagged by an action constant. getCommentDetailList
 * flattens the response into an ordered list: the first comment, an optional explanation, an
 * optional follow-up comment and that follow-up's optional reply. replayComment sends a reply and
 * hands back the reply text with a formatted server time. Both response handlers share one date
 * formatter for millisecond timestamps.
 */
package air.com.wuba.bangbang.life.proxy;

import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.config.ResultCode;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.life.model.LifeConfig;
import air.com.wuba.bangbang.life.model.vo.LifeCommentDetailListVo;

import android.os.Handler;

import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LifeCommentDetailProxy extends BaseProxy{
	
	public final static String GET_COMMENT_DETAIL_LIST = "get_comment_detail_list";
	public final static String REPLY_COMMENT = "reply_comment";
	/**
	 * Turns millisecond epoch values from the server into "yyyy-MM-dd HH:mm:ss" text in the
	 * device's default time zone.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	public LifeCommentDetailProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
	}
	
	/**
	 * Requests comment id for the current user; the callback gets either an ArrayList of
	 * LifeCommentDetailListVo or an error code with its message.
	 */
	public final void getCommentDetailList(final String id){
		
		final ProxyEntity entity = new ProxyEntity();
		entity.setAction(GET_COMMENT_DETAIL_LIST);
		HttpClient hc = new HttpClient();
		User user = User.getInstance(); 
		String url = LifeConfig.LOAD_COMMENT_URL+"?uid="+user.getUid()+"&id="+id;
		Logger.d(getTag(), "requesting:" + url);
		
		hc.get(url, new HttpResponse() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Logger.d(getTag(), "getCommentDetailList httpFailure:");
				// 800000 marks a transport failure here, while 800001 below marks a body that
				// could not be parsed.
				entity.setErrorCode(800000);
				entity.setData(ResultCode.getError(800000));
				callback(entity);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				
				String d = new String(responseBody);
				Logger.d(getTag(), "getComprehensiveCommentData:" + d);
				try {
					JSONObject json = new JSONObject(d);
					
					
					// Any respCode other than "0" yields error 9; a missing respCode throws and is
					// reported as 800001 instead.
					if (json.getString("respCode").equals("0")) {
						
						ArrayList<LifeCommentDetailListVo> arr = new ArrayList<LifeCommentDetailListVo>();
						
						
						JSONObject obj = json.getJSONObject("respData");
						// Entry 0 is always the original comment, and later code flags it with
						// isExplain2 when the follow-up has a reply.
						LifeCommentDetailListVo vo = new LifeCommentDetailListVo();
						vo.content = obj.getString("content");
						vo.date = df.format(new Date(obj.getLong("date")));
						vo.isExplain = false;
						vo.isComment1 = true;
						// pics is comma-separated, so "a.jpg,b.jpg" gives two entries; a blank
						// string leaves pics unset.
						if (obj.has("pics") && !obj.getString("pics").trim().equals(""))
							vo.pics = obj.getString("pics").split(",");
						
						arr.add(vo);
						
						if (obj.has("explain") && !obj.getString("explain").trim().equals("")){
							vo = new LifeCommentDetailListVo();
							vo.content = obj.getString("explain");
							// explaindate must be present whenever explain is non-blank, otherwise
							// the JSONException path reports 800001 and the list built so far is
							// dropped.
							vo.date = df.format(new Date(obj.getLong("explaindate")));
							vo.isExplain = true;
							arr.add(vo);
						}
						
						if (obj.has("additioncontent") && !obj.getString("additioncontent").trim().equals("")){
							vo = new LifeCommentDetailListVo();
							// additioncontent holds JSON inside a string; obj is rebound to the
							// parsed value, so c2, t2, p2, rc2 and rt2 are all read from that
							// nested object.
							obj = new JSONObject(obj.getString("additioncontent"));
							vo.content = obj.getString("c2");
							// t2 is used as sent, not passed through df as the first comment's
							// date is.
							vo.date = obj.getString("t2");
							vo.isExplain = false;
							vo.isComment2 = true;
							Logger.d(getTag(), obj.optString("p2"));
							if (obj.has("p2")&&!obj.getString("p2").trim().equals(""))
								vo.pics = obj.getString("p2").split(",");
							
							arr.add(vo);
							
							if (obj.has("rc2") && !obj.getString("rc2").trim().equals("")){
								vo = new LifeCommentDetailListVo();
								vo.content = obj.getString("rc2");
								vo.date = obj.getString("rt2");
								vo.isExplain = true;
								arr.add(vo);
								// With a follow-up reply the list holds four entries, or three
								// when there is no explanation, and entry 0 carries the flag.
								arr.get(0).isExplain2 = true;
							}
						}
						
						entity.setData(arr);
						
					}
					else{
						entity.setErrorCode(9);
						entity.setData(ResultCode.getError(9));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					entity.setErrorCode(800001);
					entity.setData(ResultCode.getError(800001));
				}
				callback(entity);
			}
		});
	}
	
	/**
	 * Sends the seller's reply text for comment id with the given type; on success the callback
	 * receives a map holding "reply" and the server's formatted "time".
	 */
	public final void replayComment(int type, final String reply, final String id){
		
		final ProxyEntity entity = new ProxyEntity();
		entity.setAction(REPLY_COMMENT);
		HttpClient hc = new HttpClient();
		User user = User.getInstance(); 
		// The reply text goes in as a request parameter, which the client encodes.
		String url = LifeConfig.SELLER_REPLY_URL+"?uid="+user.getUid()+"&commentid="+id+"&type="+type;
		RequestParams params = new RequestParams();
		params.put("explain", reply);
		Logger.d(getTag(), "requesting:" + url);
		
		hc.get(url, params, new HttpResponse() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Logger.d(getTag(), "getCommentDetailList httpFailure:");
				// Transport failures here report code 9, whereas getCommentDetailList reports
				// 800000.
				entity.setErrorCode(9);
				entity.setData(ResultCode.getError(9));
				callback(entity);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				
				String d = new String(responseBody);
				Logger.d(getTag(), "getCommentDetailList :" + d);
				try {
					JSONObject json = new JSONObject(d);
					
					
					if (json.getString("respCode").equals("0")) {
						// respData is read as a string and parsed again before its inner code is
						// checked.
						JSONObject obj = new JSONObject(json.getString("respData"));
						if(obj.getInt("code") == 0){
							String time = df.format(new Date(obj.getLong("date")));
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("reply", reply);
							map.put("time", time);
							entity.setData(map);
						}else{
							// A non-zero inner code passes the server's msg text as data, not a
							// ResultCode message.
							entity.setErrorCode(800001);
							entity.setData(obj.getString("msg"));
						}
						
					}
					else{
						entity.setErrorCode(800001);
						// An outer rejection likewise passes respData's raw text through as the
						// data.
						entity.setData(json.getString("respData"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					entity.setErrorCode(800001);
					entity.setData(ResultCode.getError(800001));
				}
				callback(entity);
			}
		});
	}
}
