/*
 * Filename filter that accepts any name ending in ".backup", the suffix LogFile gives rotated
 * copies; the directory argument is ignored.
 */
package com.dortefen.loginsdk.log;

import java.io.File;
import java.io.FilenameFilter;

class BackupFileFilter implements FilenameFilter {

    final LogFile owner;

    BackupFileFilter(LogFile owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(File dir, String name) {
       return name.endsWith(".backup");
    }
}
