/*
 * Asks the server to apply an auto-refresh package of a given number of days to one post, and
 * reports the outcome through callback. The handler fills one ProxyEntity: the SUCCESS action when
 * respCode is "0", otherwise the FAIL action with the server's errMsg and the code as error code.
 * Transport failures carry a fixed retry message.
 */
package air.com.wuba.bangbang.common.proxy;

import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.config.ResultCode;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买房产自动刷新操作所使用
 */
public class BuyAutoRefreshProxy extends BaseProxy{

	private final static String TAG = "HouseBuyAutoRefreshP" ;
	private final static String mBuyAutoRefreshUrl = "/business/intelrefresh/modify";
	public final static String BUY_AUTOREFRESH_PACKAGE_SUCCESS = "BUY_AUTOREFRESH_PACKAGE_SUCCESS";
	public final static String BUY_AUTOREFRESH_PACKAGE_FAIL = "BUY_AUTOREFRESH_PACKAGE_FAIL";

	public BuyAutoRefreshProxy(Handler handler, Context context) {
		super(handler, context);
	}
	/**
	 * 购买自动刷新
	 */
	public void BuyAutoRefresh(String days , String infoid){
		HttpClient httpClient = new HttpClient();
		User.getInstance();
		String url = "http://web.host.example"+mBuyAutoRefreshUrl;
			
		RequestParams params = new RequestParams();
		params.put("day", days);
		params.put("infoid", infoid);
		httpClient.get(url,params, new HttpResponse()
		{
			// One entity per request, created with the handler, so the success and failure paths
			// fill the same object.
			ProxyEntity entity = new ProxyEntity();
			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				String dataString;
				try {
					dataString = new String(bytes,"utf-8");
				} catch (UnsupportedEncodingException e1) {
					entity.setAction(BUY_AUTOREFRESH_PACKAGE_FAIL);
					entity.setData(ResultCode.getError(800000));
					callback(entity) ;
					return;
				}
				try {
					JSONObject jsonObj = new JSONObject(dataString);
					
					String respCode = jsonObj.getString("respCode");
					String errmsg  ;
					if (respCode.equals("0")) {
						Log.d(TAG, "buy autorefresh success") ;
						entity.setAction(BUY_AUTOREFRESH_PACKAGE_SUCCESS);

					}else {
						errmsg = jsonObj.getString("errMsg");
						String errcode = respCode ;
						Log.d(TAG, "buy auto refresh fail ") ;
						
						entity.setAction(BUY_AUTOREFRESH_PACKAGE_FAIL);
						entity.setData(errmsg);
						// Integer.decode accepts decimal, hex or octal text, e.g. "-3" gives -3
						// and "0x10" gives 16.
						entity.setErrorCode(Integer.decode(errcode));
					}
					callback(entity) ;
				} catch (JSONException e) {
					// A malformed reply, or a missing errMsg, still reaches callback, carrying the
					// generic error text.
					String errmsg = ResultCode.getError(800001);
					entity.setData(errmsg);
					callback(entity) ;
				}
			
			}
			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				entity.setAction(BUY_AUTOREFRESH_PACKAGE_FAIL);
				entity.setData("网络不给力,请重试!");
				callback(entity);

			}
		});
	}

}
