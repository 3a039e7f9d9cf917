/*
 * Keeps the nickname field of NicknameResetFragment within 20 as counted by
 * StringUtil.countLength. beforeTextChanged snapshots the old text, and onTextChanged puts it back
 * when an edit pushes the length past 20.
 */
package com.dortefen.loginsdk.activity.account;

import android.text.Editable;
import android.text.TextWatcher;

import com.dortefen.loginsdk.utils.StringUtil;

class ByteLimitTextWatcher implements TextWatcher {
    final NicknameResetFragment page;
	String previousText;
	String currentText;

	ByteLimitTextWatcher(final NicknameResetFragment page) {
		this.page = page;
		previousText = "";
		currentText = "";
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		previousText = s.toString();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		currentText = s.toString();
		// 超过 20 的长度限制时恢复为修改前的文本
		if (StringUtil.countLength(currentText) > 20) {
			// The restore happens only when the old text was itself within 20, so text already
			// over the limit is left as it is.
			if (StringUtil.countLength(previousText) <= 20) {
				// The watcher detaches itself so its own setText does not re-enter onTextChanged,
				// puts the cursor at the end, and then reattaches.
				page.nicknameEditText.removeTextChangedListener(this);
				page.nicknameEditText.setText(previousText);
				page.nicknameEditText.setSelection(previousText.length());
				page.nicknameEditText.addTextChangedListener(this);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
