/*
 * A name and value pair used for query, form and header parameters.
 */
package com.telnetor.sdk.http;

public class Param {

    public String name;
    public Object value;
    public Param(String name,Object value){
        this.name  = name;
        this.value = value;
    }

}
