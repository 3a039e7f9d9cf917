/*
 * Shows text built as beforeText, a run of spaces, the body, another run of spaces and afterText.
 * The body is padded with spaces between its characters so that a label shorter than
 * maxTextNumbers lines up with longer ones. All five settings are read from XML attributes in the
 * constructor. Every setText call rebuilds the whole string, so setBeforeText and setAfterText
 * only show up after the next setText.
 */
package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class IMJustifyTextView extends TextView {
	private String beforeText;
	private String afterText;
	
	
	// 对齐的目标字数
	private int maxTextNumbers;
	//文字前面的空格数
    private int beforeTextSpaceNumbers;
	//文字后面的空格数
    private int afterTextSpaceNumbers;

	public IMJustifyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.im_JustifyTextView);
		maxTextNumbers = a.getInt(
				R.styleable.im_JustifyTextView_maxTextNumbers,
				0);
		beforeText = a.getString(
				R.styleable.im_JustifyTextView_beforeText);
		afterText = a.getString(
				R.styleable.im_JustifyTextView_afterText);
		beforeTextSpaceNumbers = a.getInt(
				R.styleable.im_JustifyTextView_beforeTextSpaceNumbers,
				0);
		afterTextSpaceNumbers = a.getInt(
				R.styleable.im_JustifyTextView_afterTextSpaceNumbers,
				0);
		a.recycle();
		// TextView's constructor already set the XML text while these fields were still unset, so
		// the text is set again to apply the padding and decoration.
		setText(getText());
	}
	
	/**
	 * getText returns the decorated string, so passing it back here adds the prefix, spaces and
	 * suffix a second time.
	 */
	@Override
    public void setText(CharSequence text, BufferType type) {
		String subText = justify(text == null ? "" : text.toString(), getPaint());
    	StringBuffer justifySpanText = new StringBuffer();
    	getBeforeText();
    	justifySpanText.append(getBeforeText()+getBeforeTextSapce())
		.append(subText)
		.append(getAfterTextSapce()+getAfterText());
    	super.setText(justifySpanText.toString(), type);
    }
	
	
	private String getBeforeText () {
		return beforeText == null ? "" : beforeText;
	}
	
	private String getBeforeTextSapce () {
		StringBuffer sapceText = new StringBuffer();
		for (int i=0;i<beforeTextSpaceNumbers;i++) {
			sapceText.append(" ");
		}
		return sapceText.toString();
	}
	
	private String getAfterText () {
		return afterText == null ? "" : afterText;
	}
	
	private String getAfterTextSapce () {
		StringBuffer sapceText = new StringBuffer();
		for (int i=0;i<afterTextSpaceNumbers;i++) {
			sapceText.append(" ");
		}
		return sapceText.toString();
	}

	public void setBeforeText(String beforeText) {
		this.beforeText = beforeText;
	}

	public void setAfterText(String afterText) {
		this.afterText = afterText;
	}

	/**
	 * 文字或数字的两端对齐。默认累加空格，如果不是中文等宽的话会导致没有对齐视觉
	 * @param source main input string
	 * @param paint view paint
	 * @return justified string by add whitespaces
	 */
	private String justify(String source, TextPaint paint) {
		// quick fail
		if (source == null | source.length() == 0 || paint == null)
			return source;


		// Only text shorter than the target count is padded. Text of equal or greater length is
		// returned unchanged, and so is any text when maxTextNumbers is 0.
		if(source.length() < maxTextNumbers) {
			char[] charArray = source.toCharArray();
			float spaceWidth = paint.measureText(" ");
			// The target width assumes every slot is as wide as the first character.
			float singleCharWidth = paint.measureText(String.valueOf(charArray[0]));
			float totalCharWidth = singleCharWidth * maxTextNumbers;
			float textWidth = paint.measureText(source);

			// Whole number of spaces that fit the missing width, rounded down. Example:
			// maxTextNumbers 4, characters 40 px wide, a space 10 px, a three-character text: (160
			// - 120) / 10 = 4 spaces over 2 gaps, so 2 spaces after each of the first two
			// characters.
			int appendSpaceCount = (int) ((totalCharWidth - textWidth) / spaceWidth);
			int intervals = charArray.length - 1;

			// 单个字符没有间隔可填充
			int eachIntervalAppendSpaceCount = intervals > 0 ? appendSpaceCount / intervals : 0;

			StringBuffer buffer = new StringBuffer();

			// Spaces go only between characters, never after the last one, which is appended after
			// the loop.
			for (int i = 0; i < charArray.length - 1; i++) {
				buffer.append(charArray[i]);
				for (int j = 0; j < eachIntervalAppendSpaceCount; j++) {
					buffer.append(" ");
				}
			}
			buffer.append(charArray[charArray.length - 1]);
			return buffer.toString();
		} else{
			return source;
		}
	}
}
