/*
 * Initializes the RSA crypto service, then the fingerprint provider, then the image loader as one
 * InitStep, all with the constructor's context.
 */
package com.dortefen.loginsdk.internal;

import android.content.Context;

import com.dortefen.loginsdk.login.network.factory.FingerPointProvider;
import com.dortefen.loginsdk.utils.ImageLoaderUtils;
import com.dortefen.uc.RsaCryptService;

/**
 * @Description init各种组件
 */
public class ServiceInitStep implements InitStep {
    private Context mContext;

    public ServiceInitStep(Context context) {
        this.mContext = context;
    }

    @Override
    public boolean process(Context context) {
        boolean result = true;
        // An exception from any of the three skips the rest and marks the step failed; only its
        // stack trace is printed.
        try {
            RsaCryptService.initialize(mContext);
            FingerPointProvider.init(mContext);
            ImageLoaderUtils.init(mContext);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }
}
