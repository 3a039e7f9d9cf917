package air.com.wuba.bangbang.common.view.listener;

/**
 * 获取数据接口
 *
 */
public interface IGetData {

	/**
	 * 获取一级目录
	 */
	String[] getOneDirectory();
	
	/**
	 * 获取二级目录
	 */
	String[][] getTwoDirectory();
	
	/**
	 * 获取三级目录
	 */
	String[][][] getThreeDirectory();

}
