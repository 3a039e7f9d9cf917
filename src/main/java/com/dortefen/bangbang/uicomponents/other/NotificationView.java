/*
 * One row in a vertical chain of notification entries: an icon with an unread badge, a text line,
 * and connector lines to the rows above and below. The XML constructor inflates the layout and
 * caches the children. setStatus then decides which connectors show from the row's place in the
 * chain, and setNotification or setView fill in the text and the unread state.
 */
package com.dortefen.bangbang.uicomponents.other;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;

import com.dortefen.bangbang.uicomponents.R;
import com.dortefen.bangbang.uicomponents.base.IMImageView;
import com.dortefen.bangbang.uicomponents.base.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.base.IMTextView;
import com.dortefen.bangbang.uicomponents.base.IMView;

public class NotificationView extends IMLinearLayout {

    private Context mContext;

    private IMView upLine;//联结上一个view的线
    private IMImageView iconView;//v view的icon
    private IMView downLine;//连接下一个view的线
    private IMTextView textView;//View的text
    private IMTextView unreadTextView;//v view的icon右上角的未读数

    /**
     * Does not inflate; only the two-argument constructor fills the child fields that the other
     * methods use.
     */
    public NotificationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    public NotificationView(Context context) {
        super(context);
    }

    private View initView(Context context) {
        View view = View.inflate(mContext, R.layout.notification_view, this);
        upLine = (IMView) view.findViewById(R.id.common_notification_upline);
        iconView = (IMImageView) view.findViewById(R.id.common_notification_icon);
        downLine = (IMView) view.findViewById(R.id.common_notification_downline);
        textView = (IMTextView) view.findViewById(R.id.common_notification_text);
        unreadTextView = (IMTextView) view.findViewById(R.id.common_notification_unread_text);
        return view;
    }

    /**
     * number is the row's 1-based place and total is the chain length. Row 1 hides its up line,
     * and the row where number equals total hides its down line. For example, number 1 with total
     * 1 hides both lines, and number 2 with total 3 shows both. Any number outside 1 to 3 leaves
     * both lines as they were.
     */
    public void setStatus(int number, int total, int id) {
        switch (number) {
            case 1:
                upLine.setVisibility(View.INVISIBLE);
                if (number == total) {
                    downLine.setVisibility(View.INVISIBLE);
                } else {
                    downLine.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                upLine.setVisibility(View.VISIBLE);
                if (number == total) {
                    downLine.setVisibility(View.INVISIBLE);
                } else {
                    downLine.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                upLine.setVisibility(View.VISIBLE);
                if (number == total) {
                    downLine.setVisibility(View.INVISIBLE);
                } else {
                    downLine.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
        // id is a string resource id, resolved through TextView.setText(int).
        textView.setText(id);
    }

    public void setNotification(String text, int unreadCount) {
        // text is parsed as HTML, so markup in it is rendered.
        textView.setText(Html.fromHtml(text));
        if (unreadCount > 0) {
            iconView.setImageResource(R.drawable.ring_selected);
            unreadTextView.setVisibility(View.VISIBLE);
            // Counts above 99 show as "99+", so 150 becomes "99+" and 99 stays "99".
            if (unreadCount <= 99) {
                unreadTextView.setText(String.valueOf(unreadCount));
            } else {
                unreadTextView.setText("99+");
            }
        } else {
            // A zero or negative count switches to the normal ring and hides the badge, and the
            // count is still written into the hidden badge.
            iconView.setImageResource(R.drawable.ring_normal);
            unreadTextView.setVisibility(View.GONE);
            unreadTextView.setText(String.valueOf(unreadCount));
        }
    }

    /**
     * Handles the badge like setNotification but without the 99 cap and without touching the text,
     * so 150 shows as "150".
     */
    public void setView(int unreadCount) {
        if (unreadCount > 0) {
            iconView.setImageResource(R.drawable.ring_selected);
            unreadTextView.setVisibility(View.VISIBLE);
            unreadTextView.setText(String.valueOf(unreadCount));
        } else {
            iconView.setImageResource(R.drawable.ring_normal);
            unreadTextView.setVisibility(View.GONE);
            unreadTextView.setText(String.valueOf(unreadCount));
        }
    }
}
