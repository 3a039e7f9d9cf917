/*
 * Appends text to a TextView, turning the part from index 15 onward into a link that opens an
 * activity, and enables link clicks on the view.
 */
package com.dortefen.loginsdk.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

public class ProtocolTextHelper {

    private String placeholderText = "XX";

    /**
     * 追加可点击文字
     */
    public void appendClickableText(TextView textView, String className, String clickableText) {
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            SpannableString ss = new SpannableString(clickableText);
            ss.setSpan(new ActivityLinkSpan(textView, className),
                    15, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Color 0 is transparent, so a tap on the link shows no highlight.
            textView.setHighlightColor(0);
            textView.append(ss);
            // Without LinkMovementMethod, taps would not reach the span's onClick.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

    }

}
