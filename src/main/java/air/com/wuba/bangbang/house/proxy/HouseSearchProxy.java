/*
 * Runs a keyword search over house posts for one category and tab type. doSearchPost sends the
 * page size it is given and the page in mSearchPageNum as a GET request. It parses respData into
 * HousePostVo items and calls back once with code 0 and the list, or with -1 and null data on any
 * failure. Nothing here advances the page; callers change mSearchPageNum, and destroy and
 * resetPageSie set it back to 1.
 */
package air.com.wuba.bangbang.house.proxy;

import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.house.model.vo.HousePostVo;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房源管理：搜索Proxy.
 */

public class HouseSearchProxy extends BaseProxy {

    /**
     * Action tag carried by every search result sent to the handler.
     */
    public static final String ACTION_HOUSE_SEARCH = "HouseSearchProxy.ACTION_HOUSE_SEARCH";

    /**
     * 1-based page sent as pageNum; public so callers can step it between requests.
     */
    public int mSearchPageNum = 1;
    /**
     * Shared default page size; doSearchPost sends its pageSize argument instead of this.
     */
    public static int mSearchPageSize = 35;

    public HouseSearchProxy(Handler proxyCallbackHandler) {
        super(proxyCallbackHandler);

    }

    public HouseSearchProxy(Handler proxyCallbackHandler, Context context) {
        super(proxyCallbackHandler, context);

    }

    @Override
    public void destroy() {
        super.destroy();
        mSearchPageNum = 1;
    }

    /**
     * 用于处理搜索请求返回的结果.
     * 
     * @param keyword
     *            搜索的关键字
     * @param pageSize
     *            每页条数
     */
    public void doSearchPost(String cid, String keyword, int tabType, int pageSize) {
        HttpClient client = new HttpClient();

        ProxyEntity procEntity = new ProxyEntity(ACTION_HOUSE_SEARCH);

        // 搜索接口.
        String searchurl = "http://web.portal.example/house/getsearchresult";
        RequestParams params = new RequestParams();
        params.put("cateId", cid);
        params.put("keyWord",keyword);
        params.put("type",tabType);
        params.put("pageSize", pageSize);
        params.put("pageNum", mSearchPageNum);

        // Passes mContext along with the request.
        client.get(mContext,searchurl, params, new HttpResponse() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				Logger.d("search", "housesearch="+ new String(arg2));
				
				try {
            		JSONObject jsonObject =new JSONObject(new String(arg2));
            		 int code = jsonObject.getInt("respCode");
					// Any respCode other than 0 reports -1 with null data; a missing respData
					// throws and takes the same path.
					if (code == 0) {
					
					JSONArray jsonArray = jsonObject.getJSONArray("respData");
					int len = jsonArray.length();
					ArrayList<HousePostVo> list = new ArrayList<HousePostVo>();
					for (int i = 0; i < len; i++) {
						 HousePostVo vo = new HousePostVo(jsonArray.getJSONObject(i));
						list.add(vo);
					}
					
                        procEntity.setErrorCode(0);
                        procEntity.setData(list);
                    } else {
                        procEntity.setErrorCode(-1);
                        procEntity.setData(null);
					}
            	} catch (JSONException e) {
            		procEntity.setErrorCode(-1);
                    procEntity.setData(null);
				}
				
				// Sent once after either branch, so the receiver always gets exactly one result
				// per success reply.
				callback(procEntity);
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				// The body may be null on failure, so it is checked before being turned into a
				// string.
				Logger.d("search", "housesearch="+ (arg2 == null ? "" : new String(arg2)));
        		procEntity.setErrorCode(-1);
                procEntity.setData(null);
                callback(procEntity);
			}
		});
    }

    /**
     * Same effect on the page number as destroy, without the base teardown.
     */
    public void resetPageSie() {
        this.mSearchPageNum = 1;
    }
}
