/*
 * Toggles the saved-account dropdown of a LoginFragment from a check button. Checking shows the
 * fragment's user list and logs a "dropdown" action; unchecking hides it and logs "dropdownclose",
 * both tagged with LoginConfig.clientSource.
 */
package com.dortefen.loginsdk.activity.account;

import android.view.View;
import android.widget.CompoundButton;

import com.dortefen.loginsdk.analytics.ActionLogger;
import com.dortefen.loginsdk.login.LoginConfig;

class DropdownCheckListener implements CompoundButton.OnCheckedChangeListener {

    final LoginFragment fragment;

    DropdownCheckListener(LoginFragment loginfragment) {
        fragment = loginfragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            fragment.userListView.setVisibility(View.VISIBLE);
            ActionLogger.logAction(fragment.getActivity(), "login", "dropdown", LoginConfig.clientSource);
        } else {
            // GONE rather than INVISIBLE, so the closed list takes no layout space.
            fragment.userListView.setVisibility(View.GONE);
            ActionLogger.logAction(fragment.getActivity(), "login", "dropdownclose", LoginConfig.clientSource);
        }

    }

}
