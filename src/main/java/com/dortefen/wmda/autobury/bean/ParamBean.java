/*
 * Groups two strings with a map of string parameters. getParams returns the very map the
 * constructor received, so changes to it are seen on both sides.
 */
package com.dortefen.wmda.autobury.bean;

import java.util.Map;

public class ParamBean {
    String first;
    String second;
    Map<String, String> params;

    public ParamBean(String first, String second, Map<String, String> params) {
        this.first = first;
        this.second = second;
        this.params = params;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
