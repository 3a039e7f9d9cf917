/*
 * Builds endpoint URLs by joining CarConfig.BaseURL, "/ershouche/" and a path name.
 */
package air.com.wuba.bangbang.car.model;

public class CarServerApiConfig {

	/**
	 * The value repeats the constant's own name.
	 */
	public static final String DELETE_CAR_NOTIFY = "DELETE_CAR_NOTIFY";
	
    /**
     * URL常量
     */
    public static final String API = CarConfig.BaseURL + "/ershouche/";
    
    /**
     * 收车获取搜索结果
     */
    public static final String SEARCH_URL = API + "getsearchresult";
}
