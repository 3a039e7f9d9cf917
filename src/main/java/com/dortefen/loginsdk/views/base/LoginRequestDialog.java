/*
 * Provides an animated dialog whose Builder collects title, message, buttons, list or custom
 * content and then assembles one inflated layout in create(): title first, then buttons, then
 * content. show() attaches the enter animation to the dialog_layout view, and when the exit
 * animation ends the real Dialog dismissal runs. Button taps go through PositiveClickListener and
 * NegativeClickListener, which read their listeners from the Builder and ignore taps while
 * dialog_layout still has a running animation. Back presses go first to an optional
 * BackPressInterceptor and fall back to the normal Dialog handling.
 */
package com.dortefen.loginsdk.views.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.utils.DensityUtils;
import com.dortefen.loginsdk.views.SoftOvershootInterpolator;

public class LoginRequestDialog extends Dialog implements Animation.AnimationListener {

    /**
     * Null means back presses get the default Dialog behavior.
     */
    private BackPressInterceptor backPressListener;

    /**
     * Returning true consumes the back press; returning false lets the dialog handle it as usual.
     */
    public interface BackPressInterceptor {
        boolean interceptBackPress();
    }

    public void setBackPressListener(BackPressInterceptor backPressListener) {
        this.backPressListener = backPressListener;
    }

    /**
     * Both animations report to this dialog, so onAnimationEnd tells them apart by identity.
     */
    Animation enterAnimation, exitAnimation;

