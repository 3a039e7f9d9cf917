/*
 * Abstract callback for proxy results, with helpers giving text ("ERROR" for null) or an int via
 * Integer.parseInt.
 */
package air.com.wuba.bangbang.common.login.special;

public abstract class SpecialProxyCallback {

	public abstract void onSuccess(Object data);
	
	public abstract void onFailure(Object message);
	
	protected String getStringData(Object obj) {
		if (null == obj) {
			return "ERROR";
		}
		
		return obj.toString();
	}
	
	protected int getIntData(Object obj) {
		return Integer.parseInt(obj.toString());
	}
}
