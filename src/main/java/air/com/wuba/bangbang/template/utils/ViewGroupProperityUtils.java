package air.com.wuba.bangbang.template.utils;

/**
 * 模板引擎里面的ViewGroup属性类：与View相同的属性，供各布局的属性类继承。
 */
public class ViewGroupProperityUtils extends ViewProperityUtils {
}
