package com.dortefen.loginsdk.login.network.toolbox;

import com.android.volley.toolbox.HurlStack;

/**
 * HTTP stack over HttpURLConnection.
 */
class UrlConnectionStack extends HurlStack {
}
