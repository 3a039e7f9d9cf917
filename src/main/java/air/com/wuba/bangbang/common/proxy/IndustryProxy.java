/*
 * Supplies the fixed industry choices, each an IndustryEntity with a localized title and a numeric
 * value, plus helpers that map between titles, values and checked state. getListData builds the
 * list in a set order that getIndustryString relies on. The lookup and check methods work on such
 * a list, and setUserChecked marks the entry whose value matches the current user's industry ID.
 */
package air.com.wuba.bangbang.common.proxy;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.common.IndustryEntity;
import air.com.wuba.bangbang.common.model.bean.user.User;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

/**
 * 行业类型选择proxy
 * 
 * 
 */
public class IndustryProxy extends BaseProxy {

	public IndustryProxy(Handler proxyCallbackHandler, Context context) {
		super(proxyCallbackHandler, context);
		this.mContext = context;
	}

	/**
	 * 获取行业类型数据 房产；生活服务；其它
	 * 
	 * @return
	 */
	public static ArrayList<IndustryEntity> getListData(Context context) {
		ArrayList<IndustryEntity> list = new ArrayList<IndustryEntity>();

		// 房产
		IndustryEntity industryHouse = new IndustryEntity();
		industryHouse.setTitle(context.getResources().getString(R.string.industry_type_house));
		// The values are 0, 2 and 3 in list order; lookups match on these values, not on list
		// position.
		industryHouse.setValue(0);
		list.add(0, industryHouse);

		// 生活服务
		IndustryEntity industryLife = new IndustryEntity();
		industryLife.setTitle(context.getResources().getString(R.string.industry_type_life));
		industryLife.setValue(2);
		list.add(1, industryLife);

		// 其它
		IndustryEntity industryOther = new IndustryEntity();
		industryOther.setTitle(context.getResources().getString(R.string.industry_type_other));
		industryOther.setValue(3);
		list.add(2, industryOther);

		return list;
	}

	public static String[] getIndustryString(Context context) {
		ArrayList<IndustryEntity> list = getListData(context);
		// Reads positions 0 to 2 directly, so it depends on getListData returning exactly these
		// three entries in this order.
		String[] industryItem = new String[] { list.get(0).getTitle(), list.get(1).getTitle(), list.get(2).getTitle() };
		return industryItem;
	}

	/**
	 * Does nothing when no User exists or no entry has the user's industry ID. Earlier checked
	 * flags are not cleared here; clearChecked does that.
	 */
	public void setUserChecked(ArrayList<IndustryEntity> industryList) {
		User user = User.getInstance();
		if (user != null) {
			int industry = user.getIndustryID();
			IndustryEntity userIndustryEntity = getEntityByValue(industry, industryList);
			if (userIndustryEntity != null) {
				userIndustryEntity.setChecked(true);
			}
		}
	}

	/**
	 * 根据行业标题，得到行业数值
	 * 
	 * @param cate_name
	 * @return
	 */
	public static int getIndex(String cate_name, ArrayList<IndustryEntity> list) {
		// Returns -1 when no title matches; if titles repeat, the first match wins.
		int rs = -1;
		int len = list.size();
		for (int i = 0; i < len; i++) {
			IndustryEntity entity = list.get(i);
			if (entity.getTitle().equals(cate_name)) {
				rs = entity.getValue();
				break;
			}
		}
		return rs;
	}

	/**
	 * 根据行业数值，得到IndustryEntity对象
	 * 
	 * @param value
	 * @return
	 */
	public static IndustryEntity getEntityByValue(int value, ArrayList<IndustryEntity> list) {
		// Returns null when no entry has the value, a case that setUserChecked checks for before
		// marking.
		IndustryEntity rs = null;
		int len = list.size();
		for (int i = 0; i < len; i++) {
			IndustryEntity entity = list.get(i);
			if (entity.getValue() == value) {
				rs = entity;
				break;
			}
		}
		return rs;
	}

	/**
	 * 将所有的行业选择状态设置为false
	 * 
	 * @param list
	 */
	public void clearChecked(ArrayList<IndustryEntity> list) {
		// Only unsets flags and never changes titles or values, so the same list can be checked
		// again afterwards.
		int len = list.size();
		for (int i = 0; i < len; i++) {
			IndustryEntity entity = list.get(i);
			entity.setChecked(false);
		}
	}
}
