/*
 * Holds the address, welfare, coordinate and city, local and sq id and name fields, filled from a
 * JSON object. Each key is read only when present; unread fields keep their defaults: empty
 * strings for address, welfare and latitude, null for longitude and the three names, and 0 for the
 * integer ids.
 */
package air.com.wuba.bangbang.job.model.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class JobLastPublishInfoVo {
	public String address = "";
	public String welfareid = "";
	public String welfarestring = "";
	public String latitude = "";
	public int sqid;
	public String longitude;
	public int localid;
	public int cityid;
	public int addressid;
	public String cityName;
	public String localName;
	public String sqName;
	
	public JobLastPublishInfoVo(){}
	
	public JobLastPublishInfoVo(JSONObject obj){
		if(obj != null){
			// All keys are read in one try block. If any getString or getInt throws, for example
			// sqid holding text that is not a number, fields read earlier keep their new values
			// and every later key is skipped.
			try {
				if(obj.has("address")){
					address = obj.getString("address");
				}
				if(obj.has("welfareid")){
					welfareid = obj.getString("welfareid");
				}
				if(obj.has("welfarestring")){
					welfarestring = obj.getString("welfarestring");
				}
				if(obj.has("sqid")){
					sqid = obj.getInt("sqid");
				}
				if(obj.has("longitude")){
					longitude = obj.getString("longitude");
				}
				if(obj.has("latitude")){
					latitude = obj.getString("latitude");
				}
				if(obj.has("localid")){
					localid = obj.getInt("localid");
				}
				if(obj.has("cityid")){
					cityid = obj.getInt("cityid");
				}
				if(obj.has("addressid")){
					addressid = obj.getInt("addressid");
				}
				// The JSON keys for the names are all lower case ("cityname", "localname",
				// "sqname"), unlike the field names.
				if(obj.has("cityname")){
					cityName = obj.getString("cityname");
				}
				if(obj.has("localname")){
					localName = obj.getString("localname");
				}
				if(obj.has("sqname")){
					sqName = obj.getString("sqname");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
