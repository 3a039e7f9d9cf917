/* Stand-in for the Umeng social share SDK (not served by Maven Central): only the members this app calls. */
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {
    /** share_media is null for a button added with ShareAction.addButton. */
    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media);
}
