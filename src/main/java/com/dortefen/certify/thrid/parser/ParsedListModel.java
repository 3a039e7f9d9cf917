package com.dortefen.certify.thrid.parser;

import com.dortefen.certify.thrid.http.handler.ResponseParser;

/**
 * A model whose body holds items that the parser reads one by one.
 */
public interface ParsedListModel<T> {
    /**
     * ResponseParser calls this right after construction, with a parser for the type argument.
     */
    void parseBody(ResponseParser<T> parser);
}
