package com.dortefen.parsedata.bean;

import java.util.List;

/** The watermarks of the config. */
public class GroupData {
    /**
     * Each entry is one watermark with its own type, place and content.
     */
    public List<WatermarkElements> watermarks;
}
