package com.dortefen.bangbang.uicomponents.sortlist;

import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

/** The adapter of a letter sorted list: its rows fall in sections that the side bar jumps to. */
public abstract class IMSortAdapter extends BaseAdapter implements SectionIndexer {
}
