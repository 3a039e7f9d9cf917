/*
 * Stacks a row of equal-width toggle buttons above one panel that holds at most one filter view at
 * a time. setValue rebuilds the buttons from parallel lists. Each button's click calls show with
 * its own index, or with -1 to close the panel. show is the only method that changes mShown, the
 * checked states and the panel contents, and it tells any view implementing FilterEventListener
 * when it is hidden or shown. onPressBack lets a host send the back key here.
 */
package com.dortefen.bangbang.uicomponents.filtercomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of filter buttons over a panel. Tapping a button opens its filter view in the panel and
 * closes any other; tapping it again, or back, closes it.
 */
public class IMExFilterComponent extends LinearLayout {

    private final LinearLayout mButtonRow;
    private final FrameLayout mPanel;
    private final List<IMFilterToggleButton> mButtons = new ArrayList<IMFilterToggleButton>();
    private List<View> mViews = new ArrayList<View>();
    /**
     * Index into mViews of the open filter view, or -1 when the panel is empty and gone.
     */
    private int mShown = -1;

    public IMExFilterComponent(Context context) {
        this(context, null);
    }

    public IMExFilterComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mButtonRow = new LinearLayout(context);
        addView(mButtonRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mPanel = new FrameLayout(context);
        mPanel.setVisibility(GONE);
        addView(mPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** One button for each option, titled with its current value, opening the view at its index. */
    public void setValue(List<String> optionNames, List<String> titles, List<View> views) {
        // Closing first sends onFilterHidden to the open view while mViews still refers to the old
        // list, so this has to come before mViews is replaced.
        show(-1);
        mButtonRow.removeAllViews();
        mButtons.clear();
        // The list itself is kept, not copied, so button i always opens views.get(i). optionNames
        // and titles need at least as many entries as views, or get throws.
        mViews = views;
        for (int i = 0; i < views.size(); i++) {
            final int index = i;
            IMFilterToggleButton button = new IMFilterToggleButton(getContext());
            button.setOptionName(optionNames.get(i));
            button.setText(titles.get(i));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With button 1 open, clicking button 2 calls show(2), and clicking button 1
                    // again calls show(-1), which closes the panel.
                    show(mShown == index ? -1 : index);
                }
            });
            mButtons.add(button);
            // Width 0 with weight 1 splits the row equally among the buttons.
            mButtonRow.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** Each button's option name is its title. */
    public void setValue(List<String> titles, List<View> views) {
        setValue(titles, titles, views);
    }

    public void setTitle(String title, int index) {
        // Out-of-range indexes are ignored rather than throwing.
        if (index >= 0 && index < mButtons.size()) {
            mButtons.get(index).setText(title);
        }
    }

    private void show(int index) {
        if (mShown >= 0 && mViews.get(mShown) instanceof FilterEventListener) {
            ((FilterEventListener) mViews.get(mShown)).onFilterHidden();
        }
        mPanel.removeAllViews();
        mShown = index;
        for (int i = 0; i < mButtons.size(); i++) {
            // Only the button at index stays checked; with -1 every button is unchecked.
            mButtons.get(i).setChecked(i == index);
        }
        if (index < 0) {
            mPanel.setVisibility(GONE);
            return;
        }
        View view = mViews.get(index);
        // A view can have only one parent, so it is detached from any earlier parent before the
        // panel takes it.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mPanel.addView(view);
        mPanel.setVisibility(VISIBLE);
        if (view instanceof FilterEventListener) {
            ((FilterEventListener) view).onFilterShown();
        }
    }

    /** Closes the open filter view; false when none was open. */
    public boolean onPressBack() {
        if (mShown < 0) {
            return false;
        }
        show(-1);
        return true;
    }
}
