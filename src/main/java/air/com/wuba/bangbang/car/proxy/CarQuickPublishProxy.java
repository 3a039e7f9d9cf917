package air.com.wuba.bangbang.car.proxy;

import air.com.wuba.bangbang.car.model.CarServerApiConfig;
import air.com.wuba.bangbang.car.model.vo.CarQuickPublishVO;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/** Publishes a quick buy/sell (急求急售) message of a car dealer. */
public class CarQuickPublishProxy extends BaseProxy {

	public static final String UPLOAD_ACTION = "car_quick_publish_upload_action";

	public CarQuickPublishProxy(Handler handler, Context context) {
		super(handler, context);
	}

	/**
	 * The answer carries the server's respCode as its error code and errMsg as its data. An
	 * unreadable body or a network failure gives -1 with no message.
	 */
	public void uploadQuickPublish(CarQuickPublishVO vo) {
		RequestParams params = new RequestParams();
		params.put("uid", String.valueOf(user.getUid()));
		params.put("type", String.valueOf(vo.getPublishType()));
		params.put("info", vo.getInfo());
		params.put("pics", vo.getImageUrls());
		params.put("phone", vo.getTelNumber());
		params.put("name", vo.getUserName());
		params.put("cityid", vo.getPublishCity());
		new HttpClient().post(CarServerApiConfig.API + "quickpublish", params, new HttpResponse() {
			@Override
			public void onSuccess(int code, Header[] headers, byte[] data) {
				try {
					JSONObject json = new JSONObject(new String(data));
					callback(new ProxyEntity(UPLOAD_ACTION, json.getInt("respCode"), json.optString("errMsg")));
				} catch (Exception e) {
					callback(new ProxyEntity(UPLOAD_ACTION, -1));
				}
			}

			@Override
			public void onFailure(int code, Header[] headers, byte[] data, Throwable error) {
				callback(new ProxyEntity(UPLOAD_ACTION, -1));
			}
		});
	}
}
