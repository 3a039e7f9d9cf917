/*
 * Resolves Uris to java.io.File objects and closes streams quietly. content: Uris go through the
 * content resolver's MediaStore DATA column, and every other scheme is read as a plain path.
 */
package com.dortefen.loginsdk.activity.account.cropper.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * Files behind the crop screen's Uris.
 */
public class CropFileUtils {
    /** The file a file: Uri names, or the one a content: Uri's media row points at; null if none. */
    public static File getFileFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("content".equals(uri.getScheme())) {
            // try-with-resources closes the cursor on every exit and accepts a null cursor.
            try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null)) {
                // A null cursor or a missing DATA column gives -1.
                int i = c == null ? -1 : c.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                // i >= 0 is tested first, so a null cursor is never touched. An empty result fails
                // moveToFirst, and a null column value also gives null.
                return i >= 0 && c.moveToFirst() && !c.isNull(i) ? new File(c.getString(i)) : null;
            } catch (IllegalArgumentException e) {
                // An IllegalArgumentException from the query becomes null instead of reaching the
                // caller.
                return null;
            }
        }
        return uri.getPath() == null ? null : new File(uri.getPath());
    }

    /**
     * Skips null. An IOException from close is dropped, while other exceptions still propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
        }
    }
}
