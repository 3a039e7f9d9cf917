/*
 * Hosts a CertifyWebView that loads the URL passed in the fragment arguments under "q". When the
 * web view reports completion through its FinishListener, it replaces itself with a
 * ZhimaResultFragment carrying the reported code and message. The swap moves the step indicator
 * with goToStep and goes on the back stack under "result".
 */
package com.dortefen.certify.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortefen.certify.R;
import com.dortefen.certify.widget.CertifyWebView;

/**
 * webfragment
 */
public class CertifyWebFragment extends BaseFragment {

    private CertifyWebView webView;

    /**
     * 跳转结果页面
     */
    private void showResultFragment(final int code, final String msg) {
        // 跳转结果页面
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 实例事务
                FragmentTransaction tx = getFragmentManager().beginTransaction();
                // 实例碎片
                ZhimaResultFragment fragment = new ZhimaResultFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("code", code);
                bundle.putString("msg", msg);

                // index equals code in every case, so goToStep receives the result code itself; a
                // code of 0 selects step 0.
                int index = code == 0 ? 0 : code;

                goToStep(index);

                // commitAllowingStateLoss lets the swap go through even after the activity has
                // saved its state, at the cost of this transaction not being kept in that saved
                // state.
                fragment.setArguments(bundle);
                // 事务处理
                tx.replace(R.id.activity_certify, fragment);
                // 加入返回栈管理
                tx.addToBackStack("result");
                // 提交事务
                tx.commitAllowingStateLoss();
            }

        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new CertifyWebView(inflater.getContext());
        // showResultFragment posts its work through runOnUiThread, so this callback does not need
        // to arrive on the main thread.
        webView.setFinishListener(new CertifyWebView.FinishListener() {
            @Override
            public void onFinish(int code, String msg) {
                showResultFragment(code, msg);
            }
        });

        return webView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments there is no URL to load, so the fragment backs out at once. A null or
        // empty "q" leaves the web view blank.
        if(getArguments() == null) {
            getActivity().onBackPressed();
        } else {
            String zhimaUrl = getArguments().getString("q");
            if(!TextUtils.isEmpty(zhimaUrl)) {
                webView.loadUrl(zhimaUrl);
            }
        }
    }
}
