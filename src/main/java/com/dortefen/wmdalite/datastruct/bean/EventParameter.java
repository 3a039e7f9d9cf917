package com.dortefen.wmdalite.datastruct.bean;

import java.util.ArrayList;

/**
 * One event: its id, its kind (1 custom, 2 page view, 3 crash), the time in seconds and its pairs.
 */
public class EventParameter {
    public String id;
    public int flag;
    /**
     * Seconds as a string, not a number.
     */
    public String time;
    public ArrayList<FullHeader.KeyValue> kv;

    /**
     * The kv list is kept by reference, so later changes to it show in the event.
     */
    public EventParameter(String id, int flag, String time, ArrayList<FullHeader.KeyValue> kv) {
        this.id = id;
        this.flag = flag;
        this.time = time;
        this.kv = kv;
    }
}
