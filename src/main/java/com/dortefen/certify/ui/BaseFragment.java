/*
 * Gives every certify page shared plumbing: passing result codes up to CertifyActivity, swapping
 * pages inside its container, plain message and confirm dialogs, and the video appeal entry. A
 * result code set while no activity is attached waits in pendingStep until the next onResume. Each
 * lifecycle and visibility callback is mirrored to WmdaAgent before the super call, and onDestroy
 * hands the fragment to ObjectUtils.consume.
 */
package com.dortefen.certify.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.dortefen.certify.CertifyActivity;
import com.dortefen.certify.CertifyTracker;
import com.dortefen.certify.R;
import com.dortefen.certify.widget.CertifyDialog;
import com.dortefen.certify.util.ObjectUtils;
import com.dortefen.wmda.autobury.WmdaAgent;

/**
 * Base for the certify screens. It records result codes on the hosting CertifyActivity and reports
 * lifecycle and visibility changes to WmdaAgent.
 */
public abstract class BaseFragment extends Fragment {

    // -1000 marks that no result code is waiting to be passed to the activity
    private int pendingStep = -1000;

    /**
     * While detached from an activity, the step is kept and handed over in onResume. A later call
     * before that replaces the earlier step.
     */
    protected void goToStep(int step) {
        // The cast below needs the host to be CertifyActivity or a subclass; any other host throws
        // ClassCastException.
        if (getActivity() == null) {
            pendingStep = step;
        } else {
            ((CertifyActivity) getActivity()).setResultCode(step);
        }
    }

    /**
     * Puts the transaction on the back stack under checkpoint, so back returns to the previous
     * screen. commitAllowingStateLoss lets it run after the activity state is saved.
     */
    protected void replaceFragment(Fragment fragment, String checkpoint) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The container id is the one CertifyActivity adds its first page to.
        transaction.replace(R.id.activity_certify, fragment);
        transaction.addToBackStack(checkpoint);
        transaction.commitAllowingStateLoss();
    }

    protected void showMessage(String msg) {
        showDialog(msg, null);
    }

    /**
     * The five values become string arguments under name, identityCard, tuid, authtype and
     * feedopt, and the page goes on the back stack under "video".
     */
    protected void showVideoFragment(String name, String idcard, String tuid, String authtype, String feedopt) {
        Fragment fragment = new VideoConfirmFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("identityCard", idcard);
        bundle.putString("tuid", tuid);
        bundle.putString("authtype", authtype);
        bundle.putString("feedopt", feedopt);
        fragment.setArguments(bundle);
        replaceFragment(fragment, "video");
    }

    /**
     * The positive button only shows a notice. The negative button opens VideoConfirmFragment with
     * the given details.
     */
    protected void showConfirmDialog(String msg, final String name, final String idcard, final String tuid, final String authtype, final String feedopt) {
        new CertifyDialog.Builder(getContext(), R.style.Certify_ThemeOverlay_AppCompat)
                .setMessage(msg).setCancelable(false)
                .setPositiveButton("是，确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WmdaAgent.onDialogClick(dialog, which);
                        // Both buttons record a bodyface button event that differs only in its
                        // last value, yes or no.
                        CertifyTracker.getInstance().onEvent("bodyface", "button", "yes");
                        // Confirming stays on the current page and only shows a follow-up notice.
                        showDialog("请使用您已绑定身份证账号认证人脸，感谢。", null);
                    }
                }).setNegativeButton("否，申诉", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                WmdaAgent.onDialogClick(dialog, which);
                CertifyTracker.getInstance().onEvent("bodyface", "button", "no");
                showVideoFragment(name, idcard, tuid, authtype, feedopt);
            }
        }).show();
    }

    /**
     * Default: back is not consumed. Subclasses return true when they handle it themselves.
     */
    public boolean handleBackPressed() {
        return false;
    }

    /**
     * The dialog is not cancelable, so it closes only through its button; listener may be null.
     */
    public void showDialog(String msg, DialogInterface.OnClickListener listener) {
        new CertifyDialog.Builder(getContext(), R.style.Certify_ThemeOverlay_AppCompat)
                .setMessage(msg).setCancelable(false)
                .setNegativeButton("知道了", listener)
                .show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs only after the framework's own teardown has finished.
        ObjectUtils.consume(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each Wmda hook here runs before the matching super call.
        WmdaAgent.onSupportFragmentHiddenChanged(this, hidden);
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
        // Passes on the code saved by goToStep and resets the marker, so each code is delivered
        // once.
        if (pendingStep != -1000) {
            ((CertifyActivity) getActivity()).setResultCode(pendingStep);
            pendingStep = -1000;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        WmdaAgent.setSupportFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }
}
