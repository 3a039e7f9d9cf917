package com.telnetor.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * A LinearLayout that keeps at most one CompoundButton checked among its children, including
 * buttons nested inside child layouts, not only direct children.
 */
public class NestRadioGroup extends LinearLayout {

    /**
     * Tracks the currently checked radio button id.
     */
    int checkedId = -1;

    /**
     * Set while the group itself changes a button's checked state, so that the
     * resulting callbacks are ignored.
     */
    boolean ignoreCheckedChange = false;

    /**
     * Listener attached to every compound button found among the children.
     */
    CompoundButton.OnCheckedChangeListener childOnCheckedChangeListener;

    /**
     * Hooks child buttons up to {@link #childOnCheckedChangeListener}.
     */
    CheckedChangeTracker checkedChangeTracker;

    /**
     * Hierarchy listener installed on this group; it forwards events to the
     * listener set through {@link #setOnHierarchyChangeListener(ViewGroup.OnHierarchyChangeListener)}.
     */
    private PassThroughHierarchyChangeListener passThroughListener;

    /**
     * Sets the checked state of the first compound button found under the view with the given id.
     */
    final void setCheckedStateForView(int viewId, boolean checked) {
        // findViewById searches this group and all its descendants. An unknown id gives null,
        // findCompoundButton returns null for it, and nothing changes.
        final CompoundButton checkedView = findCompoundButton(findViewById(viewId));
        if (checkedView != null && checkedView instanceof CompoundButton) {
            checkedView.setChecked(checked);
        }
    }

    public NestRadioGroup(Context context) {
        super(context);
        init();
    }

    public NestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Shared by both constructors, so tracking is installed however the group is created.
     */
    private void init() {
        checkedId = -1;
        childOnCheckedChangeListener = new NestRadioGroup.CheckedStateTracker();
        checkedChangeTracker = new NestRadioGroup.CheckedChangeTracker();

        passThroughListener = new NestRadioGroup.PassThroughHierarchyChangeListener();
        // Installed through super because the override below only stores the caller's listener.
        // Child tracking therefore can't be replaced from outside.
        super.setOnHierarchyChangeListener(passThroughListener);
    }

    /**
     * The caller's listener is only stored for forwarding. Passing null stops the forwarding but
     * keeps the child tracking.
     */
    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        // the user listener is delegated to our pass-through listener
        passThroughListener.onHierarchyChangeListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // During inflation, addView can record a checked child in checkedId. The check state is
        // reapplied with the flag set so CheckedStateTracker ignores it, and then the listener is
        // notified once.
        if (checkedId != -1) {
            ignoreCheckedChange = true;
            setCheckedStateForView(checkedId, true);
            ignoreCheckedChange = false;
            dispatchCheckedChanged(checkedId);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Runs before super.addView, so the hierarchy listener has not yet attached the tracker or
        // generated a missing id. getId() returns whatever id the button carries now.
        CompoundButton button = findCompoundButton(child);

        if (button != null && button.isChecked()) {
            // With the flag set, unchecking the previous selection doesn't re-enter
            // CheckedStateTracker.
            ignoreCheckedChange = true;
            if (checkedId != -1) {
                setCheckedStateForView(checkedId, false);
            }
            ignoreCheckedChange = false;

            // a checked button being added becomes the group's selection
            dispatchCheckedChanged(button.getId());
        }
        super.addView(child, index, params);
    }

    /**
     * Lets the group track child buttons, then forwards hierarchy events to the
     * listener provided by the user, if any.
     */
    private class PassThroughHierarchyChangeListener implements
            ViewGroup.OnHierarchyChangeListener {
        private ViewGroup.OnHierarchyChangeListener onHierarchyChangeListener;

        public void onChildViewAdded(View parent, View child) {
            checkedChangeTracker.onChildViewAdded(parent, child);

            if (this.onHierarchyChangeListener != null) {
                onHierarchyChangeListener.onChildViewAdded(parent, child);
            }
        }

        public void onChildViewRemoved(View parent, View child) {
            checkedChangeTracker.onChildViewRemoved(parent, child);

            if (this.onHierarchyChangeListener != null) {
                onHierarchyChangeListener.onChildViewRemoved(parent, child);
            }
        }
    }

    /**
     * Attaches {@link #childOnCheckedChangeListener} to compound buttons added to
     * this group and detaches it when they are removed.
     */
    private class CheckedChangeTracker implements
            ViewGroup.OnHierarchyChangeListener {

        public void onChildViewAdded(View parent, View child) {
            final CompoundButton button = findCompoundButton(child);

            if (button != null) {
                final int buttonId = button.getId();

                // NO_ID is -1, the same value checkedId uses for "nothing selected". Giving every
                // button an id keeps -1 free for that meaning and lets findViewById find the
                // button later.
                if (buttonId == NO_ID) {
                    // generates an id if it's missing
                    button.setId(View.generateViewId());
                }

                // Replaces any listener the button already had.
                button.setOnCheckedChangeListener(childOnCheckedChangeListener);
            }
        }

        public void onChildViewRemoved(View parent, View child) {
            CompoundButton button = findCompoundButton(child);

            if (button != null) {
                // checkedId is left unchanged, even when the removed button was the selected one.
                button.setOnCheckedChangeListener(null);
            }
        }
    }

