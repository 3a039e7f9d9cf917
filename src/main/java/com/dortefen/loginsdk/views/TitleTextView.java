/*
 * Shortens a title before it is displayed. Length is counted in bytes of the named charset rather
 * than in characters, and an ellipsis is appended to shortened text.
 */
package com.dortefen.loginsdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dortefen.loginsdk.log.SdkLogger;

import java.io.UnsupportedEncodingException;

/**
 * 登录页面的标题设置
 */
public class TitleTextView extends TextView {

	public TitleTextView(Context context) {
		super(context);
	}

	public TitleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TitleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Plain setText(CharSequence) calls also arrive here. Null or empty text is shown as empty,
	 * and any spans are lost through toString.
	 */
	@Override
	public void setText(CharSequence text, BufferType type) {

		String titleName = "";

		if (text != null && !"".equals(text)) {
			titleName = text.toString();

			try {
				int strLength = titleName.getBytes("").length;// 获得字符串的字节长度

				// 如果字节长度大于14，则截取不超过12个字节的字符
				if (strLength > 14) {
					titleName = truncate(titleName, 6) + "...";
				}

			} catch (UnsupportedEncodingException e) {
				// If the charset lookup fails, the error is logged and the full, untruncated text
				// is shown.
				SdkLogger
						.logErrorCompat(
								"Exception",
								"",
								e);
			}
		}

		super.setText(titleName, type);
	}

	private String truncate(String s, int count) throws UnsupportedEncodingException {
		StringBuffer sb = new StringBuffer();
		int len = 0;
		for (int i = 0; i < s.length(); i++) {
			String temp = String.valueOf(s.charAt(i));// 获得单个的字符

			len += temp.getBytes("").length;
			// A character whose bytes push the total past 12 is dropped, along with everything
			// after it.
			if (len > count * 2) {// 判断字节长度是否超过count的两倍
				break;
			}
			sb.append(temp);
		}

		return sb.toString();
	}
}
