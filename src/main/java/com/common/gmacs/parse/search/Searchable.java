package com.common.gmacs.parse.search;

/** Something a search can find: a message or a talk. */
public interface Searchable {
}
