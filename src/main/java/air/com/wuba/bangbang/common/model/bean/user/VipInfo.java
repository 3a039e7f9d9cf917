/*
 * Parses one VIP service record from a JSON object and keeps its values as read. These are product
 * and package ids, category, city, area and business-area id lists, state, trial flag, order and
 * price item ids, and open and end dates. Every key is optional, and a missing key leaves its
 * field at null or 0. User reads the category list to test category coverage and the public city
 * list to pick a default city.
 */
package air.com.wuba.bangbang.common.model.bean.user;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VipInfo {

    // 自动发布系统的ProductId
    public static final int PRODUCT_ID_PUSH = 100301;
    // 房间在售
    public static final int PRODUCT_ID_REAL_HOUSE = 100302;
    // 免费报税的ProductId   报税产品
    public static final int PRODUCT_ID_FREETAX = 100303;
    // ershouche v1.0
    public static final int PRODUCT_ID_ERSHOUCHEV10 = 100501;
    //eshouche honest v1.0
    public static final int PRODUCT_ID_ERSHOUCHEV_HONEST10 = 100502;
    // ershouche v2.0
    public static final int PRODUCT_ID_ERSHOUCHEV20 = 100503;
    // ershouche v2.1
    public static final int PRODUCT_ID_ERSHOUCHEV21 = 100505;
    // 二手车诚信版V2.1
    public static final int PRODUCT_ID_ERSHOUCHE_HONESTV21 = 100506;

    // 生活版
    public static final int PRODUCT_TYPE_SHENGHUO = 1001;
    // 招聘版
    public static final int PRODUCT_TYPE_ZHAOPIN = 1002;
    // 房产版
    public static final int PRODUCT_TYPE_FANGCHAN = 1003;
    // 宠物版
    public static final int PRODUCT_TYPE_CHONGWU = 1004;
    // 汽车版
    public static final int PRODUCT_TYPE_QICHE = 1005;
    // 跳蚤版
    public static final int PRODUCT_TYPE_TIAOZAO = 1006;

    // 其他
    public static final int PRODUCT_TYPE_OTHER = -100;
    // 无此类型 默认值
    public static final int PRODUCT_TYPE_NONE = -99;

    // 生意通中二级页房产中类别ID
    public static final int DISPCATE_HOUSE_FACTORY_ID = 15;

    /**
     * Like DISPCATE_HOUSE_FACTORY_ID, these house category ids are ints, while dispcateList holds
     * category ids as strings, so comparing the two needs a conversion.
     */
    public static final int DISPCATE_HOUSE_OFFICE_ID = 13;

    public static final int DISPCATE_HOUSE_RENT_ID = 8;

    public static final int DISPCATE_HOUSE_RENT_SECOND_ID = 10;

    public static final int DISPCATE_HOUSE_SECOND_ID = 12;

    public static final int DISPCATE_HOUSE_SHOP_ID = 14;

    private long wltFatherType;
    private long wltType;
    private long wltId;
    private String userId;
    private int productTypeid;
    private int productId;
    private String packageId;
    /**
     * Category ids as strings: null when the key is absent, empty when the array is empty.
     * User.checkSupportUserServer compares these with the first two characters of a category id.
     */
    private ArrayList<String> dispcateList;
    /**
     * Public, unlike the other lists, and read directly by User.getCityDefaultID; null when the
     * JSON has no dispcityList key.
     */
    public ArrayList<String> dispcityList;
    private ArrayList<String> dispAreaList;
    private ArrayList<String> dispBizAreaList;
    private String state;
    private String openDate;
    private String endDate;
    private String isTrial;
    private String orderId;
    private String priceItemId;
    
    /**
     * A null json leaves every field at its default. Keys are read in the order below inside one
     * try block. If a value has the wrong type, for example productId holding non-numeric text,
     * the exception is printed and every key after it is skipped. Fields already filled keep their
     * values.
     */
    public VipInfo(JSONObject json) {
	if (json != null) {
	    try {
		if (json.has("dispAreaList")) {
		    JSONArray dispAreaArray = json.getJSONArray("dispAreaList");
		    int len = dispAreaArray.length();
		    // Each list is created only when its key exists, so an absent key gives a null list
		    // rather than an empty one.
		    dispAreaList = new ArrayList<String>();
		    for (int i = 0; i < len; i++) {
			dispAreaList.add(dispAreaArray.getString(i));
		    }
		}
		if (json.has("dispBizAreaList")) {
		    JSONArray dispBizAreaArray = json.getJSONArray("dispBizAreaList");
		    int len = dispBizAreaArray.length();
		    dispBizAreaList = new ArrayList<String>();
		    for (int i = 0; i < len; i++) {
			dispBizAreaList.add(dispBizAreaArray.getString(i));
		    }
		}
		if (json.has("dispcateList")) {
		    JSONArray dispcateArray = json.getJSONArray("dispcateList");
		    int len = dispcateArray.length();
		    dispcateList = new ArrayList<String>();
		    for (int i = 0; i < len; i++) {
			dispcateList.add(dispcateArray.getString(i));
		    }
		}
		if (json.has("dispcityList")) {
		    JSONArray dispcityArray = json.getJSONArray("dispcityList");
		    int len = dispcityArray.length();
		    dispcityList = new ArrayList<String>();
		    for (int i = 0; i < len; i++) {
			dispcityList.add(dispcityArray.getString(i));
		    }
		}
		if (json.has("endDate")) {
		    endDate = json.getString("endDate");
		}
		if (json.has("isTrial")) {
		    isTrial = json.getString("isTrial");
		}
		if (json.has("openDate")) {
		    openDate = json.getString("openDate");
		}
		if (json.has("orderId")) {
		    orderId = json.getString("orderId");
		}
		if (json.has("packageId")) {
		    packageId = json.getString("packageId");
		}
		if (json.has("priceItemId")) {
		    priceItemId = json.getString("priceItemId");
		}
		// Read as int, the type of the PRODUCT_ID_ constants; packageId, orderId and priceItemId
		// stay strings.
		if (json.has("productId")) {
		    productId = json.getInt("productId");
		}
		if (json.has("productTypeid")) {
		    productTypeid = json.getInt("productTypeid");
		}
		if (json.has("state")) {
		    state = json.getString("state");
		}
		if (json.has("userId")) {
		    userId = json.getString("userId");
		}
		// The only value read as a long; a missing key leaves 0.
		if (json.has("wltId")) {
		    wltId = json.getLong("wltId");
		}
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
    }

public long getWltFatherType() {
	return wltFatherType;
}

public long getWltType() {
	return wltType;
}


    public long getWltId() {
	return wltId;
    }

    public String getUserId() {
	return userId;
    }

    public int getProductTypeid() {
	return productTypeid;
    }

    public int getProductId() {
	return productId;
    }

    public String getPackageId() {
	return packageId;
    }

    /**
     * Returns the stored list itself, so changes made by a caller change this entry.
     */
    public ArrayList<String> getDispcateList() {
	return dispcateList;
    }

    public ArrayList<String> getDispcityList() {
	return dispcityList;
    }

    public ArrayList<String> getDispAreaList() {
	return dispAreaList;
    }
    
    public ArrayList<String> getDispBizAreaList() {
	return dispBizAreaList;
    }
    
    public String getState() {
	return state;
    }
    
    public String getOpenDate() {
	return openDate;
    }
    
    public String getEndDate() {
	return endDate;
    }

    public String getIsTrial() {
	return isTrial;
    }

    public String getOrderId() {
	return orderId;
    }

    public String getPriceItemId() {
	return priceItemId;
    }
}
