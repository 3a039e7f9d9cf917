/* Stand-in for the Umeng social share SDK (not served by Maven Central): only the members this app calls. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ
}
