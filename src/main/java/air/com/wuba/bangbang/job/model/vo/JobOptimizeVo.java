/*
 * A single shared holder for a three-part optimization flow built on the refresh, set-boutique and
 * extend-boutique lists. Each list is parsed from a JSON array of {id, title} objects, and the
 * same parsed list becomes its "need" list and a ','-joined id string. A later call with chosen
 * ids narrows the need list to matching items and replaces the id string. Integer codes and
 * boolean flags track loading and optimizing progress, and initVo resets all of them.
 */
package air.com.wuba.bangbang.job.model.vo;

import air.com.wuba.bangbang.common.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobOptimizeVo {
	public static final int STATE_WAITING = 0; // 等待点击“一键优化”
	public static final int STATE_OPTIMIZING = 1; // 正在优化
	public static final int STATE_OPTIMIZED_FAIL = 2; // 优化失败
	public static final int STATE_OPTIMIZED_SUCCESS = 3; // 优化成功
	public static final int STATE_OPTIMIZED_TIMEOUT = 4; // 网络超时

	public static final int LOAD_DATA_WAITING = 0; // 请求中
	public static final int LOAD_DATA_SUCCESS = 1; // 加载数据成功
	public static final int LOAD_DATA_FAIL = 2; // 加载数据失败
	public static final int LOAD_DATA_TIMEOUT = 3; // 加载数据超时

	// 全局变量
	private static JobOptimizeVo vo = new JobOptimizeVo();

	// 提供一个全局的静态方法 获取全局实例
	public static JobOptimizeVo getInstance() {
		// Every caller gets this one eagerly created instance, so values set in one place are seen
		// everywhere until initVo runs.
		return vo;
	}

	/**
	 * Holds a STATE_* code, while loadState holds a LOAD_DATA_* code. The two sets share values (2
	 * is both STATE_OPTIMIZED_FAIL and LOAD_DATA_FAIL), so compare each field only with its own
	 * constants.
	 */
	public int state = STATE_WAITING;

	public int loadState = LOAD_DATA_WAITING;

	public boolean optimizeRefreshJobOK = false; // 一键优化刷新职位是否完成

	public boolean optimizeSetBoutiqueOK = false; // 一键优化设定精品是否完成

	public boolean optimizeExtendBoutiqueOK = false; // 一键优化延长精品是否完成

	public boolean loadRefreshJobOK = false; // 加载刷新职位数据是否完成

	public boolean loadSetBoutiqueOK = false; // 加载精品未拓展职位数据是否完成

	public boolean loadExtendBoutiqueOK = false; // 加载精品期未满职位数据是否完成

	public ArrayList<OptimizeItem> refreshJobArr = new ArrayList<OptimizeItem>(); // 刷新职位数据列表

	public ArrayList<OptimizeItem> setBoutiqueArr = new ArrayList<OptimizeItem>(); // 设置职位精品数据列表

	public ArrayList<OptimizeItem> extendBoutiqueArr = new ArrayList<OptimizeItem>(); // 是否可延长精品数据列表

	/**
	 * After a setXxxArr call, each need list is the same ArrayList object as its full list, not a
	 * copy. It stays that way until a setXxxIds call replaces it with a new filtered list.
	 */
	public ArrayList<OptimizeItem> needRefreshJobArr = new ArrayList<OptimizeItem>(); // 需要优化的刷新职位数据表

	public ArrayList<OptimizeItem> needSetBoutiqueArr = new ArrayList<OptimizeItem>(); // 需要优化的设置职位精品数据表

	public ArrayList<OptimizeItem> needExtendBoutiqueArr = new ArrayList<OptimizeItem>(); // 需要優化的延长职位精品数据表

	public String refreshJobIds = ""; // 需要优化的刷新职位id

	public String setBoutiqueIds = ""; // 需要优化的设置精品职位id

	public String extendBoutiqueIds = ""; // 需要优化的延长精品职位id

	/**
	 * 初始化变量
	 */
	public void initVo() {
		// Passing empty JSON arrays through the setters also empties the need lists and rebuilds
		// the id strings from empty lists, so getCanOptimize then returns false.
		state = STATE_WAITING;
		loadState = LOAD_DATA_WAITING;
		loadRefreshJobOK = false;
		loadSetBoutiqueOK = false;
		loadExtendBoutiqueOK = false;
		optimizeRefreshJobOK = false;
		optimizeSetBoutiqueOK = false;
		optimizeExtendBoutiqueOK = false;
		setRefreshJobArr(new JSONArray());
		setSetBoutiqueArr(new JSONArray());
		setExtendBoutiqueArr(new JSONArray());
	}

	/**
	 * 返回是否可进行一键优化
	 * 
	 * @return true：可进行 false：反之
	 */
	public boolean getCanOptimize() {
		// Checks the need lists, not the full lists, so narrowing all three to no ids turns
		// optimization off even when items were loaded.
		if (needRefreshJobArr.size() > 0 || needSetBoutiqueArr.size() > 0
				|| needExtendBoutiqueArr.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 设置刷新职位数据
	 * 
	 * @param arr 职位数据
	 */
	public void setRefreshJobArr(JSONArray arr) {
		// If formatData stops at a bad entry, the list, need list and ids all reflect only the
		// items read before it.
		refreshJobArr = formatData(arr);
		needRefreshJobArr = refreshJobArr;
		refreshJobIds = setNeedOptimizeIds(refreshJobArr);
	}

	/**
	 * 返回刷新职位数据
	 * */
	public ArrayList<OptimizeItem> getRefreshJobArr() {
		return refreshJobArr;
	}

	/**
	 * 设置设置职位精品数据
	 * 
	 * @param arr 职位数据
	 */
	public void setSetBoutiqueArr(JSONArray arr) {
		setBoutiqueArr = formatData(arr);
		needSetBoutiqueArr = setBoutiqueArr;
		setBoutiqueIds = setNeedOptimizeIds(setBoutiqueArr);
	}

	/**
	 * 返回设置职位精品数据
	 * */
	public ArrayList<OptimizeItem> getSetBoutiqueArr() {
		return setBoutiqueArr;
	}

	/**
	 * 设置拓展职位精品数据
	 * 
	 * @param arr 职位数据
	 */
	public void setExtendBoutiqueArr(JSONArray arr) {
		extendBoutiqueArr = formatData(arr);
		needExtendBoutiqueArr = extendBoutiqueArr;
		extendBoutiqueIds = setNeedOptimizeIds(extendBoutiqueArr);
	}

	/**
	 * 返回拓展职位精品数据
	 * */
	public ArrayList<OptimizeItem> getExtendBoutiqueArr() {
		return extendBoutiqueArr;
	}

	/**
	 * 设置优化刷新职位IDs
	 * 
	 * @param arr 职位ID列表
	 */
	public void setRefreshJobIds(ArrayList<String> arr) {
		// The id string is taken from arr as given, but the need list keeps only loaded items
		// whose ids match. An id absent from refreshJobArr still appears in refreshJobIds. Call
		// this after setRefreshJobArr, because filtering uses the current full list.
		refreshJobIds = StringUtils.join(arr, ",");
		needRefreshJobArr = setNeedOptimize(arr, refreshJobArr);
	}

	/**
	 * 返回优化刷新职位IDs
	 * */
	public String getRefreshJobIds() {
		return refreshJobIds;
	}

	/**
	 * 返回优化刷新职位所有数据
	 * */
	public ArrayList<OptimizeItem> getNeedRefreshJobArr() {
		return needRefreshJobArr;
	}

	/**
	 * 设置需要的优化设置职位IDs
	 * 
	 * @param arr 职位ID列表
	 */
	public void setSetBoutiqueIds(ArrayList<String> arr) {
		// Same narrowing as setRefreshJobIds, applied to the set-boutique list.
		setBoutiqueIds = StringUtils.join(arr, ",");
		needSetBoutiqueArr = setNeedOptimize(arr, setBoutiqueArr);
	}

	/**
	 * 返回需要的优化设置精品IDs
	 * */
	public String getSetBoutiqueIds() {
		return setBoutiqueIds;
	}

	/**
	 * 返回需要的优化设置精品所有数据
	 * */
	public ArrayList<OptimizeItem> getNeedSetBoutiqueArr() {
		return needSetBoutiqueArr;
	}

	/**
	 * 设置需要的优化延长精品职位IDs
	 * 
	 * @param arr 职位ID列表
	 */
	public void setExtendBoutiqueIds(ArrayList<String> arr) {
		// Same narrowing, applied to the extend-boutique list.
		extendBoutiqueIds = StringUtils.join(arr, ",");
		needExtendBoutiqueArr = setNeedOptimize(arr, extendBoutiqueArr);
	}

	/**
	 * 返回需要优化的延长精品IDs
	 * */
	public String getExtendBoutiqueIds() {
		return extendBoutiqueIds;
	}

	/**
	 * 返回需要优化的延长精品所有数据
	 * */
	public ArrayList<OptimizeItem> getNeedExtendBoutiqueArr() {
		return needExtendBoutiqueArr;
	}

	/**
	 * 筛选出ID在给定列表中的职位
	 * 
	 * @param idArr 职位ID列表
	 * @param itemArr 职位数据
	 * @return 需要优化的职位
	 */
	private ArrayList<OptimizeItem> setNeedOptimize(ArrayList<String> idArr,
			ArrayList<OptimizeItem> itemArr) {
		// Keeps full-list order and adds each item at most once, because the inner loop breaks on
		// the first match. For example, items with ids 3, 5, 7 and ids "7", "3", "7" give the
		// items 3 and 7. If either list is empty, the result is empty.
		ArrayList<OptimizeItem> arr = new ArrayList<OptimizeItem>();
		if (itemArr.size() > 0 && idArr.size() > 0) {
			int i = 0, j = 0;
			for (j = 0; j < itemArr.size(); j++) {
				for (i = 0; i < idArr.size(); i++) {
					if (itemArr.get(j).getId().equals(idArr.get(i))) {
						arr.add(itemArr.get(j));
						break;
					}
				}
			}
		}
		return arr;
	}

	/**
	 * 拼接职位ID
	 * 
	 * @param arr 职位数据
	 * @return id，id，id
	 */
	private String setNeedOptimizeIds(ArrayList<OptimizeItem> arr) {
		// Ids are collected in list order and joined with ','.
		ArrayList<String> idArr = new ArrayList<String>();
		for (int i = 0; i < arr.size(); i++) {
			idArr.add(arr.get(i).getId());
		}
		String ids = StringUtils.join(idArr, ",");
		return ids;
	}

	/**
	 * A non-static inner class, so every item is created through a JobOptimizeVo instance.
	 * formatData sets the public fields directly instead of calling setId and setTitle.
	 */
	public class OptimizeItem {
		public String itemId;
		public String itemTitle;

		/**
		 * 设置职位ID
		 * 
		 * @param id
		 */
		public void setId(String id) {
			itemId = id;
		}

		/**
		 * 返回职位ID
		 * 
		 * @return id
		 */
		public String getId() {
			return itemId;
		}

		/**
		 * 设置职位标题
		 * 
		 * @param title
		 */
		public void setTitle(String title) {
			itemTitle = title;
		}

		/**
		 * 返回职位标题
		 * 
		 * @return title
		 */
		public String getTitle() {
			return itemTitle;
		}
	}

	/**
	 * 格式化获得的JSONArray数据
	 * 
	 * @param arr 原始数据
	 * @return 职位列表
	 */
	private ArrayList<OptimizeItem> formatData(JSONArray arr) {
		// Each entry must be a JSONObject with "id" and "title". A missing key throws
		// JSONException, which ends the loop and returns the items parsed so far. A non-object
		// entry throws ClassCastException, which this catch does not handle, so it reaches the
		// caller.
		ArrayList<OptimizeItem> itemArr = new ArrayList<OptimizeItem>();
		JSONObject obj;
		try {
			for (int i = 0; i < arr.length(); i++) {
				obj = (JSONObject) arr.get(i);
				OptimizeItem item = new OptimizeItem();
				item.itemId = obj.getString("id");
				item.itemTitle = obj.getString("title");
				itemArr.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return itemArr;
	}
}
