package com.dortefen.wbpush.parameter.bean;

/**
 * Carries an alias along with the head's version, app id and device id, which are read from the
 * head once when this object is built.
 */
public class AliasParamter extends DeviceIDInfo {
    public String alias;

    public AliasParamter(DeviceIDInfo head, String alias) {
        super(head);
        this.alias = alias;
    }
}
