package air.com.wuba.bangbang.utils.filter;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 中文长度过滤器
 *
 *         限制规则:
 *         中文占两个字符,英文占一个字符
 *         edittext最大字符长度maxLength
 */
public class ChineseLengthFilter implements InputFilter{
	
	int maxLength;
	
	String chinesePattern = "[\\u4e00-\\u9fa5]";
	
	public ChineseLengthFilter(int maxLength){
		this.maxLength = maxLength;
	}
	/**
	 * 过滤算法说明
	 * CharSequence source 将要插入的字符串
	 * int start           将要插入的字符串的起始位置
	 * int end             将要插入的字符串的结束位置
	 * Spanned dest        当前已有字符串
	 * int dstart          插入到字符原始串的起始位置
	 * int dend            插入到原始字符串的结束位置
	 */
	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		
		//根据正则表达式获得原字符串和已有字符串中中文字符的长度和总长度
		String keptStr = dest.toString().substring(0, dstart) + dest.toString().substring(dend);
		int currentTotalLength = keptStr.length() + measureLength(keptStr);  //原始字符串(除去被替换部分)的总长度
		int inputLength = source.toString().length() + measureLength(source.toString()); //输入字符串的总长度
		
		//如果加起来超过了规定的最大长度，对输入字符串进行截取
		if(currentTotalLength + inputLength > maxLength) {
			// May be zero or negative when dest already fills maxLength; the loop then skips and
			// an empty string blocks the input.
			int overLengthCount = maxLength - currentTotalLength;   //还剩多少字符
			int index = 0;  //从输入串的字符串的第一个字符开始
			String resultStr = "";
			// A Chinese character is kept even with only 1 unit left, so the result can exceed
			// maxLength by 1.
			while(overLengthCount > 0) {
				String oneChar = source.charAt(index) + "";  
				if(isChinese(oneChar)) {   //如果是中文 长度-2
					if(inputLength >= 2) {  //输入总长度不少于2
						resultStr += source.charAt(index);
					}
					overLengthCount-=2;
				}else {  //不是中文 只减1
					resultStr += source.charAt(index);
					overLengthCount--;
				}
				index++;
			}
			return resultStr;
		}else {
			return source;
		}
	}
	
	/**
	 * 这个函数主要是求一串字符串里面中文的个数 如“你好世界123” 打印这个函数打印出的结果是 4
	 */
	private int measureLength(String str) { // str原字符串 
		int matchCount = 0;
		Pattern p = Pattern.compile(chinesePattern); // 指定正则表达式 
		Matcher m = p.matcher(str); // 用正则表达式匹配原字符串 
		
		// Each match adds groupCount()+1, which is 1 here because the pattern has no groups, so
		// this counts matched characters.
		while (m.find()) { // 部分匹配(和find相对的是matches方法,如果是要求整个字符串同时符合正则表达式的规则才能进行操作,那么就用matches方法)
			for (int i = 0; i <= m.groupCount(); i++) {
				matchCount++;
			}
		}

		return matchCount;
	}

	/**
	 *是否是中文 
	 */
	private boolean isChinese(String str) {
		return Pattern.matches(chinesePattern, str);
	}

}
