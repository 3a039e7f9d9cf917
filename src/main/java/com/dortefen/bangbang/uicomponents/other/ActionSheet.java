/*
 * Shows a modal list of option buttons, plus an optional cancel button, along the bottom of the
 * activity window. Builder fills the fields of one ActionSheet, and show adds it to the
 * FragmentManager. onCreateView then builds a dimmed panel and attaches it to the decor view
 * itself, returning no fragment view. mDismissed guards show and dismiss against repeats.
 * onDestroyView detaches the panel and reports onDismiss with mIsCancel, which only an option
 * click clears.
 */
package com.dortefen.bangbang.uicomponents.other;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A sheet of buttons over the bottom of the screen, one for each option and one to cancel. It lives
 * as a fragment that lays its panel over the activity's window while it is added.
 */
public class ActionSheet extends Fragment {

    private String mCancelTitle;
    private String[] mOtherTitles;
    private String mSelectorTitle;
    private boolean mCancelableOnTouchOutside;
    private IActionSheetListener mListener;
    /**
     * True whenever the sheet is not showing. It starts true so the first show goes ahead.
     */
    private boolean mDismissed = true;
    /**
     * Passed to onDismiss. It stays true for the cancel button, an outside touch or any other
     * removal; only an option click clears it.
     */
    private boolean mIsCancel = true;
    /**
     * The panel added to the decor view, kept so onDestroyView can detach it.
     */
    private View mPanel;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    public void show(FragmentManager manager, String tag) {
        if (!mDismissed) {
            return;
        }
        mDismissed = false;
        // State loss is allowed, so showing after the activity has saved its state does not throw.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    public void dismiss() {
        if (mDismissed) {
            return;
        }
        mDismissed = true;
        // A sheet that was never added has no manager, and dismiss then only sets the flag.
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Titles and listener are not kept across recreation, so the restored sheet is removed.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return null;
        }
        Context context = getActivity();
        FrameLayout panel = new FrameLayout(context);
        panel.setBackgroundColor(0x88000000);
        panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelableOnTouchOutside) {
                    dismiss();
                }
            }
        });
        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        // Clickable so a touch on the sheet's own area is consumed and does not reach the panel's
        // outside-touch listener.
        sheet.setClickable(true);
        // Null titles give a sheet with only the cancel button.
        for (int i = 0; mOtherTitles != null && i < mOtherTitles.length; i++) {
            final int index = i;
            Button button = addButton(sheet, mOtherTitles[i]);
            // Any option equal to the selector title is drawn red; a null selector title matches
            // nothing.
            if (mOtherTitles[i].equals(mSelectorTitle)) {
                button.setTextColor(Color.RED);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cleared before dismiss so onDismiss later reports false. onOtherButtonClick
                    // runs first, because onDismiss waits for the removal transaction to execute.
                    mIsCancel = false;
                    dismiss();
                    if (mListener != null) {
                        mListener.onOtherButtonClick(ActionSheet.this, index);
                    }
                }
            });
        }
        // A null or empty cancel title leaves out the cancel button.
        if (!TextUtils.isEmpty(mCancelTitle)) {
            addButton(sheet, mCancelTitle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        // Gravity.BOTTOM pins the sheet to the bottom edge of the full-size panel.
        panel.addView(sheet, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mPanel = panel;
        ((ViewGroup) getActivity().getWindow().getDecorView()).addView(panel);
        // Returning null gives the fragment no view of its own. The panel added to the decor view
        // covers the whole window instead.
        return null;
    }

    private Button addButton(LinearLayout sheet, String title) {
        Button button = new Button(sheet.getContext());
        button.setText(title);
        sheet.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return button;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("actionSheet:dismissed", mDismissed);
    }

    @Override
    public void onDestroyView() {
        if (mPanel != null && mPanel.getParent() != null) {
            ((ViewGroup) mPanel.getParent()).removeView(mPanel);
        }
        // Set here too, so a removal not made through dismiss still counts as dismissed and a
        // later show can add the sheet again.
        mDismissed = true;
        if (mListener != null) {
            // Fires on every view teardown, including one caused by the activity going away.
            mListener.onDismiss(this, mIsCancel);
        }
        super.onDestroyView();
    }

    public static class Builder {
        private final FragmentManager mFragmentManager;
        /**
         * The setters write this sheet's fields directly, and onCreateView reads them when it
         * builds the panel.
         */
        private final ActionSheet mSheet = new ActionSheet();

        Builder(FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            mSheet.mCancelTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            mSheet.mOtherTitles = titles;
            return this;
        }

        public Builder setSelectorTitle(String title) {
            mSheet.mSelectorTitle = title;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            mSheet.mCancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(IActionSheetListener listener) {
            mSheet.mListener = listener;
            return this;
        }

        public ActionSheet show() {
            // Every sheet from a Builder is added under the same tag, "actionSheet".
            mSheet.show(mFragmentManager, "actionSheet");
            return mSheet;
        }
    }
}
