package air.com.wuba.bangbang.main.common.login.activity;

import android.text.Editable;
import android.text.TextWatcher;

/** A text watcher whose callbacks do nothing, for screens that need only one of them. */
public abstract class SimpleTextWatcher implements TextWatcher {

    /**
     * Abstract though every method is here, so it is used only as a subclass overriding what it
     * needs.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
