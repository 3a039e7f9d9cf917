/*
 * Base fragment that inflates its layout once, keeps that view until detach, and runs subclass
 * setup only after a fresh inflate. Subclasses supply the layout through setContentView, which
 * must set layoutResId. Lifecycle and visibility changes are also reported to WmdaAgent.
 */
package com.android.gmacs.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortefen.wmda.autobury.WmdaAgent;

public abstract class BaseFragment extends Fragment {
    protected String TAG = getClass().getSimpleName();
    protected View rootView;
    private boolean isFirstCreated = true;
    /**
     * Must be assigned inside setContentView, since onCreateView inflates it right after that
     * call.
     */
    protected int layoutResId;

    protected abstract void initData();

    protected abstract void initView();
    protected abstract void setContentView();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A cached view is returned as is, so setContentView and inflation run only when none is
        // held.
        if(rootView == null) {
            setContentView();
            rootView = inflater.inflate(layoutResId, container, false);
            // Re-arms setup so a view inflated after detach gets initView and initData again.
            isFirstCreated = true;
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs initView then initData only on the first activity creation after a fresh inflate; later recreations keep
        // the cached view and skip both.
        if(isFirstCreated) {
            initView();
            initData();
            isFirstCreated = false;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the cache makes the next onCreateView inflate anew.
        rootView = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reports to WmdaAgent before passing the change to the superclass.
        WmdaAgent.onSupportFragmentHiddenChanged(this,hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        WmdaAgent.onSupportFragmentPaused(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        WmdaAgent.onSupportFragmentResumed(this);
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        WmdaAgent.setSupportFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }
}
