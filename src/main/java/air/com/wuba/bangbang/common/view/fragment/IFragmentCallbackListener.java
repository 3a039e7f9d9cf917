package air.com.wuba.bangbang.common.view.fragment;

import android.content.Intent;

/** The activity that holds a fragment, called back by it. */
public interface IFragmentCallbackListener {
    /**
     * Receives whatever result the fragment packs into the intent.
     */
    void onFragmentCallback(Intent data);
}
