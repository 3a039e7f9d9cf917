package com.dortefen.wchat.api.bean;

/** A talk as the SDK's talk calls hand it back. */
public class Talk extends TalkInfo {
}
