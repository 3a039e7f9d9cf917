/*
 * A full-screen PopupWindow keypad, held as a single instance, that edits the text of whichever
 * EditText was last bound to it. Clicks are debounced, then digits, the decimal point and delete
 * are applied to the bound field and to the inputText copy, which show refreshes from the field.
 * Digits are capped at seven characters before the point and maxDecimals after it. The enter key
 * and dismissal are reported through KeyboardListener, and bindEditText must be called before show
 * or any key press.
 */
package com.telnetor.sdk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.telnetor.sdk.R;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberKeyboard extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

    private EditText editText;
    /**
     * Formatter with the default pattern, used by show to normalise the field's text.
     */
    private DecimalFormat format = new DecimalFormat();
    /**
     * The keypad's copy of the amount. It decides the "0" replacement, whether a point may be
     * added and whether delete acts.
     */
    private String inputText = "";
    /**
     * Limit on the number of digits after the decimal point.
     */
    private int maxDecimals = 2;
    /**
     * Time of the last accepted click, used for the 150 ms debounce in onClick.
     */
    private long lastClickTime;
    private static NumberKeyboard instance;
    private Context context;
    private KeyboardListener listener;
    private View view;

    private NumberKeyboard(Context context) {
        super(View.inflate(context, R.layout.pay58sdk_key_layout, null), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    private NumberKeyboard() {
    }

    /**
     * The popup is created once, with the first context, but init runs on every call: it inflates
     * a fresh key layout from the new context and wires its keys again.
     */
    public static NumberKeyboard getInstance(Context context) {
        if (null == instance)
            instance = new NumberKeyboard(context);
        instance.init(context);
        return instance;
    }

    private void appendDigit(String digit) {
        String editTextStr = editText.getText().toString();
        // With a point present, digits after it are capped. For "12.3" the split gives "3", so one
        // more digit makes "12.34" and the next is refused; "12." splits into one part and accepts
        // a digit.
        if (editTextStr.contains(".")) {
            String ss[] = editText.getText().toString().split("\\.");
            if (ss.length >= 2 && ss[1].length() >= maxDecimals)
                return;
        } else {
            // Without a point the whole text is at most seven characters, so "1234567" refuses any
            // further digit.
            if (editTextStr.length() >= 7) {
                return;
            }
        }
        // When the copy is exactly "0", the digit replaces it, so pressing 5 gives "5" and not
        // "05"; otherwise the digit is appended to the field's Editable.
        if (!"0".equals(inputText)) {
            inputText = editText.getText().append(digit).toString();
        } else {
            inputText = digit;
        }
        editText.setText(inputText);
        // The caret is kept at the end after each change.
        editText.setSelection(inputText.length());
    }

    private void init(Context context) {
        this.context = context;
        view = View.inflate(this.context, R.layout.pay58sdk_key_layout, null);
        // Replacing the content view means earlier key views no longer receive clicks, so every
        // key is wired again below.
        instance.setContentView(view);
        instance.setOnDismissListener(this);
        instance.setOutsideTouchable(false);
        // The popup is not focusable, so the bound EditText keeps focus while it is up.
        instance.setFocusable(false);
        view.findViewById(R.id.key_0).setOnClickListener(this);
        view.findViewById(R.id.key_1).setOnClickListener(this);
        view.findViewById(R.id.key_2).setOnClickListener(this);
        view.findViewById(R.id.key_3).setOnClickListener(this);
        view.findViewById(R.id.key_4).setOnClickListener(this);
        view.findViewById(R.id.key_5).setOnClickListener(this);
        view.findViewById(R.id.key_6).setOnClickListener(this);
        view.findViewById(R.id.key_7).setOnClickListener(this);
        view.findViewById(R.id.key_8).setOnClickListener(this);
        view.findViewById(R.id.key_9).setOnClickListener(this);
        View del = this.view.findViewById(R.id.key_del);
        del.setOnClickListener(this);
        // A long press on delete clears the whole amount.
        del.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                inputText = "";
                refreshEditText();
                return true;
            }
        });
        this.view.findViewById(R.id.key_dot).setOnClickListener(this);
        this.view.findViewById(R.id.key_enter).setOnClickListener(this);

    }

    private void refreshEditText() {
        editText.setText(inputText);
        editText.setSelection(inputText.length());
    }

    public void hide() {
        dismiss();
    }

    public void bindEditText(EditText edit) {
        editText = edit;
    }

    protected void setListener(KeyboardListener l) {
        listener = l;
    }

    public void show() {
        try {
            // Only inputText is normalised here; the field's text is left unchanged. For "12."
            // parsing yields 12, formatting drops the point, and the check below adds it back.
            inputText = editText.getText().toString();
            inputText = format.parse(inputText).toString();
            inputText = format.format(new BigDecimal(inputText));
            if (editText.getText().toString().contains(".") && !inputText.contains(".")) {
                inputText = inputText + ".";
            }
        } catch (Exception e) {
            // Empty or unparsable text leaves the copy empty.
            inputText = "";
        }
        // Shown at the origin of the bound field's window; with MATCH_PARENT size it covers that
        // window.
        showAtLocation(editText, Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        // Clicks that come less than 150 ms after the last accepted one are dropped.
        if (System.currentTimeMillis() - lastClickTime < 150L) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        int id = v.getId();
        if (id == R.id.key_0)
            appendDigit("0");
        else if (id == R.id.key_1)
            appendDigit("1");
        else if (id == R.id.key_2)
            appendDigit("2");
        else if (id == R.id.key_3)
            appendDigit("3");
        else if (id == R.id.key_4)
            appendDigit("4");
        else if (id == R.id.key_5)
            appendDigit("5");
        else if (id == R.id.key_6)
            appendDigit("6");
        else if (id == R.id.key_7)
            appendDigit("7");
        else if (id == R.id.key_8)
            appendDigit("8");
        else if (id == R.id.key_9)
            appendDigit("9");
        else if (id == R.id.key_dot) {
            // A point is added only once; on an empty amount it becomes "0.".
            if (!inputText.contains(".")) {
                if (TextUtils.isEmpty(inputText)) {
                    inputText = "0.";
                    refreshEditText();
                } else {
                    inputText = editText.getText().append(".").toString();
                    refreshEditText();
                }
            }
        } else if (id == R.id.key_del) {
            // When the copy is non-empty, delete drops the field's last character; when the copy
            // is empty, the field is set to empty text.
            if (!TextUtils.isEmpty(inputText)) {
                inputText = editText.getText().toString();
                inputText = inputText.substring(0, inputText.length() - 1);
            }
            editText.setText(inputText);
            editText.setSelection(inputText.length());
        } else if (id == R.id.key_enter) {
            // Enter is only passed on; closing the popup is left to the listener.
            if (listener != null) {
                listener.onEnter();
            }
        }

    }

    @Override
    public void onDismiss() {
        if (listener != null) {
            listener.onEnter();
        }
    }

    protected interface KeyboardListener {
        void onEnter();
    }
}
