package air.com.wuba.bangbang.post.proxy;

import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.post.model.vo.ListSelectorVo;

import android.os.Handler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/** Loads the choices of one selector type (education, experience, house types...). */
public class ListSelectorProxy extends BaseProxy {

	public static final String GET_LIST_DATA = "get_list_data";
	static final String URL = "http://web.post.example/post/selectorlist?type=";

	private ListSelectorVo mVo;

	public ListSelectorProxy(Handler handler) {
		super(handler);
	}

	/**
	 * Call this before loadData, which reads the type from this vo.
	 */
	public void init(ListSelectorVo vo) {
		mVo = vo;
	}

	public void loadData() {
		// The type is appended as is, without encoding. For example, type "edu" gives
		// ...selectorlist?type=edu.
		new HttpClient().get(URL + mVo.getType(), new HttpResponse() {
			@Override
			public void onSuccess(int code, Header[] headers, byte[] data) {
				try {
					// The body is decoded with the default charset, and the choices sit under
					// respData.
					JSONArray arr = new JSONObject(new String(data)).getJSONArray("respData");
					ArrayList<ListSelectorVo> list = new ArrayList<ListSelectorVo>();
					for (int i = 0; i < arr.length(); i++) {
						ListSelectorVo vo = new ListSelectorVo();
						vo.setType(mVo.getType());
						vo.setLabel(arr.getJSONObject(i).getString("label"));
						vo.setValue(arr.getJSONObject(i).getString("value"));
						list.add(vo);
					}
					// Code 0 carries the list of choices; -1 carries a message text instead.
					callback(new ProxyEntity(GET_LIST_DATA, 0, list));
				} catch (Exception e) {
					callback(new ProxyEntity(GET_LIST_DATA, -1, "数据错误"));
				}
			}

			@Override
			public void onFailure(int code, Header[] headers, byte[] data, Throwable error) {
				// A network failure also reports -1, so only the message text tells it apart from
				// a parse failure.
				callback(new ProxyEntity(GET_LIST_DATA, -1, "网络错误"));
			}
		});
	}
}
