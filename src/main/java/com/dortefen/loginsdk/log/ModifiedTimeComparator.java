/*
 * Orders files by last-modified time, newest first, so LogFile.trimBackups keeps the most recent
 * backups.
 */
package com.dortefen.loginsdk.log;

import java.io.File;
import java.util.Comparator;

/**
 * 文件修改时间比较
 *
 */
class ModifiedTimeComparator implements Comparator {

    final LogFile owner;

    ModifiedTimeComparator(LogFile owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareModified((File) object1, (File) object2);
    }

    public int compareModified(File object1, File object2) {

        long modified1 = object1.lastModified();
        long modified2 = object2.lastModified();

        // Descending order: e.g. times 100 and 200 give 1, placing the older file after the newer
        // one.
        return modified1 < modified2 ? 1 : (modified1 == modified2 ? 0 : -1);
    }
}
