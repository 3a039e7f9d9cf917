/*
 * Groups image items into lists keyed by the directory part of each item's path, plus an optional
 * combined list under a sentinel key, and turns keys into display names. add derives the key from
 * the path, putFolder merges a whole list under a chosen key, getFolderNames returns keys with the
 * sentinel first, and getImages looks one up.
 */
package com.dortefen.bangbang.uicomponents.imselectpicture;

import android.content.Context;
import android.text.TextUtils;

import com.dortefen.bangbang.uicomponents.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ImageFolderMap {
    public static final String ALL_IMAGES_FOLDER = "&/*/%/$/@/#folder_all_images";


    private Map<String, List<ImageItem>> mMap = new HashMap<String, List<ImageItem>>();

    /**
     * Items whose path is null or has no '/' are silently dropped; "/sdcard/DCIM/a.jpg" goes under
     * "/sdcard/DCIM".
     */
    public void add(ImageItem image) {
        if (image != null) {
            String folder = getFolderKey(image);
            if (folder != null) {
                List<ImageItem> list = mMap.get(folder);
                if (list == null) {
                    list = new ArrayList<ImageItem>();
                }
                list.add(image);
                // The put matters only for a newly created list; an existing one is re-stored
                // unchanged.
                mMap.put(folder, list);
            }
        }
    }

    public boolean putFolder(String folder, List<ImageItem> list) {
        if (list == null) {
            return false;
        } else if (mMap.containsKey(folder)) {
            // An existing list absorbs the new items; otherwise the given list object itself is
            // stored, so later add calls on that key grow the caller's list.
            mMap.get(folder).addAll(list);
        } else {
            mMap.put(folder, list);
        }
        return true;
    }

    private String getFolderKey(ImageItem image) {
        String path = image.path;

        if (path == null) {
            return null;
        }
        int index = path.lastIndexOf('/');
        if (index >= 0) {
            return path.substring(0, index);
        } else {
            return null;
        }
    }

    public List<String> getFolderNames() {
        List<String> list = new ArrayList<String>();
        Set<String> set = mMap.keySet();
        for (String key : set) {
            // Only the sentinel moves to the front; other keys keep the map's unsorted iteration
            // order.
            if (ALL_IMAGES_FOLDER.equals(key)) {
                list.add(0, key);
            }else {
                list.add(key);
            }

        }
        return list;
    }

    public List<ImageItem> getImages(String folderName) {
        return TextUtils.isEmpty(folderName) ? null : mMap.get(folderName);
    }

    public static String getFolderName(Context context, String path) {
        String folderName = null;
        if (!TextUtils.isEmpty(path) && context != null) {
            if (ALL_IMAGES_FOLDER.equals(path)) {
                folderName = context.getString(R.string.folder_all_images);
            }else {
                // For "/sdcard/DCIM" this yields "DCIM"; a path without a separator is returned
                // whole.
                final int lastSeparator = path.lastIndexOf(File.separatorChar);
                if (lastSeparator >= 0 && lastSeparator != path.length()) {
                    folderName = path.substring(lastSeparator + 1);
                }else {
                    folderName = path;
                }
            }
        }

        return folderName;
    }

}
