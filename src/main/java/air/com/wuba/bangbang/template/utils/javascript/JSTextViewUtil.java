/*
 * Runs one text operation, chosen by the key constants, on the TextView named by argument 0. It
 * can set plain text, set HTML, build a three-part text, or send the current text back to the
 * page. Exceptions, including a view that is not found, are caught and printed.
 */
package air.com.wuba.bangbang.template.utils.javascript;

import air.com.wuba.bangbang.common.utils.javascript.JSCommand;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * TextView 的相关的JS统一管理
 * 
 * @描述 TextView 的相关的JS统一管理
 * 
 */
public class JSTextViewUtil extends JSViewUtils {
	public JSTextViewUtil(JSUtils j) {
		super(j);
	}

	/**
	 * 获得文本
	 */
	public static final int GET_TEXT = 1;
	
	/**
	 * 设置文本
	 */
	public static final int SET_TEXT = 0;
	
	/**
	 * 设置HTML文本
	 */
	public static final int SET_HTMLTEXT = 2;
	
	/**
	 * 设置SPANN富文本
	 */
	public static final int SET_SPANNTEXT = 3;

	/**
	 * key selects the operation, and an unrecognised key does nothing. The view lookup happens
	 * first, so every key needs argument 0.
	 */
	public void exexuteCmd(int key, final JSCommand jsCommand) {
		try {

			final String sessionId = jsCommand.getSessionId();
			TextView v = (TextView) jsUtils
					.findViewById(jsCommand.getArgs().get(0).toString());
			switch (key) {

			/**
			 * 设置文本
			 */
			case SET_TEXT:
				v.setText(jsCommand.getArgs().get(1).toString());
				
				break;

			/**
			 * 获取文本
			 */
			case GET_TEXT:

				// Defaults to an empty string when getText returns null, so a GET_TEXT command
				// still gets a reply.
				String str = "";

				if (v.getText() != null) {
					str = v.getText().toString();
				}

				jsUtils.sendCmdToJs(sessionId, str);
				break;

			case SET_HTMLTEXT:
				v.setText(Html.fromHtml(jsCommand.getArgs().get(1).toString()));
				break;
				
			case SET_SPANNTEXT:
				// Arguments 1, 2 and 3 are the prefix, middle and suffix. Only the middle part is
				// spanned in opaque black (ARGB 0xFF000000), so ("a","b","c") shows "abc" with "b"
				// coloured.
				SpannableString ss = new SpannableString(jsCommand.getArgs().get(2).toString());
				ss.setSpan(new ForegroundColorSpan(0xFF000000), 0, jsCommand.getArgs().get(2).toString().length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				v.setText(jsCommand.getArgs().get(1).toString());
				v.append(ss);
				v.append(jsCommand.getArgs().get(3).toString());
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
