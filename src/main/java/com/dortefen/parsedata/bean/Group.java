package com.dortefen.parsedata.bean;

/** The root of the watermark config file. */
public class Group {
    /**
     * Every watermark of the file sits under this one object.
     */
    public GroupData data;
}
