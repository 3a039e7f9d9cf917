/*
 * A list of parameters whose addParam and addEncodedParam URL-encode each value before adding it,
 * and drop any pair whose name or value is null.
 */
package com.telnetor.sdk.http;

import java.net.URLEncoder;
import java.util.ArrayList;

public class ParamList extends ArrayList<Param> {
    private String charset = "";

    public ParamList() {
    }

    public void addParam(String name, String value) {
        this.addEncodedParam(name, value, this.charset);
    }


    public void addEncodedParam(String name, String value, String charset) {
        if (name != null && value != null) {
            try {
                value = URLEncoder.encode(value, charset);
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.add(new Param(name, value));
        }
    }
}
