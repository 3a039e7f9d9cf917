package com.dortefen.api.filter.common;

/**
 * Plain stand-in for the GL filter engine (a renderer that this machine does not have): what the phone
 * allows; filters are allowed on every phone.
 */
public class PhoneProperty {
    /**
     * One shared instance, made when the class loads.
     */
    private static final PhoneProperty INSTANCE = new PhoneProperty();

    public static PhoneProperty instance() {
        return INSTANCE;
    }

    /**
     * Always false, so no phone is told to close its front filter.
     */
    public boolean isCloseFrontFilter() {
        return false;
    }
}
