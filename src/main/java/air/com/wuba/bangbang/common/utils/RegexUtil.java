package air.com.wuba.bangbang.common.utils;

import com.dortefen.loginsdk.activity.LoginValidator;

/**
 * 密码规则
 */
public class RegexUtil {

	/** 6到16位，且不是同一字符重复或连续递增递减的字符 */
	public static boolean checkSecurity(String password) {
		// The dot matches no line terminator, so any newline fails. The length counts UTF-16
		// units.
		return password != null && password.matches("^(.){6,16}$") && !LoginValidator.isRepeatedChar(password)
				&& !LoginValidator.isMonotonic(password);
	}
}
