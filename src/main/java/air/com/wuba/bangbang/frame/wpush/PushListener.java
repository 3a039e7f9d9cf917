package air.com.wuba.bangbang.frame.wpush;

import com.dortefen.wbpush.Push;

/**
 * All push callbacks a screen receives once it is handed to App.setmPushListener.
 */
public interface PushListener extends Push.MessageListener, Push.PushErrorListener,
        Push.NotificationClickedListener, Push.DeviceIDAvalibleListener {
}
