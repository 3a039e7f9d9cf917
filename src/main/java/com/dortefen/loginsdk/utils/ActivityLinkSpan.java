/*
 * A clickable text span that reports the tap to WmdaAgent and then opens an activity, by class
 * name, inside the hosting app's own package. It draws as underlined text in a color taken from
 * the SDK's resources.
 */
package com.dortefen.loginsdk.utils;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.dortefen.loginsdk.R;
import com.dortefen.wmda.autobury.WmdaAgent;

class ActivityLinkSpan extends ClickableSpan {
    final TextView textView;
    final String className;

    ActivityLinkSpan(
            final TextView textView,
            final String className) {
        this.textView = textView;
        this.className = className;
    }

    @Override
    public void onClick(View widget) {
    	WmdaAgent.onViewClick(widget);
        final Intent intent = new Intent();
        // The package comes from the view's context, so className must be the fully qualified name
        // of an activity in this app; startActivity throws ActivityNotFoundException otherwise.
        intent.setClassName(textView.getContext().getPackageName(), className);
        textView.getContext().startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(true);
        ds.setColor(textView.getContext().getResources().getColor(R.color.loginsdk_account_newlogin_edittext));
    }
}
