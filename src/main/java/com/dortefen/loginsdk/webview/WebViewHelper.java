package com.dortefen.loginsdk.webview;

/**
 * The web pages' shared helper, held by each login web page.
 */
public class WebViewHelper {
    /**
     * Created when the class loads and shared by every caller. It holds no state.
     */
    private static final WebViewHelper INSTANCE = new WebViewHelper();

    public static WebViewHelper getInstance() {
        return INSTANCE;
    }
}
