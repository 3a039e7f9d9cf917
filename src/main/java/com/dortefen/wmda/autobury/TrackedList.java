package com.dortefen.wmda.autobury;

import java.util.ArrayList;

/**
 * The activities that are resumed while a circle-select session runs.
 */
public class TrackedList<T> extends ArrayList<T> {
}
