package com.dortefen.bangbang.uicomponents.imselectpicture;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The device's pictures by folder, under the names the selection screen uses. */
public class ImageGallery extends ImageFolderMap {

    public void put(LocalImage image) {
        add(image);
    }

    public void add(String folder, List<LocalImage> images) {
        // Copies into a new list; a null list is stored as null.
        putFolder(folder, images == null ? null : new ArrayList<ImageItem>(images));
    }

    public List<String> getAllFoldersPath() {
        return getFolderNames();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<LocalImage> getImagesByFolderPath(String folderPath) {
        // The raw list lets stored ImageItems be copied as LocalImage; an entry of another type
        // fails only when read.
        List images = getImages(folderPath);
        return images == null ? null : new ArrayList<LocalImage>(images);
    }

    public static String getFolderNameByPath(Context context, String path) {
        return getFolderName(context, path);
    }
}
