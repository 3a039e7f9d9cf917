package com.tencent.mm.sdk.modelmsg;

/** Stand-in for the WeChat SDK's image content. */
public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imageUrl;
}
