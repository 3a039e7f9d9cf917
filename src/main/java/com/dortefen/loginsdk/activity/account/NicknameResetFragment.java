/*
 * Shows the nickname editing screen. onCreateView builds the title bar with back and save buttons,
 * fills the field with the stored nickname and attaches the focus and text listeners, and onResume
 * focuses the field and opens the keyboard. Save clicks go through SaveClickListener, which calls
 * validateNickname and getErrorMessage here and stores the UserProfileUpdater it creates in
 * uploader, so onDestroy can cancel its pending tasks. The WmdaAgent calls in the lifecycle
 * overrides report the fragment's resume, pause and visibility changes.
 */
package com.dortefen.loginsdk.activity.account;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.utils.CryptoUtils;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NicknameResetFragment extends Fragment {
    /**
     * Compared against CryptoUtils.getDisplayLength, not against String.length.
     */
    private static final int MAX_NICKNAME_LENGTH = 20;
    private static final int RESULT_CONTAINS_SPACE = 2;
    private static final int RESULT_EMPTY = 3;
    //昵称校验结果
    private static final int RESULT_INVALID_CHARS = 1;
    private static final int RESULT_TOO_LONG = 0;
    /**
     * SaveClickListener tests for the literal -1, so this value must stay in step with it.
     */
    private static final int RESULT_VALID = -1;
    private ImageButton backButton;

    /**
     * Package-visible so the listener classes in this package can read the text and toggle the
     * button directly.
     */
    EditText nicknameEditText;

    Button saveButton;

    private InputMethodManager inputMethodManager;

    /**
     * Set by SaveClickListener on each valid save; it stays null until then, which onDestroy
     * checks.
     */
    UserProfileUpdater uploader = null;


    @Override
    public void onAttach(Activity activity)  {
        super.onAttach(activity);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.loginsdk_fragment_nickname_reset, container, false);
        this.inputMethodManager = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        this.getActivity().getWindow().setSoftInputMode(5);

       backButton = (ImageButton) view.findViewById(R.id.title_left_btn);
        this.backButton.setVisibility(View.VISIBLE);

        //点击返回按钮，Activity结束

        backButton.setOnClickListener(new BackClickListener(this));


        TextView title = (TextView) view.findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        title.setText("修改昵称");

        saveButton = (Button) view.findViewById(R.id.title_right_txt_btn);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setText("保存");

        saveButton.setTextColor(Color.BLACK);


        saveButton.setOnClickListener(new SaveClickListener(this));




        // 昵称编辑框
        this.nicknameEditText = (EditText) view.findViewById(R.id.nickname_edit_text);
        this.nicknameEditText.setText(LoginPrefs.getNickname());
        // Puts the cursor after the last character so typing appends to the current nickname.
        this.nicknameEditText.setSelection(this.nicknameEditText.getText().toString().length());
        this.nicknameEditText.setOnFocusChangeListener(new NicknameFocusListener(this));
        this.nicknameEditText.addTextChangedListener(new ByteLimitTextWatcher(this));
        return view;
    }

    @Override
    public void onResume() {
        WmdaAgent.onSupportFragmentResumed(this);
        super.onResume();
        // Gaining focus also fires NicknameFocusListener, which enables the save button.
        nicknameEditText.requestFocus();
        inputMethodManager.showSoftInput(nicknameEditText, 0);
    }

    /**
     * Checks run in a fixed order and the first failure wins, so each name gets one code: empty 3,
     * too long 0, containing a space 2, other disallowed characters 1, otherwise -1. For example
     * "a_b#" passes the first three checks and fails the pattern because '#' is outside the
     * allowed set, giving 1. Callers pass trimmed text, so only inner spaces reach the space
     * check.
     */
    int validateNickname(String nickName) {
        if (TextUtils.isEmpty(nickName)) {
            return RESULT_EMPTY;
        }
        if (CryptoUtils.getDisplayLength(nickName) > MAX_NICKNAME_LENGTH) {
            return RESULT_TOO_LONG;
        }
        // Tested before the pattern so a name with a space gets the specific space message, even
        // though the pattern would reject it as well.
        if (CryptoUtils.containsSpace(nickName)) {
            return RESULT_CONTAINS_SPACE;
        }
        if (containsInvalidChars(nickName)) {
            return RESULT_INVALID_CHARS;
        }

        return RESULT_VALID;
    }

    static boolean containsInvalidChars(String nickName) {
        Pattern pattern = Pattern.compile("^[a-zA-Z0-9_\\u4e00-\\u9fa5]+$");
        Matcher match = pattern.matcher(nickName);

        return !match.matches();
    }

    /**
     * Maps each failure code to its message; -1 or any other code yields the empty string, so
     * callers use it only after validation has failed.
     */
    String getErrorMessage(int result) {
        String message = "";
        switch (result) {
            case RESULT_TOO_LONG:
                message = "昵称长度超过范围，最多20个字符或10个汉字";
                break;
            case RESULT_INVALID_CHARS:
                message = "昵称不能包含特殊字符";
                break;
            case RESULT_CONTAINS_SPACE:
                message = "昵称不能包含空格";
                break;
            case RESULT_EMPTY:
                message = "昵称不能为空，请重新填写";
                break;
        }
        return message;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Fragment销毁时取消上传
        if (uploader != null) {
            uploader.cancelUploads();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        WmdaAgent.onSupportFragmentHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        WmdaAgent.onSupportFragmentPaused(this);
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        WmdaAgent.setSupportFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

}
