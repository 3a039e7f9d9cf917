/*
 * Contract for moving loading views among three states, idle, loading and done, with a message.
 */
package com.dortefen.loginsdk.internal;

import com.dortefen.loginsdk.views.base.RequestLoadingView;

/**
 * @Description 切换状态
 */
public interface LoadingController {

    int STATE_IDLE = 0;
    int STATE_LOADING = 1;
    int STATE_DONE = 2;

    void updateLoading(int state, String message, RequestLoadingView... loadingViews);
}
