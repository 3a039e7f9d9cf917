package com.dortefen.parsedata.bean;

/**
 * What every element of the watermark config carries: its id and its icon (a resource name, a URL,
 * or "@id" for the icon of another element).
 */
public class BaseElements {
    public int id;
    public String icon;
}
