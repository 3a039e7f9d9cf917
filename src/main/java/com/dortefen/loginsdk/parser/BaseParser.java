package com.dortefen.loginsdk.parser;

import com.dortefen.loginsdk.model.Entity;

import org.json.JSONException;

/**
 * Reads one kind of passport answer from its text.
 */
public abstract class BaseParser {
    /**
     * The same text may be asked for either way.
     */
    public abstract Object parseAny(String value) throws JSONException;

    /**
     * In the parsers here, this returns the same object as parseAny, typed as an Entity.
     */
    public abstract Entity parseModel(String value) throws JSONException;
}
