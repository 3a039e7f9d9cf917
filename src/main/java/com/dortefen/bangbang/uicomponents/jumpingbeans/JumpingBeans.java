/*
 * Animates a run of characters in a TextView by covering them with JumpingBeansSpan objects. The
 * Builder picks the text and the range, either a trailing ellipsis or given indices, together with
 * timing options. build puts the spans into a copy of the text, sets that copy on the view, and
 * returns a handle. The handle keeps the spans but only a weak reference to the view. stop tears
 * down each span and, if the view still exists, resets its text to a copy without those spans.
 */
package com.dortefen.bangbang.uicomponents.jumpingbeans;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class JumpingBeans {

    /**
     * These are the values Builder uses when setAnimatedRange or setLoopDuration is not called;
     * the loop duration is in milliseconds.
     */
    public static final float DEFAULT_ANIMATION_RANGE = .5f;
    public static final int DEFAULT_LOOP_DURATION = 1500;
    private JumpingBeansSpan[] spans;
    /**
     * The reference is weak so the handle does not keep the view alive; once the view is
     * collected, stop only tears down the spans.
     */
    private WeakReference<TextView> textViewRef;

    private JumpingBeans(JumpingBeansSpan[] spans, TextView textView) {
        this.spans = spans;
        this.textViewRef = new WeakReference<TextView>(textView);
    }

    /**
     * Stops this animation and removes all JumpingBeansSpans from the text of the TextView.
     */
    public void stop() {
        for (JumpingBeansSpan span : spans) {
            if (span != null) {
                span.teardown();
            }
        }

        TextView textView = textViewRef.get();

        if (textView != null) {

            CharSequence text = textView.getText();

            if (text instanceof Spanned) {
                Spanned charSequence = (Spanned) text;
                text = stripJumpingSpans(charSequence);
                textView.setText(text);
            }
        }
    }

    // Copies the text with every span except the JumpingBeansSpans
    private static CharSequence stripJumpingSpans(Spanned spanned) {
        // Building from toString drops every span. The loop then re-adds each span other than
        // JumpingBeansSpan at its old start, end and flags.
        CharSequence charSequence = new SpannableStringBuilder(spanned.toString());
        for (Object spans : spanned.getSpans(0, spanned.length(), Object.class)) {
            if (!(spans instanceof JumpingBeansSpan)) {
                ((Spannable) charSequence).setSpan(spans, spanned.getSpanStart(spans), spanned.getSpanEnd(spans), spanned.getSpanFlags(spans));
            }
        }

        return charSequence;
    }


    public static class Builder {

        private TextView textView;
        private float animationRange = DEFAULT_ANIMATION_RANGE;
        private int loopDuration = DEFAULT_LOOP_DURATION;
        private CharSequence text;
        private int start;
        private int end;
        /**
         * -1 means the offset is unset, in which case build derives it from the loop duration and
         * the length of the range.
         */
        private int waveCharOffset = -1;
        private boolean wave;

        public Builder appendEllipsis(TextView textView) {

            if (textView == null) {
                throw new NullPointerException("The textView must not be null");
            }

            // Null or empty text becomes "", which ends up as just "..." with start 0 and end 3.
            CharSequence text = TextUtils.isEmpty(textView.getText()) ? "" : textView.getText();

            if (text.length() > 0) {
                // A final character that compares equal to … is removed so it can be replaced by
                // three dots. E.g. "Loading…" becomes "Loading" and then "Loading...", with start
                // 7 and end 10.
                if (text.subSequence(text.length() - 1, text.length()).equals("…")) {
                    text = text.subSequence(0, text.length() - 1);
                }
            }

            // Text that already ends in three dots is kept as it is, so the animated range covers
            // those existing dots.
            this.text = (text.length() >= 3 && TextUtils.equals(text.subSequence(text.length() - 3,
                    text.length()), "...")) ? text :
                    new SpannableStringBuilder(text).append("...");

            this.wave = true;
            this.textView = textView;
            this.start = this.text.length() - 3;
            this.end = this.text.length();

            return this;
        }

        /**
         * The checks run in this order: null view or text, end before start, negative start, then
         * end past the text length. start equal to end is allowed and gives an empty range.
         */
        public Builder setTextRange(TextView textView, int start, int end) {

            if (textView == null || textView.getText() == null) {
                throw new NullPointerException("The textView and its text must not be null");
            }

            if (end < start) {
                throw new IllegalArgumentException("The start position must be smaller than the end position");
            }

            if (start < 0) {
                throw new IndexOutOfBoundsException("The start position must be non-negative");
            }

            this.text = textView.getText();

            if (end > text.length()) {
                throw new IndexOutOfBoundsException("The end position must be smaller than the text length");
            }

            this.wave = true;
            this.textView = textView;
            this.start = start;
            this.end = end;

            return this;
        }

        public Builder setAnimatedRange(float range) {

            if (range <= 0 || range > 1) {
                throw new IllegalArgumentException("The animated range must be in the (0, 1] range");
            }

            this.animationRange = range;

            return this;
        }

        public Builder setLoopDuration(int duration) {

            if (duration < 1) {
                throw new IllegalArgumentException("The loop duration must be bigger than zero");
            }

            this.loopDuration = duration;

            return this;
        }

        public Builder setWaveCharOffset(int offset) {

            if (offset < 0) {
                throw new IllegalArgumentException("The wave char offset must be non-negative");
            }

            this.waveCharOffset = offset;

            return this;
        }

        public Builder setWave(boolean wave) {
            this.wave = wave;
            return this;
        }

        /**
         * Requires appendEllipsis or setTextRange to have run first, since only they set textView,
         * text, start and end. The view's text is then replaced by the spanned copy.
         */
        public JumpingBeans build() {

            JumpingBeansSpan[] spans;

            Spannable spannable = new SpannableStringBuilder(text);

            // Without wave, a single span with index 0 and offset 0 covers the whole range instead
            // of one span per character.
            if (!wave) {

                spans = new JumpingBeansSpan[1];
                JumpingBeansSpan span = new JumpingBeansSpan(textView, loopDuration, 0, 0, animationRange);
                spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spans[0] = span;
            } else {
                // E.g. a 1500 ms loop over 3 chars gives 1500 / 9 = 166 ms (integer division). The
                // offset is not derived for an empty range. The result is stored in the builder, so
                // a later build reuses it.
                if (waveCharOffset == -1 && end > start) {
                    waveCharOffset = loopDuration / ((end - start) * 3);
                }

                // The wave path makes one span per character, each given its index within the
                // range. An empty range yields an empty array, and stop simply loops over nothing.
                spans = new JumpingBeansSpan[end - start];

                JumpingBeansSpan span;
                int spanStart;

                for (int i = start; i < end; i++) {
                    span = new JumpingBeansSpan(textView, loopDuration, i - start, waveCharOffset, animationRange);
                    spanStart = i;
                    spannable.setSpan(span, spanStart, spanStart + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spans[i - start] = span;
                }
            }

            textView.setText(spannable);

            return new JumpingBeans(spans, textView);
        }
    }

}
