/*
 * Holds a page's title, icon ID and fragment class name.
 */
package air.com.wuba.bangbang.common.view.viewpager.vo;

public class  ViewPagerVo {
    // 页面标题
    public String title = "";
    // 图标
    public int iconID;

    // fragment
    public String fragmentClassName = "";
}
