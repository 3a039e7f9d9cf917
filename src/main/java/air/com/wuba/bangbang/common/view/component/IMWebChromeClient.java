package air.com.wuba.bangbang.common.view.component;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * Chrome client whose pages can ask for a file to upload (the file chooser of old web views).
 */
public class IMWebChromeClient extends WebChromeClient {

	/**
	 * Not in WebChromeClient's public API; old web views call it by name.
	 */
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
	}
}
