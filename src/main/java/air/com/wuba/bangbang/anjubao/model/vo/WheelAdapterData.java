package air.com.wuba.bangbang.anjubao.model.vo;

import air.com.wuba.bangbang.common.utils.vo.ShowData;

/**
 * 日期组件Adapter的item数据
 * 
 */
public class WheelAdapterData extends ShowData {

	/**
	 * 标签
	 */
	public String lableTag;

	/**
	 * 日期
	 */
	public String dateTag;

	/**
	 * 星期
	 */
	public String weekTag;

}
