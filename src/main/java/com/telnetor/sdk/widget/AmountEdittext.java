/*
 * An EditText for amounts that replaces the system soft keyboard with the shared NumberKeyboard
 * popup. Touch and click show the popup, and losing focus, the back key, the keypad's enter key
 * and detaching from the window hide it. The keypad writes digits straight into this field, and a
 * TextWatcher copies the text into inputText, which getInputText returns. When the popup closes,
 * the event is passed to the OnKeyBoardEnterListener that the caller set.
 */
package com.telnetor.sdk.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dortefen.wmda.autobury.WmdaAgent;

/**
 *  数字输入面板控件
 */
public class AmountEdittext extends EditText implements View.OnFocusChangeListener, View.OnTouchListener, PopupWindow.OnDismissListener, NumberKeyboard.KeyboardListener {

    /**
     * The one keypad instance from NumberKeyboard.getInstance, shared with every other
     * AmountEdittext; showKeyboard rebinds it to this field before each show.
     */
    private NumberKeyboard keyboard;
    /**
     * Copy of the current text kept by the TextWatcher; it is null until the first text change,
     * then holds the text or an empty string.
     */
    private String inputText;

    /**
     * Message 0 shows the keypad and cursor only after the current touch has been handled, because
     * onTouch sends the message instead of showing at once. The no-argument Handler runs on the
     * looper of the thread that creates the view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                showKeyboard();
                setCursorVisible(true);
            }
        }
    };
    private Context context;
    private OnKeyBoardEnterListener enterListener;

    public AmountEdittext(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AmountEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public AmountEdittext(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        // The keypad is a single shared instance, so whichever field was created last receives its
        // enter and dismiss events.
        keyboard = NumberKeyboard.getInstance(context);
        keyboard.bindEditText(this);
        keyboard.setListener(this);
        // PopupWindow keeps one dismiss listener, so this replaces the one NumberKeyboard sets on
        // itself in its init, and dismissal reaches onDismiss below.
        keyboard.setOnDismissListener(this);
        setOnTouchListener(this);
        setOnFocusChangeListener(this);
        setLongClickable(false);
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WmdaAgent.onViewClick(view);
                showKeyboard();

            }
        });
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (keyboard != null) {
                    if (TextUtils.isEmpty(s.toString())) {
                        inputText = "";
                    } else {
                        inputText = s.toString();
                    }
                }
            }
        });

    }

    private void showKeyboard() {
        // It shows only when the keypad is not already up. Rebinding first makes the shared keypad
        // write into this field rather than into the last one it served.
        if (keyboard != null && !keyboard.isShowing()) {
            keyboard.bindEditText(this);
            keyboard.show();
        }
    }

    public boolean isKeyboardShowing() {
        return keyboard != null && keyboard.isShowing();
    }

    public void hideKeyboard() {
        if (keyboard != null && keyboard.isShowing()) {
            keyboard.hide();
        }
    }

    @Override
    public void onEnter() {
        hideKeyboard();
    }

    public String getInputText() {
        return inputText;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The platform connection is still returned, but the system soft keyboard is hidden each
        // time one is created, so only the popup keypad appears.
        InputConnection inputConnection = super.onCreateInputConnection(outAttrs);
        if (getContext() != null) {
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindowToken(), 0); // 隐藏软键盘
            }
        }
        return inputConnection;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Hide before detaching so the popup is not left showing for a view that has left the
        // window.
        hideKeyboard();
        super.onDetachedFromWindow();
    }

    @Override
    public void onDismiss() {
        if (enterListener != null) {
            enterListener.dismissMessageDialog();
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (!b) {
            hideKeyboard();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the keypad is showing, and it closes the keypad; otherwise
        // normal back handling continues.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyboard != null && keyboard.isShowing()) {
            hideKeyboard();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Focus is taken and the keypad is scheduled through the handler. The touch is passed to
        // onTouchEvent by hand, because returning true below stops the view from doing it, and
        // this keeps cursor placement and click handling working.
        requestFocus();
        requestFocusFromTouch();
        handler.sendEmptyMessage(0);
        onTouchEvent(motionEvent);
        // Input type and selection are reset on each touch so the caret sits at the end of the
        // text, where the keypad appends.
        super.setInputType(InputType.TYPE_CLASS_TEXT);
        super.setSelection(getText().length());
        return true;
    }

    public void setMaxLength(int maxLen) {
        // A negative length is ignored; otherwise all existing input filters are replaced by a
        // single length filter.
        if (maxLen >= 0) {
            InputFilter[] filters = {new InputFilter.LengthFilter(maxLen)};
            setFilters(filters);
        }
    }

    /**
     * 设置软键盘 回车键 监听器
     */
    public void setOnKeyBoardEnterListener(OnKeyBoardEnterListener listener) {
        this.enterListener = listener;
    }


    /**
     * Implemented by the host to close its related dialog when the keypad popup is dismissed.
     */
    public interface OnKeyBoardEnterListener {
        void dismissMessageDialog();
    }
}
