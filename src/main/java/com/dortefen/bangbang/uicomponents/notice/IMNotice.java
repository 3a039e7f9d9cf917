package com.dortefen.bangbang.uicomponents.notice;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.LinkedList;

/**
 * A message bar shown at the top of an activity's content for the time its style's configuration
 * gives. Notices shown while another one is up wait in a queue and follow one after another.
 */
public final class IMNotice {

    /**
     * The head of the queue is the notice on screen. The queue is static and has no locks, so show
     * and hide belong on the main thread.
     */
    private static final LinkedList<IMNotice> QUEUE = new LinkedList<IMNotice>();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final Activity activity;
    private final CharSequence text;
    private final IMNoticeStyle style;
    private TextView view;
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private IMNotice(Activity activity, CharSequence text, IMNoticeStyle style) {
        this.activity = activity;
        this.text = text;
        this.style = style;
    }

    public static IMNotice makeText(Activity activity, CharSequence text, IMNoticeStyle style) {
        return new IMNotice(activity, text, style);
    }

    public static IMNotice make(Activity activity, CharSequence text, IMNoticeStyle style) {
        return makeText(activity, text, style);
    }

    public static IMNotice createNotice(Activity activity, CharSequence text, IMNoticeStyle style) {
        return makeText(activity, text, style);
    }

    public static IMNotice makeNotice(Activity activity, int textResId, IMNoticeStyle style) {
        return makeText(activity, activity.getText(textResId), style);
    }

    public void show() {
        QUEUE.add(this);
        // Only a notice that finds the queue empty displays at once; the others wait for the one
        // before them to hide.
        if (QUEUE.size() == 1) {
            display();
        }
    }

    /** The bar while it is shown, else null. */
    public View getView() {
        return view;
    }

    public CharSequence getText() {
        return text;
    }

    private void display() {
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        // Without a content root, or while the activity finishes, the notice is dropped and the
        // next one gets its turn.
        if (root == null || activity.isFinishing()) {
            hide();
            return;
        }
        view = new TextView(activity);
        view.setText(text);
        view.setGravity(style.gravity);
        // A background drawable wins over any color, and a color value wins over a color resource.
        if (style.backgroundDrawableResId != 0) {
            view.setBackgroundResource(style.backgroundDrawableResId);
        } else {
            view.setBackgroundColor(style.backgroundColorValue != IMNoticeStyle.NO_COLOR ? style.backgroundColorValue
                    : activity.getResources().getColor(style.backgroundColorResId));
        }
        view.setTextColor(style.textColorValue != IMNoticeStyle.NO_COLOR ? style.textColorValue
                : activity.getResources().getColor(style.textColorResId));
        // Size is in sp; zero or less keeps the TextView default.
        if (style.textSize > 0) {
            view.setTextSize(style.textSize);
        }
        view.setPadding(style.paddingInPixels, style.paddingInPixels, style.paddingInPixels, style.paddingInPixels);
        root.addView(view, new FrameLayout.LayoutParams(style.widthInPixels, style.heightInPixels, Gravity.TOP));
        // remove() cancels this post, so an early hide leaves no timer behind.
        HANDLER.postDelayed(hideTask, style.configuration.durationInMilliseconds);
    }

    private void remove() {
        HANDLER.removeCallbacks(hideTask);
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }

    /** Takes this notice down and shows the next one that waits. */
    public void hide() {
        remove();
        // Checked before removal, because only hiding the notice on screen moves the queue on.
        // Hiding a waiting notice just drops it.
        boolean wasFirst = !QUEUE.isEmpty() && QUEUE.getFirst() == this;
        QUEUE.remove(this);
        if (wasFirst && !QUEUE.isEmpty()) {
            QUEUE.getFirst().display();
        }
    }

    /** Takes down the notice shown and drops all that wait. */
    public static void clear() {
        // Views are taken down without hide(), so no waiting notice gets displayed.
        for (IMNotice notice : QUEUE) {
            notice.remove();
        }
        QUEUE.clear();
    }

    public static void dismissAll() {
        clear();
    }

    /** Drops the notices of one activity, for instance when it goes away. */
    public static void clearForActivity(Activity activity) {
        // Iterates a copy, because hide() changes the queue.
        for (IMNotice notice : new LinkedList<IMNotice>(QUEUE)) {
            if (notice.activity == activity) {
                notice.hide();
            }
        }
    }
}
