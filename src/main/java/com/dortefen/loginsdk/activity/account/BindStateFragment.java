package com.dortefen.loginsdk.activity.account;

import android.support.v4.app.Fragment;

/**
 * The page BindStateActivity hosts; it leaves back to the activity.
 */
public class BindStateFragment extends Fragment implements BindStateActivity.BackHandler {
    @Override
    public boolean handleBack() {
        // Returning false leaves back handling to the activity.
        return false;
    }
}