    /**
     * Both constructors load the animations that show() and dismiss-on-animation-end need.
     */
    public LoginRequestDialog(Context context, int theme) {
        super(context, theme);

        // The window resizes when the soft keyboard opens, so content in the dialog is laid out
        // above the keyboard.
        getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        enterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loginsdk_dialog_enter);
        // The enter motion uses SoftOvershootInterpolator; the exit animation keeps whatever
        // interpolator its resource defines.
        enterAnimation.setInterpolator(new SoftOvershootInterpolator());
        enterAnimation.setAnimationListener(this);
        exitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loginsdk_dialog_out);
        exitAnimation.setAnimationListener(this);
        // Only this themed constructor turns on cancelling by outside touch.
        setCanceledOnTouchOutside(true);
    }

    /**
     * Unlike the themed constructor, this one leaves the soft-input mode and outside-touch
     * cancelling at their defaults.
     */
    public LoginRequestDialog(Context context) {
        super(context);
        enterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loginsdk_dialog_enter);
        enterAnimation.setInterpolator(new SoftOvershootInterpolator());
        enterAnimation.setAnimationListener(this);
        exitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loginsdk_dialog_out);
        exitAnimation.setAnimationListener(this);
    }

    @Override
    public void onBackPressed() {
        // The interceptor runs first; default handling runs only when there is no interceptor or
        // it returns false.
        if (backPressListener == null || !backPressListener.interceptBackPress())
            super.onBackPressed();
    }

    @Override
    public void show() {
        super.show();
        // Resetting first makes a repeated show() replay the entry from its first frame instead of
        // keeping a finished animation.
        enterAnimation.reset();
        // startAnimation starts at once and redraws; setAnimation only attaches the animation so
        // it starts when the view is next drawn.
        if (isShowing())
            findViewById(R.id.dialog_layout).startAnimation(enterAnimation); //对话框已经show了，只要重新设置动画
        else
            findViewById(R.id.dialog_layout).setAnimation(enterAnimation);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the end of the exit animation completes the dismissal, through Dialog's own dismiss
        // in super; the end of the enter animation needs no action.
        if (animation == exitAnimation) {
            super.dismiss();
        } else if (animation == enterAnimation) {
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * 动画是否结束了
     */
    public boolean isAnimationFinished() {
        // Same test the button listeners use: no attached animation, or one that has ended, counts
        // as finished.
        Animation animation = findViewById(R.id.dialog_layout).getAnimation();
        return animation == null || animation.hasEnded();
    }

    /**
     * Each create() builds a new dialog and layout from the current fields; dialogs built earlier
     * keep reading the listener fields and dismissOnClick from this builder when clicked.
     */
    public static class Builder {
        /**
         * Listener for the negativeButton button.
         */
        DialogInterface.OnClickListener negativeListener;

        /**
         * Listener for the positiveButton button.
         */
        DialogInterface.OnClickListener positiveListener;

        /**
         * 非0时正按钮使用DialogButtonTextStyle字体样式
         */
        private int positiveTextStyle;

        /**
         * The content text for the dialog.
         */
        private String message;
        /**
         * When set, it wins over message, is shown left-aligned at 16sp, and makes the title 18sp.
         */
        private SpannableStringBuilder spannableMessage;

        private String positiveText;

        private String negativeText;
        private String title;
        private int titleAppearance;
        /**
         * Only Gravity.CENTER_HORIZONTAL changes the layout; any other value keeps the title
         * position from the layout resource.
         */
        private int titleGravity;
        private boolean titleBold;
        private Context context;
        private BackPressInterceptor backListener;
        private LayoutInflater inflater;
        /**
         * Set by setAdapter; used only when neither message is set, and then it takes precedence
         * over customView.
         */
        private View listLayout;

        /**
         * Package-private so DismissClickListener can read it; false unless setDismissOnClick sets
         * it.
         */
        boolean dismissOnClick;

        private View customView;

        public Builder(Context context) {
            // Fetched once and reused for the dialog, list and custom-view layouts.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.context = context;
        }

        public Builder setDismissOnClick(boolean b) {
            this.dismissOnClick = b;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            // getString returns the plain text of the resource, without any styling.
            this.message = context.getString(message);
            return this;
        }

        public Builder setSpannableMessage(SpannableStringBuilder spannableMessage) {
            this.spannableMessage = spannableMessage;
            return this;
        }

        public Builder setTitle(int title) {
            // Changes only the text; gravity, bold and appearance keep whatever earlier setters
            // stored.
            this.title = context.getString(title);
            return this;
        }

        public Builder setTitle(String title) {
            // Defaults to a bold title.
            return setTitle(title, true);
        }

        public Builder setTitle(String title, boolean isBold) {
            // Also resets gravity to left and appearance to 0.
            return setTitleStyle(title, Gravity.LEFT, isBold, 0);
        }

        public Builder setTitleStyle(String title, int titleGravity, boolean isBold, int appearance) {
            this.title = title;
            this.titleGravity = titleGravity;
            this.titleBold = isBold;
            this.titleAppearance = appearance;
            return this;
        }

        /**
         * 设置该view,没有message时会替换内容区域的布局
         */
        public Builder setCustomView(View customTitle) {
            this.customView = customTitle;
            return this;
        }

        public Builder setCustomView(int layoutResId) {
            // Inflated with no parent, so the root's layout params from the resource are dropped;
            // applyContent later supplies full width and wrap-content height.
            this.customView = inflater.inflate(layoutResId, null);
            return this;
        }

        /**
         * Without a listener the button still shows but gets no click handler, so tapping it does
         * nothing, not even dismissing.
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveText = context.getString(positiveButtonText);
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text,
                                         DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, int textStyle, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveTextStyle = textStyle;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeText = context.getString(negativeButtonText);
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text,
                                         DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * 默认高度
         */
        public Builder setAdapter(BaseAdapter adapter, AdapterView.OnItemClickListener listener) {
            // The list layout is inflated anew on each call, replacing any earlier list; the item
            // click listener is optional.
            listLayout = inflater.inflate(R.layout.loginsdk_request_dialog_listview, null);
            ListView view = (ListView) listLayout.findViewById(R.id.listview);
            if (listener != null) {
                view.setOnItemClickListener(listener);
            }
            view.setAdapter(adapter);
            return this;
        }

        /**
         * 设置adapter,会限定最大高度
         *
         * @param itemHeight 每项的高度
         */
        public Builder setAdapter(BaseAdapter adapter, int itemHeight, AdapterView.OnItemClickListener listener) {
            listLayout = inflater.inflate(R.layout.loginsdk_request_dialog_listview, null);
            ListView view = (ListView) listLayout.findViewById(R.id.listview);
            if (listener != null) {
                view.setOnItemClickListener(listener);
            }
            view.setAdapter(adapter);
            // Must follow setAdapter, because limitListHeight takes the item count from the view's
            // adapter.
            limitListHeight(view, itemHeight);
            return this;
        }

        /**
         * 限定listview最大高度
         */
        public void limitListHeight(ListView v, int itemHeight) {
            // With no list view or no adapter the height is left unchanged.
            if (v == null) return;
            Adapter adapter = v.getAdapter();
            if (adapter == null)
                return;
            // Example: 5 items of 48px with 1px dividers gives 5*48 + 1*4 = 244px, then capped at
            // the wb_dialog_listview_max_height dimension.
            int h = adapter.getCount() * itemHeight;
            int dividerHeights = v.getDividerHeight() * (adapter.getCount() - 1);
            int height = h + dividerHeights;
            // Edits the params the list got from its inflated parent and sets them back so the new
            // height is applied.
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            lp.height = Math.min(height, context.getResources().getDimensionPixelSize(R.dimen.wb_dialog_listview_max_height));
            v.setLayoutParams(lp);
        }

        public Builder setBackPressListener(BackPressInterceptor backListener) {
            this.backListener = backListener;
            return this;
        }

        @SuppressLint("Override")
        public LoginRequestDialog create() {
            // Uses the themed constructor, so every built dialog gets the soft-input resize and
            // outside-touch cancelling.
            final LoginRequestDialog dialog = new LoginRequestDialog(context, R.style.RequestDialog);

            // Inflated without a parent; the dialog supplies full-size params when the view is
            // added.
            View layout = inflater.inflate(R.layout.loginsdk_request_dialog, null);
            dialog.addContentView(layout,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Taps on parts of the layout that do not handle clicks themselves reach this listener
            // and close the dialog when dismissOnClick is set.
            layout.setOnClickListener(new DismissClickListener(this, dialog));

            // Each step fills its own panel; applyExtras receives whether any button is shown.
            applyTitle(layout);
            boolean hasButton = applyButtons(dialog, layout);
            applyContent(layout);
            applyExtras(layout, hasButton);

            // Copied only when set, so a dialog built without one keeps the default back handling.
            if (backListener != null) {
                dialog.setBackPressListener(backListener);
            }

            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * 处理title布局
         */
        private void applyTitle(View layout) {
            LinearLayout topPanel = (LinearLayout) layout.findViewById(R.id.topPanel);
            TextView titleView = (TextView) topPanel.findViewById(R.id.title);
            if (titleGravity == Gravity.CENTER_HORIZONTAL) {
                RelativeLayout.LayoutParams lp = new
                        RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                titleView.setLayoutParams(lp);
            }
            // The title drops to 18sp only when a spannable message is set.
            if (spannableMessage != null) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }
            titleView.setText(title);
            // A null or empty title hides the whole top panel, not just the text.
            if (TextUtils.isEmpty(title)) {
                topPanel.setVisibility(View.GONE);
            }
        }

        /**
         * 处理button布局
         */
        private boolean applyButtons(final Dialog dialog, final View layout) {
            // Returns true when at least one button text is set; with neither, the whole button
            // panel is hidden.
            boolean hasButton = false;
            if (positiveText != null || negativeText != null) {
                hasButton = true;
                // Exactly one button: both spacers are shown and the divider hidden so the single
                // button sits between them. Example: positive "OK", negative null gives spacers
                // visible, divider gone and negativeButton gone.
                if (positiveText != null && negativeText == null || positiveText == null
                        && negativeText != null) {
                    layout.findViewById(R.id.rightSpacer).setVisibility(View.VISIBLE);
                    layout.findViewById(R.id.leftSpacer).setVisibility(View.VISIBLE);
                    layout.findViewById(R.id.dialog_btn_divider).setVisibility(View.GONE);
                }

                if (positiveText != null) {
                    ((Button) layout.findViewById(R.id.positiveButton)).setText(positiveText);
                    if (positiveTextStyle != 0) {
                        //设置正按钮字体样式
                        ((Button)layout.findViewById(R.id.positiveButton)).setTextAppearance(context,R.style.DialogButtonTextStyle);
                    }
                    if (positiveListener != null) {
                        ((Button) layout.findViewById(R.id.positiveButton))
                                .setOnClickListener(new PositiveClickListener(this, layout, dialog));
                    }
                } else {
                    layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
                }

                if (negativeText != null) {
                    ((Button) layout.findViewById(R.id.negativeButton)).setText(negativeText);
                    if (negativeListener != null) {
                        ((Button) layout.findViewById(R.id.negativeButton))
                                .setOnClickListener(new NegativeClickListener(this, layout, dialog));
                    }
                } else {
                    layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
                }
            } else {
                layout.findViewById(R.id.buttonPanel).setVisibility(View.GONE);
            }

            return hasButton;
        }

        /**
         * 处理content布局
         */
        private void applyContent(View layout) {
            // The message TextView is used when either message is set; otherwise the panel's
            // children are replaced by the list layout or, failing that, the custom view, and with
            // none of these the panel keeps what the layout resource puts there.
            LinearLayout l = (LinearLayout) layout.findViewById(R.id.contentPanel);
            if (message != null || spannableMessage != null) {
                TextView textView = (TextView) layout.findViewById(R.id.message);
                if (spannableMessage != null) {
                    textView.setText(spannableMessage);
                    textView.setGravity(Gravity.LEFT);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                } else {
                    textView.setText(message);
                }
            } else {
                if (listLayout != null) {
                    l.removeAllViews();
                    l.addView(listLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                } else if (customView != null) {
                    l.removeAllViews();
                    // 20dp is converted to pixels; this replaces the view's own left and right
                    // padding and sets top and bottom padding to zero.
                    int paddingV = DensityUtils.dp2px(context, 20);
                    customView.setPadding(paddingV, 0, paddingV, 0);
                    l.addView(customView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        }

        private void applyExtras(View layout, boolean hasButton) {
        }
    }

}
