package com.dortefen.loginsdk.login.network.toolbox;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads an XML answer into its result.
 */
public interface ResponseParser {
    /**
     * The result's type is up to each implementation, and any failure while reading is thrown on
     * to the caller.
     */
    Object parse(XmlPullParser parser) throws Exception;
}
