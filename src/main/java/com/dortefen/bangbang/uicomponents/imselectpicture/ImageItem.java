package com.dortefen.bangbang.uicomponents.imselectpicture;

import android.text.TextUtils;

import java.io.File;

/**
 * The item used to display and store information of an image.
 */
public class ImageItem {
    /**
     * It contains the path-dependent information to read the file of an image.
     * {@code null}-able.
     */
    public String path;

    /**
     * Tried first by getPath when it is not empty and its file exists.
     */
    public String preferredPath;
    /**
     * @return {@link #preferredPath} if it is not empty and the file it names
     *         exists, otherwise {@link #path}
     * @see #preferredPath
     */
    public String getPath() {
        if (!TextUtils.isEmpty(preferredPath)) {
            File file = new File(preferredPath);
            if (file.exists()) {
                return preferredPath;
            } else {
                // Cleared once its file is missing, so later calls go straight to path.
                preferredPath = null;
            }
        }
        return path;
    }

    /**
     * If the image is selected by the user.
     */
    public boolean selected = false;

}
