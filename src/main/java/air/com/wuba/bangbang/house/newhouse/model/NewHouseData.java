/*
 * Holds one process-wide mutable city id, empty until assigned and never serialized.
 */
package air.com.wuba.bangbang.house.newhouse.model;

import java.io.Serializable;

public class NewHouseData implements Serializable{

	private static final long serialVersionUID = 4948380326725233447L;
	
	public static String mCityId = "";
	
}