    /**
     * Returns the view itself if it is a <code>CompoundButton</code>, otherwise the first
     * <code>CompoundButton</code> found among its descendants, or <code>null</code>.
     */
    private static CompoundButton findCompoundButton(View view) {

        // Depth-first search in child order. A subtree with several buttons yields only the first
        // one.
        if (view instanceof CompoundButton) {
            return (CompoundButton) view;
        }

        if (view instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup) view;
            final int count = viewGroup.getChildCount();

            for (int i = 0; i < count; i++) {
                final View child = viewGroup.getChildAt(i);
                final CompoundButton result =
                        findCompoundButton(child);
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * <p>Interface definition for a callback to be invoked when the checked
     * Widget changed in this group.</p>
     */
    public interface OnCheckedChangeListener {
        /**
         * Called when the checked Widget has changed. When the
         * selection is cleared, checkedId is -1.
         *
         * @param group     the group in which the checked Widget has changed
         * @param checkedId the unique Widget id of the newly checked Widget
         */
        public void onCheckedChanged(NestRadioGroup group, int checkedId);
    }

    /**
     * Sets the listener to be called when the Widget of this group is changed.
     *
     * @param listener the callback to call on checked state change
     */
    public void setOnCheckedChangeListener(NestRadioGroup.OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    @Override
    public NestRadioGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new NestRadioGroup.LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Any other params type is rejected, so ViewGroup converts it through generateLayoutParams
        // before adding the child.
        return p instanceof NestRadioGroup.LayoutParams;
    }

    /**
     * Unchecks the previously checked button when another child button becomes checked.
     */
    private class CheckedStateTracker implements CompoundButton.OnCheckedChangeListener {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // prevents from infinite recursion
            if (ignoreCheckedChange) {
                return;
            }

            // An uncheck never moves the selection. Only a button becoming checked updates
            // checkedId.
            if (!isChecked) {
                return;
            }

            ignoreCheckedChange = true;

            // Re-checking the button that is already selected must not uncheck it.
            if (checkedId != -1 && checkedId != buttonView.getId()) {
                setCheckedStateForView(checkedId, false);
            }

            ignoreCheckedChange = false;

            dispatchCheckedChanged(buttonView.getId());
        }
    }

    /**
     * @return identifier for <code>CompoundButton</code> currently checked
     */
    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    private OnCheckedChangeListener onCheckedChangeListener;
    /**
     * checkedId is updated before the callback, so getCheckedRadioButtonId() inside the callback
     * already returns the new id.
     */
    private void dispatchCheckedChanged(int checkedId) {
        this.checkedId = checkedId;

        if (onCheckedChangeListener != null) {
            onCheckedChangeListener
                    .onCheckedChanged(NestRadioGroup.this
                            , this.checkedId);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Only the first CompoundButton under each direct child is enabled or disabled.
        if (this instanceof ViewGroup) {
            for (int i = 0; i < getChildCount(); i++) {
                CompoundButton button = findCompoundButton(getChildAt(i));

                if (button != null) {
                    button.setEnabled(enabled);
                }
            }
        }
    }

    /**
     * <p>Sets the selection to the <code>Widget</code> with id <code>checkedId</code>,
     * which may be a direct or indirect descendant of this group.</p>
     * <p>Use <code>-1</code> to clear the selection.</p>
     *
     * @param checkedId the unique id of the <code>CompoundButton</code> to select in this group
     * @see #clearCheck()
     * @see #getCheckedRadioButtonId()
     */
    public void check(int checkedId) {
        // Selecting the id that is already selected does nothing. check(-1) always clears and
        // notifies, even when nothing was selected.
        if (checkedId == -1 || checkedId != this.checkedId) {
            if (this.checkedId != -1) {
                setCheckedStateForView(this.checkedId, false);
            }

            if (checkedId != -1) {
                ignoreCheckedChange = true;
                setCheckedStateForView(checkedId, true);
                ignoreCheckedChange = false;
            }

            dispatchCheckedChanged(checkedId);
        }
    }

    /**
     * <p>Clears the selection. When this method returns, no <code>CompoundButton</code>
     * is selected in this group and {@link #getCheckedRadioButtonId()} returns -1.</p>
     *
     * @see #check(int)
     * @see #getCheckedRadioButtonId()
     */
    public void clearCheck() {
        check(-1);
    }

    /**
     * Layout parameters of the children of this group.
     */
    public static class LayoutParams extends LinearLayout.LayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(int width, int height, float weight) {
            super(width, height, weight);
        }

        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }
    }

    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        // -2 is LayoutParams.WRAP_CONTENT, for both width and height.
        return new NestRadioGroup.LayoutParams(-2, -2);
    }
}
