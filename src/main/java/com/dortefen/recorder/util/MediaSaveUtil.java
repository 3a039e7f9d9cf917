package com.dortefen.recorder.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Saves a finished video under its new name.
 */
public class MediaSaveUtil {
    public static void copyVideoFile(File source, File target) {
        try {
            // An existing target is replaced, and any IOException becomes an unchecked exception
            // naming the source.
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException(source.getPath(), e);
        }
    }
}
