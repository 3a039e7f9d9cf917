package air.com.wuba.bangbang.common.utils.javascript;

import air.com.wuba.bangbang.common.view.activity.BaseActivity;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 网页发给应用的一条指令：{"cmd":..., "sessionId":..., "args":[...]}，也可以是它的Base64编码
 */
public class JSCommand {
	private String cmd;
	private String sessionId;
	private ArrayList<Object> args = new ArrayList<Object>();
	private BaseActivity activity;

	/**
	 * After trimming, text not starting with "{" is read as Base64 of UTF-8 JSON. Errors are
	 * logged and leave whatever was parsed so far. cmd and sessionId become "" when absent. A
	 * second call appends to args.
	 */
	public void initWidthJSONString(String str) {
		try {
			String json = str.trim();
			if (!json.startsWith("{")) {
				json = new String(Base64.decode(json, Base64.DEFAULT), "UTF-8");
			}
			JSONObject object = new JSONObject(json);
			cmd = object.optString("cmd");
			sessionId = object.optString("sessionId");
			JSONArray array = object.optJSONArray("args");
			for (int i = 0; array != null && i < array.length(); i++) {
				args.add(array.get(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getCmd() {
		return cmd;
	}

	public String getSessionId() {
		return sessionId;
	}

	public ArrayList<Object> getArgs() {
		return args;
	}

	public BaseActivity getActivity() {
		return activity;
	}

	public void setActivity(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public String toString() {
		return "cmd=" + cmd + " sessionId=" + sessionId + " args=" + args;
	}
}
