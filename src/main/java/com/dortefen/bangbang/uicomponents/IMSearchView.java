/*
 * Search bar that switches between a collapsed header and an expanded editing state. Tapping the
 * collapsed header expands it: the expanded header and the cancel button appear, and the edit box
 * gets focus and the keyboard. The cancel button notifies the SearchListener and then collapses
 * the bar, which hides the keyboard and clears the text; close(false) also hides the whole view.
 * Every text change toggles the clear button and is passed to the listener, including the change
 * made by clearing.
 */
package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dortefen.bangbang.uicomponents.base.IMButton;
import com.dortefen.bangbang.uicomponents.base.IMEditText;
import com.dortefen.bangbang.uicomponents.base.IMFrameLayout;
import com.dortefen.bangbang.uicomponents.base.IMImageView;
import com.dortefen.bangbang.uicomponents.util.KeyboardUtils;
import com.dortefen.wmda.autobury.WmdaAgent;

public class IMSearchView extends LinearLayout implements View.OnClickListener{


    private IMFrameLayout beforeHeader;
    private IMFrameLayout afterHeader;
    private IMEditText searchEdit;
    private IMImageView clearTextButton;
    private IMButton cancelButton;

    private SearchListener searchResultListener;


    public IMSearchView(Context context) {
        super(context);
        // Views must be inflated before listeners are bound, since bindListeners uses each field.
        initViews(context);
        bindListeners();
    }

    public IMSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        bindListeners();
    }

    public IMSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
        bindListeners();
    }

    private void initViews(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        // Inflating with this as root attaches the layout to this view, so the lookups below
        // search its new children.
        View view = layoutInflater.inflate(R.layout.search_view_item,this);
        beforeHeader = (IMFrameLayout) view.findViewById(R.id.before_header);
        afterHeader = (IMFrameLayout) view.findViewById(R.id.after_header);
        searchEdit = (IMEditText) view.findViewById(R.id.search_edit);
        clearTextButton = (IMImageView) view.findViewById(R.id.clear_text);
        cancelButton = (IMButton) view.findViewById(R.id.search_cancel);
    }

    private void bindListeners() {
        beforeHeader.setOnClickListener(this);
        afterHeader.setOnClickListener(this);
        // textWatcher is set by a field initialiser, which runs before any constructor body, so it
        // is already non-null here.
        searchEdit.addTextChangedListener(textWatcher);
        clearTextButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void setSearchResultListener(SearchListener listener) {
        this.searchResultListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Each click is handed to WmdaAgent before it is handled.
        WmdaAgent.onViewClick(v);
        if (v.getId() == R.id.before_header) {
            showSearch();
        }

        if (v.getId() == R.id.after_header) {
        }

        if (v.getId() == R.id.clear_text) {
            if (searchEdit != null) {
                // Setting empty text fires the text watcher, which hides this button and reports
                // the empty text to the listener.
                searchEdit.setText("");
            }
        }

        if (v.getId() == R.id.search_cancel) {
            Log.d("search_debug", "111111111search_cancel");
            // The listener hears about the cancel before the layout collapses; close(true) keeps
            // the view visible.
            if (searchResultListener != null) {
                searchResultListener.onCancel();
            }
            close(true);
        }
    }

    public void showSearch() {
        updateLayout(true);

    }

    /**
     * keeplayout true leaves the view visible in its collapsed state; false also sets it to GONE.
     */
    public void close(boolean keeplayout) {
        updateLayout(false);
        if (!keeplayout) {
            setVisibility(GONE);
        }
    }

    private void updateLayout(boolean show) {
        if (show) {
            if (beforeHeader != null) {
                beforeHeader.setVisibility(GONE);
            }

            if (afterHeader != null) {
                afterHeader.setVisibility(VISIBLE);
            }

            if (cancelButton != null) {
                cancelButton.setVisibility(VISIBLE);
            }

            // Focus moves to the edit box before the keyboard is shown for it.
            if (searchEdit != null) {
                searchEdit.requestFocus();
                KeyboardUtils.showKeyboard(searchEdit);
            }
        } else {
            if (beforeHeader != null) {
                beforeHeader.setVisibility(VISIBLE);
            }

            if (afterHeader != null) {
                afterHeader.setVisibility(GONE);
            }

            if (cancelButton != null) {
                cancelButton.setVisibility(GONE);
            }

            if (searchEdit != null) {
                searchEdit.clearFocus();
                KeyboardUtils.hideKeyboard(searchEdit);
                // Clearing the text here triggers onTextChanged, so collapsing also reports empty
                // text to the listener.
                searchEdit.setText("");
            }
        }

    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The clear button is visible only while the box holds text.
            if (s != null && s.length() > 0) {
                if (clearTextButton != null) {
                    clearTextButton.setVisibility(VISIBLE);
                }
            } else {
                if (clearTextButton != null) {
                    clearTextButton.setVisibility(GONE);
                }
            }

            if (searchResultListener != null) {
                searchResultListener.onTextChanged(s, start, before, count);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Adds no members to SearchListener; either type can be passed to setSearchResultListener.
     */
    public interface ISearchListener extends SearchListener {
    }

    /**
     * showSearchView, openSearch and the three close aliases below only delegate to showSearch or
     * close.
     */
    public void showSearchView() {
        showSearch();
    }

    public void openSearch() {
        showSearch();
    }

    public void dismissSearchView(boolean keeplayout) {
        close(keeplayout);
    }

    public void closeSearch(boolean keeplayout) {
        close(keeplayout);
    }

    public void hideSearch(boolean keeplayout) {
        close(keeplayout);
    }

    public interface SearchListener {

        void onTextChanged(CharSequence text, int start, int before, int count);

        void onCancel();
    }
}
