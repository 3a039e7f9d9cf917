package com.tencent.mm.sdk.modelmsg;

/** Stand-in for the WeChat SDK's shared message (the WeChat app is not on this device). */
public class WXMediaMessage {
    /** What a message carries: text, an image or a web page. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject object) {
        mediaObject = object;
    }
}
