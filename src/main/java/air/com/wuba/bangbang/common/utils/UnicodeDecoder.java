package air.com.wuba.bangbang.common.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把推送内容里的 \\uXXXX 转义还原成字符
 */
public class UnicodeDecoder {
	private static final Pattern ESCAPE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

	public static String getUtf8String(String str) {
		Matcher matcher = ESCAPE.matcher(str);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			// quoteReplacement is needed because a decoded '$' or '\' would otherwise be read as a
			// group reference or an escape.
			matcher.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(matcher.group(1), 16))));
		}
		matcher.appendTail(sb);
		return sb.toString();
	}
}
