/*
 * Fetches the current user's post list one page at a time and delivers it as PostInfo objects
 * under QUERY_POST_LIST_DATA_SUCCEED. getPostList sends pageIndex, which callers move with
 * setPageIndex, and parses the body on an AsyncTask through formatData. Success, parse failure and
 * network failure all use the same action: null data signals failure, and an empty list means no
 * posts.
 */
package air.com.wuba.bangbang.common.proxy;

import air.com.wuba.bangbang.common.model.bean.post.PostInfo;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;

import android.os.AsyncTask;
import android.os.Handler;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class ChatPostlistProxy extends BaseProxy {
	public static final String QUERY_POST_LIST_DATA_SUCCEED = "QUERY_POST_LIST_DATA_SUCCEED";
	/**
	 * 1-based page number sent as pageNum; nothing in this class advances it.
	 */
	private int pageIndex = 1;

	public ChatPostlistProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	
	/**
	 * 向服务器请求帖子列表
	 */
	public void getPostList(){
		final String url = "http://web.provider.example/comm/getpostlist";
		RequestParams params = new RequestParams();
		
		params.put("uid", user.getUid());
		
		// Only posts whose state is one of these comma-separated values are requested, 30 per
		// page.
		String state = "1,3,11,12";
		
		params.put("state", state);
		params.put("pageNum", pageIndex);
		params.put("pageSize", 30);
		
		HttpClient httpClient = new HttpClient();
		httpClient.get(url, params, new HttpResponse(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					final byte[] bytes) {
				// Parsing runs off the thread that delivered the response, and callback is called
				// from the AsyncTask worker thread inside doInBackground, not from onPostExecute.
				new AsyncTask<Void, Void, Void>(){

					@Override
					protected Void doInBackground(Void... params) {
						// new String(bytes) decodes with the platform default charset rather than
						// an explicit UTF-8.
						ArrayList<PostInfo> postInfoArray = formatData(new String(bytes));
						ProxyEntity entity = new ProxyEntity();
						entity.setAction(QUERY_POST_LIST_DATA_SUCCEED);
						entity.setData(postInfoArray);
						callback(entity);
						return null;
					}
					
				}.execute();
				
			}

			// On a network or server error the caller gets the same action with null data,
			// as when the response cannot be parsed.
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				ProxyEntity entity = new ProxyEntity();
				entity.setAction(QUERY_POST_LIST_DATA_SUCCEED);
				entity.setData(null);
				callback(entity);
			}});
	}
	
	/**
	 * Returns null when respCode is not "0" or when any field read throws, so a single post
	 * missing title, time, postId, postUrl, state, vipPost or cateId discards the whole page; only
	 * visCount is optional and is left unset when absent.
	 */
	private ArrayList<PostInfo> formatData(String dataStr){
		ArrayList<PostInfo> postInfoArray = new ArrayList<PostInfo>();
		try{
			JSONObject jsonObj = new JSONObject(dataStr);
			if(jsonObj.getString("respCode").equals("0")){
				JSONArray jsonArr = jsonObj.getJSONArray("respData");
				for(int i=0; i<jsonArr.length(); i++){
					JSONObject obj = (JSONObject) jsonArr.get(i);
					PostInfo postInfo = new PostInfo();
							postInfo.setTitle(obj.getString("title"));
							postInfo.setTime(obj.getLong("time"));
							postInfo.setPostId(obj.getString("postId"));
							postInfo.setPostUrl(obj.getString("postUrl"));
							if (obj.has("visCount")) {
								postInfo.setYesterdayVisitCount(obj.getInt("visCount"));
							}
							
							postInfo.setState(obj.getInt("state"));
							postInfo.setVipPost(obj.getInt("vipPost"));
							postInfo.setCateId(obj.getInt("cateId"));
							postInfoArray.add(postInfo);
				}
			}else{
				return null;
			}
		}catch(Exception e){
			return null;
		}
		return postInfoArray;
	}
}
