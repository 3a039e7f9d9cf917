package air.com.wuba.bangbang.common.utils.javascript;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记一个activity方法处理网页的某条指令
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JavaScriptMethod {
	/**
	 * Runtime retention lets reflection find the method and read jsCmd.
	 */
	String jsCmd();
}
