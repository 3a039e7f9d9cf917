package com.dortefen.wchat.api.bean;

import java.util.List;

/**
 * Holds the results of one search for key: the contacts and the talks that matched.
 */
public class GlobalSearchResult {
    public String key;
    public List<ContactInfo> contacts;
    public List<GlobalSearchedTalk> talks;
}
