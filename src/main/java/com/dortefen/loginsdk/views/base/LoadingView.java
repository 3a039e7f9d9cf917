package com.dortefen.loginsdk.views.base;

/**
 * Shows and hides a loading indicator
 */
public interface LoadingView {

    void showLoading(String title);

    void hideLoading();
}
